/*
 * Adds no behaviour: both constructors only forward to Button, so it acts exactly like one.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 标题栏和魔法棒头部的按钮.
 */
public class StatusButton extends Button {
	public StatusButton(Context context) {
		super(context);
	}

	public StatusButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
