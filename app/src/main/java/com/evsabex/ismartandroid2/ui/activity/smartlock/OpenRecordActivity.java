/*
 * Lists a smart lock's open records one page at a time, ending in a placeholder row that shows
 * loading, failure or the end of the list. queryTask runs on a single-thread executor and asks the
 * lock for the next records. The lock answers through onSuccess or onFail, and onScroll queues the
 * next request when the bottom of the list comes into view. Before a page is shown, each user id
 * in it is looked up in the database and inserted if absent, and the id-to-name list loaded in
 * onCreate labels the rows. isQuerying, mNoMore, mDataList and the placeholder state are shared by
 * the executor, the listener callbacks and the UI thread.
 */
package com.evsabex.ismartandroid2.ui.activity.smartlock;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.SmartLock;
import com.ixdelor.ismartandroid2.device.SmartLock.OpenRecord;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceCMD;
import com.ixdelor.ismartandroid2.response.SmartLockResponse;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.ImageUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.manager.DeviceManager;
import com.evsabex.ismartandroid2.model.SmartLockUserIdNameModel;
import com.evsabex.ismartandroid2.service.PushHandlerService;
import com.evsabex.ismartandroid2.ui.widge.CustomeImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OpenRecordActivity extends Activity implements DeviceListener<SmartLockResponse>, AbsListView.OnScrollListener {
	private static final String TAG = "OpenRecordActivity";
	ListView mListView;
	RecordAdapter mAdapter;
	List<OpenRecord> mDataList = new ArrayList<OpenRecord>();
	DeviceInfo mDeviceInfo;
	SmartLock mLock;

	/**
	 * isQuerying keeps onScroll from queueing a request while one is queued or awaiting its
	 * answer; mNoMore stops paging once every record is in.
	 */
	boolean isQuerying;
	boolean mNoMore;
	/**
	 * Records asked for per request; the last request asks only for what remains.
	 */
	static final int EACH_COUNT = 5;
	/**
	 * Counts successful pages. After each odd count, onSuccess queues the next page at once, so
	 * one scroll to the bottom loads two pages.
	 */
	int mQueryCount = 0;

	/**
	 * Expected number of records, from the "count" extra or from a GET_INDEX_STATUS reply; while
	 * it is zero, queryTask sends nothing.
	 */
	int mTotalCount;

	OpenRecord mLoadingObject;

	ExecutorService mQueryService = Executors.newSingleThreadExecutor();

	/**
	 * Monitor on which queryAndAddDataToDBSyn waits for the database callback.
	 */
	private byte[] lock=new byte[1];

	/**
	 * 本类中所有的门锁mac地址在数据库中所有的门锁的Lock_user_id对应的门锁用户名
	 */
	private List<SmartLockUserIdNameModel> list=new ArrayList<SmartLockUserIdNameModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_lock_alarm_history);
		findViewById(R.id.editBtn).setVisibility(View.INVISIBLE);
		mListView = (ListView) findViewById(R.id.record_list);
		mAdapter = new RecordAdapter();
		mListView.setAdapter(mAdapter);
		// The first page is queued below. setOnScrollListener reports a scroll at once, which must
		// not queue it too.
		isQuerying = true;
		mListView.setOnScrollListener(this);

		// the last list entry is a placeholder whose user1 holds the loading state
		mLoadingObject = new OpenRecord();
		mLoadingObject.user1 = LOADING_STATE_LOADING;
		mDataList.add(mLoadingObject);

		((TextView) findViewById(R.id.title)).setText(R.string.open_lock_history);
		findViewById(R.id.front).setVisibility(View.GONE);
		mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceinfo");
		String gw = getIntent().getStringExtra("gateway");
		mTotalCount = getIntent().getIntExtra("count",0);
		GLog.i(TAG, "current total count:" + mTotalCount);
		// Built from the passed DeviceInfo and gateway; this activity is its listener until
		// onDestroy.
		mLock = (SmartLock) DeviceFactory.buildDevice(mDeviceInfo, gw);
		mLock.setListener(this);

		mQueryService.execute(queryTask);

		// Names for the lock's user ids are loaded into list; rows drawn before this result
		// arrives show padded ids instead.
		DeviceManager.getInstance().getAllSmartLockUserIDByDeviceAddr(mDeviceInfo.getAddr(), new DataModifyHandler<List<SmartLockUserIdNameModel>>() {
			@Override
			public void onResult(List<SmartLockUserIdNameModel> smartLockUserIdNameModels, Exception e) {
				if(smartLockUserIdNameModels!=null){
					list.addAll(smartLockUserIdNameModels);
				}
			}
		});

	}

	public void back(View v){
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLock.setListener(null);
		mQueryService.shutdown();
	}


	/**
	 * 将新门锁用户id添加到数据库中，如果数据库中不存在的话
	 */
	private void addOrUpdateLockUSerIdToDB(OpenRecord or){
		if(or!=null){
			SmartLockUserIdNameModel model=new SmartLockUserIdNameModel();
			model.setDeviceAddr(mDeviceInfo.getAddr());
			model.setLockUserId(or.user1);
			model.setUserName("");
			queryAndAddDataToDBSyn(model);

			if(or.user2!=65535){
				SmartLockUserIdNameModel model2=new SmartLockUserIdNameModel();
				model2.setDeviceAddr(mDeviceInfo.getAddr());
				model2.setLockUserId(or.user2);
				model2.setUserName("");
				queryAndAddDataToDBSyn(model2);
			}
		}
	}

	/**
	 * 同步查询数据库中的数据
	 */
	private void queryAndAddDataToDBSyn(final SmartLockUserIdNameModel newModel){
		synchronized (lock){
			DeviceManager.getInstance().getSmartLockUserIDByUserId(newModel.getDeviceAddr(), newModel.getLockUserId(), new DataModifyHandler<SmartLockUserIdNameModel>() {
				@Override
				public void onResult(SmartLockUserIdNameModel model, Exception e) {
					synchronized (lock){
						if(model==null){
							DeviceManager.getInstance().addOrUpdateSmartLockUserIdName(newModel,null);
							list.add(newModel);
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

	@Override
	public void onSuccess(final SmartLockResponse smartlockResponse) {
		if (smartlockResponse.getFunc() == DeviceCMD.GET_INDEX_STATUS_BACK) {
			for (OpenRecord or : smartlockResponse.getOpenRecords()) {

				addOrUpdateLockUSerIdToDB(or);
			}

			GLog.i(TAG, "---list="+list.size());
			// The list and the paging state change on the UI thread, where the list view reads
			// them, and the next page is asked for only once this one is in the list.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					isQuerying = false;
					// Inserting at size - 1 keeps the placeholder last. Example: with 5 records
					// plus the placeholder (size 6), the next 5 go in at index 5, giving size 11.
					mDataList.addAll(mDataList.size() - 1, smartlockResponse.getOpenRecords());
					GLog.i(TAG, "current total count:" + mDataList.size());
					// Every record is in once the count without the placeholder equals
					// mTotalCount; the placeholder then shows an empty tip, and onScroll stops
					// asking.
					if (mDataList.size() - 1 == mTotalCount) {
						mNoMore = true;
						mLoadingObject.user1 = LOADING_STATE_NOMORE;
					}
					mAdapter.notifyDataSetChanged();
					mQueryCount++;
					// Trace: the first page makes the count 1, which is odd, so the second page is
					// queued at once. Its reply makes the count 2, leaving isQuerying false until
					// the next scroll to the bottom.
					if(mQueryCount%2 != 0 && !mQueryService.isShutdown()){
						isQuerying = true;
						mQueryService.execute(queryTask);
					}
				}
			});
		}else if (smartlockResponse.getFunc() == DeviceCMD.GET_INDEX_STATUS) {
			// The total becomes the reported count plus one, and a page request is queued right
			// away.
			mTotalCount = smartlockResponse.getOpenRecordCount()+1;
			GLog.i(TAG, "total count:" + mTotalCount);
			isQuerying = true;
			mQueryService.execute(queryTask);
		}

	}

	@Override
	public void onFail(SmartLockResponse smartlockResponse) {
		// Clearing isQuerying lets the next scroll to the bottom ask for the same page again,
		// since mDataList did not grow.
		isQuerying = false;
		// size - 1 is the number of real records, as in onSuccess.
		if (mDataList.size() - 1 != mTotalCount) {
			mLoadingObject.user1 = LOADING_STATE_FAILED;
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True once the last row, the placeholder, is visible.
		if ((firstVisibleItem + visibleItemCount) >= totalItemCount && !isQuerying && !mNoMore) {
			// load next page
			GLog.i(TAG, "onScroll,get new ");
			// Set when queued, so scroll events that fire before queryTask runs do not queue the
			// same page again.
			isQuerying = true;
			mQueryService.execute(queryTask);
		}
	}

	/**
	 * remain is mTotalCount minus the records loaded (size minus the placeholder). Example: a
	 * total of 12 with 10 loaded gives remain 2 and getOpenRecords(10, 2); with 3 loaded it calls
	 * getOpenRecords(3, 5). When remain is 0 or the total is 0, nothing is sent and the
	 * placeholder keeps its state.
	 */
	private Runnable queryTask = new Runnable() {
		@Override
		public void run() {
			if (mLock != null) {
				int remain = mTotalCount - mDataList.size() + 1;// 取出来的数据肯定比dataList多1

				isQuerying = true;
				if (remain != 0 && mTotalCount!=0) {
					mLock.getOpenRecords(mDataList.size() - 1,
                            (remain > EACH_COUNT ? EACH_COUNT : remain));
					// Set back to loading, so a placeholder that onFail left at failed shows the
					// spinner while this request runs.
					mLoadingObject.user1 = LOADING_STATE_LOADING;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}
	};

	/**
	 * Values kept in the placeholder's user1; the adapter shows a spinner, a failure tip or an
	 * empty tip for them.
	 */
	private static final int LOADING_STATE_LOADING = 1;
	private static final int LOADING_STATE_FAILED = 2;
	private static final int LOADING_STATE_NOMORE = 3;

	/**
	 * The last position is always the placeholder, drawn with the loading layout; two view types
	 * keep recycled views from crossing between the two layouts.
	 */
	public class RecordAdapter extends BaseAdapter {

		static final int VIEW_TYPE_ITEM = 0;
		static final int VIEW_TYPE_LOADING = 1;

		@Override
		public int getCount() {
			return mDataList != null ? mDataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mDataList != null ? mDataList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return position == getCount() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			if (type == VIEW_TYPE_ITEM) {
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(OpenRecordActivity.this).inflate(R.layout.security_record_history_item, null);
					holder.img = (CustomeImageView) convertView.findViewById(R.id.record_type_img);
					holder.type = (TextView) convertView.findViewById(R.id.record_type);
					holder.room = (TextView) convertView.findViewById(R.id.record_room);
					holder.time = (TextView) convertView.findViewById(R.id.record_time);
					holder.date = (TextView) convertView.findViewById(R.id.record_date);
					holder.isNewImg = (CustomeImageView) convertView.findViewById(R.id.versionHint);
					holder.img.setImageResource(ImageUtil.getDeviceIconByType("SMART_LOCK"));
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				OpenRecord record = mDataList.get(position);
				holder.isNewImg.setVisibility(View.INVISIBLE);

				String devName = mDeviceInfo.getName();

				String useName = getUserIdName(record.user1);
				if (record.user2 != 65535) {
					useName += " " + getUserIdName(record.user2);
				}

				String txt= PushHandlerService.buildLockMsg(OpenRecordActivity.this, devName, useName, 4);

				holder.type.setText(txt);
				// Both opening ways are shown; an unknown way contributes an empty string.
				holder.room.setText(getOpenWay(record.openWay1) + " " + getOpenWay(record.openWay2));
				holder.time.setText(record.time);
				holder.date.setText(record.date);
			} else {
				LoadingHolder holder;
				if (convertView == null) {
					holder = new LoadingHolder();
					convertView = LayoutInflater.from(OpenRecordActivity.this).inflate(R.layout.widget_loading, null);
					holder.loadingView = convertView.findViewById(R.id.loading);
					holder.tip = (TextView) convertView.findViewById(R.id.tip);
					convertView.setTag(holder);
				} else {
					holder = (LoadingHolder) convertView.getTag();
				}

				if (mLoadingObject.user1 == LOADING_STATE_NOMORE) {
					holder.loadingView.setVisibility(View.GONE);
					holder.tip.setText("");
				} else if (mLoadingObject.user1 == LOADING_STATE_FAILED) {
					holder.loadingView.setVisibility(View.GONE);
					holder.tip.setText(R.string.load_fail);
				} else if (mLoadingObject.user1 == LOADING_STATE_LOADING) {
					holder.loadingView.setVisibility(View.VISIBLE);
					holder.tip.setText(R.string.loading);
				}

			}
			return convertView;
		}

		public class ViewHolder {
			public TextView date;
			public TextView time;
			public TextView room;
			public TextView type;
			public CustomeImageView img;
			public CustomeImageView isNewImg;
		}

		public class LoadingHolder {
			public View loadingView;
			public TextView tip;
		}
	}

	/**
	 * Maps codes 1 to 6 to labels. Every label except "App" ends with a space, and any other code
	 * gives an empty string. Example: 2 gives the password string plus a space.
	 */
	private String getOpenWay(int way) {
		String result = "";
		if (way == 1) {
			result += (getString(R.string.fingerprint) + " ");
		}
		if (way == 2) {
			result += (getString(R.string.password) + " ");
		}
		if (way == 3) {
			result += (getString(R.string.ic_card) + " ");
		}
		if (way == 4) {
			result += (getString(R.string.remote_control) + " ");
		}
		if (way == 5) {
			result += (getString(R.string.key) + " ");
		}

		if (way == 6) {
			result += "App";
		}
		return result;
	}

	/**
	 * Pads the id to at least three digits, then uses the first entry in list with the same id and
	 * a non-empty name. Example: 7 becomes "007" and 42 becomes "042" unless a named entry exists.
	 * Entries added by queryAndAddDataToDBSyn have empty names, so those ids keep their padded
	 * form.
	 */
	private String getUserIdName(int userId){
		String name=userId+"";
		if(userId<10){
			name="00"+userId;
		}else if(userId>=10&&userId<100){
			name="0"+userId;
		}
		for(int i=0;i<list.size();i++){
			SmartLockUserIdNameModel model=list.get(i);
			GLog.i(TAG,"---model="+model.getLockUserId()+"---userId="+userId+"---userName="+model.getUserName());
			if(model.getLockUserId()==userId && model.getUserName().length()>0){
				name=model.getUserName();
				break;
			}
		}
		return name;
	}

}
