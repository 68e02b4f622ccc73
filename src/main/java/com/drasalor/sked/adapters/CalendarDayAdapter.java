package com.drasalor.sked.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.calendar.SkedCalendar;
import com.drasalor.sked.util.AppInitializer;

import java.util.List;

/**
 This adapter populates the grid view with CalendarTile elements.
 */

public final class CalendarDayAdapter extends BaseAdapter {

    private Context context;
    private List<String> dates;

    /**
     * For a month of the year view, whose dates are filled in when that month refreshes.
     */
    public CalendarDayAdapter(Context context, List<String> dates){
        this.context = context;
        this.dates = dates;
    }

    public CalendarDayAdapter(Context context, SkedCalendar calendar){
        this.context = context;
        // Grid dates are read once; each is expected to have the day at index 8 onward, as in
        // yyyy-MM-dd.
        this.dates = calendar.getGridDates();
        try {
            // App state is set up before any tile is bound; a failure is only logged and the
            // adapter is still built.
            AppInitializer.initAppState(context.getApplicationContext());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public final int getCount() {
        return dates.size();
    }

    public final Object getItem(int position) {
        return dates.get(position);
    }

    public final long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    public final View getView(int position, View view, ViewGroup parent) {

            CalendarDayHolder holder;

            try {

                String dateString = dates.get(position);
                // The day part without leading zeros, e.g. "2024-03-07" gives "7".
                String abbreviatedDay = dateString.substring(8).replaceFirst("^0*", "");

                if (view == null){

                    holder = new CalendarDayHolder();
                    LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (li != null){
                        // With no inflater the view stays null and creating the tile fails.
                        view = li.inflate(R.layout.calendar_r, null);
                    }
                    holder.row = new CalendarTile(view);
                    holder.row.getView().setTag(holder);

                } else {

                    holder = (CalendarDayHolder) view.getTag();
                    // The recycled view is handed back to the tile so its rebind writes into the
                    // view on screen.
                    holder.row.setView(view);

                }

                holder.row.rebind(dateString, abbreviatedDay, position);

            } catch (Exception e) {

                // The catch runs the same binding again; a second failure here is not caught and
                // leaves the call.
                e.printStackTrace();
                String dateString = dates.get(position);
                String abbreviatedDay = dateString.substring(8).replaceFirst("^0*", "");

                if (view == null){

                    holder = new CalendarDayHolder();
                    LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (li != null){
                        view = li.inflate(R.layout.calendar_r, null);
                    }
                    holder.row = new CalendarTile(view);
                    holder.row.getView().setTag(holder);

                } else {

                    holder = (CalendarDayHolder) view.getTag();

                }

                holder.row.rebind(dateString, abbreviatedDay, position);

            }

            // The tile's view is returned, not the argument, since the tile owns the view it was
            // given.
            return holder.row.getView();

        }

}
