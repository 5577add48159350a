/*
 * Adds a device from a scanned product QR code. onCreate parses the "barcode" extra as JSON and
 * reads the org, tp, ad and ver keys. It rejects the code with a toast when a key is missing, ver
 * is not numeric or org is not "ismart". It also shows a toast when the address is already
 * registered. For a valid code it fixes the type spinner, fills the room combo box, and shows
 * extra name rows for multi-gang wall switches or one air-conditioner row for an IR plug. Save
 * then checks the names and adds the Device to the chosen room. The callback opens MainActivity,
 * returns RESULT_OK to the caller, or opens the room sensor configuration.
 */
package com.evsabex.ismartandroid2.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.utils.Constant;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.MainActivity;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.adapter.SpinnerListData;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.ui.settings.AddIRDeviceActivity;
import com.evsabex.ismartandroid2.ui.widge.ComboBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddProductDeviceActivity extends Activity {
    private iSmartApplication isapp;
    private EditText et;
    private EditText et2;
    private EditText et3;
    private EditText et4;
    /**
     * Rows for the second, third and fourth names. The first deviceTypeNum of them are made
     * visible, starting at index 0.
     */
    private LinearLayout[] lins = new LinearLayout[3];
    private List<Map<String, String>> comboMaps;
    /**
     * A room id, not a combo index. It starts as the current room's id and changes when another
     * room is picked.
     */
    public int selectedRooms;
    public String org, selectedDeviceTypeName, selectedDeviceType, devicetype, moteaddr;
    public int version;
    /**
     * The number of extra switch names (0 to 3) from checkDeviceTypeNum. Save reads it to decide
     * which fields to check and join.
     */
    private int deviceTypeNum = 0;
    /**
     * -1 means the intent had no "position" extra: a successful save then opens MainActivity. Any
     * other value sends RESULT_OK back to the caller instead.
     */
    private int position = -1;
    /**
     * Set only for IRMOTE_PLUG. Save replaces it with the edited name, and the second add uses it
     * together with airAddress.
     */
    private String airName;
    private String airAddress;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_products);
        isapp = (iSmartApplication) getApplication();
        lins[0] = (LinearLayout) findViewById(R.id.lin_2);
        lins[1] = (LinearLayout) findViewById(R.id.lin_3);
        lins[2] = (LinearLayout) findViewById(R.id.lin_4);
        et = (EditText) findViewById(R.id.device_name_edit);
        et2 = (EditText) findViewById(R.id.device_name_edit_2);
        et3 = (EditText) findViewById(R.id.device_name_edit_3);
        et4 = (EditText) findViewById(R.id.device_name_edit_4);
        // One filter array is shared by all four name fields, so each is capped by
        // NameLengthFilter with a limit of 24.
        InputFilter[] filters = {new AddIRDeviceActivity.NameLengthFilter(24)};
        et.setFilters(filters);
        et2.setFilters(filters);
        et3.setFilters(filters);
        et4.setFilters(filters);
        ImageButton backbtn = (ImageButton) findViewById(R.id.backBtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Button savebtn = (Button) findViewById(R.id.editBtn);
        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Save();
            }
        });

        Bundle bundle = this.getIntent().getExtras();
        String barcode = bundle.getString("barcode");
        GLog.v("LZP", "barcode" + barcode);
        // The barcode string is a JSON object: "org", "tp" (device type), "ad" (device address)
        // and "ver". The parsed object is cast to a string map.
        Map<String, String> barcodeContent = (Map) JSON.parse(barcode);
        org = barcodeContent.get("org");
        devicetype = barcodeContent.get("tp");
        selectedDeviceType = devicetype;
        GLog.d("sky", "device Type:" + devicetype);
        moteaddr = barcodeContent.get("ad");
        position = bundle.getInt("position", -1);
        // The address is looked up across all rooms through RoomManager, not only the current
        // room.
        if (isDeviceExist(moteaddr)) {
            Toast.makeText(this, R.string.zq_exits_device, Toast.LENGTH_LONG).show();
            finish();
        }

        String ver = barcodeContent.get("ver");
        if (org == null || devicetype == null || selectedDeviceType == null || moteaddr == null || ver == null) {
            Toast.makeText(this, R.string.zq_not_a_product_of_qr_code, Toast.LENGTH_LONG).show();
            finish();
        } else {
            try {
                // ver must be a plain integer. For example, "2" parses, while "v2" goes to the
                // catch block, which shows a toast and finishes.
                version = Integer.parseInt(ver);
            } catch (NumberFormatException e) {
                Toast.makeText(this, R.string.zq_not_a_product_of_qr_code, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // The QR version is passed through DeviceType.getDeviceVersion together with the type,
            // and the mapped value is stored in version.
            version = DeviceType.getDeviceVersion(selectedDeviceType, version);
            if (!org.equals("ismart")) {
                Toast.makeText(this, R.string.zq_not_a_product_of_qr_code, Toast.LENGTH_LONG).show();
                finish();
            } else {
                BindDeviceTypeSpinner(devicetype);
                BindRoomsSpinner();
                deviceTypeNum = checkDeviceTypeNum(devicetype);
                // Example: WallSwitch3 gives 2, so lins[0] and lins[1] are shown and et and et2
                // get the Next action. et3 is the last visible field and keeps the default action.
                if (deviceTypeNum > 0) {
                    et.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    for (int i = 0; i < deviceTypeNum; i++) {
                        lins[i].setVisibility(View.VISIBLE);
                    }
                    ((TextView) findViewById(R.id.add_name_1)).setText(R.string.zq_add_name_1);
                }
                if (deviceTypeNum > 1) {
                    et2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
                if (deviceTypeNum > 2) {
                    et3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
                // An IR plug is not a wall switch (deviceTypeNum is 0), so it reuses the first
                // extra row (et2) to name the air conditioner that Save creates with it.
                if ("IRMOTE_PLUG".equals(devicetype)) {
                    lins[0].setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.add_name_2)).setText(R.string.add_name_for_air);
                    // The air conditioner gets the next free suffix. With no KT devices, count is
                    // 0: the name is the plain "air" string and the address is "IR-KT-0". If the
                    // last KT address is "IR-KT-2", count is 3, giving "air3" and "IR-KT-3".
                    int count = getIRAddress("KT");
                    GLog.v("AddProductDeviceActivity", "添加空调 count:" + count);
                    if (count == 0) {
                        airName = getResources().getString(R.string.air);
                    } else {
                        airName = getResources().getString(R.string.air) + count;
                    }
                    et2.setText(airName);
                    airAddress = "IR-KT-" + count;
                }
            }
        }
    }

    /**
     * Returns how many names beyond the first a wall switch needs: 1 to 4 gangs give 0 to 3. The
     * "s" and SmartWallSwitch variants match their plain form, and any other type gives 0.
     */
    private int checkDeviceTypeNum(String deviceType) {
        int type = 0;
        deviceType = deviceType.replace("SmartWallSwitch", "WallSwitch");
        if ("WallSwitch1".equals(deviceType) || "WallSwitch1s".equals(deviceType)) {
            type = 0;
        } else if ("WallSwitch2".equals(deviceType) || "WallSwitch2s".equals(deviceType)) {
            type = 1;
        } else if ("WallSwitch3".equals(deviceType) || "WallSwitch3s".equals(deviceType)) {
            type = 2;
        } else if ("WallSwitch4".equals(deviceType) || "WallSwitch4s".equals(deviceType)) {
            type = 3;
        }
        return type;
    }

    private boolean isDeviceExist(String address) {
        // Any match by address counts as existing, whatever room the device is in.
        Device box = RoomManager.getInstance(isapp).searchDevice(address);
        if (box != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when RoomManager rejects the name. As a side effect it clears the given field
     * so the user has to type a new name.
     */
    private boolean isDeviceNameTaken(String name, EditText et) {
        boolean isExist = false;
        boolean isPass = RoomManager.getInstance(isapp).checkDeviceName(name, 0);
        if (!isPass) {
            et.setText("");
            isExist = true;
        }
        return isExist;
    }

    /**
     * A room whose name contains "ixdelor_" is shown by string resource lookup. The current room is
     * preselected and becomes selectedRooms until another is picked.
     */
    private void BindRoomsSpinner() {
        ComboBox comboBox = (ComboBox) findViewById(R.id.comboBox);
        comboMaps = new ArrayList<Map<String, String>>();
        List<Room> list = RoomManager.getInstance(this).getRooms();
        for (int i = 0; i < list.size(); i++) {
            Room room = list.get(i);
            Map<String, String> map = room.getModelMap();
            String roomName = room.getName();
            if (roomName.contains("ixdelor_")) {
                map.put("name", SystemUtil.getStringByName(isapp, roomName));
            }
            comboMaps.add(map);
        }
        // If the current room's id is not in the list, getRoomIndex falls back to index 0.
        int index = getRoomIndex(comboMaps, isapp.getCurrentRoom().getId());
        selectedRooms = isapp.getCurrentRoom().getId();
        comboBox.setContents(comboMaps, index);
        comboBox.setItemClickListener(new ComboBox.listItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The combo maps keep the room id as a string, which is parsed back to int here.
                selectedRooms = Integer.parseInt(comboMaps.get(position).get("id"));
            }
        });
    }

    /**
     * Scans in order and returns the first index whose "id" equals the given id. It returns 0 when
     * nothing matches or the list is empty. Each "id" must be a numeric string for
     * Integer.parseInt.
     */
    public static int getRoomIndex(List<Map<String, String>> maps, int id) {
        int index = 0;
        for (int i = 0; i < maps.size(); i++) {
            Map<String, String> map = maps.get(i);
            int rId = Integer.parseInt(map.get("id"));
            if (rId == id) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void BindDeviceTypeSpinner(String irdevicetype) {
        TextView textTitle = (TextView) findViewById(R.id.title);
        Spinner s = (Spinner) findViewById(R.id.device_type_spinner);
        List<SpinnerListData> dicts = SpinnerListData.getDeviceTypes(getApplicationContext());
        ArrayAdapter<SpinnerListData> adapter = new ArrayAdapter<SpinnerListData>(this, android.R.layout.simple_spinner_item, dicts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s.setAdapter(adapter);
        // The spinner is preset to the type from the QR code and then disabled, so the user cannot
        // change the type. The title reads "add" followed by that type's label.
        int selectPosition = SpinnerListData.getDataPosition(dicts, irdevicetype);
        textTitle.setText(getResources().getString(R.string.add) + String.valueOf(dicts.get(selectPosition)));
        s.setSelection(selectPosition, true);
        s.setClickable(false);
        s.setEnabled(false);
    }

    /**
     * Runs in two passes. First every visible field is checked for emptiness and format in field
     * order. Then each name is checked against existing devices while the stored name is built.
     * The first failure returns and leaves the screen open.
     */
    private void Save() {
        String editvalue = et.getText().toString();
        String editvalue2 = et2.getText().toString();
        String editvalue3 = et3.getText().toString();
        String editvalue4 = et4.getText().toString();
        // An empty first name shows the input_same_device toast. A name that
        // Constant.checkDeviceName rejects returns here without a toast.
        if (!editvalue.equals("")) {
            if (!Constant.checkDeviceName(isapp, editvalue)) {
                return;
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.input_same_device), Toast.LENGTH_SHORT).show();
            return;
        }

        // The IR plug's air conditioner name, as shown and maybe edited in the second-name field.
        final boolean irPlug = "IRMOTE_PLUG".equals(devicetype);
        // The IR plug's air-conditioner name in et2 is required too, even though deviceTypeNum is
        // 0 for that type.
        if (deviceTypeNum > 0 || irPlug) {
            if (editvalue2.equals("")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.input_same_device), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!Constant.checkDeviceName(isapp, editvalue2)) {
                return;
            }
        }
        if (deviceTypeNum > 1) {
            if (editvalue3.equals("")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.input_same_device), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!Constant.checkDeviceName(isapp, editvalue3)) {
                return;
            }
        }
        if (deviceTypeNum > 2) {
            if (editvalue4.equals("")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.input_same_device), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!Constant.checkDeviceName(isapp, editvalue4)) {
                return;
            }
        }

        // Switch names are joined with "&&" in field order. For example, WallSwitch2 with "Hall"
        // and "Porch" is stored as one device named "Hall&&Porch". Each part is checked on its own
        // against existing devices.
        boolean nameTaken = isDeviceNameTaken(editvalue, et);
        if (nameTaken) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.same_device), Toast.LENGTH_SHORT).show();
            return;
        }
        String name = editvalue;
        if (deviceTypeNum > 0) {
            nameTaken = isDeviceNameTaken(editvalue2, et2);
            if (nameTaken) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.same_device), Toast.LENGTH_SHORT).show();
                return;
            }
            name = name + "&&" + editvalue2;
        }
        if (deviceTypeNum > 1) {
            nameTaken = isDeviceNameTaken(editvalue3, et3);
            if (nameTaken) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.same_device), Toast.LENGTH_SHORT).show();
                return;
            }
            name = name + "&&" + editvalue3;
        }
        if (deviceTypeNum > 2) {
            nameTaken = isDeviceNameTaken(editvalue4, et4);
            if (nameTaken) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.same_device), Toast.LENGTH_SHORT).show();
                return;
            }
            name = name + "&&" + editvalue4;
        }
        // For an IR plug, the second field is not joined into the plug's name. It becomes airName
        // instead and must differ from the plug name.
        if (irPlug) {
            if (editvalue2.equals(editvalue) || isDeviceNameTaken(editvalue2, et2)) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.same_device), Toast.LENGTH_SHORT).show();
                return;
            }
            airName = editvalue2;
        }

        // IR remotes and environment sensors are limited to one of their kind in the room picked
        // in the combo box, which is the room the device is saved to.
        final Room room = RoomManager.getInstance(isapp).getRoomById(selectedRooms);
        // The IR remote types check the room for "IR_BOX" devices, and the sensor types below
        // check for "ENVIRONMENT" devices. A match stops the save.
        if (selectedDeviceType.equals("IRMOTE") || selectedDeviceType.equals("IRRFMOTE") || selectedDeviceType.equals("IRMOTE_V2") || "IRMOTE_PLUG".equals(selectedDeviceType)) {
            List<Device> deviceModels = room.getDeviceByType(isapp, "IR_BOX");
            if (deviceModels.size() > 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.current_room_exist_irmote), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (selectedDeviceType.equals("ENVSENSER") || selectedDeviceType.equals("ENVSENSER_V2") || selectedDeviceType.equals("SmartRoomSensor_v1")) {
            List<Device> deviceMaps = room.getDeviceByType(isapp, "ENVIRONMENT");
            if (deviceMaps.size() > 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.current_room_exist_enviroment), Toast.LENGTH_LONG).show();
                return;
            }
        }
        final Device deviceModel = new Device();
        deviceModel.setName(name);
        // devicetype is the category mapped from the QR type, while rctype keeps the raw QR type
        // string. ver is taken from getDeviceVersion with 0 rather than from the parsed version
        // field.
        deviceModel.setDevicetype(DeviceType.getDeviceType(selectedDeviceType));
        deviceModel.setRctype(selectedDeviceType);
        deviceModel.setVer(DeviceType.getDeviceVersion(selectedDeviceType, 0));
        deviceModel.setAddr(moteaddr);
        deviceModel.setSystemid("0");
        deviceModel.setVisible(1);
        // A failed save is reported with a toast and the screen stays open.
        room.addDevice(isapp, deviceModel, new DataModifyHandler<Device>() {

            @Override
            public void onResult(Device obj, Exception e) {
                if (e != null) {
                    saveFailed(e);
                    return;
                }
                // The air conditioner is added only after the plug's own add has reported no
                // error, inside its callback.
                if ("IRMOTE_PLUG".equals(selectedDeviceType)) {
                    // the IR plug also gets an air conditioner device
                    final Device deviceAir = new Device();
                    deviceAir.setName(airName);
                    deviceAir.setDevicetype(DeviceType.DEVICE_AIRCOND);
                    deviceAir.setRctype("KT");
                    deviceAir.setVer(1);
                    // The address keeps the "IR-KT-n" form that getIRAddress splits on "-" to find
                    // the next number.
                    deviceAir.setAddr(airAddress);
                    deviceAir.setSystemid("0");
                    deviceAir.setVisible(1);
                    room.addDevice(isapp, deviceAir, new DataModifyHandler<Device>() {
                        @Override
                        public void onResult(Device obj, Exception e) {
                            if (e != null) {
                                saveFailed(e);
                                return;
                            }
                            // A launch without "position" returns to MainActivity, and CLEAR_TOP
                            // drops the activities above it. A launch with "position" hands the
                            // original intent back with RESULT_OK.
                            if (position == -1) {
                                Intent it = new Intent(AddProductDeviceActivity.this, MainActivity.class);
                                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(it);
                            } else {
                                AddProductDeviceActivity.this.setResult(RESULT_OK, getIntent());
                                AddProductDeviceActivity.this.finish();
                            }
                            AddProductDeviceActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),
                                            getResources().getString(R.string.device_success), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                } else if ("SmartRoomSensor_v1".equals(selectedDeviceType)) {
                    // The saved Device goes to the configuration screen as the "deviceinfo" extra.
                    // When that screen returns, onActivityResult finishes this one.
                    Intent it = new Intent(AddProductDeviceActivity.this, SmartRoomSenorConfigActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("deviceinfo", obj);
                    it.putExtras(bundle);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(it, 0);
                } else {
                    if (position == -1) {
                        Intent it = new Intent(AddProductDeviceActivity.this, MainActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);
                    } else {
                        AddProductDeviceActivity.this.setResult(RESULT_OK, getIntent());
                        AddProductDeviceActivity.this.finish();
                    }
                    AddProductDeviceActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.device_success), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Called from the add callback, off the UI thread; SystemUtil.toast posts to the UI thread.
     */
    private void saveFailed(Exception e) {
        GLog.i("AddProductDeviceActivity", "save failed: " + e);
        SystemUtil.toast(this, R.string.save_failed, Toast.LENGTH_SHORT);
    }

    /**
     * Whatever the request or result code, this screen reports RESULT_OK to its own caller and
     * closes.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * Takes the last device of the given type in the order RoomManager returns them, splits its
     * address on "-" and parses the final part. For example, "IR-KT-4" gives 5, and an empty list
     * gives 0.
     */
    private int getIRAddress(String devicetype) {
        int count = 0;
        List<Device> irdevices = RoomManager.getInstance(isapp).getDeviceByType(devicetype);
        if (irdevices.size() == 0) {
            count = 0;
        } else {
            String lastAddress = irdevices.get(irdevices.size() - 1).getAddr();
            String[] part = lastAddress.split("-");
            int num = Integer.parseInt(part[part.length - 1]);
            count = num + 1;
        }
        return count;
    }
}
