package com.evsabex.ismartandroid2.model;

import com.ixdelor.ismartandroid2.model.BaseModel;

/**
 * One smart-lock history entry (table smartLockHistory); it has only its id.
 */
public class SmartLockHistory extends BaseModel {
}
