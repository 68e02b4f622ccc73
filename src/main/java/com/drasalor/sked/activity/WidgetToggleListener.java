/*
 * Shows or hides the widget section. sectionItemsM is passed to SettingsRegistry.setWidgetSettings
 * on every click, and then sectionListD is switched between an empty list and sectionItemsM, with
 * the plus or minus icon to match.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.ImageView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.EntryListAdapter;
import com.drasalor.sked.app2.SettingsRegistry;

import java.util.ArrayList;

final class WidgetToggleListener implements View.OnClickListener {
    private SetupActivity.LoadSetupAsync task;
    private ImageView icon;

    WidgetToggleListener(SetupActivity.LoadSetupAsync task, ImageView icon) {
        this.task = task;
        this.icon = icon;
    }

    @Override
    public final void onClick(View view) {
        SettingsRegistry.setWidgetSettings(task.setupActivity.sectionItemsM);
        EntryListAdapter adapter = ((EntryListAdapter) task.setupActivity.sectionListD.getAdapter());

        ArrayList newItems;
        // Trace: with 0 rows showing the else branch runs, sectionItemsM becomes the adapter's
        // items and ic_minus appears; the next click sees those rows and empties the list again.
        if (adapter.getItems().size() > 0) {
            icon.setImageResource(R.drawable.ic_plus);
            newItems = new ArrayList();
        } else {
            icon.setImageResource(R.drawable.ic_minus);
            newItems = task.setupActivity.sectionItemsM;
        }

        adapter.setItems(newItems);
        adapter.notifyDataSetChanged();
        SetupActivity.setListViewHeight(task.setupActivity.sectionListD);
    }
}
