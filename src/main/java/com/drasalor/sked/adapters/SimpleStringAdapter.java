/*
 * Shows a list of strings as single text rows inflated from set_simple_string, with the text as
 * the only per-row binding. getItem returns the string at the position, and every row reports id
 * 0.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.state.AppState;

import java.util.List;

public final class SimpleStringAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stored as passed, not copied, so getCount and getView read the list's current contents.
     */
    private List<String> strings;

    public SimpleStringAdapter(Context newContext, List<String> newStrings) {
        context = newContext;
        strings = newStrings;
    }

    @Override
    public final int getCount() {
        return strings.size();
    }

    @Override
    public final Object getItem(int position) {
        return strings.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        View settingView = convertView;

        SimpleStringHolder holder;
        // Inflation and child lookup happen only for a new row; recycled rows get their holder
        // back from the view tag.
        if (settingView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            holder = new SimpleStringHolder();

            settingView = inflater.inflate(R.layout.set_simple_string,
                    parent, false);
            holder.text = settingView.findViewById(R.id.text_picker_option_view);

            settingView.setTag(holder);
        } else {
            holder = (SimpleStringHolder) settingView.getTag();
        }

        EventsPromptDialog daynight = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        daynight.getValue().equals(context.getResources().getString(R.string.theme_night));

        // Text is set on every call, replacing whatever a recycled row showed.
        holder.text.setText(strings.get(position));

        return settingView;
    }
}
