package com.ixdelor.ismartandroid2.remoteControlService;

import com.ixdelor.ismartandroid2.manager.HttpManager;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.PublishHelper;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class RemoteDeviceControlService {
    private static volatile RemoteDeviceControlService instance;
    /**
     * The HttpManager is captured once, when the single instance is built.
     */
    private HttpManager mHttpManager = HttpManager.getInstance();

    private RemoteDeviceControlService() {
    }

    /**
     * Double-checked locking. This relies on instance being volatile so that no thread sees a
     * half-built object.
     */
    public static RemoteDeviceControlService getinstance() {
        if (null == instance) {
            synchronized (RemoteDeviceControlService.class) {
                if (null == instance)
                    instance = new RemoteDeviceControlService();
            }
        }
        return instance;
    }

    public void GetBoxOnlineStatus(String imei, String boxId, String userId, AsyncHttpResponseHandler handler) {
        // Online status for one box goes to the control server. The list form below uses a "reg/"
        // path instead.
        String url = PublishHelper.getControlServerURL() + "api/gate/GetGateStatus";

        Map<String, String> params = new HashMap<String, String>();
        params.put("gateaddr", boxId);
        params.put("imei", imei);
        params.put("uid", userId);

        // This is a GET, so the three parameters go in the query string.
        mHttpManager.SendGetRequest(url, params, handler);
    }

    public void GetBoxOnlineStatus(List<String> boxId, AsyncHttpResponseHandler handler) {
        // This uses "reg/gate", while the single-box form above uses "api/gate".
        String url = PublishHelper.getControlServerURL() + "reg/gate/GetGateStatus";
        // IdentityHashMap + new String 使同名参数 "mac" 可以重复出现
        IdentityHashMap<String, String> params = new IdentityHashMap<String, String>();

        // An empty list returns without sending anything, so the handler is never called.
        if (boxId.size() <= 0) {
            return;
        }
        for (String string : boxId) {
            // A bare "mac" literal is interned, so every put would share one reference and keep
            // only the last address. A fresh String per entry gives each address its own key.
            params.put(new String("mac"), string);
        }
        mHttpManager.SendGetRequest(url, params, handler);
    }

    public void BindGateAndMobile(String imei, String boxId, String userId, AsyncHttpResponseHandler handler) {

        String url = PublishHelper.getDataServerUrl() + "api/srv/BindGateAndMobile";
        Map<String, String> params = new HashMap<String, String>();
        params.put("gateaddr", boxId);
        params.put("imei", imei);
        params.put("uid", userId);
        mHttpManager.SendPostRequest(url, params, handler);
    }

    public void loadBrandModelNameData(String brandName, String deviceType, AsyncHttpResponseHandler handler) {

        String url = PublishHelper.getDataServerUrl() + "api/ir/getIrCodeByBrand";
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceBrand", brandName);
        params.put("deviceType", deviceType);
        mHttpManager.SendPostRequest(url, params, handler);
    }

    public void loadHxwBrandModelNameData(String brandName, String deviceType, String lan, AsyncHttpResponseHandler handler) {

        String url = PublishHelper.getDataServerUrl() + "api/ir/getIrCodeByBrandNew";
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceBrand", brandName);
        params.put("deviceType", deviceType);
        params.put("lan", lan);
        mHttpManager.SendPostRequest(url, params, handler);
    }

    public void loadModelFullData(String modelId, String deviceType, AsyncHttpResponseHandler handler) {

        String url = PublishHelper.getDataServerUrl() + "api/ir/downloadIrCodeByModelId";
        Map<String, String> params = new HashMap<String, String>();
        params.put("modelId", modelId);
        params.put("deviceType", deviceType);
        mHttpManager.SendPostRequest(url, params, handler);
    }

    public void loadHxwModelFullData(String modelId, String deviceType, String brandId, AsyncHttpResponseHandler handler) {

        String url = PublishHelper.getDataServerUrl() + "api/ir/downloadIrCodeNew";
        Map<String, String> params = new HashMap<String, String>();
        // modelId is sent under the key "controlId", not "modelId".
        params.put("controlId", modelId);
        params.put("deviceType", deviceType);
        params.put("brandId", brandId);
        mHttpManager.SendPostRequest(url, params, handler);
    }

    public void checkNeedUpdate(String deviceType, AsyncHttpResponseHandler handler) {

        String url = PublishHelper.getDataServerUrl() + "api/update/CheckDataUpdate";
        Map<String, String> params = new HashMap<String, String>();
        // The device type goes out with an "IR_" prefix, so deviceType "5" is sent as "IR_5".
        params.put("type", "IR_" + deviceType);
        mHttpManager.SendPostRequest(url, params, handler);
    }

    public void loadBrandNameData(String IRType, AsyncHttpResponseHandler handler) {
        String url = PublishHelper.getDataServerUrl() + "/api/ir/getIrBrands";
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceType", IRType);
        mHttpManager.SendPostRequest(url, params, handler);
    }

    /**
     * 按语言加载品牌列表
     */
    public void loadHxwBrandNameData(String IRType, String lan, AsyncHttpResponseHandler handler) {
        String url = PublishHelper.getDataServerUrl() + "/api/ir/getIrBrandsNew";
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceType", IRType);
        params.put("lan", lan);
        mHttpManager.SendPostRequest(url, params, handler);
    }

    public void matchIRCodes(String irCode, String deviceType, AsyncHttpResponseHandler handler) {
        String url = PublishHelper.getDataServerUrl() + "api/ir/MatchIRCodes";
        Map<String, String> params = new HashMap<String, String>();
        params.put("irCode", irCode);
        params.put("deviceType", deviceType);
        // This is a GET, so irCode travels in the query string.
        mHttpManager.SendGetRequest(url, params, handler);
    }

    public void queryCodes(String seq, AsyncHttpResponseHandler handler) {
        String url = PublishHelper.getDataServerUrl() + "api/query/qrCodeQueue";
        Map<String, String> params = new HashMap<String, String>();
        params.put("seq", seq);
        mHttpManager.SendGetRequest(url, params, handler);
    }

    public void lightSecuritySaveTimer(String gwmac, String mac, String startTime, String endTime, boolean enable, String timeZone,
                                       AsyncHttpResponseHandler handler) {
        String url = PublishHelper.getDataServerUrl() + "api/security/light/savetimer";
        Map<String, String> params = new HashMap<String, String>();
        params.put("mac", mac);
        params.put("gwmac", gwmac);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // The boolean is sent as "1" or "0", not "true" or "false".
        params.put("enable", enable ? "1" : "0");
        params.put("timeZone", timeZone);

        mHttpManager.SendGetRequest(url, params, handler);
    }

    /**
     * 安防设备查询
     *
     * 分批传递参数
     *
     * @param devices List<Map<>>
     */
    public void lightSecurityQuery(List<Map<String, String>> devices, AsyncHttpResponseHandler handler) {
        String url = PublishHelper.getDataServerUrl() + "api/security/light/query";
        IdentityHashMap<String, String> params = new IdentityHashMap<String, String>();

        // An empty list returns early with no request, and the handler is never invoked.
        if (devices.size() <= 0) {
            return;
        }
        for (Map<String, String> map : devices) {
            // Each device contributes its "rcdeviceaddr" under its own "mac" key. A map without
            // that entry adds a null value rather than being skipped.
            params.put(new String("mac"), map.get("rcdeviceaddr"));
        }
        GLog.v("LZP", "params:" + params.size());
        mHttpManager.SendGetRequest(url, params, handler);
    }

    /**
     * 安防设备查询 逐批查询
     *
     * @param mac      String
     */
    public void lightSecurityQuery(String mac, AsyncHttpResponseHandler handler) {
        String url = PublishHelper.getDataServerUrl() + "api/security/light/query";
        Map<String, String> params = new HashMap<String, String>();
        params.put("mac", mac);
        mHttpManager.SendGetRequest(url, params, handler);
    }

    /**
     * The caller's map is sent as given, with no keys added or copied here.
     */
    public void uploadErrorMessage(Map<String, String> params, AsyncHttpResponseHandler handler) {
        String url = PublishHelper.getDataServerUrl() + "api/upload/uploadlog";
        mHttpManager.SendPostRequest(url, params, handler);
    }

    public void uploadVoiceRecognizeResult(String voiceStr, String userName, String devicesType, AsyncHttpResponseHandler handler) {
        String url = PublishHelper.getDataServerUrl() + "api/upload/voiceresult";
        Map<String, String> params = new HashMap<String, String>();
        params.put("voiceStr", voiceStr);
        params.put("userName", userName);
        params.put("deviceType", devicesType);
         mHttpManager.SendPostRequest(url, params, handler);
    }

    /**
     * 添加或者修改IFTTT
     */
    public void addOrUpdateMagic(String jsonValue, int type, AsyncHttpResponseHandler handler) {
        String url = PublishHelper.getDataServerUrl() + "/api/ifttt/custom/build";
        Map<String, String> params = new HashMap<String, String>();
        params.put("value", jsonValue);
        // The int is sent as its decimal text, so 3 becomes "3".
        params.put("type", type + "");
        mHttpManager.SendPostRequest(url, params, handler);
    }

    public void switchMagic(String mac, int id, int enable, AsyncHttpResponseHandler handler) {
        String url = PublishHelper.getDataServerUrl() + "/api/ifttt/custom/switch";
        Map<String, String> params = new HashMap<String, String>();
        // The mac travels under "value" and the id under "type", matching the keys
        // addOrUpdateMagic uses.
        params.put("value", mac);
        params.put("type", id + "");
        params.put("enable", enable + "");
        mHttpManager.SendPostRequest(url, params, handler);
    }

    /**
     * 启用或者禁用定时场景
     */
    public void switchMagic(String mac, int id, int enable,int isSceneTimeId, AsyncHttpResponseHandler handler) {
        String url = PublishHelper.getDataServerUrl() + "/api/ifttt/custom/switch";
        Map<String, String> params = new HashMap<String, String>();
        params.put("value", mac);
        params.put("type", id + "");
        params.put("enable", enable + "");
        // isSceneTimeId is sent as "configId". Otherwise the body matches the four-argument
        // switchMagic.
        params.put("configId",isSceneTimeId+"");
        mHttpManager.SendPostRequest(url, params, handler);
    }

    /**
     * 通过identityHashMap 添加值
     */
    public void queryMagicList(String[] mac, int type, AsyncHttpResponseHandler handler) {
        String url = PublishHelper.getDataServerUrl() + "/api/ifttt/custom/query";
        // Identity keys let several "value" entries share a name. Unlike the list-based queries, a
        // null or empty array still sends a request carrying only "type".
        Map<String, String> params = new IdentityHashMap<String, String>();
        if (mac != null) {
            for (int i = 0; i < mac.length; i++) {
                params.put(new String("value"), mac[i]);
            }
        }
        // A single literal key is fine here, because "type" is put once.
        params.put("type", type + "");
        mHttpManager.SendPostRequest(url, params, handler);
    }

    /**
     * 删除定时场景
     */
    public void deleteSceneTimer(int sceneTimeId,AsyncHttpResponseHandler handler){
        String url = PublishHelper.getDataServerUrl() + "/api/ifttt/custom/deleteSceneTimer";
        Map<String, String> params = new HashMap<String, String>();
        params.put("id",sceneTimeId+"");
        // This uses the same endpoint as deleteSceneTimeBySceneId. "type" tells which id is sent:
        // "1" with a timer id, "2" with a scene id.
        params.put("type","1");
        mHttpManager.SendPostRequest(url, params, handler);
    }

    public void deleteSceneTimeBySceneId(int sceneId, AsyncHttpResponseHandler handler){
        String url = PublishHelper.getDataServerUrl() + "/api/ifttt/custom/deleteSceneTimer";
        Map<String, String> params = new HashMap<String, String>();
        params.put("id",sceneId+"");
        // "2" marks id as a scene id rather than a timer id.
        params.put("type","2");
        mHttpManager.SendPostRequest(url, params, handler);
    }

    public void getSmartLockUserId(String mac,AsyncHttpResponseHandler handler){
        String url = PublishHelper.getDataServerUrl() + "/api/smartLock/getLockId";
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceAddr",mac);
        mHttpManager.SendPostRequest(url, params, handler);
    }

    public void saveUserNameForLockId(String deviceAddr,int lockId,String userName,AsyncHttpResponseHandler handler){
        String url = PublishHelper.getDataServerUrl() + "/api/smartLock/saveUserNameForLockId";
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceAddr",deviceAddr);
        // lockId is sent as decimal text, so 7 becomes "7".
        params.put("lockId",String.valueOf(lockId));
        params.put("userName",userName);
        mHttpManager.SendPostRequest(url, params, handler);
    }

    public void queryLockIdConfigForLock(String deviceAddr,AsyncHttpResponseHandler handler){
        String url = PublishHelper.getDataServerUrl() + "/api/smartLock/queryLockIdConfigForLock";
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceAddr",deviceAddr);
        mHttpManager.SendPostRequest(url, params, handler);
    }
}
