/*
 * Finishes the pattern activity once the user dismisses the error dialog shown when populating the
 * views fails twice.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.VoidCallback;

final class PatternWeekdayLoader$1 implements VoidCallback {
    //  Reference to the enclosing class
    private PatternWeekdayLoader owner;

    PatternWeekdayLoader$1(final PatternWeekdayLoader activity) {
        owner = activity;
    }

    public final void onComplete() {
        owner.activity.finish();
    }
}
