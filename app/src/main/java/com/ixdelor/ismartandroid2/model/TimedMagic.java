package com.ixdelor.ismartandroid2.model;

/**
 * The columns shared by the magic items that run in a daily time window: startTime and endTime
 * ("HH:mm"), timeZone, and status (1 on, 2 off).
 */
public abstract class TimedMagic extends BaseModel {
	private String startTime = "";
	private String endTime = "";
	private String timeZone = "";
	private int status;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
