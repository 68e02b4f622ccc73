/*
 * Checkbox click handler that shows or hides the auto-delete rows on the setup screen. It first
 * passes sectionItemsU to SettingsRegistry, then swaps sectionListL's adapter contents between an
 * empty list and sectionItemsU, sets the checkbox icon to match and recomputes the list view's
 * height.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.ImageView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.EntryListAdapter;
import com.drasalor.sked.app2.SettingsRegistry;
import com.drasalor.sked.model.PickerField;

import java.util.ArrayList;
import java.util.List;

final class ItemsToggleListener implements View.OnClickListener {
    private SetupActivity.LoadSetupAsync async;
    private ImageView imageView;

    ItemsToggleListener(SetupActivity.LoadSetupAsync async, ImageView imageView) {
        this.async = async;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View v) {
        SettingsRegistry.setAutoDeleteSettings(async.setupActivity.sectionItemsU);
        EntryListAdapter adapter = (EntryListAdapter) async.setupActivity.sectionListL.getAdapter();
        ArrayList<PickerField> items;
        // A non-empty adapter counts as shown, so this click empties it; an empty one is refilled
        // with sectionItemsU.
        if (adapter.getItems().size()>0) { //if items are shown, remove them
            imageView.setImageResource(R.drawable.check_box_off);
            items = new ArrayList<>();
        } else {
            imageView.setImageResource(R.drawable.check_box_on);
            items = async.setupActivity.sectionItemsU;
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // Runs after notifyDataSetChanged so the height is computed from the new item set.
        SetupActivity.setListViewHeight(async.setupActivity.sectionListL);
    }
}
