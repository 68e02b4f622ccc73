/*
 * Shows a list of string arrays as rows of three texts plus a 1-based number. Each array is read
 * by position: element 0 is the title, 1 the subtitle and 2 the time, so every array needs at
 * least three entries. Views are inflated once and then reused through a TextHolder tag.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.dialog.EventsPromptDialog;

import java.util.ArrayList;

public final class RowAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference: getCount and getView read the caller's list directly.
     */
    private ArrayList<String[]> rows;

    public RowAdapter(Context context, ArrayList<String[]> rows) {
        this.context = context;
        this.rows = rows;
    }

    public int getCount() {
        return rows.size();
    }

    public Object getItem(int index) {
        return rows.get(index);
    }

    public long getItemId(int index) {
        return 0;
    }

    public View getView(int index, View view, ViewGroup group) {
        TextHolder holder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new TextHolder();

            view = inflater.inflate(R.layout.triple_row_view, group, false);

            holder.titleView = (TextView) view.findViewById(R.id.view_triple_row_title);
            holder.subtitleView = (TextView) view.findViewById(R.id.view_triple_row_subtitle);
            holder.timeView = (TextView) view.findViewById(R.id.view_triple_row_time);
            holder.extraView = (TextView) view.findViewById(R.id.view_triple_row_extra);

            view.setTag(holder);
        } else {
            holder = (TextHolder) view.getTag();
        }

        // Only the title color follows the THEME preference, read on each bind; the other texts
        // keep the layout's colors.
        EventsPromptDialog preference = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");

        if (preference.getValue().equals(context.getResources().getString(R.string.theme_dark_value))) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.dialog_text_dark_theme));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.dialog_text_light_theme));
        }

        holder.titleView.setText(rows.get(index)[0]);
        // Shows the row number, so position 0 reads 1.
        holder.extraView.setText("" + (index + 1));
        holder.subtitleView.setText(rows.get(index)[1]);
        holder.timeView.setText(rows.get(index)[2]);

        return view;
    }
}
