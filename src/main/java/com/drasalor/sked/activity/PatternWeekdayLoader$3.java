/*
 * Answers a plain tap on a shift in the list with a warning toast telling the user to long-press,
 * since only a long press adds the shift to the pattern.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.util.Toaster;

final class PatternWeekdayLoader$3 implements AdapterView.OnItemClickListener {
    //  Reference to the enclosing class
    private PatternWeekdayLoader owner;

    PatternWeekdayLoader$3(final PatternWeekdayLoader activity) {
        owner = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toaster.showWarning(owner.activity.getBaseContext(), owner.activity.getResources().getString(R.string.long_press_tip));
    }
}
