/*
 * HorizontalScrollView handles the dragging; only on release or cancel does the row decide whether
 * to snap. setMenuId names the child whose width is the open distance. The listener hears only of
 * snaps that open, not of closes.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A row that slides left to show its menu view. On release it snaps open when at least half the
 * menu is out, else it closes.
 */
public class MenuHorizontalScrollView extends HorizontalScrollView {

	public interface MenuHorizontalScrollViewListener {
		void onShowMenu(MenuHorizontalScrollView view);
	}

	private int mMenuId;
	private MenuHorizontalScrollViewListener mListener;

	public MenuHorizontalScrollView(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	public void setMenuId(int viewId) {
		mMenuId = viewId;
	}

	public void setListener(MenuHorizontalScrollViewListener listener) {
		mListener = listener;
	}

	public void hideMenu() {
		smoothScrollTo(0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
			return super.onTouchEvent(ev);
		}
		// Read before super handles the release, so the decision uses where the finger let go.
		int scrollX = getScrollX();
		super.onTouchEvent(ev);
		View menu = findViewById(mMenuId);
		int menuWidth = menu == null ? 0 : menu.getWidth();
		// With a 200 px menu, a scrollX of 100 opens and 99 closes; a menu that is not found or is
		// zero wide always closes.
		if (menuWidth > 0 && scrollX >= menuWidth / 2) {
			smoothScrollTo(menuWidth, 0);
			if (mListener != null) {
				mListener.onShowMenu(this);
			}
		} else {
			smoothScrollTo(0, 0);
		}
		return true;
	}
}
