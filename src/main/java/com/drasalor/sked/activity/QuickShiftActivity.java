/*
 * Builds a new shift (an AlarmSlot) and its display style (a Category) from fixed defaults, lets
 * the user edit each value through a picker dialog, and stores both when the save menu item is
 * chosen. onCreate wires every field's click listener before it creates the shift; this works
 * because the listeners only read the shift field when clicked. Each callback writes the picked
 * value into shift and echoes it into its field. AppState.dialogMode decides which dialog opens
 * ("0" picks the list-style ones), and the TIME setting decides how times are shown. On save the
 * shift is validated, inserted under a unique UUID, synced to the selected calendar tiles or date,
 * and its repeat rule's alarm rows are rewritten; back, up and save all end by calling finish.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.adapters.ColoredSpinnerAdapter;
import com.drasalor.sked.adapters.FontStyleSpinnerAdapter;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.calendar.SkedCalendar;
import com.drasalor.sked.colors.ArrayLookup;
import com.drasalor.sked.dialog.ColorPickedListener;
import com.drasalor.sked.dialog.ColorPickerDialog;
import com.drasalor.sked.dialog.ColorSelectedListener;
import com.drasalor.sked.dialog.CountryCodeDialog;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.KeypadDialog;
import com.drasalor.sked.dialog.KeypadValueListener;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.MinuteListener;
import com.drasalor.sked.dialog.MinutePickerDialog;
import com.drasalor.sked.dialog.NameInputDialog;
import com.drasalor.sked.dialog.NameInputListener;
import com.drasalor.sked.dialog.NumpadCallback;
import com.drasalor.sked.dialog.NumpadDialog;
import com.drasalor.sked.dialog.RatePickedListener;
import com.drasalor.sked.dialog.RatePickerDialog;
import com.drasalor.sked.dialog.RatePickerDialog2;
import com.drasalor.sked.dialog.RateSelectedListener;
import com.drasalor.sked.dialog.RingtoneDialog;
import com.drasalor.sked.dialog.SelectionListener5;
import com.drasalor.sked.dialog.ShiftColorDialog;
import com.drasalor.sked.dialog.SimpleListDialog;
import com.drasalor.sked.dialog.SimpleListListener;
import com.drasalor.sked.dialog.TextInputDialog2;
import com.drasalor.sked.dialog.TextInputListener2;
import com.drasalor.sked.dialog.TimeLapseDialog;
import com.drasalor.sked.dialog.TimeLapsePickerCallback;
import com.drasalor.sked.dialog.TimeLapsePickerDialog;
import com.drasalor.sked.dialog.TimePickerCallback;
import com.drasalor.sked.dialog.TimePickerDialog;
import com.drasalor.sked.dialog.TimeSelectListener;
import com.drasalor.sked.dialog.TimeValue;
import com.drasalor.sked.util.Toaster;
import com.drasalor.sked.fontstyle.FontStyleMap;
import com.drasalor.sked.formatting.ViewUtils;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.DecimalTime;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.notification.ShiftStatusNotifier;
import com.drasalor.sked.schedule.ScheduleChecks;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.CompletionListener;
import com.drasalor.sked.task.DefaultEntryTask;
import com.drasalor.sked.task.RefreshListener;
import com.drasalor.sked.task.SyncItemsTask;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.views.ADamClockTimePickerThatWorks;
import com.drasalor.sked.views.TimeSetListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.UUID;
import java.util.Vector;

/**
 * Screen for quickly creating a shift from default values.
 */
public class QuickShiftActivity extends RootActivity implements com.jaredrummler.android.colorpicker.g {

    /**
     * Style record saved beside the shift. Its icon is changed by the color spinner, the font
     * color button and a(int), and its description by the font spinner. On save it takes the
     * shift's UUID and color so the two rows match.
     */
    Category shiftStyle;
    private AppCompatSpinner fontSpinner;
    AppCompatSpinner colorSpinner;
    EditText titleField;

    EditText startTimeField, endTimeField, repeatField, locationField, breakStartField;
    EditText abbreviationField, breakLengthField, totalField, breakMinutesField, durationField;
    private EditText notesField;
    /**
     * Set true twice during onCreate and cleared only when the color spinner selects an entry
     * other than the last one.
     */
    boolean inputLocked;
    TextView fontLabel;

    EditText regularRateField;
    EditText overtimeRateField;

    View colorSwatch;
    /**
     * The shift under construction. It is assigned near the end of onCreate, after all listeners
     * are registered. Every dialog callback writes into it, and the save path inserts it.
     */
    AlarmSlot shift;
    /**
     * Always this activity; anonymous listeners use it as the dialog context instead of
     * QuickShiftActivity.this.
     */
    Activity hostActivity;
    /**
     * Tells a(int) which value receives a picked color: 1 means the shift color and swatch, 0
     * means the style icon and the color spinner. Each click handler sets it just before starting
     * the color picker chain.
     */
    int target;
    /**
     * Tile found in onCreate for the selected id, or null if that lookup throws. On save a
     * non-null tile sends the shift through SyncItemsTask; applyTheme refreshes it on exit.
     */
    private CalendarTile selectedGroup;

    /**
     * Maps color spinner labels to color keys and back; built in onCreate before the spinner
     * adapter needs its keys.
     */
    ArrayLookup colorOptions;
    /**
     * Its state is copied into the shift summary twice: once when the shift is created, and again
     * each time it is toggled.
     */
    private AppCompatCheckBox oneTimeCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, together with hostActivity and screenName, so they
        // already hold their values while the parent class sets itself up.
        inputLocked = true;
        hostActivity = this;
        screenName = "shift_create_quick";

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quick_shift);

        Toolbar toolbar = findViewById(R.id.quick_shift_toolbar);
        toolbar.setTitle(getString(R.string.quick_shift));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // getSupportActionBar() is called again here rather than reusing actionBar; both null
        // checks guard the same bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
        }

        LinearLayout layout = findViewById(R.id.quick_shift_root);

        if (layout != null) {
            // The THEME catalog entry is cast to EventsPromptDialog and its value read; "dark"
            // selects a fixed resource color. Any other theme parses AppState.backgroundColor with
            // Color.parseColor, which throws IllegalArgumentException for a string it cannot
            // parse.
            EventsPromptDialog dialog = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
            String selectedTheme = dialog.getValue();
            layout.setBackgroundColor(selectedTheme.equals("dark") ? getResources().getColor(R.color.dark_card_background) : Color.parseColor(AppState.backgroundColor.getValue()));
        }

        inputLocked = true;

        colorOptions = new ArrayLookup(this);

        fontSpinner = (AppCompatSpinner) findViewById(R.id.shift_font_spinner);
        colorSpinner = (AppCompatSpinner) findViewById(R.id.shift_color_spinner);

        oneTimeCheckBox = (AppCompatCheckBox) findViewById(R.id.shift_one_time);
        oneTimeCheckBox.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Unchecked stores "SHIFT" and checked stores "ONE_TIME_SHIFT"; the same mapping
                // is applied when the shift is first built.
                shift.setSummary(!isChecked ? "SHIFT" : "ONE_TIME_SHIFT");
            }
        });

        titleField = (EditText) findViewById(R.id.shift_title);
        startTimeField = (EditText) findViewById(R.id.shift_start_time);
        endTimeField = (EditText) findViewById(R.id.shift_end_time);
        repeatField = (EditText) findViewById(R.id.shift_repeat);
        breakStartField = (EditText) findViewById(R.id.shift_break_start);
        durationField = (EditText) findViewById(R.id.shift_duration);
        abbreviationField = (EditText) findViewById(R.id.shift_abbreviation);
        locationField = (EditText) findViewById(R.id.shift_location);
        breakLengthField = (EditText) findViewById(R.id.shift_break_length);
        totalField = (EditText) findViewById(R.id.shift_total);
        breakMinutesField = (EditText) findViewById(R.id.shift_break_minutes);
        notesField = (EditText) findViewById(R.id.shift_notes);

        regularRateField = (EditText) findViewById(R.id.shift_regular_rate);
        overtimeRateField = (EditText) findViewById(R.id.shift_overtime_rate);

        colorSwatch = (View) findViewById(R.id.shift_color_swatch);

        titleField.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View view) {
                new NameInputDialog(QuickShiftActivity.this, shift.getTitle(), new NameInputListener() {
                    public final void onNameEntered(String name) {
                        titleField.setText(name);
                        shift.setTitle(name);
                        // The abbreviation and end suffix take the first three characters of a
                        // name longer than two. For example "Morning" gives "Mor", while "AB" is
                        // kept whole. An empty name leaves both empty.
                        if (name.length() > 2) {
                            abbreviationField.setText(name.substring(0, 3));
                            shift.setEndSuffix(name.substring(0, 3));
                        } else {
                            abbreviationField.setText(name);
                            shift.setEndSuffix(name);
                        }
                    }
                });
            }
        });

        // This field shows and edits the span's start time, and endTimeField edits its end.
        startTimeField.setOnClickListener(new android.view.View.OnClickListener() {
            // A picked start time is stored in the span, written to the field and, if a repeat
            // rule is set, clears that rule. The three pickers repeat that last step the same way.
            public final void onClick(View view) {
                // Dialogs "0" (Simple) uses the list-based TimePickerDialog; any other value uses the
                // clock picker, in 12- or 24-hour mode according to the TIME preference.
                if (AppState.dialogMode.getValue().equals("0")) {
                    // The list dialog opens at the current start time. The field shows
                    // getDisplayTime in 12-hour mode and getSortKey otherwise.
                    new TimePickerDialog(hostActivity, shift.getSpan().getStart(), new TimePickerCallback() {
                        public final void onTimeSelected(TimeOfDay end) {
                            shift.getSpan().setStart(end);
                            String currentSetting = ((EventsPromptDialog)
                                    AppState.itemCatalog.getItemsByName().get("TIME")).getValue();
                            if (currentSetting.equals("12hour")) {
                                startTimeField.setText(end.getDisplayTime());
                            } else {
                                startTimeField.setText(end.getSortKey());
                            }
                            // A repeat rule is dropped whenever the start time changes: the field
                            // is reset to the "none" text, the rule is set to null and a toast
                            // explains why. Nothing happens if no rule was set.
                            if (!repeatField.getText().toString().equals(getResources().getString(R.string.repeat_none))) {
                                repeatField.setText(getResources().getString(R.string.repeat_none));
                                shift.setRule(null);
                                Toaster.show(hostActivity, getResources().getString(R.string.repeat_not_available));
                            }
                        }
                    });
                } else {
                    // The clock picker is seeded with the current start as a 24-hour hour and a
                    // minute, so it opens on the time already chosen.
                    int initialHour = shift.getSpan().getStart().getHour24();
                    int initialMinute = shift.getSpan().getStart().getMinute();
                    EventsPromptDialog dialog = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME");
                    String currentSetting = dialog.getValue();
                    ADamClockTimePickerThatWorks pickerDialog;

                    if (currentSetting.equals("12hour")) {
                        pickerDialog = new ADamClockTimePickerThatWorks(hostActivity, theme, new TimeSetListener() {
                            public final void onTimeSet(int hour, int minutes) {
                                // The picker reports hour as 0 to 23. Hours above 11 are PM and
                                // hours above 12 lose 12, and hour 0 becomes "12". So 0 gives 12
                                // AM, 12 gives 12 PM and 15 gives 3 PM. Minutes below 10 get a
                                // leading zero, so 5 becomes "05".
                                String meridian = "" + (hour > 11 ? "PM" : "AM");
                                String hourString = "" + (hour > 12 ? hour - 12 : hour);
                                String start = hourString.equals("0") ? "12" : hourString;
                                String endMinutes = minutes + "";
                                String minute = minutes < 10 ? "0" + endMinutes : endMinutes;
                                TimeOfDay timeValue = new TimeOfDay(start, minute, meridian);
                                shift.getSpan().setStart(timeValue);
                                startTimeField.setText(timeValue.getDisplayTime());
                                if (!repeatField.getText().toString().equals(getResources().getString(R.string.repeat_none))) {
                                    repeatField.setText(getResources().getString(R.string.repeat_none));
                                    shift.setRule(null);
                                    Toaster.show(hostActivity, getResources().getString(R.string.repeat_not_available));
                                }
                            }
                        }, initialHour, initialMinute, false);
                    } else {
                        pickerDialog = new ADamClockTimePickerThatWorks(hostActivity, theme,
                                new TimeSetListener() {
                                    public final void onTimeSet(int hour, int minutes) {
                                        // In 24-hour mode only hour 0 is padded, to "00"; 7 stays
                                        // "7" and 19 stays "19". AM/PM is still worked out from
                                        // hour > 11 because TimeOfDay takes a meridian in both
                                        // modes.
                                        String meredian = "" + (hour > 11 ? "PM" : "AM");
                                        String hoursString = "" + hour;
                                        String hours = hoursString.equals("0") ? "00" : hoursString;
                                        String minuteString = minutes + "";
                                        String minute = minutes < 10 ? "0" + minuteString : minuteString;
                                        TimeOfDay end = new TimeOfDay(hours, minute, meredian);
                                        shift.getSpan().setStart(end);
                                        startTimeField.setText(end.getSortKey());
                                        if (!repeatField.getText().toString().equals(getResources().getString(R.string.repeat_none))) {
                                            repeatField.setText(getResources().getString(R.string.repeat_none));
                                            shift.setRule(null);
                                            Toaster.show(hostActivity, getResources().getString(R.string.repeat_not_available));
                                        }
                                    }
                                }, initialHour, initialMinute, true);
                    }

                    pickerDialog.show();
                }
            }
        });

        // This field edits the span's end time. Unlike the other time field, changing it leaves
        // the repeat rule untouched.
        endTimeField.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View vw) {
                // Same dialog choice as for the start time, but it reads and writes the span's end
                // instead.
                if (AppState.dialogMode.getValue().equals("0")) {
                    new TimePickerDialog(hostActivity, shift.getSpan().getEnd(),
                            new TimePickerCallback() {
                                public final void onTimeSelected(TimeOfDay timeValue) {
                                    shift.getSpan().setEnd(timeValue);
                                    String selectedValue = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME")).getValue();
                                    if (selectedValue.equals("12hour")) {
                                        endTimeField.setText(timeValue.getDisplayTime());
                                    } else {
                                        endTimeField.setText(timeValue.getSortKey());
                                    }
                                }
                            });
                } else {
                    // Despite the variable names, these seed the picker with the current end time.
                    int startHour = shift.getSpan().getEnd().getHour24();
                    int startMinute = shift.getSpan().getEnd().getMinute();
                    EventsPromptDialog dialog = (EventsPromptDialog)
                            AppState.itemCatalog.getItemsByName().get("TIME");
                    String selectedValue = dialog.getValue();
                    ADamClockTimePickerThatWorks timePicker;
                    if (selectedValue.equals("12hour")) {
                        timePicker = new
                                ADamClockTimePickerThatWorks(hostActivity,
                                theme, new TimeSetListener() {
                                    public final void onTimeSet(int hour, int minute) {
                                        // Evaluate am vs pm
                                        String suffix = "" + (hour > 11 ? "PM" : "AM");
                                        // Same 12-hour conversion as the start picker: 0 becomes
                                        // 12 AM, 13 becomes 1 PM, and minutes are padded to two
                                        // digits.
                                        String hoursString = "" + (hour > 12 ? hour - 12 : hour);
                                        String hours = hoursString.equals("0") ? "12" : hoursString;
                                        String minuteString = minute + "";
                                        String minuteText = minute < 10 ? "0" +
                                                minuteString : minuteString;
                                        TimeOfDay startTime = new TimeOfDay(hours, minuteText, suffix);
                                        shift.getSpan().setEnd(startTime);
                                        endTimeField.setText(startTime.getDisplayTime());
                                    }
                                }, startHour, startMinute, false);
                    } else {
                        timePicker = new ADamClockTimePickerThatWorks(hostActivity,
                                theme, new TimeSetListener() {
                                    public final void onTimeSet(int hour, int minute) {
                                        // Same 24-hour conversion as the start picker: only hour 0
                                        // is padded, and the meridian comes from hour > 11.
                                        String timeSuffix = "" + (hour > 11 ? "PM" : "AM");
                                        String hoursString = "" + hour;
                                        String hours = hoursString.equals("0") ? "00" : hoursString;
                                        String minuteString = minute + "";
                                        String minuteText = minute < 10 ? "0"
                                                + minuteString : minuteString;
                                        TimeOfDay start = new
                                                TimeOfDay(hours, minuteText, timeSuffix);
                                        shift.getSpan().setEnd(start);
                                        endTimeField.setText(start.getSortKey());
                                    }
                                }, startHour, startMinute, true);
                    }
                    timePicker.show();
                }
            }
        });


        repeatField.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View view) {
                // The list offers a single entry, the weekly option. Confirming it opens
                // CountryCodeDialog on the shift to choose the rule details.
                ArrayList<String> listOptions = new ArrayList<>();
                listOptions.add(getResources().getString(R.string.repeat_weekly));

                // Simple list dialog
                SimpleListDialog.showSimpleListWithCallback(QuickShiftActivity.this,
                        getResources().getString(R.string.repeat_title),
                        listOptions, new SimpleListListener() {
                            public final void onConfirm() {
                                new CountryCodeDialog(QuickShiftActivity.this,
                                        theme, shift, new SelectionListener5() {
                                    public void onSelected(TimeValue timeValue) {
                                        // A null TimeValue means no rule, so the field shows the
                                        // "none" text and the shift's rule is cleared. Otherwise
                                        // the rule is shown with getDisplayTime in 12-hour mode or
                                        // getTimeLabel in 24-hour mode.
                                        String displayValue;
                                        // Handle 12-hour display
                                        String selectedValue2 = ((EventsPromptDialog)
                                                AppState.itemCatalog.getItemsByName().get("TIME")).getValue();
                                        if (selectedValue2.equals("12hour")) {
                                            displayValue = timeValue != null ? timeValue.getDisplayTime() :
                                                    getResources().getString(R.string.repeat_none);
                                        } else {
                                            displayValue = timeValue != null ? timeValue.getTimeLabel() :
                                                    getResources().getString(R.string.repeat_none);
                                        }
                                        repeatField.setText(displayValue);
                                        // The rule object is kept on the shift; the save path
                                        // later reads its offset and clock text to decide how to
                                        // write the alarm rows.
                                        shift.setRule(timeValue);
                                    }
                                });
                            }
                        });
            }
        });

        breakStartField.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View v) {
                // The field and the shift are both passed to the dialog, so it updates them
                // itself; there is no callback here.
                RingtoneDialog.showRingtoneDialog(QuickShiftActivity.this,
                        breakStartField, shift);
            }
        });

        durationField.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View v) {
                // The list dialog stores the value only through setLength. The keypad path also
                // stores the DecimalTime through setAmount. Both format with "#.##", so 8.0 shows
                // "8" and 7.456 shows "7.46".
                if (AppState.dialogMode.getValue().equals("0")) {
                    new
                            RatePickerDialog(QuickShiftActivity.this,
                            shift.getAmount(),
                            new RateSelectedListener() {
                                public final void onRateSelected(DecimalTime value) {
                                    DecimalFormat df = new DecimalFormat("#.##");
                                    shift.setLength(value.getDecimalTime());
                                    durationField.setText(df.format(value.getDecimalTime()));
                                }
                            });
                } else {
                    new
                            KeypadDialog(QuickShiftActivity.this,
                            shift.getAmount(), new KeypadValueListener() {
                        public final void onValueEntered(DecimalTime value) {
                            DecimalFormat format = new DecimalFormat("#.##");
                            shift.setAmount(value);
                            shift.setLength(value.getDecimalTime());
                            durationField.setText(format.format(value.getDecimalTime()));
                        }
                    });
                }
            }
        });

        colorSwatch.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View v) {
                // In list mode a ShiftColorDialog offers the quick_shift_colors array, with a
                // nested ColorPickerDialog for custom colors; both callbacks set the shift color
                // and repaint the swatch.
                if (AppState.dialogMode.getValue().equals("0")) {
                    try {
                        new ShiftColorDialog(shift.getKind(),
                                QuickShiftActivity.this,
                                getResources().getStringArray(R.array.quick_shift_colors),
                                new ColorPickerDialog(QuickShiftActivity.this,
                                        shift.getKind(), new ColorSelectedListener() {
                                    public final void onColorSelected(String itemKey) {
                                        shift.setKind(itemKey);
                                        ViewUtils.setSwatchColor(colorSwatch, itemKey);
                                    }
                                }), new ColorPickedListener() {
                            public final void onColorPicked(String itemKey) {
                                shift.setKind(itemKey);
                                ViewUtils.setSwatchColor(colorSwatch, itemKey);
                            }
                        });
                    } catch (Exception e) {
                        ShiftColorDialog colorDialog = new ShiftColorDialog(shift.getKind(),
                                QuickShiftActivity.this,
                                getResources().getStringArray(R.array.quick_shift_colors),
                                null, new ColorPickedListener() {
                            public final void onColorPicked(String itemKey) {
                                shift.setKind(itemKey);
                                ViewUtils.setSwatchColor(colorSwatch, itemKey);
                            }
                        });
                    }
                } else {
                    // In the other mode target is set to 1 first, so a(int) sends the result to
                    // the shift color. The current color is parsed for the chain's tint, and
                    // Color.parseColor throws on a malformed color string.
                    target = 1;
                    int tint = Color.parseColor(shift.getKind());
                    com.jaredrummler.android.colorpicker.e.a().a(tint).a(QuickShiftActivity.this);
                }
            }
        });

        breakLengthField.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View v) {
                String selectedValue = AppState.dialogMode.getValue();
                // Both dialogs store the value on the shift twice, as the rate DecimalTime and as
                // the total value, and show it with "#.##".
                if (selectedValue.equals("0")) {
                    new RatePickerDialog(QuickShiftActivity.this, shift.getRate(),
                            new RateSelectedListener() {
                                public final void onRateSelected(DecimalTime value) {
                                    DecimalFormat decimalValueText = new DecimalFormat("#.##");
                                    shift.setRate(value);
                                    shift.setTotalValue(value.getDecimalTime());
                                    breakLengthField.setText(decimalValueText.format(value.getDecimalTime()));
                                }
                            });
                } else {
                    new
                            KeypadDialog(QuickShiftActivity.this, shift.getRate(),
                            new KeypadValueListener() {
                                public final void onValueEntered(DecimalTime value) {
                                    DecimalFormat formatter = new DecimalFormat("#.##");
                                    shift.setRate(value);
                                    shift.setTotalValue(value.getDecimalTime());
                                    breakLengthField.setText(formatter.format(value.getDecimalTime()));
                                }
                            });
                }
            }
        });

        totalField.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View vw) {
                if (AppState.dialogMode.getValue().equals("0")) {
                    new TimeLapsePickerDialog(QuickShiftActivity.this,
                            shift.getTime(), new TimeLapsePickerCallback() {
                        public final void onTimeLapseSelected(TimeOfDay timeValue) {
                            // The chosen time lapse is stored as hours plus minutes over 100, not
                            // as a decimal fraction of an hour. For example 1 hr 30 mins gives
                            // 1.30, not 1.5. The field text uses getHour12 and getMinute.
                            shift.setTimeOfDay(timeValue);
                            String textValue = timeValue.getHour12() + " hrs " +
                                    timeValue.getMinute() + " mins";
                            totalField.setText(textValue);
                            double hours = ((double) timeValue.getHour12()) +
                                    timeValue.getMinute() / 100.0;
                            shift.setOffsetValue(hours);
                        }
                    });
                } else {
                    new TimeLapseDialog(QuickShiftActivity.this,
                            shift.getTime(), new TimeSelectListener() {
                        public final void onTimeSelected(TimeOfDay timeValue) {
                            shift.setTimeOfDay(timeValue);
                            String textValue = timeValue.getHour12() + " hrs " +
                                    timeValue.getMinute() +
                                    " mins";
                            totalField.setText(textValue);
                            double hours = ((double) timeValue.getHour12()) +
                                    timeValue.getMinute() / 100.0;
                            shift.setOffsetValue(hours);
                        }
                    });
                }
            }
        });

        locationField.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View v) {
                // The dialog opens with the shift's note, and the entered text is saved back as
                // the note as well as shown in this field.
                new TextInputDialog2(QuickShiftActivity.this,
                        shift.getNote(), new TextInputListener2() {
                    public final void onTextEntered(String value) {
                        locationField.setText(value);
                        shift.setNote(value);
                    }
                });
            }
        });

        breakMinutesField.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View vw) {
                new MinutePickerDialog(QuickShiftActivity.this,
                        shift.getCount(), new MinuteListener() {
                    // The picked minute count goes into shift.setCount and is shown as, for
                    // example, "15 mins". The alarm save path later writes that count into the
                    // rule.
                    public final void onMinutePicked(int minutes) {
                        String value = minutes + " mins";
                        breakMinutesField.setText(value);
                        shift.setCount(minutes);
                    }
                });
            }
        });


        notesField.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View vw) {
            }
        });


        regularRateField.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View vw) {
                if (AppState.dialogMode.getValue().equals("0")) {
                    // The stored rate is a string. Commas are turned into dots before parsing, so
                    // "12,50" becomes 12.5. The picked value is stored back through
                    // String.valueOf, so 12.5 is stored as "12.5" but shown as "12.5" and 12.0
                    // shown as "12".
                    new RatePickerDialog2(QuickShiftActivity.this,
                            new DecimalTime(Double.parseDouble(shift.getPrimaryValue().replace(",", "."))),
                            new RatePickedListener() {
                                public final void onRatePicked(DecimalTime currency) {
                                    DecimalFormat decimalFormat = new DecimalFormat("#.##");
                                    shift.setPrimaryValue(String.valueOf(currency.getDecimalTime()));
                                    regularRateField.setText(decimalFormat.format(currency.getDecimalTime()));
                                }
                            });
                } else {
                    // The keypad path stores the keypad string exactly as entered, with no parsing
                    // or reformatting.
                    new
                            NumpadDialog(QuickShiftActivity.this, shift.getPrimaryValue(),
                            new NumpadCallback() {
                                public final void onValue(String numpadValue) {
                                    regularRateField.setText(numpadValue);
                                    shift.setPrimaryValue(numpadValue);
                                }
                            });
                }
            }
        });

        overtimeRateField.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View vw) {
                if (AppState.dialogMode.getValue().equals("0")) {
                    // Same handling as the regular rate, applied to the secondary value: commas
                    // are turned into dots before parsing, and the result is stored with
                    // String.valueOf.
                    new RatePickerDialog2(QuickShiftActivity.this,
                            new DecimalTime(Double.parseDouble(shift.getSecondaryValue().replace(",", "."))),
                            new RatePickedListener() {
                                public final void onRatePicked(DecimalTime currency) {
                                    DecimalFormat decimalFormat = new DecimalFormat("#.##");
                                    shift.setSecondaryValue(String.valueOf(currency.getDecimalTime()));
                                    overtimeRateField.setText(decimalFormat.format(currency.getDecimalTime()));
                                }
                            });
                } else {
                    new
                            NumpadDialog(QuickShiftActivity.this,
                            shift.getSecondaryValue(),
                            new NumpadCallback() {
                                public final void onValue(String numpadValue) {
                                    overtimeRateField.setText(numpadValue);
                                    shift.setSecondaryValue(numpadValue);
                                }
                            });
                }
            }
        });

        // In the dark theme every field gets the dark text color, a background tinted with SRC_IN
        // (which keeps the drawable's shape but replaces its color) and a gray hint. In the light
        // theme only the text color changes.
        String selectedValue2 = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();
        int textColor;
        int bgColor;
        int hintColor;
        if (selectedValue2.equals("dark")) {
            textColor = getResources().getColor(R.color.dialog_text_dark_theme);
            titleField.setTextColor(textColor);
            startTimeField.setTextColor(textColor);
            endTimeField.setTextColor(textColor);
            repeatField.setTextColor(textColor);
            breakStartField.setTextColor(textColor);
            durationField.setTextColor(textColor);
            abbreviationField.setTextColor(textColor);
            locationField.setTextColor(textColor);
            breakLengthField.setTextColor(textColor);
            totalField.setTextColor(textColor);
            breakMinutesField.setTextColor(textColor);
            notesField.setTextColor(textColor);
            regularRateField.setTextColor(textColor);
            overtimeRateField.setTextColor(textColor);
            bgColor = getResources().getColor(R.color.dark_panel_background);
            titleField.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
            startTimeField.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
            endTimeField.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
            repeatField.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
            breakStartField.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
            durationField.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
            abbreviationField.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
            locationField.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
            breakLengthField.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
            totalField.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
            breakMinutesField.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
            notesField.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
            regularRateField.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
            overtimeRateField.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
            hintColor = getResources().getColor(R.color.hint_gray);
            titleField.setHintTextColor(hintColor);
            startTimeField.setHintTextColor(hintColor);
            endTimeField.setHintTextColor(hintColor);
            repeatField.setHintTextColor(hintColor);
            breakStartField.setHintTextColor(hintColor);
            durationField.setHintTextColor(hintColor);
            abbreviationField.setHintTextColor(hintColor);
            locationField.setHintTextColor(hintColor);
            breakLengthField.setHintTextColor(hintColor);
            totalField.setHintTextColor(hintColor);
            breakMinutesField.setHintTextColor(hintColor);
            notesField.setHintTextColor(hintColor);
            regularRateField.setHintTextColor(hintColor);
            overtimeRateField.setHintTextColor(hintColor);
        } else {
            textColor = getResources().getColor(R.color.dialog_text_light_theme);
            titleField.setTextColor(textColor);
            startTimeField.setTextColor(textColor);
            endTimeField.setTextColor(textColor);
            repeatField.setTextColor(textColor);
            breakStartField.setTextColor(textColor);
            durationField.setTextColor(textColor);
            abbreviationField.setTextColor(textColor);
            locationField.setTextColor(textColor);
            breakLengthField.setTextColor(textColor);
            totalField.setTextColor(textColor);
            breakMinutesField.setTextColor(textColor);
            notesField.setTextColor(textColor);
            regularRateField.setTextColor(textColor);
            overtimeRateField.setTextColor(textColor);
        }

        // The same input type is set on the eleven picker-driven fields. Title, location and notes
        // keep the type from the layout.
        abbreviationField.setInputType(524288);
        startTimeField.setInputType(524288);
        endTimeField.setInputType(524288);
        durationField.setInputType(524288);
        breakLengthField.setInputType(524288);
        totalField.setInputType(524288);
        repeatField.setInputType(524288);
        breakStartField.setInputType(524288);
        breakMinutesField.setInputType(524288);
        regularRateField.setInputType(524288);
        overtimeRateField.setInputType(524288);

        try {
            // Any exception from the tile lookup is printed and leaves selectedGroup null. The
            // save path then falls back to the selected date, if there is one.
            selectedGroup = (CalendarTile)
                    CalendarTile.getTilesByDate().get(CalendarTile.getSelectedId());
        } catch (Exception e) {
            e.printStackTrace();
            selectedGroup = null;
        }

        // Defaults for a new shift: 07:00 AM to 03:00 PM, color #FFB74D, count 1, zero amount and
        // rate, and a 00:00 AM time of day. The random UUID may be replaced at save if it collides
        // with an existing shift.
        shift = new AlarmSlot();
        shift.setSummary(!oneTimeCheckBox.isChecked() ?
                "SHIFT" : "ONE_TIME_SHIFT");
        shift.setTitle("");
        shift.setEndSuffix("");
        shift.setInitial("");
        shift.setNote("");
        shift.setUuid(UUID.randomUUID().toString());
        shift.setKind("#FFB74D");
        shift.setSpan(new TimeSpan(new TimeOfDay("07", "00", "AM"), new TimeOfDay("03", "00", "PM")));
        shift.setCount(1);
        shift.withPadding(-1);
        shift.setAmount(new DecimalTime(0, 0));
        shift.setRate(new DecimalTime(0, 0));
        shift.setTimeOfDay(new TimeOfDay("00", "00", "AM"));

        ViewUtils.setSwatchColor(colorSwatch, shift.getKind());

        // The fields are cleared first and then filled from the new shift, so none of them shows
        // text from the layout.
        titleField.setText("");
        abbreviationField.setText("");
        startTimeField.setText("");
        endTimeField.setText("");
        repeatField.setText("");
        breakStartField.setText("");
        durationField.setText("");
        DecimalFormat df = new DecimalFormat("#.##");
        durationField.setText(df.format(shift.getLength()));
        abbreviationField.setText(shift.getEndSuffix());
        durationField.setText(df.format(shift.getLength()));
        breakLengthField.setText(String.valueOf(df.format(shift.getTotalValue())));
        double time = shift.getOffsetValue();
        int hour = (int) shift.getOffsetValue();
        double minutes = (time - (hour * 100.0f));
        String timeValue = hour + " hrs " + ((int) minutes) + " mins";
        totalField.setText(timeValue);
        String primaryValue = shift.getPrimaryValue();
        String secondaryValue;
        // A rate that is null, or the literal string "null", is shown as "0".
        if (primaryValue != null && !primaryValue.equals("null")) {
            secondaryValue = shift.getPrimaryValue();
        } else {
            secondaryValue = "0";
        }
        regularRateField.setText(secondaryValue);

        String secondaryValue2 = shift.getSecondaryValue();
        String secondaryValue3;
        if (secondaryValue2 != null && !secondaryValue2.equals("null")) {
            secondaryValue3 = shift.getSecondaryValue();
        } else {
            secondaryValue3 = "0";
        }
        overtimeRateField.setText(secondaryValue3);

        // Settings
        EventsPromptDialog dialog = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME");
        String selectedValue = dialog.getValue();
        String endValue;
        // The field format is chosen by comparing the TIME setting with the time_format_12_value
        // resource: that value gives display times, and anything else gives sort keys.
        if (selectedValue.equals(getResources().getString(R.string.time_format_12_value))) {
            startTimeField.setText(shift.getSpan().getStart().getDisplayTime());
            endValue = shift.getSpan().getEnd().getDisplayTime();
        } else {
            startTimeField.setText(shift.getSpan().getStart().getSortKey());
            endValue = shift.getSpan().getEnd().getSortKey();
        }

        endTimeField.setText(endValue);
        // These three texts count toward the save check, which needs the repeat and breakStart
        // fields to be non-empty, so they must be filled here.
        repeatField.setText(getResources().getString(R.string.repeat_none));
        breakStartField.setText(getResources().getString(R.string.settings_ringtone_default_display));
        breakMinutesField.setText(getResources().getString(R.string.break_minutes_default));

        // Stamps the shift with the current time from SkedCalendar.nowTimestamp().
        shift.setExtra(SkedCalendar.nowTimestamp());

        selectedValue2 = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();
        // The style record starts with fixed colors for the theme: "#FFFFFF" and "#424242" for
        // dark, "#212121" and "#FFFFFF" otherwise. The spinners below select entries from its icon
        // and description.
        if (selectedValue2.equals("dark")) {
            shiftStyle = new Category("", "", "",
                    "normal", "#FFFFFF", "#424242");
        } else {
            shiftStyle = new Category("", "", "",
                    "normal", "#212121", "#FFFFFF");
        }

        // Color spinner
        if (colorSpinner != null) {
            ColoredSpinnerAdapter<String> spinnerAdapter =
                    new ColoredSpinnerAdapter<>(this, colorOptions.getKeys());
            colorSpinner.setAdapter(spinnerAdapter);
            // The spinner starts at the index colorOptions gives for the style's icon.
            int itemIndex2 = colorOptions.indexOf(shiftStyle.getIcon());
            colorSpinner.setSelection(itemIndex2);
            colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    String text;
                    fontLabel = (TextView) view.findViewById(R.id.dropdown_text);
                    // The last spinner entry stands for a custom color that was set elsewhere. Its
                    // label is tinted "#0097A7" and the style icon is left alone, which keeps a
                    // picked color from being overwritten when setSelection lands here.
                    if (position == adapterView.getCount() - 1) {
                        text = "#0097A7";
                    } else {
                        inputLocked = false;
                        // Other entries turn the label text back into a color key and store it as
                        // the style icon. For "#FFFFFF" the label is tinted with the
                        // white_label_color resource string instead of the key itself.
                        shiftStyle.setIcon(colorOptions.translate(fontLabel.getText().toString()));
                        if (shiftStyle.getIcon().equals("#FFFFFF")) {
                            text = getResources().getString(R.string.white_label_color);
                        } else {
                            text = shiftStyle.getIcon();
                        }
                    }
                    fontLabel.setTextColor(Color.parseColor(text));
                }

                public final void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }

        ImageView imageView = findViewById(R.id.shift_font_color_button);
        imageView.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View vw) {
                if (AppState.dialogMode.getValue().equals("0")) {
                    // Both callbacks store the chosen color on the style and then select the
                    // spinner's last entry. This shows the custom entry without replacing the
                    // color just stored.
                    ShiftColorDialog shiftColorDialog = new ShiftColorDialog(shiftStyle.getIcon(),
                            QuickShiftActivity.this,
                            getResources().getStringArray(R.array.quick_shift_text_colors),
                            new ColorPickerDialog(QuickShiftActivity.this, shiftStyle.getIcon(),
                                    new ColorSelectedListener() {
                                        public final void onColorSelected(String itemKey) {
                                            shiftStyle.setIcon(itemKey);
                                            colorSpinner.setSelection(colorSpinner.getAdapter().getCount() - 1);
                                        }
                                    }),
                            new ColorPickedListener() {
                                public final void onColorPicked(String itemKey) {
                                    shiftStyle.setIcon(itemKey);
                                    colorSpinner.setSelection(colorSpinner.getAdapter().getCount() - 1);
                                }
                            });
                } else {
                    // target 0 makes a(int) send the picked color to the style icon rather than
                    // the shift.
                    target = 0;
                    int tint = Color.parseColor(shiftStyle.getIcon());
                    com.jaredrummler.android.colorpicker.e.a().a(tint).a(QuickShiftActivity.this);
                }
            }
        });

        //Font Spinner
        final FontStyleMap fontMap = new FontStyleMap(this);
        if (fontSpinner != null) {
            FontStyleSpinnerAdapter<String> spinnerAdapter =
                    new FontStyleSpinnerAdapter<>(this, fontMap.getLabels());
            fontSpinner.setAdapter(spinnerAdapter);
            // The spinner starts at the index fontMap gives for the style's description.
            int itemIndex = fontMap.indexOfKey(shiftStyle.getDescription());
            fontSpinner.setSelection(itemIndex);
            fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        TextView textView = view.findViewById(R.id.dropdown_text);
                        // The label is mapped back to a font key, which is stored as the style
                        // description. If anything here throws, the trace is printed and the
                        // analytics event "new_shift_font_select_exception" is logged, and the
                        // description keeps its previous value.
                        String itemKey = fontMap.keyForLabel(textView.getText().toString());
                        android.arch.lifecycle.d.a(textView, itemKey);
                        shiftStyle.setDescription(itemKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Analytics.getInstance(getBaseContext()).logEvent("new_shift_font_select_exception");
                    }
                }

                public final void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }

        // When a tile reset is pending and more than one tile is selected, the multi section is
        // hidden.
        if (AppState.pendingTileReset) {
            if (CalendarTile.getSelectedTiles().size() > 1) {
                LinearLayout linearLayout = (LinearLayout)
                        findViewById(R.id.shift_multi_section);
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The back key is consumed here: the keyboard is hidden and createAdManager decides
        // whether to prompt or close. Returning true stops super.onKeyDown from handling it again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboard();
            createAdManager();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public final void a(int color) {
        try {
            String itemKey = String.format("#%06X", 16777215 & color);
            switch (target) {
                case 1:
                    shift.setKind(itemKey);
                    ViewUtils.setSwatchColor(colorSwatch, itemKey);
                    break;
                case 0:
                    shiftStyle.setIcon(itemKey);
                    colorSpinner.setSelection(colorSpinner.getAdapter().getCount() - 1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.show(this, getString(R.string.color_options_error));
        }
    }

    private void hideKeyboard() {
        // The soft keyboard is hidden using the window token of the clock picker container. If
        // that view is not in the layout, nothing happens.
        LinearLayout linearLayout = (LinearLayout)
                findViewById(R.id.clock_picker_container);
        if (linearLayout != null) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(linearLayout.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_quick_shift, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Saving needs non-empty text in the title, start, end, duration, repeat and breakStart
        // fields. If any is empty a toast is shown and the screen stays open.
        if (itemId == R.id.quick_shift_save) {
            hideKeyboard();
            boolean validShift = this.titleField.getText().length() > 0 && this.startTimeField.getText().length() > 0 &&
                    this.endTimeField.getText().length() > 0 && this.durationField.getText().length() > 0 && this.repeatField.getText().length() > 0 && this.breakStartField.getText().length() > 0;
            if (validShift) {
                // Rebuilt so that the hours and minutes follow the edited start and end.
                shift.setSpan(new TimeSpan(shift.getSpan().getStart(), shift.getSpan().getEnd()));
                // ScheduleChecks.meetsMinimum decides whether the rebuilt span and the offset
                // value are acceptable. A failure shows the shift_times_invalid toast and nothing
                // is stored.
                if (ScheduleChecks.meetsMinimum(shift.getSpan(), shift.getOffsetValue())) {
                    shift.setTitle(this.titleField.getText().toString());
                    // The title is known to be non-empty here, so substring(0, 1) cannot throw;
                    // its first letter becomes the initial.
                    shift.setInitial(this.titleField.getText().toString().substring(0, 1));
                    AppState.dataChanged = true;
                    Hashtable<String, AlarmSlot> shiftMap = AppState.database.getShifts();
                    // New random UUIDs are drawn until none matches a stored shift, so the insert
                    // never reuses an existing key.
                    while (shiftMap.get(shift.getUuid()) != null) {
                        shift.setUuid(UUID.randomUUID().toString());
                    }
                    AppState.database.insertShift(shift);
                    // The style row takes the shift's UUID and color as its sort label, so it
                    // matches the shift it decorates.
                    shiftStyle.setUuid(shift.getUuid());
                    shiftStyle.setSortLabel(shift.getKind());
                    AppState.database.insertDecor(shiftStyle);
                    AppState.database.insertDecor(shiftStyle);
                    // Both in-memory registries are reloaded from the database after the inserts,
                    // so they include the new shift and style.
                    AlarmSlot.setRegistry(AppState.database.getShifts());
                    Category.setCategoriesByName(AppState.database.loadDecors());
                    if (selectedGroup != null) {
                        String mode = AppState.calendarInput.getValue();
                        // In the open-tile input mode the selected tile is added to the selected
                        // tile list before that list is passed to SyncItemsTask.
                        if (mode.equals(getResources().getString(R.string.group_mode_open_tile))) {
                            CalendarTile.getSelectedTiles().add(selectedGroup);
                        }
                        new SyncItemsTask(this, shift,
                                new CompletionListener() {
                                    @Override
                                    public void onComplete() {
                                        // On completion the calendar screen is refreshed, but only
                                        // if CalendarActivity.getInstance() still returns one.
                                        CalendarActivity activity = CalendarActivity.getInstance();
                                        if (activity != null) {
                                            activity.refresh();
                                        }
                                    }
                                }).execute(new Vector[]{CalendarTile.getSelectedTiles()});
                    } else if (AppState.selectedDateKey != null) {
                        // Refresh on completion
                        new DefaultEntryTask(this, shift,
                                new RefreshListener() {
                                    @Override
                                    public void onComplete() {
                                        CalendarActivity activity = CalendarActivity.getInstance();
                                        if (activity != null) {
                                            activity.refresh();
                                        }
                                    }
                                }).execute();
                    }
                    // loadAd calls finish(), which only schedules the close. The rule and alarm
                    // handling below still runs in this call.
                    loadAd();
                    TimeValue timeValue = shift.getRule();
                    String timeValueText = null;
                    String timeValueDisplay = null;
                    if (timeValue != null) {
                        timeValueText = timeValue.getOffsetText();
                        timeValueDisplay = timeValue.getClockText();
                    }
                    // What happens after saving depends on the repeat rule. A rule whose offset
                    // text equals a given resource string removes the rule and the shift's alarm
                    // rows. An empty offset text, or a clock text longer than 5 characters
                    // containing exactly two digits, replaces the alarm rows with a time link
                    // that carries the shift's count and reschedules alarms.
                    if (timeValueText != null) {
                        if (timeValueText.equals(getResources().getString(R.string.alarm_none))) {
                            shift.setRule(null);
                            if (TimeValue.getInstances() != null) {
                                TimeValue.getInstances().remove(shift.getUuid());
                            }
                            AppState.database.deleteAlarmData(shift);
                            android.arch.lifecycle.d.a((Context) this);
                        } else if (timeValueText.equals("") || timeValueDisplay.length() > 5 &&
                                timeValueDisplay.replaceAll("[^0-9]", "").length() == 2) {
                            AppState.database.deleteAlarmData(shift);
                            // Before the rule is stored with the alarm data, its time display is
                            // replaced by the shift's count as text; a count of 1 gives "1".
                            timeValue.setTimeDisplay(String.valueOf(shift.getCount()));
                            AppState.database.insertAlarmData(timeValue, shift);
                            android.arch.lifecycle.d.a((Context) this);
                            AlarmRescheduler.rescheduleAll(this);
                        }
                        // The static TimeValue map, keyed by shift UUID, is kept in line with the
                        // rule: it is set when the rule survives and removed when the rule was
                        // cleared above.
                        if (shift.getRule() != null) {
                            TimeValue.getInstances().put(shift.getUuid(), shift.getRule());
                        } else {
                            TimeValue.getInstances().remove(shift.getUuid());
                        }
                    } else {
                        // No rule at all: the rule is cleared, any map entry is removed and the
                        // alarm rows for the shift are deleted.
                        shift.setRule(null);
                        TimeValue.getInstances().remove(shift.getUuid());
                        AppState.database.deleteAlarmData(shift);
                        android.arch.lifecycle.d.a((Context) this);
                    }
                } else {
                    Toaster.show(getBaseContext(), getResources().getString(R.string.shift_times_invalid));
                }
            } else {
                Toaster.show(getBaseContext(), getResources().getString(R.string.shift_fields_required));
            }
            // Runs after every save attempt, whether it passed or failed, and the menu event is
            // always reported as handled.
            ShiftStatusNotifier.updateStatusNotification(getApplicationContext(), true);
            return true;
        } else if (itemId == android.R.id.home) {
            // The up button takes the same exit path as the back key.
            hideKeyboard();
            createAdManager();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        createAdManager();
        // super.onBackPressed runs even when createAdManager has already called finish.
        super.onBackPressed();
    }

    private void createAdManager() {
        // If no shift was saved and the title is longer than two characters, a message dialog is
        // shown and the screen stays open. A shorter title, or an earlier save, refreshes the
        // tiles and closes at once.
        if (!AppState.shiftSaved) {
            boolean isValidShift = this.titleField.getText().length() > 2;
            if (isValidShift) {
                String message = getResources().getString(R.string.quick_shift_label);
                MessageDialog.showMessage(this, message);
            } else {
                applyTheme();
                loadAd();
            }
        } else {
            applyTheme();
            loadAd();
        }
    }

    private void loadAd() {
        // Updates the status notification, then closes the screen; every exit path that closes
        // goes through here.
        ShiftStatusNotifier.updateStatusNotification(getApplicationContext(), true);
        finish();
    }

    private void applyTheme() {
        // The selected tile is always refreshed. The other selected tiles are refreshed only while
        // a tile reset is pending, and that flag is then cleared. The selected tile list is
        // emptied in every case.
        if (selectedGroup != null) {
            selectedGroup.refreshContent();
        }

        if (AppState.pendingTileReset) {
            Iterator itr = CalendarTile.getSelectedTiles().iterator();
            while (itr.hasNext()) {
                CalendarTile tile = (CalendarTile) itr.next();
                tile.refreshContent();
            }
            AppState.pendingTileReset = false;
        }
        CalendarTile.getSelectedTiles().clear();
    }
}
