/*
 * Short-tap handler that displayEvents installs. A tap changes nothing and only shows the
 * long_press string as a toast, pointing users to the long-press menu.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.util.Toaster;

final class EventsActivity$8 implements AdapterView.OnItemClickListener {

  private EventsActivity owner;

  EventsActivity$8(EventsActivity owner) {

    this.owner = owner;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {

    Toaster.show(owner.getBaseContext(), owner.getResources().getString(R.string.long_press));
  }
}
