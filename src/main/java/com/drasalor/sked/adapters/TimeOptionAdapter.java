/*
 * Builds the rows of a single-choice list of alarm offsets, loaded from two resource arrays of
 * labels and values. Each row shows its value. For a value with digits, the row adds the clock
 * time a TimeValue computes from that offset and the alarm span's start, in the 12- or 24-hour
 * form set by the TIME preference. The check mark comes from comparing the row value's digits with
 * the selector's clock text. The radio buttons themselves are not clickable.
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
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.TimeValue;

import java.util.ArrayList;
import java.util.Collections;

public final class TimeOptionAdapter extends BaseAdapter {
    private Context context;

    /**
     * The two lists share indexes only if the resource arrays have the same length. getCount and
     * getView use values only; labels is only returned by getLabels.
     */
    private ArrayList<String> labels;
    private ArrayList<String> values;

    private TimeValue selector;
    private AlarmSlot settings;

    public TimeOptionAdapter(Context context, TimeValue selector, AlarmSlot settings) {
        this.context = context;
        this.settings = settings;

        this.selector = selector;

        labels = new ArrayList<String>();
        values = new ArrayList<String>();

        Collections.addAll(labels, context.getResources().getStringArray(R.array.alarm_offset_labels));
        Collections.addAll(values, context.getResources().getStringArray(R.array.alarm_offset_values));
    }

    public ArrayList<String> getLabels() {
        return labels;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public int getCount() {
        return values.size();
    }

    public Object getItem(int position) {
        return values.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        RadioRowHolder2 holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new RadioRowHolder2();
            convertView = inflater.inflate(R.layout.time_option_row, parent, false);

            holder.label = (TextView) convertView.findViewById(R.id.view_choice_column_label);
            holder.row = (LinearLayout) convertView.findViewById(R.id.view_choice_column_container);
            holder.radioButton = (AppCompatRadioButton) convertView.findViewById(R.id.team_radio_button);

            convertView.setTag(holder);
        } else {
            holder = (RadioRowHolder2) convertView.getTag();
        }


        EventsPromptDialog preference = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");

        // This compares against the day-theme value, so any other theme value gets the dark text
        // color.
        if (!preference.getValue().equals(context.getResources().getString(R.string.json_theme_day))) {
            holder.label.setTextColor(context.getResources().getColor(R.color.dialog_text_dark_theme));
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.dialog_text_light_theme));
        }

        TimeOfDay timeOfDay = settings.getSpan().getStart();
        String value = values.get(position);

        // A value with no digits is treated as offset 0 and shown as its raw text, with no clock
        // time.
        if (value.replaceAll("[^0-9]", "").equals("")) {
            value = "0";
        }

        TimeValue selectorValue = new TimeValue(value, timeOfDay.getHourText(), timeOfDay.getMinuteText(), timeOfDay.getMeridiem(), values.get(position));
        String inflect;

        if (!value.equals("0")) {
            String minuteDigits = selectorValue.getMinuteDigits();

            // Minutes below 10 get a leading zero, so 5 becomes 05.
            if (Integer.valueOf(minuteDigits) < 10) {
                minuteDigits = "0" + minuteDigits;
            }

            EventsPromptDialog timePreference = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME");

            // Hours below 10 get a leading 0 in front of the hour text, and the 12-hour form adds
            // the period after the time.
            if (timePreference.getValue().equals(context.getResources().getString(R.string.time_format_12_value))) {
                if (selectorValue.getHour12() < 10) {
                    inflect = String.valueOf(values.get(position)) + " / 0" + String.valueOf(selectorValue.getHourDigits()) + ":" + minuteDigits + " " + selectorValue.getPeriod();
                } else {
                    inflect = String.valueOf(values.get(position)) + " / " + String.valueOf(selectorValue.getHourDigits()) + ":" + minuteDigits + " " + selectorValue.getPeriod();
                }
            } else {
                if (selectorValue.getHour24() < 10) {
                    inflect = String.valueOf(values.get(position)) + " / 0" + selectorValue.getPaddedHour() + ":" + minuteDigits;
                } else {
                    inflect = String.valueOf(values.get(position)) + " / " + selectorValue.getPaddedHour() + ":" + minuteDigits;
                }
            }
        } else {
            inflect = values.get(position);
        }

        holder.label.setText(inflect);
        // Cleared first, so a recycled row starts unchecked before the rules below decide.
        holder.radioButton.setChecked(false);

        // With no selector, only the repeat_none row is checked.
        if (selector == null) {
            if (values.get(position).equals(context.getResources().getString(R.string.repeat_none))) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
        } else {
            // If the selector's clock text has no digits, the custom row is checked. Otherwise a
            // row is checked when both digit strings are equal (for example, both reduce to 15)
            // and the row is not repeat_none.
            if (selector.getClockText().replaceAll("[^0-9]", "").equals("") && values.get(position).equals(context.getString(R.string.alarm_offset_custom))) {
                holder.radioButton.setChecked(true);
            } else if (selector.getClockText().replaceAll("[^0-9]", "").equals(values.get(position).replaceAll("[^0-9]", "")) && !values.get(position).equals(context.getResources().getString(R.string.repeat_none))) {

                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
        }

        // The button takes no taps itself, so its state changes only through getView.
        holder.radioButton.setClickable(false);
        holder.radioButton.setSoundEffectsEnabled(false);

        return convertView;
    }
}
