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

import java.util.Hashtable;

/**
 Spinner adapter that keeps a label for each item position.
 */

public final class LabeledSpinnerAdapter<T> extends ArrayAdapter<T> {

    private Hashtable<Integer, String> labels;
    private Context context;

    @SuppressWarnings("unchecked")
    public LabeledSpinnerAdapter(Context context, String[] items, String[] labels){
        // Items are cast to T; this only holds when T is String, since the backing array is a
        // String array.
        super(context, R.layout.settings_spinner_item, R.id.settings_spinner_label, (T[]) items);
        super.setDropDownViewResource(R.layout.spinner_item_dd);
        this.labels = new Hashtable<>();
        int length = items.length;
        // Labels are keyed by item position, so the labels array must be at least as long as items
        // or this throws.
        for (int i = 0; i < length; i++){
            this.labels.put(i, labels[i]);
        }
        this.context = context;
    }

    /**
     * The live table is returned, so changes by the caller change this adapter's labels.
     */
    public final Hashtable<Integer, String> getLabels(){
        return labels;
    }

    @Override
    public final View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View superView = super.getView(position, convertView, parent);

        // The picked label sits on the screen itself: the layout's white reads on the dark and
        // pitch-black screens, every other theme has a light screen and takes dark text.
        String theme = AppState.itemCatalog.getItemsByName().get("THEME").getValue();
        if (!theme.equals(context.getResources().getString(R.string.dark)) && !theme.equals("pitch")) {
            ((TextView) superView.findViewById(R.id.settings_spinner_label)).setTextColor(context.getResources().getColor(R.color.dkdark));
        }
        return superView;
    }

    @Override
    public final View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {

        // Built from getView, so drop-down rows use the settings_spinner_item layout rather than
        // spinner_item_dd.
        View superView = super.getView(position, convertView, parent);

        int bgColor = 0;
        TextView tv = superView.findViewById(R.id.settings_spinner_label);

        ImageView icon = superView.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_sep_gray_24px);

        // Every theme but dark uses the light colours.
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
