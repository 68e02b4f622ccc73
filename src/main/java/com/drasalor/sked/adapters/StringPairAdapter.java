/*
 * Shows two-column rows, a label and a value separated by a divider, from a list of string arrays.
 * Colours come from the catalog's THEME entry: the night theme and the dark theme each set both
 * text colours and the divider. The dark theme draws the divider in the accent colour held in
 * AppState.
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
import android.graphics.Color;

import java.util.List;

public final class StringPairAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each array holds the label at index 0 and the value at index 1, so every entry needs at
     * least two elements.
     */
    private List<String[]> pairs;

    public StringPairAdapter(Context newContext, List<String[]> newPairs) {
        this.context = newContext;
        this.pairs = newPairs;
    }

    @Override
    public final int getCount() {
        return pairs.size();
    }

    @Override
    public final Object getItem(int position) {
        return pairs.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        View settingView = convertView;

        StringPairHolder holder;
        // Holder lookups run only when a new row is inflated; recycled rows reuse the holder from
        // the tag.
        if (settingView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            holder = new StringPairHolder();
            settingView = inflater.inflate(R.layout.set_string_pair,
                    parent, false);
            holder.divider = settingView.findViewById(R.id.view_string_pair_divider);
            holder.value = settingView.findViewById(R.id.text_string_pair_value);
            holder.label = settingView.findViewById(R.id.text_picker_option_view);

            settingView.setTag(holder);
        } else {
            holder = (StringPairHolder) settingView.getTag();
        }

        //Set the color/background according to Theme
        EventsPromptDialog daynight = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        if (daynight.getValue().equals(context.getResources().getString(R.string.theme_night))) {
            holder.label.setTextColor(context.getResources().getColor
                    (R.color.colorPrimaryText));
            holder.value.setTextColor(context.getResources().getColor
                    (R.color.colorSecondaryText));

            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.colorDividerLine));
        } else if (daynight.getValue().equals(context.getResources().getString(R.string.theme_dark))) {
            holder.label.setTextColor(context.getResources().getColor
                    (R.color.colorSpaceCadet));
            holder.value.setTextColor(context.getResources().getColor
                    (R.color.colorSecondaryText));

            // Color.parseColor needs a form such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on text it cannot parse.
            holder.divider.setBackgroundColor(Color.parseColor(AppState.accentColor.getValue()));
        }

        // Both texts are set on every call, so a recycled row never shows an earlier pair.
        holder.value.setText(pairs.get(position)[1]);

        holder.label.setText(pairs.get(position)[0]);

        return settingView;
    }
}
