/*
 * Shows a themed list dialog of time options for one AlarmSlot and reports the chosen TimeValue to
 * a SelectionListener5. The rows come from a TimeOptionAdapter built from the alarm's rule. A
 * click stores the row's label and value in AppState, then does one of three things: it clears the
 * rule for "never", builds a TimeValue from a two-digit value and the alarm's start time, or hands
 * off to a time picker. Picker times are reported from the picker's own callback, and only after a
 * ScheduleChecks.startsBefore check passes. List choices are reported directly, and the list is
 * dismissed after each click.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.TimeOptionAdapter;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;
import com.drasalor.sked.schedule.ScheduleChecks;
import com.drasalor.sked.views.ADamClockTimePickerThatWorks;
import com.drasalor.sked.views.TimeSetListener;

public final class CountryCodeDialog extends BaseDialog {

    /**
     * Passed as the title of the clock picker; the list's own title comes from a string resource
     * instead.
     */
    String title;
    /**
     * Current choice. It starts null, is reset to null for "never" or a rejected picker time, and
     * is passed to TimePickerDialog2 as that picker's starting value.
     */
    TimeValue selected;
    /**
     * May be null; every report path checks it before calling.
     */
    SelectionListener5 listener;
    @SuppressLint("InflateParams")
    public CountryCodeDialog(final Activity activity, String title, final AlarmSlot alarm, final SelectionListener5 listener) {
        // Runs before any view is built or the dialog field is assigned.
        this.dismissActive();
        this.title = title;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View optionsView = inflater.inflate(R.layout.time_option_menu, null);

        TextView textview_title = optionsView.findViewById(R.id.textview_title);
        textview_title.setText(activity.getResources().getString(R.string.bottomsheet_title_country_code));

        LinearLayout ll = optionsView.findViewById(R.id.options_container);

        // Reads the THEME entry from the global item catalog; any value other than the day-theme
        // string gets the night colours.
        EventsPromptDialog setting = AppState.itemCatalog.getItemsByName().get("THEME");
        if (setting.getValue().equals(activity.getResources().getString(R.string.json_theme_day))) {
            ll.setBackgroundColor(activity.getResources().getColor(R.color.menu_background_day));
            textview_title.setTextColor(activity.getResources().getColor(R.color.text_color_day));
        } else {
            ll.setBackgroundColor(activity.getResources().getColor(R.color.alarm_background_normal_night));
            textview_title.setTextColor(activity.getResources().getColor(R.color.text_color_night));
        }

        ListView listView = optionsView.findViewById(R.id.listview_time_options);
        // Rows are built from the alarm's current rule and the alarm itself; the click handler
        // reads labels and values back by row position.
        TimeOptionAdapter adapter = new TimeOptionAdapter(activity, alarm.getRule(), alarm);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // Label and value go into shared AppState before any branch, so other code sees
                // the last clicked row even when a picker opens instead of a direct report.
                AppState.selectedLabel = ((TimeOptionAdapter) adapterView.getAdapter()).getLabels().get(i);
                AppState.selectedValue = ((TimeOptionAdapter) adapterView.getAdapter()).getValues().get(i);
                if (AppState.selectedLabel != null) {
                    // The "never" row reports null and also removes the alarm's rule if it has
                    // one.
                    if (AppState.selectedLabel.equals(activity.getResources().getString(R.string.text_never))) {
                        selected = null;
                        if (alarm.getRule() != null) {
                            alarm.setRule(null);
                        }
                    } else if (AppState.selectedValue.length() > 5) {
                        String string_value = "(" + AppState.selectedValue + ")";
                        // Keeps only the digit characters of the value; the count of what remains
                        // decides between the fixed-value branch and a picker.
                        String digits = AppState.selectedValue.replaceAll("[^0-9]", "");
                        if (digits.length() == 2) {
                            TimeOfDay startTime = alarm.getSpan().getStart();
                            // Keeps the alarm's current start time and adds the digits plus the
                            // value wrapped in parentheses.
                            selected = new TimeValue(digits, startTime.getHourText(), startTime.getMinuteText(), startTime.getMeridiem(), string_value);
                            selected.setLabel(alarm.getUuid());
                        } else {
                            // Any other digit count opens a picker. Dialogs "0" (Simple) uses
                            // TimePickerDialog2, anything else the clock picker.
                            com.drasalor.sked.model.Note setting = AppState.dialogMode;
                            if (setting.getValue().equals("0")) {
                                // Starts from selected, which is null here unless an earlier
                                // choice set it, so the simple picker then opens at the current
                                // time.
                                new TimePickerDialog2(activity, selected, new TimeCallback() {
                                    @Override
                                    public void onTimeSelected(TimeOfDay timeOfDay) {
                                        selected = new TimeValue("", timeOfDay.getHourText(), timeOfDay.getMinuteText(), timeOfDay.getMeridiem(), "");
                                        selected.setLabel(alarm.getUuid());
                                        // A picked time is reported only when this check against
                                        // the alarm passes; otherwise selected is cleared and a
                                        // toast shows the start-after-end message.
                                        boolean startsBefore = ScheduleChecks.startsBefore(selected, alarm);
                                        if (startsBefore) {
                                            if (listener != null) {
                                                listener.onSelected(selected);
                                            }
                                        } else {
                                            selected = null;
                                            Toaster.show(activity, activity.getResources().getString(R.string.message_start_rule_cannot_be_later_than_end_rule_time_changed));
                                        }
                                    }
                                });
                            } else {
                                int initialHour24;
                                // The clock picker opens at the alarm's current start, given in
                                // 24-hour form in both display modes.
                                initialHour24 = alarm.getSpan().getStart().getHour24();
                                int initialMin = alarm.getSpan().getStart().getMinute();
                                if ((AppState.itemCatalog.getItemsByName().get("TIME")).getValue().equals("12hour")) {
                                    new ADamClockTimePickerThatWorks(activity, title, new TimeSetListener() {
                                        @Override
                                        public void onTimeSet(int hour, int minute) {
                                            // Converts the picker's 24-hour result to 12-hour
                                            // text: hour 0 gives "12" AM, 12 gives "12" PM, 13
                                            // gives "1" PM, and minute 5 becomes "05".
                                            String meridiem = "AM";
                                            if (hour > 11) {
                                                meridiem = "PM";
                                            }
                                            String hours = "" + hour;
                                            if (hour > 12) {
                                                hours = "" + (hour - 12);
                                            }
                                            if (hours.equals("0")) {
                                                hours = "12";
                                            }
                                            String mins = "" + minute;
                                            if (minute < 10) {
                                                mins = "0" + minute;
                                            }
                                            TimeOfDay timeOfDay = new TimeOfDay(hours, mins, meridiem);
                                            selected = new TimeValue("", timeOfDay.getHourText(), timeOfDay.getMinuteText(), timeOfDay.getMeridiem(), "");
                                            selected.setLabel(alarm.getUuid());
                                            // Same acceptance rule as the simple picker: report
                                            // only when the start check passes, otherwise clear
                                            // the choice and show the toast.
                                            boolean startsBefore = ScheduleChecks.startsBefore(selected, alarm);
                                            if (startsBefore) {
                                                if (listener != null) {
                                                    listener.onSelected(selected);
                                                }
                                            } else {
                                                selected = null;
                                                Toaster.show(activity, activity.getResources().getString(R.string.message_start_rule_cannot_be_later_than_end_rule_time_changed));
                                            }
                                        }
                                    },initialHour24,initialMin, false).show();
                                } else {
                                    new ADamClockTimePickerThatWorks(activity, title, new TimeSetListener() {
                                        @Override
                                        public void onTimeSet(int hour, int minute) {
                                            // The meridiem is still derived in 24-hour mode; hour
                                            // 0 becomes "00" while other hours keep their plain
                                            // digits, so 9 stays "9" and 17 stays "17".
                                            String meridiem = "AM";
                                            if (hour > 11) {
                                                meridiem = "PM";
                                            }
                                            String hours = "" + hour;
                                            if (hours.equals("0")) {
                                                hours = "00";

                                            }
                                            String mins = "" + minute;
                                            if (minute < 10) {
                                                mins = "0" + minute;
                                            }
                                            TimeOfDay timeOfDay = new TimeOfDay(hours, mins, meridiem);
                                            selected = new TimeValue("", timeOfDay.getHourText(), timeOfDay.getMinuteText(), timeOfDay.getMeridiem(), "");
                                            selected.setLabel(alarm.getUuid());
                                            boolean startsBefore = ScheduleChecks.startsBefore(selected, alarm);
                                            if (startsBefore) {
                                                if (listener != null) {
                                                    listener.onSelected(selected);
                                                }
                                            } else {
                                                selected = null;
                                                Toaster.show(activity, activity.getResources().getString(R.string.message_start_rule_cannot_be_later_than_end_rule_time_changed));
                                            }
                                        }
                                    }, initialHour24,initialMin, true).show();

                                }
                            }
                            // The picker stays up and reports through its own callback.
                            dismissDialog();
                            return;
                        }
                    }
                }
                // Reports the list choice; a picker opened above returns earlier and reports
                // only through its own callback.
                if(listener != null) {
                    listener.onSelected(selected);
                }
                // Closes this list.
                dismissDialog();
            }
        });

        // The list layout becomes the whole content of an untitled Dialog.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(optionsView);

        // Copies the window's current attributes. Width is the first LayoutMetrics size times the
        // display scale, truncated to int (400 × 1.5 = 600), and height wraps the content.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            wmlp.copyFrom(window.getAttributes());
            int[] sizes = LayoutMetrics.getInstance().getSizes();
            int width = (int) (sizes[0] * DisplayScale.getScaleFactor(activity));
            wmlp.width = width;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wmlp);
        }

        // Cancel closes the list without notifying the listener.
        Button buttonCancel = optionsView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // Shown at the end of construction, so callers need no separate show call.
        showDialog();

    }

}
