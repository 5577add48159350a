/*
 * Builds HTTP requests to two servers for a single shared instance. The control server handles
 * gateway online status. The data server handles gateway binding, IR code libraries,
 * light-security timers, error logs, voice results, automation rules, scene timers and smart-lock
 * users. Each method appends a path to a base URL from PublishHelper, fills a map of string
 * parameters and passes it to the shared HttpManager's GET or POST call with the caller's handler.
 * Results arrive only through that handler, since no method returns anything. The methods that
 * take a collection use an IdentityHashMap so one parameter name can repeat.
 */
package com.ixdelor.ismartandroid2.remoteControlService;

import com.ixdelor.ismartandroid2.manager.HttpManager;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.PublishHelper;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class RemoteDeviceControlService{
    private HttpManager mHttpManager;
    /**
     * volatile makes the double-checked locking in getinstance hand other threads a fully
     * constructed instance rather than a partly built one.
     */
    private static volatile RemoteDeviceControlService instance = null;

    private RemoteDeviceControlService() {
        // The HttpManager is looked up once, so every request from this service goes through the
        // same manager.
        mHttpManager =  HttpManager.getInstance();
    }

    public static RemoteDeviceControlService getinstance() {
        // The outer check skips the lock once the instance exists. The inner check, made under the
        // class lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (RemoteDeviceControlService.class) {
                if (instance == null) {
                    instance = new RemoteDeviceControlService();
                }
            }
        }
        return instance;
    }

    /**
     * 想服务器查询某个网关的在线信息
     * @param IMEI
     * @param  GateAddr
     * @param Uid
     * @param responseHandler
     */
    public void GetBoxOnlineStatus(String IMEI, String GateAddr, String Uid, AsyncHttpResponseHandler responseHandler) {
        // This overload queries one gateway by address, phone IMEI and user id on the control
        // server with GET.
        String url = PublishHelper.getControlServerURL() + "api/gate/GetGateStatus";
        Map<String, String> params = new HashMap<String, String>();
        params.put("gateaddr",GateAddr);
        params.put("imei",IMEI);
        params.put("uid",Uid);
        mHttpManager.SendGetRequest(url,params,responseHandler);
    }

    public void GetBoxOnlineStatus(List<String> GateAddr,AsyncHttpResponseHandler responseHandler) {
        // This list overload uses the "reg/gate" path rather than "api/gate" and sends only
        // gateway addresses.
        String url = PublishHelper.getControlServerURL() + "reg/gate/GetGateStatus";
        String key="mac";
        // IdentityHashMap compares keys by reference, and new String(key) makes each "mac" key a
        // distinct object. Every address is therefore kept, so ["A","B"] gives two "mac" entries,
        // where a HashMap would keep only "B".
        Map<String, String> paramsArray = new IdentityHashMap<String, String>();
        // An empty list returns before any request is made, so responseHandler is never called. A
        // null list fails at size().
        if(GateAddr.size()>0) {
            for(String devId:GateAddr){
                paramsArray.put(new String(key),devId);
            }
        }else{
            return;
        }
        mHttpManager.SendGetRequest(url,paramsArray,responseHandler);
    }

    /**
     * 绑定网关和自己的用户id
     * @param IMEI
     * @param GateIMEI
     * @param Uid
     * @param responseHandler
     */
    public void BindGateAndMobile(String IMEI, String GateIMEI, String Uid, AsyncHttpResponseHandler responseHandler) {
        // Binding goes to the data server by POST, unlike the status queries, which go to the
        // control server by GET.
        String url = PublishHelper.getDataServerUrl() + "api/srv/BindGateAndMobile";
        Map<String, String> params = new HashMap<String, String>();
        params.put("gateaddr",GateIMEI);
        params.put("imei",IMEI);
        params.put("uid",Uid);
        mHttpManager.SendPostRequest(url,params,responseHandler);
    }

    /**
     * 请求品牌型号数据
     * @param brandName
     * @param deviceType
     * @param responseHandler
     */
    public void loadBrandModelNameData(String brandName,String deviceType, AsyncHttpResponseHandler responseHandler){
        String url = PublishHelper.getDataServerUrl() + "api/ir/getIrCodeByBrand";
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceBrand",brandName);
        params.put("deviceType",deviceType);
        mHttpManager.SendPostRequest(url,params,responseHandler);
    }
    /**
     * 请求后面微版的品牌型号数据
     * @param brandName
     * @param deviceType
     * @param responseHandler
     */
    public void loadHxwBrandModelNameData(String brandName, String deviceType, String lan, AsyncHttpResponseHandler responseHandler){
        // Same request as loadBrandModelNameData, but to the "New" endpoint with an extra lan
        // parameter.
        String url = PublishHelper.getDataServerUrl() + "api/ir/getIrCodeByBrandNew";
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceBrand",brandName);
        params.put("deviceType",deviceType);
        params.put("lan", lan);
        mHttpManager.SendPostRequest(url,params,responseHandler);
    }

    /**
     * 根据型号下载所有数据
     * @param modelId
     * @param deviceType
     * @param responseHandler
     */
    public void loadModelFullData(String modelId, String deviceType, AsyncHttpResponseHandler responseHandler){
        String url = PublishHelper.getDataServerUrl() + "api/ir/downloadIrCodeByModelId";
        Map<String, String> params = new HashMap<String, String>();
        params.put("modelId",modelId);
        params.put("deviceType",deviceType);
        mHttpManager.SendPostRequest(url,params,responseHandler);
    }
    /**
     * 根据型号下载所有数据
     * @param modelId
     * @param deviceType
     * @param responseHandler
     */
    public void loadHxwModelFullData(String modelId,String deviceType,String brandId, AsyncHttpResponseHandler responseHandler){
        String url = PublishHelper.getDataServerUrl() + "api/ir/downloadIrCodeNew";
        Map<String, String> params = new HashMap<String, String>();
        // The modelId argument is sent under the name "controlId", together with brandId.
        params.put("controlId",modelId);
        params.put("deviceType",deviceType);
        params.put("brandId",brandId);
        mHttpManager.SendPostRequest(url,params,responseHandler);
    }

    /**
     * 请求遥控器数据是否需要升级
     * @param deviceType
     * @param responseHandler
     */
    public void checkNeedUpdate(String deviceType, AsyncHttpResponseHandler responseHandler){
        String url = PublishHelper.getDataServerUrl() + "api/update/CheckDataUpdate";
        Map<String, String> params = new HashMap<String, String>();
        // The server expects the type prefixed with "IR_", so deviceType "5" is sent as "IR_5".
        params.put("type", "IR_" + deviceType);
        mHttpManager.SendPostRequest(url,params,responseHandler);
    }

    /**
     * 请求品牌数据
     * @param IRType
     * @param responseHandler
     */
    public void loadBrandNameData(String IRType, AsyncHttpResponseHandler responseHandler){
        // Paths are joined to the base URL as written. Some here start with "/" and others do not,
        // so the separator between base and path depends on the base URL.
        String url = PublishHelper.getDataServerUrl() + "/api/ir/getIrBrands";
        Map<String, String> params = new HashMap<>();
        params.put("deviceType",IRType);
        mHttpManager.SendPostRequest(url,params,responseHandler);
    }
    /**
     * 请求后面微版的品牌数据
     * @param IRType
     * @param responseHandler
     */
    public void loadHxwBrandNameData(String IRType,String lan, AsyncHttpResponseHandler responseHandler){
        String url = PublishHelper.getDataServerUrl() + "/api/ir/getIrBrandsNew";
        Map<String, String> params = new HashMap<>();
        params.put("deviceType",IRType);
        params.put("lan", lan);
        mHttpManager.SendPostRequest(url,params,responseHandler);
    }

    /**
     * 匹配IR码
     * @param irCode
     * @param deviceType
     * @param responseHandler
     */
    public void matchIRCodes(String irCode,String deviceType,AsyncHttpResponseHandler responseHandler){
        String url = PublishHelper.getDataServerUrl() + "api/ir/MatchIRCodes";
        Map<String, String> params = new HashMap<String, String>();
        params.put("irCode",irCode);
        params.put("deviceType",deviceType);
        // Unlike the other IR calls, which POST, matching sends the captured irCode with GET.
        mHttpManager.SendGetRequest(url,params,responseHandler);
    }

    /**
     * 扫描二维码发送请求
     * @param seq
     * @param responseHandler
     */
    public void queryCodes(String seq,AsyncHttpResponseHandler responseHandler){
        String url = PublishHelper.getDataServerUrl() + "api/query/qrCodeQueue";
        Map<String, String> params = new HashMap<String, String>();
        params.put("seq",seq);
        mHttpManager.SendGetRequest(url,params,responseHandler);
    }

    public void lightSecuritySaveTimer(String IMEI,String mac,String beginTime,String endTime,boolean start,String timerZone,AsyncHttpResponseHandler responseHandler){
        String url = PublishHelper.getDataServerUrl() + "api/security/light/savetimer";
        Map<String, String> params = new HashMap<String, String>();
        params.put("mac",mac);
        // The IMEI argument is sent as the gateway MAC "gwmac", and mac identifies the light
        // device.
        params.put("gwmac",IMEI);
        params.put("startTime",beginTime);
        params.put("endTime",endTime);
        // The boolean travels as text: true becomes "1" and false becomes "0".
        params.put("enable",start?"1":"0");
        params.put("timeZone",timerZone);
        mHttpManager.SendGetRequest(url,params,responseHandler);
    }

    public void lightSecurityQuery(List<Map<String,String>> hosts,AsyncHttpResponseHandler responseHandler){
        String url = PublishHelper.getDataServerUrl() + "api/security/light/query";
        String key="mac";
        Map<String, String> paramsArray = new IdentityHashMap<String, String>();
        if(hosts.size()>0) {
            for(Map<String, String> hostMap:hosts){
                // Each host map adds its "rcdeviceaddr" value under its own "mac" key. A map
                // without that entry adds a null value.
                paramsArray.put(new String(key),hostMap.get("rcdeviceaddr"));
            }
        }else{
            // As with the gateway list query, an empty host list returns without sending, so the
            // handler gets no callback.
            return;
        }
        // Logs the entry count, which equals the number of hosts because every key is a distinct
        // object.
        GLog.v("LZP", "params:" + paramsArray.size());
        mHttpManager.SendGetRequest(url,paramsArray,responseHandler);
    }

    public void lightSecurityQuery(String mac,AsyncHttpResponseHandler responseHandler){
        String url = PublishHelper.getDataServerUrl() + "api/security/light/query";
        Map<String, String> params = new HashMap<String, String>();
        // This single-device form hits the same query endpoint with one ordinary "mac" parameter.
        params.put("mac", mac);
        mHttpManager.SendGetRequest(url,params,responseHandler);
    }

    /**
     * 上传错误信息
     * @param params
     * @param responseHandler
     */
    public void uploadErrorMessage(Map<String, String> params, AsyncHttpResponseHandler responseHandler){
        // The caller's map is sent as given, so the caller decides which fields the log upload
        // carries.
        String url = PublishHelper.getDataServerUrl() + "api/upload/uploadlog";
        mHttpManager.SendPostRequest(url, params, responseHandler);
    }
    /**
     * 上传本地语音识别结果
     * @param voiceStr
     * @param userName
     * @param devicesType
     * @param responseHandler
     */
    public void uploadVoiceRecognizeResult(String voiceStr,String userName,String devicesType,AsyncHttpResponseHandler responseHandler){
        String url = PublishHelper.getDataServerUrl() + "api/upload/voiceresult";
        Map<String, String> params = new HashMap<String, String>();
        params.put("voiceStr",voiceStr);
        params.put("userName",userName);
        params.put("deviceType",devicesType);
        mHttpManager.SendPostRequest(url,params,responseHandler);
    }

    /**
     * 添加魔法/编辑魔法
     * @param userId
     * @param type
     * @param responseHandler
     */
    public void addOrUpdateMagic(String userId, int type,AsyncHttpResponseHandler responseHandler){
        String url = PublishHelper.getDataServerUrl() + "/api/ifttt/custom/build";
        Map<String, String> params = new HashMap<String, String>();
        // The user id is sent under the generic name "value", and the int type becomes text by
        // string concatenation.
        params.put("value", userId);
        params.put("type", type + "");
        mHttpManager.SendPostRequest(url, params, responseHandler);
    }
    /**
     * 打开关闭魔法
     * @param userId
     * @param type
     * @param responseHandler
     */
    public void switchMagic(String userId, int type,int state, AsyncHttpResponseHandler responseHandler){
        String url = PublishHelper.getDataServerUrl() + "/api/ifttt/custom/switch";
        Map<String, String> params = new HashMap<String, String>();
        params.put("value", userId);
        params.put("type", type + "");
        // state is sent as "enable" in its int form, so the caller chooses the numbers the server
        // reads as on and off.
        params.put("enable", state + "");
        mHttpManager.SendPostRequest(url, params, responseHandler);
    }

    public void switchMagic(String userId, int type, int state, int userConfigId, AsyncHttpResponseHandler responseHandler){
        String url = PublishHelper.getDataServerUrl() + "/api/ifttt/custom/switch";
        Map<String, String> params = new HashMap<String, String>();
        params.put("value", userId);
        params.put("type", type + "");
        params.put("enable", state + "");
        // This overload also names the rule to toggle through configId, while the shorter form
        // sends only user and type.
        params.put("configId", userConfigId + "");
        mHttpManager.SendPostRequest(url, params, responseHandler);
    }
    /**
     * 查询魔法列表
     * @param userId
     * @param type
     * @param responseHandler
     */
    public void queryMagicList(String[] userId, int type, AsyncHttpResponseHandler responseHandler){
        String url = PublishHelper.getDataServerUrl() + "/api/ifttt/custom/query";
        String key="value";
        Map<String, String> paramsArray = new IdentityHashMap<String, String>();
        // Unlike the list queries above, a null or empty array still sends a request, carrying
        // only "type".
        if (userId != null) {
            for (int i = 0; i < userId.length; i++) {
                paramsArray.put(new String(key),userId[i]);
            }
        }
        // The literal "type" key is a different object from the generated "value" keys, so it adds
        // exactly one more entry.
        paramsArray.put("type", type + "");
        mHttpManager.SendPostRequest(url, paramsArray, responseHandler);
    }

    /**删除计时情景(单个)*/
    public void deleteSceneTimer(int configId,AsyncHttpResponseHandler responseHandler){
        String url = PublishHelper.getDataServerUrl() + "/api/ifttt/custom/deleteSceneTimer";
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", configId + "");
        // Both delete methods use one endpoint and are told apart by type. Here type 1 means "id"
        // is a single timer's configId.
        params.put("type", 1 + "");
        mHttpManager.SendPostRequest(url, params, responseHandler);
    }

    /**根据情景Id删除定时*/
    public void deleteSceneTimeBySceneId(int sceneId,AsyncHttpResponseHandler responseHandler){
        String url = PublishHelper.getDataServerUrl() + "/api/ifttt/custom/deleteSceneTimer";
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", sceneId + "");
        // Type 2 makes the server read "id" as a scene id, so the request covers that scene's
        // timers.
        params.put("type", 2 + "");
        mHttpManager.SendPostRequest(url, params, responseHandler);
    }

    /**获取门锁可设置的lockId*/
    public void getSmartLockUserId(String deviceAddr,AsyncHttpResponseHandler responseHandler){
        // Only the lock's device address is sent, and the response handler receives the lockId the
        // lock can use.
        String url = PublishHelper.getDataServerUrl() + "/api/smartLock/getLockId";
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceAddr", deviceAddr);
        mHttpManager.SendPostRequest(url, params, responseHandler);
    }

    /**设置智能门锁用户lockId名称*/
    public void saveUserNameForLockId(String deviceAddr,int lockId,String name,AsyncHttpResponseHandler responseHandler){
        String url = PublishHelper.getDataServerUrl() + "/api/smartLock/saveUserNameForLockId";
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceAddr", deviceAddr);
        // lockId is sent as decimal text, so 3 becomes "3", next to the name given to that lock
        // user.
        params.put("lockId", String.valueOf(lockId));
        params.put("userName",name);
        mHttpManager.SendPostRequest(url, params, responseHandler);
    }
    /**查询智能门锁用户名称*/
    public void queryLockIdConfigForLock(String deviceAddr,AsyncHttpResponseHandler responseHandler){
        String url = PublishHelper.getDataServerUrl() + "/api/smartLock/queryLockIdConfigForLock";
        Map<String, String> params = new HashMap<String, String>();
        // The query is keyed only by the lock address, and the user names set through
        // saveUserNameForLockId come back through the handler.
        params.put("deviceAddr", deviceAddr);
        mHttpManager.SendPostRequest(url, params, responseHandler);
    }
}
