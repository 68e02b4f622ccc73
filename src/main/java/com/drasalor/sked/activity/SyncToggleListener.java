/*
 * Opens and closes the sync section. The click saves sectionItemsV via
 * SettingsRegistry.setSyncSettings, then looks at the adapter of sectionListM: rows present means
 * it is emptied and the icon set to ic_plus, no rows means sectionItemsV is shown and the icon set
 * to ic_minus.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.ImageView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.EntryListAdapter;
import com.drasalor.sked.app2.SettingsRegistry;

import java.util.ArrayList;

final class SyncToggleListener implements View.OnClickListener {
    private SetupActivity.LoadSetupAsync task;
    private ImageView icon;

    SyncToggleListener(SetupActivity.LoadSetupAsync task, ImageView icon) {
        this.task = task;
        this.icon = icon;
    }

    @Override
    public final void onClick(View view) {
        // SyncOptionToggleListener passes this same sectionItemsV to this same setter.
        SettingsRegistry.setSyncSettings(task.setupActivity.sectionItemsV);
        EntryListAdapter adapter = ((EntryListAdapter) task.setupActivity.sectionListM.getAdapter());

        ArrayList newItems;
        if (adapter.getItems().size() > 0) {
            icon.setImageResource(R.drawable.ic_plus);
            newItems = new ArrayList();
        } else {
            icon.setImageResource(R.drawable.ic_minus);
            newItems = task.setupActivity.sectionItemsV;
        }

        adapter.setItems(newItems);
        adapter.notifyDataSetChanged();
        SetupActivity.setListViewHeight(task.setupActivity.sectionListM);
    }
}
