package com.evsabex.ismartandroid2.manager;

/**
 * Its class object is the lock SmartWallSwitchConfigManager creates its instance under.
 */
public class TimerManager {
}
