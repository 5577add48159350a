package com.evsabex.ismartandroid2.ui.settings;

import android.text.InputFilter;

public class AddIRDeviceActivity extends android.app.Activity {

	/**
	 * Caps a device name at max characters.
	 */
	public static class NameLengthFilter extends InputFilter.LengthFilter {
		public NameLengthFilter(int max) {
			super(max);
		}
	}
}
