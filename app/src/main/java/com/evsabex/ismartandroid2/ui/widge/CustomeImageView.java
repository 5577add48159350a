/*
 * Adds no behaviour: both constructors only forward to ImageView, so it draws and measures exactly
 * like one.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 记录列表里的图标.
 */
public class CustomeImageView extends ImageView {
	public CustomeImageView(Context context) {
		super(context);
	}

	public CustomeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
