/*
 * Shows every automation rule of several kinds (reminders, location scenes, scene timers, constant
 * temperature and humidity, night helpers, smart lock linkages and PIR linkages) in one
 * pull-to-refresh list whose backing store is mMagicList. loadData asks MagicManager for each
 * kind, and each DataModifyHandler replaces that kind's slice of mMagicList through addData. For
 * server-backed kinds the handler then queries RemoteDeviceControlService, and the matching HTTP
 * handler merges server fields into the same objects, persists what changed and notifies the
 * adapter on the UI thread. The adapter puts a header of add buttons at position 0 and one row per
 * item after it, tagging each row's views with the item's mMagicList index for the switch, delete
 * and item-click listeners. The scene, room, broadcast and EventBus listeners that trigger reloads
 * or pruning are registered in onActivityCreated and removed in onDestroy.
 */
package com.evsabex.ismartandroid2.ui.activity.magic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.listener.RoomManagerListener;
import com.ixdelor.ismartandroid2.listener.SceneManagerListener;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.MagicManager;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.BaseModel;
import com.ixdelor.ismartandroid2.model.ConstantHumidity;
import com.ixdelor.ismartandroid2.model.ConstantTemperature;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.LocationScene;
import com.ixdelor.ismartandroid2.model.LocationSceneConfig;
import com.ixdelor.ismartandroid2.model.NightHelper;
import com.ixdelor.ismartandroid2.model.PirLinkageHelper;
import com.ixdelor.ismartandroid2.model.Reminder;
import com.ixdelor.ismartandroid2.model.ReminderItem;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneAction;
import com.ixdelor.ismartandroid2.model.SceneTimer;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelper;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelperItem;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.ixdelor.ismartandroid2.utils.TimeUtil;
import com.ixdelor.ismartandroid2.utils.TimeUtils;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.interaction.SmartLockLinkageMagicControl;
import com.evsabex.ismartandroid2.manager.ActivityManager;
import com.evsabex.ismartandroid2.model.SmartLockLinkageVo;
import com.evsabex.ismartandroid2.ui.widge.ConfirmWaitDialog;
import com.evsabex.ismartandroid2.ui.widge.MenuHorizontalScrollView;
import com.evsabex.ismartandroid2.ui.widge.StatusButton;
import com.evsabex.ismartandroid2.ui.widge.Switch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listener interfaces let scene and room removals prune rows here, and let the smart lock
 * control report both its database result and its server result back to this fragment.
 */
public class MagicListFragment extends Fragment implements View.OnClickListener, SceneManagerListener,
		RoomManagerListener, SmartLockLinkageMagicControl.QueryMagicListListener {
	/**
	 * Request codes for editing an existing item, sent by ItemClickListener; both smart lock kinds
	 * use REQUEST_LOCK_OPEN, and onActivityResult looks only at the result code.
	 */
	public static final int REQUEST_TEMPERATURE = 1;
	public static final int REQUEST_HUMIDITY = 2;
	public static final int REQUEST_TIMER = 3;
	public static final int REQUEST_NIGHT = 4;
	public static final int REQUEST_NOTIFICATION = 5;
	public static final int REQUEST_LOCATION = 6;
	public static final int REQUEST_LOCK_OPEN = 7;
	public static final int REQUEST_LOCK_SAFITY = 8;
	public static final int REQUEST_PIR_LINKAGE = 9;
	/**
	 * Request codes for the header's add buttons; onClick maps only four header buttons to one of
	 * these and sends 0 for the rest.
	 */
	public final static int REQUEST_ADD_TEMPERATURE = 101;
	public final static int REQUEST_ADD_HUMIDITY = 102;
	public final static int REQUEST_ADD_TIMER = 103;
	public final static int REQUEST_ADD_NIGHT = 104;
	public final static int REQUEST_ADD_NOTIFICATION = 105;
	public final static int REQUEST_ADD_LOCATION = 106;
	public final static int REQUEST_ADD_LOCK_OPEN = 107;
	public final static int REQUEST_ADD_LOCK_SAFITY = 108; 

	
	private static final String TAG = "MagicListFragment";
	public static final int REQUEST_ADVANCE = 100;
	public static final int REQUEST_ADD_ADVANCE = 201;

	/**
	 * Result codes that make onActivityResult reload every list.
	 */
	public static final int RESULT_ADD = 1000;
	public static final int RESULT_UPDATE = 1001;

	private PullToRefreshListView mListView;
	private MagicManager mMagicManager;
	private MagicAdapter mAdapter;
	/**
	 * Set by loadData; the first failing HTTP query clears it and shows a toast, so one reload
	 * shows at most one failure toast even when several queries fail.
	 */
	private boolean mWaitingRefreshResult;
	private String curAccountUserName ; // 当前登陆用户的账户名
	/**
	 * Adapter data: list position p shows mMagicList index p - 1. It is a CopyOnWriteArrayList
	 * because handlers on other threads change it and loops remove from it while iterating over a
	 * snapshot.
	 */
	private List<BaseModel> mMagicList = new CopyOnWriteArrayList<BaseModel>();
	/**
	 * The per-kind lists hold the same objects that are added to mMagicList, so a setter run
	 * during a server merge also changes what the row shows; the merges use them to find items the
	 * server did not return.
	 */
	private List<ConstantTemperature> mConstantTemperatureList = new CopyOnWriteArrayList<ConstantTemperature>();
	private List<SceneTimer> mSceneTimerList = new CopyOnWriteArrayList<SceneTimer>();
	private List<NightHelper> mNightHelperList = new CopyOnWriteArrayList<NightHelper>();
	private List<ConstantHumidity> mConstantHumidityList = new CopyOnWriteArrayList<ConstantHumidity>();
	private List<SmartLockMagicHelper> mSmartLockMagicHelperList = new CopyOnWriteArrayList<SmartLockMagicHelper>();
	private List<PirLinkageHelper> mPirLinkageHelperList = new CopyOnWriteArrayList<PirLinkageHelper>();
	/**
	 * Header view inflated once in onCreateView and returned by the adapter as the row at position
	 * 0.
	 */
	private View mMagicHead;
	/**
	 * Set in the MagicAdapter constructor; it becomes each row's content width and is passed to
	 * ConfirmWaitDialog.
	 */
	private int mScreenWidth;
	/**
	 * Monitor that serializes lockLinkageMagicResultFormHttp calls, as one query is sent per lock
	 * linkage type and both answers may arrive together.
	 */
	private final byte[] lock = new byte[1];
	/**
	 * Loads smart lock linkage items from the database and from the server and reports each result
	 * through this fragment's listener methods.
	 */
	private SmartLockLinkageMagicControl smartLockLinkageMagicControl = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// onViewCreated has already created mAdapter by now, which the data handlers notify. The
		// control and its listener must be set before loadData, because loadData starts the smart
		// lock database query.
		super.onActivityCreated(savedInstanceState);

		mMagicManager = MagicManager.getInstance(getActivity());
		smartLockLinkageMagicControl = new SmartLockLinkageMagicControl(getActivity());
		smartLockLinkageMagicControl.setLockLinkageListener(this);
		SceneManager.getInstance(getActivity()).addSceneManagerListener(this);
		RoomManager.getInstance(getActivity()).addRoomManagerListener(this);
		EventBus.getDefault().register(this);

		loadData();
		// Any broadcast with this action reloads every list; the receiver is unregistered in
		// onDestroy.
		getActivity().registerReceiver(receiver, new IntentFilter("com.ixdelor.ui.scenechange"));
		
		// Empty when no login name is stored; pirLinkageHelperHttpHandler compares it with each
		// server config's userName.
		curAccountUserName = getActivity().getSharedPreferences("CONFIG", Activity.MODE_PRIVATE).getString(
				"login_name", "");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Starts eight independent asynchronous queries. Each handler removes and appends only its own
	 * kind, so the order of kinds in the list follows the order the handlers finish, not the order
	 * of these calls.
	 */
	private void loadData() {
		// Re-arms the single failure toast for this round of queries.
		mWaitingRefreshResult = true;
		mMagicManager.getConstantTemperatureList(constantTemperatureHandler);
		mMagicManager.getConstantHumidityList(constantHumidityHandler);
		mMagicManager.getSceneTimerList(sceneTimerHandler);
		mMagicManager.getNightHelperList(nightHandler);
		mMagicManager.getReminderList(reminderDataHandler);
		mMagicManager.getLocationSceneList(locationSceneHandler);
		smartLockLinkageMagicControl.queryLockLinkageMagicHelperListFormDB();
		mMagicManager.getPirLinkageHelperList(pirLinkageHandler);
	}

	/**
	 * Undoes each registration made in onActivityCreated; the lock listener is cleared first, so a
	 * late lock result no longer calls into this fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		smartLockLinkageMagicControl.setLockLinkageListener(null);
		SceneManager.getInstance(getActivity()).removeSceneManagerListener(this);
		RoomManager.getInstance(getActivity()).removeRoomManagerListener(this);
		getActivity().unregisterReceiver(receiver);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Hides the whole view while this fragment is not the visible page; getView is null before
	 * onCreateView has run.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent because it is handed to the adapter as a list row, not added
		// to the container.
		mMagicHead = inflater.inflate(R.layout.widget_magic_head, null);

		return inflater.inflate(R.layout.fragment_magic_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// INVISIBLE keeps the space of the back and edit buttons in the title bar while hiding
		// them.
		View head = view.findViewById(R.id.rel_title);
		head.findViewById(R.id.backBtn).setVisibility(View.INVISIBLE);
		head.findViewById(R.id.editBtn).setVisibility(View.INVISIBLE);
		((TextView) head.findViewById(R.id.title)).setText(R.string.magic_stick);

		// Every header button goes to onClick, which tells them apart by view id.
		StatusButton notification = (StatusButton) mMagicHead.findViewById(R.id.magic_notification);
		notification.setOnClickListener(this);
		StatusButton loc = (StatusButton) mMagicHead.findViewById(R.id.magic_loc);
		loc.setOnClickListener(this);
		StatusButton temp = (StatusButton) mMagicHead.findViewById(R.id.magic_temperature);
		temp.setOnClickListener(this);
		StatusButton timer = (StatusButton) mMagicHead.findViewById(R.id.magic_scene_timer);
		timer.setOnClickListener(this);
		StatusButton night = (StatusButton) mMagicHead.findViewById(R.id.magic_night_helper);
		night.setOnClickListener(this);
		StatusButton humidity = (StatusButton) mMagicHead.findViewById(R.id.magic_humidity);
		humidity.setOnClickListener(this);
		StatusButton lockAction = (StatusButton) mMagicHead.findViewById(R.id.magic_lock_action);
		lockAction.setOnClickListener(this);
		StatusButton pirLinkage = (StatusButton) mMagicHead.findViewById(R.id.magic_pir_linkage);
		pirLinkage.setOnClickListener(this);
		
		// A pull reloads all data, and FinishRefresh ends the spinner after a fixed delay that
		// does not depend on whether the queries have finished.
		mListView = (PullToRefreshListView) view.findViewById(R.id.magic_list);
		mAdapter = new MagicAdapter();
		mListView.setAdapter(mAdapter);
		mListView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_pull_label2));
		mListView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.pull_to_refresh_release_label2));
		mListView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.refreshing));
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
				new FinishRefresh().execute();
			}
		});
	}

	/**
	 * Every header button opens the same add activity; the button's view id travels in the "id"
	 * extra, and the request code is 0 unless one of the four cases below matches.
	 */
	@Override
	public void onClick(View view) {
		Intent it = new Intent();
		int request = 0;
		switch (view.getId()) {
		case R.id.magic_temperature:
			request = REQUEST_ADD_TEMPERATURE;
			break;
		case R.id.magic_scene_timer:
			request = REQUEST_ADD_TIMER;
			break;
		case R.id.magic_notification:
			request = REQUEST_ADD_NOTIFICATION;
			break;
		case R.id.magic_loc:
			request = REQUEST_ADD_LOCATION;
			break;
		default:
			break;
		}
		it.putExtra("id", view.getId());
		ActivityManager.gotoActivityForResult(MagicListFragment.this, ActivityManager.ACTIVITY_ADD_MAGIC, it, request);

	}
	
	/**
	 * Merges the server's lock linkage list into local helpers of the same type. A local helper
	 * matches a server record when its serviceId equals the record's and the address of its lock
	 * device equals the record's lock MAC; a match copies status and start and end times, and the
	 * helper is saved. An empty local list returns at once. A null or empty server list matches
	 * nothing and leaves everything unchanged.
	 */
	@Override
	public void lockLinkageMagicResultFormHttp(int type, boolean isSucceed, List<SmartLockLinkageVo> smartLoackLikageVos) {
		synchronized (lock) {

			if (isSucceed) {

				// The type 5 and type 6 branches differ only in that type 5 also stamps the
				// device's current time zone on a matched helper.
				if (type == 5) {

					boolean isUpdate = false;

					if ((mSmartLockMagicHelperList == null || mSmartLockMagicHelperList.size() <= 0)) {
						return;
					}

					for (int i = 0; i < mSmartLockMagicHelperList.size(); i++) {

						SmartLockMagicHelper smartLockMagicHelper = mSmartLockMagicHelperList.get(i);

						if (smartLockMagicHelper.getType() == 5) {

							int serviceId = smartLockMagicHelper.getServiceId();
							// A lock id with no known device gives null, and then no server record
							// can match that helper.
							Device device = RoomManager.getInstance(getActivity()).searchDevice(
									smartLockMagicHelper.getSmartLockId());

							if (smartLoackLikageVos != null && smartLoackLikageVos.size() > 0) {

								for (int j = 0; j < smartLoackLikageVos.size(); j++) {

									SmartLockLinkageVo smartLockLinkageVo = smartLoackLikageVos.get(j);

									if (serviceId == smartLockLinkageVo.getSmartLockMagicHelper().getServiceId()
											&& device != null && device.getAddr().equals(smartLockLinkageVo.getLockMac())) {
										// 比较锁地址和serviceId

										smartLockMagicHelper.setTimeZone(TimeUtils.getCurTimeZone());
										smartLockMagicHelper.setStatus(smartLockLinkageVo.getSmartLockMagicHelper()
												.getStatus());
										smartLockMagicHelper.setStartTime(smartLockLinkageVo.getSmartLockMagicHelper()
												.getStartTime());
										smartLockMagicHelper.setEndTime(smartLockLinkageVo.getSmartLockMagicHelper()
												.getEndTime());

										isUpdate = true;
									}

								}
							}

							// Saved through MagicManager right after the merge, so the database
							// follows the in-memory object.
							if (isUpdate) {
								mMagicManager.addorUpdateSmartLockMagicHelper(smartLockMagicHelper, null, null);
							}
						}

					}

					// The adapter is notified on the UI thread only when at least one helper
					// changed.
					if (isUpdate) {
						runOnUIThread(new Runnable() {
							@Override
							public void run() {
								mAdapter.notifyDataSetChanged();
							}
						});
					}

				} else if (type == 6) {

					boolean isUpdate = false;

					if ((mSmartLockMagicHelperList == null || mSmartLockMagicHelperList.size() <= 0)) {
						return;
					}

					for (int i = 0; i < mSmartLockMagicHelperList.size(); i++) {

						SmartLockMagicHelper smartLockMagicHelper = mSmartLockMagicHelperList.get(i);

						if (smartLockMagicHelper.getType() == 6) {
							int serviceId = smartLockMagicHelper.getServiceId();
							// Same lookup as for type 5: a helper whose lock device is unknown
							// matches no server record.
							Device device = RoomManager.getInstance(getActivity()).searchDevice(
									smartLockMagicHelper.getSmartLockId());

							if (smartLoackLikageVos != null && smartLoackLikageVos.size() > 0) {

								for (int j = 0; j < smartLoackLikageVos.size(); j++) {

									SmartLockLinkageVo smartLockLinkageVo = smartLoackLikageVos.get(j);

									if (serviceId == smartLockLinkageVo.getSmartLockMagicHelper().getServiceId()
											&& device != null && device.getAddr().equals(smartLockLinkageVo.getLockMac())) {
										// 比较锁地址和serviceId

										smartLockMagicHelper.setStatus(smartLockLinkageVo.getSmartLockMagicHelper()
												.getStatus());
										smartLockMagicHelper.setStartTime(smartLockLinkageVo.getSmartLockMagicHelper()
												.getStartTime());
										smartLockMagicHelper.setEndTime(smartLockLinkageVo.getSmartLockMagicHelper()
												.getEndTime());

										isUpdate = true;
									}

								}
							}

							if (isUpdate) {
								mMagicManager.addorUpdateSmartLockMagicHelper(smartLockMagicHelper, null, null);
							}

						}

					}
					// The refresh is posted to the UI thread because this result may arrive on
					// another thread.
					if (isUpdate) {
						runOnUIThread(new Runnable() {
							@Override
							public void run() {
								mAdapter.notifyDataSetChanged();
							}
						});
					}
				}

			}

		}
	}

	@Override
	public void didAddRoom(Room room) {
	}

	@Override
	public void didUpdateRoom(Room room) {
	}

	/**
	 * Drops the removed room's constant temperature items from both lists. Matches are collected
	 * first and removed with removeAll afterwards, so removing inside the index loop cannot shift
	 * the indexes still to be visited.
	 */
	@Override
	public void didRemoveRoom(Room room) {
		if (mConstantTemperatureList != null) {
			boolean isUpdate = false;
			List<ConstantTemperature> remove = new ArrayList<ConstantTemperature>();
			for (int i = 0; i < mConstantTemperatureList.size(); i++) {
				ConstantTemperature ct = mConstantTemperatureList.get(i);
				if (ct.getRoomId() == room.getId()) {
					remove.add(ct);
					mMagicList.remove(ct);
					isUpdate = true;
				}
			}
			mConstantTemperatureList.removeAll(remove);
			if (isUpdate) {
				runOnUIThread(new Runnable() {
					@Override
					public void run() {
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		}
	}

	@Override
	public void didAddRoomDevice(Room room, Device device) {
	}

	/**
	 * Only removing a PIR sensor matters here: night helpers bound to that sensor's id are dropped
	 * from both lists.
	 */
	@Override
	public void didRemoveDevice(Room room, Device device) {
		if (device.getDevicetype() == DeviceType.DEVICE_PIR_SENSOR) {
			if (mNightHelperList != null) {
				boolean isUpdate = false;
				List<NightHelper> remove = new ArrayList<NightHelper>();
				for (int i = 0; i < mNightHelperList.size(); i++) {
					NightHelper nh = mNightHelperList.get(i);
					if (nh.getPIRId() == device.getId()) {
						remove.add(nh);
						mMagicList.remove(nh);
						isUpdate = true;
					}
				}
				mNightHelperList.removeAll(remove);
				if (isUpdate) {
					runOnUIThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}
	}

	@Override
	public void didUpdateDevice(Room room, Device device) {
	}

	/**
	 * Row whose delete menu is open; onShowMenu hides it when another row opens its menu, so only
	 * one menu is shown at a time.
	 */
	private MenuHorizontalScrollView preScrollView;
	/**
	 * Reloads every list when another screen broadcasts that scenes changed.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.ixdelor.ui.scenechange")) {
				loadData();
			}
		}
	};

	/**
	 * Returns "" when no scene has this id; the adapter uses it for the come and leave scene names
	 * of PIR linkage rows.
	 */
	public static String getSceneNameById(Context context, int sceneId) {
		String sceneName = "";
		Scene scene = SceneManager.getInstance(context).getSceneById(sceneId);
		if (scene != null) {
			sceneName = scene.getName();
			// Built-in scene names carry the ixdelor_ prefix and are resolved as string resource
			// names.
			if (sceneName.startsWith("ixdelor_")) {
				sceneName = SystemUtil.getStringByName(context, sceneName);
			}
		}

		return sceneName;

	}

	/**
	 * Linear scan over SceneManager's scene list that returns the scene's position or -1; for ids
	 * [3, 7, 9], id 7 gives 1 and id 5 gives -1. With duplicate ids the last match wins because
	 * the loop does not break.
	 */
	public static int getSceneIndexById(Context context, int sceneId) {
		int sceneIndex = -1;
		List<Scene> sceneList = SceneManager.getInstance(context).getScenes();

		for (int i = 0; i < sceneList.size(); i++) {
			Scene scene = sceneList.get(i);
			if (scene.getId() == sceneId) {
				sceneIndex = i;
			}
		}

		return sceneIndex; // 默认没有场景

	}

	/**
	 * Maps a list position back to a scene id, giving 0 for a negative index; for ids [3, 7, 9],
	 * index 2 gives 9 and index -1 gives 0.
	 */
	public static int getSceneIdByIndex(Context context, int sceneIndex) {

		int sceneId = 0;

		if (sceneIndex >= 0) {
			List<Scene> sceneList = SceneManager.getInstance(context).getScenes();
			// The loop condition only stops an empty scene list from being read, giving 0;
			// otherwise the body runs once and breaks.
			for (int i = 0; i < sceneList.size();) {
				Scene scene = sceneList.get(sceneIndex);
				sceneId = scene.getId();
				break;
			}
		}

		return sceneId;

	}

	/**
	 * Caches a row's subviews; it is stored as the convertView tag so recycled rows skip
	 * findViewById.
	 */
	private class Holder {
		View content;
		TextView magicName;
		TextView magicInfo;
		Switch switchBtn;
		MenuHorizontalScrollView container;
		Button deleteBtn;
	}

	/**
	 * Sleeps about one second off the UI thread, then onPostExecute runs on the UI thread to end
	 * the pull-to-refresh animation.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mListView.onRefreshComplete();
		}

	}

	/**
	 * Posts to the UI thread so the list change and the adapter notification happen together on
	 * the thread the ListView reads from. Items of class c are replaced by data; a null list
	 * leaves the items in place but the adapter is still notified.
	 */
	private void addData(final List data, final Class c) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (data != null && data.size() >= 0) {
					removeData(c);
					mMagicList.addAll(data);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Matches the exact class through getClass().equals, so a subclass of c is left in place. The
	 * loop runs over a snapshot, so removing inside it does not throw
	 * ConcurrentModificationException.
	 */
	private void removeData(Class c) {
		for (BaseModel bm : mMagicList) {
			if (bm.getClass().equals(c)) {
				mMagicList.remove(bm);
			}
		}
	}

	/**
	 * Replaces the local constant temperature list, then gathers the first ENVIRONMENT device
	 * address of each item's room without duplicates and asks the server for category 1. Two items
	 * in a room with device X and one in a room with device Y give the query [X, Y]; rooms without
	 * such a device add nothing, and with no address no query is sent.
	 */
	private DataModifyHandler<List<ConstantTemperature>> constantTemperatureHandler = new DataModifyHandler<List<ConstantTemperature>>() {
		@Override
		public void onResult(List<ConstantTemperature> constantTemperatures, Exception e) {
			// A failed local query is rethrown as an unchecked exception instead of being shown to
			// the user.
			if (e != null)
				throw new RuntimeException(e);
			if (mConstantTemperatureList.size() > 0)
				mConstantTemperatureList.clear();
			mConstantTemperatureList.addAll(constantTemperatures);
			addData(constantTemperatures, ConstantTemperature.class);
			List<String> macs = new ArrayList<String>();
			for (ConstantTemperature ct : constantTemperatures) {
				Room room = RoomManager.getInstance(getActivity()).getRoomById(ct.getRoomId());
				List<Device> list = room.getDeviceByType(getActivity(), "ENVIRONMENT");
				if (list.size() > 0) {
					String mac = list.get(0).getAddr();
					if (!macs.contains(mac)) {
						macs.add(mac);
					}
				}
			}
			if (macs.size() > 0) {
				String[] params = new String[macs.size()];
				RemoteDeviceControlService.getinstance().queryMagicList(macs.toArray(params),
						1, constantTemperatureHttpHandler);
			}
		}
	};

	/**
	 * Unlike the temperature handler, every ENVIRONMENT device of the room is added and nothing is
	 * deduplicated, so two items in one room with one device put its address twice in the category
	 * 2 query.
	 */
	private DataModifyHandler<List<ConstantHumidity>> constantHumidityHandler = new DataModifyHandler<List<ConstantHumidity>>() {
		@Override
		public void onResult(List<ConstantHumidity> constantHumidities, Exception e) {
			if (e != null) {
				throw new RuntimeException(e);
			}

			addData(constantHumidities, ConstantHumidity.class);
			if (mConstantHumidityList.size() > 0) {
				mConstantHumidityList.clear();
			}
			mConstantHumidityList.addAll(constantHumidities);

			List<String> macs = new ArrayList<String>();
			for (ConstantHumidity chd : constantHumidities) {
				Room room = RoomManager.getInstance(getActivity()).getRoomById(chd.getRoomId());

				List<Device> envList = room.getDeviceByType(getActivity(), "ENVIRONMENT");
				for (Device dev : envList) {
					macs.add(dev.getAddr());
				}
			}

			if (macs.size() > 0) {
				String[] params = new String[macs.size()];
				RemoteDeviceControlService.getinstance().queryMagicList(macs.toArray(params),
						2, humidityHttpHandler);
			}
		}
	};

	/**
	 * Timers are keyed by their own id, not by a device, so the server query for category 4 passes
	 * no address list.
	 */
	private DataModifyHandler<List<SceneTimer>> sceneTimerHandler = new DataModifyHandler<List<SceneTimer>>() {
		@Override
		public void onResult(List<SceneTimer> sceneTimers, Exception e) {
			if (e != null)
				throw new RuntimeException(e);
			if (mSceneTimerList.size() > 0)
				mSceneTimerList.clear();
			mSceneTimerList.addAll(sceneTimers);
			addData(sceneTimers, SceneTimer.class);
			RemoteDeviceControlService.getinstance().queryMagicList(null, 4,
					sceneTimerHttpHandler);
		}
	};

	/**
	 * Collects the address of each helper's PIR device without duplicates and queries category 3;
	 * two helpers on one PIR give one address.
	 */
	private DataModifyHandler<List<NightHelper>> nightHandler = new DataModifyHandler<List<NightHelper>>() {
		@Override
		public void onResult(List<NightHelper> nightHelpers, Exception e) {
			if (e != null)
				throw new RuntimeException(e);
			if (mNightHelperList.size() > 0)
				mNightHelperList.clear();
			mNightHelperList.addAll(nightHelpers);
			addData(nightHelpers, NightHelper.class);
			List<String> macs = new ArrayList<String>();
			for (NightHelper nightHelper : nightHelpers) {
				Device pir = RoomManager.getInstance(getActivity()).searchDevice(nightHelper.getPIRId());
				String mac = pir.getAddr();
				if (!macs.contains(mac)) {
					macs.add(mac);
				}
			}
			if (macs.size() > 0) {
				String[] params = new String[macs.size()];
				RemoteDeviceControlService.getinstance().queryMagicList(macs.toArray(params),
						3, nightHelperHttpHandler);
			}
		}
	};

	/**
	 * Reminders and location scenes come only from the local store; no server merge follows.
	 */
	private DataModifyHandler<List<Reminder>> reminderDataHandler = new DataModifyHandler<List<Reminder>>() {
		@Override
		public void onResult(List<Reminder> reminders, Exception e) {
			if (e != null)
				throw new RuntimeException(e);

			addData(reminders, Reminder.class);
		}
	};

	private DataModifyHandler<List<LocationScene>> locationSceneHandler = new DataModifyHandler<List<LocationScene>>() {
		@Override
		public void onResult(List<LocationScene> locationScenes, Exception e) {
			if (e != null)
				throw new RuntimeException(e);
			addData(locationScenes, LocationScene.class);
		}
	};

	/**
	 * Same address collection as for night helpers, sent with category 7;
	 * pirLinkageHelperHttpHandler then matches configs by PIR id and config id.
	 */
	private DataModifyHandler<List<PirLinkageHelper>> pirLinkageHandler = new DataModifyHandler<List<PirLinkageHelper>>() {
		@Override
		public void onResult(List<PirLinkageHelper> pirLinkageHelpers, Exception e) {
			if (e != null)
				throw new RuntimeException(e);
			if (mPirLinkageHelperList.size() > 0)
				mPirLinkageHelperList.clear();
			mPirLinkageHelperList.addAll(pirLinkageHelpers);
			addData(pirLinkageHelpers, PirLinkageHelper.class);
			List<String> macs = new ArrayList<String>();
			for (PirLinkageHelper pirLinkageHelper : pirLinkageHelpers) {
				Device pir = RoomManager.getInstance(getActivity()).searchDevice(pirLinkageHelper.getPIRId());
				String mac = pir.getAddr();
				if (!macs.contains(mac)) {
					macs.add(mac);
				}
			}
			if (macs.size() > 0) {
				String[] params = new String[macs.size()];
				RemoteDeviceControlService.getinstance().queryMagicList(macs.toArray(params),
						7, pirLinkageHelperHttpHandler);
			}
		}
	};

	/**
	 * Shared handler for switch toggles: a success response only produces a toast for errno
	 * 100022, and any transport failure shows the generic failure toast.
	 */
	private AsyncHttpResponseHandler httpHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, String content) {
			com.alibaba.fastjson.JSONObject resp = JSON.parseObject(content);
			boolean result = resp.getBoolean("result");
			if (result == false) {
				int errno = resp.getIntValue("errno");
				// 100022: the item was already deleted on the server
				if (errno == 100022) {
					SystemUtil.toast(getActivity(), R.string.item_deleted, Toast.LENGTH_SHORT);
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			SystemUtil.toast(getActivity(), R.string.send_verifycode_failed, Toast.LENGTH_SHORT);
		}

	};

	/**
	 * Merges the server's timers in three passes: copy changed fields into local timers with the
	 * same id, turn off local timers the server did not return, and create local timers for
	 * unknown server ids. It locks mMagicList, the same monitor didRemoveScene uses, so the two do
	 * not interleave.
	 */
	private AsyncHttpResponseHandler sceneTimerHttpHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, String content) {
			synchronized (mMagicList) {
				com.alibaba.fastjson.JSONObject jo = JSON.parseObject(content);
				com.alibaba.fastjson.JSONArray ja;
				boolean result = jo.getBooleanValue("result");
				GLog.i(TAG, "get sceneTimer:" + content);
				if (result == true) {
					ja = jo.getJSONArray("value");
					if (ja != null) {
						List<BaseModel> found = new ArrayList<BaseModel>();
						JSONObject object;
						int id;
						int sceneId;
						int repeat;
						String time;
						boolean needRefresh = false;
						for (int i = 0; i < ja.size(); i++) {
							object = ja.getJSONObject(i);
							id = object.getIntValue("id");
							sceneId = object.getIntValue("sceneId");
							repeat = object.getIntValue("weekDay");
							time = object.getString("time");
							int state = object.getIntValue("enable");
							// An absent timeZone key leaves this empty; a present but empty or
							// "null" value becomes the device's current zone. The comparison below
							// copies whichever value results into the timer.
							String timeZone = "";
							if (object.containsKey("timeZone")) {
								timeZone = object.getString("timeZone");
								if (timeZone == null || timeZone.isEmpty() || timeZone.equals("null")) {
									timeZone = TimeUtils.getCurTimeZone();
								}
							}
							// Reset for each server entry; the inner loop breaks after the first
							// timer with the same id, so each entry updates at most one timer.
							boolean isUpdate = false;
							for (BaseModel magic : mMagicList) {
								if (magic instanceof SceneTimer) {
									SceneTimer st = (SceneTimer) magic;
									if (st.getId() == id) {
										found.add(magic);
										if (st.getSceneId() != sceneId) {
											st.setSceneId(sceneId);
											isUpdate = true;
										}
										if (st.getRepeat() != repeat) {
											st.setRepeat(repeat);
											isUpdate = true;
										}
										if (!st.getTime().equals(time)) {
											st.setTime(time);
											isUpdate = true;
										}
										if (!timeZone.equals(st.getTimeZone())) {
											st.setTimeZone(timeZone);
											isUpdate = true;
										}
										if (st.getStatus() != state) {
											st.setStatus(state);
											isUpdate = true;
										}
										if (isUpdate) {
											mMagicManager.updateSceneTimer(st, null);
											needRefresh = true;
										}
										break;
									}
								}
							}
						}
						// Runs only when the counts differ: for three local timers of which the
						// server matched two, the third gets status 2, the value the switch writes
						// for off, and is saved.
						if (found.size() != mSceneTimerList.size()) {
							for (SceneTimer st : mSceneTimerList) {
								if (!found.contains(st)) {
									GLog.i(TAG, "update sceneTimer:" + st.getId());
									st.setStatus(2);
									mMagicManager.updateSceneTimer(st, null);
									needRefresh = true;
								}
							}
						}

						// Third pass: isFound is reset after each entry, so every server entry is
						// checked against the local timer list on its own.
						boolean isFound = false;
						for (int i = 0; i < ja.size(); i++) {
							object = ja.getJSONObject(i);
							id = object.getIntValue("id");
							sceneId = object.getIntValue("sceneId");
							repeat = object.getIntValue("weekDay");
							time = object.getString("time");
							int state = object.getIntValue("enable");
							for (SceneTimer magic : mSceneTimerList) {

								if (magic.getId() == id) {
									isFound = true;
									break;
								}

							}
							if (!isFound) {
								// A timer known only to the server is stored locally with its
								// scene's raw name when that scene exists; no time zone is set on
								// it.
								SceneTimer nSt = new SceneTimer();
								Scene scene = SceneManager.getInstance(getActivity()).getSceneById(sceneId);
								if (scene != null) {
									nSt.setName(scene.getName());
									nSt.setRepeat(repeat);
									nSt.setSceneId(sceneId);
									nSt.setStatus(state);
									nSt.setTime(time);
									nSt.setId(id);
									mMagicManager.addSceneTimer(nSt, null);
									mSceneTimerList.add(nSt);
									mMagicList.add(nSt);
									needRefresh = true;
								} else {
									// A server timer whose scene is not known locally is deleted
									// on the server, with no response handler.
									RemoteDeviceControlService.getinstance().deleteSceneTimer(id, null);
								}
							}
							isFound = false;

						}

						// Unlike the other merge handlers, this one notifies the adapter even when
						// needRefresh stayed false.
						runOnUIThread(new Runnable() {

							@Override
							public void run() {
								mAdapter.notifyDataSetChanged();
							}
						});
					}
				}
			}
		}

		// Only the first failure of a reload shows the toast; the flag stays false until loadData
		// runs again.
		@Override
		public void onFailure(Throwable error, String content) {
			if (mWaitingRefreshResult) {
				mWaitingRefreshResult = false;
				SystemUtil.toast(getActivity(), R.string.query_server_failed, Toast.LENGTH_SHORT);
			}
		}
	};

	/**
	 * The response's value is an array of per-device entries, each with deviceAddr and a config
	 * array. Each config's time is split on "-", so "08:00-22:00" gives start "08:00" and end
	 * "22:00". Every local ConstantTemperature in the device's room takes those values, and any it
	 * did not get are set to status 2 in the pass below.
	 */
	private AsyncHttpResponseHandler constantTemperatureHttpHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, String content) {
			com.alibaba.fastjson.JSONObject resp = JSON.parseObject(content);
			boolean result = resp.getBooleanValue("result");
			if (result == true) {
				com.alibaba.fastjson.JSONArray ja = resp.getJSONArray("value");
				// merge value into the ConstantTemperature items of mMagicList
				com.alibaba.fastjson.JSONObject o;
				String mac;
				boolean needRefresh = false;
				List<ConstantTemperature> found = new ArrayList<ConstantTemperature>();
				Device env;
				for (int n = 0; n < ja.size(); n++) {
					o = ja.getJSONObject(n);
					mac = o.getString("deviceAddr");
					// Resolves the reported address to a local device, whose room id selects the
					// local items to update.
					env = RoomManager.getInstance(getActivity()).searchDevice(mac);
					com.alibaba.fastjson.JSONArray confs = o.getJSONArray("config");
					for (int i = 0; i < confs.size(); i++) {
						com.alibaba.fastjson.JSONObject jo = confs.getJSONObject(i);
						int state = jo.getIntValue("enable");
						String[] time = jo.getString("time").split("-");
						int temp = jo.getIntValue("value");
						String timeZone = "";
						if (jo.containsKey("timeZone")) {
							timeZone = jo.getString("timeZone");
							if (timeZone == null || timeZone.isEmpty() || timeZone.equals("null")) {
								timeZone = TimeUtils.getCurTimeZone();
							}
						}

						boolean isUpdate = false;
						for (BaseModel model : mMagicList) {
							if (model instanceof ConstantTemperature) {
								ConstantTemperature ct = (ConstantTemperature) model;
								if (ct.getRoomId() == env.getRoomId()) {
									found.add(ct);
									if (!ct.getEndTime().equals(time[1])) {
										ct.setEndTime(time[1]);
										isUpdate = true;
									}
									if (!ct.getStartTime().equals(time[0])) {
										ct.setStartTime(time[0]);
										isUpdate = true;
									}
									if (!timeZone.equals(ct.getTimeZone())) {
										ct.setTimeZone(timeZone);
										isUpdate = true;
									}
									if (ct.getStatus() != state) {
										ct.setStatus(state);
										isUpdate = true;
									}
									if (ct.getTemperature() != temp) {
										ct.setTemperature(temp);
										isUpdate = true;
									}
									if (isUpdate) {
										mMagicManager.updateConstantTemperature(ct, null);
										needRefresh = true;
									}
								}
							}
						}
					}
				}
				// Items in rooms that no returned device covers are turned off (status 2) and
				// saved.
				if (found.size() != mConstantTemperatureList.size()) {
					for (ConstantTemperature constantTemperature : mConstantTemperatureList) {
						if (!found.contains(constantTemperature)) {
							constantTemperature.setStatus(2);
							mMagicManager.updateConstantTemperature(constantTemperature, null);
							needRefresh = true;
						}
					}
				}
				if (needRefresh) {
					runOnUIThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			if (mWaitingRefreshResult) {
				mWaitingRefreshResult = false;
				SystemUtil.toast(getActivity(), R.string.query_server_failed, Toast.LENGTH_SHORT);
			}
		}
	};

	/**
	 * Same shape as the temperature merge but over mConstantHumidityList; a device address not
	 * known locally returns from the whole handler, so later entries and the missing-item pass are
	 * skipped.
	 */
	private AsyncHttpResponseHandler humidityHttpHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable throwable, String content) {
			if (mWaitingRefreshResult) {
				mWaitingRefreshResult = false;
				SystemUtil.toast(getActivity(), R.string.query_server_failed, Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			com.alibaba.fastjson.JSONObject resp = JSON.parseObject(content);
			boolean result = resp.getBooleanValue("result");
			if (result == true) {
				com.alibaba.fastjson.JSONArray ja = resp.getJSONArray("value");
				com.alibaba.fastjson.JSONObject o;
				com.alibaba.fastjson.JSONArray confs;
				String mac;
				boolean needRefresh = false;
				List<ConstantHumidity> found = new ArrayList<ConstantHumidity>();
				Device env;
				for (int n = 0; n < ja.size(); n++) {
					o = ja.getJSONObject(n);
					mac = o.getString("deviceAddr");
					env = RoomManager.getInstance(getActivity()).searchDevice(mac);
					if (env == null)
						return;
					confs = o.getJSONArray("config");
					for (int k = 0; k < confs.size(); k++) {
						com.alibaba.fastjson.JSONObject jo = confs.getJSONObject(k);
						int state = jo.getIntValue("enable");
						String[] time = jo.getString("time").split("-");
						String timeZone = "";
						if (jo.containsKey("timeZone")) {
							timeZone = jo.getString("timeZone");
							if (timeZone == null || timeZone.isEmpty() || timeZone.equals("null")) {
								timeZone = TimeUtils.getCurTimeZone();
							}
						}
						// The config's value field holds JSON text, so it is parsed again to read
						// the humidity target.
						com.alibaba.fastjson.JSONObject value = JSONObject.parseObject(jo.getString("value"));
						int val = value.getIntValue("humidity");

						boolean isUpdate = false;
						for (ConstantHumidity ch : mConstantHumidityList) {
							if (ch.getRoomId() == env.getRoomId()) {
								found.add(ch);
								if (!ch.getEndTime().equals(time[1])) {
									ch.setEndTime(time[1]);
									isUpdate = true;
								}
								if (!ch.getStartTime().equals(time[0])) {
									ch.setStartTime(time[0]);
									isUpdate = true;
								}
								if (!timeZone.equals(ch.getTimeZone())) {
									ch.setTimeZone(timeZone);
									isUpdate = true;
								}
								if (ch.getStatus() != state) {
									ch.setStatus(state);
									isUpdate = true;
								}
								if (ch.getHumidity() != val) {
									ch.setHumidity(val);
									isUpdate = true;
								}

								if (isUpdate) {
									mMagicManager.addOrUpdateConstantHumidity(ch, null, null);
									needRefresh = true;
								}
							}
						}
					}
				}
				// Local humidity items the response did not cover are set to status 2 and saved.
				if (found.size() != mConstantHumidityList.size()) {
					for (ConstantHumidity ch : mConstantHumidityList) {
						if (!found.contains(ch)) {
							ch.setStatus(2);
							mMagicManager.addOrUpdateConstantHumidity(ch, null, null);
							needRefresh = true;
						}
					}
				}
				if (needRefresh) {
					runOnUIThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}
	};

	/**
	 * Matches configs to night helpers through the id of the PIR device found at deviceAddr;
	 * helpers that were not matched are turned off in the pass after the loop.
	 */
	private AsyncHttpResponseHandler nightHelperHttpHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, String content) {
			com.alibaba.fastjson.JSONObject resp = JSON.parseObject(content);
			boolean result = resp.getBooleanValue("result");
			if (result == true) {
				com.alibaba.fastjson.JSONArray ja = resp.getJSONArray("value");
				com.alibaba.fastjson.JSONObject o;
				com.alibaba.fastjson.JSONArray confs;
				String mac;
				boolean needRefresh = false;
				List<NightHelper> found = new ArrayList<NightHelper>();
				Device pir;
				for (int n = 0; n < ja.size(); n++) {
					o = ja.getJSONObject(n);
					mac = o.getString("deviceAddr");
					pir = RoomManager.getInstance(getActivity()).searchDevice(mac);
					confs = o.getJSONArray("config");
					for (int i = 0; i < confs.size(); i++) {
						com.alibaba.fastjson.JSONObject jo = confs.getJSONObject(i);
						int state = jo.getIntValue("enable");

						String[] time = jo.getString("time").split("-");
						String timeZone = "";
						if (jo.containsKey("timeZone")) {
							timeZone = jo.getString("timeZone");
							if (timeZone == null || timeZone.isEmpty() || timeZone.equals("null")) {
								timeZone = TimeUtils.getCurTimeZone();
							}
						}
						boolean isUpdate = false;
						for (NightHelper night : mNightHelperList) {
							if (night.getPIRId() == pir.getId()) {
								found.add(night);
								if (!night.getEndTime().equals(time[1])) {
									night.setEndTime(time[1]);
									isUpdate = true;
								}
								if (!night.getStartTime().equals(time[0])) {
									night.setStartTime(time[0]);
									isUpdate = true;
								}
								if (night.getStatus() != state) {
									night.setStatus(state);
									isUpdate = true;
								}
								if (!timeZone.equals(night.getTimeZone())) {
									night.setTimeZone(timeZone);
									isUpdate = true;
								}
								if (isUpdate) {
									mMagicManager.addorUpdateNightHelper(night, null, null);
									needRefresh = true;
								}
							}
						}
					}
				}
				// As in the other merges, unmatched helpers get status 2 and are saved through
				// addorUpdateNightHelper.
				if (found.size() != mNightHelperList.size()) {
					for (NightHelper nightHelper : mNightHelperList) {
						if (!found.contains(nightHelper)) {
							nightHelper.setStatus(2);
							mMagicManager.addorUpdateNightHelper(nightHelper, null, null);
							needRefresh = true;
						}
					}
				}
				if (needRefresh) {
					runOnUIThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			if (mWaitingRefreshResult) {
				mWaitingRefreshResult = false;
				SystemUtil.toast(getActivity(), R.string.query_server_failed, Toast.LENGTH_SHORT);
			}
		}
	};

	/**
	 * Matches by both PIR id and config id, so several linkages on one sensor stay apart. There is
	 * no missing-item pass here: local helpers absent from the response keep their status.
	 */
	private AsyncHttpResponseHandler pirLinkageHelperHttpHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, String content) {
			com.alibaba.fastjson.JSONObject resp = JSON.parseObject(content);
			boolean result = resp.getBooleanValue("result");
			if (result == true) {
				com.alibaba.fastjson.JSONArray ja = resp.getJSONArray("value");
				com.alibaba.fastjson.JSONObject o;
				com.alibaba.fastjson.JSONArray confs;
				String mac;
				boolean needRefresh = false;
				Device pir;
				for (int n = 0; n < ja.size(); n++) {
					o = ja.getJSONObject(n);
					mac = o.getString("deviceAddr");
					pir = RoomManager.getInstance(getActivity()).searchDevice(mac);
					confs = o.getJSONArray("config");
					for (int i = 0; i < confs.size(); i++) {
						com.alibaba.fastjson.JSONObject jo = confs.getJSONObject(i);
						int state = jo.getIntValue("enable");

						String[] time = jo.getString("time").split("-");
						String timeZone = "";
						if (jo.containsKey("timeZone")) {
							timeZone = jo.getString("timeZone");
							if (timeZone == null || timeZone.isEmpty() || timeZone.equals("null")) {
								timeZone = TimeUtils.getCurTimeZone();
							}
						}
						
						// The config id selects the local helper, and userName decides below
						// whether the server's scene ids are taken over.
						int configId = jo.getIntValue("id");
						String userName = jo.getString("userName");

						// Scene ids and the delay before the no-one state are nested JSON text
						// inside the config's value field.
						com.alibaba.fastjson.JSONObject value = JSON.parseObject(jo.getString("value"));
						int haveBodySceneId = value.getIntValue("haveBodySceneId");
						int nobodySceneId = value.getIntValue("nobodySceneId");
						int toNobodyTimeInterval = value.getIntValue("toNobodyTimeInterval");

						boolean isUpdate = false;
						for (PirLinkageHelper pirLinkageHelper : mPirLinkageHelperList) {
							if (pirLinkageHelper.getPIRId() == pir.getId() && pirLinkageHelper.getConfigId() == configId) {
								if (!pirLinkageHelper.getEndTime().equals(time[1])) {
									pirLinkageHelper.setEndTime(time[1]);
									isUpdate = true;
								}
								if (!pirLinkageHelper.getStartTime().equals(time[0])) {
									pirLinkageHelper.setStartTime(time[0]);
									isUpdate = true;
								}
								if (pirLinkageHelper.getStatus() != state) {
									pirLinkageHelper.setStatus(state);
									isUpdate = true;
								}
								if (!timeZone.equals(pirLinkageHelper.getTimeZone())) {
									pirLinkageHelper.setTimeZone(timeZone);
									isUpdate = true;
								}
								if(toNobodyTimeInterval != pirLinkageHelper.getToNoBodyTimeInterval()){
									pirLinkageHelper.setToNoBodyTimeInterval(toNobodyTimeInterval);
									isUpdate = true;
								}
								
								// 判断用户一致才更新数据库场景号
								if(curAccountUserName.equalsIgnoreCase(userName)){
									if(haveBodySceneId != pirLinkageHelper.getHaveBodySceneId()){
										pirLinkageHelper.setHaveBodySceneId(haveBodySceneId);
										isUpdate = true;
									}
									if(nobodySceneId != pirLinkageHelper.getNoBodySceneId()){
										pirLinkageHelper.setNoBodySceneId(nobodySceneId);
										isUpdate = true;
									}
								} else {
									// For another account's config the scene ids are cleared to 0
									// and the helper is marked changed, so it is saved on every
									// merge; rows then show the name getSceneNameById finds for id
									// 0.
									pirLinkageHelper.setHaveBodySceneId(0);
									pirLinkageHelper.setNoBodySceneId(0);
									isUpdate = true;
								}
								
								if (isUpdate) {
									mMagicManager.addOrUpdatePirLinkageHelper(pirLinkageHelper, null);
									needRefresh = true;
								}
							}
						}
					}
				}
				if (needRefresh) {
					runOnUIThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			if (mWaitingRefreshResult) {
				mWaitingRefreshResult = false;
				SystemUtil.toast(getActivity(), R.string.query_server_failed, Toast.LENGTH_SHORT);
			}
		}
	};

	/**
	 * The switch tag holds the mMagicList index set in getView. Each kind stores status 1 for on
	 * and 2 for off, saves it locally, then sends switchMagic with its device address and category
	 * number; reminders only save, and location scenes call turnOn or turnOff.
	 */
	private class SwitchListener implements Switch.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(Switch switchView, boolean isChecked) {
            BaseModel data = mMagicList.get(Integer.parseInt(switchView.getTag().toString()));
            if(data instanceof Reminder) {
                Reminder reminder = (Reminder) data;
                reminder.setStatus(isChecked ? 1 : 2);
                mMagicManager.updateReminder(reminder, null);
            } else if(data instanceof LocationScene){
                LocationScene ls=(LocationScene)data;
                if(isChecked){
                    ls.turnOn(getActivity(),null);
                }else{
                    ls.turnOff(getActivity(),null);
                }
            }else if(data instanceof SceneTimer) {
                SceneTimer st=(SceneTimer)data;
                st.setStatus(isChecked ? 1 : 2);
                mMagicManager.updateSceneTimer(st, null);
                // A scene timer sends its own id as a string where the other kinds send a device
                // address.
                RemoteDeviceControlService.getinstance().switchMagic(st.getId() + "", 4, st.getStatus(),httpHandler);
            } else if(data instanceof ConstantTemperature) {
                ConstantTemperature ct=(ConstantTemperature)data;
                ct.setStatus(isChecked?1:2);
                mMagicManager.updateConstantTemperature(ct, null);
                Room room= RoomManager.getInstance(getActivity()).getRoomById(ct.getRoomId());
                List<Device> list=room.getDeviceByType(getActivity(),"ENVIRONMENT");
                // Only the room's first ENVIRONMENT device is told; with none the change stays
                // local.
                if(list.size()>0){
                    RemoteDeviceControlService.getinstance().switchMagic(list.get(0).getAddr(), 1, ct.getStatus(), httpHandler);
                }
            } else if(data instanceof NightHelper) {
                NightHelper nh=(NightHelper)data;
                nh.setStatus(isChecked?1:2);
                mMagicManager.addorUpdateNightHelper(nh, null, null);
                Device pir=RoomManager.getInstance(getActivity()).searchDevice(nh.getPIRId());
                if(pir!=null){
                    RemoteDeviceControlService.getinstance().switchMagic(pir.getAddr(), 3, nh.getStatus(), httpHandler);
                }
            } else if(data instanceof ConstantHumidity) {
                ConstantHumidity ch=(ConstantHumidity)data;
                ch.setStatus(isChecked?1:2);
                mMagicManager.addOrUpdateConstantHumidity(ch, null, null);
                Room room= RoomManager.getInstance(getActivity()).getRoomById(ch.getRoomId());
                List<Device> list=room.getDeviceByType(getActivity(),"ENVIRONMENT");
                if(list.size()>0){
                    RemoteDeviceControlService.getinstance().switchMagic(list.get(0).getAddr(), 2, ch.getStatus(), httpHandler);
                }
            } else if(data instanceof SmartLockMagicHelper) {
            	SmartLockMagicHelper smartLockMagicHelper = (SmartLockMagicHelper)data;
                smartLockMagicHelper.setStatus(isChecked?1:2);
                mMagicManager.addorUpdateSmartLockMagicHelper(smartLockMagicHelper, null, null);
                Device device=RoomManager.getInstance(getActivity()).searchDevice(smartLockMagicHelper.getSmartLockId());
                if(device!=null){
                    // Lock helpers pass their own type as the category, plus the serviceId that
                    // tells several linkages on one lock apart.
                    RemoteDeviceControlService.getinstance().switchMagic(device.getAddr(), smartLockMagicHelper.getType() , smartLockMagicHelper.getStatus(),smartLockMagicHelper.getServiceId(), httpHandler);
                }
            } else if(data instanceof PirLinkageHelper) {
            	PirLinkageHelper pirLinkageHelper = (PirLinkageHelper)data;
            	pirLinkageHelper.setStatus(isChecked?1:2);
            	mMagicManager.addOrUpdatePirLinkageHelper(pirLinkageHelper, null);
            	Device pir = RoomManager.getInstance(getActivity()).searchDevice(pirLinkageHelper.getPIRId());
                if(pir!=null){
                	RemoteDeviceControlService.getinstance().switchMagic(pir.getAddr(), 7, pirLinkageHelper.getStatus(), httpHandler);
                }
            }
        }
    }


	/**
	 * Deletes the tapped item after the user confirms. Reminders and location scenes are removed
	 * locally at once. Server-backed kinds first ask the server to delete or switch off (status
	 * 2), and only on success delete the local copy and the row; on failure a toast shows, the
	 * dialog closes and the item stays.
	 */
	private class DeleteListener implements View.OnClickListener {

		@Override
		public void onClick(final View v) {
			final ConfirmWaitDialog cwd = new ConfirmWaitDialog(getActivity(),
					getResources().getString(R.string.confirm_delete), getResources().getString(R.string.deleting),
					new ConfirmWaitDialog.OnConfirmWaitDialogListener() {
						@Override
						public void confirm(final ConfirmWaitDialog dialog) {
							// idx is read when the user confirms; the asynchronous callbacks
							// below remove that item, not the index, which may have moved.
							final int idx = Integer.parseInt(v.getTag().toString());
							final BaseModel data = mMagicList.get(idx);
							// Local-only kinds can be removed by index here because this runs on
							// the UI thread before anything else can change the list.
							if (data instanceof Reminder) {
								mMagicManager.deleteReminder((Reminder) data, null);
								mMagicList.remove(idx);
								mAdapter.notifyDataSetChanged();
								dialog.dismiss();
							} else if (data instanceof LocationScene) {
								mMagicManager.deleteLocationScene((LocationScene) data, null);
								mMagicList.remove(idx);
								mAdapter.notifyDataSetChanged();
								dialog.dismiss();
							} else if (data instanceof SceneTimer) {
								final SceneTimer st = (SceneTimer) data;
								RemoteDeviceControlService.getinstance().deleteSceneTimer(st.getId(),
										new AsyncHttpResponseHandler() {

											@Override
											public void onSuccess(int statusCode, String content) {
												mMagicManager.deleteSceneTimer(st, null);
												// The 300 ms sleep on the callback thread delays
												// closing the waiting dialog; the dismissal and the
												// notification are then posted to the UI thread.
												mMagicList.remove(data);
												try {
													Thread.sleep(300);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
												runOnUIThread(new Runnable() {
													@Override
													public void run() {
														dialog.dismiss();
														mAdapter.notifyDataSetChanged();
													}
												});
											}

											@Override
											public void onFailure(Throwable error, String content) {
												try {
													Thread.sleep(300);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
												SystemUtil.toast(getActivity(), R.string.save_to_server_failed,
														Toast.LENGTH_SHORT);
												runOnUIThread(new Runnable() {
													@Override
													public void run() {
														dialog.dismiss();
													}
												});
											}
										});
							} else if (data instanceof ConstantTemperature) {
								final ConstantTemperature ct = (ConstantTemperature) data;
								Room room = RoomManager.getInstance(getActivity()).getRoomById(ct.getRoomId());
								List<Device> list = room.getDeviceByType(getActivity(), "ENVIRONMENT");
								if (list.size() > 0) {
									// Category 1 with status 2 switches the rule off on the room's
									// first ENVIRONMENT device before the local copy is deleted.
									RemoteDeviceControlService.getinstance().switchMagic(list.get(0).getAddr(),
											1, 2, new AsyncHttpResponseHandler() {
												@Override
												public void onSuccess(int statusCode, String content) {
													mMagicManager.deleteConstantTemperature(ct, null);
													mMagicList.remove(data);
													try {
														Thread.sleep(300);
													} catch (InterruptedException e) {
														e.printStackTrace();
													}
													runOnUIThread(new Runnable() {
														@Override
														public void run() {
															dialog.dismiss();
															mAdapter.notifyDataSetChanged();
														}
													});
												}

												@Override
												public void onFailure(Throwable error, String content) {
													try {
														Thread.sleep(300);
													} catch (InterruptedException e) {
														e.printStackTrace();
													}
													SystemUtil.toast(getActivity(), R.string.save_to_server_failed,
															Toast.LENGTH_SHORT);
													runOnUIThread(new Runnable() {
														@Override
														public void run() {
															dialog.dismiss();
														}
													});
												}
											});
								} else {
									// Without an ENVIRONMENT device in the room there is nothing
									// to tell the server, so the item is deleted locally at once.
									mMagicManager.deleteConstantTemperature(ct, null);
									mMagicList.remove(idx);
									try {
										Thread.sleep(300);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									runOnUIThread(new Runnable() {
										@Override
										public void run() {
											dialog.dismiss();
											mAdapter.notifyDataSetChanged();
										}
									});
								}
							} else if (data instanceof NightHelper) {
								final NightHelper nightHelper = (NightHelper) data;
								Device pir = RoomManager.getInstance(getActivity()).searchDevice(nightHelper.getPIRId());
								if (pir != null) {
									// Category 3 with status 2 switches the night helper off on
									// its PIR device; only a success deletes it locally.
									RemoteDeviceControlService.getinstance().switchMagic(pir.getAddr(),
											3, 2, new AsyncHttpResponseHandler() {
												@Override
												public void onFailure(Throwable error, String content) {
													try {
														Thread.sleep(300);
													} catch (InterruptedException e) {
														e.printStackTrace();
													}
													SystemUtil.toast(getActivity(), R.string.save_to_server_failed,
															Toast.LENGTH_SHORT);
													runOnUIThread(new Runnable() {
														@Override
														public void run() {
															dialog.dismiss();
														}
													});
												}

												@Override
												public void onSuccess(int statusCode, String content) {
													mMagicManager.deleteNightHelper(nightHelper, null);
													mMagicList.remove(data);
													try {
														Thread.sleep(300);
													} catch (InterruptedException e) {
														e.printStackTrace();
													}
													runOnUIThread(new Runnable() {
														@Override
														public void run() {
															dialog.dismiss();
															mAdapter.notifyDataSetChanged();
														}
													});
												}
											});
								}
							} else if (data instanceof ConstantHumidity) {
								final ConstantHumidity ch = (ConstantHumidity) data;
								Room room = RoomManager.getInstance(getActivity()).getRoomById(ch.getRoomId());
								List<Device> list = room.getDeviceByType(getActivity(), "ENVIRONMENT");
								if (list.size() > 0) {
									RemoteDeviceControlService.getinstance().switchMagic(list.get(0).getAddr(),
											2, 2, new AsyncHttpResponseHandler() {
												@Override
												public void onSuccess(int statusCode, String content) {
													mMagicManager.deleteConstantHumidity(ch, null);
													// Also leaves mConstantHumidityList, so the next
													// humidity merge does not count the deleted item.
													mConstantHumidityList.remove(ch);
													mMagicList.remove(data);
													try {
														Thread.sleep(300);
													} catch (InterruptedException e) {
														e.printStackTrace();
													}
													runOnUIThread(new Runnable() {
														@Override
														public void run() {
															dialog.dismiss();
															mAdapter.notifyDataSetChanged();
														}
													});
												}

												@Override
												public void onFailure(Throwable error, String content) {
													try {
														Thread.sleep(300);
													} catch (InterruptedException e) {
														e.printStackTrace();
													}
													SystemUtil.toast(getActivity(), R.string.save_to_server_failed,
															Toast.LENGTH_SHORT);
													runOnUIThread(new Runnable() {
														@Override
														public void run() {
															dialog.dismiss();
														}
													});
												}
											});
								} else {
									mMagicManager.deleteConstantHumidity(ch, null);
									mConstantHumidityList.remove(ch);
									mMagicList.remove(idx);
									try {
										Thread.sleep(300);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									runOnUIThread(new Runnable() {
										@Override
										public void run() {
											dialog.dismiss();
											mAdapter.notifyDataSetChanged();
										}
									});
								}
							}else if(data instanceof SmartLockMagicHelper){
								final SmartLockMagicHelper smartLockMagicHelper = (SmartLockMagicHelper) data;
								Device device =RoomManager.getInstance(getActivity()).searchDevice(smartLockMagicHelper.getSmartLockId());
								if(device!=null){
									// The lock helper's own type is the category, and status 2
									// switches it off before deletion.
									RemoteDeviceControlService.getinstance().switchMagic(device.getAddr(),smartLockMagicHelper.getType(), 2, new AsyncHttpResponseHandler() {
										@Override
										public void onSuccess(int statusCode, String content) {
											mMagicManager.deleteSmartLockMagicHelper(smartLockMagicHelper, null);
											mSmartLockMagicHelperList.remove(smartLockMagicHelper);
											mMagicList.remove(data);
											try {
												Thread.sleep(300);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											runOnUIThread(new Runnable() {
												@Override
												public void run() {
													dialog.dismiss();
													mAdapter.notifyDataSetChanged();
												}
											});
										}

										@Override
										public void onFailure(Throwable throwable, String content) {
											try {
												Thread.sleep(300);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											SystemUtil.toast(getActivity(), R.string.save_to_server_failed,
													Toast.LENGTH_SHORT);
											runOnUIThread(new Runnable() {
												@Override
												public void run() {
													dialog.dismiss();
												}
											});
										}
									}
									);
								}else{
									// A helper whose lock device is no longer known is deleted
									// locally at once.
									mMagicManager.deleteSmartLockMagicHelper(smartLockMagicHelper, null);
									mSmartLockMagicHelperList.remove(smartLockMagicHelper);
									mMagicList.remove(idx);
									try {
										Thread.sleep(300);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									runOnUIThread(new Runnable() {
										@Override
										public void run() {
											dialog.dismiss();
											mAdapter.notifyDataSetChanged();
										}
									});
								}
							} else if(data instanceof PirLinkageHelper){
								final PirLinkageHelper pirLinkageHelper = (PirLinkageHelper)data;
								Device pir =RoomManager.getInstance(getActivity()).searchDevice(pirLinkageHelper.getPIRId());
								if(pir!=null){
									// Category 7 with status 2 switches the PIR linkage off on its
									// sensor before deletion.
									RemoteDeviceControlService.getinstance().switchMagic(pir.getAddr(), 7, 2, new AsyncHttpResponseHandler() {
										
										@Override
										public void onSuccess(int statusCode, String content) {	
											mMagicManager.deletePirLinkageHelper(pirLinkageHelper, null);
											mMagicList.remove(data);
											try {
												Thread.sleep(300);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											runOnUIThread(new Runnable() {
												@Override
												public void run() {
													dialog.dismiss();
													mAdapter.notifyDataSetChanged();
												}
											});
										}
										
										@Override
										public void onFailure(Throwable error, String content) {
											try {
												Thread.sleep(300);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											SystemUtil.toast(getActivity(), R.string.save_to_server_failed,
													Toast.LENGTH_SHORT);
											runOnUIThread(new Runnable() {
												@Override
												public void run() {
													dialog.dismiss();
												}
											});
										}
									});
								}
							}
						}

						@Override
						public void cancel(ConfirmWaitDialog dialog) {
						}
					}, R.style.dialog, mScreenWidth);
			// Showing is posted to the UI thread through runOnUIThread, which drops it when the
			// fragment is detached.
			runOnUIThread(new Runnable() {
				@Override
				public void run() {
					cwd.show();
				}
			});
		}
	}

	/**
	 * Opens the editor for the tapped item's kind with the model as an extra. Lock helpers of type
	 * 6 open the safety editor and all other types the opened editor, both under REQUEST_LOCK_OPEN
	 * with the type in lock_linkage_type.
	 */
	private class ItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent it = new Intent();
			BaseModel data = mMagicList.get(Integer.parseInt(v.getTag().toString()));
			if (data instanceof Reminder) {
				it.putExtra("reminder", data);
				ActivityManager.gotoActivityForResult(MagicListFragment.this, ActivityManager.ACTIVITY_NOTIFICATION, it,
						REQUEST_NOTIFICATION);
			} else if (data instanceof LocationScene) {
				it.putExtra("locationScene", data);
				ActivityManager.gotoActivityForResult(MagicListFragment.this, ActivityManager.ACTIVITY_LOCATION_SCENE,
						it, REQUEST_LOCATION);
			} else if (data instanceof SceneTimer) {
				it.putExtra("sceneTimer", data);
				ActivityManager.gotoActivityForResult(MagicListFragment.this, ActivityManager.ACTIVITY_SCENE_TIMER, it,
						REQUEST_TIMER);
			} else if (data instanceof ConstantTemperature) {
				it.putExtra("constantTemperature", data);
				ActivityManager.gotoActivityForResult(MagicListFragment.this, ActivityManager.ACTIVITY_CONSTANT_TEMPERATURE,
						it, REQUEST_TEMPERATURE);
			} else if (data instanceof NightHelper) {
				it.putExtra("nightHelper", data);
				ActivityManager.gotoActivityForResult(MagicListFragment.this, ActivityManager.ACTIVITY_NIGHT_HELPER,
						it, REQUEST_NIGHT);
			} else if (data instanceof ConstantHumidity) {
				it.putExtra("constantHumidity", data);
				ActivityManager.gotoActivityForResult(MagicListFragment.this, ActivityManager.ACTIVITY_CONSTANT_HUMIDITY, it,
						REQUEST_HUMIDITY);
			} else if(data instanceof SmartLockMagicHelper){
				it.putExtra("smartLockHelper", data);
				it.putExtra("lock_linkage_type", ((SmartLockMagicHelper)data).getType());
				ActivityManager.gotoActivityForResult(MagicListFragment.this, ((SmartLockMagicHelper) data).getType() == 6
						? ActivityManager.ACTIVITY_SMARTLOCK_SET_SAFTY_MAGIC : ActivityManager.ACTIVITY_SMARTLOCK_OPENED_MAGIC, it,
						REQUEST_LOCK_OPEN);
			}else if(data instanceof PirLinkageHelper){
				it.putExtra("pirLinkage", data);
				ActivityManager.gotoActivityForResult(MagicListFragment.this, ActivityManager.ACTIVITY_PIR_LINKAGER_MAGIC, it,
						REQUEST_PIR_LINKAGE);
			}
		}
	}

	/**
	 * One extra position holds the header, and two view types keep ListView from recycling the
	 * header as a row or a row as the header. getItem and getItemId return placeholders because
	 * the listeners find items through view tags.
	 */
	private class MagicAdapter extends BaseAdapter implements MenuHorizontalScrollView.MenuHorizontalScrollViewListener {

		private LayoutInflater mInflater;

		/**
		 * Reads the display width once here; it sizes every row and the delete dialog.
		 */
		public MagicAdapter() {
			mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			mScreenWidth = dm.widthPixels;
		}

		@Override
		public int getCount() {
			return mMagicList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return position == 0 ? 0 : 1;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View view;
			if (getItemViewType(pos) == 0) {
				view = mMagicHead;
			} else {
				// Converts the list position to an mMagicList index: position 1 is index 0.
				final int position = pos - 1;
				final Holder holder;
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.magic_row, null);
					holder = new Holder();
					holder.container = (MenuHorizontalScrollView) convertView.findViewById(R.id.hsv);
					holder.magicName = (TextView) convertView.findViewById(R.id.magicName);
					holder.magicInfo = (TextView) convertView.findViewById(R.id.magicInfo);
					holder.deleteBtn = (Button) convertView.findViewById(R.id.del_btn);
					holder.switchBtn = (Switch) convertView.findViewById(R.id.openBtn);
					// Listeners are attached once per inflated row and read the view tag when the
					// event fires, so a recycled row acts on the item it shows now.
					holder.switchBtn.setOnCheckedChangeListener(new SwitchListener());

					holder.content = convertView.findViewById(R.id.ll_content);
					ViewGroup.LayoutParams lp = holder.content.getLayoutParams();
					// Making the content as wide as the screen pushes the delete button past the
					// right edge, where a horizontal swipe of the scroll view reveals it.
					lp.width = mScreenWidth;

					holder.content.setOnClickListener(new ItemClickListener());

					holder.container.setMenuId(R.id.del_btn);
					holder.container.setListener(this);

					holder.deleteBtn.setOnClickListener(new DeleteListener());
					convertView.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();
				}
				// Scrolls a recycled row back to its start, so a delete menu opened on its
				// previous item does not show.
				holder.container.scrollTo(0, 0);
				holder.switchBtn.setTag(position);
				holder.deleteBtn.setTag(position);
				holder.content.setTag(position);

				BaseModel data = mMagicList.get(position);
				if (data instanceof Reminder) {
					Reminder re = (Reminder) data;
					holder.magicName.setText(SystemUtil.getStringByName(getActivity(), re.getName()));
					holder.switchBtn.setChecked(re.getStatus() == 1 ? true : false);
					holder.magicInfo.setText(R.string.normal);
					// Reminder rows show "normal" first; if the reminder has no items, the info
					// text changes to no_device_selected once the asynchronous query answers.
					mMagicManager.getReminderItemList(re, new DataModifyHandler<List<ReminderItem>>() {
						@Override
						public void onResult(List<ReminderItem> reminderItems, Exception e) {
							if (e != null)
								throw new RuntimeException(e);
							if (reminderItems.size() == 0) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										holder.magicInfo.setVisibility(View.VISIBLE);
										holder.magicInfo.setText(R.string.no_device_selected);
									}
								});

							}
						}
					});
				} else if (data instanceof LocationScene) {
					LocationScene ls = (LocationScene) data;
					holder.magicName.setText(SystemUtil.getStringByName(getActivity(), ls.getName()));
					holder.magicInfo.setText(R.string.normal);

					mMagicManager.getLocationcSceneConfigList(ls, new DataModifyHandler<List<LocationSceneConfig>>() {
						@Override
						public void onResult(final List<LocationSceneConfig> locationSceneConfigs, Exception e) {
							if (e != null)
								throw new RuntimeException(e);
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The switch is on if any config has status 1, and
									// no_scene_selected shows if any config has scene id 0.
									holder.switchBtn.setChecked(false);
									for (LocationSceneConfig locationSceneConfig : locationSceneConfigs) {
										if (locationSceneConfig.getStatus() == 1) {
											holder.switchBtn.setChecked(true);
										}
										if (locationSceneConfig.getSceneId() == 0) {
											holder.magicInfo.setVisibility(View.VISIBLE);
											holder.magicInfo.setText(R.string.no_scene_selected);
										}
									}
								}
							});
						}
					});
				} else if (data instanceof SceneTimer) {
					SceneTimer st = (SceneTimer) data;
					String name = SceneManager.getInstance(getActivity()).getSceneById(st.getSceneId()).getName();
					// Names starting with ixdelor_ are string resource names and are looked up
					// instead of shown as they are.
					if (name.startsWith("ixdelor_")) 
						name = SystemUtil.getStringByName(getActivity(), name);
					holder.magicName.setText(name);
					// Shows the time and the weekday text that TimeUtil builds from the repeat
					// value.
					holder.magicInfo.setText(st.getTime()
							+ " "
							+ TimeUtil.getWeeklyInfo(getActivity(), (byte) -1,
									(byte) st.getRepeat()));
					GLog.i("olife","---getStatus="+st.getStatus());
					holder.switchBtn.setChecked(st.getStatus() == 1 ? true : false);
				} else if (data instanceof ConstantTemperature) {
					ConstantTemperature ct = (ConstantTemperature) data;
					Room room = RoomManager.getInstance(getActivity()).getRoomById(ct.getRoomId());
					String name = room.getName();
					if (name.startsWith("ixdelor_"))
						name = SystemUtil.getStringByName(getActivity(), name);
					// Builds the label as room name, the homoiothermy string, the target and °C; a
					// room "Bedroom" at 26 gives "Bedroom" + that string + "26°C".
					name += getString(R.string.homoiothermy) + ct.getTemperature() + "\u00B0C";
					holder.magicName.setText(name);
					holder.switchBtn.setChecked(ct.getStatus() == 1 ? true : false);
					List<Device> envList = room.getDeviceByType(getActivity(), "ENVIRONMENT");
					List<Device> ktList = room.getDeviceByType(getActivity(), "KT");
					// The rule needs both an ENVIRONMENT and a KT device in the room; lacking
					// either shows lack_device instead of the time range.
					if (envList.size() == 0 || ktList.size() == 0) {
						holder.magicInfo.setText(R.string.lack_device);
					} else {
						holder.magicInfo.setText(ct.getStartTime() + "-" + ct.getEndTime());
					}

				} else if (data instanceof NightHelper) {
					NightHelper nh = (NightHelper) data;
					holder.magicName.setText(SystemUtil.getStringByName(getActivity(), nh.getName()));
					holder.switchBtn.setChecked(nh.getStatus() == 1 ? true : false);
					String devName = RoomManager.getInstance(getActivity()).searchDevice(nh.getPIRId()).getName();
					holder.magicInfo.setText(nh.getStartTime() + "-" + nh.getEndTime() + " " + devName);
				} else if (data instanceof ConstantHumidity) {
					ConstantHumidity ch = (ConstantHumidity) data;
					Room room = RoomManager.getInstance(getActivity()).getRoomById(ch.getRoomId());
					String name = room.getName();
					if (name.startsWith("ixdelor_"))
						name = SystemUtil.getStringByName(getActivity(), name);
					name += getString(R.string.humidistat) + ch.getHumidity() + "%";
					holder.magicName.setText(name);
					holder.switchBtn.setChecked(ch.getStatus() == 1 ? true : false);
					List<Device> envList = room.getDeviceByType(getActivity(), "ENVIRONMENT");
					// Humidity needs only an ENVIRONMENT device, so lack_device shows only when
					// the room has none.
					if (envList.size() == 0) {
						holder.magicInfo.setText(R.string.lack_device);
					} else {
						holder.magicInfo.setText(ch.getStartTime() + "-" + ch.getEndTime());
					}
				} else if(data instanceof SmartLockMagicHelper){
					SmartLockMagicHelper smartLockMagicHelper = (SmartLockMagicHelper)data;
					String name;
 					// Type 5 shows the unlock linkage label and every other type the security
 					// label.
 					if(smartLockMagicHelper.getType() == 5){
 						name = getResources().getString(R.string.magic_smartlock_unlock_linkage);
 					}else {
 						name = getResources().getString(R.string.magic_smartlock_security_linkage);
					}
					
					holder.magicName.setText(name);
					holder.switchBtn.setChecked(smartLockMagicHelper.getStatus() == 1 ? true : false);
					// An unknown lock device leaves the lock name empty rather than hiding the
					// row.
					Device device =RoomManager.getInstance(getActivity()).searchDevice(smartLockMagicHelper.getSmartLockId());
					String lockName="";
					if(device!=null){
						lockName = device.getName();
					}
					holder.magicInfo.setText(smartLockMagicHelper.getStartTime() + "-" + smartLockMagicHelper.getEndTime()+"  "+lockName);
				} else if(data instanceof PirLinkageHelper){
					PirLinkageHelper pir = (PirLinkageHelper)data;
					// A helper with no name gets the resource key magic_pir_linkage, which
					// getStringByName turns into the shown text.
					if (pir.getName() == null)
						pir.setName("magic_pir_linkage");
					holder.magicName.setText(SystemUtil.getStringByName(getActivity(), pir.getName()));
					holder.switchBtn.setChecked(pir.getStatus() == 1 ? true : false);
					
					String comeName = MagicListFragment.getSceneNameById(getActivity(), pir.getHaveBodySceneId());
					String leaveName = MagicListFragment.getSceneNameById(getActivity(), pir.getNoBodySceneId());
					Device pirDevice = RoomManager.getInstance(getActivity()).searchDevice(pir.getPIRId());
					// The info line, holding device name, time range and come and leave scene
					// names, is set only when the PIR device is known.
					if (pirDevice != null) {
						holder.magicInfo.setText(pirDevice.getName() + "(" + pir.getStartTime() + "-" + pir.getEndTime()
								+ " " + getString(R.string.magic_pir_linkage_come) + ":" + comeName + ","
								+ getString(R.string.magic_pir_linkage_leave) + ":" + leaveName + ")");
					}	
				}
				view = convertView;
			}
			return view;
		}

		/**
		 * Hides the menu of the previously opened row before remembering this one.
		 */
		@Override
		public void onShowMenu(MenuHorizontalScrollView view) {
			if (preScrollView != null && preScrollView != view) {
				preScrollView.hideMenu();
			}
			preScrollView = view;
		}

	}

	/**
	 * Skips the runnable when the fragment has no activity, so late network callbacks after
	 * detaching do nothing.
	 */
	private void runOnUIThread(Runnable run) {
		Activity a = this.getActivity();
		if (a != null) {
			a.runOnUiThread(run);
		}
	}

	@Override
	public void didAddScene(Scene scene) {
	}

	@Override
	public void didUpdateScene(Scene scene) {
	}

	/**
	 * Removes timers that point at the removed scene from mMagicList only; mSceneTimerList still
	 * holds them. Locks the same monitor as the scene timer merge.
	 */
	@Override
	public void didRemoveScene(Scene scene) {
		synchronized (mMagicList) {
			for (BaseModel baseModel : mMagicList) {
				if (baseModel instanceof SceneTimer) {
					SceneTimer st = (SceneTimer) baseModel;
					if (st.getSceneId() == scene.getId()) {
						mMagicList.remove(baseModel);
					}
				}
			}
		}
		Activity a = getActivity();
		if (a != null) {
			a.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void didAddSceneAction(Scene scene, SceneAction sceneAction) {
	}

	@Override
	public void didRemoveSceneAction(Scene scene, SceneAction sceneAction) {
	}

	/**
	 * A null list is ignored and an empty one clears every lock helper. A non-empty one replaces
	 * both lists, then queries the server for types 5 and 6 with the address of every SMART_LOCK
	 * device, deduplicated; both answers come back through lockLinkageMagicResultFormHttp.
	 */
	@Override
	public void getlockLinkageHelperListResultFormDB(List<SmartLockMagicHelper> smartLockMagicHelpers) {
		if (smartLockMagicHelpers != null && smartLockMagicHelpers.size() == 0) {
			removeData(SmartLockMagicHelper.class);
			if (mSmartLockMagicHelperList.size() > 0)
				mSmartLockMagicHelperList.clear();
			mAdapter.notifyDataSetChanged();
		} else if (smartLockMagicHelpers != null && smartLockMagicHelpers.size() > 0) {
			if (mSmartLockMagicHelperList.size() > 0)
				mSmartLockMagicHelperList.clear();
			mSmartLockMagicHelperList.addAll(smartLockMagicHelpers);
			addData(smartLockMagicHelpers, SmartLockMagicHelper.class);

			List<String> macs = new ArrayList<String>();
			List<Device> smartLockList = RoomManager.getInstance(getActivity()).getDeviceByType("SMART_LOCK");
			for (Device smartLock : smartLockList) {
				String mac = smartLock.getAddr();
				if (!macs.contains(mac)) {
					macs.add(mac);
				}
			}

			if (macs.size() > 0) {
				String[] params = new String[macs.size()];
				// Both calls share the same address array; one asks for type 5 linkages and the
				// other for type 6.
				smartLockLinkageMagicControl.queryLockLinkageMagicListFormHttp(macs.toArray(params), 5, true, false);
				smartLockLinkageMagicControl.queryLockLinkageMagicListFormHttp(macs.toArray(params), 6, true, false);
			}
		}
	}

	@Override
	public void getlockLinkageHelperItemListResultFormDB(
			List<SmartLockMagicHelperItem> smartLockMagicHelperItems) {
	}
	
	/**
	 * 收到设备事件后重新加载Magic列表
	 * @param device
	 */
	public void onEventMainThread(Device device){
		// EventBus calls onEventMainThread methods on the main thread, so loadData starts there;
		// any Device event reloads every list.
		GLog.i(TAG, "-----recieve------" + device.getDevicetype());
		if(device != null){
			loadData();
		}
	}
	
	/**
	 * The request code is not checked: any activity that returns RESULT_ADD or RESULT_UPDATE makes
	 * every list reload.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_ADD || resultCode == RESULT_UPDATE) {
			loadData();
		}

	}
}
