/*
 * Answers a plain tap on a rotation row with a toast of the not_used string; the row's actions are
 * reached only through the long-press menu.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.util.Toaster;

final class RotationLoader$2 implements AdapterView.OnItemClickListener {
    //  Reference to the enclosing class
    private RotationLoader owner;

    RotationLoader$2(final RotationLoader activity) {
        owner = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toaster.showMessage(owner.activity.getBaseContext(), owner.activity.getResources().getString(R.string.not_used));
    }
}
