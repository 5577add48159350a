/*
 * Turns a spoken or typed command into device commands: setMsg normalizes the text, and
 * selectDevice first blanks known device names (matchDevice), then room names and device-type
 * words (matchDeviceType), collecting the devices to control. Action and type words are found by
 * whole-string regex matches against tables chosen by language, and each selected device receives
 * every matched action through controlDevice. Each sent command is stored in deviceMap under the
 * sequence number its send returned, and the DeviceListener callbacks wait on that map to find the
 * device before building a VoiceControlResult for the listener. count tracks commands still
 * awaiting a callback, so isRunning reports whether replies are pending.
 */
package com.ixdelor.sdk.voicecontrol;

import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.IRemoteBase;
import com.ixdelor.ismartandroid2.device.SmartDevice;
import com.ixdelor.ismartandroid2.device.SmartLock;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.RoomInfo;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceCMD;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceSelecter implements DeviceListener<Status> {
    private static final String TAG = "DeviceSelecter";
    /**
     * Curtain part selectors sent as command data: 0 when both parts or neither are named, 1 for
     * the 布 part, 2 for the 纱 part.
     */
    private static final String STR_ZERO = "0";
    private static final String STR_ONE = "1";
    private static final String STR_TWO = "2";
    private VoiceControlAdapter mAdapter;
    /**
     * Value 1 lowercases the message and room names; the value is also passed to ActionSetting and
     * DeviceTypeSetting to pick their tables.
     */
    private int lan = 0;
    /**
     * -1 until set; matchDeviceType then takes the first room's id and keeps it.
     */
    private int mCurrentRoom = -1;
    /**
     * Working copy of the command; each matching step replaces what it recognised with a space so
     * later steps do not match it again.
     */
    private String mMsg;
    /** The command before matchDevice removes names and layer words; controlDevice reads it. */
    private String executeMsg;
    private boolean result = false;
    private VoiceControlListener mListener;
    /**
     * Matches a run of Chinese numeral characters so the run can be replaced by its Arabic value.
     */
    private Pattern pattern = Pattern.compile("([一二三四五六七八九壹贰叁肆伍陆柒捌玖十百千拾佰仟万亿○Ｏ零]+)");

    /**
     * The padding spaces let matchDevice read the character after a name that ends the command
     * without running past the end. Device and room names get the same numeral conversion through
     * convertNum, so both sides compare in Arabic digits.
     */
    public void setMsg(String msg) {
        mMsg = " " + msg + " ";
        Matcher m = pattern.matcher(mMsg);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, String.valueOf(VoiceUtil.cnNumericToArabic(m.group(1), false)));
        }
        mMsg = m.appendTail(sb).toString();
        GLog.i(TAG, "数字转换后：" + mMsg);
        // Lowercasing comes after numeral conversion; matchDeviceType lowercases room names the
        // same way.
        if (lan == 1) {
            mMsg = mMsg.toLowerCase();
        }
    }

    /**
     * Commands sent and not yet answered: raised in controlDevice, lowered on its early exits and
     * in each callback, updated under the lock on this.
     */
    private int count = 0;
    /**
     * Sequence number returned by a send, mapped to the device it was sent to; its monitor guards
     * it and wakes callbacks waiting for a seq.
     */
    private Map<Integer, DeviceInfo> deviceMap = new HashMap<Integer, DeviceInfo>();

    /**
     * Call after setAdapter and setMsg. matchDevice must run first because it blanks device names
     * in mMsg, records executeMsg and fills actions and matchDevices, which matchDeviceType then
     * reads; true means controlDevice returned true for at least one device and action.
     */
    public boolean selectDevice() {
        matchDevices.clear();
        count = 0;
        result = false;
        result |= matchDevice();
        result |= matchDeviceType();
        return result;
    }

    /**
     * name holds the ActionSetting key that matched the message, cmd the command code it maps to.
     */
    public class MatchAction {
        String name;
        int cmd;
    }

    /**
     * Devices chosen for the current command: name matches from matchDevice, then type matches
     * from matchDeviceType; cleared by selectDevice.
     */
    private List<DeviceInfo> matchDevices = new ArrayList<DeviceInfo>();

    /**
     * 在指令中查找设备，并匹配动作
     */
    private boolean matchDevice() {
        boolean result = false;
        int count = mAdapter.getDeviceCount();
        List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
        List<String> names = new ArrayList<String>();
        GLog.i(TAG, "设备总数：" + count);
        // Saved before names are blanked, so controlDevice can still see words such as 纱, 布 or 分开关
        // that this method may remove from mMsg.
        executeMsg = mMsg;
        for (int i = 0; i < count; i++) {
            DeviceInfo deviceInfo = mAdapter.getDeviceInfo(i);
            // A name joined with && describes one device with several switches; each non-blank
            // part becomes a clone whose switchNum is its position, so "A&& &&C" yields parts 0
            // and 2.
            String[] deviceNames = deviceInfo.getName().split("&&");
            List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
            if (deviceNames.length != 1) {
                int j = 0;
                while (j < deviceNames.length) {//同一设备多个开关
                    if (deviceNames[j].equals(" ")) {
                        j++;
                        continue;
                    }
                    try {
                        DeviceInfo part = (DeviceInfo) deviceInfo.clone();
                        part.setName(deviceNames[j]);
                        part.switchNum = j;
                        deviceInfos.add(part);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    j++;
                }
            } else {
                deviceInfos.add(deviceInfo);
            }
            GLog.i(TAG, "size：" + deviceInfos.size());
            for (DeviceInfo device : deviceInfos) {
                String name = convertNum(device.getName());//把名称里面的中文数字转换为阿拉伯数字

                // An earlier device already blanked this name from mMsg, so a device with the same
                // name is selected without searching again.
                if (names.contains(name)) {
                    devices.add(device);
                    continue;
                }

                int index = mMsg.indexOf(name);
                if (index < 0) {
                    continue;
                } else {//设备名称完全匹配
                    // next is the character after the name and pre is the name's own last
                    // character; both being digits means the name is the start of a longer number,
                    // so name 灯1 in 灯12 is skipped.
                    char next = mMsg.charAt(index + name.length());
                    char pre = mMsg.charAt(index + name.length() - 1);
                    if (Character.isDigit(next) && Character.isDigit(pre)) {//名称不完整
                        GLog.i(TAG, "匹配到的名称不完整：" + name);
                        continue;
                    }

                    // For a curtain, 纱帘 and 布帘 are blanked so the type step does not see their 帘;
                    // for a sliding window, 窗 and the character after it are blanked unless that
                    // character is 帘.
                    if ((device.getDevicetype() & 0xFF) == DeviceType.DEVICE_CURTAIN_ELEC) {//排除"布帘"、"纱帘"的“帘”
                        mMsg = mMsg.replaceAll("[纱布]帘", " ");
                    } else if ((device.getDevicetype() & 0xFF) == DeviceType.DEVICE_WINDOW_SLIDING_DEV_V1) {//去掉后面不是"帘"的"窗"
                        mMsg = mMsg.replaceAll("窗[^帘]", " ");
                    }

                    // Blanking the name keeps matchDeviceType and matchAction from matching its
                    // words again.
                    mMsg = mMsg.replace(name, " ");
                    devices.add(device);
                    names.add(name);
                }
            }
        }
        GLog.i(TAG, "找到设备" + devices.size() + " msg:" + mMsg);
        // Actions are matched only after every device name is blanked, so words inside a name
        // cannot count as actions.
        actions = matchAction();
        matchDevices.addAll(devices);
        return result;
    }

    /**
     * Same numeral conversion as setMsg, without padding or lowercasing, applied to device and
     * room names.
     */
    private String convertNum(String value) {
        Matcher m = pattern.matcher(value);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, String.valueOf(VoiceUtil.cnNumericToArabic(m.group(1), false)));
        }
        return m.appendTail(sb).toString();
    }

    /**
     * 匹配出设备类型，并控制匹配到的设备
     *
     * @return 是否有指令执行
     */
    private boolean matchDeviceType() {
        boolean result = false;
        int roomCount = mAdapter.getRoomCount();
        // With no rooms the method returns before the control loop, so devices already matched by
        // name are not sent any command either.
        if (roomCount == 0) return result;

        if (mCurrentRoom == -1 && roomCount > 0) {
            mCurrentRoom = mAdapter.getRoomInfo(0).getId();
        }

        List<RoomInfo> rooms = new ArrayList<RoomInfo>();
        for (int i = 0; i < roomCount; i++) {
            RoomInfo room = mAdapter.getRoomInfo(i);
            String roomName = convertNum(room.getName());
            if (lan == 1) roomName = roomName.toLowerCase();
            // contains, not a bounded match, so a room name inside a longer word also matches;
            // each found name is blanked before device types are looked up.
            if (mMsg.contains(roomName)) {
                mMsg = mMsg.replace(roomName, " ");
                rooms.add(room);
                GLog.i(TAG, "找到房间 " + room.getName());
            }
        }

        // No room named in the command: only the current room is searched.
        if (rooms.size() == 0) {
            rooms.add(mAdapter.getRoomById(mCurrentRoom));
            GLog.i(TAG, "添加当前房间,id:" + mCurrentRoom);
        }
        List<String> deviceType = getDeviceType();
        for (RoomInfo roomInfo : rooms) {
            int roomId = roomInfo.getId();
            int deviceCount = mAdapter.getDeviceCount();
            GLog.i(TAG, "设备总数： " + deviceCount);
            for (int i = 0; i < deviceCount; i++) {
                DeviceInfo device = mAdapter.getDeviceInfo(i);
                if (device.getRoomId() == roomId) {
                    // A device is added when it is in one of the rooms and its rctype is listed
                    // under any matched type pattern.
                    for (String type : deviceType) {
                        if (type.equals(device.getRctype())) {
                            GLog.i(TAG, "找到设备 " + device.getName());
                            // One rctype can be listed under several matched patterns, for example
                            // POWERCONTROL1 under both 插座 and 开关. This check sends it one command
                            // only.
                            // Ids are compared, as a switch already selected by name is a clone.
                            boolean selected = false;
                            for (DeviceInfo d : matchDevices) selected |= d.getId() == device.getId();
                            if (!selected)
                                matchDevices.add(device);
                        }
                    }
                }
            }
        }
        // Every selected device gets every matched action; with no action matched nothing is sent
        // and false is returned.
        for (int i = 0; i < matchDevices.size(); i++) {
            for (MatchAction matchAction : actions) {
                result |= controlDevice(matchDevices.get(i), matchAction, executeMsg);
            }
        }
        return result;
    }

    /**
     * Set by matchDevice and read by matchDeviceType within the same selectDevice call.
     */
    private List<MatchAction> actions;

    /**
     * String.matches must cover the whole padded message, so ActionSetting keys act as full-string
     * patterns; each matching key adds one action, so one command may yield several.
     */
    private List<MatchAction> matchAction() {
        List<MatchAction> action = new ArrayList<MatchAction>();

        Map<String, Integer> actions = ActionSetting.getActions(lan);
        Iterator<String> keys = actions.keySet().iterator();
        while (keys.hasNext()) {
            String name = keys.next();
            if (mMsg.matches(name)) {
                MatchAction a = new MatchAction();
                a.name = name;
                a.cmd = actions.get(name);
                GLog.i(TAG, "找到动作 " + name);
                action.add(a);
            }
        }
        GLog.i(TAG, "找到动作数 " + action.size());
        return action;
    }

    /**
     * Collects the rctype lists of every type pattern that fully matches the remaining mMsg; an
     * rctype may appear more than once, which matchDeviceType handles by comparing ids.
     */
    private List<String> getDeviceType() {
        List<String> deviceTypes = new ArrayList<String>();
        Map<String, List<String>> types = DeviceTypeSetting.getDeviceTypes(lan);
        Iterator<String> it = types.keySet().iterator();
        while (it.hasNext()) {
            String type = it.next();
            if (mMsg.matches(type)) {
                deviceTypes.addAll(types.get(type));
                GLog.i(TAG, "找到设备类型 " + type);
            }
        }

        GLog.i(TAG, "设备类型数量：" + deviceTypes.size());
        return deviceTypes;
    }

    /**
     * count is raised first and every path that ends without a pending reply lowers it again.
     * Returns true when a command was sent or an IR failure was reported to the listener, false
     * when the send gave seq 0.
     */
    private boolean controlDevice(DeviceInfo deviceInfo, MatchAction action, String executeMsg) {
        synchronized (this) {
            count++;
        }
        String deviceMac = deviceInfo.getAddr();
        int deviceVer = deviceInfo.getVer();
        int deviceType = deviceInfo.getDevicetype();
        int func = action.cmd;
        int seq = 0;
        String data = deviceInfo.switchNum + "";
        String gwMac = mAdapter.getGatewayForDevice(deviceInfo.getId());
        // IR remotes are sent through their IR box: the device object is built for the remote but
        // addressed to the box's MAC.
        if ((deviceType & 0xFF) == DeviceType.DEVICE_IRMOTE) {//红外遥控器
            DeviceInfo irbox = mAdapter.getIRBox(deviceInfo);
            // No IR box: result code 6 is reported at once and no reply is awaited.
            if (irbox == null) {
                synchronized (this) {
                    count--;
                }
                if (mListener != null) {
                    VoiceControlResult vcr = new VoiceControlResult(6, action.cmd, deviceInfo.getAddr(), deviceInfo.getDevicetype(), deviceInfo.getVer());
                    mListener.onCommandFinish(vcr);
                }
                return true;
            }

            IRemoteBase device = (IRemoteBase) DeviceFactory.buildDevice(deviceInfo, gwMac);
            device.setDeviceMac(irbox.getAddr());
            device.setListener(this);
            // The requested command is kept in switchNum because func is remapped to a key id
            // below; the callbacks report switchNum for IR devices.
            deviceInfo.switchNum = func;
            // TURN_ON for an air conditioner or projector maps to key 99, any other TURN_ON or
            // TURN_OFF to key 100, and other commands keep their code as the key id.
            if (func == DeviceCMD.TURN_ON && (deviceType == DeviceType.DEVICE_AIRCOND || deviceType == DeviceType.DEVICE_PROJECTOR)) {
                func = 99;
            } else if (func == DeviceCMD.TURN_OFF || func == DeviceCMD.TURN_ON) {
                func = 100;
            }
            GLog.i(TAG, "key:" + func);
            IRKey key = mAdapter.getIrKey(deviceInfo.getId(), func);
            // No stored key for that id: result code 2 is reported and nothing is sent.
            if (key == null) {
                synchronized (this) {
                    count--;
                }
                if (mListener != null) {
                    VoiceControlResult vcr = new VoiceControlResult(2, action.cmd, deviceInfo.getAddr(), deviceInfo.getDevicetype(), deviceInfo.getVer());
                    mListener.onCommandFinish(vcr);
                }
                return true;
            }
            seq = device.sendIRKey(key);
        } else {
            SmartDevice device = (SmartDevice) DeviceFactory.buildDevice(deviceInfo, gwMac);
            if (deviceType == DeviceType.DEVICE_GATEWAY) {
                GLog.i(TAG, "match gateway lock:" + executeMsg);
                // Read from executeMsg, which holds the command before names were blanked; TURN_ON
                // becomes 0x23 and any other action 0x24.
                if (executeMsg.matches(".*分开关.*") || executeMsg.matches(".*branch.*")) {
                    GLog.i(TAG, "match gateway lock branch success.");
                    if (func == DeviceCMD.TURN_ON) {
                        func = 0x23;
                    } else {
                        func = 0x24;
                    }
                }
            } else if (deviceType == DeviceType.DEVICE_SMART_LOCK) {
                // Smart locks are rebuilt as SmartLock so the stored password and user id go with
                // the command.
                SmartLock smartLock = (SmartLock) DeviceFactory.buildDevice(deviceInfo, gwMac);
                smartLock.setPassword(mAdapter.getPwd(deviceInfo.getId()));
                smartLock.setUserId(mAdapter.getUserId(deviceInfo.getId()));
                device = smartLock;
            } else if ((deviceType & 0xFF) == DeviceType.DEVICE_CURTAIN_ELEC) {//纱帘、布帘
                // Read from executeMsg because matchDevice blanked 纱帘 and 布帘 in mMsg.
                if (executeMsg.contains("纱") && executeMsg.contains("布")) {
                    data = STR_ZERO;
                } else if (executeMsg.contains("布")) {
                    data = STR_ONE;
                } else if (executeMsg.contains("纱")) {
                    data = STR_TWO;
                } else {
                    data = STR_ZERO;
                }

                // switchNum combines part and action for the callbacks: part in the low bits, func
                // times 0x10 above it, so func 2 with 纱 gives 2 | 0x20 = 0x22; for part 0 it is
                // just func.
                int switchNum = func;
                if (!STR_ZERO.equals(data)) {
                    switchNum = Integer.valueOf(data) | (func * 0x10);
                }
                deviceInfo.switchNum = switchNum;
                GLog.i(TAG, "execute data:" + data + ",switchNum:" + deviceInfo.switchNum);
            }

            device.setListener(this);
            GLog.i(TAG, "指令func:" + func);
            // data is the curtain part selector, or otherwise the switchNum the device carried,
            // such as the switch index set in matchDevice.
            seq = device.executeCMD(func, data);
            GLog.i(TAG, "指令seq:" + seq);
        }

        // Storing and notifying under deviceMap wakes a callback that arrived before this put and
        // is waiting for its seq. A seq of 0 is taken as an unsupported command: nothing is stored
        // and count is lowered.
        synchronized (deviceMap) {
            if (seq != 0) {
                deviceMap.put(seq, deviceInfo);
                deviceMap.notifyAll();
            } else {
                synchronized (this) {
                    count--;
                }
                GLog.i(TAG, "不支持的指令:" + func);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onSuccess(Status obj) {
        synchronized (this) {
            count--;
        }
        if (mListener != null) {
            int seq = obj.getSeq();
            String mac = obj.getMac();
            DeviceInfo device = null;

            synchronized (deviceMap) {
                while (true) {
                    if (!deviceMap.containsKey(seq)) {
                        try {
                            deviceMap.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
                device = deviceMap.remove(seq);
            }

            mac = device.getAddr();
            int func = obj.getFunc();
            int deviceType = obj.getDeviceType();
            // For IR and curtain devices the reported func is switchNum: the requested command for
            // IR, the combined part and action for curtains.
            if (deviceType == DeviceType.DEVICE_IRMOTE || deviceType == DeviceType.DEVICE_IRMOTE_PLUG || (deviceType & 0xFF) == DeviceType.DEVICE_CURTAIN_ELEC) {
                func = device.switchNum;
            }
            int result = 0;
            // Result stays 0 except for smart locks, where status 4 gives 7 and status 0 gives 1.
            if (deviceType == DeviceType.DEVICE_SMART_LOCK) {
                int lockStatus = obj.getStatus();
                if (lockStatus == 4) {
                    result = 7;
                } else if (lockStatus == 0) {
                    result = 1;
                }
            }
            VoiceControlResult vcr = new VoiceControlResult(result, func, mac, device.getDevicetype(), obj.getDeviceVer());
            mListener.onCommandFinish(vcr);
        }
    }

    @Override
    public void onFail(Status obj) {
        synchronized (this) {
            count--;
        }
        if (mListener != null) {
            int seq = obj.getSeq();
            String mac = obj.getMac();
            DeviceInfo device = null;
            synchronized (deviceMap) {
                while (true) {
                    if (!deviceMap.containsKey(seq)) {
                        try {
                            deviceMap.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
                device = deviceMap.remove(seq);
            }

            mac = device.getAddr();
            int func = obj.getFunc();
            int deviceType = obj.getDeviceType();
            int result = 1;
            if (deviceType == DeviceType.DEVICE_IRMOTE || deviceType == DeviceType.DEVICE_IRMOTE_PLUG || (deviceType & 0xFF) == DeviceType.DEVICE_CURTAIN_ELEC) {
                func = device.switchNum;
            } else if (deviceType == DeviceType.DEVICE_GATEWAY && device.getVer() == 0x10 && obj.getStatus() != 0 && func == 0x23) {
                result = 8;
            }
            VoiceControlResult vcr = new VoiceControlResult(result, func, mac, device.getDevicetype(), obj.getDeviceVer());
            mListener.onCommandFinish(vcr);
        }
    }

    /**
     * True while any sent command still awaits onSuccess or onFail; selectDevice resets the count
     * to 0.
     */
    public boolean isRunning() {
        if (count > 0) return true;
        return false;
    }

    public VoiceControlAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(VoiceControlAdapter adapter) {
        this.mAdapter = adapter;
    }

    public VoiceControlListener getListener() {
        return mListener;
    }

    public void setListener(VoiceControlListener mListener) {
        this.mListener = mListener;
    }

    public void setLan(int lan) {
        this.lan = lan;
    }

    /**
     * Room id searched when a command names no room, looked up through getRoomById.
     */
    public void setCurrentRoom(int room) {
        mCurrentRoom = room;
    }
}
