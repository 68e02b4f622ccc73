/*
 * Toggles the calendar section between open and closed. The click saves tertiaryItems through
 * SettingsRegistry.setCalendarSettings every time, whichever way it goes, before looking at the
 * adapter of primaryList.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.ImageView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.EntryListAdapter;
import com.drasalor.sked.app2.SettingsRegistry;

import java.util.ArrayList;

final class CalendarToggleListener implements View.OnClickListener {
    private SetupActivity.LoadSetupAsync task;
    private ImageView icon;

    CalendarToggleListener(SetupActivity.LoadSetupAsync task, ImageView icon) {
        this.task = task;
        this.icon = icon;
    }

    @Override
    public final void onClick(View view) {
        SettingsRegistry.setCalendarSettings(task.setupActivity.tertiaryItems);
        EntryListAdapter adapter = ((EntryListAdapter) task.setupActivity.primaryList.getAdapter());

        ArrayList newItems;
        // Trace: an adapter holding 4 rows is emptied and shows ic_plus; clicking again finds 0
        // rows and puts tertiaryItems back with ic_minus.
        if (adapter.getItems().size() > 0) {
            icon.setImageResource(R.drawable.ic_plus);
            newItems = new ArrayList();
        } else {
            icon.setImageResource(R.drawable.ic_minus);
            newItems = task.setupActivity.tertiaryItems;
        }

        adapter.setItems(newItems);
        adapter.notifyDataSetChanged();
        // The height update follows notifyDataSetChanged so it works on the new contents.
        SetupActivity.setListViewHeight(task.setupActivity.primaryList);
    }
}
