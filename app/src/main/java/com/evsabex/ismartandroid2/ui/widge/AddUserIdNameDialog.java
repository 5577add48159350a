/*
 * Validates the typed id and name on OK, then chains three asynchronous steps. A DeviceManager
 * lookup checks that the name is free on this lock, RemoteDeviceControlService saves it to the
 * cloud, and a DeviceManager write inserts or updates the id's row. Each step starts only from the
 * previous step's callback, so a taken name or failed save leaves the local store untouched.
 * setData must be called before OK, since the lock address is read only then.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.utils.NumberUtil;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.manager.DeviceManager;
import com.evsabex.ismartandroid2.model.SmartLockUserIdNameModel;

/**
 * Adds a user id (0-999) with a name to one lock: the name must be free on that lock, then it is
 * saved to the cloud and, once the cloud accepts it, to the local store.
 */
public class AddUserIdNameDialog extends Dialog implements View.OnClickListener {
	private final Context mContext;
	private final EditText mIdEdit;
	private final EditText mNameEdit;
	private String mDeviceAddr;

	public AddUserIdNameDialog(Context context) {
		super(context);
		mContext = context;
		setContentView(R.layout.dialog_add_user_id_name);
		mIdEdit = (EditText) findViewById(R.id.add_user_id);
		mNameEdit = (EditText) findViewById(R.id.add_user_name);
		findViewById(R.id.add_user_ok).setOnClickListener(this);
		findViewById(R.id.add_user_cancel).setOnClickListener(this);
	}

	public void setData(String deviceAddr) {
		mDeviceAddr = deviceAddr;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_user_cancel) {
			dismiss();
			return;
		}
		int id;
		try {
			id = Integer.parseInt(mIdEdit.getText().toString().trim());
		} catch (NumberFormatException e) {
			// Blank or non-numeric input becomes -1, so the range check below rejects it with the
			// same message.
			id = -1;
		}
		// For example, "1000" parses but fails here, while "007" parses to 7 and passes.
		if (id < 0 || id > 999) {
			toast(R.string.user_id_range);
			return;
		}
		final String name = mNameEdit.getText().toString().trim();
		if (name.length() == 0) {
			toast(R.string.input_same_device);
			return;
		}
		if (NumberUtil.isNumber(name)) {
			toast(R.string.no_number);
			return;
		}
		// Copied into finals because the callbacks run later; a setData after OK does not change
		// this request.
		final String addr = mDeviceAddr;
		final int lockUserId = id;
		DeviceManager.getInstance().querySmartLockUserIdName(addr, name, new DataModifyHandler<SmartLockUserIdNameModel>() {
			@Override
			public void onResult(SmartLockUserIdNameModel result, Exception e) {
				// A non-null result means the name is already used on this lock, so nothing is
				// sent to the cloud.
				if (result != null) {
					toast(R.string.rename);
				} else {
					save(addr, lockUserId, name);
				}
			}
		});
	}

	private void save(final String addr, final int lockUserId, final String name) {
		RemoteDeviceControlService.getinstance().saveUserNameForLockId(addr, lockUserId, name, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				JSONObject json = JSONObject.parseObject(content);
				if (json != null && json.getBooleanValue("result")) {
					store(addr, lockUserId, name);
				} else if (json != null && json.getIntValue("errno") == 100004) {
					toast(R.string.relogin);
				} else {
					toast(R.string.save_failed);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				toast(R.string.save_failed);
			}
		});
	}

	private void store(final String addr, final int lockUserId, final String name) {
		DeviceManager.getInstance().getSmartLockUserIDByUserId(addr, lockUserId, new DataModifyHandler<SmartLockUserIdNameModel>() {
			@Override
			public void onResult(SmartLockUserIdNameModel model, Exception e) {
				// With no local row for this id yet, a new model is built; otherwise the existing
				// model is reused with only its name changed.
				if (model == null) {
					model = new SmartLockUserIdNameModel();
					model.setDeviceAddr(addr);
					model.setLockUserId(lockUserId);
				}
				model.setUserName(name);
				// Passing a null handler means the local write is not awaited, so success is shown
				// right away.
				DeviceManager.getInstance().addOrUpdateSmartLockUserIdName(model, null);
				toast(R.string.save_successful);
				// dismiss is posted to the main looper because this callback may run on another
				// thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						dismiss();
					}
				});
			}
		});
	}

	private void toast(int resId) {
		SystemUtil.toast(mContext, resId, Toast.LENGTH_SHORT);
	}
}
