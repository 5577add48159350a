/*
 * A confirm dialog that turns into a wait dialog in place. OK swaps in the wait text and progress
 * view, hides both buttons and blocks cancelling, then calls confirm. From then on only the
 * caller's dismiss closes it. Cancel reports first, then dismisses.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;

/**
 * Asks to confirm; OK turns it into a wait message that the caller dismisses when done.
 */
public class ConfirmWaitDialog extends Dialog implements View.OnClickListener {

	public interface OnConfirmWaitDialogListener {
		void confirm(ConfirmWaitDialog d);

		void cancel(ConfirmWaitDialog d);
	}

	private final String mWaitText;
	private final OnConfirmWaitDialogListener mListener;
	private final TextView mText;
	private final View mProgress;
	private final View mOk;
	private final View mCancel;

	public ConfirmWaitDialog(Context context, String confirmText, String waitText, OnConfirmWaitDialogListener l,
			int themeResId, int screenWidth) {
		super(context, themeResId);
		mWaitText = waitText;
		mListener = l;
		setContentView(R.layout.dialog_confirm_wait);
		// The width is four fifths of the given screen width, for example 1080 gives 864 px;
		// multiplying first means the integer division loses less.
		getWindow().setLayout(screenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
		mText = (TextView) findViewById(R.id.cw_text);
		mProgress = findViewById(R.id.cw_progress);
		mOk = findViewById(R.id.cw_ok);
		mCancel = findViewById(R.id.cw_cancel);
		mText.setText(confirmText);
		mOk.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mOk) {
			mText.setText(mWaitText);
			mProgress.setVisibility(View.VISIBLE);
			mOk.setVisibility(View.GONE);
			mCancel.setVisibility(View.GONE);
			setCancelable(false);
			// Called last, so the listener already sees the wait state.
			mListener.confirm(this);
		} else if (v == mCancel) {
			mListener.cancel(this);
			dismiss();
		}
	}
}
