/*
 * Sets up the app when the main process starts: the SDK, gateway and version setup, media-button
 * and headset-plug receivers, a repeating keep-alive alarm, crash capture and the push client. It
 * also holds app-wide state that screens share through the static getApp, such as the logged-in
 * user, device keys, the current room, the camera and several feature flags. The current room is
 * also written to the "CONFIG" preferences. Processes whose name contains ":remote" skip all of
 * this setup.
 */
package com.evsabex.ismartandroid2;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;

import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.ixdelor.pushclient.GPushManager;
import com.ixdelor.sdk.ISmartManager;
import com.evsabex.ismartandroid2.adapter.SecurityLightItem;
import com.evsabex.ismartandroid2.broadcastreceiver.MediaButtonBroadcastReceiver;
import com.evsabex.ismartandroid2.camera.AbstractCamera;
import com.evsabex.ismartandroid2.controlService.KeepAliveReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class iSmartApplication extends Application {
	private static final String TAG = "iSmartApplication";
	/**
	 * Assigned only in onCreate of a non-remote process, so getApp returns null in the ":remote"
	 * process.
	 */
	private static iSmartApplication app;
	private iSmartUser ismartuser;
    private List<Map<String,String>> deviceKeys;
    private Room currentRoom;
    private Activity addboxobj;
    public Map<String,SecurityLightItem> securityMap=new HashMap<String,SecurityLightItem>();
    public boolean enableVibrator=true;
    public boolean enableShake=true;
    public boolean newVersion=false;
    public boolean isJustOpen=true;
    private boolean roomFragmentsModify=true;
    public static String AppVersion = "EN";
    public static int enviromentStandard = 0;
	private AbstractCamera camera;
    
    public AbstractCamera getCamera() {
		return camera;
	}

	public void setCamera(AbstractCamera camera) {
		this.camera = camera;
	}

	public void setRoomFragmentsModify(boolean modify) {
		this.roomFragmentsModify = modify;
	}

	public boolean getRoomFragmentsModify() {
		return roomFragmentsModify;
	}

	public static iSmartApplication getApp(){
		return app;
	}

	@Override
	public void onCreate() {
		GLog.i(TAG, "onCreate");
		String currentProcName = SystemUtil.getProcessName(this, android.os.Process.myPid());
		GLog.i(TAG, "processName:" + currentProcName);
		
		// In the ":remote" process nothing here runs, not even super.onCreate, and app stays null.
		if( !currentProcName.contains(":remote") ){
			super.onCreate();
			VersionHelper.setUp(this);
			ISmartManager.loadGateway(this);

			// This must come before setTimer, because setTimer builds its PendingIntent with
			// getApp().
			app=this;
			ISmartManager.init(this);
			// The media-button receiver is registered with AudioManager only on Ice Cream Sandwich
			// or newer.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				ComponentName mediaButtonReceiver = new ComponentName(
						this.getPackageName(), MediaButtonBroadcastReceiver.class
						.getName());
				AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
				audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
			}
			MediaButtonBroadcastReceiver receiver=new MediaButtonBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
			registerReceiver(receiver, intentFilter);
			//温度标准值
			enviromentStandard = this.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getInt("EnviromentDataStandard", 0);
			
			// Starts the keep-alive broadcast every 3 minutes, with the first one 3 minutes from
			// now.
			setTimer(3);
			
			// 捕捉异常
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.init(this,this);
			
			initPush();
		}
	}
	
	private void initPush()
	{
		GPushManager.getInstance(this);
	}
	
	public void setTimer(float minute)
	{
	  Intent it = new Intent(this, KeepAliveReceiver.class);  
	  it.setAction("com.ixdelor.keepalive");
	  // A fixed request code with FLAG_UPDATE_CURRENT gives the same PendingIntent on each call,
	  // so calling again replaces the earlier alarm instead of adding a second one.
	  PendingIntent pi = PendingIntent.getBroadcast(iSmartApplication.getApp(), 78787878, it, PendingIntent.FLAG_UPDATE_CURRENT); 
	  
	  // Minutes become milliseconds: 3 gives 180000 and 0.5 gives 30000.
	  int interval = (int)(minute * 60 * 1000);
	  
	  long firstime = System.currentTimeMillis() + interval;  //首次触发时间为一个间隔之后
	  AlarmManager am;
	  
	  am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
	  
	  // RTC_WAKEUP wakes the device to deliver the broadcast, and the same value is used as both
	  // the first delay and the repeat interval.
	  am.setRepeating(AlarmManager.RTC_WAKEUP, firstime, interval, pi);
	}

	
	public iSmartUser getIsmartuser() {
		return ismartuser;
	}

	public void setIsmartuser(iSmartUser ismartuser) {
		this.ismartuser = ismartuser;
	}

	public List<Map<String, String>> getDeviceKeys() {
		return deviceKeys;
	}

	public void setDeviceKeys(List<Map<String, String>> deviceKeys) {
		this.deviceKeys = deviceKeys;
	}

	public Room getCurrentRoom() {
		return currentRoom;
	}

	public void setCurrentRoom(Room currentRoom) {
		// The room id goes to "CONFIG" under "currentRoom" with a synchronous commit; a null room
		// fails at getId() before the field is changed.
		SharedPreferences spf=getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=spf.edit();
		edit.putInt("currentRoom", currentRoom.getId());
		edit.commit();
		this.currentRoom = currentRoom;
	}
	
	public void setBoxActivity(Activity activity){
		addboxobj=activity;
	}
	public void finishBoxActivity()
	{
		// setBoxActivity must have been called first, or addboxobj is null here.
		addboxobj.finish();
	}


	@Override
	public void onTerminate() {
		GLog.d(TAG, "onTerminate");
		super.onTerminate();
	}
	
}
