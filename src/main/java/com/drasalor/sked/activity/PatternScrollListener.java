/*
 * Scroll listener that PatternLoadTask installs on the pattern list; both callbacks have empty
 * bodies, so scrolling and scroll-state changes cause no action.
 */
package com.drasalor.sked.activity;

import android.widget.AbsListView;

final class PatternScrollListener implements AbsListView.OnScrollListener {
    private PatternLoadTask owner;

    PatternScrollListener(PatternLoadTask task) {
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
