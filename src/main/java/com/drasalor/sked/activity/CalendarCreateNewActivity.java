/*
 * Lets the user create a new calendar entry or edit the one held in AppState.selectedCalendar,
 * through a form of click-to-open fields for title, color, repeat mode, start date or day count,
 * alarm mode and notes. onCreate builds the label maps and wires each field to a dialog whose
 * callback writes straight into the shared Event and updates the field's text. It then fills the
 * form either from the existing entry, when AppState.editing is true, or from fresh defaults. The
 * save menu item checks field lengths, inserts or updates through AppState.database, reschedules
 * alarms and closes the screen. Back, home and the back key share one exit path that hides the
 * keyboard and may prompt before leaving a new entry; AppState.editing must be set before this
 * screen starts, since onCreate and the menu both read it.
 */
package com.drasalor.sked.activity;

import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ThemedSpinnerAdapter4;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.ChartSeries;
import com.drasalor.sked.dialog.ColorPickedListener;
import com.drasalor.sked.dialog.ColorPickerDialog;
import com.drasalor.sked.dialog.ColorSelectedListener;
import com.drasalor.sked.dialog.DateSelectionListener;
import com.drasalor.sked.dialog.DatePickerDialog2;
import com.drasalor.sked.dialog.DayPickListener;
import com.drasalor.sked.dialog.DaySelectDialog;
import com.drasalor.sked.dialog.DialogHelper;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.NameInputDialog;
import com.drasalor.sked.dialog.NameInputListener;
import com.drasalor.sked.dialog.SchedulePickerDialog;
import com.drasalor.sked.dialog.SelectionCallback2;
import com.drasalor.sked.dialog.ShiftColorDialog;
import com.drasalor.sked.dialog.StringPickerListener;
import com.drasalor.sked.dialog.TextInputDialog2;
import com.drasalor.sked.dialog.TextInputListener2;
import com.drasalor.sked.dialog.VoidCallback;
import com.drasalor.sked.formatting.ViewUtils;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.util.Toaster;

import java.util.Hashtable;
import java.util.UUID;

public class CalendarCreateNewActivity extends RootActivity implements com.jaredrummler.android.colorpicker.g {

    /**
     * The entry being edited or created; it is assigned near the end of onCreate, and every dialog
     * callback below mutates it in place before save writes it to the database.
     */
    Event calendar;
    /**
     * Maps a stored repeat status code (NONE, WEEKLY, BIWEEKLY, MONTHLY, OTHER) to the text shown
     * in the repeat field.
     */
    private Hashtable<String, String> repeatLabels;
    /**
     * Keyed by the stored alarm toggle value (the sound or vibrate prompt string), giving the
     * display name shown in the mode field.
     */
    Hashtable<String, String> alarmModeLabels;
    EditText titleField, repeatField, countField, modeField, notesField;
    private AppCompatButton deleteButton;
    View colorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        screenName = "calendar_create";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_create_new);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        // The title set here is replaced by the calendar_create_title assignment further down
        // whenever the toolbar exists.
        if (AppState.editing && AppState.selectedCalendar != null && toolbar != null){
            toolbar.setTitle(getResources().getString(R.string.edit_event));
        }

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        LinearLayout layout = findViewById(R.id.desired_layout);

        if (layout!=null) {
            // The dark theme uses a fixed resource color; any other theme parses the user's
            // background setting as a color string, so that value must be in a form
            // Color.parseColor accepts.
            switch (theme) {
                case "dark":
                    layout.setBackgroundColor(getResources().getColor(R.color.interior));
                    break;
                default:
                    layout.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
                    break;
            }
        }

        if (toolbar != null) {
            toolbar.inflateMenu(R.menu.menu_calendar_create);
            toolbar.setTitle(getString(R.string.calendar_create_title));
        }

        if (getSupportActionBar()!= null)
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white);

        Resources res = getResources();

        repeatLabels = new Hashtable<>();
        repeatLabels.put("NONE", res.getString(R.string.this_date_only_word));
        repeatLabels.put("WEEKLY", res.getString(R.string.every_week_title));
        repeatLabels.put("BIWEEKLY", res.getString(R.string.every_two_weeks_title));
        repeatLabels.put("MONTHLY", res.getString(R.string.every_month_title));
        repeatLabels.put("OTHER", res.getString(R.string.every_other_mx_title));

        alarmModeLabels = new Hashtable<>();
        // vals and names are parallel arrays: index 0 is sound and index 1 is vibrate, so each
        // stored prompt string maps to its display name.
        String[] vals = { getResources().getString(R.string.sound_app_prompt), getResources().getString(R.string.vibrate_app_prompt) };
        String[] names = { getResources().getString(R.string.sound_text), getResources().getString(R.string.vibrate_text) };
        alarmModeLabels.put(vals[0], names[0]);
        alarmModeLabels.put(vals[1], names[1]);

        colorView = findViewById(R.id.calendar_color_tile);
        titleField = findViewById(R.id.calendar_title_field);
        repeatField = findViewById(R.id.calendar_repeat_field);
        countField = findViewById(R.id.calendar_count_field);
        notesField = findViewById(R.id.calendar_note_text);
        modeField = findViewById(R.id.calendar_mode_field);

        // The listeners below read the calendar field when clicked, not when registered, so the
        // assignment made later in onCreate is already in place by the time any of them fires.
        titleField.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is seeded with the current label; on confirmation the label, the
                // field text and the one-character initial are updated together.
                new NameInputDialog(CalendarCreateNewActivity.this, calendar.getLabel(), new NameInputListener(){
                    @Override
                    public void onNameEntered(final String name) {
                        titleField.setText(name);
                        calendar.setLabel(name);
                        // The initial is the first character of the entered name, so this relies
                        // on the dialog returning at least one character.
                        calendar.setInitial(name.substring(0, 1));
                    }
                });
            }
        });

        notesField.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Notes are stored in the entry's empty-marker property, which the edit path also
                // treats as blank when it holds "-" or "null".
                new TextInputDialog2(CalendarCreateNewActivity.this, calendar.getEmptyMarker(), new TextInputListener2() {
                    @Override
                    public void onTextEntered(final String text) {
                        notesField.setText(text);
                        calendar.setEmptyMarker(text);
                    }
                });
            }
        });

        colorView.setOnClickListener( new OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {

                // A dialog mode setting of "0" selects the preset color dialog; any other value
                // opens the library color picker, whose result arrives through a(int) at the end
                // of this class.
                if ((AppState.dialogMode.getValue().equals("0"))) {

                    try {

                        // The preset dialog receives a nested custom color dialog; both callbacks
                        // store the hex code as the entry's subtitle and tint the color tile.
                        new ShiftColorDialog(calendar.getSubtitle(), CalendarCreateNewActivity.this,
                                getResources().getStringArray(R.array.preset_colors),
                                new ColorPickerDialog(CalendarCreateNewActivity.this, calendar.getSubtitle(), new ColorSelectedListener() {
                                    @Override
                                    public void onColorSelected(String hexCode) {
                                        calendar.setSubtitle(hexCode);
                                        ViewUtils.applyColor(colorView, hexCode);
                                    }
                                }), new ColorPickedListener() {
                            @Override
                            public void onColorPicked(String hexCode) {
                                calendar.setSubtitle(hexCode);
                                ViewUtils.applyColor(colorView, hexCode);
                            }
                        });
                    } catch (Exception e) {

                        // If building the nested custom dialog throws, the preset dialog is opened
                        // again with null in its place, keeping only the preset colors.
                        new ShiftColorDialog(calendar.getSubtitle(), CalendarCreateNewActivity.this,
                                getResources().getStringArray(R.array.preset_colors),
                                null, new ColorPickedListener() {
                            @Override
                            public void onColorPicked(String hexCode) {
                                calendar.setSubtitle(hexCode);
                                ViewUtils.applyColor(colorView, hexCode);
                            }
                        });
                    }
                } else {

                    // Color.parseColor needs the subtitle to hold a valid color string such as
                    // "#4DB6AC".
                    com.jaredrummler.android.colorpicker.e.a()
                            .a(Color.parseColor(calendar.getSubtitle()))
                            .a(CalendarCreateNewActivity.this);
                }

            }
        });

        countField.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // For the OTHER repeat mode the count field holds a day number; for every other
                // mode it holds a start date.
                if (calendar.getStatus().equals("OTHER")) {

                    CalendarDate cal;

                    // A zone that is null or the literal text "null" counts as no start date, and
                    // today is used instead; the same check recurs wherever a date is built from
                    // the zone.
                    if (calendar.getZone() != null && !calendar.getZone().equals("null")) {
                        cal = new CalendarDate(calendar.getZone());
                    } else {
                        cal = new CalendarDate(new MessageDialog().getToday());
                    }
                    cal.setDay(calendar.getRepeatCount());

                    // The picked index becomes the repeat count and the field shows it, e.g. index
                    // 3 displays as the every_word text followed by " 3"; the sort order is also
                    // set to 1.
                    new DaySelectDialog(CalendarCreateNewActivity.this, cal, new DayPickListener() {
                        @Override
                        public void onDayPicked(final int index) {
                            calendar.setSortOrder(1);
                            calendar.setRepeatCount(index);
                            String val = "" + getResources().getString(R.string.every_word) + " " + String.valueOf(index);
                            countField.setText(val);
                        }
                    });

                } else {

                    CalendarDate date;

                    if (calendar.getZone() != null && !calendar.getZone().equals("null")) {
                        date = new CalendarDate(calendar.getZone());
                    } else {
                        date = new CalendarDate(new MessageDialog().getToday());
                    }

                    // The picked date is stored in the zone as its date string, while the field
                    // shows its display form.
                    new DatePickerDialog2(CalendarCreateNewActivity.this, date, new DateSelectionListener() {
                        @Override
                        public void onDateSelected(CalendarDate date) {
                            calendar.setZone(date.getDateString());
                            countField.setText(date.getDisplayDate());
                        }
                    });
                }
            }
        });

        repeatField.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback receives a two-element array: index 0 is the label to display and
                // index 1 is the status code stored on the entry.
                new SchedulePickerDialog(CalendarCreateNewActivity.this, calendar.getStatus(),
                        new SelectionCallback2() {

                    @Override
                    public void onSelected(final String[] newVal) {

                        repeatField.setText(newVal[0]);
                        calendar.setStatus(newVal[1]);

                        // NONE clears and disables the count field; under the dark theme the field
                        // is still made visible, so it shows there as an empty, disabled row.
                        if (newVal[1].equals("NONE")) {

                            countField.setText("");
                            countField.setEnabled(false);

                            TextView fieldUnderline = findViewById(R.id.under_calendar_repeat);
                            if (fieldUnderline != null)
                                fieldUnderline.setVisibility(View.VISIBLE);

                            if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals("dark"))
                                countField.setVisibility(View.VISIBLE);

                        } else {

                            countField.setEnabled(true);

                            TextView fieldUnderline = findViewById(R.id.under_calendar_repeat);

                            if (fieldUnderline != null)
                                fieldUnderline.setVisibility(View.VISIBLE);
                            countField.setVisibility(View.VISIBLE);

                            // OTHER relabels the underline as a day choice and shows the stored
                            // repeat count; the remaining modes relabel it as a start date and
                            // show the zone, or today when the zone is missing.
                            if (newVal[1].equals("OTHER")) {

                                if (fieldUnderline != null)
                                    fieldUnderline.setText(getResources().getString(R.string.on_day_word));
                                String day = getResources().getString(R.string.every_word) + " " + calendar.getRepeatCount();
                                countField.setText(day);

                            } else {

                                if (fieldUnderline != null)
                                    fieldUnderline.setText(getResources().getString(R.string.start_from_word));
                                CalendarDate date;

                                if (calendar.getZone() != null && !calendar.getZone().equals("null")) {
                                    date = new CalendarDate(calendar.getZone());
                                } else {
                                    date = new CalendarDate(new MessageDialog().getToday());
                                }

                                countField.setText(date.getDisplayDate());
                            }
                        }

                        // Runs after the count field was filled from the previous zone; a missing
                        // start date is set to today, matching the date just displayed.
                        if (calendar.getZone() == null || calendar.getZone().equals("null"))
                            calendar.setZone(new MessageDialog().getToday());
                    }
                });
            }
        });

        modeField.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String[] names = {getResources().getString(R.string.sound_text), getResources().getString(R.string.vibrate_text)};
                String[] vals = {getResources().getString(R.string.sound_app_prompt), getResources().getString(R.string.vibrate_app_prompt)};

                // The picker field carries the current stored value and its display label along
                // with parallel arrays of display names and stored values, so the picked value is
                // a prompt string that alarmModeLabels can translate.
                PickerField pf = new PickerField("CALENDAR_ALARM_MODE", getResources().getString(R.string.mode_description),
                        "", calendar.getToggle(), alarmModeLabels.get(calendar.getToggle()), names, vals);

                ChartSeries.showSeriesPicker(CalendarCreateNewActivity.this, pf, calendar, new StringPickerListener() {
                    @Override
                    public void onStringPicked(String value) {
                        calendar.setToggle(value);
                        // The spinner listener further down also writes the toggle, so whichever
                        // of the two the user touches last decides the stored alarm mode.
                        modeField.setText(alarmModeLabels.get(value));
                    }
                });
            }
        });

        AppCompatButton syncButton = findViewById(R.id.sync_button);
        syncButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the sync screen; the block holding this button is made visible near the
                // end of onCreate when editing.
                startActivity(new Intent(CalendarCreateNewActivity.this, SyncActivity.class));
            }
        });

        deleteButton = findViewById(R.id.delete_button);
        // The delete menu item calls performClick on this button, so both routes run the same
        // deletion.
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePaycheck();
            }
        });

        // Dark sets light text, tints each field's background drawable with field_teal using
        // SRC_IN, and sets hint colors; other themes change only the text color to white.
        switch (theme) {

            case "dark":

                titleField.setTextColor(getResources().getColor(R.color.text));
                repeatField.setTextColor(getResources().getColor(R.color.text));
                countField.setTextColor(getResources().getColor(R.color.text));
                notesField.setTextColor(getResources().getColor(R.color.text));
                modeField.setTextColor(getResources().getColor(R.color.text));

                int textColor = getResources().getColor(R.color.field_teal);
                titleField.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
                repeatField.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
                countField.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
                notesField.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
                modeField.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);

                int hintColor = getResources().getColor(R.color.field_hint);
                titleField.setHintTextColor(hintColor);
                repeatField.setHintTextColor(hintColor);
                countField.setHintTextColor(hintColor);
                notesField.setHintTextColor(hintColor);
                modeField.setHintTextColor(hintColor);

                break;

            default:

                titleField.setTextColor(getResources().getColor(R.color.generic_white));
                repeatField.setTextColor(getResources().getColor(R.color.generic_white));
                countField.setTextColor(getResources().getColor(R.color.generic_white));
                notesField.setTextColor(getResources().getColor(R.color.generic_white));
                modeField.setTextColor(getResources().getColor(R.color.generic_white));
                break;
        }

        if (AppState.editing) {

            // Editing works on the shared object itself, so the defaults applied just below change
            // AppState.selectedCalendar too.
            calendar = AppState.selectedCalendar;

            // A repeat count of 0 is raised to 1, so the OTHER display never reads as every 0.
            if (calendar.getRepeatCount() == 0) {
                calendar.setRepeatCount(1);
            }

            // A missing, empty or "null" toggle falls back to the sound prompt, keeping the later
            // spinner check and the label lookup on a known key.
            if (calendar.getToggle() == null || calendar.getToggle().equals("") || calendar.getToggle().equals("null")) {
                calendar.setToggle(getResources().getString(R.string.sound_app_prompt));
            }

            titleField.setText(calendar.getLabel());

            String marker = calendar.getEmptyMarker();

            // Empty, "-" and "null" are treated as no note and shown as a blank field.
            if (marker == null || marker.equals("") || marker.equals("-") || marker.equals("null")) {
                notesField.setText("");
            } else {
                notesField.setText(marker);
            }

            ViewUtils.applyColor(colorView, calendar.getSubtitle());

            // With a start date, NONE shows this-date-only with the count disabled, OTHER shows
            // the day count, and the remaining modes show their label with the start date.
            if (calendar.getZone() != null && !calendar.getZone().equals("null")) {

                if (calendar.getStatus().equals("NONE")) {

                    repeatField.setText(getResources().getString(R.string.this_date_only_word));
                    countField.setText("");
                    countField.setEnabled(false);

                    TextView fieldUnderline = findViewById(R.id.under_calendar_repeat);

                    if (fieldUnderline != null) {
                        fieldUnderline.setVisibility(View.VISIBLE);
                    }

                    if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals("dark")) {
                        countField.setVisibility(View.VISIBLE);
                    }
                } else {

                    if (!calendar.getStatus().equals("OTHER")) {

                        repeatField.setText(repeatLabels.get(calendar.getStatus()));
                        CalendarDate date;

                        if (calendar.getZone() != null && !calendar.getZone().equals("null")) {
                            date = new CalendarDate(calendar.getZone());
                        } else {
                            date = new CalendarDate(new MessageDialog().getToday());
                        }

                        countField.setText(date.getDisplayDate());
                    } else {

                        String day = getResources().getString(R.string.every_word) + " " + calendar.getRepeatCount();
                        repeatField.setText(repeatLabels.get(calendar.getStatus()));
                        countField.setText(day);
                    }

                    countField.setVisibility(View.VISIBLE);

                }
            } else {

                // Without a start date, any status except OTHER is displayed as this-date-only
                // with the count disabled, even if the stored status is WEEKLY or MONTHLY; the
                // status itself is left unchanged.
                if (!calendar.getStatus().equals("OTHER")) {

                    repeatField.setText(getResources().getString(R.string.this_date_only_word));
                    countField.setText("");
                    countField.setEnabled(false);

                    TextView fieldUnderline = findViewById(R.id.under_calendar_repeat);

                    if (fieldUnderline != null) {
                        fieldUnderline.setVisibility(View.VISIBLE);
                    }

                    if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals("dark"))
                        countField.setVisibility(View.VISIBLE);

                } else {

                    String day = getResources().getString(R.string.every_word) + " " + calendar.getRepeatCount();
                    repeatField.setText(repeatLabels.get(calendar.getStatus()));
                    countField.setText(day);
                    countField.setVisibility(View.VISIBLE);
                }
            }
        } else {

            // A new entry is published to AppState.selectedCalendar at once and given defaults:
            // teal color, no repeat, count 1, sound alarm, the no-note text, a random UUID and
            // today's start date.
            calendar = new Event();
            AppState.selectedCalendar = calendar;
            calendar.setLabel("");
            calendar.setSubtitle("#4DB6AC");
            calendar.setStatus("NONE");
            calendar.setRepeatCount(1);
            calendar.setToggle(getResources().getString(R.string.sound_app_prompt));

            calendar.setEmptyMarker(getResources().getString(R.string.no_note));
            notesField.setText(calendar.getEmptyMarker());

            calendar.setUuid(UUID.randomUUID().toString());
            calendar.setZone(new MessageDialog().getToday());
            // Position 0 is set here; save changes it to -1 before inserting.
            calendar.withPosition(0);

            ViewUtils.applyColor(colorView, calendar.getSubtitle());
            countField.setText("");
            countField.setEnabled(false);

            TextView fieldUnderline = findViewById(R.id.under_calendar_repeat);

            if (fieldUnderline != null) {
                fieldUnderline.setVisibility(View.VISIBLE);
            }

            if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals("dark"))
                countField.setVisibility(View.VISIBLE);

            repeatField.setText(getResources().getString(R.string.this_date_only_word));

        }

        // The mode text is looked up from the stored toggle, so a toggle that is not one of the
        // two prompt strings gives a null label.
        modeField.setText((alarmModeLabels.get(calendar.getToggle())));


        // The underline names the meaning of the count field: a day for OTHER, a start date for
        // every other status.
        if (calendar.getStatus() != null) {
            if (calendar.getStatus().equals("OTHER")) {
                TextView fieldUnderline = findViewById(R.id.under_calendar_repeat);
                if (fieldUnderline != null)
                    fieldUnderline.setText(getResources().getString(R.string.on_day_word));
            } else {
                TextView fieldUnderline = findViewById(R.id.under_calendar_repeat);
                if (fieldUnderline != null)
                    fieldUnderline.setText(getResources().getString(R.string.start_from_word));
            }
        }

        Spinner spinner = findViewById(R.id.toggle_spinner);

        LinearLayout left = findViewById(R.id.option_one);
        LinearLayout right = findViewById(R.id.option_two);

        if (right != null) {
            // Both theme branches give the right option the same light field color; only the left
            // option's color and the spinner item layout below differ by theme.
            if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(getResources().getString(R.string.light_mode))) {
                right.setBackgroundColor(getResources().getColor(R.color.field_light));
                if (left != null)
                    left.setBackgroundColor(getResources().getColor(R.color.interior));
            } else {
                right.setBackgroundColor(getResources().getColor(R.color.field_light));
                if (left != null)
                    left.setBackgroundColor(getResources().getColor(R.color.background));
            }
        }

        ThemedSpinnerAdapter4<String> adapter;

        if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(getResources().getString(R.string.light_mode))) {

            adapter = new ThemedSpinnerAdapter4<>(this, new String[]{
                    getResources().getString(R.string.sound_option), getResources().getString(R.string.vibrate_option)
            }, R.layout.spinner_item_card);

        } else {

            adapter = new ThemedSpinnerAdapter4<>(this, new String[]{
                    getResources().getString(R.string.sound_option), getResources().getString(R.string.vibrate_option)
            }, R.layout.spinner_item_native);
        }

        if (spinner != null) {
            spinner.setAdapter(adapter);

            // Position 0 is sound and 1 is vibrate, matching the adapter's item order; any toggle
            // other than the sound prompt selects vibrate.
            if (calendar.getToggle().equals(getResources().getString(R.string.sound_app_prompt))) {
                spinner.setSelection(0);
            } else {
                spinner.setSelection(1);
            }

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> arg0, View selectedView, int position, long id) {
                    // The selected item's text is compared with the sound option string to choose
                    // both the stored toggle and the icon shown in the selected view.
                    ImageView icon = selectedView.findViewById(R.id.toggle_icon);
                    int resource;
                    if (arg0.getAdapter().getItem(position).equals(getResources().getString(R.string.sound_option))) {
                        resource = R.drawable.ic_sound_enabled;
                        calendar.setToggle(getResources().getString(R.string.sound_app_prompt));
                    } else {
                        resource = R.drawable.ic_vibration_enabled;
                        calendar.setToggle(getResources().getString(R.string.vibrate_app_prompt));
                    }
                    icon.setImageResource(resource);
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
        if (AppState.editing) {
            // The sync block is shown when editing, where the entry already exists.
            LinearLayout key = findViewById(R.id.sync_block);
            key.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The soft keyboard is hidden first, then the shared exit logic runs before the default
        // back handling.
        createAdManager();
        applyTheme();

        super.onBackPressed();
    }

    private void loadAd() {

        // Reloads the calendar data, clears the editing flag so the next opening of this screen
        // starts a new entry, and closes the screen.
        AppState.database.refreshCalendars();
        AppState.editing = false;
        finish();
    }

    private void createAdManager() {

        // The keyboard is dismissed using the form layout's window token; nothing happens if that
        // layout is not in the current content view.
        LinearLayout layout = findViewById(R.id.calendar_form_layout);
        if (layout != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(layout.getWindowToken(), 0);
        }

    }

    private void applyTheme() {

        // Editing closes directly. A new entry whose title has more than two characters shows a
        // save-changes prompt and stays open, e.g. "Gym" (3) prompts while "Go" (2) closes.
        if (AppState.editing) {

            loadAd();
        } else {

            if (titleField.getText().length() > 2) {

                String description = getResources().getString(R.string.save_changes_prompt);
                MessageDialog.showMessage(this, description);

            } else {

                loadAd();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the default back handling in
        // onBackPressed does not run from this path.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                createAdManager();
                applyTheme();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calendar_create, menu);
        MenuItem sync_settings = menu.findItem(R.id.calendar_sync);
        MenuItem delete = menu.findItem(R.id.calendar_delete);

        // Delete and sync are switched visible here when editing; otherwise their visibility comes
        // from the inflated menu resource.
        if (AppState.editing) {

            delete.setVisible(true);
            sync_settings.setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {

            createAdManager();
            applyTheme();
            return true;

        } else if (id == R.id.save_item) {

            createAdManager();
            boolean success;

            // Every check requires more than two characters. When the repeat field shows
            // this-date-only the count field may be empty; otherwise it must also pass, e.g. a
            // date text passes while an empty count fails.
            if (repeatField.getText().toString().equals(getResources().getString(R.string.this_date_only_word))) {

                success = titleField.getText().length() > 2
                        && repeatField.getText().length() > 2;
            } else {

                success = titleField.getText().length() > 2
                        && repeatField.getText().length() > 2
                        && countField.getText().length() > 2;
            }
            if (success) {

                if (AppState.editing) {
                    // The edited entry is written back under its existing identity.
                    AppState.database.updateCalendar(calendar);
                } else {
                    // Before insert the position becomes -1 and the UUID is regenerated until it
                    // matches no key in the database's calendar map, so the new entry's key is
                    // unique.
                    calendar.withPosition(-1);
                    Hashtable<String, Event> events = AppState.database.getCalendarMap();
                    while (events.get(calendar.getUuid()) != null)
                        calendar.setUuid(UUID.randomUUID().toString());
                    AppState.database.insertCalendar(calendar);
                    // The entry is read back by UUID, so the field then holds the database's copy,
                    // and the shared event list is reloaded to include it.
                    calendar = AppState.database.getCalendarByUuid(calendar.getUuid());
                    AppState.eventList = AppState.database.getCalendars();
                    // The count is read back as the delete path does, so the limit and reorder checks
                    // see the new calendar.
                    AppState.calendarCount = AppState.database.countCalendars();
                }
                // After either save path the editing flag is cleared, a refresh is requested, and
                // the event index is rebuilt from the current database map.
                AppState.editing = false;
                AppState.needsRefresh = true;
                Event.setEventIndex(AppState.database.getCalendarMap());

                // Alarms are rescheduled for all entries, so changes to repeat, start date or
                // alarm mode take effect.
                AlarmRescheduler.rescheduleAll(getBaseContext());
                android.arch.lifecycle.d.a(getBaseContext());

                // Closes the screen through the same refresh-and-finish step used by the exit
                // paths.
                loadAd();

            } else {

                // Nothing is saved and the screen stays open; the message is shown for any failed
                // length check.
                Toaster.show(getBaseContext(), getResources().getString(R.string.missing_title_detail));
            }
            return true;
        } else if (id == R.id.calendar_sync) {

            // Logs the sync event before starting an automatic sync with this screen as context.
            Analytics.getInstance(this).logEvent("sync_settings_sync_now");

            SyncHelper.autoSync(this);
            return true;

        } else if (id == R.id.calendar_delete) {

            deleteButton.performClick();

            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    private void deletePaycheck() {

        // This calendar becomes the delete target and is removed from the database.
        AppState.deleteTarget = calendar;
        // The entry is removed immediately; the message that follows only reports the removal, and
        // its dismiss callback does nothing.
        AppState.database.deleteCalendar(AppState.deleteTarget);

        String entityLabel = calendar.getLabel() + " " + getResources().getString(R.string.removed_prompt);
        DialogHelper.showMessageWithDismiss(this, getResources().getString(R.string.deletion), entityLabel,
                new VoidCallback() {
                    @Override
                    public void onComplete() {
                    }
                });

        // The screen is not closed here; the refresh flag and pending event are set so that other
        // screens can act on the removal.
        AppState.needsRefresh = true;
        AppState.pendingEvent = calendar;
    }

    // Receives the color chosen in the color picker dialog.
    @Override
    public final void a(final int color) {

        // The int is masked to its low 24 bits, dropping alpha, and formatted as six upper-case
        // hex digits, e.g. 0xFF4DB6AC gives "#4DB6AC"; any failure is printed and shown as an
        // error message instead.
        try {

            String hexColor = String.format("#%06X", (0xFFFFFF & color));

            calendar.setSubtitle(hexColor);
            ViewUtils.applyColor(colorView, hexColor);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.show(this, getString(R.string.error_2));
        }
    }
}
