/*
 * Handles taps in the reset section, where only the DEFAULT key does anything beyond analytics
 * logging. That key opens a one-option choice dialog, and the dialog's dismiss callback leads to a
 * typed confirmation before app data is cleared.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.ChoiceDialog3;
import com.drasalor.sked.model.PickerField;

import java.util.ArrayList;

final class SetupActivity$LoadSetupAsync$20 implements AdapterView.OnItemClickListener {
    final SetupActivity.LoadSetupAsync async;

    SetupActivity$LoadSetupAsync$20(SetupActivity.LoadSetupAsync loadSetupAsync) {
        this.async = loadSetupAsync;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PickerField item = (PickerField) parent.getAdapter().getItem(position);
        Analytics.getInstance(this.async.setupActivity.activity).logEvent(item.getKey());
        if (item.getKey().equals("DEFAULT")) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(this.async.setupActivity.resources.getString(R.string.settings_default_display));
            // The same callback object later passes itself to the text input dialog, so it both
            // reacts to the dismissal and checks the typed word.
            new ChoiceDialog3().show(this.async.setupActivity.activity, this.async.setupActivity.resources.getString(R.string.settings_default_label), arrayList, new SetupActivity$LoadSetupAsync$20$1(this));
        }
    }
}
