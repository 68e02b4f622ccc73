/*
 * Fills each row of a list from single_item with one EventDraft: a time range, the event's initial
 * and title, an accent indicator sized from LayoutMetrics, and text colours chosen by the THEME
 * and TIME settings in AppState.itemCatalog and by the event's category. Rows are recycled, with
 * their views kept in an ItemViewHolder stored as the row's tag.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.formatting.DateFormatter;

import java.util.ArrayList;

public final class SkedItemAdapter extends BaseAdapter {

    /**
     * The caller's list is kept as is, not copied, so getCount and getView always read its current
     * contents.
     */
    private ArrayList<EventDraft> items;
    private Context context;

    public SkedItemAdapter(Context context, ArrayList<EventDraft> items) {
        this.context = context;
        this.items = items;
    }
    
    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int p1) {
        return items.get(p1);
    }

    @Override
    public final long getItemId(int p1) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder;
        View rowView = convertView;
        AlarmSlot event = items.get(position).getEvent();
        // A null recurrence means no category; AppState.defaultStyle then supplies the
        // description below.
        Category category = event.getRecurrence();

        // A null convertView means there is no row to recycle: the layout is inflated, its views
        // are looked up once, and the holder is kept as the tag for later binds. Holder fields
        // don't follow the ids: rangeText takes text_item_title and titleText takes
        // text_item_category.
        if (rowView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new ItemViewHolder();
            // Passing parent with attachToRoot false lets the layout's parameters apply while the
            // ListView attaches the row itself.
            rowView = inflater.inflate(R.layout.single_item, parent, false);

            holder.rangeText = (TextView) rowView.findViewById(R.id.text_item_title);
            holder.titleText = (TextView) rowView.findViewById(R.id.text_item_category);
            holder.subtitleText = (TextView) rowView.findViewById(R.id.text_item_subtitle);
            holder.indicator = (RelativeLayout) rowView.findViewById(R.id.indicator);
            rowView.setTag(holder);
        } else {
            holder = (ItemViewHolder) rowView.getTag();
        }

        final String pattern;
        // Only a TIME value equal to the value_12hour string gives the 12-hour form; anything else
        // gives 24-hour. A catalog without a TIME entry makes get return null and getValue throw
        // NullPointerException.
        if (AppState.itemCatalog.getItemsByName().get("TIME").getValue().equals(
            context.getResources().getString(R.string.value_12hour))) {
            // Start and end are joined with " ~ ".
            pattern = event.getSpan().getStart().getTwelveHour() + " ~ " + event.getSpan().getEnd().getTwelveHour();   
        } else {
            pattern = event.getSpan().getStart().getTwentyFourHour() + " ~ " + event.getSpan().getEnd().getTwentyFourHour();
        }
        holder.rangeText.setText(pattern);

        holder.titleText.setText(items.get(position).getEvent().getInitial());
        final RelativeLayout.LayoutParams params;
        // A first LayoutMetrics size of 480 or less picks the small indicator dimension; 481 and
        // up picks the large one.
        if (LayoutMetrics.getInstance().getSizes()[0] <= 480) {
            final int size = context.getResources().getDimensionPixelSize(R.dimen.table_row_accent_indicator_size_small);
            params = new RelativeLayout.LayoutParams(size, size);
        } else {
            final int size = context.getResources().getDimensionPixelSize(R.dimen.table_row_accent_indicator_size_large);
            params = new RelativeLayout.LayoutParams(size, size);
        }
        // New params are built on every bind, so a recycled row never keeps the indicator size
        // from its previous bind.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.indicator.setLayoutParams(params);

        // Every THEME value but dark gets the light palette, as CalendarChooser paints the panel
        // light for every theme but dark.
        if (!AppState.itemCatalog.getItemsByName().get("THEME").getValue()
            .equals(context.getResources().getString(R.string.theme_dark_value))) {

            holder.rangeText.setTextColor(context.getResources().getColor(R.color.label_hint_daystrip));

            // With no category both texts take the label_initial colour.
            if (category == null) {
                holder.titleText.setTextColor(context.getResources().getColor(R.color.label_initial));
                holder.subtitleText.setTextColor(context.getResources().getColor(R.color.label_initial));
                android.arch.lifecycle.d.a(holder.titleText, AppState.defaultStyle.getDescription());
                android.arch.lifecycle.d.a(holder.subtitleText, AppState.defaultStyle.getDescription());

            } else {

                // Color.parseColor throws IllegalArgumentException if the category's icon string
                // is not a colour it can read.
                holder.titleText.setTextColor(Color.parseColor(category.getIcon()));
                holder.subtitleText.setTextColor(Color.parseColor(category.getIcon()));

                android.arch.lifecycle.d.a(holder.titleText, category.getDescription());
                android.arch.lifecycle.d.a(holder.subtitleText, category.getDescription());
            }
                
        } else {

            holder.rangeText.setTextColor(context.getResources().getColor(R.color.dialog_text_dark_theme));

            if (category == null) {
                holder.titleText.setTextColor(context.getResources().getColor(R.color.label_initial_dark));
                holder.subtitleText.setTextColor(context.getResources().getColor(R.color.label_initial_dark));
                android.arch.lifecycle.d.a(holder.titleText, AppState.defaultStyle.getDescription());
                android.arch.lifecycle.d.a(holder.subtitleText, AppState.defaultStyle.getDescription());
                
            } else {
                
                // Only the exact text "#FFFFFF" is swapped for fallback_color_absent, since
                // String.equals is case-sensitive; "#ffffff" is used as is.
                if (category.getIcon().equals("#FFFFFF")) {
                    holder.titleText.setTextColor(Color.parseColor(context.getResources().getString(R.string.fallback_color_absent)));
                    holder.subtitleText.setTextColor(Color.parseColor(context.getResources().getString(R.string.fallback_color_absent)));
                    
                } else {
                    holder.titleText.setTextColor(Color.parseColor(category.getIcon()));
                    holder.subtitleText.setTextColor(Color.parseColor(category.getIcon()));
                }

                android.arch.lifecycle.d.a(holder.titleText, category.getDescription());
                android.arch.lifecycle.d.a(holder.subtitleText, category.getDescription());
            }
        }

        // The indicator colour comes from the event kind and is set after its size.
        DateFormatter.setViewColor(holder.indicator, items.get(position).getEvent().getKind());
        // Text is set on every bind, so a recycled row shows this event's title, not the last
        // one's.
        holder.subtitleText.setText(items.get(position).getEvent().getTitle());
            
        return rowView;
    }

}
