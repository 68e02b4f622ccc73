/*
 * Scroll listener that PatternFilteredLoadTask installs on the filtered pattern list; both
 * callbacks have empty bodies, so scrolling and scroll-state changes cause no action.
 */
package com.drasalor.sked.activity;

import android.widget.AbsListView;

final class FilteredScrollListener implements AbsListView.OnScrollListener {
    private PatternFilteredLoadTask owner;

    FilteredScrollListener(PatternFilteredLoadTask task) {
        owner = task;
    }

    @Override
    public final void onScroll(AbsListView view, int firstItem, int visibleItemCount,
                               int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
