/*
 * Spinner adapter over a fixed array of labels whose drop-down rows are tinted with a colour
 * looked up from each row's own text. The same template_dropdown_item layout serves both the
 * closed spinner and the drop-down list. Each drop-down bind first applies the theme text colour
 * from AppState, then the colour obtained through ArrayLookup.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.colors.ArrayLookup;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.state.AppState;

import java.util.Hashtable;

public final class ColoredSpinnerAdapter<T> extends ArrayAdapter<T> {
    private ArrayLookup colorHelper;
    private Context context;
    private String[] items;
    private Hashtable<String, Integer> positions;

    @SuppressWarnings("unchecked")
    public ColoredSpinnerAdapter(Context c, String[] strings) {
        super(c, R.layout.template_dropdown_item, R.id.dropdown_text, (T[]) strings);
        super.setDropDownViewResource(R.layout.template_dropdown_item);
        this.context = c;
        this.items = strings;
        // Maps each label to its index; a repeated label keeps the index of its last occurrence.
        this.positions = new Hashtable<>();
        int count = strings.length;
        for (int i = 0; i < count; i++) {
            this.positions.put(strings[i], Integer.valueOf(i));
        }
        this.colorHelper = new ArrayLookup(c);
    }

    @Override // android.widget.ArrayAdapter, android.widget.SpinnerAdapter
    public final View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // super.getView inflates or reuses the row and fills dropdown_text with the label at this
        // position.
        View row = super.getView(position, convertView, parent);
        TextView tv = row.findViewById(R.id.dropdown_text);
        if (tv != null) {
            // The translated value must be non-null and in a form Color.parseColor accepts, or the
            // bind throws.
            String value = this.colorHelper.translate(tv.getText().toString());
            EventsPromptDialog theme = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
            if (theme.getValue().equals(this.context.getResources().getString(R.string.theme_journal))) {
                tv.setTextColor(this.context.getResources().getColor(R.color.textColorIdeasDark));
            } else {
                tv.setTextColor(this.context.getResources().getColor(R.color.textColorIdeasLight));
            }
            // White is swapped for the themeColorDefault resource, so that resource must also
            // parse as a colour.
            if (value.equals("#FFFFFF")) {
                value = this.context.getString(R.string.themeColorDefault);
            }
            // This parsed colour is the one the row finally shows.
            tv.setTextColor(Color.parseColor(value));
        }
        return row;
    }
}
