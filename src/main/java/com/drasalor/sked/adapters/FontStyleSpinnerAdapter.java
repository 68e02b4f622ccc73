/*
 * Spinner adapter over font style labels whose drop-down rows show each label in its own style.
 * Both the closed spinner and the drop-down use template_dropdown_item. On each drop-down bind the
 * row gets the theme text colour from AppState, then the label is matched against the normal,
 * bold, italic and custom strings to pick a typeface style.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.state.AppState;

import java.util.Hashtable;

public final class FontStyleSpinnerAdapter<T> extends ArrayAdapter<T> {
    private Context context;
    private Hashtable<String, Integer> positions;
    private String[] items;

    @SuppressWarnings("unchecked")
    public FontStyleSpinnerAdapter(Context c, String[] strings) {
        super(c, R.layout.template_dropdown_item, R.id.dropdown_text, (T[]) strings);
        super.setDropDownViewResource(R.layout.template_dropdown_item);
        this.context = c;
        this.items = strings;
        // Maps each label to its index; a repeated label keeps its last index.
        this.positions = new Hashtable<>();
        int count = strings.length;
        for (int i = 0; i < count; i++) {
            this.positions.put(strings[i], Integer.valueOf(i));
        }
    }

    @Override // android.widget.ArrayAdapter, android.widget.SpinnerAdapter
    public final View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        Typeface typeface;
        int styleValue;
        // super.getView inflates or reuses the row and writes the label at this position into
        // dropdown_text.
        View row = super.getView(position, convertView, parent);
        TextView tv = row.findViewById(R.id.dropdown_text);
        if (tv != null) {
            EventsPromptDialog theme = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
            if (theme.getValue().equals(this.context.getResources().getString(R.string.theme_journal))) {
                tv.setTextColor(this.context.getResources().getColor(R.color.textColorIdeasDark));
            } else {
                tv.setTextColor(this.context.getResources().getColor(R.color.textColorIdeasLight));
            }
            // The style numbers are Typeface constants: 0 is NORMAL, 1 BOLD, 2 ITALIC and 3
            // BOLD_ITALIC, so the custom label shows bold italic.
            if (tv.getText().equals(this.context.getResources().getString(R.string.font_style_normal))) {
                typeface = Typeface.DEFAULT;
                styleValue = 0;
            } else if (tv.getText().equals(this.context.getResources().getString(R.string.font_style_bold))) {
                typeface = Typeface.DEFAULT;
                styleValue = 1;
            } else if (tv.getText().equals(this.context.getResources().getString(R.string.font_style_italic))) {
                typeface = Typeface.DEFAULT;
                styleValue = 2;
            } else if (tv.getText().equals(this.context.getResources().getString(R.string.font_style_custom))) {
                typeface = Typeface.DEFAULT;
                styleValue = 3;
            } else {
                // A label matching none of the four strings returns the row with only the theme
                // colour applied.
                return row;
            }
            tv.setTypeface(typeface, styleValue);
        }
        return row;
    }
}
