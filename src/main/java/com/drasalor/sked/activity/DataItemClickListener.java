/*
 * Handles clicks in the data section of the setup screen. Each click's key is logged to analytics;
 * DATA then opens DataActivity, and AUTO_DELETE builds a picker from the current setting and shows
 * it in a dialog whose result goes to AutoDeleteInputCallback.
 */
package com.drasalor.sked.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class DataItemClickListener implements AdapterView.OnItemClickListener {
    private SetupActivity.LoadSetupAsync async;

    DataItemClickListener(SetupActivity.LoadSetupAsync async) {
        this.async = async;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The cast holds only if every adapter item is a PickerField.
        PickerField item = (PickerField) parent.getAdapter().getItem(index);
        Analytics.getInstance(async.setupActivity.activity).logEvent(item.getKey());
        // Keys other than DATA and AUTO_DELETE are logged but otherwise ignored.
        switch (item.getKey()) {
            case "DATA":
                async.setupActivity.startActivity(new Intent(async.setupActivity, DataActivity.class));
                break;
            case "AUTO_DELETE":
                // Four option labels, never, one, two and five years; nums2 holds their
                // descriptions at the same indices.
                String[] nums = new String[]{async.setupActivity.resources.getString(R.string.never), async.setupActivity.resources.getString(R.string.one_year), async.setupActivity.resources.getString(R.string.two_years), async.setupActivity.resources.getString(R.string.five_years)};
                String[] nums2 = new String[]{async.setupActivity.resources.getString(R.string.never_desc), async.setupActivity.resources.getString(R.string.one_year_desc), async.setupActivity.resources.getString(R.string.two_years_desc), async.setupActivity.resources.getString(R.string.five_years_desc)};
                // The picker is seeded with the saved auto-delete value and label, and nums2 is
                // passed before nums.
                PickerField picker = new PickerField("AUTO_DELETE", async.setupActivity.resources.getString(R.string.auto_delete), async.setupActivity.resources.getString(R.string.auto_delete_desc), AppState.autoDeleteSetting.getValue(), AppState.autoDeleteSetting.getLabel(), nums2, nums);
                // The callback gets the clicked row item, not this new picker, so the list row is
                // what shows the result.
                AutoArrangeDialog.show(async.setupActivity.activity, picker, AppState.autoDeleteSetting, new AutoDeleteInputCallback(this, item));
                break;
        }
    }
}
