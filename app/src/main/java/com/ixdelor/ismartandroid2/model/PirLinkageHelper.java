/*
 * Holds one PIR linkage row: the sensor's id, a scene id for when a body is present, another for
 * when nobody is, and an interval for the switch to nobody. The daily time window and on/off
 * status come from TimedMagic.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A row of the PIRLinkage table; pirId maps the PIRId column. The scene ids are 0 when none is set.
 */
public class PirLinkageHelper extends TimedMagic {
	private String name;
	/**
	 * configId and pirId can only be read here, never set; userName has no accessor at all.
	 */
	private int configId;
	private String userName;
	private int pirId;
	private int haveBodySceneId;
	private int nobodySceneId;
	private int toNobodyTimeInterval;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getConfigId() {
		return configId;
	}

	public int getPIRId() {
		return pirId;
	}

	public int getHaveBodySceneId() {
		return haveBodySceneId;
	}

	public void setHaveBodySceneId(int haveBodySceneId) {
		this.haveBodySceneId = haveBodySceneId;
	}

	public int getNoBodySceneId() {
		return nobodySceneId;
	}

	public void setNoBodySceneId(int nobodySceneId) {
		this.nobodySceneId = nobodySceneId;
	}

	public int getToNoBodyTimeInterval() {
		return toNobodyTimeInterval;
	}

	public void setToNoBodyTimeInterval(int toNobodyTimeInterval) {
		this.toNobodyTimeInterval = toNobodyTimeInterval;
	}
}
