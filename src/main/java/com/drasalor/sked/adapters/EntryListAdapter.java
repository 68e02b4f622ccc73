/*
 * Lists PickerField settings entries, each drawn by a SettingRowHolder that is built once per
 * inflated settings_item row and kept through an EntryRowHolder tag. On each bind the divider and
 * container are hidden, and colors are set from THEME and the accent color. The field is then
 * bound to the row and handed that row so it keeps a reference to its views. setItems swaps the
 * whole backing list.
 */
package com.drasalor.sked.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.views.SettingRowHolder;

import java.util.ArrayList;

public final class EntryListAdapter extends BaseAdapter {

    private ArrayList<PickerField> items;
    private Context context;
    private Activity activity;

    public EntryListAdapter(final Activity owner, final Context context, final ArrayList<PickerField> items) {

        this.context = context;
        this.activity = owner;
        this.items = items;
    }

    public final ArrayList<PickerField> getItems() {

        return this.items;
    }

    /**
     * Replaces the list reference only. Nothing here tells the list view to refresh, so the caller
     * has to trigger that.
     */
    public final void setItems(final ArrayList<PickerField> items) {

        this.items = items;
    }

    @Override
    public final int getCount() {

        return items.size();
    }

    @Override
    public final Object getItem(final int index) {

        return items.get(index);
    }

    @Override
    public final long getItemId(final int index) {

        // All rows share id 0.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(final int index, View convertView, final ViewGroup parent) {

        final EntryRowHolder holder;
        PickerField item = items.get(index);

        if (convertView == null) {
            holder = new EntryRowHolder();
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.settings_item, null);
            // SettingRowHolder also receives the activity. The tag goes on its root view, but
            // recycled rows read it back from convertView, so that root must be convertView
            // itself.
            holder.rowViews = new SettingRowHolder(activity, context, convertView);
            holder.rowViews.getRootView().setTag(holder);
        } else {
            holder = (EntryRowHolder) convertView.getTag();
        }
        item.getKey().equals("THEME");
        // The divider and container are hidden on every bind, before bind runs, so a recycled row
        // starts from that state whatever the previous field left.
        holder.rowViews.getDividerView().setVisibility(View.GONE);
        holder.rowViews.getContainerLayout().setVisibility(View.GONE);
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.theme_dark))) {
            // The settings lists are light in both themes (SetupActivity), so the texts stay dark.
            holder.rowViews.getSummaryView().setTextColor(context.getResources().getColor(R.color.darkFontColor));
            holder.rowViews.getTitleView().setTextColor(context.getResources().getColor(R.color.darkIconColor));
            holder.rowViews.getSeparatorView().setBackgroundColor(context.getResources().getColor(R.color.whiteSeparatorColor));
            holder.rowViews.getDividerView().setBackgroundColor(context.getResources().getColor(R.color.whiteSeparatorColor));
        } else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.theme_light))) {
            holder.rowViews.getSummaryView().setTextColor(context.getResources().getColor(R.color.darkFontColor));
            holder.rowViews.getTitleView().setTextColor(context.getResources().getColor(R.color.darkIconColor));
            holder.rowViews.getSeparatorView().setBackgroundColor(Color.parseColor(AppState.accentColor.getValue()));
            holder.rowViews.getDividerView().setBackgroundColor(Color.parseColor(AppState.accentColor.getValue()));
        }
        holder.rowViews.bind(items.get(index));
        // The field keeps the row it is shown in. Because rows are recycled, that row can later
        // display a different field.
        items.get(index).setView(holder.rowViews);
        return convertView;
    }
}
