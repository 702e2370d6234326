// Stand-in for the PullToRefresh library's ILoadingLayout (com.handmark.pulltorefresh.library).
package com.handmark.pulltorefresh.library;

/** The header and footer texts of a pull-to-refresh view. */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
