/*
 * Shows and edits the user names tied to a smart lock's user IDs for the device passed in the
 * "deviceinfo" intent extra. On create, the layout is set and the list and adapter are wired
 * before init() loads the device's records through DeviceManager. The loaded records fill one list
 * that both the activity and UserIdAdapter hold. In each row the user can edit the name, and a tap
 * on the row's config view checks the name, looks for a duplicate, then saves it to the server
 * and, only once the server reports success, to local storage. The add dialog reloads the list
 * when it is dismissed.
 */
package com.evsabex.ismartandroid2.ui.activity.smartlock;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.NumberUtil;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.manager.DeviceManager;
import com.evsabex.ismartandroid2.model.SmartLockUserIdNameModel;
import com.evsabex.ismartandroid2.ui.activity.BaseActivity;
import com.evsabex.ismartandroid2.ui.activity.LoginActivity;
import com.evsabex.ismartandroid2.ui.widge.AddUserIdNameDialog;
import com.evsabex.ismartandroid2.ui.widge.StatusButton;

import java.util.ArrayList;
import java.util.List;

public class SmartLockConfigUserIdNameActvity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SmartLockConfigUserIdNameActvity.class.getSimpleName();
    private ListView listView;
    private DeviceInfo mDeviceInfo;
    /**
     * The same list object is handed to UserIdAdapter, so init() changes what the adapter shows by
     * filling this list in place.
     */
    private List<SmartLockUserIdNameModel> list = new ArrayList<>();
    private UserIdAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_lock_config_name);
        // The extra must be present, since init() and the add dialog both call getAddr() on it.
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceinfo");
        initView();
        // initView() has to run first: the load callback uses adapter, which initView() creates.
        init();
    }

    /**
     * Loads every user record for this lock's address and keeps only IDs from 0 to 999. If the
     * result is null or empty, the list is not cleared and keeps its old rows, but the adapter is
     * still refreshed.
     */
    private void init() {
        DeviceManager.getInstance().getAllSmartLockUserIDByDeviceAddr(mDeviceInfo.getAddr(), new DataModifyHandler<List<SmartLockUserIdNameModel>>() {
            @Override
            public void onResult(List<SmartLockUserIdNameModel> result, Exception e) {
                if (result != null && result.size() > 0) {
                    list.clear();
                    for (SmartLockUserIdNameModel m : result) {
                        //用户ID只能配置0--999.
                        if (m.getLockUserId() >=0 && m.getLockUserId() <= 999)
                        list.add(m);
                    }
                }
                // The callback fills the list off the adapter's update path, so
                // notifyDataSetChanged is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setData(list);
                    }
                });
            }
        });

    }

    private void initView() {
        StatusButton button = (StatusButton) findViewById(R.id.editBtn);
        button.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.lock_config_user_id);
        listView = (ListView) findViewById(R.id.list_view);

        adapter = new UserIdAdapter(this, list);
        listView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editBtn:
                AddUserIdNameDialog dialog = new AddUserIdNameDialog(this);
                dialog.setData(mDeviceInfo.getAddr());
                dialog.show();
                // On dismissal init() runs again, so a record added in the dialog appears after
                // reloading from DeviceManager. The listener is set after show(), which works
                // because dismissal only comes later.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        init();
                    }
                });

                break;
        }
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the device address, lock user ID and name to the remote service. The JSON reply must
     * carry a boolean "result". Only when it is true is the record written locally through
     * DeviceManager, so the local copy follows the server. When it is false, errno 100004 shows
     * the relogin toast and opens LoginActivity, and any other errno shows save_failed. A
     * transport failure also shows save_failed.
     */
    private void saveToServerAndDB(final SmartLockUserIdNameModel smartLockUserIdNameModel) {
        RemoteDeviceControlService.getinstance().saveUserNameForLockId(smartLockUserIdNameModel.getDeviceAddr(), smartLockUserIdNameModel.getLockUserId(), smartLockUserIdNameModel.getUserName(), new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                GLog.i(TAG, "-----falil------");
                SystemUtil.toast(SmartLockConfigUserIdNameActvity.this, R.string.save_failed, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                JSONObject jsonObject = JSONObject.parseObject(content);
                boolean result = jsonObject.getBoolean("result");
                if (result) {
                    DeviceManager.getInstance().addOrUpdateSmartLockUserIdName(smartLockUserIdNameModel, null);
                    SystemUtil.toast(SmartLockConfigUserIdNameActvity.this, R.string.save_successful, Toast.LENGTH_SHORT);
                } else {
                    int errno = jsonObject.getIntValue("errno");
                    if (errno == 100004) {
                        SystemUtil.toast(SmartLockConfigUserIdNameActvity.this, R.string.relogin, Toast.LENGTH_SHORT);
                        startActivity(new Intent(SmartLockConfigUserIdNameActvity.this, LoginActivity.class));
                    } else {
                        SystemUtil.toast(SmartLockConfigUserIdNameActvity.this, R.string.save_failed, Toast.LENGTH_SHORT);
                    }

                }
            }
        });
    }

    /**
     * Binds each record to a row that has a zero-padded ID, an editable name and a config view
     * that saves that row.
     */
    private class UserIdAdapter extends BaseAdapter {
        private List<SmartLockUserIdNameModel> list;
        private Context context;
        /**
         * Position of the row whose name field was last touched, or -1 before any touch. It
         * decides which row gets focus and which row's edits are written back to the model.
         */
        private int index = -1;

        public UserIdAdapter(Context context, List<SmartLockUserIdNameModel> list) {
            this.context = context;
            this.list = list;
        }

        public void setData(List<SmartLockUserIdNameModel> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Row IDs are list positions, so they change whenever the list is reloaded.
            return position;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled: one is inflated only when no convertView is offered, and its
            // child views are cached in a ViewHolder kept in the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.lock_user_id_item, parent, false);
                holder.userIdTv = (TextView) convertView.findViewById(R.id.lock_user_id);
                holder.userNameEt = (EditText) convertView.findViewById(R.id.lock_user_name);
                holder.configTv = (TextView) convertView.findViewById(R.id.lock_user_config);
                holder.clear= (ImageButton) convertView.findViewById(R.id.clear1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SmartLockUserIdNameModel model = list.get(position);
            int lockId = model.getLockUserId();
            String idStr = lockId + "";
            // Pads the ID to three digits: 7 gives "007", 42 gives "042" and 123 stays "123".
            // Three digits fit because init() keeps only IDs up to 999.
            if (lockId < 10) {
                idStr = "00" + idStr;
            } else if (lockId < 100) {
                idStr = "0" + idStr;
            }
            holder.userIdTv.setText(idStr);
            // The recycled view's watcher still holds its old position: drop it before setText.
            holder.userNameEt.removeTextChangedListener(holder.watcher);
            // The old watcher was removed just before, so this setText does not copy the new text
            // into the model row the recycled view showed before.
            holder.userNameEt.setText(model.getUserName());
            // The config view keeps its row position in its tag, and its click handler reads the
            // model from that tag.
            holder.configTv.setTag(position);

            holder.userNameEt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only on finger-up is this row marked as touched. Returning false lets the
                    // EditText still handle the touch and take focus and the cursor.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        index = position;
                    }
                    return false;
                }
            });

            // ListView rebuilds rows while scrolling. Only the touched row takes focus back, and
            // its cursor is put at the end of the text. Every other row clears focus so that a
            // recycled view does not keep the focus of its previous row.
            if (index == -1 || index != position){
                holder.userNameEt.clearFocus();
            }else if (index == position){
                holder.userNameEt.requestFocus();
                int length = holder.userNameEt.getText().length();
                if (length > 0){
                    holder.userNameEt.setSelection(length);
                }
            }

            // The watcher is kept in the holder so the next getView call on this recycled view can
            // remove it.
            holder.userNameEt.addTextChangedListener(holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String txt = s.toString().trim();

                    // Only the touched row writes its trimmed text into its model. For example,
                    // after a touch on row 2, typing in row 2 updates list.get(2), while text set
                    // into other rows changes nothing.
                    if (index != -1 && index == position){
                        list.get(index).setUserName(txt);
                    }

                }
            });

            holder.configTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //1.检测 userName是否存在
                    //2.同时使用锁，保证响应
                    //3.更新到数据库.

                    int tagPosition = (int) v.getTag();
                    GLog.i(TAG, "-----position:" + tagPosition);
                    final SmartLockUserIdNameModel smartLockUserIdNameModel = list.get(tagPosition);
                    final String userName = smartLockUserIdNameModel.getUserName();

                    // Names that NumberUtil.isNumber accepts are refused with the no_number toast
                    // before any lookup or save.
                    if (NumberUtil.isNumber(userName)){
                        SystemUtil.toast(SmartLockConfigUserIdNameActvity.this,R.string.no_number, Toast.LENGTH_SHORT);
                    }else {
                        final byte[] lock = new byte[1];
                        // The clicking thread holds the lock and waits in lock.wait() until the
                        // query callback, inside the same lock, has either started the save or
                        // shown the rename toast and then called notify.
                        synchronized (lock) {
                            DeviceManager.getInstance().querySmartLockUserIdName(smartLockUserIdNameModel.getDeviceAddr(), userName, new DataModifyHandler<SmartLockUserIdNameModel>() {
                                @Override
                                public void onResult(SmartLockUserIdNameModel result, Exception e) {
                                    synchronized (lock){
                                        // A null result means no record under this device has this
                                        // name, so the name is saved. Any match shows the rename
                                        // toast.
                                        if (result == null) {
                                            saveToServerAndDB(smartLockUserIdNameModel);
                                        } else {
                                            SystemUtil.toast(SmartLockConfigUserIdNameActvity.this, R.string.rename, Toast.LENGTH_SHORT);
                                        }
                                        lock.notify();
                                    }
                                }
                            });

                            try {
                                lock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView userIdTv;
            EditText userNameEt;
            TextView configTv;
            ImageButton clear;
            TextWatcher watcher;
        }
    }
}
