package com.ixdelor.ismartandroid2.model;

/**
 * A row of the sceneTimer table. repeat is the weekday mask, time reads "HH:mm", status 1 is on
 * and 2 off.
 */
public class SceneTimer extends BaseModel {
	private String name;
	private int sceneId;
	private String time = "";
	private String timeZone = "";
	private int repeat;
	private int status;

	public void setName(String name) {
		this.name = name;
	}

	public int getSceneId() {
		return sceneId;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
