/*
 * Stand-in for the outside pull-to-refresh library (package com.handmark.pulltorefresh.library, a
 * modified copy of a public library that no registry serves). It is a small working replacement
 * with only what the program calls; it has no resources.
 */
package com.handmark.pulltorefresh.library;

/**
 * The labels of the loading views.
 */
public interface ILoadingLayout {
	void setPullLabel(CharSequence pullLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);
}
