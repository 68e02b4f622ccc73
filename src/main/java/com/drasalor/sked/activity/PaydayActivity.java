/*
 * Creates, edits or erases one user's payday, held as a Lesson whose label is a frequency key such
 * as "WEEKLY" and whose note is a "#RRGGBB" color, stored under a date string and owned by a user
 * id. onCreate first settles the date from a handed-over date, a selected month tile, today or the
 * edited payday. It then builds the two maps between frequency keys and their localized labels,
 * loads or creates the payday in createAdManager, and fills a frequency spinner whose choices
 * depend on where the day falls in the month, plus a color spinner and a color-dialog button.
 * Listeners write choices straight into the payday, and nothing reaches the database until the
 * send or erase action. The back key, home, send and erase paths go through applyTheme, which
 * resets the shared AppState selection fields and finishes.
 */
package com.drasalor.sked.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.jaredrummler.android.colorpicker.g;
import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.adapters.ColoredSpinnerAdapter;
import com.drasalor.sked.adapters.ThemedDropDownAdapter2;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.colors.ArrayLookup;
import com.drasalor.sked.dialog.ColorPickedListener;
import com.drasalor.sked.dialog.ColorPickerDialog;
import com.drasalor.sked.dialog.ColorSelectedListener;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.ShiftColorDialog;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

import java.util.Calendar;
import java.util.Hashtable;

public class PaydayActivity extends RootActivity implements g {
    /**
     * Text view of the color dropdown row last reported as selected; the color listener recolors
     * it to match the chosen color.
     */
    TextView colorView;
    /**
     * The payday on screen: its label holds a frequency key and its note a hex color, and the
     * listeners change it in place. It is written to or removed from the database only in
     * onOptionsItemSelected.
     */
    Lesson payday;
    /**
     * Maps the color names shown in the color spinner to hex strings; its key order gives the
     * spinner positions.
     */
    ArrayLookup colorNames;
    boolean initializing;
    /**
     * Localized frequency label to frequency key, the inverse of frequencyLabels. The frequency
     * listener uses it to turn the label at a chosen position back into the key stored on the
     * payday.
     */
    Hashtable<String,String> labelToFrequency;
    private AppCompatSpinner colorSpinner;
    /**
     * Date the payday belongs to; its day of month decides which frequency choices the spinner
     * offers.
     */
    private CalendarDate paydayDate;
    /**
     * Owner of the payday: the signed-in user in create mode, the edited payday's tagline in edit
     * mode. It keys the catalog lookup in createAdManager and is passed to a new Lesson.
     */
    private String userId;
    private EditText typeField;
    /**
     * Label for the last-weekday choice, or empty when the day is not within the month's last
     * seven days; it is a key of labelToFrequency either way.
     */
    private String lastDayLabel;
    /**
     * Month tile selected when the screen opened in create mode with no handed-over date; null
     * otherwise.
     */
    private CalendarTile account;
    private EditText nameField;
    /**
     * Frequency key to localized label, used to show the payday's frequency in typeField.
     */
    private Hashtable<String, String> frequencyLabels;
    /**
     * Calendar.DAY_OF_WEEK of paydayDate, 1 for Sunday through 7 for Saturday, as the daysOfWeek
     * table and the weekend test assume.
     */
    private int dayOfWeek;

    /**
     * Leaves the screen. In create mode it un-highlights and redraws the tile the screen was
     * opened from, then empties the shared tile selection, flags the schedule as changed, clears
     * edit mode and finishes. editMode is read before it is cleared, so the tile is touched only
     * after a creation.
     */
    private void applyTheme() {
        if(!AppState.editMode && account != null) {
            account.resetHighlight(false);
            account.refresh();
        }
        // Emptied even when no tile was used, so no month tile stays selected after this screen.
        CalendarTile.getSelectedTiles().clear();
        // The list's date is handed over once; a later opening from the day dialog takes its day.
        AppState.selectedDate = null;
        AppState.scheduleChanged = true;
        AppState.editMode = false;
        android.arch.lifecycle.d.g(getApplicationContext());
        finish();
    }

    /**
     * Removes the payday from the database; used on save when the frequency is "NONE" and by the
     * erase action.
     */
    private void loadAd() {
        AppState.database.deletePayday(payday);
        AppState.database.deletePayday(payday);
    }

    /**
     * Loads the payday to show and puts its frequency label into typeField. It needs
     * frequencyLabels, labelToFrequency, typeField and paydayDate or account in place first, which
     * is why onCreate calls it only after building them.
     */
    private void createAdManager() {
        if(!AppState.editMode) {
            // Create mode looks for a payday already stored for this user on the tile's date, or
            // on paydayDate when no tile was selected. A missing user catalog or any other lookup
            // failure is caught and treated as no payday.
            try {
                payday = account != null ?
                        Lesson.getCatalogs().get(userId).get(account.getDate()) :
                        Lesson.getCatalogs().get(userId).get(paydayDate.getDateString());
            }
            catch(Exception e) {
                e.printStackTrace();
                payday = null;
            }
        }
        else {
            // Edit mode works on the shared object itself, so changes made on this screen are also
            // seen through AppState.selectedPayday.
            payday = AppState.selectedPayday;
        }

        // No stored payday: start a new one with frequency "NONE" (the key mapped from the
        // localized none label) and the default color "#212121".
        if(payday == null) {
            payday = account != null ?
                    new Lesson(account.getDate(), labelToFrequency.get(getResources().getString(R.string.occurs_none)), userId) :
                    new Lesson(paydayDate.getDateString(), labelToFrequency.get(getResources().getString(R.string.occurs_none)), userId);
            payday.setNote("#212121");
        }

        // A label that is null or not one of the nine known keys falls back to "NONE". The null
        // test comes first because Hashtable.get throws NullPointerException on a null key.
        if(payday.getLabel() == null || payday.getLabel() != null && frequencyLabels.get(payday.getLabel()) == null) {
            payday.setLabel(labelToFrequency.get(getResources().getString(R.string.occurs_none)));
        }

        typeField.setText(frequencyLabels.get(payday.getLabel()));
    }

    /**
     * Stores an int color as the note and moves the color spinner to its last entry. The mask
     * drops the alpha byte and %06X zero-pads to six hex digits, so 0xFF3366CC becomes "#3366CC"
     * and 0xFF0000FF becomes "#0000FF". The listener's last-position branch only tints the row
     * text, so this selection keeps the note written here. Any exception shows the picker error
     * toast instead.
     */
    @Override
    public final void a(int color) {
        try {
            String colorString = String.format("#%06X", (0xFFFFFF & color));
            payday.setNote(colorString);
            colorSpinner.setSelection(colorSpinner.getAdapter().getCount() - 1);
        }
        catch(Exception e) {
            e.printStackTrace();
            Toaster.showError(this,getString(R.string.picker_err));
        }
    }

    @Override
    public void onBackPressed() {
        // Same reset and finish as the other exit paths, then the default back handling.
        applyTheme();
        super.onBackPressed();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already has the screen name during its own
        // onCreate.
        screenName = "payday";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payday);

        Toolbar toolbar = findViewById(R.id.payday_toolbar);
        if (toolbar != null) {
            // The "THEME" setting picks a dark or light popup style for the toolbar menu; any
            // value other than "dark" gets the light one.
            switch(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()) {
                case "dark":
                    toolbar.setPopupTheme(R.style.AppTheme_PopupOverlay);
                    break;
                default:
                    toolbar.setPopupTheme(R.style.AppTheme_PopupOverlay_Light);
                    break;
            }
            toolbar.inflateMenu(R.menu.menu_send);
            toolbar.setTitle(getString(R.string.payday_title));
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        // Any exception from here to the end of setup, such as a missing "THEME" item or a null
        // selectedPayday in edit mode, lands in the catch at the bottom, which reports it and
        // closes the screen.
        try {
            userId = !AppState.editMode ? AppState.currentUser.getUuid() : AppState.selectedPayday.getTagline();

            // Calendar.DAY_OF_WEEK numbers, 1 for Sunday through 7 for Saturday, to the localized
            // weekday names used in lastDayLabel.
            Hashtable<Integer,String> daysOfWeek = new Hashtable<>();
            daysOfWeek.put(1,getResources().getString(R.string.Sunday));
            daysOfWeek.put(2,getResources().getString(R.string.Monday));
            daysOfWeek.put(3,getResources().getString(R.string.Tuesday));
            daysOfWeek.put(4,getResources().getString(R.string.Wednesday));
            daysOfWeek.put(5,getResources().getString(R.string.Thursday));
            daysOfWeek.put(6,getResources().getString(R.string.Friday));
            daysOfWeek.put(7,getResources().getString(R.string.Saturday));

            // Stays empty unless the day falls in the month's last week; the empty string still
            // goes into both frequency maps.
            lastDayLabel = "";

            if(!AppState.editMode && AppState.selectedDate == null && AppState.selectedDateKey == null) {
                try {
                    // A missing or unreadable selected tile leaves account null, and the code
                    // below falls back to paydayDate. The paydays list hands over its date in
                    // AppState.selectedDate, the day screen the day it shows in
                    // AppState.selectedDateKey; either wins over a tile still selected on the month.
                    account = CalendarTile.getTilesByDate().get(CalendarTile.getSelectedId());
                }
                catch(Exception e) {
                    e.printStackTrace();
                    account = null;
                }
            }

            // In create mode the date comes from the selected date first, then from the day
            // screen's day, then from the selected tile, then from today. In edit mode it comes
            // from the edited payday.
            paydayDate = !AppState.editMode ?
                    AppState.selectedDate != null ?
                            new CalendarDate(AppState.selectedDate) :
                            AppState.selectedDateKey != null ? new CalendarDate(AppState.selectedDateKey) :
                            account != null ? new CalendarDate(account.getDate()) : new CalendarDate(new MessageDialog().getToday()) :
                    new CalendarDate(AppState.selectedPayday.getKey());

            // temp gives the weekday of paydayDate's midnight; the month length used below comes
            // from the app's shared calendar instead.
            Calendar temp = Calendar.getInstance();
            temp.setTimeInMillis(paydayDate.getMidnightMillis());
            Calendar calendar = AppState.calendar.getCalendar();
            dayOfWeek = temp.get(Calendar.DAY_OF_WEEK);

            // Within the last week of the month the day is the last of its weekday.
            if(calendar.getActualMaximum(Calendar.DATE) - paydayDate.getDay() < 7) {
                lastDayLabel = getResources().getString(R.string.occurs_last) + " " + daysOfWeek.get(dayOfWeek).toLowerCase();
            }

            // Both maps hold the same nine pairs in opposite directions. A new frequency must go
            // into both, since the spinner maps a label to a key and typeField maps the key back
            // to a label.
            frequencyLabels = new Hashtable<>();
            Resources res = getResources();
            frequencyLabels.put("NONE", res.getString(R.string.occurs_none));
            frequencyLabels.put("ONCE", res.getString(R.string.occurs_once));
            frequencyLabels.put("OTHER", res.getString(R.string.occurs_other));
            frequencyLabels.put("WEEKLY", res.getString(R.string.occurs_weekly));
            frequencyLabels.put("BIWEEKLY", res.getString(R.string.occurs_biweekly));
            frequencyLabels.put("FOUR_WEEKLY", res.getString(R.string.occurs_four_weekly));
            frequencyLabels.put("MONTHLY", res.getString(R.string.occurs_monthly));
            frequencyLabels.put("LAST_X_DAY", lastDayLabel);
            frequencyLabels.put("LAST_WORK_DAY", getResources().getString(R.string.occurs_last_work));

            labelToFrequency = new Hashtable<>();
            labelToFrequency.put(res.getString(R.string.occurs_none), "NONE");
            labelToFrequency.put(res.getString(R.string.occurs_once), "ONCE");
            labelToFrequency.put(res.getString(R.string.occurs_other), "OTHER");
            labelToFrequency.put(res.getString(R.string.occurs_weekly), "WEEKLY");
            labelToFrequency.put(res.getString(R.string.occurs_biweekly), "BIWEEKLY");
            labelToFrequency.put(res.getString(R.string.occurs_four_weekly), "FOUR_WEEKLY");
            labelToFrequency.put(res.getString(R.string.occurs_monthly), "MONTHLY");
            labelToFrequency.put(lastDayLabel, "LAST_X_DAY");
            labelToFrequency.put(getResources().getString(R.string.occurs_last_work), "LAST_WORK_DAY");

            // Set up background.
            RelativeLayout mainLayout = findViewById(R.id.sked_activity_layout);
            if(mainLayout != null) {
                // theme comes from the base class: "dark" uses charcoal, and any other value uses
                // the saved background color string.
                switch(theme) {
                    case "dark":
                        mainLayout.setBackgroundColor(getResources().getColor(R.color.charcoal));
                        break;
                    default:
                        mainLayout.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
                        break;
                }
            }

            initializing = true;
            colorNames = new ArrayLookup(this);
            nameField = (EditText) findViewById(R.id.paydayName);
            // The name field starts as the formatted date, so the send action's non-empty check
            // passes unless the user clears it.
            nameField.setText(DateFormatter.formatDate(AppState.calendar.getWeekdayMaps(),this,paydayDate.getDateString()));
            typeField = (EditText) findViewById(R.id.paydayType);

            colorSpinner = (AppCompatSpinner) findViewById(R.id.paydayColor);

            // Dark theme: light text with gray underline tint and gray hints. Otherwise off-white
            // text with the default tint and hints.
            if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(getResources().getString(R.string.theme_dark_value))) {
                nameField.setTextColor(getResources().getColor(R.color.background));
                typeField.setTextColor(getResources().getColor(R.color.background));
                int tintColor = getResources().getColor(R.color.gray);
                nameField.getBackground().setColorFilter(tintColor,PorterDuff.Mode.SRC_IN);
                typeField.getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
                int hintColor = getResources().getColor(R.color.hintGray);
                nameField.setHintTextColor(hintColor);
                typeField.setHintTextColor(hintColor);
            }
            else {
                nameField.setTextColor(getResources().getColor(R.color.offWhite));
                typeField.setTextColor(getResources().getColor(R.color.offWhite));
            }

            // Runs only now, once typeField and both frequency maps exist.
            createAdManager();

            final Spinner frequency = findViewById(R.id.paydayFrequencySelect);
            LinearLayout lowerLayout = findViewById(R.id.payday_whole_content);
            LinearLayout upperLayout = findViewById(R.id.empty_payday_content);

            // The upper panel is gray050 in either theme; only the lower panel changes with the
            // theme, and it is skipped when absent.
            if(upperLayout != null) {
                if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(getResources().getString(R.string.theme_dark_value))) {
                    upperLayout.setBackgroundColor(getResources().getColor(R.color.gray050));
                    if(lowerLayout != null) {
                        lowerLayout.setBackgroundColor(getResources().getColor(R.color.charcoal));
                    }
                }
                else {
                    upperLayout.setBackgroundColor(getResources().getColor(R.color.gray050));
                    if(lowerLayout != null) {
                        lowerLayout.setBackgroundColor(getResources().getColor(R.color.panel_background_light));
                    }
                }
            }

            // Built again from the same sources. account is set only when no date was handed over,
            // so with a tile this is the date the first pass used; otherwise the date string is
            // copied.
            paydayDate = !AppState.editMode ?
                    account != null ? new CalendarDate(account.getDate()) : new CalendarDate(paydayDate.getDateString()) :
                    new CalendarDate(AppState.selectedPayday.getKey());

            // Offer the options that fit the day's position in the month.
            Hashtable<String,Integer> frequencyValues;
            ThemedDropDownAdapter2<String> asyncAdapter;

            // Each branch's label array and frequencyValues must agree. frequencyValues gives the
            // position to select for the payday's key, and the listener turns the label at a
            // position back into a key through labelToFrequency.
            int lastDay = AppState.calendar.getCalendar().getActualMaximum(Calendar.DATE);

            // In the last week the last-weekday choice is offered. Only the month's final day also
            // gets monthly, and it gets last work day only on a weekday (dayOfWeek 2 to 6).
            // Example: day 30 of a 30-day month on a Tuesday lists nine choices with LAST_WORK_DAY
            // at 8. The same day on a Saturday lists eight, ending with LAST_X_DAY at 7. Day 27
            // lists seven, with LAST_X_DAY at 6.
            if(lastDay - paydayDate.getDay() < 7) {
                // Dark theme uses the spinner_layout row layout; the light branch below builds the
                // same lists with spinner_choice.
                if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(getResources().getString(R.string.theme_dark_value))) {
                    if(paydayDate.getDay() == lastDay) {
                        if(dayOfWeek == 1 || dayOfWeek == 7) {
                            frequencyValues = new Hashtable<>();
                            frequencyValues.put("NONE",0);
                            frequencyValues.put("ONCE",1);
                            frequencyValues.put("OTHER",2);
                            frequencyValues.put("WEEKLY",3);
                            frequencyValues.put("BIWEEKLY",4);
                            frequencyValues.put("FOUR_WEEKLY",5);
                            frequencyValues.put("MONTHLY",6);
                            frequencyValues.put("LAST_X_DAY",7);
                            asyncAdapter = new ThemedDropDownAdapter2<>(this, new String[] {
                                    getResources().getString(R.string.occurs_none),
                                    getResources().getString(R.string.occurs_once),
                                    getResources().getString(R.string.occurs_other),
                                    getResources().getString(R.string.occurs_weekly),
                                    getResources().getString(R.string.occurs_biweekly),
                                    getResources().getString(R.string.occurs_four_weekly),
                                    getResources().getString(R.string.occurs_monthly),
                                    lastDayLabel
                            },R.layout.spinner_layout);
                        }
                        else {
                            frequencyValues = new Hashtable<>();
                            frequencyValues.put("NONE",0);
                            frequencyValues.put("ONCE",1);
                            frequencyValues.put("OTHER",2);
                            frequencyValues.put("WEEKLY",3);
                            frequencyValues.put("BIWEEKLY",4);
                            frequencyValues.put("FOUR_WEEKLY",5);
                            frequencyValues.put("MONTHLY",6);
                            frequencyValues.put("LAST_X_DAY",7);
                            frequencyValues.put("LAST_WORK_DAY",8);
                            asyncAdapter = new ThemedDropDownAdapter2<>(this, new String[] {
                                    getResources().getString(R.string.occurs_none),
                                    getResources().getString(R.string.occurs_once),
                                    getResources().getString(R.string.occurs_other),
                                    getResources().getString(R.string.occurs_weekly),
                                    getResources().getString(R.string.occurs_biweekly),
                                    getResources().getString(R.string.occurs_four_weekly),
                                    getResources().getString(R.string.occurs_monthly),
                                    lastDayLabel,
                                    getResources().getString(R.string.occurs_last_work)
                            },R.layout.spinner_layout);
                        }
                    }
                    else {
                        frequencyValues = new Hashtable<>();
                        frequencyValues.put("NONE",0);
                        frequencyValues.put("ONCE",1);
                        frequencyValues.put("OTHER",2);
                        frequencyValues.put("WEEKLY",3);
                        frequencyValues.put("BIWEEKLY",4);
                        frequencyValues.put("FOUR_WEEKLY",5);
                        frequencyValues.put("LAST_X_DAY",6);
                        asyncAdapter = new ThemedDropDownAdapter2<>(this, new String[] {
                                getResources().getString(R.string.occurs_none),
                                getResources().getString(R.string.occurs_once),
                                getResources().getString(R.string.occurs_other),
                                getResources().getString(R.string.occurs_weekly),
                                getResources().getString(R.string.occurs_biweekly),
                                getResources().getString(R.string.occurs_four_weekly),
                                lastDayLabel
                        },R.layout.spinner_layout);
                    }
                }
                else {
                    if(paydayDate.getDay() == lastDay) {
                        if(dayOfWeek == 1 || dayOfWeek == 7) {
                            frequencyValues = new Hashtable<>();
                            frequencyValues.put("NONE",0);
                            frequencyValues.put("ONCE",1);
                            frequencyValues.put("OTHER",2);
                            frequencyValues.put("WEEKLY",3);
                            frequencyValues.put("BIWEEKLY",4);
                            frequencyValues.put("FOUR_WEEKLY",5);
                            frequencyValues.put("MONTHLY",6);
                            frequencyValues.put("LAST_X_DAY",7);
                            asyncAdapter = new ThemedDropDownAdapter2<>(this, new String[] {
                                    getResources().getString(R.string.occurs_none),
                                    getResources().getString(R.string.occurs_once),
                                    getResources().getString(R.string.occurs_other),
                                    getResources().getString(R.string.occurs_weekly),
                                    getResources().getString(R.string.occurs_biweekly),
                                    getResources().getString(R.string.occurs_four_weekly),
                                    getResources().getString(R.string.occurs_monthly),
                                    lastDayLabel
                            }, R.layout.spinner_choice);
                        }
                        else {
                            frequencyValues = new Hashtable<>();
                            frequencyValues.put("NONE",0);
                            frequencyValues.put("ONCE",1);
                            frequencyValues.put("OTHER",2);
                            frequencyValues.put("WEEKLY",3);
                            frequencyValues.put("BIWEEKLY",4);
                            frequencyValues.put("FOUR_WEEKLY",5);
                            frequencyValues.put("MONTHLY",6);
                            frequencyValues.put("LAST_X_DAY",7);
                            frequencyValues.put("LAST_WORK_DAY",8);
                            asyncAdapter = new ThemedDropDownAdapter2<>(this, new String[] {
                                    getResources().getString(R.string.occurs_none),
                                    getResources().getString(R.string.occurs_once),
                                    getResources().getString(R.string.occurs_other),
                                    getResources().getString(R.string.occurs_weekly),
                                    getResources().getString(R.string.occurs_biweekly),
                                    getResources().getString(R.string.occurs_four_weekly),
                                    getResources().getString(R.string.occurs_monthly),
                                    lastDayLabel,
                                    getResources().getString(R.string.occurs_last_work)
                            }, R.layout.spinner_choice);
                        }
                    }
                    else {
                        frequencyValues = new Hashtable<>();
                        frequencyValues.put("NONE",0);
                        frequencyValues.put("ONCE",1);
                        frequencyValues.put("OTHER",2);
                        frequencyValues.put("WEEKLY",3);
                        frequencyValues.put("BIWEEKLY",4);
                        frequencyValues.put("FOUR_WEEKLY",5);
                        frequencyValues.put("LAST_X_DAY",6);
                        asyncAdapter = new ThemedDropDownAdapter2<>(this, new String[] {
                                getResources().getString(R.string.occurs_none),
                                getResources().getString(R.string.occurs_once),
                                getResources().getString(R.string.occurs_other),
                                getResources().getString(R.string.occurs_weekly),
                                getResources().getString(R.string.occurs_biweekly),
                                getResources().getString(R.string.occurs_four_weekly),
                                lastDayLabel
                        }, R.layout.spinner_choice);
                    }
                }
            }
            else {
                // Outside the last week the arrays leave out lastDayLabel, which is empty here.
                // Dark theme again uses spinner_layout and light uses spinner_choice.
                if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(getResources().getString(R.string.theme_dark_value))) {
                    if(paydayDate.getDay() == lastDay) {
                        frequencyValues = new Hashtable<>();
                        frequencyValues.put("NONE",0);
                        frequencyValues.put("ONCE",1);
                        frequencyValues.put("OTHER",2);
                        frequencyValues.put("WEEKLY",3);
                        frequencyValues.put("BIWEEKLY",4);
                        frequencyValues.put("FOUR_WEEKLY",5);
                        frequencyValues.put("MONTHLY",6);
                        frequencyValues.put("LAST_X_DAY",7);
                        asyncAdapter = new ThemedDropDownAdapter2<>(this, new String[] {
                                getResources().getString(R.string.occurs_none),
                                getResources().getString(R.string.occurs_once),
                                getResources().getString(R.string.occurs_other),
                                getResources().getString(R.string.occurs_weekly),
                                getResources().getString(R.string.occurs_biweekly),
                                getResources().getString(R.string.occurs_four_weekly),
                                getResources().getString(R.string.occurs_monthly)
                        },R.layout.spinner_layout);
                    }
                    else {
                        frequencyValues = new Hashtable<>();
                        frequencyValues.put("NONE",0);
                        frequencyValues.put("ONCE",1);
                        frequencyValues.put("OTHER",2);
                        frequencyValues.put("WEEKLY",3);
                        frequencyValues.put("BIWEEKLY",4);
                        frequencyValues.put("FOUR_WEEKLY",5);
                        frequencyValues.put("LAST_X_DAY",6);
                        asyncAdapter = new ThemedDropDownAdapter2<>(this, new String[] {
                                getResources().getString(R.string.occurs_none),
                                getResources().getString(R.string.occurs_once),
                                getResources().getString(R.string.occurs_other),
                                getResources().getString(R.string.occurs_weekly),
                                getResources().getString(R.string.occurs_biweekly),
                                getResources().getString(R.string.occurs_four_weekly)
                        },R.layout.spinner_layout);
                    }
                }
                else {
                    frequencyValues = new Hashtable<>();
                    frequencyValues.put("NONE",0);
                    frequencyValues.put("ONCE",1);
                    frequencyValues.put("OTHER",2);
                    frequencyValues.put("WEEKLY",3);
                    frequencyValues.put("BIWEEKLY",4);
                    frequencyValues.put("FOUR_WEEKLY",5);
                    frequencyValues.put("MONTHLY",6);
                    frequencyValues.put("LAST_X_DAY",7);
                    if(paydayDate.getDay() == lastDay) {
                        asyncAdapter = new ThemedDropDownAdapter2<>(this, new String[] {
                                getResources().getString(R.string.occurs_none),
                                getResources().getString(R.string.occurs_once),
                                getResources().getString(R.string.occurs_other),
                                getResources().getString(R.string.occurs_weekly),
                                getResources().getString(R.string.occurs_biweekly),
                                getResources().getString(R.string.occurs_four_weekly),
                                getResources().getString(R.string.occurs_monthly)
                        }, R.layout.spinner_choice);
                    }
                    else {
                        frequencyValues = new Hashtable<>();
                        frequencyValues.put("NONE",0);
                        frequencyValues.put("ONCE",1);
                        frequencyValues.put("OTHER",2);
                        frequencyValues.put("WEEKLY",3);
                        frequencyValues.put("BIWEEKLY",4);
                        frequencyValues.put("FOUR_WEEKLY",5);
                        frequencyValues.put("LAST_X_DAY",6);
                        asyncAdapter = new ThemedDropDownAdapter2<>(this, new String[] {
                                getResources().getString(R.string.occurs_none),
                                getResources().getString(R.string.occurs_once),
                                getResources().getString(R.string.occurs_other),
                                getResources().getString(R.string.occurs_weekly),
                                getResources().getString(R.string.occurs_biweekly),
                                getResources().getString(R.string.occurs_four_weekly)
                        }, R.layout.spinner_choice);
                    }
                }
            }

            // The payday's label must be a key of frequencyValues. For a key the current list
            // lacks, get returns null, unboxing it throws, and the outer catch closes the screen.
            if(frequency != null) {
                frequency.setAdapter(asyncAdapter);
                frequency.setSelection(frequencyValues.get(payday.getLabel()));
                frequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        // Turns the label at the chosen position back into its key, stores it on
                        // the payday and shows that key's label in typeField.
                        payday.setLabel(labelToFrequency.get(asyncAdapter.getValues()[pos]));
                        typeField.setText(frequencyLabels.get(payday.getLabel()));
                        int icon;

                        // Icon on the selected row: a repeat icon for "NONE", an outgoing-arrow
                        // icon for "ONCE" and an event icon for every other frequency.
                        switch(payday.getLabel()) {
                            case "NONE":
                                icon = R.drawable.ic_repeat_black_24dp;
                                break;
                            case "ONCE":
                                icon = R.drawable.ic_call_missed_outgoing_black_24dp;
                                break;
                            default:
                                icon = R.drawable.ic_event_black_24dp;
                                break;
                        }

                        ((ImageView) view.findViewById(R.id.spinner_item_image)).setImageResource(icon);
                    }
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

            if(colorSpinner != null) {
                // Entries are the color names in ArrayLookup key order. The last entry is handled
                // apart by the listener and is the one a(int) selects.
                final ColoredSpinnerAdapter<String> colorAdapter = new ColoredSpinnerAdapter<>(this,colorNames.getKeys());
                colorSpinner.setAdapter(colorAdapter);
                // Starts on the position ArrayLookup gives for the payday's stored hex note.
                colorSpinner.setSelection(colorNames.indexOf(payday.getNote()));
                colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        colorView = (TextView) view.findViewById(R.id.dropdown_text);

                        // Last entry: only its text turns the fixed color "#0097A7", and the note
                        // is left as it is.
                        if(position == parent.getCount() - 1) {
                            colorView.setTextColor(Color.parseColor("#0097A7"));
                        }
                        else {
                            // Any other entry: the row's name is translated to hex, stored as the
                            // note and used to color the row text. White is drawn with the gray200
                            // color string instead.
                            initializing = false;
                            payday.setNote(colorNames.translate(colorView.getText().toString()));
                            String color = payday.getNote().equals("#FFFFFF") ?
                                    getResources().getString(R.string.gray200) : payday.getNote();
                            colorView.setTextColor(Color.parseColor(color));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

            // The eye button opens a color dialog for the current note; the dialogMode setting
            // decides which one.
            final ImageView eye = findViewById(R.id.paydayEye);
            eye.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mode "0" builds a ShiftColorDialog offering the predefined colors, with a
                    // ColorPickerDialog attached. Both listeners write the picked color string
                    // straight into the note without moving the color spinner.
                    if(AppState.dialogMode.getValue().equals("0")) {
                        ColorSelectedListener csl = new ColorSelectedListener() {
                            @Override
                            public void onColorSelected(final String color) {
                                payday.setNote(color);
                            }
                        };

                        ColorPickedListener cpl = new ColorPickedListener() {
                            @Override
                            public void onColorPicked(final String pickedColor) {
                                payday.setNote(pickedColor);
                            }
                        };

                        new ShiftColorDialog(payday.getNote(),PaydayActivity.this,getResources().getStringArray(R.array.predefined_colors),new ColorPickerDialog(PaydayActivity.this,payday.getNote(),csl),cpl);
                    }
                    else {
                        // Otherwise the note is parsed with Color.parseColor and passed on
                        // together with this activity. An unparsable note throws
                        // IllegalArgumentException inside this click handler, outside onCreate's
                        // catch.
                        com.jaredrummler.android.colorpicker.e.a().a(Color.parseColor(payday.getNote())).a(PaydayActivity.this);
                    }
                }
            });
        }
        catch(Exception e) {
            // Setup failure: print the stack trace, report it to Crashlytics, log the
            // "payday_activity_err" event and finish. applyTheme does not run on this path, so
            // AppState fields such as editMode keep their values.
            e.printStackTrace();
            Crashlytics.logException(e);
            Analytics.getInstance(this).logEvent("payday_activity_err");
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same menu_send menu the toolbar inflated; returning true shows it.
        getMenuInflater().inflate(R.menu.menu_send, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: applyTheme finishes the activity, and returning true
        // skips the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            applyTheme();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow leaves the same way as back.
        if(id == android.R.id.home) {
            applyTheme();
            return true;
        }

        if(id == R.id.action_send) {
            // The name field must not be empty; otherwise an error toast is shown and the screen
            // stays open.
            boolean containsText = nameField.getText().length() > 0;

            if(containsText) {
                // A frequency other than "NONE" is saved by deleting any stored copy and inserting
                // the current payday. With "NONE" the payday is removed instead, so choosing none
                // and saving deletes it.
                if(!payday.getLabel().equals("NONE")) {
                    if(AppState.editMode) {
                        payday.setLabel(AppState.selectedPayday.getLabel());
                    }
                    AppState.database.deletePayday(payday);
                    AppState.database.insertPayday(payday);
                }
                else {
                    loadAd();
                }
                applyTheme();
            }
            else {
                Toaster.showError(this,getResources().getString(R.string.empty_account_group_err));
            }
        }
        else if(id == R.id.action_erase) {
            // Erase removes the payday whatever its frequency, then leaves the screen.
            loadAd();
            applyTheme();
        }
        // Reached after every branch, including after applyTheme has already called finish.
        return super.onOptionsItemSelected(item);
    }
}
