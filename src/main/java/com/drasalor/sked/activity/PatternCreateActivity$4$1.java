package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback2;

/**
 * Applies a new weeks count and reloads the grids to match it.
 */
final class PatternCreateActivity$4$1 implements InputCallback2 {

    private PatternCreateActivity$4 owner;

    /*
     * Inner input callback listener
     * */
    PatternCreateActivity$4$1(final PatternCreateActivity$4 owner) {
        this.owner = owner;
    }

    @Override
    public final void onValue(String number) {
        owner.activity.pattern.setSubtitle(number);
        owner.activity.weeksField.setText(number);
        // Integer.valueOf throws on empty or non-numeric input; for example 3 weeks gives 21 days.
        owner.activity.dayCount = 7 * Integer.valueOf(number);

        // A fresh loader is needed because an AsyncTask can run only once. In modified mode it
        // keeps the days and fields already set, and rebuilds only the empty grid.
        owner.activity.modified = true;
        new PatternLoader(owner.activity, owner.activity).execute();
    }
}
