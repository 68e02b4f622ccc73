/*
 * Spinner adapter over a string array whose dropdown rows use the same row_icon_layout2 layout as
 * the closed spinner. Each dropdown row gets the down-arrow icon, plus a label color and
 * background chosen by the THEME setting, which is read from AppState.itemCatalog for every row.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.state.AppState;

public final class IconSpinnerAdapter<T> extends ArrayAdapter<T> {

    private Context context;

    public IconSpinnerAdapter(Context context, String[] array) {
        // The runtime array stays a String[], so the items are Strings whatever T the caller
        // names.
        super(context, R.layout.row_icon_layout2, R.id.icon_label, (T[]) array);
        super.setDropDownViewResource(R.layout.row_dropdown_layout);

        this.context = context;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Uses getView rather than the dropdown resource set in the constructor, so each row has
        // the icon_label and icon_image views looked up below.
        View view = super.getView(position, convertView, parent);

        TextView label = view.findViewById(R.id.icon_label);
        ImageView icon = view.findViewById(R.id.icon_image);
        icon.setImageResource(R.drawable.ic_down);

        int background;
        // Only the dark theme value gets the abc_primary_text_material_dark label on drawer_text;
        // any other value gets the light-theme label on abc_primary_text_material_dark.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.theme_dark))) {
            label.setTextColor(context.getResources().getColor(R.color.abc_primary_text_material_dark));
            background = context.getResources().getColor(R.color.drawer_text);
        }

        else {
            label.setTextColor(context.getResources().getColor(R.color.abc_primary_text_material_light));
            background = context.getResources().getColor(R.color.abc_primary_text_material_dark);
        }

        view.setBackgroundColor(background);

        return view;
    }
}
