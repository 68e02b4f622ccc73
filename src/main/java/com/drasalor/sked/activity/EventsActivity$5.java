/*
 * Short-tap handler for the events list. A tap changes nothing: it only shows the long_press
 * string as a toast, because every item action sits in the long-press popup menu.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.util.Toaster;

final class EventsActivity$5 implements AdapterView.OnItemClickListener {

  private EventsActivity owner;

  EventsActivity$5(EventsActivity owner) {

    this.owner = owner;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {

    Toaster.show(owner.getBaseContext(), owner.getResources().getString(R.string.long_press));
  }
}
