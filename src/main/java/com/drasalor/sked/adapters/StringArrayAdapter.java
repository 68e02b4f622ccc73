/*
 * Shows one colored row per entry of the calendar_colors string array. The constructor copies the
 * array into items and builds a parallel list holding one s per color, made from its index and
 * color string. getView passes the position's color string to DateFormatter.setViewColor for the
 * circle and the ripple layout, then hands both views to that position's s through a.
 */
package com.drasalor.sked.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.formatting.DateFormatter;

import io.fabric.sdk.android.services.b.s;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StringArrayAdapter extends BaseAdapter {

    private List<String> items;

    private List<s> sections;

    private Context context;

    public StringArrayAdapter(Context context) {

        this.context = context;
        items = new ArrayList<>();
        sections = new ArrayList<>();
        String[] array = this.context.getResources().getStringArray(R.array.calendar_colors);
        Collections.addAll(items, array);

        int len = array.length;
        // sections and items share indices, so position i in getView reaches the s built for color
        // i.
        for (int i = 0; i < len; i++) {
            s section = new s(null, null, i, array[i]);
            sections.add(section);
        }
    }

    @Override
    public final int getCount() {

        return items.size();
    }

    @Override
    public final Object getItem(int i) {

        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {

        // All rows report id 0.
        return 0;
    }

    @Override
    @SuppressLint("InflateParams")
    public final View getView(int position, View view, ViewGroup viewGroup) {

        // Inflated with a null parent, so the layout_ attributes on the root of
        // create_event_checkbox are not applied.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.create_event_checkbox, null);
        }

        View colorCircle = view
                .findViewById(R.id.color_circle);

        RelativeLayout rippleRelativeLayout = view
                .findViewById(R.id.ripple_relative_layout);

        DateFormatter.setViewColor(colorCircle, items.get(position));

        DateFormatter.setViewColor(rippleRelativeLayout, items.get(position));

        sections.get(position).a(colorCircle);

        sections.get(position).a(rippleRelativeLayout);

        return view;
    }
}
