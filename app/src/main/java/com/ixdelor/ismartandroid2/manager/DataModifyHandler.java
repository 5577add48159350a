package com.ixdelor.ismartandroid2.manager;

/**
 * Result of an asynchronous data call: the model (or list) and the exception that ended the call,
 * null on success.
 */
public interface DataModifyHandler<T> {
	void onResult(T obj, Exception e);
}
