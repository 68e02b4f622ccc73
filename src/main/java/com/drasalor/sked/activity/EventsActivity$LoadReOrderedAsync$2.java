/*
 * Short-tap handler attached by LoadReOrderedAsync. It reaches the activity through the task's
 * owner field and only shows the long_press string as a toast, leaving the item unchanged.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.util.Toaster;

final class EventsActivity$LoadReOrderedAsync$2 implements AdapterView.OnItemClickListener {

  private EventsActivity$LoadReOrderedAsync task;

  EventsActivity$LoadReOrderedAsync$2(EventsActivity$LoadReOrderedAsync task) {

    this.task = task;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Toaster.show(task.owner.getBaseContext(), task.owner.getResources().getString(R.string.long_press));
  }
}
