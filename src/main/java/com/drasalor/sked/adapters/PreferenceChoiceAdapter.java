/*
 * Lists a PickerField's choices as radio rows and checks the one that matches the stored setting
 * for the field's key in AppState.itemCatalog. Row text comes from choices, but the comparisons
 * mix both lists: stored tags are matched against choice text, while the dayNight case and the
 * language filter read choice labels. Radios are display-only. For the LANGUAGE picker, every row
 * except English is hidden.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

public final class PreferenceChoiceAdapter extends BaseAdapter {

    private Context context;

    private PickerField model;


    public PreferenceChoiceAdapter(Context context, PickerField PickerField) {

        this.context = context;
        this.model = PickerField;

    }


    public PickerField getModel() {
        return model;
    }

    @Override
    public int getCount() {

        // The row count comes from choices; labels are read at the same positions, so they must be
        // at least as long.
        return model.getChoices().size();

    }


    @Override
    public Object getItem(int position) {

        return model.getChoiceLabels().get(position);

    }


    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        PreferenceChoiceHolder holder = null;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new PreferenceChoiceHolder();

            convertView = inflater.inflate(R.layout.preference_choice_row, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.text_group);
            holder.container = (LinearLayout) convertView.findViewById(R.id.container);
            holder.radioButton = (AppCompatRadioButton) convertView.findViewById(R.id.button_radio);

            convertView.setTag(holder);

        } else {
            holder = (PreferenceChoiceHolder) convertView.getTag();
        }




        if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(context.getResources().getString(R.string.dark))) {

            holder.label.setTextColor(context.getResources().getColor(R.color.textIcon));

        } else {

            holder.label.setTextColor(context.getResources().getColor(R.color.textPrimary));

        }




        holder.label.setText(model.getChoices().get(position));
        // Cleared first so a recycled view does not keep the check from its earlier row.
        holder.radioButton.setChecked(false);
        holder.radioButton.setSelected(false);

        try {
            // Nothing is checked unless the catalog holds an item for this key; any exception in
            // the comparisons is printed and leaves the radio cleared.
            if (AppState.itemCatalog.getItemsByName().get(model.getKey()) != null && model != null && model.getDisplayText() != null && model.getChoices() != null) {

                if (model.getKey().equals("THEME")) { // theme picker


                    // When day/night mode is "enabled", only the choice labelled "dayNight" is
                    // checked, whatever the stored theme tag is.
                    if (AppState.dayNightMode.getBody().equals("enabled")) {

                        if ("dayNight".equals(model.getChoiceLabels().get(position))) { // this is the dayNight tag
                            holder.radioButton.setChecked(true);

                        } else {
                            holder.radioButton.setChecked(false);
                        }

                    } else {

                        // Otherwise the stored item's tag is compared with the choice text, not
                        // its label.
                        if (AppState.itemCatalog.getItemsByName().get(model.getKey()).getTag().equals(model.getChoices().get(position))) {

                            holder.radioButton.setChecked(true);

                        } else {
                            holder.radioButton.setChecked(false);
                        }

                    }



                } else { // non-theme pickers

                    // Non-theme pickers use the same tag-to-choice-text rule.
                    if (AppState.itemCatalog.getItemsByName().get(model.getKey()).getTag().equals(model.getChoices().get(position))) {

                        holder.radioButton.setChecked(true);

                    } else {
                        holder.radioButton.setChecked(false);
                    }

                }



            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Set unclickable so the radio only reflects the stored state.
        holder.radioButton.setClickable(false);






        // Only the row whose label equals the language_english string stays visible; every other
        // row is disabled and set to GONE.
        if (model.getKey().equals("LANGUAGE")) {

            String choice = (String) model.getChoiceLabels().get(position);


            if (!choice.equals(context.getResources().getString(R.string.language_english))) {

                convertView.setEnabled(false);
                convertView.setVisibility(View.GONE);

            } else {

                // Visibility is restored explicitly because a recycled view may have been hidden
                // for another language.
                convertView.setEnabled(true);
                convertView.setVisibility(View.VISIBLE);
            }



        }








        return convertView;

    }


}
