/*
 * Shows each item string as a one-line header built by DateFormatter.formatDateHeader and coloured
 * for the current theme.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.drasalor.sked.R;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.formatting.DateFormatter;

public final class TextListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is kept by reference, so changes to it show after notifyDataSetChanged.
     */
    private List<String> items;


    public TextListAdapter(Context context, List<String> items) {

        this.context = context;
        this.items = items;

    }


    @Override
    public int getCount() {

        return items.size();

    }


    @Override
    public Object getItem(int position) {

        return items.get(position);

    }


    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TextHolder2 holder = null;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new TextHolder2();

            convertView = inflater.inflate(R.layout.span_item, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.span_left);

            convertView.setTag(holder);

        } else {
            holder = (TextHolder2) convertView.getTag();
        }



        // The dark theme is recognised by comparing the stored THEME value with the dark string
        // resource; any other value uses the primary text colour.
        if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(context.getResources().getString(R.string.dark))) {

            holder.label.setTextColor(context.getResources().getColor(R.color.textIcon));

        } else {

            holder.label.setTextColor(context.getResources().getColor(R.color.textPrimary));

        }





        // The raw item is formatted with the weekday maps from AppState.calendar and the context
        // on every bind, so the shown text follows the current maps.
        holder.label.setText( DateFormatter.formatDateHeader(   AppState.calendar.getWeekdayMaps(), context, items.get(position)   ));




        return convertView;

    }


}
