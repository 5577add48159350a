/*
 * Humidity helper row. ModelRows stores name, humidity and roomId, plus any column fields
 * TimedMagic declares.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A row of the constantHumidity table.
 */
public class ConstantHumidity extends TimedMagic {
	private String name;
	private int humidity;
	private int roomId;

	public int getRoomId() {
		return roomId;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}
}
