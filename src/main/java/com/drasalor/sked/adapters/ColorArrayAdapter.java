/*
 * Spinner adapter over strings. Its drop-down rows are tinted for the current THEME and, when a
 * parallel color array is given, painted with each entry's own background color. Both constructors
 * register the same closed and drop-down row resources; only the three-argument one sets colors,
 * and without it getColors returns null.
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
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.state.AppState;

public final class ColorArrayAdapter<T> extends ArrayAdapter<T> {

    private Context context;
    private String[] values;
    private String[] colors;

    @SuppressWarnings("unchecked")
    public ColorArrayAdapter(Context context, String[] values) {

        // values is passed as T[] without a check, so getItem hands back these strings whatever T
        // is declared as.
        super(context, R.layout.row_menu_option_text, R.id.textView, (T[]) values);
        super.setDropDownViewResource(R.layout.row_menu_option_dropdown);
        this.context = context;
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    public ColorArrayAdapter(Context context, String[] values, String[] colors) {

        super(context, R.layout.row_menu_option_text, R.id.textView, (T[]) values);
        super.setDropDownViewResource(R.layout.row_menu_option_dropdown);
        this.context = context;
        this.values = values;
        this.colors = colors;
    }

    public final String[] getValues() {

        return values;
    }

    public final String[] getColors() {

        return colors;
    }

    @Override
    public final View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {

        // The row is built through super.getView, which fills R.id.textView with the entry at this
        // position; only its colors are changed here.
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(R.id.textView);
        int textColor;
        int backgroundColor;
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.theme_dark))) {
            textColor = context.getResources().getColor(R.color.whiteFontColor);
            textView.setTextColor(textColor);
            backgroundColor = context.getResources().getColor(R.color.blackColor);
        } else {
            textColor = context.getResources().getColor(R.color.darkFontColor);
            textView.setTextColor(textColor);
            backgroundColor = context.getResources().getColor(R.color.whiteFontColor);
        }
        // The theme background is applied first, and a color array then overrides it.
        // colors[position] must therefore exist and be a string Color.parseColor accepts, such as
        // "#FF0000", or this throws.
        view.setBackgroundColor(backgroundColor);
        if (colors != null) {
            backgroundColor = Color.parseColor(colors[position]);
            view.setBackgroundColor(backgroundColor);
        }
        return view;
    }
}
