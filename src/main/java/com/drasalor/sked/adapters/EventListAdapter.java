/*
 * Shows events as rows of title, location and date, each event being a String array read by fixed
 * index. getView colours the title from the shared AppState THEME item, keeps location and date
 * dim, and appends a resource suffix to the date. Row views are cached in EventDetailHolder
 * through the view tag.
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
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public final class EventListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each array needs at least three entries: the title at 0, the location at 1 and a date text
     * of 23 or more characters at 2.
     */
    private ArrayList<String[]> items;

    public EventListAdapter(Context context, ArrayList<String[]> items) {
        this.context = context;
        this.items = items;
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
        // Every row reports id 0.
        return 0L;
    }

    @Override // android.widget.Adapter
    public final View getView(final int position, View convertView, ViewGroup parent) {
        EventDetailHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            EventDetailHolder holder2 = new EventDetailHolder((byte) 0);
            convertView = inflater.inflate(R.layout.event_detail_body, parent, false);
            holder2.title = (TextView) convertView.findViewById(R.id.event_text_title);
            holder2.location = (TextView) convertView.findViewById(R.id.event_text_location);
            holder2.date = (TextView) convertView.findViewById(R.id.event_text_date);
            convertView.setTag(holder2);
            holder = holder2;
        } else {
            holder = (EventDetailHolder) convertView.getTag();
        }
        // The THEME item must exist with a non-null value; the journal theme picks
        // promo_title_dark_text for the title and any other theme the light colour.
        EventsPromptDialog theme = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        if (theme.getValue().equals(this.context.getResources().getString(R.string.theme_journal))) {
            holder.title.setTextColor(this.context.getResources().getColor(R.color.promo_title_dark_text));
        } else {
            holder.title.setTextColor(this.context.getResources().getColor(R.color.textColorIdeasLight));
        }
        // Location and date use the dim colour whatever the theme.
        holder.location.setTextColor(this.context.getResources().getColor(R.color.textColorIdeasDim));
        holder.date.setTextColor(this.context.getResources().getColor(R.color.textColorIdeasDim));
        holder.title.setText(this.items.get(position)[0]);
        holder.location.setText(this.items.get(position)[1]);
        // Keeps the first 23 characters; a shorter date string makes substring throw
        // StringIndexOutOfBoundsException.
        String fromDate = this.items.get(position)[2].substring(0, 23);
        String suffix = this.context.getResources().getString(R.string.event_toggle);
        // The shown text is the cut date, a space, then the event_toggle string.
        holder.date.setText(fromDate + " " + suffix);
        return convertView;
    }
}
