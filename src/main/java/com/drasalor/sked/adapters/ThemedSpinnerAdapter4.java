package com.drasalor.sked.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.state.AppState;

/**
 Spinner adapter supporting theme styles.
 */

public final class ThemedSpinnerAdapter4<T> extends ArrayAdapter<T> {

    private Context context;

    @SuppressWarnings("unchecked")
    public ThemedSpinnerAdapter4(Context context, String[] items, int id){
        // Each row is inflated from the layout id passed in, and that layout must contain
        // settings_spinner_label, because the array text is bound to that view.
        super(context, id, R.id.settings_spinner_label, (T[]) items);
        super.setDropDownViewResource(R.layout.spinner_item_dd);
        this.context = context;
    }

    @Override
    public final View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {

        // The drop-down row is built by getView rather than super.getDropDownView, so it uses the
        // same layout as the closed spinner, not spinner_item_dd.
        View superView = super.getView(position, convertView, parent);

        int bgColor = 0;
        TextView tv = superView.findViewById(R.id.settings_spinner_label);

        ImageView icon = superView.findViewById(R.id.icon);
        // Only the item whose text equals the display string gets the burgundy icon; matching is
        // by shown text, so a translated label decides it.
        if (tv.getText().toString().equals(context.getResources().getString(R.string.display))){
            icon.setImageResource(R.drawable.ic_add_circle_burgundy_24dp);
        } else {
            icon.setImageResource(R.drawable.ic_add_circle_black_24dp);
        }

        // Any theme other than dark, the default theme included, gets the light colours.
        if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(context.getResources().getString(R.string.dark))){
            tv.setTextColor(context.getResources().getColor(R.color.dslight));
            bgColor = context.getResources().getColor(R.color.dknav);
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.dkdark));
            bgColor = context.getResources().getColor(R.color.dslight);
        }

        superView.setBackgroundColor(bgColor);

        return superView;
    }
}
