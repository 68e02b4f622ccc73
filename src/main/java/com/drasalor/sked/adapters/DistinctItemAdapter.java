/*
 * Lists calendars by name with duplicates removed. The constructor copies from the given list only
 * calendars whose etag is not "TEMPLATE", whose name is non-empty and whose name has not been
 * seen, keeping the first of each name in input order. getView shows each kept name in a
 * search_list_item row, colored by theme and shortened when long.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Hashtable;

public final class DistinctItemAdapter extends BaseAdapter {

    private ArrayList<Calendar2> items;

    private Context context;

    public DistinctItemAdapter(Context context,
                               ArrayList<Calendar2> items) {

        this.context = context;
        // Tracks the names already kept, so a later calendar with the same name is skipped; for
        // example, names A, B, A give the rows A and B.
        Hashtable<String, Calendar2> calendars = new Hashtable<>();
        this.items = new ArrayList<>();

        for (Calendar2 calendar : items) {

            // getEtag and getName must not return null here, since equals is called on both.
            if (!calendar.getEtag().equals("TEMPLATE") &&
                    calendars.get(calendar.getName()) == null &&
                    !calendar.getName().equals("")) {
                this.items.add(calendar);
                calendars.put(calendar.getName(), calendar);
            }
        }
    }

    public final ArrayList<Calendar2> getItems() {
        return items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // assign the view we are converting to a local variable
        View view = convertView;
        Calendar2 calendar = items.get(position);

        // first check to see if the view is null. if so, we have to inflate it.
        TextViewHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new TextViewHolder();
            view = inflater.inflate(R.layout.search_list_item, parent, false);
            holder.label = (TextView) view.findViewById(R.id.conflict_name);
            view.setTag(holder);

        } else {
            holder =  (TextViewHolder) view.getTag();
        }

        int textColor;

        // White text for the dark theme, dark blue for any other THEME value.
        if (((EventsPromptDialog) AppState.itemCatalog
                .getItemsByName().get("THEME")).getValue()
                .equals(context.getResources()
                        .getString(R.string.dark_theme)))
            textColor = context.getResources().getColor(R.color.whiteSwatch);

        else
            textColor = context.getResources().getColor(R.color.darkBlue);

        holder.label.setTextColor(textColor);

        String text = calendar.getName();
        // Names of 30 or more characters keep their first 30 and get the long_label string
        // appended: a 45-character name shows characters 0 to 29 plus the suffix, a name of
        // exactly 30 also gets the suffix, and a 29-character name is shown whole.
        if (text.length() >= 30) {
            text = text.substring(0, 30) + context.getResources().getString(R.string.long_label);
        }

        holder.label.setText(text);

        return view;
    }
}
