/*
 * Shows a list of strings as single text rows whose text colour follows the THEME entry in the
 * AppState item catalog. Each call rebinds both colour and text, so a recycled row carries nothing
 * over from its previous position.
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

public final class ThemedStringAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stored as passed, not copied, so getCount and getView read the list's current contents.
     */
    private List<String> strings;

    public ThemedStringAdapter(Context newContext, List<String> newStrings) {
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

        ThemedStringHolder holder;
        // Only a new row is inflated and has its text view looked up; recycled rows reuse the
        // holder stored in the tag.
        if (settingView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            holder = new ThemedStringHolder();

            settingView = inflater.inflate(R.layout.set_themed_string,
                    parent, false);
            holder.text = settingView.findViewById(R.id.text_themed_string);
            settingView.setTag(holder);
        } else {
            holder = (ThemedStringHolder) settingView.getTag();
        }

        //Set the color according to Theme
        EventsPromptDialog daynight = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        // The night theme uses colorPrimaryText and any other value uses colorSpaceCadet; the
        // THEME entry must be present and must be an EventsPromptDialog for the cast to succeed.
        if (daynight.getValue().equals(context.getResources().getString(R.string.theme_night))) {
            holder.text.setTextColor(context.getResources().getColor
                    (R.color.colorPrimaryText));
        } else
            holder.text.setTextColor(context.getResources().getColor
                    (R.color.colorSpaceCadet));

        holder.text.setText(strings.get(position));

        return settingView;
    }
}
