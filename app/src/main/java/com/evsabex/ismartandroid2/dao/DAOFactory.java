/*
 * Maps each DaoType constant to a new instance of its matching DAO class, so callers ask for a
 * table by enum value instead of constructing DAOs themselves. Each call creates a fresh DAO
 * object.
 */
package com.evsabex.ismartandroid2.dao;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class DAOFactory {

	/**
	 * Every current constant has a case; a constant added to the enum without a case leaves dao
	 * null, and null is returned.
	 */
	public static <T extends BaseModel> AbstractDao getDao(DaoType type) {
		AbstractDao dao = null;
		switch (type) {
		case Camera:
			dao = new CameraBaseDao();
			break;
		case Custom:
			dao = new CustomBaseDao();
			break;
		case IRCodesBrandCache:
			dao = new IRCodesBrandCacheBaseDao();
			break;
		case IRCodesCache:
			dao = new IRCodesCacheBaseDao();
			break;
		case Times:
			dao = new TimesBaseDao();
			break;
		case SafetyAlarm:
			dao = new SafetyDeviceAlarmHistoryBaseDao();
			break;
		case Color:
			dao = new ColorsBaseDao();
			break;
		case SmartLock:
			dao = new SmartLockDao();
			break;
		case SmartLockHistory:
			dao = new SmartLockHistoryDao();
			break;
		case SmartLockUserID:
			dao = new SmartLockUserIdNameDao();
			break;
		case SmartWallSwitchConfig:
			dao = new SmartWallSwitchConfigDao();
			break;
		default:
			break;
		}
		// The cast is unchecked: T is not checked against the DAO that was actually built.
		return (AbstractDao<T>) dao;
	}

	/**
	 * 请在此处添加具体的dao类型
	 */
	public enum DaoType {
		Camera, // 摄像头数据表
		Custom, // 自定义红外数据表
		IRCodesBrandCache, // 红外缓存数据表
		IRCodesCache, // 红外缓存数据表
		Times, // 定时任务数据表
		SafetyAlarm, // 安防警报数据表
		Color, // 颜色数据表
        SmartLock, // 智能门锁
        SmartLockHistory, //智能门锁操作历史记录
        SmartLockUserID,  //智能门锁UseId与用户对应表
        SmartWallSwitchConfig //关联开关数据表
	}
}
