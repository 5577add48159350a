/*
 * Stand-in for the outside pull-to-refresh library (package com.handmark.pulltorefresh.library, a
 * modified copy of a public library that no registry serves). It is a small working replacement
 * with only what the program calls; it has no resources.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PtrRecyclerView extends PullToRefreshBase<RecyclerView> {

	public PtrRecyclerView(Context context) {
		super(context);
	}

	public PtrRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void addItemDecoration(RecyclerView.ItemDecoration decor) {
		getRefreshableView().addItemDecoration(decor);
	}

	public void setLayoutManager(RecyclerView.LayoutManager layout) {
		getRefreshableView().setLayoutManager(layout);
	}

	/**
	 * false keeps the header hidden; pulls from the start still reach the listener.
	 */
	public void setHeadViewVisible(boolean visible) {
		headerShown = visible;
	}

	/**
	 * false keeps the footer hidden; pulls from the end still reach the listener.
	 */
	public void setFooterViewVisible(boolean visible) {
		footerShown = visible;
	}

	@Override
	protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
		return new RecyclerView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return !getRefreshableView().canScrollVertically(-1);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return !getRefreshableView().canScrollVertically(1);
	}
}
