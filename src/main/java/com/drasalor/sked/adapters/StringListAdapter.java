/*
 * Shows a list of strings as single label rows whose text colour follows the shared AppState
 * theme. The list is held by reference, so its size and content are read from it on each call.
 * Label views are cached in SimpleRowHolder through the row tag.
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

import java.util.List;

public final class StringListAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;

    public StringListAdapter(Context context, List<String> objects) {
        this.context = context;
        this.items = objects;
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
        SimpleRowHolder holder;
        // Only a new row is inflated and has its label looked up; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            SimpleRowHolder holder2 = new SimpleRowHolder();
            convertView = inflater.inflate(R.layout.list_label_row, parent, false);
            holder2.label = (TextView) convertView.findViewById(R.id.dialog_string_item_label);
            convertView.setTag(holder2);
            holder = holder2;
        } else {
            holder = (SimpleRowHolder) convertView.getTag();
        }
        // Requires a THEME item with a non-null value; the journal theme gives dark text and any
        // other theme the light colour.
        EventsPromptDialog theme = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        if (theme.getValue().equals(this.context.getResources().getString(R.string.theme_journal))) {
            holder.label.setTextColor(this.context.getResources().getColor(R.color.textColorIdeasDark));
        } else {
            holder.label.setTextColor(this.context.getResources().getColor(R.color.textColorIdeasLight));
        }
        // Entries are passed to setText as they are; a null entry shows an empty label.
        holder.label.setText(this.items.get(position));
        return convertView;
    }
}
