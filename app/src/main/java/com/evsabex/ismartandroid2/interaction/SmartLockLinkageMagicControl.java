/*
 * Connects one Activity's listener to two sources. The first is MagicManager's stored lock
 * linkages, posted to the UI thread. The second is RemoteDeviceControlService.queryMagicList,
 * whose JSON is flattened into one SmartLockLinkageVo per lock config entry. Every delivery reads
 * the listener once into a local before calling it.
 */
package com.evsabex.ismartandroid2.interaction;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evsabex.ismartandroid2.model.SmartLockLinkageVo;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.MagicManager;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelper;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelperItem;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the smart-lock linkages (type 5 unlock, 6 security) from the database and from the server
 * for one screen. The listener may be set to null at any time; results then go nowhere.
 */
public class SmartLockLinkageMagicControl {
	private static final String TAG = "SmartLockLinkageMagicControl";
	/**
	 * Supplies the UI thread for database results and the context MagicManager is looked up with.
	 */
	private final Activity activity;
	/**
	 * volatile because the HTTP callback may read it off the UI thread while the screen sets or
	 * clears it.
	 */
	private volatile QueryMagicListListener listener;

	public SmartLockLinkageMagicControl(Activity activity) {
		this.activity = activity;
	}

	public void setLockLinkageListener(QueryMagicListListener l) {
		listener = l;
	}

	/**
	 * The stored linkages reach getlockLinkageHelperListResultFormDB on the UI thread.
	 */
	public void queryLockLinkageMagicHelperListFormDB() {
		MagicManager.getInstance(activity).getSmartLockMagicHelperList(new DataModifyHandler<List<SmartLockMagicHelper>>() {
			@Override
			public void onResult(final List<SmartLockMagicHelper> list, Exception e) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Read once into a local, so a null set between the check and the call
						// cannot cause a NullPointerException.
						QueryMagicListListener l = listener;
						if (l != null) {
							l.getlockLinkageHelperListResultFormDB(list);
						}
					}
				});
			}
		});
	}

	/**
	 * Asks the server for the linkages of one type on these locks; the answer reaches
	 * lockLinkageMagicResultFormHttp on any thread. The two flags change nothing.
	 */
	public void queryLockLinkageMagicListFormHttp(String[] macs, final int type, boolean flag1, boolean flag2) {
		RemoteDeviceControlService.getinstance().queryMagicList(macs, type, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// A false or absent result flag counts as failure, since getBooleanValue yields
				// false for a missing key.
				JSONObject resp = JSON.parseObject(content);
				if (!resp.getBooleanValue("result")) {
					deliver(type, false, null);
					return;
				}
				List<SmartLockLinkageVo> vos = new ArrayList<SmartLockLinkageVo>();
				JSONArray value = resp.getJSONArray("value");
				// value holds one object per lock, each with a deviceAddr and a config array. A
				// missing array at either level is treated as empty rather than failing.
				for (int i = 0; value != null && i < value.size(); i++) {
					JSONObject lock = value.getJSONObject(i);
					JSONArray configs = lock.getJSONArray("config");
					for (int k = 0; configs != null && k < configs.size(); k++) {
						JSONObject config = configs.getJSONObject(k);
						// "time" is "start-end", e.g. "08:00-18:00".
						String[] time = config.getString("time").split("-");
						SmartLockMagicHelper helper = new SmartLockMagicHelper();
						// The server's config id becomes the service id, while the type comes from
						// the request rather than the response.
						helper.setServiceId(config.getIntValue("id"));
						helper.setType(type);
						helper.setStatus(config.getIntValue("enable"));
						// For "08:00-18:00", split gives ["08:00","18:00"], so the start is
						// "08:00" and the end is "18:00".
						helper.setStartTime(time[0]);
						helper.setEndTime(time[1]);
						vos.add(new SmartLockLinkageVo(lock.getString("deviceAddr"), helper));
					}
				}
				deliver(type, true, vos);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				GLog.i(TAG, "query type " + type + " failed: " + error);
				deliver(type, false, null);
			}
		});
	}

	/**
	 * Hands one HTTP result to the listener on whatever thread the response arrived; on failure
	 * vos is null, not an empty list.
	 */
	private void deliver(int type, boolean isSucceed, List<SmartLockLinkageVo> vos) {
		QueryMagicListListener l = listener;
		if (l != null) {
			l.lockLinkageMagicResultFormHttp(type, isSucceed, vos);
		}
	}

	public interface QueryMagicListListener {
		void lockLinkageMagicResultFormHttp(int type, boolean isSucceed, List<SmartLockLinkageVo> vos);

		void getlockLinkageHelperListResultFormDB(List<SmartLockMagicHelper> list);

		void getlockLinkageHelperItemListResultFormDB(List<SmartLockMagicHelperItem> items);
	}
}
