/*
 * Item click listener whose handler does nothing, so clicks on the list it is attached to have no
 * effect.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

final class NoOpItemClickListener implements AdapterView.OnItemClickListener {
    private SetupActivity.LoadSetupAsync async;

    NoOpItemClickListener(SetupActivity.LoadSetupAsync async) {
        this.async = async;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
    }
}
