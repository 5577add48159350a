package com.ixdelor.ismartandroid2.model;

import java.io.Serializable;

/**
 * Base of every stored row: the row id, 0 while the model is not stored. Serializable so screens
 * can pass models as intent extras.
 */
public class BaseModel implements Serializable {
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
