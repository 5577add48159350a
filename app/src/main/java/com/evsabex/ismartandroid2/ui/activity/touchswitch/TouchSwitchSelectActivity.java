/*
 * Builds two pick lists when the activity is created: a flat list of rooms, each followed by its
 * selectable devices, and the scene list from SceneManager. Each list sits in its own ListView,
 * and the two views are the pages of a ViewPager. Radio buttons and page swipes keep each other in
 * step. A tap on a device or scene row ends the activity with RESULT_OK and the extras "target",
 * "x" and "y", while a tap on a room header does nothing. Both lists are read once in onCreate and
 * are not reloaded while the screen is open.
 */
package com.evsabex.ismartandroid2.ui.activity.touchswitch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.BaseModel;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.ImageUtil;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker with two pages: rooms with their selectable devices, and scenes. It returns the chosen
 * target together with a screen position for it.
 */
public class TouchSwitchSelectActivity extends Activity implements AdapterView.OnItemClickListener {

    private static final String TAG = "TouchSwitchSelectActivity";

    /**
     * Both list views are built in code and become the two pager pages. onItemClick tells which
     * page was tapped by comparing its parent against these two fields.
     */
    private ListView mDeviceListView;
    private ListView mSceneListView;

    /**
     * Set in onCreate and used by both adapters, so it must exist before the first getView runs.
     */
    private LayoutInflater mInflater;

    /**
     * The two row types of the device page. getViewTypeCount returns 2 to match them.
     */
    private static final int ROW_ROOM = 0;
    private static final int ROW_DEVICE = 1;

    // 设备列表
    private List<BaseModel> mDevices = new ArrayList<BaseModel>();

    // 场景列表
    private List<Scene> mScenes;

    /**
     * checkedChangeListener reads mPager, and MyOnPageChangeListener reads the two radio buttons.
     * All of these are assigned in onCreate before either listener can fire.
     */
    private ViewPager mPager;
    private RadioButton radioDevice;
    private RadioButton radioScene;
    private RadioGroup radioGroup;
    /**
     * Address of the calling device, or empty when none is passed. The multi-way device with this
     * address is left out of the list.
     */
    private String addr = "";

    /**
     * radio_brightness selects page 0 (devices) and radio_color selects page 1 (scenes).
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
            case R.id.radio_color:
                mPager.setCurrentItem(1);
                break;
            case R.id.radio_brightness:
                mPager.setCurrentItem(0);
                break;

            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.touch_select);

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // getExtras returns null when the intent carries no extras. In that case addr keeps its
        // default "" and no multi-way device is left out by address.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.containsKey("addr")) {
                addr = bundle.getString("addr");
            }
        }

        GLog.i(TAG, "addr:" + addr);
        initTitle();
        mDeviceListView = new ListView(this);
        mSceneListView = new ListView(this);

        // Loaded before the adapters are set, because SceneAdapter and onItemClick both index
        // mScenes by row position.
        mScenes = SceneManager.getInstance(this).getScenes();

        // Filled before DeviceAdapter is attached, so the first layout already has every room and
        // device row.
        loadDevices();

        // Both lists send taps to this activity's onItemClick, which branches on the parent view.
        mDeviceListView.setAdapter(new DeviceAdapter());
        mDeviceListView.setOnItemClickListener(this);
        mSceneListView.setAdapter(new SceneAdapter());
        mSceneListView.setOnItemClickListener(this);

        mPager = (ViewPager) this.findViewById(R.id.viewpager);
        ArrayList<View> viewList = new ArrayList<View>();
        viewList.add(mDeviceListView);
        viewList.add(mSceneListView);
        // The page order fixes the indexes used elsewhere: devices at 0 and scenes at 1.
        // checkedChangeListener and onPageSelected rely on these numbers.
        mPager.setAdapter(new ViewPagerAdapter(viewList));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        radioGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        radioDevice = (RadioButton) findViewById(R.id.radio_brightness);
        radioScene = (RadioButton) findViewById(R.id.radio_color);

    }

    private void initTitle() {
        ((TextView) findViewById(R.id.title)).setText(R.string.please_choose_devices);
        findViewById(R.id.editBtn).setVisibility(View.GONE);
    }

    /**
     * Builds one flat list in which each room is followed by its devices, so rooms act as section
     * headers.
     */
    private void loadDevices() {
        // Clearing first means a repeated call rebuilds the list instead of appending duplicates.
        mDevices.clear();

        List<Room> listRoom = RoomManager.getInstance(this).getRooms();
        for (int i = 0; i < listRoom.size(); i++) {

            Room room = listRoom.get(i);

            List<Device> devicesData = room.getAllDevice(this);
            // The room header is added before its devices are filtered, so a room with no
            // selectable devices still shows its header with no rows under it.
            mDevices.add(room);

            for (Device device : devicesData) {
                // 设备类型
                int deviceType = device.getDevicetype();
                // 设备主类型
                int mainType = deviceType & 0xFF;
                // 排除不可选的设备类型

                if (mainType == 0x20 || mainType == 0x42 || deviceType == 0xF221 || deviceType == 0xf222
                        || deviceType == 0xf720 || deviceType == 0xf730 || deviceType == 0x50 || deviceType == 0xF620
                        || deviceType == 0x30 || deviceType == 0xf231 || deviceType == 0xf331 || deviceType == 0x33
                        || deviceType == 0x20 || deviceType == 0x45 || deviceType == 0 || deviceType == 0x70
                        || deviceType == DeviceType.DEVICE_WINDOW_SLIDING_DEV_V1 || deviceType == DeviceType.DEVICE_VOICE_SCENE_BOX
                        || deviceType == DeviceType.DEVICE_SMART_ROOM_SENSOR_V1) {
                    // mainType keeps only the low byte of the type. For example 0x1220 & 0xFF
                    // gives 0x20, so every type whose low byte is 0x20 or 0x42 is skipped, along
                    // with the listed full types.
                    continue;
                }
                // 多路设备按名称拆分为每一路，跳过当前设备本身
                if (deviceType == DeviceType.DEVICE_SWITCH_FOUR || deviceType == DeviceType.DEVICE_SWITCH_THREE
                        || deviceType == DeviceType.DEVICE_SWITCH_TWO || deviceType == DeviceType.DEVICE_SWITCH_FOURS
                        || deviceType == DeviceType.DEVICE_SWITCH_THREES || deviceType == DeviceType.DEVICE_SWITCH_TWOS) {
                    // The multi-way switch whose address matches the caller's addr is skipped
                    // whole, so none of its channels can be picked.
                    if (device.getAddr().equals(addr)) {
                        continue;
                    }

                    // One entry per channel name. For "A&& &&C" the split gives ["A", " ", "C"].
                    // The single-space name is skipped, and C keeps switchNum 2 because switchNum
                    // is the split index, not a running count.
                    String[] names = device.getName().split("&&");
                    for (int j = 0; j < names.length; j++) {
                        if (names[j].equals(" ")) {
                            continue;
                        }

                        try {
                            // Each channel gets its own clone so that name and switchNum differ
                            // per entry. If cloning throws, the trace is printed and only that
                            // channel is missing from the list.
                            Device item = (Device) device.clone();
                            item.setName(names[j]);
                            item.switchNum = j;
                            mDevices.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Skips the add below, so a multi-way switch appears only as its channels and
                    // never as the whole device.
                    continue;
                }
                mDevices.add(device);
            }
        }
    }

    public void back(View v) {
        finish();
    }

    /**
     * Taps on room headers return without a result. Otherwise the result carries "target", "x" as
     * the horizontal middle of the screen and "y" as the top edge of the tapped row on screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        Bundle b = new Bundle();

        if (parent == mDeviceListView) {
            GLog.i(TAG, "select device.");
            // Room headers and devices share one list, so the position maps straight into
            // mDevices, headers included.
            BaseModel baseModel = mDevices.get(position);
            if (baseModel instanceof Room) {
                // Returning before setResult leaves the picker open with nothing chosen.
                return;
            } else {
                Device device = (Device) baseModel;
                b.putSerializable("target", device);
            }
        } else if (parent == mSceneListView) {
            GLog.i(TAG, "select scene.");
            Scene scene = mScenes.get(position);
            b.putSerializable("target", scene);
        }

        int x = 0;
        int y = 0;
        int[] location = new int[2];
        // location[1] is the row view's top edge in screen coordinates, which becomes "y".
        view.getLocationOnScreen(location);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // x does not depend on the tapped row. For example, a display 1080 pixels wide gives x =
        // 540.
        x = dm.widthPixels / 2;
        y = location[1];

        b.putInt("x", x);
        b.putInt("y", y);

        data.putExtras(b);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Shared by both adapters. It is stored as the tag of each device or scene row view.
     */
    private class Holder {
        public ImageView img;
        public TextView txt;
    }

    private class SceneAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mScenes.size();
        }

        /**
         * getItem returns null and every ID is 0. Rows read mScenes directly.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Unlike DeviceAdapter, this inflates with no parent, so the layout attributes on
                // the item's root are not applied.
                convertView = mInflater.inflate(R.layout.list_item_simple, null);
                Holder holder = new Holder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.txt = (TextView) convertView.findViewById(R.id.txt);
                convertView.setTag(holder);
            }

            // The holder is read from the tag for new and recycled views alike, because a new view
            // has just had its tag set.
            Holder holder = (Holder) convertView.getTag();
            Scene scene = mScenes.get(position);
            // scene.getIcon() gives a name, which SystemUtil.getDrawableId turns into the drawable
            // shown.
            holder.img.setImageResource(SystemUtil.getDrawableId(scene.getIcon()));
            String sceneStr = scene.getName();
            // Names starting with "ixdelor_" are string-resource names and are shown as the
            // localized text. Room names are matched with contains instead.
            if (sceneStr.startsWith("ixdelor_")) {
                sceneStr = SystemUtil.getStringByName(TouchSwitchSelectActivity.this, sceneStr);
            }
            holder.txt.setText(sceneStr);

            return convertView;
        }
    }

    /**
     * Like SceneAdapter, it returns null from getItem and 0 from getItemId, and rows are read
     * straight from mDevices by position.
     */
    private class DeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDevices.size();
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
            BaseModel item = mDevices.get(position);
            return item instanceof Room ? ROW_ROOM : ROW_DEVICE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The type comes from the model's class: Room gives ROW_ROOM and anything else gives
            // ROW_DEVICE, which is then cast to Device.
            int viewType = getItemViewType(position);
            // ListView reuses a view only for a row of the same view type. So room rows need no
            // holder and are cast straight to TextView.
            if (convertView == null) {
                if (viewType == ROW_DEVICE) {
                    convertView = mInflater.inflate(R.layout.list_item_simple, parent, false);
                    Holder holder = new Holder();
                    holder.img = (ImageView) convertView.findViewById(R.id.img);
                    holder.txt = (TextView) convertView.findViewById(R.id.txt);
                    convertView.setTag(holder);
                } else {
                    convertView = mInflater.inflate(R.layout.box_list_item_div, parent, false);
                }
            }

            if (viewType == ROW_DEVICE) {
                Holder holder = (Holder) convertView.getTag();
                Device device = (Device) mDevices.get(position);
                // The icon is chosen from getRctype, not from the device type used for filtering
                // in loadDevices.
                holder.img.setImageResource(ImageUtil.getDeviceIconByType(device.getRctype()));
                holder.txt.setText(device.getName());
            } else {
                Room room = (Room) mDevices.get(position);
                String roomStr = room.getName();
                if (roomStr.contains("ixdelor_")) {
                    roomStr = SystemUtil.getStringByName(TouchSwitchSelectActivity.this, roomStr);
                }

                ((TextView) convertView).setText(roomStr);
            }

            return convertView;
        }
    }

    /**
     * Keeps the radio buttons in step with swipes. Checking a button fires checkedChangeListener,
     * which sets the same page again.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int index) {
            // Page 0 checks the device button and any other index checks the scene button, which
            // is enough for a pager with two pages.
            if (index == 0) {
                radioDevice.setChecked(true);
            } else {
                radioScene.setChecked(true);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
