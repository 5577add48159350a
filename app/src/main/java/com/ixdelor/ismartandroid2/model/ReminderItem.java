package com.ixdelor.ismartandroid2.model;

/**
 * A row of the rl_reminder_device table: one device of a reminder.
 */
public class ReminderItem extends BaseModel {
	private int reminderId;
	private int deviceId;
}
