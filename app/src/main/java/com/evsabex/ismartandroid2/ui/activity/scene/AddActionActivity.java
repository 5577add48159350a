/*
 * Shows every room's devices as a grid of tappable tiles, so the user can pick one to add as an
 * action to the scene passed in the intent. onCreate reads the scene title and the Scene object,
 * loads the rooms and calls initView. For each room, initView builds a tile list with
 * getDevicesData, binds it to a grid through DeviceListAdapter and keeps it in listAllItem at the
 * room's index. addSwitchView splits multi-gang switches into one tile per named gang. A tap in
 * onItemClick maps the grid back to its room, copies the chosen device with its gang number and
 * opens AddActionDialog with the scene and the device.
 */
package com.evsabex.ismartandroid2.ui.activity.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.utils.Constant;
import com.ixdelor.ismartandroid2.utils.ImageUtil;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.ui.widge.laGridView;

import java.util.ArrayList;
import java.util.List;

public class AddActionActivity extends Activity implements AdapterView.OnItemClickListener {
    iSmartApplication isapp;

    private List<Room> mRooms = new ArrayList<Room>();
    private TextView tipLy;
    private LinearLayout containLy;
    /**
     * Scene title from the "title" extra; it is passed on unchanged as "scene" when an action is
     * picked.
     */
    private String sceneStr;
    private Scene mScene;
    /**
     * Grids and tile lists are added in the same room order, so index i in listgrids, index i in
     * listAllItem and grid id i + 200 all refer to mRooms.get(i).
     */
    private List<laGridView> listgrids = new ArrayList<laGridView>();
    private List<List<DeviceStatus>> listAllItem = new ArrayList<List<DeviceStatus>>();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_action_layout);

        isapp = (iSmartApplication) getApplication();
        TextView titleView = (TextView) findViewById(R.id.mainTitle);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.sceneStr = bundle.getString("title");
            mScene = (Scene) bundle.getSerializable("sceneInfo");
            String titleString = sceneStr;
            // Names containing "ixdelor_" are string resource names, so they are looked up to get
            // the displayed text.
            if (titleString.contains("ixdelor_")) {
                titleString = SystemUtil.getStringByName(isapp, titleString);
            }

            titleView.setText(titleString);
        }


        // Rooms must be loaded before initView, which builds one grid for each entry of this list.
        mRooms = RoomManager.getInstance(this).getRooms();

        initView();
    }



    /**
     * Builds one room's tiles in a fixed order, and that order is the grid order: the first
     * security device, then lights, switches, ceiling lamps, gateway locks and plugs, smart locks,
     * IR devices other than DEVICE_CUSTOM, and curtains. Switch types are expanded by
     * addSwitchView. Every other device becomes a single tile with gang 0 and a null sub-name, so
     * the adapter falls back to the device name.
     */
    private List<DeviceStatus> getDevicesData(Room room) {
        List<Device> devices = new ArrayList<>();

        List<Device> security = room.getDeviceByType(this, "SECURITY");
        if (security.size() > 0) {
            Device safe = security.get(0);
            // Only the first security device is used. Its id is set to -1 and its type forced to
            // DEVICE_SECURITY so the check in the loop below recognises it; these setters change
            // the Device object the room returned.
            safe.setId(-1);
            safe.setDevicetype(DeviceType.DEVICE_SECURITY);
            devices.add(safe);
        }
        devices.addAll(room.getDeviceByType(this, "LIGHT"));
        devices.addAll(room.getDeviceByType(this, "SWITCH"));
        devices.addAll(room.getDeviceByType(this, "CELLING_LAMP"));
        devices.addAll(room.getDeviceByType(this, "SINGLE_CELLING_LAMP"));
        devices.addAll(room.getDeviceByType(this, "GATEWAY_LOCK"));
        devices.addAll(room.getDeviceByType(this, "GATEWAY_PLUG"));
        devices.addAll(room.getDeviceByType(this, "SMART_LOCK"));

        List<Device> irList = room.getDeviceByType(this, "IR");
        for (Device d : irList) {
            if (d.getDevicetype() != DeviceType.DEVICE_CUSTOM) {
                devices.add(d);
            }
        }

        devices.addAll(room.getDeviceByType(this, "CURTAIN"));

        List<DeviceStatus> deviceStatus = new ArrayList<DeviceStatus>();
        DeviceStatus deviceOj;
        boolean hadLoadSafetyDevice = false;
        for (Device device : devices) {
            boolean result = addSwitchView(deviceStatus, device);
            if (!result) {
                // only one security entry is shown per room
                if (DeviceType.DEVICE_SECURITY == device.getDevicetype()) {
                    if (hadLoadSafetyDevice) {
                        continue;
                    }
                    hadLoadSafetyDevice = true;
                    // The name is replaced on the Device object itself, so the tile shows the
                    // localised security label instead of the stored name.
                    device.setName(getResources().getString(R.string.smart_security));//引用资源文件
                }

                deviceOj = new DeviceStatus(0, device,null);
                deviceStatus.add(deviceOj);
            }
        }

        return deviceStatus;
    }

    /**
     * Returns true for the one- to four-gang switch types even when no tile is added, so the
     * caller never adds such a device as a plain tile. The device name holds one sub-name per
     * gang, joined by "&&", and a gang whose sub-name is a single space gets no tile. Example: a
     * two-gang switch named "Hall&&Porch" yields tiles (0, "Hall") and (1, "Porch"); named "Hall&&
     * " it yields only (0, "Hall").
     */
    private boolean addSwitchView(List<DeviceStatus> deviceStatus, Device selectDevice) {
        boolean result = false;
        int size = 0;
        switch (selectDevice.getDevicetype()) {
            case DeviceType.DEVICE_SWITCH_ONES:
            case DeviceType.DEVICE_SWITCH_ONE:
                result = true;
                size = 1;
                break;
            case DeviceType.DEVICE_SWITCH_TWOS:
            case DeviceType.DEVICE_SWITCH_TWO:
                result = true;
                size = 2;
                break;
            case DeviceType.DEVICE_SWITCH_THREES:
            case DeviceType.DEVICE_SWITCH_THREE:
                result = true;
                size = 3;
                break;
            case DeviceType.DEVICE_SWITCH_FOURS:
            case DeviceType.DEVICE_SWITCH_FOUR:
                result = true;
                size = 4;
                break;

            default:
                break;
        }
        if (result) {
            DeviceStatus deviceOj;
            String name = selectDevice.getName();
            String[] names = name.split("&&");
            for (int i = 0; i < size; i++) {
                if (!names[i].equals(" ")) {//子名称不为空时才展示出来
                    deviceOj = new DeviceStatus(i, selectDevice, names[i]);
                    // switchNum on the shared Device ends at the last shown gang, so each tile
                    // keeps its own gang in its DeviceStatus, and onItemClick copies it from
                    // there.
                    selectDevice.switchNum = i;
                    deviceStatus.add(deviceOj);
                }
            }
        }

        return result;
    }

    /**
     * Adds a title and a grid to the content view for each room, in room order. A room with no
     * tiles still gets an empty grid and a hidden title, which keeps grid ids and listAllItem
     * indices aligned with mRooms. deviceSize counts the rooms with at least one tile and chooses
     * which hint text is shown.
     */
    private void initView() {

        containLy = (LinearLayout) findViewById(R.id.ContentView);
        tipLy = (TextView)findViewById(R.id.tip_ly);

        int deviceSize = 0;

        ImageButton backBtn = (ImageButton) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(10);
                finish();
            }
        });

        for (int i = 0; i < mRooms.size(); i++) {
            Room room = mRooms.get(i);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridlayout = inflater.inflate(R.layout.grid, null);
            laGridView gridview = (laGridView) gridlayout.findViewById(R.id.gridview);
            gridview.setBackgroundColor(Color.WHITE);
            // the id encodes the room index, read back in onItemClick
            gridview.setId(i + 200);
            listgrids.add(gridview);
            listgrids.get(i).setOnItemClickListener(this);



            List<DeviceStatus> devices = getDevicesData(room);
            if(devices.size()>0){
                deviceSize++;
            }
            DeviceListAdapter adapter = new DeviceListAdapter(this, devices);
            gridview.setAdapter(adapter);

            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            TextView title = new TextView(this);
            title.setBackgroundColor(getResources().getColor(R.color.background_color));
            title.setPadding(0, 10, 0, 0);
            title.setTextSize(17);
            String roomName = room.getName();
            if (roomName.contains("ixdelor_")) {
                roomName = SystemUtil.getStringByName(isapp, roomName);
            }
            title.setText("  " + roomName);
            if(devices.size()==0){
                title.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            containLy.addView(title, lp2);
            containLy.addView(gridview, lp1);

            // Stored at index i, matching the grid id i + 200 that onItemClick subtracts from.
            listAllItem.add(devices);
        }

        tipLy.setText(deviceSize==0?R.string.add_device_tip:R.string.add_action_tip);

    }

    /**
     * Example: a tap on the third tile of the grid with id 201 reads listAllItem.get(1).get(2),
     * the third tile of the second room. The Device is cloned and given the tile's gang number, so
     * the dialog learns which gang was picked without the shared Device changing. The uncloned
     * device is also sent under "DeviceMap".
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int gridViewIndex = adapterView.getId() - 200;
        List<DeviceStatus> lists = listAllItem.get(gridViewIndex);
        Device deviceInfo = null;
        try {
            DeviceStatus ds = lists.get(position);
            deviceInfo = (Device) ds.deviceMap.clone();
            deviceInfo.switchNum = ds.switchNum;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        int devicetype = deviceInfo.getDevicetype();
        Bundle bundle = new Bundle();
        bundle.putString("scene", sceneStr);
        bundle.putSerializable("deviceInfo", deviceInfo);
        bundle.putSerializable("sceneInfo", mScene);// 传入scene，取出后作为一个参数调用方法
        bundle.putSerializable("DeviceMap", lists.get(position).deviceMap);// 传入device，取出后作为一个参数调用方法

        // TV, IPTV, TV box, DVD, fan and air conditioner go through gotoActivity; every branch
        // starts AddActionDialog with the same bundle.
        if (devicetype == DeviceType.DEVICE_TV || devicetype == DeviceType.DEVICE_IPTV) {
            gotoActivity(bundle, Constant.tvTagStr);
        } else if (devicetype == DeviceType.DEVICE_TVBox) {
            gotoActivity(bundle, Constant.tvBoxTagStr);
        } else if (devicetype == DeviceType.DEVICE_DVD) {
            gotoActivity(bundle, Constant.dvdTagStr);
        } else if (devicetype == DeviceType.DEVICE_FAN) {
            gotoActivity(bundle, Constant.fanTagStr);
        } else if (devicetype == DeviceType.DEVICE_AIRCOND) {
            gotoActivity(bundle, Constant.airTagStr);
        } else {
            Intent intent = new Intent(AddActionActivity.this, AddActionDialog.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    private void gotoActivity(Bundle bundle, String[] TagStr) {

        Intent intent = new Intent(this, AddActionDialog.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * One grid tile: the device, the gang index it stands for (0 for devices that are not
     * switches) and that gang's sub-name, or null when the device's own name is shown. Several
     * tiles can share one Device.
     */
    public class DeviceStatus {
        private int switchNum = 0;
        private Device deviceMap;
        private String name;

        public DeviceStatus(int num, Device device, String name) {
            switchNum = num;
            deviceMap = device;
            this.name = name;
        }
    }

    /**
     * Binds one room's tiles to its grid. The position passed to onItemClick is an index into this
     * same list, which is read back from listAllItem.
     */
    public class DeviceListAdapter extends BaseAdapter {

        private Context context;
        private final List<DeviceStatus> devices;

        private TextView name;
        private ImageView img;
        private View deleteView;
        /**
         * When true, every tile shows its delete mark; setIsShowDelete redraws the grid to apply
         * it.
         */
        private boolean isShowDelete;

        public DeviceListAdapter(Context context, List<DeviceStatus> devices) {
            this.context = context;
            this.devices = devices;
        }

        public void setIsShowDelete(boolean isShowDelete) {
            this.isShowDelete = isShowDelete;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            View view = LayoutInflater.from(context).inflate(
                    R.layout.griditem_action, null);
            img = (ImageView) view
                    .findViewById(R.id.itemImage);
            name = (TextView) view
                    .findViewById(R.id.itemName);
            deleteView = view.findViewById(R.id.delete_markView);
            deleteView.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
            Device dev = (devices.get(position).deviceMap);
            // The gang index goes to the icon lookup along with the type and version, so the tiles
            // of one switch are looked up one gang at a time.
            int resId = ImageUtil.getDeviceIcon(dev.getDevicetype(), dev.getVer(), devices.get(position).switchNum, 0);

            img.setImageResource(resId);

            // Switch gangs show their sub-name; other tiles have a null name and show the device
            // name.
            name.setText(devices.get(position).name==null?dev.getName().toString():devices.get(position).name);
            return view;
        }
    }
}
