/*
 * Scroll listener that NotesLoadTask installs on the notes list; both callbacks have empty bodies,
 * so scrolling and scroll-state changes cause no action.
 */
package com.drasalor.sked.activity;

import android.widget.AbsListView;

final class NotesScrollListener implements AbsListView.OnScrollListener {
    private NotesLoadTask owner;

    NotesScrollListener(NotesLoadTask task) {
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
