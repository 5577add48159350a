/*
 * Drives a smart room sensor device through a series of requests and reports each result to a
 * listener on the activity's UI thread. A single funcType value chooses which request the next
 * call sends and how the device's next success or failure is read. A successful queryStatus starts
 * a chain that goes on to scene names, scene configs and user info, then stops until
 * configSmartRoomSenor sends the user-info packet; when that succeeds, the scene configs are sent.
 * Callers should set a listener before starting, and call destory when done to detach from the
 * device.
 */
package com.evsabex.ismartandroid2.interaction;

import android.app.Activity;

import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.SmartDevice;
import com.ixdelor.ismartandroid2.device.SmartRoomSenor;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.response.SmartRoomSenorResponse;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.List;

public class SmartRoomSenorControl implements DeviceListener<SmartRoomSenorResponse> {
	private static final String TAG = "SmartRoomSenorControl";

	/**
	 * The activity is held weakly, so results that arrive after it is collected are dropped
	 * quietly.
	 */
	private WeakReference<Activity> weakReference =null;
	private SmartRoomSenor smartDevice;
	private int type = SmartRoomSenorControl.SMART_ROOM_SENOR_STATUS_INIT;
	private Func funcType=Func.queryStatus;
	private List<String> configScenes;
	private SmartRoomSenorListener smartRoomSenorListener;

	/**
	 * The device must really be a SmartRoomSenor, or the cast throws; this controller becomes its
	 * only result listener.
	 */
	public SmartRoomSenorControl(Activity activity,SmartDevice smartDevice){
		weakReference=new WeakReference<Activity>(activity);
		this.smartDevice = (SmartRoomSenor)smartDevice;
        this.smartDevice.setListener(this);
	}

	//查询智能灯码状态
	public void querySmartRoomSenor(){
		// Sends only the request that matches the current step; in any other state, such as
		// configUserInfo, nothing is sent.
		switch (funcType) {
		case queryStatus:
			smartDevice.queryStatus();
			break;
		case getSceneNames:
			smartDevice.getSceneNames();
			break;
		case getSceneConfigs:
			smartDevice.getSceneConfigs();	
			break;
		case getUserInfo:			
			smartDevice.getUserInfo();
			break;
		default:
			break;
		}
	}
	
	//配置智能灯码
	public void configSmartRoomSenor(Device gateway,String userName,String roomName,List<String> configScenes){
		// Kept so that onSuccess can send the scenes after the user info is accepted.
		this.configScenes=configScenes;
		switch (funcType) {
		case configUserInfo:
			try{
		    	// Packet layout: byte 0 is the device type, 1 is the version, 2 is the command,
		    	// the MAC starts at 3, the user name takes 11 to 35, the room name takes 36 to 59,
		    	// and 60 is the checksum; short names leave zero bytes at the end of their field.
		    	byte[] data = new byte[61];
		        data[0]=(byte)gateway.getDevicetype();
		        data[1]=(byte)gateway.getVer();
		        data[2]=(byte)0xfc;//命令类型
		        byte[] devMac=ConvertUtils.boxAddrStringToByteArray(gateway.getAddr());
		        System.arraycopy(devMac, 0, data, 3, devMac.length);

	            // The UTF-8 name is cut at its 25-byte field.
	            byte[] userNameutf8 = userName.getBytes("UTF-8");  
	            System.arraycopy(userNameutf8, 0, data, 11, Math.min(userNameutf8.length, 25));
	            
	            // Room name bytes are cut at their 24-byte field, before the checksum byte.
	            byte[] roomNameutf8 = roomName.getBytes("UTF-8");  
	            System.arraycopy(roomNameutf8, 0, data, 36, Math.min(roomNameutf8.length, 24));
	            
		    	// The checksum is the sum of bytes 0 to 59 kept in one byte, so a sum of 300
		    	// stores 44; it starts at zero because the array is new.
		    	for(int i=0;i<data.length-1;i++){
		    		data[60] += data[i];
		    	}

	            smartDevice.configUserInfo(data);	            
	            }catch(UnsupportedEncodingException e){
	            	e.printStackTrace();
	            }
			break;
		case configScenes:
			smartDevice.configScenes(configScenes);
			break;
		default:
			break;
		}
	}
	
	//获取语音指令	
	public void queryVoiceOrders(){
		// Setting funcType first makes the reply go to the voice-order branch and end there
		// without starting the chain.
		funcType=Func.getVoiceOrders;
		smartDevice.getVoiceOrders();
	}
	
	//获取用户信息
	public void queryUserInfo(){
		funcType=Func.getUserInfo;
		smartDevice.getUserInfo();
	}
	
	//获取请求返回类型
	public Func getFuncType(){
		return funcType;
	};
	
	@Override
	public void onSuccess(SmartRoomSenorResponse status) {
		GLog.i(TAG, "----onSuccess----Func:"+status.getFunc()+"---funcType:"+funcType);
		// Each success reports its result and, except for the last steps, moves funcType on and
		// sends the next request, so one queryStatus leads through to getUserInfo.
		switch (funcType) {
		case queryStatus:
			runOnUI(SMART_ROOM_SENOR_STATUS_ONLINE,status);
			
			funcType = Func.getSceneNames;
			smartDevice.getSceneNames();
			break;
		case getSceneNames:
			runOnUI(SMART_ROOM_SENOR_GET_SCENES_SUCCESS,status);	
			
			funcType = Func.getSceneConfigs;
			smartDevice.getSceneConfigs();
			break;
		case getSceneConfigs:
			runOnUI(SMART_ROOM_SENOR_GET_SCENES_CONFIG_SUCCESS,status);
			
			funcType = Func.getUserInfo;
			smartDevice.getUserInfo();			
			break;
		case getUserInfo:
			runOnUI(SMART_ROOM_SENOR_GET_USER_INFO_SUCCESS,status);
			// The chain stops here and waits for configSmartRoomSenor, which will now send the
			// user-info packet.
			funcType=Func.configUserInfo;
			break;
		case configUserInfo:
			runOnUI(SMART_ROOM_SENOR_CONFIG_USER_SUCCESS,status);	
			funcType=Func.configScenes;
			smartDevice.configScenes(configScenes);
			break;
		case configScenes:
			runOnUI(SMART_ROOM_SENOR_CONFIG_SCENES_SUCCESS,status);	
			break;
		case getVoiceOrders:
			runOnUI(SMART_ROOM_SENOR_GET_VOICES_ORDER_SUCCESS,status);	
			break;
		default:
			break;
		}
	}

	@Override
	public void onFail(SmartRoomSenorResponse status) {
		GLog.i(TAG, "----onFail----Func:"+status.getFunc()+"---funcType:"+funcType);
		// A failure reports an error without changing funcType, so calling querySmartRoomSenor
		// again retries the same step.
		switch (funcType) {
		case queryStatus:
			runOnUI(SMART_ROOM_SENOR_STATUS_OFFLINE,status);
			break;
		case getSceneNames:
			runOnUI(SMART_ROOM_SENOR_GET_SCENES_FAIL ,status);	
			break;
		case getSceneConfigs:
			runOnUI(SMART_ROOM_SENOR_GET_SCENES_CONFIG_FAIL ,status);	
			break;
		case getUserInfo:
			runOnUI(SMART_ROOM_SENOR_GET_USER_INFO_FAIL,status);
			break;
		case configUserInfo:
			runOnUI(SMART_ROOM_SENOR_CONFIG_USER_FAIL ,status);	
			break;
		case configScenes:
			runOnUI(SMART_ROOM_SENOR_CONFIG_SCENESFAIL ,status);	
			break;
		case getVoiceOrders:
			runOnUI(SMART_ROOM_SENOR_GET_VOICES_ORDER_FAIL ,status);	
			break;
		default:
			break;
		}
	}
	
	/**
	 * The listener is read when the runnable runs, so a destory between posting and running stops
	 * delivery.
	 */
	private void runOnUI(int type,SmartRoomSenorResponse status){
		if(weakReference.get()!=null){
			Activity activity=weakReference.get();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(smartRoomSenorListener!=null){
						smartRoomSenorListener.smartRoomSenorResult(type,status);
					}
				}
			});
		}
	}
	
	public void setSmartRoomSenorListener(SmartRoomSenorListener smartRoomSenorListener ){
		this.smartRoomSenorListener = smartRoomSenorListener;
	}
	
	/**
	 * After this the device no longer calls back here and results are no longer passed on; the
	 * controller is not meant to be used again.
	 */
	public void destory(){
		smartDevice.setListener(null);
		if(smartRoomSenorListener!=null){
			smartRoomSenorListener = null;
		}
	}
	
	public interface SmartRoomSenorListener{
		void smartRoomSenorResult(int type,SmartRoomSenorResponse status);
	}

    /**
     * init is never handled by the query, config, success or failure switches, so that state does
     * nothing.
     */
    public enum Func {
    	/**
    	 * 默认值
    	 		*/
    	init,
		/**
		 * 查询状态
		 */
		queryStatus,
		/**
		 * 查询场景名称
		 */
		getSceneNames,
		/**
		 * 查询场景配置
		 */
		getSceneConfigs,
    	/**
    	 * 获取语音指令
    	 */
    	getVoiceOrders,
    	/**
    	 * 获取用户信息
    	 */
    	getUserInfo,
    	/**
    	 * 配置用户信息
    	 */
    	configUserInfo,
    	/**
    	 * 配置场景信息
    	 */
    	configScenes
    }
	
	 /**
	  * Result codes passed to the listener, one success and one failure code per step.
	  */
	 public static final int SMART_ROOM_SENOR_STATUS_INIT = 1000;
	 public static final int SMART_ROOM_SENOR_STATUS_ONLINE= 1001;
	 public static final int  SMART_ROOM_SENOR_STATUS_OFFLINE = 1002;
	 public static final int SMART_ROOM_SENOR_GET_SCENES_SUCCESS = 1003;
	 public static final int SMART_ROOM_SENOR_GET_SCENES_FAIL = 1004;
	 public static final int SMART_ROOM_SENOR_GET_SCENES_CONFIG_SUCCESS = 1005;
	 public static final int SMART_ROOM_SENOR_GET_SCENES_CONFIG_FAIL = 1006;
	 public static final int SMART_ROOM_SENOR_GET_VOICES_ORDER_SUCCESS = 1007;
	 public static final int SMART_ROOM_SENOR_GET_VOICES_ORDER_FAIL = 1008;

     //用户信息
     public static final int SMART_ROOM_SENOR_GET_USER_INFO_SUCCESS= 1009;
     public static final int SMART_ROOM_SENOR_GET_USER_INFO_FAIL = 1010;
     public static final int SMART_ROOM_SENOR_CONFIG_USER_SUCCESS = 1011;
     public static final int SMART_ROOM_SENOR_CONFIG_USER_FAIL = 1012;

     //场景信息
     public static final int SMART_ROOM_SENOR_CONFIG_SCENES_SUCCESS= 1013;
     public static final int SMART_ROOM_SENOR_CONFIG_SCENESFAIL = 1014;
}
