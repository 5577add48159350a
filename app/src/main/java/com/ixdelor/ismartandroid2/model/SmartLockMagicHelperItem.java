package com.ixdelor.ismartandroid2.model;

/**
 * A row of the smartLockMagicHelperConfig table, a child of one SmartLockMagicHelper.
 */
public class SmartLockMagicHelperItem extends BaseModel {
	private int smartLockMagicHelperId;
	private int lockScenceId;
	private int number;
}
