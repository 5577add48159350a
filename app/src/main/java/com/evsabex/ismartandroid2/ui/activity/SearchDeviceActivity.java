/*
 * Shows a searching screen with three spinning gear images while the current room's gateway is
 * asked to report nearby devices, and lists the ones not already known. onCreate looks up the
 * room's gateway, builds an IDevice for it, registers this activity as its listener and starts the
 * query; onDestroy stops the query on that same object. Results arrive in onSuccess, are filtered
 * by MAC against the list and RoomManager, and are shown by MyAdapter. Tapping a row opens a setup
 * screen chosen by device type, and a RESULT_OK reply removes that row.
 */
package com.evsabex.ismartandroid2.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.Gateway;
import com.ixdelor.ismartandroid2.device.GatewayLock;
import com.ixdelor.ismartandroid2.device.IDevice;
import com.ixdelor.ismartandroid2.device.OutletGateway;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.response.GatewayResponse;
import com.ixdelor.ismartandroid2.response.GatewayResponse.FoundDevice;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.ImageUtil;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.ui.settings.AddCurtainProductDevicesActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own back-button listener, list row listener and gateway response listener, so query
 * results come straight into onSuccess.
 */
public class SearchDeviceActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, DeviceListener<GatewayResponse> {
    // 0. 先从当前房间得到网关信息，在指令对接网关的时候需用到这些参数。
    // 1. 构建可以发现附近多余设备的设备。
    // 2. 启动设备的查询方法。
    // 3. 向网关发送查找新设备的指令
    // 4. 发现新设备后，根据设备的类型发现配置设备
    private static final String TAG = "SearchDeviceActivity";

    /**
     * Found devices, unique by deviceMac. onSuccess only appends and onActivityResult removes by
     * index, so a row's position is its index here.
     */
    private List<FoundDevice> listData;
    private MyAdapter adapter;

    /**
     * Device record of the current room's gateway. DeviceFactory builds the queried device from it
     * and its address.
     */
    private Device mGateway;
    private ImageView gear1,gear2,gear3;

    /**
     * Kept so onDestroy can stop the query started on this exact object. It stays null when
     * onCreate finishes early, which is why onDestroy checks it.
     */
    private IDevice device;

    private int outletGatewayEnterDeviceFindModelSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device);

        gear1 = (ImageView) findViewById(R.id.grar1);
        gear2 = (ImageView) findViewById(R.id.gear2);
        gear3 = (ImageView) findViewById(R.id.gear3);
        // Gear 1 turns 0 to -360 degrees (counter-clockwise) about its own centre, while gears 2
        // and 3 turn clockwise. Each turn takes 4000 ms, and 10000 repeats give roughly 40,000
        // seconds of spinning.
        RotateAnimation rotateAnim1 = new RotateAnimation(
                0.0f,
                -360.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim1.setRepeatCount(10000);//重复旋转
        rotateAnim1.setDuration(4000);//设置动画持续时间
        rotateAnim1.setInterpolator(new LinearInterpolator());
        // Holds the last rotation frame instead of snapping back if the repeats ever run out.
        rotateAnim1.setFillAfter(true);
        gear1.setAnimation(rotateAnim1);
        RotateAnimation rotateAnim2 = new RotateAnimation(
                0.0f,
                360.0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0.5f, TranslateAnimation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnim2.setRepeatCount(10000);//重复旋转
        rotateAnim2.setDuration(4000);//设置动画持续时间
        rotateAnim2.setInterpolator(new LinearInterpolator());
        rotateAnim2.setFillAfter(true);
        gear2.setAnimation(rotateAnim2);
        RotateAnimation rotateAnim3 = new RotateAnimation(
                0.0f,
                360.0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0.5f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnim3.setRepeatCount(10000);//重复旋转
        rotateAnim3.setDuration(4000);//设置动画持续时间
        rotateAnim3.setInterpolator(new LinearInterpolator());
        rotateAnim3.setFillAfter(true);
        gear3.setAnimation(rotateAnim3);
        ImageButton backBtn = (ImageButton) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        // With no gateway in the room, or no device record for it, the activity finishes before
        // the list or the query exist. Android then skips onResume and goes to onDestroy with
        // device still null.
        GatewayInfo gatewayInfo = iSmartApplication.getApp().getCurrentRoom().getGateway(this);
        if(gatewayInfo == null){
            finish();
            return;
        }
        mGateway = gatewayInfo.getDeviceInfo();
        if (mGateway == null) {
            finish();
            return;
        }
        listData = new ArrayList<FoundDevice>();
        ListView listView = (ListView) findViewById(R.id.devices);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The listener is attached before the query starts, so no early response is missed. A
        // device of none of the three checked types starts no query, and the screen just keeps
        // spinning.
        device = DeviceFactory.buildDevice(mGateway,
                mGateway.getAddr());
        device.setListener(this);
        if (device instanceof OutletGateway) {
            ((OutletGateway) device).startQueryDevice();
        }else if(device instanceof GatewayLock){
            ((GatewayLock) device).startQueryDevice();
        }else if (device instanceof Gateway) {
            ((Gateway) device).startQueryDevice();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the gears whenever the screen comes back, for example after a setup screen
        // returns. The animations were attached in onCreate, so getAnimation is not null here.
        gear1.getAnimation().start();
        gear2.getAnimation().start();
        gear3.getAnimation().start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 本Activity被销毁前，需要关闭查询设备的任务。
        if (device != null) {
            GLog.v(TAG, "关闭查询设备任务。。。");
            if (device instanceof OutletGateway) {
                ((OutletGateway) device).stopQueryDevice();
            }else if(device instanceof GatewayLock) {
                ((GatewayLock) device).stopQueryDevice();
            }else if(device instanceof Gateway){
                ((Gateway) device).stopQueryDevice();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
        }
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private static class SearchResultViewHolder {
        public ImageView image;
        public TextView roomName;
        public TextView deviceTypeString;
        public ImageView choosedImage;
    }

    /**
     * Reads listData directly, so every change to that list must be followed by
     * notifyDataSetChanged on the UI thread.
     */
    private class MyAdapter extends BaseAdapter {
        public int getCount() {
            return listData.size();
        }

        public FoundDevice getItem(int position) {
            return listData.get(position);
        }

        /**
         * Every row reports id 0, which is why onItemClick works from the position.
         */
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            SearchResultViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new SearchResultViewHolder();
                convertView = LayoutInflater.from(SearchDeviceActivity.this)
                        .inflate(R.layout.notifications_item,
                                null);
                viewHolder.image = (ImageView) convertView
                        .findViewById(R.id.image);
                viewHolder.roomName = (TextView) convertView
                        .findViewById(R.id.room_name);
                viewHolder.deviceTypeString = (TextView) convertView
                        .findViewById(R.id.text);
                viewHolder.choosedImage = (ImageView) convertView
                        .findViewById(R.id.status);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SearchResultViewHolder) convertView.getTag();
            }
            // The shared notifications_item layout is reused with its room name and status image
            // hidden, leaving only the icon and the type label.
            viewHolder.roomName.setVisibility(View.GONE);
            viewHolder.choosedImage.setVisibility(View.GONE);
            // The version is masked to its low 8 bits, so a value read as -1 is looked up as 255.
            // onItemClick derives the type the same way, so the row label and the chosen setup
            // screen agree.
            String deviceType = DeviceType.getDeviceType(
                    listData.get(position).deviceType,
                    listData.get(position).deviceVersion & 0xff);
            GLog.v(TAG, "deviceType:" + deviceType);
            viewHolder.image.setBackgroundResource(ImageUtil
                    .getDeviceIconByType(deviceType));
            viewHolder.deviceTypeString.setText(SystemUtil.getStringByName(
                    SearchDeviceActivity.this, deviceType));

            return convertView;
        }

    }

    /**
     * Builds a JSON descriptor for the tapped device and opens the setup screen for its type. position
     * is sent as "position" so onActivityResult can remove that row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String deviceType = null;
        FoundDevice d = adapter.getItem(position);
        deviceType = DeviceType.getDeviceType(d.deviceType,
                d.deviceVersion & 0xff);
        // The descriptor looks like {"org":"ismart","tp":"CURTAIN_ELEC","ad":<mac>,"ver":"1"}. It
        // goes into the bundle and again as a direct extra under the same key, and the second
        // write stores the same string.
        JSONObject barcode = new JSONObject();
        Intent intent = new Intent();
        try {
            barcode.put("org", "ismart");
            barcode.put("tp", deviceType);
            barcode.put("ad", d.deviceMac);
            barcode.put("ver", "1");
            Bundle bundle = new Bundle();
            GLog.i("olife", "---arg2=" + position);
            bundle.putInt("position", position);
            bundle.putString("barcode", barcode.toString());
            intent.putExtras(bundle);
            intent.putExtra("barcode", barcode.toString());
            intent.putExtra("deviceType", deviceType);
            // Door, window and PIR sensors go to the safety setup screen, and curtains and voice
            // scene boxes have their own screens. All eight wall switch variants share one screen,
            // so "SmartWallSwitch2s" opens SmartWallSwitchConfigActivity. Any other type falls
            // through to AddProductDeviceActivity.
            if ("DOOR".equals(deviceType) || "WINDOW".equals(deviceType) || "PIR_SENSOR".equals(deviceType)) {//红外人体和门磁
                intent.setClass(SearchDeviceActivity.this, AddSafeDeviceActivity.class);
            } else if ("CURTAIN_ELEC".equals(deviceType)) {
                intent.setClass(SearchDeviceActivity.this,
                        AddCurtainProductDevicesActivity.class);
            } else if ("VoiceScene".equals(deviceType)) {
                intent.setClass(SearchDeviceActivity.this,
                        AddVoiceSceneBoxActivity.class);
            } else if ("SmartWallSwitch1".equals(deviceType) || "SmartWallSwitch1s".equals(deviceType) ||
                    "SmartWallSwitch2".equals(deviceType) || "SmartWallSwitch2s".equals(deviceType) ||
                    "SmartWallSwitch3".equals(deviceType) || "SmartWallSwitch3s".equals(deviceType) ||
                    "SmartWallSwitch4".equals(deviceType) || "SmartWallSwitch4s".equals(deviceType)) {
                intent.setClass(SearchDeviceActivity.this,
                        SmartWallSwitchConfigActivity.class);
            } else {
                intent.setClass(SearchDeviceActivity.this,
                        AddProductDeviceActivity.class);
            }
            // Uses request code 0, but onActivityResult looks only at the result code.
            startActivityForResult(intent, 0);
        } catch (JSONException e) {
            // If building the descriptor fails, no setup screen is opened.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        GLog.i("olife", "---resultCode=" + resultCode);
        switch (resultCode) {
            case Activity.RESULT_OK:
                // The default of -1 means a result without a position removes nothing. Removing
                // shifts later rows up: when row 2 of 4 is configured, the former row 3 becomes
                // row 2.
                int position = data.getExtras().getInt("position", -1);
                if (position >= 0) {
                    listData.remove(position);
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Called on the SDK's thread, so it posts itself to the UI thread: listData and the adapter are
     * only touched there. Only function code 70 is handled; any other response is ignored.
     */
    @Override
    public void onSuccess(final GatewayResponse obj) {
        // Off the main thread, the call only queues itself and returns. The rerun on the main
        // thread passes this check and does the work.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSuccess(obj);
                }
            });
            return;
        }
        GLog.i(TAG, "新设备成功回调");
        if (Gateway.FIND_DEVICE == obj.getFunc()) {// 返回了发现的新设备
            List<FoundDevice> list = obj.getDeviceFoundList();
            boolean hasNew = false;
            GLog.i(TAG, "新设备数量：" + list.size());
            // A device is skipped if its MAC is already listed or RoomManager already stores it.
            // For a response [A, B, A], A and B are added, and the second A is skipped because the
            // first is now in listData. A later response that repeats A is skipped the same way.
            for (FoundDevice device : list) {
                // 排除旧数据MAC地址相同的数据，
                boolean alreadExist = false;
                for (FoundDevice alreadFoundDevice : listData) {
                    if (alreadFoundDevice.deviceMac.equals(device.deviceMac)) {
                        GLog.v(TAG, "返回的设备已经存在");
                        alreadExist = true;
                        break;
                    }
                }
                if (alreadExist) {
                    continue;
                }

                // 排除设备列表中已经有的设备
                if (RoomManager.getInstance(SearchDeviceActivity.this)
                        .searchDevice(device.deviceMac) != null) {
                    GLog.v(TAG, "返回的设备已经在数据库存在");
                    continue;
                }
                GLog.v(TAG, "添加设新设备:" + device.deviceMac + " type:"
                        + device.deviceType + " ver:" + device.deviceVersion);
                hasNew = true;
                listData.add(device);
            }
            // Redraws at most once per response, and only when something was added.
            if (hasNew) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Failures are ignored: the gears keep spinning and the list stays as it is.
     */
    @Override
    public void onFail(GatewayResponse obj) {
    }
}
