package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evsabex.ismartandroid2.R;

/**
 * An on/off image. setChecked only shows a state; a click flips it and then tells the listener.
 */
public class Switch extends ImageView {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(Switch switchView, boolean isChecked);
	}

	private boolean mChecked;
	private OnCheckedChangeListener mListener;

	public Switch(Context context) {
		super(context);
		init();
	}

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setClickable(true);
		setImageResource(R.drawable.switch_off);
	}

	/**
	 * Never calls the listener: rows call this on every bind.
	 */
	public void setChecked(boolean checked) {
		mChecked = checked;
		setImageResource(checked ? R.drawable.switch_on : R.drawable.switch_off);
	}

	public boolean isChecked() {
		return mChecked;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}

	@Override
	public boolean performClick() {
		setChecked(!mChecked);
		if (mListener != null) {
			mListener.onCheckedChanged(this, mChecked);
		}
		return super.performClick();
	}
}
