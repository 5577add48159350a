package com.ixdelor.ismartandroid2.model;

/**
 * A row of the smartLockMagicHelper table: type 5 is the unlock linkage, 6 the security linkage;
 * serviceId is the server's config id; smartLockId maps the SMARTLOCKId column, the lock's device
 * id.
 */
public class SmartLockMagicHelper extends TimedMagic {
	private int serviceId;
	private int type;
	private String userName;
	private String name;
	private int smartLockId;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public int getSmartLockId() {
		return smartLockId;
	}
}
