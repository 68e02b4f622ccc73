/*
 * Toggles one settings section open or closed on each click. It swaps the list adapter's items
 * between the full section list and an empty list, and changes the icon to match.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.ImageView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.EntryListAdapter;
import com.drasalor.sked.app2.SettingsRegistry;

import java.util.ArrayList;

final class SetupActivity$LoadSetupAsync$2 implements View.OnClickListener {
    private SetupActivity.LoadSetupAsync async;
    private ImageView toggleIcon;

    SetupActivity$LoadSetupAsync$2(SetupActivity.LoadSetupAsync setupActivity$LoadSetupAsync, ImageView imageView) {
        this.async = setupActivity$LoadSetupAsync;
        this.toggleIcon = imageView;
    }

    @Override
    public final void onClick(View view) {
        // Runs on every click, before the toggle, with the full section list.
        SettingsRegistry.setStatusSettings(this.async.setupActivity.sectionItemsQ);
        EntryListAdapter entryListAdapter = (EntryListAdapter) this.async.setupActivity.sectionListJ.getAdapter();
        // Any items shown means the section is expanded, so this click collapses it. An empty
        // adapter means it is collapsed, so the full list is restored.
        if (entryListAdapter.getItems().size() > 0) {
            this.toggleIcon.setImageResource(R.drawable.settings_section_collapsed);
            entryListAdapter.setItems(new ArrayList<>());
        } else {
            this.toggleIcon.setImageResource(R.drawable.settings_section_expanded);
            entryListAdapter.setItems(this.async.setupActivity.sectionItemsQ);
        }
        entryListAdapter.notifyDataSetChanged();
        // Called after notifyDataSetChanged, so the height is set for the new item count.
        SetupActivity.setListViewHeight(this.async.setupActivity.sectionListJ);
    }
}
