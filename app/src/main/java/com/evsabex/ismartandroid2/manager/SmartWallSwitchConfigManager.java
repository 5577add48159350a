/*
 * Reads and writes smart wall-switch configuration rows through a DAO from DAOFactory,
 * synchronously on the caller's thread. A device's rows are selected or deleted by deviceId, while
 * an update matches one row by deviceId together with num; "and" is passed to the DAO alongside
 * each condition list. getInstance creates the single instance lazily.
 */
package com.evsabex.ismartandroid2.manager;

import com.evsabex.ismartandroid2.dao.AbstractDao;
import com.evsabex.ismartandroid2.dao.DAOFactory;
import com.evsabex.ismartandroid2.model.SmartWallSwitchConfigModel;

import java.util.ArrayList;
import java.util.List;

public class SmartWallSwitchConfigManager {
    private static volatile SmartWallSwitchConfigManager instance;
    private AbstractDao<SmartWallSwitchConfigModel> dao;

    private SmartWallSwitchConfigManager() {
        dao = DAOFactory.getDao(DAOFactory.DaoType.SmartWallSwitchConfig);
    }

    public static SmartWallSwitchConfigManager getInstance() {
        if (instance == null) {
            synchronized (TimerManager.class) {
                if (instance == null) {
                    instance = new SmartWallSwitchConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 查询智能墙壁开关配置信息
     * @param deviceId 设备Id
     * @return 智能墙壁开关信息列表
     */
    public List<SmartWallSwitchConfigModel> querySmartWallSwitchConfig(int deviceId) {
        List<String> listValue = new ArrayList<>();
        listValue.add("deviceId = " + deviceId);
        // Returns every configuration row whose deviceId matches, passing the DAO's result
        // straight back.
        return dao.getItemByFeiled(listValue, "and", null);
    }

    /**
     * 添加或者更新智能墙壁开关配置信息
     * @param model
     */
    public void addOrUpdateSmartWallSwitchConfig(SmartWallSwitchConfigModel model) {
        // A model with id zero or below is inserted; the DAO's insert result is not copied back
        // into the model.
        if(model.getId() <= 0) {
            dao.insertItem(model);
        }
        else {
            List<String> listValue = new ArrayList<>();
            // An existing row is located by its deviceId and num rather than by id, so these two
            // fields must identify the row to overwrite.
            listValue.add("deviceId = " + model.getDeviceId());
            listValue.add("num = " + model.getNum());
            dao.updateItemByFeiled(model, listValue, "and");
        }
    }

    /**
     * 删除智能墙壁开关配置信息
     * @param deviceId
     * @return
     */
    public boolean deleteSmartWallSwitchConfig(int deviceId) {
        List<String> listValue = new ArrayList<>();
        listValue.add("deviceId = " + deviceId);
        // Removes all rows for the device at once and returns the DAO's success flag.
        return dao.deleteItemByFeiled(listValue, "and");
    }

    /**
     * 查询所有的智能墙壁开关配置信息
     * @return 全部智能墙壁开关配置信息列表
     */
    public List<SmartWallSwitchConfigModel> getAllSmartWallSwitchConfigs() {
        return dao.getItemByFeiled(null, null, null);
    }

}
