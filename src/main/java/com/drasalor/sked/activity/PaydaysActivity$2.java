/*
 * A plain tap on a payday row only shows a toast from the item_longpress_alert string; the row
 * actions are reached through the long-press menu.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.util.Toaster;

final class PaydaysActivity$2 implements AdapterView.OnItemClickListener {

    private PaydaysActivity activity;

    PaydaysActivity$2(PaydaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> a, View v, int i, long l) {

        // Notify User
        Toaster.show(activity.getBaseContext(), activity.getResources().getString(R.string.item_longpress_alert));
    }
}
