/*
 * Shows a list of AlarmSlot entries; an entry whose uuid is "DELETE" uses a separate layout and
 * its own view type. Normal rows show the span's start and end joined by " ~ ", in short or long
 * form according to the TIME setting, while an entry titled with the kind_sked string shows the
 * plural label instead. Title and subtitle colors and styling come from the entry's category, or
 * from AppState.defaultStyle when there is none, with THEME choosing the fallback colors. The
 * badge color comes from the entry's kind.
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
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public final class EventListAdapter2 extends BaseAdapter {

    private ArrayList<AlarmSlot> events;
    private Context context;

    public EventListAdapter2(final Context context, final ArrayList<AlarmSlot> events) {

        this.context = context;
        this.events = events;
    }

    @Override
    public final int getCount() {

        return events.size();
    }

    @Override
    public final Object getItem(final int position) {

        return events.get(position);
    }

    @Override
    public final long getItemId(final int position) {

        return 0;
    }

    @Override
    public final int getViewTypeCount() {

        // Two types, 0 for normal entries and 1 for "DELETE" entries. These match getItemViewType,
        // so each row is only handed a recycled view of its own layout.
        return 2;
    }

    @Override
    public final int getItemViewType(final int position) {

        return events.get(position).getUuid().equals("DELETE") ? 1 : 0;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {

        EventRowHolder holder;

        // Stays empty for a "DELETE" entry not titled with kind_sked, so that row's range text is
        // cleared. event_delete_item must also contain all four ids looked up below, since every
        // bind writes to them.
        String range = "";
        final AlarmSlot event = events.get(position);
        final Category category = event.getRecurrence();
        if (convertView == null) {
            holder = new EventRowHolder();
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is chosen only when inflating; getItemViewType keeps a "DELETE" row and
            // a normal row from reusing each other's view.
            int layout = (!event.getUuid().equals("DELETE") ? R.layout.event_list_item : R.layout.event_delete_item);
            convertView = inflater.inflate(layout, parent, false);
            holder.rangeText = convertView.findViewById(R.id.rangeText);
            holder.titleText = convertView.findViewById(R.id.titleText);
            holder.subtitleText = convertView.findViewById(R.id.subTitleText);
            holder.colorBadge = convertView.findViewById(R.id.eventColorParent);
            convertView.setTag(holder);
        } else {
            holder = (EventRowHolder) convertView.getTag();
        }
        // The title check comes first, so an entry titled with kind_sked shows the plural label
        // even when its uuid is "DELETE".
        if (!event.getTitle().equals(context.getResources().getString(R.string.kind_sked))) {
            if (!event.getUuid().equals("DELETE")) {
                // Only a TIME value exactly equal to the 24-hour label uses getShortText; any
                // other value uses getLongText. Either way the result is start text, then " ~ ",
                // then end text.
                if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME")).getValue().equals(context.getResources().getString(R.string.label_twenty_four_hour_format))) {
                    range = event.getSpan().getStart().getShortText() + " ~ " + event.getSpan().getEnd().getShortText();
                } else {
                    range = event.getSpan().getStart().getLongText() + " ~ " + event.getSpan().getEnd().getLongText();
                }
            }
        } else {
            range = context.getResources().getString(R.string.kind_sked_plural);
        }
        holder.rangeText.setText(range);
        // The title line shows getInitial, while the subtitle line gets getTitle at the end of
        // getView.
        holder.titleText.setText(events.get(position).getInitial());
        RelativeLayout.LayoutParams layoutParams;

        // The badge gets a square of eventListItemIconSize pixels, centered horizontally and
        // pinned to the parent's right. This replaces whatever layout params the inflated layout
        // gave it.
        if (LayoutMetrics.getInstance().getSizes()[0] <= 480) {
            int widthDimension = (int) context.getResources().getDimensionPixelSize(R.dimen.eventListItemIconSize);
            layoutParams = new RelativeLayout.LayoutParams(widthDimension, widthDimension);
        } else {
            int widthDimension = (int) context.getResources().getDimensionPixelSize(R.dimen.eventListItemIconSize);
            layoutParams = new RelativeLayout.LayoutParams(widthDimension, widthDimension);
        }
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.colorBadge.setLayoutParams(layoutParams);

        // In the dark theme the category's icon string is parsed as the text color. With no
        // category, the texts fall back to the white font color and AppState.defaultStyle's
        // description.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.theme_dark))) {
            holder.rangeText.setTextColor(context.getResources().getColor(R.color.whiteIconColor));
            if (category != null) {
                final int color = Color.parseColor(category.getIcon());
                holder.titleText.setTextColor(color);
                holder.subtitleText.setTextColor(color);
                android.arch.lifecycle.d.a(holder.titleText, category.getDescription());
                android.arch.lifecycle.d.a(holder.subtitleText, category.getDescription());
            } else {
                holder.titleText.setTextColor(context.getResources().getColor(R.color.whiteFontColor));
                holder.subtitleText.setTextColor(context.getResources().getColor(R.color.whiteFontColor));
                android.arch.lifecycle.d.a(holder.titleText, AppState.defaultStyle.getDescription());
                android.arch.lifecycle.d.a(holder.subtitleText, AppState.defaultStyle.getDescription());
            }
        } else {
            if (category != null) {
                // In the light theme, an icon of exactly "#FFFFFF" is replaced by the
                // darkHellebore string, which must itself parse as a color; a lowercase "#ffffff"
                // is not replaced.
                final int color = Color.parseColor((!category.getIcon().equals("#FFFFFF") ? category.getIcon() : context.getResources().getString(R.string.darkHellebore)));
                holder.titleText.setTextColor(color);
                holder.subtitleText.setTextColor(color);
                android.arch.lifecycle.d.a(holder.titleText, category.getDescription());
                android.arch.lifecycle.d.a(holder.subtitleText, category.getDescription());
            } else {
                holder.titleText.setTextColor(context.getResources().getColor(R.color.darkFontColor));
                holder.subtitleText.setTextColor(context.getResources().getColor(R.color.darkFontColor));
                android.arch.lifecycle.d.a(holder.titleText, AppState.defaultStyle.getDescription());
                android.arch.lifecycle.d.a(holder.subtitleText, AppState.defaultStyle.getDescription());
            }
            // The range text uses darkIconColor in the light theme and whiteIconColor in the dark
            // one, whatever the category.
            holder.rangeText.setTextColor(context.getResources().getColor(R.color.darkIconColor));
        }
        // DateFormatter picks the badge color from the entry's kind.
        DateFormatter.setViewColor(holder.colorBadge, events.get(position).getKind());
        holder.subtitleText.setText(events.get(position).getTitle());
        return convertView;
    }
}
