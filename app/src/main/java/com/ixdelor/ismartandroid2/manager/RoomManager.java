package com.ixdelor.ismartandroid2.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixdelor.ismartandroid2.listener.RoomManagerListener;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.model.ModelRows;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.sdk.db.DbLibHelper;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Rooms, devices and gateways of the SDK database. Reads run on the caller's thread and query the
 * database each time; addDevice runs on the manager's own worker thread.
 */
public class RoomManager {
	private static final String TAG = "RoomManager";
	/**
	 * The rctypes of each device kind; a kind not listed here stands for the one rctype of that name.
	 */
	private static final Map<String, List<String>> KINDS = new HashMap<String, List<String>>();
	static {
		KINDS.put("IR_BOX", Arrays.asList("IRMOTE", "IRMOTE_V2", "IRRFMOTE", "IRMOTE_PLUG"));
		KINDS.put("ENVIRONMENT", Arrays.asList("ENVSENSER", "ENVSENSER_V2", "SmartRoomSensor_v1"));
		KINDS.put("SECURITY", Arrays.asList("DOOR", "WINDOW", "PIR_SENSOR"));
		KINDS.put("LIGHT", Arrays.asList("RGBLIGHT", "YWLIGHT", "YWLIGHTCONTROL", "2.4GDimmer1", "2.4GDimmer2",
				"2.4GDimmer3", "2.4GDimmer4", "2.4GDimmer5"));
		KINDS.put("SWITCH", Arrays.asList("WallSwitch1", "WallSwitch2", "WallSwitch3", "WallSwitch4", "WallSwitch1s",
				"WallSwitch2s", "WallSwitch3s", "WallSwitch4s", "SmartWallSwitch1", "SmartWallSwitch2",
				"SmartWallSwitch3", "SmartWallSwitch4", "SmartWallSwitch1s", "SmartWallSwitch2s", "SmartWallSwitch3s",
				"SmartWallSwitch4s"));
		KINDS.put("IR", Arrays.asList("TV", "KT", "DVD", "TVBOX", "FAN", "PJT", "IPTV", "CUSTOM"));
		KINDS.put("CURTAIN", Arrays.asList("CURTAIN", "CURTAIN_ELEC", "CURTAIN_OPENCLOSE_DOUBLE",
				"CURTAIN_OPENCLOSE_SINGLE", "CURTAIN_ROLL_DOUBLE", "CURTAIN_ROLL_SINGLE"));
	}
	private static volatile RoomManager mInstance;
	private final DbLibHelper mHelper;
	private final List<RoomManagerListener> mListeners = new CopyOnWriteArrayList<RoomManagerListener>();
	private final ExecutorService mWorker = Executors.newSingleThreadExecutor();

	private RoomManager(Context ctx) {
		mHelper = DbLibHelper.getInstance(ctx);
	}

	public static RoomManager getInstance(Context ctx) {
		if (mInstance == null) {
			synchronized (RoomManager.class) {
				if (mInstance == null) {
					mInstance = new RoomManager(ctx);
				}
			}
		}
		return mInstance;
	}

	public void addRoomManagerListener(RoomManagerListener listener) {
		mListeners.add(listener);
	}

	public void removeRoomManagerListener(RoomManagerListener listener) {
		mListeners.remove(listener);
	}

	private SQLiteDatabase db() {
		return mHelper.getWritableDatabase();
	}

	private static String[] args(Object... values) {
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			args[i] = String.valueOf(values[i]);
		}
		return args;
	}

	private static <T> T first(List<T> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	public List<Room> getRooms() {
		return ModelRows.query(db(), Room.class, "room", null, null, "orders, id");
	}

	public Room getRoomById(int id) {
		return first(ModelRows.query(db(), Room.class, "room", "id=?", args(id), null));
	}

	public Device searchDevice(String addr) {
		if (addr == null) {
			return null;
		}
		return first(ModelRows.query(db(), Device.class, "device", "addr=?", args(addr), null));
	}

	public Device searchDevice(int id) {
		return first(ModelRows.query(db(), Device.class, "device", "id=?", args(id), null));
	}

	/**
	 * False when a device other than the one with this id (0 for a new device) already has the name,
	 * whole or as one of its "&&" parts.
	 */
	public boolean checkDeviceName(String name, int id) {
		for (Device device : ModelRows.query(db(), Device.class, "device", "id<>?", args(id), null)) {
			if (Arrays.asList(device.getName().split("&&")).contains(name)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The devices of every room of one kind (IR_BOX, ENVIRONMENT, SECURITY, LIGHT, SWITCH, IR,
	 * CURTAIN, or any rctype), oldest first.
	 */
	public List<Device> getDeviceByType(String kind) {
		List<String> types = KINDS.containsKey(kind) ? KINDS.get(kind) : Arrays.asList(kind);
		StringBuilder where = new StringBuilder("rctype IN (?");
		for (int i = 1; i < types.size(); i++) {
			where.append(",?");
		}
		where.append(")");
		return ModelRows.query(db(), Device.class, "device", where.toString(), types.toArray(new String[0]), "id");
	}

	public List<Device> getRoomDevices(int roomId) {
		return ModelRows.query(db(), Device.class, "device", "roomId=?", args(roomId), "orders, id");
	}

	public List<GatewayInfo> getGateways() {
		List<GatewayInfo> gateways = ModelRows.query(db(), GatewayInfo.class, "gateway", null, null, "orders, id");
		for (GatewayInfo gateway : gateways) {
			gateway.setDeviceInfo(searchDevice(gateway.getDeviceid()));
		}
		return gateways;
	}

	/**
	 * The address of the gateway that serves the device, or null.
	 */
	public String getGatewayAddr(int deviceId) {
		Cursor c = db().rawQuery("SELECT gatewayId FROM rl_device_gateway WHERE deviceId=?", args(deviceId));
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	private static int nextOrders(SQLiteDatabase db, String table) {
		Cursor c = db.rawQuery("SELECT MAX(orders) FROM " + table, null);
		try {
			return c.moveToFirst() ? c.getInt(0) + 1 : 1;
		} finally {
			c.close();
		}
	}

	/**
	 * Stores the device in the room on the worker thread. A gateway (devicetype 0) becomes the room's
	 * gateway and is linked to every device of the room not yet linked; another device is linked to
	 * the room's gateway, if any. On success the handler, the listeners and the EventBus hear of it;
	 * a failure (a taken name or address) rolls everything back and reaches only the handler.
	 */
	public void addDevice(final Room room, final Device device, final DataModifyHandler<Device> h) {
		mWorker.execute(new Runnable() {
			@Override
			public void run() {
				SQLiteDatabase db = db();
				int id = 0;
				SQLException error = null;
				db.beginTransaction();
				try {
					ContentValues values = ModelRows.values(device);
					values.put("roomId", room.getId());
					values.put("orders", nextOrders(db, "device"));
					id = (int) db.insertOrThrow("device", null, values);
					if (device.getDevicetype() == DeviceType.DEVICE_GATEWAY) {
						ContentValues gateway = new ContentValues();
						gateway.put("deviceid", id);
						gateway.put("orders", nextOrders(db, "gateway"));
						db.insertOrThrow("gateway", null, gateway);
						ContentValues devId = new ContentValues();
						devId.put("devId", id);
						db.update("room", devId, "id=?", args(room.getId()));
						// deviceId is UNIQUE: a device already linked keeps its gateway.
						for (Device member : getRoomDevices(room.getId())) {
							link(db, device.getAddr(), member.getId(), SQLiteDatabase.CONFLICT_IGNORE);
						}
					} else {
						Room stored = getRoomById(room.getId());
						Device gateway = stored == null ? null : searchDevice(stored.getDevId());
						if (gateway != null) {
							link(db, gateway.getAddr(), id, SQLiteDatabase.CONFLICT_ABORT);
						}
					}
					db.setTransactionSuccessful();
				} catch (SQLException e) {
					error = e;
				} finally {
					db.endTransaction();
				}
				if (error != null) {
					GLog.i(TAG, "addDevice " + device.getAddr() + " failed: " + error);
					if (h != null) {
						h.onResult(device, error);
					}
					return;
				}
				device.setId(id);
				device.setRoomId(room.getId());
				if (device.getDevicetype() == DeviceType.DEVICE_GATEWAY) {
					room.setDevId(id);
				}
				GLog.i(TAG, "added device " + id + " " + device.getRctype() + " to room " + room.getId());
				if (h != null) {
					h.onResult(device, null);
				}
				for (RoomManagerListener listener : mListeners) {
					listener.didAddRoomDevice(room, device);
				}
				EventBus.getDefault().post(device);
			}
		});
	}

	private static void link(SQLiteDatabase db, String gatewayAddr, int deviceId, int conflict) {
		ContentValues values = new ContentValues();
		values.put("gatewayId", gatewayAddr);
		values.put("deviceId", String.valueOf(deviceId));
		db.insertWithOnConflict("rl_device_gateway", null, values, conflict);
	}
}
