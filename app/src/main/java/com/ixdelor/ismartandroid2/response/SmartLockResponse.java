package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.device.SmartLock.OpenRecord;

import java.util.ArrayList;
import java.util.List;

/**门锁回应: a page of open records (func 9) or the record count (func 8).*/
public class SmartLockResponse extends Status {
	private List<OpenRecord> openRecords = new ArrayList<OpenRecord>();
	private int openRecordCount;

	/**
	 * Never null; empty for any func but 9.
	 */
	public List<OpenRecord> getOpenRecords() {
		return openRecords;
	}

	/**
	 * The lock's record count minus one, as the lock reports it.
	 */
	public int getOpenRecordCount() {
		return openRecordCount;
	}

	public void setOpenRecordCount(int openRecordCount) {
		this.openRecordCount = openRecordCount;
	}
}
