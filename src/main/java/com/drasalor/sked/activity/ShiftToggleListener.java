/*
 * Toggles the shift section. Each click stores secondaryItems through
 * SettingsRegistry.setShiftSettings, then flips secondaryList between no rows with a plus icon and
 * the secondaryItems rows with a minus icon.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.ImageView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.EntryListAdapter;
import com.drasalor.sked.app2.SettingsRegistry;

import java.util.ArrayList;

final class ShiftToggleListener implements View.OnClickListener {
    private SetupActivity.LoadSetupAsync task;
    private ImageView icon;

    ShiftToggleListener(SetupActivity.LoadSetupAsync task, ImageView icon) {
        this.task = task;
        this.icon = icon;
    }

    @Override
    public final void onClick(View view) {
        SettingsRegistry.setShiftSettings(task.setupActivity.secondaryItems);
        EntryListAdapter adapter = ((EntryListAdapter) task.setupActivity.secondaryList.getAdapter());

        ArrayList newItems;
        // An adapter with any rows counts as open and is closed; an empty one counts as closed and
        // is opened with secondaryItems.
        if (adapter.getItems().size() > 0) {
            icon.setImageResource(R.drawable.ic_plus);
            newItems = new ArrayList();
        } else {
            icon.setImageResource(R.drawable.ic_minus);
            newItems = task.setupActivity.secondaryItems;
        }

        adapter.setItems(newItems);
        adapter.notifyDataSetChanged();
        // Runs on both branches, after the adapter has been notified.
        SetupActivity.setListViewHeight(task.setupActivity.secondaryList);
    }
}
