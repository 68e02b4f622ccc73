/*
 * Runs a form that builds a new event or edits an existing one, held in an EventDraft whose
 * getEvent() is an AlarmSlot, together with a Category (colorTheme) that carries the event's
 * category colour and font style. onCreate loads the draft, fills the fields, and wires each field
 * to a dialog. Each dialog's callback writes straight into the draft and into the field's text, so
 * the draft is the single source the save step reads. AppState.dialogMode picks between the
 * built-in dialogs and the clock or colour pickers, and the catalog's "TIME" item picks 12-hour
 * display text or sort-key text. Saving from the menu checks the title, inserts or updates the
 * event and its decor through AppState.database, reloads the static registries, refreshes widgets
 * and alarms, and then reconciles the stored reminder. finishEditing clears the shared AppState
 * flags that other screens read.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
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

import com.jaredrummler.android.colorpicker.g;
import com.drasalor.sked.R;
import com.drasalor.sked.action.ModeScheduler;
import com.drasalor.sked.adapters.ColoredSpinnerAdapter;
import com.drasalor.sked.adapters.FontStyleSpinnerAdapter;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.colors.ArrayLookup;
import com.drasalor.sked.dialog.ColorPickedListener;
import com.drasalor.sked.dialog.ColorPickerDialog;
import com.drasalor.sked.dialog.ColorSelectedListener;
import com.drasalor.sked.dialog.CountryCodeDialog;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.NameInputDialog;
import com.drasalor.sked.dialog.NameInputListener;
import com.drasalor.sked.dialog.RingtoneDialog;
import com.drasalor.sked.dialog.SelectionListener5;
import com.drasalor.sked.dialog.ShiftColorDialog;
import com.drasalor.sked.dialog.TextInputDialog2;
import com.drasalor.sked.dialog.TextInputListener2;
import com.drasalor.sked.dialog.TimePickerCallback;
import com.drasalor.sked.dialog.TimePickerDialog;
import com.drasalor.sked.dialog.TimeValue;
import com.drasalor.sked.fontstyle.FontStyleMap;
import com.drasalor.sked.formatting.ViewUtils;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.notification.ShiftStatusNotifier;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.util.Toaster;
import com.drasalor.sked.views.ADamClockTimePickerThatWorks;
import com.drasalor.sked.views.TimeSetListener;
import com.drasalor.sked.widget.WidgetUpdater;

import java.util.Hashtable;
import java.util.UUID;

/**
 * Screen for creating a new event or editing the one in AppState.selectedEvent. It also implements
 * the colour picker's callback interface g, whose a(int) delivers a picked colour. Most state
 * lives in AppState statics, so the order in which flags are cleared matters to other screens.
 */
public class EventCreateNewActivity extends RootActivity implements g {

    EditText titleField;
    EditText shortTitleField;
    EditText notesField;
    EditText startTimeField;
    EditText endTimeField;
    EditText reminderField;
    EditText ringtoneField;
    View colorPreview;
    TextView colorLabel;
    /**
     * Set true in onCreate, and set false once a palette row other than the last is picked in the
     * colour spinner.
     */
    boolean spinnerReady;
    AppCompatSpinner colorSpinner;
    /**
     * Style record for this event: its icon holds the category colour hex and its description
     * holds the font style key. On save its uuid is set to the event's uuid and it is stored as
     * decor.
     */
    Category colorTheme;
    private AppCompatSpinner fontSpinner;
    /**
     * Maps the palette labels shown in the colour spinner to hex values. The spinner's last row
     * stands for a custom colour chosen through a picker.
     */
    ArrayLookup colorPalette;
    /**
     * Tells a(int) where a picked colour goes: 0 means the category colour, 1 means the event's
     * kind colour. It is set just before the picker opens.
     */
    int colorTarget;
    /**
     * In edit mode this is the same object as AppState.selectedEvent. Otherwise it is a new draft
     * that is also published there.
     */
    EventDraft eventHolder;
    /**
     * Snapshots taken when the form loads. createAdManager compares the title and notes with them,
     * and the save step compares originalStartTime with the new start text.
     */
    String originalTitle;
    String originalNotes;
    /**
     * Holds display text or sort-key text to match the TIME setting at load time. A comparison
     * only holds when both sides use the same form.
     */
    String originalStartTime;
    /**
     * Refers to this activity. Anonymous listeners use it as a Context where `this` would mean the
     * listener itself.
     */
    Activity hostActivity5;

    // Asks before leaving an unsaved new event, otherwise closes the screen.
    private void applyTheme(){
        String message;
        // The check needs a title of at least 3 characters. For a new event titled "Gym", a
        // message dialog is shown and the screen stays open; for "Go", or in edit mode, the screen
        // closes at once.
        if (!AppState.editMode) {
            if (titleField.getText().length() > 2) {
                message = getResources().getString (R.string.new_event);
                MessageDialog.showMessage(EventCreateNewActivity.this, message);
            } else {
                finishEditing();
            }
        } else{
            finishEditing();
        }
    }

    private void finishEditing() {
        // These three flags are reset before finish(), so the next time this screen opens, and any
        // screen that reads them, starts from the neutral state.
        AppState.standaloneEvent = false;
        AppState.editMode = false;
        AppState.insertPending = false;
        // The list refresh runs only when a callback is registered, and it runs before the
        // activity finishes.
        if (AppState.eventListCallback != null) {
            AppState.eventListCallback.refresh();
        }
        finish();
    }

    // Requests a sync when the title or the notes were changed.
    private void createAdManager(){

        try {

            // Null snapshots become "" so that equals() can run. A null title or note on the event
            // then compares unequal, which triggers a sync.
            if (originalTitle == null){
                originalTitle = "";
            }

            if (originalNotes == null){
                originalNotes = "";
            }

            if (!originalTitle.equals(eventHolder.getEvent().getTitle()) || !originalNotes.equals(eventHolder.getEvent().getNote())) {
                SyncHelper.autoSync(getApplicationContext());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void hideKeyboard(){

        LinearLayout layout = findViewById(R.id.new_event_content);

        // The keyboard is hidden using the content layout's window token. If that layout is not
        // found, nothing happens.
        if (layout != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(layout.getWindowToken(), 0);
        }

    }

    // Receives the colour chosen in the advanced colour picker.
    @Override
    public final void a(int color) {
        try {
            // The mask 16777215 is 0xFFFFFF, which drops the alpha byte, and %06X pads to six hex
            // digits. For example, 0xFF2196F3 becomes "#2196F3" and 0xFF0000FF becomes "#0000FF".
            String hex = String.format("#%06X", 16777215 & color);
            // Any colorTarget value other than 0 or 1 leaves the colour unused.
            switch (colorTarget) {
                case 0:
                    colorTheme.setIcon(hex);
                    // Moving the spinner to its last row marks the colour as custom. That row's
                    // listener leaves colorTheme's icon untouched, so the picked hex is kept.
                    colorSpinner.setSelection(colorSpinner.getAdapter().getCount() - 1);
                    break;
                case 1:
                    eventHolder.getEvent().setKind(hex);
                    ViewUtils.applyColor(colorPreview, hex);
            }
        } catch (Exception e) {
            // A failure, such as a hex that applyColor cannot use, shows the failed_to_update
            // toast instead of crashing.
            e.printStackTrace();
            Toaster.showShort(EventCreateNewActivity.this, getString(R.string.failed_to_update));
        }

    }

    @Override
    public void onBackPressed() {
        // Runs the same leave check as the toolbar's home button and onKeyDown's back handling,
        // then lets the default back handling run.
        hideKeyboard();
        applyTheme();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        hostActivity5 = EventCreateNewActivity.this;
        // screenName is assigned before super.onCreate, so it is already set while the
        // superclass's creation step runs.
        screenName = "event_create";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_event);
        Toolbar toolbar = findViewById(R.id.toolbar3);

        // A standalone event gets the new_event title, and an edit of a selected event gets
        // two_letter_edit. In any other case the layout's toolbar title is kept.
        if (AppState.standaloneEvent) {

            toolbar.setTitle(getResources().getString(R.string.new_event));

        }
        else {
            if (AppState.editMode && AppState.selectedEvent != null) {
                if (toolbar != null) {

                    toolbar.setTitle(getResources().getString(R.string.two_letter_edit));

                }
            }
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) { actionBar.setDisplayHomeAsUpEnabled(true); }

        LinearLayout layout5 = findViewById(R.id.new_event_pane);

        String currentTheme = this.theme;

        // theme comes from the superclass. "dark" uses the night colour; any other value parses
        // AppState.backgroundColor with Color.parseColor, which throws IllegalArgumentException on
        // text it cannot parse. Nothing here catches that.
        switch (currentTheme) {
            case "dark":
                if (layout5 != null) {
                    int bgColor2 = getResources().getColor(R.color.color_primary_night);
                    layout5.setBackgroundColor(bgColor2);
                }
                break;
            default:
                if (layout5 != null) {
                    String bgColor = AppState.backgroundColor.getValue();
                    int backgroundColor = Color.parseColor(bgColor);
                    layout5.setBackgroundColor(backgroundColor);
                }
                break;
        }

        if (toolbar != null) { toolbar.inflateMenu(R.menu.menu_create); }

        if (getSupportActionBar() != null) { getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back_white); }

        spinnerReady = true;
        colorPalette = new ArrayLookup(this);
        fontSpinner = findViewById(R.id.fontSpinner);
        colorSpinner = findViewById(R.id.colorSpinner);
        colorPreview = findViewById(R.id.color_preview);
        titleField = findViewById(R.id.event_title);
        shortTitleField = findViewById(R.id.short_title);
        notesField = findViewById(R.id.event_description);
        startTimeField = findViewById(R.id.event_start_time);
        endTimeField = findViewById(R.id.event_end_time);
        reminderField = findViewById(R.id.event_reminder);
        ringtoneField = findViewById(R.id.event_ringtone);
        AppCompatCheckBox permanentEvent = findViewById(R.id.permanent_event);

        permanentEvent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {

                // Checking the box marks the event permanent. The time fields show "-", the
                // reminder field shows none, and the time, reminder and ringtone fields stop
                // taking input.
                if (isChecked) {

                    startTimeField.setText("-");
                    endTimeField.setText("-");
                    reminderField.setText(getResources().getString(R.string.none));
                    startTimeField.setEnabled(false);
                    endTimeField.setEnabled(false);
                    reminderField.setEnabled(false);
                    ringtoneField.setEnabled(false);
                    eventHolder.getEvent().setTag(getResources().getString(R.string.permanent));
                }
                else{
                    // Unchecking restores input, tags the event temporary, takes new snapshots and
                    // shows the span's real start and end again, replacing the "-" placeholders.
                    startTimeField.setEnabled(true);
                    endTimeField.setEnabled(true);
                    reminderField.setEnabled(true);
                    ringtoneField.setEnabled(true);
                    eventHolder.getEvent().setTag(getResources().getString(R.string.temporary));
                    originalTitle = eventHolder.getEvent().getTitle();
                    originalTitle = eventHolder.getEvent().getTitle();
                    originalNotes = eventHolder.getEvent().getNote();

                    // With the 12-hour setting the fields show getDisplayTime(); otherwise they
                    // show getSortKey(). originalStartTime follows the same form.
                    if (AppState.itemCatalog.getItemsByName().get("TIME").getValue().equals(getResources().getString(R.string.twelve_hour_12))) {

                        originalStartTime = eventHolder.getEvent().getSpan().getStart().getDisplayTime();
                        startTimeField.setText(eventHolder.getEvent().getSpan().getStart().getDisplayTime());
                        endTimeField.setText(eventHolder.getEvent().getSpan().getEnd().getDisplayTime());

                    }
                    else {

                        originalStartTime = eventHolder.getEvent().getSpan().getStart().getSortKey();
                        startTimeField.setText(eventHolder.getEvent().getSpan().getStart().getSortKey());
                        endTimeField.setText(eventHolder.getEvent().getSpan().getEnd().getSortKey());

                    }

                }

            }
        });

        titleField.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                // The dialog opens with the draft's current title, and the callback updates both
                // the visible field and the draft.
                new NameInputDialog(EventCreateNewActivity.this, eventHolder.getEvent().getTitle(), new NameInputListener() {
                    public void onNameEntered(String newName) {

                        titleField.setText(newName);
                        eventHolder.getEvent().setTitle(newName);

                        // The short title and the initial are derived from the new name. "Morning"
                        // gives initial "M" and short title "Mor". "Go" gives "G" and "Go". An
                        // empty name leaves the initial as it was and sets the short title to "".
                        if (newName.length() > 2) {
                            eventHolder.getEvent().setInitial(newName.substring(0, 1));
                            shortTitleField.setText(newName.substring(0, 3));
                            eventHolder.getEvent().setEndSuffix(newName.substring(0, 3));
                        } else {

                            if (newName.length() > 0) {
                                eventHolder.getEvent().setInitial(newName.substring(0, 1));
                            } else {
                                eventHolder.getEvent().setEndSuffix(newName);
                            }

                            shortTitleField.setText(newName);
                            eventHolder.getEvent().setEndSuffix(newName);
                        }
                    }
                });
            }

        });


        notesField.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The notes dialog is seeded with the draft's note, and the entered text replaces
                // both the note and the field.
                new TextInputDialog2(EventCreateNewActivity.this, eventHolder.getEvent().getNote(), new TextInputListener2() {
                    public void onTextEntered(String text) {
                        eventHolder.getEvent().setNote(text);
                        notesField.setText(text);
                    }
                });
            }
        });

        colorPreview.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                // Dialogs "0" (Simple) selects the built-in dialogs. Any other value uses the advanced
                // colour picker, whose result comes back through a(int).
                if (AppState.dialogMode.getValue().equals("0")) {
                    // If building the dialog with its nested ColorPickerDialog throws, the catch
                    // builds it again with null in that slot. In both cases a chosen hex becomes
                    // the event's kind and repaints the preview.
                    try {

                        new ShiftColorDialog(eventHolder.getEvent().getKind(), EventCreateNewActivity.this, getResources().getStringArray(R.array.event_hex_color_array), new ColorPickerDialog(EventCreateNewActivity.this, eventHolder.getEvent().getKind(), new ColorSelectedListener() {
                            public final void onColorSelected(String colorString) {
                                eventHolder.getEvent().setKind(colorString);
                                ViewUtils.applyColor(colorPreview, colorString);
                            }
                        }), new ColorPickedListener() {

                            public final void onColorPicked(String color) {
                                eventHolder.getEvent().setKind(color);
                                ViewUtils.applyColor(colorPreview, color);
                            }
                        });

                    } catch (Exception e) {

                        new ShiftColorDialog(eventHolder.getEvent().getKind(), EventCreateNewActivity.this, getResources().getStringArray(R.array.event_hex_color_array), null, new ColorPickedListener() {

                            public final void onColorPicked(String color) {
                                eventHolder.getEvent().setKind(color);
                                ViewUtils.applyColor(colorPreview, color);
                            }
                        });

                    }

                } else {

                    // Set before the picker opens so that a(int) routes the result to the event
                    // colour instead of the category colour.
                    colorTarget = 1;

                    com.jaredrummler.android.colorpicker.e.a()
                            .a(Color.parseColor(eventHolder.getEvent().getKind()))
                            .a(EventCreateNewActivity.this);
                }
            }
        });



        startTimeField.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {

                // Simple mode uses TimePickerDialog, which returns a ready TimeOfDay. Other modes
                // open the clock picker, seeded with the current start's 24-hour hour and minute.
                if (AppState.dialogMode.getValue().equals("0")) {

                    TimePickerCallback callback = new TimePickerCallback() {
                        @Override
                        public void onTimeSelected(TimeOfDay timeOfDay) {

                            eventHolder.getEvent().getSpan().setStart(timeOfDay);

                            if (AppState.itemCatalog.getItemsByName().get("TIME").getValue().equals("12hour")) {

                                startTimeField.setText(timeOfDay.getDisplayTime());
                            }
                            else {

                                startTimeField.setText(timeOfDay.getSortKey());
                            }

                            // Any change of start time drops a set reminder: the field returns to
                            // none, the rule becomes null, and a toast reports it. Changing the
                            // end time does not do this.
                            if (!reminderField.getText().toString().equals(getResources().getString(R.string.none))) {

                                reminderField.setText(getResources().getString(R.string.none));
                                eventHolder.getEvent().setRule((TimeValue) null);
                                Toaster.showShort(hostActivity5, getResources().getString(R.string.time_settings_changed));

                            }

                        }
                    };

                    new TimePickerDialog(hostActivity5, eventHolder.getEvent().getSpan().getStart(), callback);

                } else {

                    int hourStart = eventHolder.getEvent().getSpan().getStart().getHour24();
                    int minuteStart = eventHolder.getEvent().getSpan().getStart().getMinute();

                    if (AppState.itemCatalog.getItemsByName().get("TIME").getValue().equals("12hour")) {

                        final ADamClockTimePickerThatWorks adamStart = new ADamClockTimePickerThatWorks(hostActivity5, theme, new TimeSetListener() {
                            @Override
                            public void onTimeSet(int hourOfDay, int minute) {

                                // The meridiem is taken from the 24-hour value before the hour is
                                // reduced. Hours 13 to 23 lose 12, hour 0 becomes "12", and 12
                                // stays "12" PM. For example, 0:05 gives "12","05","AM"; 12:30
                                // gives "12","30","PM"; 17:07 gives "5","07","PM".
                                String meridiem = hourOfDay > 11 ? "PM" : "AM";
                                String prefix = "";

                                if (hourOfDay > 12){

                                    hourOfDay = hourOfDay - 12;

                                }

                                String hour = ""+hourOfDay;

                                if (hour.equals("0")) {

                                    hour = "12";

                                }

                                // Minutes below 10 get a leading "0", so 7 becomes "07". The hour
                                // is not padded.
                                if (minute < 10){

                                    prefix = "0";

                                }

                                TimeOfDay start = new TimeOfDay(hour, prefix + minute, meridiem);
                                eventHolder.getEvent().getSpan().setStart(start);
                                startTimeField.setText(start.getDisplayTime());

                                if (!reminderField.getText().toString().equals(getResources().getString(R.string.none))) {

                                    reminderField.setText(getResources().getString(R.string.none));
                                    eventHolder.getEvent().setRule((TimeValue) null);
                                    Toaster.showShort(hostActivity5, getResources().getString(R.string.time_settings_changed));

                                }

                            }
                        }, hourStart, minuteStart, false);

                        adamStart.show();

                    } else {

                        final ADamClockTimePickerThatWorks adamStart = new ADamClockTimePickerThatWorks(hostActivity5, theme, new TimeSetListener() {
                            @Override
                            public void onTimeSet(int hourOfDay, int minute) {

                                // In 24-hour form the hour is kept as is, except that 0 becomes
                                // "00". For example, 7:05 gives "7","05","AM" and 0:00 gives
                                // "00","00","AM". The meridiem is still passed to TimeOfDay, and
                                // the field shows the sort key.
                                String meridiem = hourOfDay > 11 ? "PM" : "AM";
                                String prefix = "";
                                String hour = ""+hourOfDay;

                                if (hour.equals("0")) {

                                    hour = "00";

                                }

                                if (minute < 10){

                                    prefix = "0";

                                }

                                TimeOfDay start = new TimeOfDay(hour, prefix + minute, meridiem);
                                eventHolder.getEvent().getSpan().setStart(start);
                                startTimeField.setText(start.getSortKey());

                                if (!reminderField.getText().toString().equals(getResources().getString(R.string.none))) {

                                    reminderField.setText(getResources().getString(R.string.none));
                                    eventHolder.getEvent().setRule((TimeValue) null);
                                    Toaster.showShort(hostActivity5, getResources().getString(R.string.time_settings_changed));

                                }

                            }
                        }, hourStart, minuteStart, true);

                        adamStart.show();
                    }
                }
            }
        });

        // The end-time picker mirrors the start-time picker but writes the span's end and leaves
        // the reminder alone.
        endTimeField.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {

                if (AppState.dialogMode.getValue().equals("0")) {

                    TimePickerCallback callback = new TimePickerCallback() {
                        @Override
                        public void onTimeSelected(TimeOfDay timeOfDay) {

                            eventHolder.getEvent().getSpan().setEnd(timeOfDay);

                            if (AppState.itemCatalog.getItemsByName().get("TIME").getValue().equals("12hour")) {

                                endTimeField.setText(timeOfDay.getDisplayTime());
                            }
                            else {

                                endTimeField.setText(timeOfDay.getSortKey());
                            }

                        }
                    };

                    new TimePickerDialog(hostActivity5, eventHolder.getEvent().getSpan().getEnd(), callback);

                }
                else{

                    int hourEnd = eventHolder.getEvent().getSpan().getEnd().getHour24();
                    int minuteEnd = eventHolder.getEvent().getSpan().getEnd().getMinute();

                    if (AppState.itemCatalog.getItemsByName().get("TIME").getValue().equals("12hour")) {

                        final ADamClockTimePickerThatWorks adamStop = new ADamClockTimePickerThatWorks(hostActivity5, theme, new TimeSetListener() {
                            @Override
                            public void onTimeSet(int hourOfDay, int minute) {

                                // This uses the same 12-hour conversion as the start picker. For
                                // example, 23:45 gives "11","45","PM" and 0:10 gives
                                // "12","10","AM".
                                String meridiem = hourOfDay > 11 ? "PM" : "AM";

                                String prefix = "";

                                if (hourOfDay > 12){

                                    hourOfDay = hourOfDay - 12;

                                }

                                String hour = ""+hourOfDay;

                                if (hour.equals("0")) {

                                    hour = "12";

                                }

                                if (minute < 10){

                                    prefix = "0";

                                }

                                TimeOfDay end = new TimeOfDay(hour, prefix + minute, meridiem);
                                eventHolder.getEvent().getSpan().setEnd(end);
                                endTimeField.setText(end.getDisplayTime());

                            }
                        }, hourEnd, minuteEnd, false);

                        adamStop.show();
                    }
                    else{

                        final ADamClockTimePickerThatWorks adamStop = new ADamClockTimePickerThatWorks(hostActivity5, theme, new TimeSetListener() {
                            @Override
                            public void onTimeSet(int hourOfDay, int minute) {

                                // In 24-hour form only hour 0 is rewritten, to "00". For example,
                                // 18:03 gives "18","03","PM", shown as the sort key.
                                String meridiem = hourOfDay > 11 ? "PM" : "AM";

                                String prefix = "";
                                String hour = ""+hourOfDay;

                                if (hour.equals("0")) {

                                    hour = "00";

                                }

                                if (minute < 10){

                                    prefix = "0";

                                }

                                TimeOfDay end = new TimeOfDay(hour, prefix + minute, meridiem);
                                eventHolder.getEvent().getSpan().setEnd(end);
                                endTimeField.setText(end.getSortKey());

                            }
                        }, hourEnd, minuteEnd, true);

                        adamStop.show();
                    }
                }
            }
        });

        reminderField.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {

                // The dialog receives the whole event. Its callback passes a TimeValue or null,
                // and null shows none. The rule is stored on the event whatever the format.
                new CountryCodeDialog(EventCreateNewActivity.this, theme, eventHolder.getEvent(), new SelectionListener5() {

                    public void onSelected(TimeValue newValue) {

                        // A 12-hour setting shows getDisplayTime(); any other setting shows
                        // getTimeLabel().
                        if (AppState.itemCatalog.getItemsByName().get("TIME").getValue().equals("12hour")) {

                            if (newValue != null) {

                                reminderField.setText(newValue.getDisplayTime());

                            } else {

                                reminderField.setText(getResources().getString(R.string.none));

                            }
                        } else {

                            if (newValue != null) {

                                reminderField.setText(newValue.getTimeLabel());

                            } else {

                                reminderField.setText(getResources().getString(R.string.none));

                            }
                        }

                        eventHolder.getEvent().setRule(newValue);

                    }

                });
            }
        });

        ringtoneField.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {

                // The dialog is handed the ringtone field and the event itself, and nothing is
                // read back here afterwards.
                RingtoneDialog.showRingtoneDialog(EventCreateNewActivity.this, ringtoneField, eventHolder.getEvent());

            }

        });

        // The dark theme sets text to white_text_plus, tints the backgrounds of the title, short
        // title and notes fields with white_text_minus using SRC_IN, and sets hints to
        // white_text_basic. The light theme sets only text colours, so backgrounds and hints keep
        // the layout's values.
        if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals("dark")) {

            titleField.setTextColor(getResources().getColor(R.color.white_text_plus));
            shortTitleField.setTextColor(getResources().getColor(R.color.white_text_plus));
            notesField.setTextColor(getResources().getColor(R.color.white_text_plus));
            startTimeField.setTextColor(getResources().getColor(R.color.white_text_plus));
            endTimeField.setTextColor(getResources().getColor(R.color.white_text_plus));
            reminderField.setTextColor(getResources().getColor(R.color.white_text_plus));
            ringtoneField.setTextColor(getResources().getColor(R.color.white_text_plus));
            int color = getResources().getColor(R.color.white_text_minus);
            titleField.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            shortTitleField.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            notesField.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            color = getResources().getColor(R.color.white_text_basic);
            titleField.setHintTextColor(color);
            shortTitleField.setHintTextColor(color);
            notesField.setHintTextColor(color);
            startTimeField.setHintTextColor(color);
            endTimeField.setHintTextColor(color);
            reminderField.setHintTextColor(color);
            ringtoneField.setHintTextColor(color);

        } else {

            titleField.setTextColor(getResources().getColor(R.color.dark_text_plus));
            shortTitleField.setTextColor(getResources().getColor(R.color.dark_text_plus));
            notesField.setTextColor(getResources().getColor(R.color.dark_text_plus));
            startTimeField.setTextColor(getResources().getColor(R.color.dark_text_plus));
            endTimeField.setTextColor(getResources().getColor(R.color.dark_text_plus));
            reminderField.setTextColor(getResources().getColor(R.color.dark_text_plus));
            ringtoneField.setTextColor(getResources().getColor(R.color.dark_text_plus));

        }

        // In edit mode the draft is the shared AppState.selectedEvent, so changes made here also
        // change that shared draft before anything is saved.
        if (AppState.editMode) {

            String textColor;

            eventHolder = AppState.selectedEvent;

            // The category is looked up by the event's uuid. When none exists, a neutral Category
            // with style "normal" is made: #FFFFFF text on #424242 for the dark theme, or #212121
            // text on #FFFFFF otherwise.
            colorTheme = Category.getCategoriesByName().get(eventHolder.getEvent().getUuid());

            if (colorTheme == null) {

                if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals("dark")) {

                    textColor = "#FFFFFF";
                    String bg = "#424242";
                    colorTheme = new Category("", "", "", "normal", textColor, bg);

                } else {

                    textColor = "#212121";
                    String bg = "#FFFFFF";
                    colorTheme = new Category("", "", "", "normal", textColor, bg);

                }
            }

            titleField.setText(eventHolder.getEvent().getTitle());

            // The short title is derived again from the title instead of being read from storage,
            // so any stored end suffix is replaced. "Morning" gives "Mor", and "Go" stays "Go".
            if (eventHolder.getEvent().getTitle().length() > 2){

                eventHolder.getEvent().setEndSuffix(eventHolder.getEvent().getTitle().substring(0,3));
            }
            else {
                eventHolder.getEvent().setEndSuffix(eventHolder.getEvent().getTitle());
            }

            shortTitleField.setText(eventHolder.getEvent().getEndSuffix());

            notesField.setText(eventHolder.getEvent().getNote());

            ViewUtils.applyColor(colorPreview, eventHolder.getEvent().getKind());

            // Snapshots are taken after the fields are filled. Later edits in the dialogs change
            // the draft but not these values.
            originalTitle = eventHolder.getEvent().getTitle();

            originalNotes = eventHolder.getEvent().getNote();

            if (AppState.itemCatalog.getItemsByName().get("TIME").getValue().equals(getResources().getString(R.string.twelve_hour_12))) {

                originalStartTime = eventHolder.getEvent().getSpan().getStart().getDisplayTime();
                startTimeField.setText(eventHolder.getEvent().getSpan().getStart().getDisplayTime());
                endTimeField.setText(eventHolder.getEvent().getSpan().getEnd().getDisplayTime());

            }
            else {

                originalStartTime = eventHolder.getEvent().getSpan().getStart().getSortKey();
                startTimeField.setText(eventHolder.getEvent().getSpan().getStart().getSortKey());
                endTimeField.setText(eventHolder.getEvent().getSpan().getEnd().getSortKey());

            }

            Ringtone ringtone = null;

            // With no reminder, the event's ringtone code is parsed as a URI and looked up. A
            // found ringtone whose code is "default", or whose name equals ringtone_none, shows
            // ringtone_none; any other found ringtone shows its system title.
            if (eventHolder.getEvent().getRule() == null){

                if (eventHolder.getEvent().getRingtone() != null) {

                    ringtone = RingtoneManager.getRingtone(EventCreateNewActivity.this, Uri.parse(eventHolder.getEvent().getRingtone().getCode()));
                }

                if (ringtone != null) {
                    if (eventHolder.getEvent().getRingtone().getCode().equals("default") || eventHolder.getEvent().getRingtone().getName().equals(getResources().getString(R.string.ringtone_none))) {

                        ringtoneField.setText(getResources().getString(R.string.ringtone_none));

                    } else {
                        ringtoneField.setText(ringtone.getTitle(EventCreateNewActivity.this));
                    }
                } else {

                    // If no ringtone was found, the app-wide RINGTONE setting is used: its tag is
                    // shown unless its value is "default", in which case ringtone_none is shown.
                    if (!AppState.itemCatalog.getItemsByName().get("RINGTONE").getValue().equals("default")) {

                        ringtoneField.setText(AppState.itemCatalog.getItemsByName().get("RINGTONE").getTag());
                    } else {
                        ringtoneField.setText(getResources().getString(R.string.ringtone_none));
                    }
                }


                reminderField.setText(getResources().getString(R.string.none));
            }
            else {

                // With a reminder, the reminder text follows the TIME setting. The ringtone title
                // is shown only for a found ringtone that is neither "default" nor named
                // ringtone_none; everything else shows ringtone_none, without falling back to the
                // app-wide setting.
                if (AppState.itemCatalog.getItemsByName().get("TIME").getValue().equals(getResources().getString(R.string.twelve_hour_12))) {

                    reminderField.setText(eventHolder.getEvent().getRule().getDisplayTime());

                } else {

                    reminderField.setText(eventHolder.getEvent().getRule().getTimeLabel());

                }

                if (eventHolder.getEvent().getRingtone() != null) {

                    ringtone = RingtoneManager.getRingtone(EventCreateNewActivity.this, Uri.parse(eventHolder.getEvent().getRingtone().getCode()));
                }

                if (ringtone != null && !eventHolder.getEvent().getRingtone().getCode().equals("default") && !eventHolder.getEvent().getRingtone().getName().equals(getResources().getString(R.string.ringtone_none))) {

                    ringtoneField.setText(ringtone.getTitle(EventCreateNewActivity.this));

                } else {

                    ringtoneField.setText(getResources().getString(R.string.ringtone_none));

                }

                // The count is parsed from the rule's time display text, so "3" gives 3. Null or
                // the literal "null" gives 1. Non-numeric text makes Integer.valueOf throw
                // NumberFormatException, which is not caught here.
                if (eventHolder.getEvent().getRule().getTimeDisplay() != null && !eventHolder.getEvent().getRule().getTimeDisplay().equals("null")) {

                    eventHolder.getEvent().setCount(Integer.valueOf(eventHolder.getEvent().getRule().getTimeDisplay()));
                }
                else {

                    eventHolder.getEvent().setCount(1);
                }
            }
        }
        else {

            // A new draft is also published as AppState.selectedEvent, with empty text fields and
            // the default colour #FF8A65. withPadding(0) here is later changed to -1 on save.
            AppState.selectedEvent = eventHolder = new EventDraft();
            eventHolder.getEvent().setTitle("");
            eventHolder.getEvent().setEndSuffix("");
            eventHolder.getEvent().setInitial("");
            eventHolder.getEvent().setNote("");
            eventHolder.getEvent().withPadding(0);
            eventHolder.getEvent().setKind("#FF8A65");

            ViewUtils.applyColor(colorPreview, eventHolder.getEvent().getKind());

            // The start and end text come from the new draft's own span, and originalStartTime is
            // taken from it in the same form.
            if (AppState.itemCatalog.getItemsByName().get("TIME").getValue().equals(getResources().getString(R.string.twelve_hour_12))) {

                originalStartTime = eventHolder.getEvent().getSpan().getStart().getDisplayTime();
                startTimeField.setText(eventHolder.getEvent().getSpan().getStart().getDisplayTime());
                endTimeField.setText(eventHolder.getEvent().getSpan().getEnd().getDisplayTime());

            }
            else {

                originalStartTime = eventHolder.getEvent().getSpan().getStart().getSortKey();
                startTimeField.setText(eventHolder.getEvent().getSpan().getStart().getSortKey());
                endTimeField.setText(eventHolder.getEvent().getSpan().getEnd().getSortKey());

            }

            // A new event starts with no reminder, no ringtone and the same neutral category as
            // the edit-mode fallback, chosen by theme.
            reminderField.setText(getResources().getString(R.string.none));

            ringtoneField.setText(getResources().getString(R.string.ringtone_none));

            if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals("dark")) {

                String textColor = "#FFFFFF";
                String bg = "#424242";
                colorTheme = new Category("", "", "", "normal", textColor, bg);

            } else {

                String textColor = "#212121";
                String bg = "#FFFFFF";
                colorTheme = new Category("", "", "", "normal", textColor, bg);

            }
        }

        if (colorSpinner != null) {

            ColoredSpinnerAdapter<String> adapter = new ColoredSpinnerAdapter<>(EventCreateNewActivity.this, colorPalette.getKeys());
            colorSpinner.setAdapter(adapter);
            // The spinner opens at the palette position of the category's current colour.
            colorSpinner.setSelection(colorPalette.indexOf(colorTheme.getIcon()));

            colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {

                    try {
                        colorLabel = itemView.findViewById(R.id.dropdown_text);

                        // The last row is the custom-colour row. Its label is painted #0097A7 and
                        // colorTheme is left as it is, so a colour set through a picker survives
                        // the selection.
                        if (position == parent.getCount() - 1) {

                            colorLabel.setTextColor(Color.parseColor("#0097A7"));

                        } else {

                            spinnerReady = false;
                            // Any other row turns its label back into a hex through the palette
                            // and stores it as the category colour. The label is drawn in that
                            // colour, except that white uses fallback_text_color instead.
                            colorTheme.setIcon(colorPalette.translate(colorLabel.getText().toString()));

                            if (!colorTheme.getIcon().equals("#FFFFFF")) {

                                colorLabel.setTextColor(Color.parseColor(colorTheme.getIcon()));

                            } else {

                                colorLabel.setTextColor(Color.parseColor(getResources().getString(R.string.fallback_text_color)));

                            }
                        }
                    } catch (Exception e) {

                        // Failures, for example a null row view, are printed and logged to
                        // Analytics under event_create_color_select_exception. The selection still
                        // stands.
                        e.printStackTrace();
                        Analytics.getInstance(getBaseContext()).logEvent("event_create_color_select_exception");

                    }
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }

        ImageView colorButton = findViewById(R.id.color_edit_button);

        colorButton.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {

                // This works like the event colour button but edits the category colour and offers
                // category_hex_color_array. Each pick moves the spinner to its last, custom row so
                // the spinner listener keeps the new hex.
                if (AppState.dialogMode.getValue().equals("0")) {

                    new ShiftColorDialog(colorTheme.getIcon(), EventCreateNewActivity.this, getResources().getStringArray(R.array.category_hex_color_array), new ColorPickerDialog(EventCreateNewActivity.this, colorTheme.getIcon(), new ColorSelectedListener() {

                        public final void onColorSelected(String colorString) {

                            colorTheme.setIcon(colorString);
                            colorSpinner.setSelection(colorSpinner.getAdapter().getCount() - 1);

                        }
                    }), new ColorPickedListener() {

                        public final void onColorPicked(String color) {

                            colorTheme.setIcon(color);
                            colorSpinner.setSelection(colorSpinner.getAdapter().getCount() - 1);

                        }
                    });

                } else {

                    // Set before the picker opens so that a(int) writes into colorTheme and
                    // updates the spinner.
                    colorTarget = 0;

                    com.jaredrummler.android.colorpicker.e.a()
                            .a(Color.parseColor(colorTheme.getIcon()))
                            .a(EventCreateNewActivity.this);
                }
            }
        });

        final FontStyleMap fontStyleMap = new FontStyleMap(EventCreateNewActivity.this);

        if (fontSpinner != null) {

            FontStyleSpinnerAdapter<String> adapter = new FontStyleSpinnerAdapter<>(EventCreateNewActivity.this, fontStyleMap.getLabels());
            fontSpinner.setAdapter(adapter);
            // The font spinner opens at the style key stored in the category's description.
            fontSpinner.setSelection(fontStyleMap.indexOfKey(colorTheme.getDescription()));

            fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {

                    try {

                        final TextView fontLabel = itemView.findViewById(R.id.dropdown_text);

                        // The row's label is turned back into a style key, which becomes the
                        // category's description. That is what the save step stores as decor.
                        String newStyle = fontStyleMap.keyForLabel(fontLabel.getText().toString());
                        android.arch.lifecycle.d.a(fontLabel, newStyle);

                        colorTheme.setDescription(newStyle);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures are printed and logged to Analytics under
                        // event_create_font_select_exception.
                        Analytics.getInstance(getBaseContext()).logEvent("event_create_font_select_exception");
                    }
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_create, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed here. The method returns true after the leave check, so the
        // default handling does not run for this key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            hideKeyboard();
            applyTheme();
            return true;
        }
        else {

            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar's up arrow runs the same leave check as the back key.
            case android.R.id.home:

                hideKeyboard();
                applyTheme();
                return true;

            case R.id.save_new_event:

                hideKeyboard();

                // Saving requires a title of at least 3 characters; a shorter one shows
                // two_letter_warning and the screen stays open. The title and its first-character
                // initial are taken from the field again.
                if (titleField.getText().length() > 2) {

                    eventHolder.getEvent().setTitle(titleField.getText().toString());
                    eventHolder.getEvent().setInitial(titleField.getText().toString().substring(0, 1));

                    if (AppState.insertPending) {

                        // Padding -1 replaces the 0 set on a new draft. The uuid is drawn again
                        // until it matches no key in the current shifts table, so an insert cannot
                        // reuse an existing key.
                        eventHolder.getEvent().withPadding(-1);

                        Hashtable<String, AlarmSlot> slotMap = AppState.database.getShifts();

                        while (slotMap.get(eventHolder.getEvent().getUuid()) != null) {

                            eventHolder.getEvent().setUuid(UUID.randomUUID().toString());

                        }

                        // A standalone event gets the summary "EVENT"; one inserted for a pending
                        // day gets "ONE_TIME_EVENT".
                        if (AppState.standaloneEvent) {

                            eventHolder.getEvent().setSummary("EVENT");
                        }
                        else {

                            eventHolder.getEvent().setSummary("ONE_TIME_EVENT");
                        }

                        AppState.database.insertShift(eventHolder.getEvent());
                        // The stored copy is reloaded, so later steps use what the database
                        // actually holds; it keeps the form's reminder, which is stored below.
                        // The event list and cache are refreshed right after.
                        TimeValue formRule = eventHolder.getEvent().getRule();
                        eventHolder.setEvent(AppState.database.getShifts().get(eventHolder.getEvent().getUuid()));
                        eventHolder.getEvent().setRule(formRule);
                        AppState.eventList = AppState.database.getCalendars();
                        AppState.database.refreshCache();

                        if (!AppState.standaloneEvent) {

                            // The pending day is linked to the new event: its status becomes
                            // "NONE" and it takes the event's uuid before it is written back with
                            // updateNote.
                            AppState.pendingDay.setStatus("NONE");
                            AppState.pendingDay.setEventUuid(eventHolder.getEvent().getUuid());
                            AppState.database.updateNote(AppState.pendingDay);

                            createAdManager();
                        }

                        // These flags are cleared here, before the reminder block below reads
                        // insertPending and reminderUpdatePending.
                        AppState.eventsChanged = true;
                        AppState.insertPending = false;
                        AppState.reminderUpdatePending = false;
                        AppState.standaloneEvent = false;

                        String newStartTime;

                        // newStartTime uses the same TIME-dependent form as originalStartTime, so
                        // the two strings can be compared directly.
                        if (AppState.itemCatalog.getItemsByName().get("TIME").getValue().equals(getResources().getString(R.string.twelve_hour_12))) {

                            newStartTime = eventHolder.getEvent().getSpan().getStart().getDisplayTime();

                        } else {

                            newStartTime = eventHolder.getEvent().getSpan().getStart().getSortKey();

                        }

                        if (eventHolder.getEvent().getRule() != null) {

                            if (AppState.insertPending) {

                                TimeValue rule = eventHolder.getEvent().getRule();
                                // The stored reminder is rebuilt from the rule's offset and clock
                                // text and the event's start hour, minute and meridiem. A new one
                                // gets position -1, a fresh uuid and the event uuid as its label.
                                TimeValue instance = new TimeValue(rule.getOffsetText(), eventHolder.getEvent().getSpan().getStart().getHourText(), eventHolder.getEvent().getSpan().getStart().getMinuteText(), eventHolder.getEvent().getSpan().getStart().getMeridiem(), eventHolder.getEvent().getRule().getClockText());
                                instance.setPosition(-1);
                                instance.setUuid(UUID.randomUUID().toString());
                                instance.setLabel(eventHolder.getEvent().getUuid());
                                AppState.database.insertAlarmData(instance, eventHolder.getEvent());
                                TimeValue.getInstances().put(eventHolder.getEvent().getUuid(), instance);
                            } else {

                                // The update path runs only when a reminder update is pending and
                                // the start text changed. It keeps the rule's position, uuid and
                                // label, so the existing stored record is updated rather than
                                // duplicated.
                                if (AppState.reminderUpdatePending && !originalStartTime.equals(newStartTime)) {
                                    TimeValue rule = eventHolder.getEvent().getRule();
                                    TimeValue instance = new TimeValue(rule.getOffsetText(), eventHolder.getEvent().getSpan().getStart().getHourText(), eventHolder.getEvent().getSpan().getStart().getMinuteText(), eventHolder.getEvent().getSpan().getStart().getMeridiem(), eventHolder.getEvent().getRule().getClockText());
                                    instance.setPosition(rule.getPosition());
                                    instance.setUuid(rule.getUuid());
                                    instance.setLabel(rule.getLabel());
                                    AppState.database.updateAlarmData(instance);
                                    TimeValue.getInstances().put(eventHolder.getEvent().getUuid(), instance);
                                }
                            }
                        }

                    } else {

                        // Without a pending insert, edit mode updates the stored event, sets
                        // eventEdited and runs the sync check. A plain new event goes through the
                        // same uuid check, insert and reload as above, but without a summary or a
                        // pending day.
                        if (AppState.editMode) {

                            AppState.database.updateShift(eventHolder.getEvent());
                            AppState.eventEdited = true;
                            createAdManager();

                        }
                        else {

                            eventHolder.getEvent().withPadding(-1);

                            Hashtable<String, AlarmSlot> slotMap = AppState.database.getShifts();

                            while (slotMap.get(eventHolder.getEvent().getUuid()) != null) {

                                eventHolder.getEvent().setUuid(UUID.randomUUID().toString());

                            }

                            AppState.database.insertShift(eventHolder.getEvent());
                            TimeValue formRule = eventHolder.getEvent().getRule();
                            eventHolder.setEvent(AppState.database.getShifts().get(eventHolder.getEvent().getUuid()));
                            eventHolder.getEvent().setRule(formRule);
                            AppState.eventList = AppState.database.getCalendars();
                            AppState.database.refreshCache();

                        }
                    }

                    // The category is tied to the event by uuid, with the event's colour as its
                    // sort label. Its decor row is deleted and written again on every save, for
                    // new and edited events alike.
                    colorTheme.setUuid(eventHolder.getEvent().getUuid());
                    colorTheme.setSortLabel(eventHolder.getEvent().getKind());
                    AppState.database.deleteDecor(colorTheme);
                    AppState.database.insertDecor(colorTheme);

                    // The static registries are reloaded from the database before widgets, silent
                    // mode, status notifications and alarms are refreshed, so those steps see the
                    // event that was just saved.
                    AlarmSlot.setRegistry(AppState.database.getShifts());
                    Category.setCategoriesByName(AppState.database.loadDecors());

                    WidgetUpdater.updateAllWidgets(getApplicationContext());
                    ModeScheduler.applySilentAtWork(getBaseContext());
                    ShiftStatusNotifier.scheduleAlarms(getBaseContext());
                    AlarmRescheduler.rescheduleAll(getBaseContext());
                    android.arch.lifecycle.d.a(getBaseContext());
                    // The month reloads when it is back in front, so the days show the saved event.
                    AppState.dataChanged = true;
                    AppState.editMode = false;

                    // finish() does not end this method, so the reminder reconciliation below
                    // still runs, using hostActivity5 as its context.
                    finishEditing();
                    Context context = hostActivity5;
                    AlarmSlot slot = eventHolder.getEvent();

                    TimeValue rule = slot.getRule();
                    String description = null;
                    String timeLabel = null;

                    // A null rule leaves description null and takes the last branch, which removes
                    // the rule, its cached instance and its stored alarm data.
                    if (rule != null) {
                        description = rule.getOffsetText();
                        timeLabel = rule.getClockText();
                    }

                    if (description != null) {

                        // An offset text equal to the reminder string is treated as no reminder
                        // and gets the same removal.
                        if (description.equals(context.getResources().getString(R.string.reminder))) {

                            slot.setRule(null);
                            TimeValue.getInstances().remove(slot.getUuid());
                            AppState.database.deleteAlarmData(slot);
                            android.arch.lifecycle.d.a(context);

                        } else {

                            // The && binds before ||, so an empty description alone is enough and
                            // timeLabel is then not read. Otherwise the clock text must be longer
                            // than 5 characters and hold exactly two digits: "12 hours" has digits
                            // "12" and qualifies, while "7:30 PM" has three digits and does not.
                            if (description.equals("") || timeLabel.length() > 5 && timeLabel.replaceAll("[^0-9]", "").length() == 2) {

                                // The stored alarm is replaced: the old data is deleted, the
                                // rule's time display is set to the event's count as text, the
                                // rule is inserted again and alarms are rescheduled. Other
                                // descriptions leave the stored data as it is.
                                AppState.database.deleteAlarmData(slot);
                                rule.setTimeDisplay(String.valueOf(slot.getCount()));
                                AppState.database.insertAlarmData(rule, slot);
                                android.arch.lifecycle.d.a(context);
                                AlarmRescheduler.rescheduleAll(EventCreateNewActivity.this);

                            }
                        }

                        // The cached instance map is left matching the rule that remains on the
                        // event after the steps above.
                        if (slot.getRule() != null) {
                            TimeValue.getInstances().put(slot.getUuid(), slot.getRule());
                        } else {
                            TimeValue.getInstances().remove(slot.getUuid());
                        }
                    } else {

                        slot.setRule(null);
                        TimeValue.getInstances().remove(slot.getUuid());
                        AppState.database.deleteAlarmData(slot);
                        android.arch.lifecycle.d.a(context);

                    }
                }
                else{

                    Toaster.showShort(getBaseContext(), getResources().getString(R.string.two_letter_warning));

                }

                return true;
        }
        // Menu items other than home and save go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
