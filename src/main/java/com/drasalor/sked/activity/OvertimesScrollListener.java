/*
 * Scroll listener that OvertimesLoadTask installs on the overtime list; both callbacks have empty
 * bodies, so scrolling and scroll-state changes cause no action.
 */
package com.drasalor.sked.activity;

import android.widget.AbsListView;

final class OvertimesScrollListener implements AbsListView.OnScrollListener {
    private OvertimesLoadTask owner;

    OvertimesScrollListener(OvertimesLoadTask task) {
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
