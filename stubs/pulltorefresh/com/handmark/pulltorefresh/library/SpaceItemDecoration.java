/*
 * Stand-in for the outside pull-to-refresh library (package com.handmark.pulltorefresh.library, a
 * modified copy of a public library that no registry serves). It is a small working replacement
 * with only what the program calls; it has no resources.
 */
package com.handmark.pulltorefresh.library;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of spacePx below every item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
	private final int space;

	public SpaceItemDecoration(int spacePx) {
		this.space = spacePx;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.bottom = space;
	}
}
