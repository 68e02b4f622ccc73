/*
 * Toggles the sync-option section shown in sectionListO. Each click first calls
 * SettingsRegistry.setSyncSettings with sectionItemsV, then either empties the adapter under a
 * plus icon or, if it had no rows, fills it with sectionItemsW under a minus icon.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.ImageView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.EntryListAdapter;
import com.drasalor.sked.app2.SettingsRegistry;

import java.util.ArrayList;

final class SyncOptionToggleListener implements View.OnClickListener {
    private SetupActivity.LoadSetupAsync task;
    private ImageView icon;

    SyncOptionToggleListener(SetupActivity.LoadSetupAsync task, ImageView icon) {
        this.task = task;
        this.icon = icon;
    }

    @Override
    public final void onClick(View view) {
        // The sync items are saved through setSyncSettings; the sync option entries have no
        // setter of their own.
        SettingsRegistry.setSyncSettings(task.setupActivity.sectionItemsV);
        EntryListAdapter adapter = ((EntryListAdapter) task.setupActivity.sectionListO.getAdapter());

        ArrayList newItems;
        if (adapter.getItems().size() > 0) {
            icon.setImageResource(R.drawable.ic_plus);
            newItems = new ArrayList();
        } else {
            icon.setImageResource(R.drawable.ic_minus);
            // The rows shown on opening come from sectionItemsW, a different field from the
            // sectionItemsV passed to the save call above.
            newItems = task.setupActivity.sectionItemsW;
        }

        adapter.setItems(newItems);
        adapter.notifyDataSetChanged();
        SetupActivity.setListViewHeight(task.setupActivity.sectionListO);
    }
}
