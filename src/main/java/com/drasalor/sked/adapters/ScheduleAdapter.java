/*
 * Binds Itinerary entries to list rows, one per entry. Each row shows its 1-based index, the
 * location and its first letter, the note, two formatted date headers, the section name, the day
 * count, the timestamp label, and a divider tinted from the entry's code. Rows reuse their views
 * through a ScheduleViewHolder stored as each view's tag. Binding also writes the row position
 * into the entry as its sort index, so only entries whose rows have been drawn carry an index that
 * matches display order.
 */
package com.drasalor.sked.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasalor.sked.R;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.formatting.ViewUtils;
import com.drasalor.sked.model.Itinerary;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

/**
 * ScheduleAdapter
 */
public final class ScheduleAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, and getItems returns that same list, so callers'
     * changes show after the list is rebound.
     */
    private ArrayList<Itinerary> items;

    private Activity activity;

    /**
     * @param   items   the items
     */
    public ScheduleAdapter(Activity activity, ArrayList<Itinerary> items){
        this.activity = activity;
        this.items = items;
    }

    /**
     * @return  the items
     */
    public ArrayList<Itinerary> getItems(){
        return items;
    }

    @Override
    public int getCount() {
        // Requires a non-null list; unlike RingtoneAdapter there is no null guard.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Resources resources = activity.getResources();
        final Itinerary entry = items.get(position);

        /* Set the index by the position */
        items.get(position).withSortIndex(position);

        // Both colours are read on every bind; which one applies depends on the theme check at the
        // end.
        int darkYellow = resources.getColor(R.color.dark_yellow);
        int darkRed = resources.getColor(R.color.dark_red);

        ScheduleViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new ScheduleViewHolder();

            convertView = inflater.inflate(R.layout.fragment_line_schedule, parent, false);

            holder.divider =  convertView.findViewById(R.id.divider);

            holder.name = convertView.findViewById(R.id.lbl_name);
            holder.initial = convertView.findViewById(R.id.lbl_initial);
            holder.subtitle = convertView.findViewById(R.id.lbl_subtitle);

            holder.startTime = convertView.findViewById(R.id.lbl_start_time);
            holder.endTime = convertView.findViewById(R.id.lbl_end_time);

            holder.days = convertView.findViewById(R.id.lbl_days);
            holder.count = convertView.findViewById(R.id.lbl_days_total);
            holder.index = convertView.findViewById(R.id.lbl_index);
            holder.detail = convertView.findViewById(R.id.lbl_detail);

            convertView.setTag(holder);
        }
        else{
            holder = (ScheduleViewHolder) convertView.getTag();
        }

        // 1-based display index: position 4 shows "5".
        String index = String.valueOf(position + 1);

        holder.index.setText(index);

        /* Set the elements */
        holder.name.setText(entry.getLocation());
        // Whether the subtitle is visible is decided further down, from the same note.
        holder.subtitle.setText(entry.getNote());

        /* Set the times */
        holder.startTime.setText(
                DateFormatter.formatDateHeader(AppState.calendar.getWeekdayMaps(),
                        activity, entry.getEnd().getDateString()));

        holder.endTime.setText(
                DateFormatter.formatDateHeader(AppState.calendar.getWeekdayMaps(),
                        activity, entry.getStart().getDateString()));

        /* Set the days */
        String days = entry.getSection() != null
                ? entry.getSection().getName()
                : activity.getResources().getString(R.string.DEFAULT);

        // Falls back to the DEFAULT string when the entry has no section.
        holder.days.setText(days);

        /* Set the count */
        String count = entry.getDayCount() + activity.getResources().getString(R.string.lbl_days);

        // The day count is joined directly to the lbl_days string, with no separator added here.
        holder.count.setText(count);

        /* Set the details */
        String detail = entry.getTimestamp() != null
                ? entry.getTimestamp().getLabel()
                : activity.getResources().getString(R.string.DEFAULT);

        // Falls back to the DEFAULT string when the entry has no timestamp.
        holder.detail.setText(detail);

        /* Set the divider */
        ViewUtils.tintWithColorString(holder.divider, entry.getCode());

        // Takes the first character of the location, so an empty location throws here; entries
        // need a non-empty location.
        holder.initial.setText(entry
                .getLocation().substring(0, 1));

        // An empty note hides the subtitle, any other shows it; both branches are needed because
        // recycled rows keep their old visibility.
        if(entry.getNote().equals("")){
            holder.subtitle.setVisibility(View.GONE);
        }

        else{
            holder.subtitle.setVisibility(View.VISIBLE);
        }

        // Dark theme colours name and initial dark yellow, light theme dark red; a THEME value
        // matching neither leaves the current text colours unchanged.
        if(AppState.itemCatalog.getItemsByName().get("THEME")
                .getValue().equals(activity.getResources().getString(R.string.DARK_THEME))){
            holder.name.setTextColor(darkYellow);
            holder.initial.setTextColor(darkYellow);
        }
        else if(AppState.itemCatalog.getItemsByName().get("THEME")
                .getValue().equals(activity.getResources().getString(R.string.LIGHT_THEME))) {
            holder.name.setTextColor(darkRed);
            holder.initial.setTextColor(darkRed);
        }

        return convertView;
    }
}
