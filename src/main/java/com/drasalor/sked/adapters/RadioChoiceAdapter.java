package com.drasalor.sked.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

/**
 This adapter populates a list of event labels with accompanying radio button views. The button
 whose event matches the selected value is checked; checked buttons are tinted sked_red_dk and
 unchecked ones white or black depending on the theme.
 */

public final class RadioChoiceAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> labels;
    private String selectedValue;
    private ArrayList<Event> options;

    public RadioChoiceAdapter(Context context, String value){
        this.context = context;
        this.selectedValue = value;
        this.labels = new ArrayList<>();
        // Events are loaded once; labels and options stay index-aligned, so getView can read
        // options by the same position as labels.
        this.options = AppState.database.getCalendars();
        // With a null or empty result the list has zero rows, so getView never reaches options.
        if (options != null && options.size() > 0){
            int length = options.size();
            for (int i = 0; i < length; i++){
                labels.add(options.get(i).getLabel());
            }
        }
    }

    @Override
    public final int getCount() {
        return labels.size();
    }

    @Override
    public final Object getItem(int i) {
        return options.get(i).getUuid();
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        RadioChoiceHolder holder;
        View view = convertView;

        if (view == null){

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new RadioChoiceHolder();
            // Inflated against the parent without attaching, so the row keeps its layout params.
            view = inflater.inflate(R.layout.list_item_radio_choice, parent, false);
            holder.label = view.findViewById(R.id.list_item_name_label);
            holder.container = view.findViewById(R.id.list_item_button_lay);
            holder.radioButton = view.findViewById(R.id.radio);
            view.setTag(holder);

        } else {

            // A recycled row must have been built here, since the holder is read back from its
            // tag.
            holder = (RadioChoiceHolder) view.getTag();

        }

        if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(context.getResources().getString(R.string.dark))){
            holder.label.setTextColor(context.getResources().getColor(R.color.dslight));
            // Below API 21 the platform button tint is not available, so the support tint on
            // AppCompatRadioButton is used instead.
            if (Build.VERSION.SDK_INT < 21) {
                // The unchecked state is listed first; with state lists the first matching entry
                // wins, so checked rows fall through to sked_red_dk.
                ColorStateList colorStateList =
                        new ColorStateList(
                                new int[][]{
                                        new int[]{-android.R.attr.state_checked},
                                        new int[]{android.R.attr.state_checked}
                                }, new int[]{
                                Color.WHITE,
                                context.getResources().getColor(R.color.sked_red_dk)
                        }
                        );
                holder.radioButton.setSupportButtonTintList(colorStateList);
            } else {
                ColorStateList colorStateList =
                        new ColorStateList(
                                new int[][]{
                                        new int[]{-android.R.attr.state_checked},
                                        new int[]{android.R.attr.state_checked}
                                }, new int[]{
                                Color.WHITE,
                                context.getResources().getColor(R.color.sked_red_dk)
                        }
                        );
                holder.radioButton.setButtonTintList(colorStateList);
            }
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.dkdark));
            if (Build.VERSION.SDK_INT < 21) {
                ColorStateList colorStateList =
                        new ColorStateList(
                                new int[][]{
                                        new int[]{-android.R.attr.state_checked},
                                        new int[]{android.R.attr.state_checked}
                                }, new int[]{
                                Color.BLACK,
                                context.getResources().getColor(R.color.sked_red_dk)
                        }
                        );
                holder.radioButton.setSupportButtonTintList(colorStateList);
            } else {
                ColorStateList colorStateList =
                        new ColorStateList(
                                new int[][]{
                                        new int[]{-android.R.attr.state_checked},
                                        new int[]{android.R.attr.state_checked}
                                }, new int[]{
                                Color.BLACK,
                                context.getResources().getColor(R.color.sked_red_dk)
                        }
                        );
                holder.radioButton.setButtonTintList(colorStateList);
            }
        }
        // Forces a redraw so a recycled button shows the new tint at once.
        holder.radioButton.invalidate();

        holder.label.setText(this.labels.get(position));
        // Not clickable, so the row itself handles taps and the button only shows the choice.
        holder.radioButton.setClickable(false);
        holder.radioButton.setSoundEffectsEnabled(false);
        // Check state is set on both branches because recycled rows keep the last value; a null
        // uuid here would throw.
        if (this.options.get(position).getUuid().equals(selectedValue)) {
            holder.radioButton.setChecked(true);
            holder.radioButton.setSelected(true);
        } else {
            holder.radioButton.setChecked(false);
            holder.radioButton.setSelected(false);
        }

        return view;

    }
}
