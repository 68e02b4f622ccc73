/*
 * Scroll listener registered on the payday list whose callbacks do nothing, so scrolling changes
 * no state.
 */
package com.drasalor.sked.activity;

import android.widget.AbsListView;

final class PaydaysLoader$3 implements AbsListView.OnScrollListener {
    //  Reference to the enclosing class
    private PaydaysLoader owner;

    PaydaysLoader$3(final PaydaysLoader activity) {
        owner = activity;
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
