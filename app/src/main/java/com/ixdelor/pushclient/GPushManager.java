/*
 * Keeps one push connection per process: the first init or getInstance call builds the singleton,
 * installs it as the TCP data handler and connects. Each successful connect calls register, which
 * sends the client id, broadcasts it to the app and arms a two-minute heartbeat alarm. That alarm
 * reaches GPushReceiver, which calls heartbeat to send a heartbeat or reconnect. Pushed packages
 * are rebroadcast inside the app under ACTION_IXDELOR_PUSH, and close drops the connection and
 * cancels the alarm.
 */
package com.ixdelor.pushclient;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.pushclient.network.NetworkDataHandler;
import com.ixdelor.pushclient.network.Package;
import com.ixdelor.pushclient.network.TCPManager;

import java.util.Calendar;

public class GPushManager implements NetworkDataHandler{
	private static final String TAG = "TCPManager";
	/**
	 * Created once; the Context passed on the first call is kept for the singleton's lifetime, and
	 * later contexts are ignored.
	 */
	private static GPushManager mInstance ;
	private TCPManager mTcpManager;
	private Context mContext;
	
	/**
	 * Action of every broadcast this class sends; receivers read the command from BROADCAST_CMD
	 * and then either BROADCAST_CLIENT_ID or BROADCAST_PLAYLOAD.
	 */
	public static final String ACTION_IXDELOR_PUSH="com.ixdelor.ACTION_IXDELOR_PUSH";
	
	public static final int PROTOCOL_VERSION = 1;

	public final static int CMD_REGISTER = 0;
	public final static int CMD_PUSH_REQUEST = 1;
	public final static int CMD_PUSH_TO_CLIENT = 2;
	public final static int CMD_RESPONSE_CLIENT = 3;
	public final static int CMD_RESPONSE_SERVER = 4;
	public final static int CMD_HEARTBEAT=6;
	
	public final static String BROADCAST_CMD="cmd";
	public final static String BROADCAST_PLAYLOAD="payload";
	public final static String BROADCAST_CLIENT_ID="cid";
	
	
	private GPushManager(Context context) {
		mContext = context;
		mTcpManager = TCPManager.getInstance();
		// Setting the data handler routes every incoming package and connection event to this
		// instance, so the first connect starts only once it is set.
		mTcpManager.setDataHandler(this);
		mTcpManager.connect();
	}
	
	public static GPushManager init(Context context){
		// The outer test skips locking once the instance exists; the inner one stops two racing
		// first callers from each building and connecting an instance.
		if(mInstance == null){
			synchronized (GPushManager.class) {
				if(mInstance == null){
					mInstance = new GPushManager(context);
				}
			}
		}
		return mInstance;
	}
	
	public static GPushManager getInstance(Context context) {
		return init(context);
	}
	
	public void register(){
		Package pack = new Package();
		pack.setCmd(CMD_REGISTER);
		pack.setVer(PROTOCOL_VERSION);
		JSONObject jo =new JSONObject();
		// The same client id goes to the server and into the broadcast below, so app code sees the
		// value the server was given.
		String cid=SDKUtils.getCID(mContext);
		try {
			jo.put(BROADCAST_CLIENT_ID, cid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pack.setData(jo.toString());
		mTcpManager.sendPackage(pack);
		Intent it=new Intent();
		it.putExtra(BROADCAST_CMD, CMD_REGISTER);
		it.putExtra(BROADCAST_CLIENT_ID, cid);
		it.setAction(ACTION_IXDELOR_PUSH);
		// setPackage limits delivery to receivers in this app.
		it.setPackage(mContext.getPackageName());
		System.out.println("注册推送");
		mContext.sendBroadcast(it);
		// Arms on every register, that is on every connect; setRepeating with a matching
		// PendingIntent replaces the earlier alarm rather than adding another.
		initHeartAlarm();
	         
	}
	
	public void heartbeat(){
		System.out.println("----isConnected()="+mTcpManager.isConnected());
		// Only a live connection gets a heartbeat package; otherwise a reconnect is started, and
		// its onConnected registers again.
		if(mTcpManager.isConnected()){
			Package pack = new Package();
			pack.setCmd(CMD_HEARTBEAT);
			pack.setVer(PROTOCOL_VERSION);
			mTcpManager.sendPackage(pack);
		}else{
			mTcpManager.connect();
		}
	}

	public void close(){
		mTcpManager.close();
		cancleHeartAlarm();
	}
	
	@Override
	public void handleData(Package pack) {
		int cmd = pack.getCmd();
		// Only pushes to this client are acted on; responses, heartbeats and any other command are
		// ignored.
		switch(cmd){
		case CMD_PUSH_TO_CLIENT:
			handlePushData(pack);
			break;
		}
	}
	
	private void handlePushData(Package pack){
		String data=pack.getData();
		Intent it=new Intent();
		it.putExtra(BROADCAST_CMD, CMD_PUSH_TO_CLIENT);
		it.putExtra(BROADCAST_PLAYLOAD, data);
		it.setAction(ACTION_IXDELOR_PUSH);
		it.setPackage(mContext.getPackageName());
		System.out.println("收到推送");
		mContext.sendBroadcast(it);
	}
	
	@Override
	public void onSendFail(Package pack) {
	}

	@Override
	public void onConnected() {
		System.out.println("onConnected"+mTcpManager.isConnected());
		register();
	}

	@Override
	public void onConnectionClose(String message) {
	}

	private void initAlarm() {
		int requestCode = 7777;
		Intent intent = new Intent(mContext,
				GPushReceiver.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(mContext, requestCode,
				intent, 0);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.MINUTE, 5);

		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		// 5分钟后开始，每隔5分钟触发一次
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				5 * 60 *1000L, pIntent);
	}
	
	private void initHeartAlarm(){
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		Intent intentHeart = new Intent(mContext, GPushReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 777, intentHeart, PendingIntent.FLAG_UPDATE_CURRENT);
        // The first heartbeat fires 5 s from now, then every 2 minutes on the elapsed-realtime
        // clock, waking the device.
        // Kept in a long: a float or int would go wrong after about 24.8 days of uptime.
        long triggerTime = SystemClock.elapsedRealtime() + 5000L;
        //每两分钟发送一次
        int time=2*60*1000;
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, time, pi);
	}
	
	private void cancleHeartAlarm(){
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		Intent intentHeart = new Intent(mContext, GPushReceiver.class);
        // Same receiver class and request code 777 as initHeartAlarm, so this PendingIntent
        // matches the armed alarm and cancel removes it.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 777, intentHeart, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pi);
	}
	
	public void setDebug(boolean enable) {
		Log.setDebug(enable);
	}
}
