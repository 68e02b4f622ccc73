/*
 * Scroll listener attached by LoadReOrderedAsync. Both callbacks have empty bodies, so scrolling
 * the list runs no code here.
 */
package com.drasalor.sked.activity;

import android.widget.AbsListView;

final class EventsActivity$LoadReOrderedAsync$3 implements AbsListView.OnScrollListener {

  private EventsActivity$LoadReOrderedAsync task;

  EventsActivity$LoadReOrderedAsync$3(EventsActivity$LoadReOrderedAsync task) {

    this.task = task;
  }

  @Override
  public final void onScroll(
      AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState) {}
}
