/*
 * Array adapter whose drop-down rows take both text and background colour from the shared AppState
 * theme.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.state.AppState;

public final class ThemedDropDownAdapter<T> extends ArrayAdapter<T> {
    private Context context;

    @SuppressWarnings("unchecked")
    public ThemedDropDownAdapter(Context c, String[] strings) {
        // Without a text view id, ArrayAdapter treats the whole template_simple_row view as the
        // TextView it fills.
        super(c, R.layout.template_simple_row, (T[]) strings);
        super.setDropDownViewResource(R.layout.template_dropdown_item);
        this.context = c;
    }

    @Override // android.widget.BaseAdapter, android.widget.ArrayAdapter, android.widget.SpinnerAdapter
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Rows come from super.getView, so they use template_simple_row rather than the drop-down
        // resource set in the constructor.
        View row = super.getView(position, convertView, parent);
        // simple_row_text must resolve in that layout; the colour calls below do not check for
        // null.
        TextView tv = row.findViewById(R.id.simple_row_text);
        EventsPromptDialog theme = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        // The journal theme gives dark text on silver; any other theme gives light text on the
        // dark colour.
        if (theme.getValue().equals(this.context.getResources().getString(R.string.theme_journal))) {
            tv.setTextColor(this.context.getResources().getColor(R.color.textColorIdeasDark));
            row.setBackgroundColor(this.context.getResources().getColor(R.color.colorIdeasSilver));
        } else {
            tv.setTextColor(this.context.getResources().getColor(R.color.textColorIdeasLight));
            row.setBackgroundColor(this.context.getResources().getColor(R.color.textColorIdeasDark));
        }
        return row;
    }
}
