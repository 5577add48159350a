/*
 * Stand-in for the outside pull-to-refresh library (package com.handmark.pulltorefresh.library, a
 * modified copy of a public library that no registry serves). It is a small working replacement
 * with only what the program calls; it has no resources.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical layout of a header loading view, the refreshable view T and a footer loading view.
 * A vertical drag that starts at an edge the mode allows, while T is at that edge, is taken from
 * T: it shows the pull label, and past PULL_DP the release label. A release past that point starts
 * a refresh (the refreshing label, then the listener); a shorter one springs back. The loading
 * views are hidden while idle.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_DP = 64;

	private final T mRefreshableView;
	private final LoadingView mHeader;
	private final LoadingView mFooter;
	private final int mTouchSlop;
	private final float mPullDistance;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	/** Set by PtrRecyclerView: false keeps that loading view hidden. */
	boolean headerShown = true;
	boolean footerShown = true;

	private float mInitialX, mInitialY;
	/** The loading view of the edge being pulled or refreshed, null while idle. */
	private LoadingView mActive;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullDistance = PULL_DP * context.getResources().getDisplayMetrics().density;
		mHeader = new LoadingView(context);
		mFooter = new LoadingView(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/**
	 * Labels set here apply to the header and the footer.
	 */
	public ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence label) {
				mHeader.pull = label;
				mFooter.pull = label;
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				mHeader.release = label;
				mFooter.release = label;
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				mHeader.refreshing = label;
				mFooter.refreshing = label;
			}
		};
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	/**
	 * Starts a refresh from the start edge, as a release there would.
	 */
	public void setRefreshing() {
		if (!mRefreshing) {
			mActive = mHeader;
			startRefresh();
		}
	}

	/**
	 * Ends a refresh and hides the loading views; nothing happens while idle.
	 */
	public void onRefreshComplete() {
		if (mRefreshing) {
			mRefreshing = false;
			reset();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialX = ev.getX();
				mInitialY = ev.getY();
				if (!mRefreshing) {
					mActive = null;
				}
				return false;
			case MotionEvent.ACTION_MOVE:
				return startDrag(ev);
			default:
				return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialX = ev.getX();
				mInitialY = ev.getY();
				mActive = null;
				return canPullStart() || canPullEnd();
			case MotionEvent.ACTION_MOVE:
				if (mActive == null && !startDrag(ev)) {
					return false;
				}
				mActive.show(pulled(ev) >= mPullDistance ? mActive.release : mActive.pull);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mActive == null) {
					return false;
				}
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled(ev) >= mPullDistance) {
					startRefresh();
				} else {
					reset();
				}
				return true;
			default:
				return mActive != null;
		}
	}

	private boolean canPullStart() {
		return mMode != Mode.PULL_FROM_END && isReadyForPullStart();
	}

	private boolean canPullEnd() {
		return mMode != Mode.PULL_FROM_START && isReadyForPullEnd();
	}

	/**
	 * Picks the edge of a mainly vertical move past the touch slop; true when a pull starts.
	 */
	private boolean startDrag(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		if (mActive != null) {
			return true;
		}
		float dy = ev.getY() - mInitialY;
		if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(ev.getX() - mInitialX)) {
			return false;
		}
		if (dy > 0 && canPullStart()) {
			mActive = mHeader;
		} else if (dy < 0 && canPullEnd()) {
			mActive = mFooter;
		}
		return mActive != null;
	}

	/** How far the finger has moved away from the active edge. */
	private float pulled(MotionEvent ev) {
		float dy = ev.getY() - mInitialY;
		return mActive == mHeader ? dy : -dy;
	}

	private void startRefresh() {
		mRefreshing = true;
		mActive.show(mActive.refreshing);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mActive == mHeader) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void reset() {
		mActive = null;
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
	}

	/**
	 * A spinner and a label, hidden while idle.
	 */
	private class LoadingView extends LinearLayout {
		CharSequence pull = "Pull to refresh";
		CharSequence release = "Release to refresh";
		CharSequence refreshing = "Loading...";
		private final ProgressBar progress;
		private final TextView text;

		LoadingView(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER);
			progress = new ProgressBar(context);
			text = new TextView(context);
			addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			setVisibility(GONE);
		}

		void show(CharSequence label) {
			text.setText(label);
			progress.setVisibility(mRefreshing ? VISIBLE : GONE);
			boolean shown = this == mHeader ? headerShown : footerShown;
			setVisibility(shown ? VISIBLE : GONE);
		}
	}
}
