/*
 * Builds the rows of a single-choice list of stored patterns for a list view. The constructor
 * loads the pattern list from AppState.database once and copies each pattern's name into labels,
 * so labels and shifts share indexes and getView reads both at the same position. Each row is a
 * recycled layout holding a ChoiceHolder. The row is tinted for the current THEME preference and
 * checked when its pattern's UUID matches selectedValue. The radio buttons are not clickable, so
 * whoever listens to the list must handle the choice.
 */
package com.drasalor.sked.adapters;

import android.annotation.SuppressLint;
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
import com.drasalor.sked.model.Section;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.dialog.EventsPromptDialog;

import java.util.ArrayList;

/**
 * Lists one radio row per stored pattern, checking the row whose section UUID
 * equals the value given at construction.
 */
public final class ChoiceAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<String> labels;
    private ArrayList<Section> shifts;

    /**
     * UUID of the pattern to show as checked. getView compares it with Section.getUuid(), so a
     * value that matches no pattern leaves every row unchecked.
     */
    private String selectedValue;

    public ChoiceAdapter(Context context, String selectedValue) {
        this.context = context;
        this.selectedValue = selectedValue;

        labels = new ArrayList<>();
        shifts = AppState.database.getPatternList();

        // A null or empty pattern list leaves labels empty, so getCount returns 0 and getView is
        // never asked for a row.
        if (shifts != null && shifts.size() > 0) {
            int shiftCount = shifts.size();

            for (int index = 0; index < shiftCount; index++) {
                Section shift = shifts.get(index);
                labels.add(shift.getName());
            }
        }
    }

    /**
     * Returns the list the rows were built from, so a caller can map a clicked position back to
     * its Section.
     */
    public ArrayList<Section> getShifts() {
        return shifts;
    }

    public int getCount() {
        return labels.size();
    }

    /**
     * Returns the row's label string, not the Section; getShifts() gives the pattern itself.
     */
    public Object getItem(int position) {
        return labels.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * The annotation silences lint on the support-library tint call used below API 21.
     */
    @SuppressLint("RestrictedApi")
    public View getView(int position, View convertView, ViewGroup parent) {

        ChoiceHolder holder;

        // Views are inflated and looked up only for a new row. A recycled row reuses its
        // ChoiceHolder from the tag, so every field below is reset on each call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new ChoiceHolder();
            convertView = inflater.inflate(R.layout.view_choice_column, parent, false);

            holder.label = (TextView) convertView.findViewById(R.id.view_choice_column_label);
            holder.container = (LinearLayout) convertView.findViewById(R.id.view_choice_column_container);
            holder.radioButton = (AppCompatRadioButton) convertView.findViewById(R.id.team_radio_button);

            convertView.setTag(holder);
        } else {
            holder = (ChoiceHolder) convertView.getTag();
        }

        // The theme is read on every bind. Dark theme tints unchecked buttons white and light
        // theme tints them black; checked buttons use the accent color in both.
        EventsPromptDialog preference = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");

        if (preference.getValue().equals(context.getResources().getString(R.string.theme_dark_value))) {
            holder.label.setTextColor(context.getResources().getColor(R.color.dialog_text_dark_theme));

            // setButtonTintList exists on the platform only from API 21, so older devices go
            // through the AppCompat support tint instead, with the same colors.
            if (Build.VERSION.SDK_INT < 21) {
                ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                    },
                    new int[]{
                        Color.WHITE,
                        context.getResources().getColor(R.color.picker_text_accent)
                    }
                );

                holder.radioButton.setSupportButtonTintList(colorStateList);
            } else {
                ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                    },
                    new int[]{
                        Color.WHITE,
                        context.getResources().getColor(R.color.picker_text_accent)
                    }
                );

                holder.radioButton.setButtonTintList(colorStateList);
            }
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.dialog_text_light_theme));

            if (Build.VERSION.SDK_INT < 21) {
                ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                    },
                    new int[]{
                        Color.BLACK,
                        context.getResources().getColor(R.color.picker_text_accent)
                    }
                );

                holder.radioButton.setSupportButtonTintList(colorStateList);
            } else {
                ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                    },
                    new int[]{
                        Color.BLACK,
                        context.getResources().getColor(R.color.picker_text_accent)
                    }
                );

                holder.radioButton.setButtonTintList(colorStateList);
            }
        }

        // Redraws the button so the new tint shows even when its checked state does not change.
        holder.radioButton.invalidate();
        holder.label.setText(labels.get(position));

        // The button takes no taps itself; its check mark comes only from the comparison below.
        holder.radioButton.setClickable(false);
        holder.radioButton.setSoundEffectsEnabled(false);

        // Checked and selected are both set in each branch, so a recycled row never keeps the
        // previous row's mark.
        if (shifts.get(position).getUuid().equals(selectedValue)) {
            holder.radioButton.setChecked(true);
            holder.radioButton.setSelected(true);
        } else {
            holder.radioButton.setChecked(false);
            holder.radioButton.setSelected(false);
        }

        return convertView;
    }
}
