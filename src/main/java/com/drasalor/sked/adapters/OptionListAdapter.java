/*
 * Adapter that shows each choice of a PickerField as a row with a label and a radio button, and
 * marks the row that matches stored state. Rows are recycled through an OptionViewHolder kept in
 * the view's tag. While AppState.dayNightMode is "enabled", only the "dayNight" choice is marked.
 * Otherwise the marked row is the one whose choice equals the tag of the EventsPromptDialog stored
 * under the field's key.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasalor.sked.R;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.state.AppState;

public final class OptionListAdapter extends BaseAdapter {

    //Context and source
    private Context context;
    private PickerField source;
    public final PickerField getSource() { return source; }

    //Constructor
    public OptionListAdapter(Context context, PickerField source) {
        this.context = context;
        this.source = source;
    }

    @Override
    public final int getCount() {
        // Rows are counted from getChoices while getItem reads getChoiceLabels, so both lists need
        // at least this many entries for every position to resolve.
        return source.getChoices().size();
    }

    @Override
    public final Object getItem(int position) {
        return source.getChoiceLabels().get(position);
    }

    /**
     * Every row reports id 0, so ids give no per-row identity.
     */
    @Override
    public final long getItemId(int position) { return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        //Variables
        OptionViewHolder holder;

        /*
         * Initialize Layout
         */

        //Inflate view
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new OptionViewHolder();
            convertView = layoutInflater.inflate(R.layout.row_option_layout, parent, false);

            holder.label = convertView.findViewById(R.id.option_label);
            holder.container = convertView.findViewById(R.id.content_container);
            holder.radio = convertView.findViewById(R.id.radio_button);

            convertView.setTag(holder);
        }

        else {
            holder = (OptionViewHolder) convertView.getTag();
        }

        //Set text
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.theme_dark)))
            holder.label.setTextColor(context.getResources().getColor(R.color.abc_primary_text_material_dark));

        else
            holder.label.setTextColor(context.getResources().getColor(R.color.abc_primary_text_material_light));
        // The circles take the label's colour too; the theme's own (white in Pitch black) is lost on the light panel.
        holder.radio.setSupportButtonTintList(holder.label.getTextColors());
        holder.label.setText(source.getChoices().get(position));

        // Clearing both states first stops a recycled row from showing the previous position's
        // mark, and leaves the row unmarked when the lookup below fails.
        holder.radio.setChecked(false);
        holder.radio.setSelected(false);

        //Try to check correct option
        try  {
            // All four checks must pass before any row is marked. Any exception inside, such as a
            // null AppState.dayNightMode or a stored item that is not an EventsPromptDialog, is
            // printed and the row stays unmarked.
            if (AppState.itemCatalog.getItemsByName().get(source.getKey()) != null
                    && source != null
                    && source.getDisplayText() != null
                    && source.getChoices() != null) {

                // While the mode is "enabled" the stored tag is ignored, and only rows whose
                // choice label is "dayNight" get checked.
                if (AppState.dayNightMode.getValue().equals("enabled")) {
                    if (!"dayNight".equals(source.getChoiceLabels().get(position))) {
                        holder.radio.setChecked(false);
                    }

                    else {
                        holder.radio.setChecked(true);
                    }
                }

                else if (!((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get(source.getKey())).getTag().equals(source.getChoices().get(position))) {
                    holder.radio.setChecked(false);
                }

                else {
                    holder.radio.setChecked(true);
                }
            }
        }

        catch (Exception error) {
            error.printStackTrace();
        }

        // The button only displays state; because it is not clickable, taps are left to the row.
        holder.radio.setClickable(false);

        //Return view
        return convertView;
    }
}
