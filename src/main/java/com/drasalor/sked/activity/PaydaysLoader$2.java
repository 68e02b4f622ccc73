/*
 * Answers a plain tap on a payday row with an informational tip toast; the row's actions are
 * reached through the long-press menu instead.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.util.Toaster;

final class PaydaysLoader$2 implements AdapterView.OnItemClickListener {
    //  Reference to the enclosing class
    private PaydaysLoader owner;

    PaydaysLoader$2(final PaydaysLoader activity) {
        owner = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toaster.showMessage(owner.activity.getBaseContext(), owner.activity.getResources().getString(R.string.payday_tip));
    }
}
