/*
 * Handles a short tap on the shift selection list by only showing a toast that says to hold
 * instead; the tapped position is ignored.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.util.Toaster;

final class PatternLoaderClickListener implements AdapterView.OnItemClickListener {
    private PatternLoader loader;

    PatternLoaderClickListener(PatternLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View v, final int position,
                            long id) {
        Toaster.show(loader.createActivity.getBaseContext(), loader.createActivity.getResources().getString(R.string.hold_to_add));
    }
}
