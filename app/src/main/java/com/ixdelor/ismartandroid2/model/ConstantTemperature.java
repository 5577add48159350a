/*
 * Temperature helper row. ModelRows stores name, temperature and roomId, plus any column fields
 * TimedMagic declares.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A row of the constantTemperature table.
 */
public class ConstantTemperature extends TimedMagic {
	private String name;
	private int temperature;
	private int roomId;

	public int getRoomId() {
		return roomId;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}
}
