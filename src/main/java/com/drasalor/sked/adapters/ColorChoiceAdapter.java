/*
 * Lists the choices of a PickerField as radio rows, colouring each row's background from the
 * choice label at the same position. In the dark and custom themes, the radio is checked when the
 * choice text equals the given Note's location. Choices supply the row text and labels supply the
 * colour, so the two lists are read in parallel by position. Radios are set for display only and
 * are made unclickable.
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
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.formatting.ViewUtils;

public final class ColorChoiceAdapter extends BaseAdapter {

    private Context context;

    private PickerField model;
    /**
     * The current pick; its location is compared with each choice text in getView.
     */
    private Note selection;


    public ColorChoiceAdapter(Context context, PickerField PickerField, Note selection) {

        this.context = context;
        this.model = PickerField;

        this.selection = selection;

    }


    @Override
    public int getCount() {

        // The row count comes from choices, so labels must hold at least as many entries.
        return model.getChoices().size();

    }


    public PickerField getModel() {
        return model;
    }


    @Override
    public Object getItem(int position) {

        // Returns the label, not the choice text shown in the row.
        return model.getChoiceLabels().get(position);

    }


    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ColorChoiceHolder holder = null;

        // Views are inflated once and their children are cached in a ColorChoiceHolder tag, so
        // later binds reuse them without lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new ColorChoiceHolder();

            convertView = inflater.inflate(R.layout.venue_row, parent, false);
            holder.root = convertView.findViewById(R.id.row_venue);
            holder.title = (TextView) convertView.findViewById(R.id.text_group);
            holder.container = (LinearLayout) convertView.findViewById(R.id.container);
            holder.radioButton = (AppCompatRadioButton) convertView.findViewById(R.id.button_radio);

            convertView.setTag(holder);

        } else {
            holder = (ColorChoiceHolder) convertView.getTag();
        }





        // In the dark theme the choice that matches the selection is shown as checked.
        if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(context.getResources().getString(R.string.dark))) {
            // Clears state left over from the row this recycled view showed before; the match
            // below sets it again.
            holder.radioButton.setChecked(false);
            holder.radioButton.setSelected(false);
            holder.radioButton.setClickable(false);

            // A null selection or location throws here and is printed, leaving the radio
            // unchecked.
            try {
                if (model != null && model.getDisplayText() != null && model.getChoices() != null) {
                    if (selection.getLocation().equals(model.getChoices().get(position))) {
                        holder.radioButton.setChecked(true);
                    } else {
                        holder.radioButton.setChecked(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.title.setTextColor(context.getResources().getColor(R.color.textIcon));


        } else if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals("custom")) {
            holder.radioButton.setChecked(false);
            holder.radioButton.setSelected(false);
            holder.radioButton.setClickable(false);

            try {
                if (model != null && model.getDisplayText() != null && model.getChoices() != null) {
                    if (selection.getLocation().equals(model.getChoices().get(position))) {
                        holder.radioButton.setChecked(true);
                    } else {
                        holder.radioButton.setChecked(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.title.setTextColor(context.getResources().getColor(R.color.textPrimary));


        } else {

            // Other themes only set the title colour and do not mark a match.
            holder.title.setTextColor(context.getResources().getColor(R.color.textPrimary));

        }





        holder.title.setText(model.getChoices().get(position));
        holder.radioButton.setClickable(false);
        // The label must be a String or the cast fails; it is passed with the row root to
        // ViewUtils.setViewColor.
        ViewUtils.setViewColor( holder.root, (String) model.getChoiceLabels().get(position)  );



        return convertView;

    }


}
