/*
 * Shows a list of string arrays as rows with a label, a value and an extra column, reading each
 * array by index on every bind.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import com.drasalor.sked.R;
import com.drasalor.sked.state.AppState;

public final class TripleRowAdapter extends BaseAdapter {

    /**
     * Each array must hold at least three strings, [0] label, [1] value and [2] extra; a shorter
     * array throws ArrayIndexOutOfBoundsException in getView.
     */
    private ArrayList<String[]> rows;
    private Context context;


    public TripleRowAdapter(Context context, ArrayList<String[]> list) {
        this.context = context;
        this.rows = list;
    }


    @Override
    public int getCount() {
        return rows.size();
    }


    @Override
    public Object getItem(int position) {
        // Returns the whole array for the row, not a single column.
        return rows.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TripleRowHolder holder = null;

        // The three TextViews are looked up once per inflated view and cached in a TripleRowHolder
        // tag for reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new TripleRowHolder();

            convertView = inflater.inflate(R.layout.summary_item, parent, false);
            holder.labelView = (TextView) convertView.findViewById(R.id.text_left);
            holder.valueView = (TextView) convertView.findViewById(R.id.text_right);
            holder.extraView = (TextView) convertView.findViewById(R.id.text_extra);


            convertView.setTag(holder);

        } else {
            holder = (TripleRowHolder) convertView.getTag();
        }



        // Only the label follows the theme: textIcon for dark, textPrimary otherwise.
        if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(context.getResources().getString(R.string.dark))) {

            holder.labelView.setTextColor(context.getResources().getColor(R.color.textIcon));

        } else {

            holder.labelView.setTextColor(context.getResources().getColor(R.color.textPrimary));

        }


        // The value and extra columns use textSmall in every theme.
        holder.valueView.setTextColor(context.getResources().getColor(R.color.textSmall));
        holder.extraView.setTextColor(context.getResources().getColor(R.color.textSmall));


        holder.labelView.setText(rows.get(position)[0]);
        holder.valueView.setText(rows.get(position)[1]);
        holder.extraView.setText(rows.get(position)[2]);





        return convertView;

    }

}
