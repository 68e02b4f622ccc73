/*
 * Handles taps in the security section. Each tap logs the row's key, and only the SECURITY_MODE
 * key opens SecurityActivity; any other key is logged and then ignored.
 */
package com.drasalor.sked.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.model.PickerField;

final class SetupActivity$LoadSetupAsync$21 implements AdapterView.OnItemClickListener {
    private SetupActivity.LoadSetupAsync async;

    SetupActivity$LoadSetupAsync$21(SetupActivity.LoadSetupAsync setupActivity$LoadSetupAsync) {
        this.async = setupActivity$LoadSetupAsync;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PickerField item = (PickerField) parent.getAdapter().getItem(position);
        Analytics.getInstance(this.async.setupActivity.activity).logEvent(item.getKey());
        if (item.getKey().equals("SECURITY_MODE")) {
            // Started from the setup activity with an explicit intent that names SecurityActivity
            // and carries no extras.
            this.async.setupActivity.startActivity(new Intent(this.async.setupActivity.activity, SecurityActivity.class));
        }
    }
}
