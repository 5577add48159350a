package com.evsabex.ismartandroid2.model;

import com.ixdelor.ismartandroid2.model.SmartLockMagicHelper;

/**
 * One lock linkage as the server reports it: the lock's address and the linkage's settings.
 */
public class SmartLockLinkageVo {
	private final String lockMac;
	private final SmartLockMagicHelper smartLockMagicHelper;

	public SmartLockLinkageVo(String lockMac, SmartLockMagicHelper smartLockMagicHelper) {
		this.lockMac = lockMac;
		this.smartLockMagicHelper = smartLockMagicHelper;
	}

	public String getLockMac() {
		return lockMac;
	}

	public SmartLockMagicHelper getSmartLockMagicHelper() {
		return smartLockMagicHelper;
	}
}
