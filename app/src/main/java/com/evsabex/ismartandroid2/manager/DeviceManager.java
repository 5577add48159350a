/*
 * Gives asynchronous access to stored smart-lock records, lock history and per-lock user id/name
 * entries through three DAOs taken from DAOFactory. Each method except getSmartLockInfoSyn builds
 * its query as a list of SQL condition strings, submits the DAO call to one shared pool, and
 * passes the row or list to a DataModifyHandler on that pool's thread. The pool has a single
 * thread, so tasks run one at a time in the order they were submitted, and a read queued after a
 * write sees that write. getInstance creates the one instance lazily.
 */
package com.evsabex.ismartandroid2.manager;

import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.evsabex.ismartandroid2.dao.DAOFactory;
import com.evsabex.ismartandroid2.model.SmartLockHistory;
import com.evsabex.ismartandroid2.model.SmartLockModel;
import com.evsabex.ismartandroid2.model.SmartLockUserIdNameModel;
import com.evsabex.ismartandroid2.service.DaoInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceManager {
	/**
	 * Volatile so that the double-checked lock in getInstance never hands another thread a
	 * reference to a half-built instance.
	 */
	private static volatile DeviceManager mInstance;
	private DaoInterface<SmartLockModel> mSmartLockDao;
	private DaoInterface<SmartLockHistory> mSmartLockHistoryDao;
    private DaoInterface<SmartLockUserIdNameModel> mSmartLockUserIdNameModeDao;
    private ExecutorService mPool;
    private DeviceManager(){
		mSmartLockDao = DAOFactory.getDao(DAOFactory.DaoType.SmartLock);
		mSmartLockHistoryDao = DAOFactory.getDao(DAOFactory.DaoType.SmartLockHistory);
        mSmartLockUserIdNameModeDao = DAOFactory.getDao(DAOFactory.DaoType.SmartLockUserID);
		// One worker thread, so every queued DAO task below runs serially in submission order and
		// handlers are called from this thread, not the caller's.
		mPool = Executors.newFixedThreadPool(1);
	}
	public static final DeviceManager getInstance(){
		if(mInstance == null){
			synchronized (DeviceManager.class) {
				if(mInstance == null ){
					mInstance = new DeviceManager();
				}
			}	
		}
		return mInstance;
	}

	/**
	 * 转义SQL字符串值中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so a value can sit inside a quoted SQL literal, e.g. O'Neil
		// becomes O''Neil; null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}

	public void getSmartLockInfoList(final DataModifyHandler<List<SmartLockModel>> handler){
		// With no handler nothing is queued at all, since the list would have nowhere to go.
		if(handler != null){
			mPool.execute(new Runnable() {				
				@Override
				public void run() {
					// Null conditions, second argument and order are passed, so the result is
					// every lock row in the DAO's default order.
					List<SmartLockModel> list = mSmartLockDao.getItemByFeiled(null, null, null);
					handler.onResult(list, null);
				}
			});
		}
	}
	
	public void getSmartLockInfo(final int deviceId,final DataModifyHandler<SmartLockModel> handler){
		if(handler != null){
			mPool.execute(new Runnable() {				
				@Override
				public void run() {
					List<String> con = new ArrayList<>();
					// deviceId is an int, so it is concatenated without quotes and needs no
					// escaping.
					con.add("deviceId="+deviceId);
					List<SmartLockModel> list = mSmartLockDao.getItemByFeiled(con, null, null);
					SmartLockModel slm = null;
					// Only the first matching row is reported; an empty result gives the handler
					// null.
					if(list.size() > 0){
						slm = list.get(0);
					}
					handler.onResult(slm, null);
				}
			});
		}
	}
	/**
	 * 同步获取单个智能锁信息，不在ui线程中使用此方法
	 * @param deviceId
	 */
	@Deprecated
	public SmartLockModel getSmartLockInfoSyn(int deviceId){
				List<String> con = new ArrayList<>();
				con.add("deviceId="+deviceId);
		// Runs on the caller's thread and blocks until the DAO returns, bypassing the pool's
		// ordering with any queued tasks.
		List<SmartLockModel> list = mSmartLockDao.getItemByFeiled(con, null, null);
		SmartLockModel slm = null;
		if(list.size() > 0){
			slm = list.get(0);
		}
		return slm;
	}

	public void addSmartLockInfo(final SmartLockModel slm,final DataModifyHandler<SmartLockModel> handler){
		if(slm != null){
			mPool.execute(new Runnable() {				
				@Override
				public void run() {
					// The DAO's insert result is stored as the model's id, so the same object can
					// later be passed to update or delete, which match on id.
					slm.setId(mSmartLockDao.insertItem(slm));
					if(handler!= null){
						handler.onResult(slm,null);
					}
				}
			});
		}
	}
	
	public void updateSmartLockInfo(final SmartLockModel slm,final DataModifyHandler<SmartLockModel> handler){
		if(slm != null){
			mPool.execute(new Runnable() {				
				@Override
				public void run() {
						List<String> con = new ArrayList<>();
						// Rows are matched by primary id, so the model must already carry the id
						// set by addSmartLockInfo or a query.
						con.add("id="+slm.getId());
						mSmartLockDao.updateItemByFeiled(slm, con, null);
					if(handler!= null){
						handler.onResult(slm,null);
					}
				}
			});
		}
	}
	
	public void deleteSmartLockInfo(final SmartLockModel slm,final DataModifyHandler<SmartLockModel> handler){
		if(slm != null){
			mPool.execute(new Runnable() {				
				@Override
				public void run() {
						List<String> con = new ArrayList<>();
						con.add("id="+slm.getId());
					// The handler gets back the model that was passed in, not anything read from
					// storage.
					mSmartLockDao.deleteItemByFeiled(con,null);
					if(handler!= null){
						handler.onResult(slm,null);
					}
				}
			});
		}
	}
	
	public void addSmartLockHistory(final SmartLockHistory slh,final DataModifyHandler<SmartLockHistory> handler){
		if(slh != null){
			mPool.execute(new Runnable() {				
				@Override
				public void run() {
					// As with lock records, the id from the insert is written back so a later
					// updateSmartLockHistory call can match this row.
					slh.setId(mSmartLockHistoryDao.insertItem(slh));
					if(handler!= null){
						handler.onResult(slh,null);
					}
				}
			});
		}
	}
	
	public void getSmartLockHistory(final DataModifyHandler<List<SmartLockHistory>> handler){
			mPool.execute(new Runnable() {				
				@Override
				public void run() {
					// Ordered by id descending, so the most recently inserted history entries come
					// first.
					List<SmartLockHistory> list = mSmartLockHistoryDao.getItemByFeiled(null, null, "id DESC");
					handler.onResult(list, null);
				}
			});
	}

	/**
	 * Queued without a handler; the caller gets no signal when the update has run.
	 */
	public void updateSmartLockHistory(final SmartLockHistory slh){
		mPool.execute(new Runnable() {
			@Override
			public void run() {
				List<String> con = new ArrayList<>();
				con.add("id="+slh.getId());
				mSmartLockHistoryDao.updateItemByFeiled(slh, con, null);
			}
		});
	}
    /**
     * 获取所有的智能锁用户名称Id
     *
     * @param handler
     */
    public void getAllSmartLockUserID(final DataModifyHandler<List<SmartLockUserIdNameModel>> handler) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                // Sorted by lockUserId ascending across all devices; the handler is optional here.
                List<SmartLockUserIdNameModel> list = mSmartLockUserIdNameModeDao.getItemByFeiled(null, null, "lockUserId ASC");
                if(handler != null) {
                    handler.onResult(list, null);
                }
            }
        });
    }

    /**
     * 获取设备所有的智能锁用户名称Id
     *
     * @param handler
     */
    public void getAllSmartLockUserIDByDeviceAddr(final String deviceAddr, final DataModifyHandler<List<SmartLockUserIdNameModel>> handler) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> con = new ArrayList<>();
                // The address is quoted and escaped; a null address concatenates to the literal
                // text 'null' in the condition.
                con.add("deviceAddr = '" + escapeSql(deviceAddr) + "'");
                List<SmartLockUserIdNameModel> list = mSmartLockUserIdNameModeDao.getItemByFeiled(con, null, "lockUserId ASC");
                if(handler != null) {
                    handler.onResult(list, null);
                }
            }
        });
    }

    /**
     * 根据用户名和设备地址查询智能锁用户的userID
     *
     * @param deviceAddr
     * @param userName
     * @param handler
     */
    public void querySmartLockUserIdName(final String deviceAddr, final String userName,
                                         final DataModifyHandler<SmartLockUserIdNameModel> handler) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> con = new ArrayList<>();
                con.add("deviceAddr = '" + escapeSql(deviceAddr) + "'");
                // The connective is its own list element between the two conditions, while the
                // DAO's second argument stays null.
                con.add(" and ");
                con.add("userName = '" + escapeSql(userName) + "'");
                List<SmartLockUserIdNameModel> models = mSmartLockUserIdNameModeDao.getItemByFeiled(con, null, null);
                if(handler != null) {
                    // A null or empty result reports null; when several rows match, only the first
                    // is reported.
                    if(models != null && models.size() > 0) {
                        handler.onResult(models.get(0), null);
                    }
                    else
                        handler.onResult(null, null);
                }
            }
        });
    }



    /**
     * 根据锁的Id查询锁上存储的用户Id和用户名称
     *
     * @param deviceAddr
     * @param lockUserId
     * @param handler
     */
    public void getSmartLockUserIDByUserId(final String deviceAddr, final int lockUserId,
                                           final DataModifyHandler<SmartLockUserIdNameModel> handler) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> con = new ArrayList<>();
                con.add("deviceAddr = '" + escapeSql(deviceAddr) + "'");
                con.add(" and ");
                // lockUserId is numeric, so it goes into the condition unquoted.
                con.add("lockUserId = " + lockUserId);
                List<SmartLockUserIdNameModel> models = mSmartLockUserIdNameModeDao.getItemByFeiled(con, null, null);
                if(handler != null) {
                    if(models != null && models.size() > 0) {
                        handler.onResult(models.get(0), null);
                    }
                    else
                        handler.onResult(null, null);
                }
            }
        });
    }
    /**
     * 添加或者修改智能锁的用户和用户Id
     *
     * @param model
     */
    public void addOrUpdateSmartLockUserIdName(final SmartLockUserIdNameModel model,
                                               final DataModifyHandler<SmartLockUserIdNameModel> handler) {
        if (model != null) {
            mPool.execute(new Runnable() {
                @Override
                public void run() {
                    // An id of zero or below marks a model never stored: it is inserted and gets
                    // the new id, so calling again with the same object updates that row instead
                    // of inserting a duplicate.
                    if (model.getId() <= 0) {
                        model.setId(mSmartLockUserIdNameModeDao.insertItem(model));
                    } else {
                        List<String> con = new ArrayList<>();
                        con.add("id=" + model.getId());
                        mSmartLockUserIdNameModeDao.updateItemByFeiled(model, con, null);
                    }
                    if(handler != null) {
                        handler.onResult(model, null);
                    }
                }
            });
        }
    }

    /**
     * 删除智能锁上用户的用户名称和用户Id
     *
     * @param model
     */
    public void deleteSmartLockUserIdName(final SmartLockUserIdNameModel model,
                                          final DataModifyHandler<SmartLockUserIdNameModel> handler) {
        if (model != null) {
            mPool.execute(new Runnable() {
                @Override
                public void run() {
                    List<String> con = new ArrayList<>();
                    // Deletes by primary id only, so a model with no stored id matches no row the
                    // DAO has assigned.
                    con.add("id=" + model.getId());
                    mSmartLockUserIdNameModeDao.deleteItemByFeiled(con, null);
                    if(handler != null) {
                        handler.onResult(model, null);
                    }
                }
            });
        }
    }
}
