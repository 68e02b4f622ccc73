package com.drasalor.sked.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

/**
 This adapter populates a list with week anchors
 */

public final class StringListAdapter2 extends BaseAdapter {

    private Context context;
    private ArrayList<String> items;
    // The height of a row of days, which each week number takes so it sits beside its row.
    private int rowHeight;


    public StringListAdapter2(Context context){
        this.context = context;
        // The week anchor list is taken once here, so later changes to the calendar's week numbers
        // are not shown until a new adapter is built.
        this.items = AppState.calendar.getWeekNumbers();
    }

    /**
     * For a month of the year view: its own week numbers, which its refresh fills in.
     */
    public StringListAdapter2(Context context, ArrayList<String> items){
        this.context = context;
        this.items = items;
    }

    public final void setRowHeight(int rowHeight) {
        if (this.rowHeight != rowHeight) {
            this.rowHeight = rowHeight;
            notifyDataSetChanged();
        }
    }

    /** Keeps each number as tall as a row of the given day grid, so it sits beside its row. */
    public final void followRowHeight(final GridView days) {
        days.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (days.getChildCount() > 0) {
                    setRowHeight(days.getChildAt(0).getHeight());
                }
            }
        });
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int i) {
        return items.get(i);
    }

    public final long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("InflateParams")
    public final View getView(int i, View view, ViewGroup viewGroup) {

        View row = view;
        if (row == null) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            // Inflated with no parent, so the layout params from the root of the row layout are
            // not applied.
            row = inflater.inflate(R.layout.week_number_item, null);
        }

        row.setMinimumHeight(rowHeight);
        TextView weekNumberAnchor = row.findViewById(R.id.date_element);

        /**
         With the default skin and a palette that passes the 0.35 lightness check, the anchor
         color is dslight, else gray. Other skins take the weekday names' color, which reads on the
         row they share.
         */

        if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(context.getResources().getString(R.string.default_))) {
            // The 0.35 threshold is passed to DateFormatter.isLightColor together with the palette
            // background.
            if (DateFormatter.isLightColor(Color.parseColor(AppState.backgroundColor.getValue()), .35f)){
                weekNumberAnchor.setTextColor(context.getResources().getColor(R.color.dslight));
            } else {
                weekNumberAnchor.setTextColor(context.getResources().getColor(R.color.gray));
            }
        } else {
            weekNumberAnchor.setTextColor(Color.parseColor(AppState.headerColor.getValue()));
        }

        // Text is set on every call because recycled rows still carry the previous anchor.
        weekNumberAnchor.setText(items.get(i));

        return row;

    }

}
