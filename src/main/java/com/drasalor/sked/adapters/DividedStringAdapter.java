/*
 * Lists strings one per row, colouring the final row teal and every earlier row dim. The caller's
 * list is held by reference, so its size and order are read again on each call.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalor.sked.R;

import java.util.ArrayList;

public final class DividedStringAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> items;

    public DividedStringAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.items = paths;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return 0L;
    }

    @Override // android.widget.Adapter
    public final View getView(final int position, View convertView, ViewGroup parent) {
        LabelRowHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The byte argument only selects LabelRowHolder's package-visible constructor.
            LabelRowHolder holder2 = new LabelRowHolder((byte) 0);
            convertView = inflater.inflate(R.layout.label_row, parent, false);
            holder2.label = (TextView) convertView.findViewById(R.id.funnel_text_label);
            convertView.setTag(holder2);
            holder = holder2;
        } else {
            holder = (LabelRowHolder) convertView.getTag();
        }
        holder.label.setText(this.items.get(position));
        // The last entry is highlighted
        if (position == this.items.size() - 1) {
            // Example: with three items only position 2 takes this colour, while positions 0 and 1
            // are dim; a one-item list shows its only row teal.
            holder.label.setTextColor(this.context.getResources().getColor(R.color.tealPrimary));
        } else {
            // Set in both branches so a recycled former last row loses its teal colour.
            holder.label.setTextColor(this.context.getResources().getColor(R.color.textColorIdeasDim));
        }
        return convertView;
    }
}
