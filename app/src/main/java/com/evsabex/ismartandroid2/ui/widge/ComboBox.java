/*
 * Turns a list of maps into Spinner entries and forwards selection changes to one callback.
 * setContents replaces the whole adapter on each call, so an entry's position always equals its
 * index in the latest list passed in. The callback is attached to the Spinner, not the adapter, so
 * it survives these replacements.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A Spinner that shows the "name" of each map and passes every selection to its listener.
 */
public class ComboBox extends Spinner {

	public interface listItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	public ComboBox(Context context) {
		super(context);
	}

	public ComboBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setContents(List<Map<String, String>> items, int selectedIndex) {
		List<String> names = new ArrayList<String>();
		for (Map<String, String> item : items) {
			names.add(item.get("name"));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAdapter(adapter);
		// A negative or too-large index, say -1 or 3 for three items, leaves the position the new
		// adapter starts at.
		if (selectedIndex >= 0 && selectedIndex < names.size()) {
			setSelection(selectedIndex);
		}
	}

	public void setItemClickListener(final listItemClickListener l) {
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the list last given to setContents, so the caller can look
				// up the chosen map.
				l.onItemClick(parent, view, position, id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
