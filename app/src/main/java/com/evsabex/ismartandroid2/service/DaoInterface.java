package com.evsabex.ismartandroid2.service;

import com.ixdelor.ismartandroid2.model.BaseModel;

import java.util.List;

/**
 * Row access of one table. conditions are SQL pieces joined into the WHERE clause (see AbstractDao).
 */
public interface DaoInterface<T extends BaseModel> {
	List<T> getItemByFeiled(List<String> conditions, String joiner, String orderBy);

	int insertItem(T item);

	boolean updateItemByFeiled(T item, List<String> conditions, String joiner);

	boolean deleteItemByFeiled(List<String> conditions, String joiner);
}
