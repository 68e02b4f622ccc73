/*
 * An ArrayAdapter over a string array whose drop-down rows show a unit icon next to the text. Text
 * and background colours are chosen from the catalog's THEME entry. The icon is picked by
 * comparing the row's text with the kilogram and centimetre strings.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.state.AppState;

import java.util.Hashtable;

public final class ThemedDropDownAdapter2<T> extends ArrayAdapter<T> {
    private Context context;
    private String[] values;

    /**
     * Maps each value to its index. With duplicate values, the later index replaces the earlier
     * one, and a null value would make Hashtable.put throw.
     */
    private Hashtable<String, Integer> positions;

    public ThemedDropDownAdapter2(Context context, String[] objects, int textViewResourceId) {
        // The text of each row goes into R.id.text_unit inside the layout given as
        // textViewResourceId.
        super(context, textViewResourceId, R.id.text_unit, (T[]) objects);
        super.setDropDownViewResource(R.layout.set_drop_down_layout);
        this.context = context;
        values = objects;

        positions = new Hashtable<>();
        for (int i = 0, count = values.length; i < count; i++) {
            positions.put(values[i], i);
        }
    }

    public final String[] getValues() {
        return values;
    }

    @Override
    public final View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // Rows are built with super.getView, so each drop-down row uses the constructor's layout,
        // which must also contain R.id.img_unit.
        View dropDownView = super.getView(position, convertView, parent);

        ImageView iconView = dropDownView.findViewById(R.id.img_unit);
        TextView sourceView = dropDownView.findViewById(R.id.text_unit);
        String source = sourceView.getText().toString();
                // Kilogram text gets the weight icon, centimetre text gets the ruler icon, and any
                // other text gets the spatula icon.
                iconView.setImageResource(source.equals(context.getResources().getString(R.string.unit_mass_kg)) ?
                        R.drawable.untis_weight_pantone_24 : source.equals(context.getResources().getString(R.string.unit_length_cm)) ?
                        R.drawable.untis_ruler_green_24 : R.drawable.untis_spatula_24);
        int subBackgroundColor;

        EventsPromptDialog daynight = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        if (daynight.getValue().equals
                (context.getResources().getString(R.string.theme_night))) {
            sourceView.setTextColor(context.getResources().getColor
                    (R.color.colorPrimaryText));
            subBackgroundColor = context.getResources().getColor(R.color.colorPureGold);
        } else {
            sourceView.setTextColor(context.getResources().getColor
                    (R.color.colorSpaceCadet));
            subBackgroundColor = context.getResources().getColor(R.color.colorPrimaryText);
        }

        dropDownView.setBackgroundColor(subBackgroundColor);

        return dropDownView;
    }

}
