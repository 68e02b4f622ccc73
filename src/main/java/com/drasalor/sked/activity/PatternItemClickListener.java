/*
 * Handles a short tap on a row of the pattern list set up by PatternLoadTask: it only shows a
 * toast with the shift_item_press_instruct string, whatever row was tapped.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.util.Toaster;

final class PatternItemClickListener implements AdapterView.OnItemClickListener {
    private PatternLoadTask owner;

    PatternItemClickListener(PatternLoadTask task) {
        owner = task;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        Toaster.show(owner.activity.getBaseContext(),
                owner.activity.getResources().getString(R.string.shift_item_press_instruct));
    }
}
