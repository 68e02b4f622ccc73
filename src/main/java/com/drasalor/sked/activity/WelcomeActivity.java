/*
 * Runs the app's setup screen and fills the shared AppState from the settings database before the
 * calendar opens. onCreate loads the LANGUAGE row and the setup settings into fields, then wires
 * six spinners. Their listeners either edit those fields in memory or write single rows straight
 * to the database. The done menu action reloads the setup settings and applies the background,
 * theme, default decors and today and header colours. The advanced action first runs initSettings
 * on a background thread and then completeSetup on the main thread. Nearly every value is a Note
 * row read with getExtra, inserted with a default when missing, or otherwise given a fresh
 * description from the current string resources.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ColorArrayAdapter;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.app2.SettingsRegistry;
import com.drasalor.sked.appdata.CategoryNames;
import com.drasalor.sked.arrays.ThemeArrays;
import com.drasalor.sked.billing.BillingManager;
import com.drasalor.sked.calendar.SkedCalendar;
import com.drasalor.sked.colors.ValueTable;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.SelectionItem;
import com.drasalor.sked.y.AttachmentTypes;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.model.Highlight;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Reminder;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.model.Tag;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.settings.ItemCatalog;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.storage.ThemeColors;
import com.drasalor.sked.storage.ThemeManager;
import com.drasalor.sked.theme.SymbolFactory;
import com.drasalor.sked.theme.SymbolTable;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

/**
 * logTag is not declared in this class, so it is inherited from NonRootActivity. Every method
 * below reads and writes static AppState fields, so what they set stays in place after this
 * activity finishes and opens the calendar.
 */
public class WelcomeActivity extends NonRootActivity {

    /**
     * Holds this activity for the anonymous listeners and the AsyncTask, where this would name the
     * inner object. initSettings also reads it for SettingsRegistry.populate, so onCreate must
     * have set it before the advanced action runs.
     */
    Activity activity;
    /**
     * The LANGUAGE row loaded in onCreate. The language spinner edits it in memory, initSettings
     * writes it back with updateExtra, and initRemainingSettings passes it to
     * LocaleUtils.applyLanguage. It stays null when no LANGUAGE row exists yet, and then the
     * spinner listener ignores every selection.
     */
    Note languageSetting;
    /**
     * True from near the start of onCreate until its last line. The theme, mode, priority,
     * interval and style listeners act only when it is false. The language listener does not check
     * it.
     */
    boolean initializing;
    /**
     * Setup settings catalog loaded in onCreate. The theme spinner changes the tag of its THEME
     * item, and only initSettings stores the catalog, through updateSettings.
     */
    ItemCatalog dataListener;
    /**
     * Database helper fetched once in onCreate. The listeners, both menu actions and completeSetup
     * use it. initSettings fetches its own reference and publishes it as AppState.database.
     */
    DatabaseHelper database;

    /**
     * Spinners looked up by id in onCreate. Each one is null-checked there, so a layout without
     * one of them skips that spinner's setup and nothing else.
     */
    private AppCompatSpinner modeSpinner;
    private AppCompatSpinner themeSpinner;
    private AppCompatSpinner styleSpinner;
    private AppCompatSpinner languageSpinner;
    private AppCompatSpinner prioritySpinner;
    private AppCompatSpinner intervalSpinner;

    /**
     * Reads the THEME item from the setup settings and writes the matching background colour and
     * default decor. AppState.itemCatalog, the theme Tags and defaultLight must already be
     * loaded, or this throws.
     */
    static void applyTheme () {

        // theme supplies the second colour copied into the decor, and defaultStyle is the decor
        // row rewritten at the end. Both stay unassigned on the pitch and dark paths, which return
        // before using them.
        Tag theme;
        Category defaultStyle;

        // THEME is read from AppState.itemCatalog, not from dataListener, so a theme spinner
        // change is seen only after the catalog was saved and reloaded. light and dayNight share
        // one branch and both use themeLight.
        switch (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()) {
            case "light":
            case "dayNight":
                AppState.backgroundColor.setBody(AppState.themeLight.getFirstColor());
                defaultStyle = AppState.defaultLight;
                theme = AppState.themeLight;
                break;
            case "classic":
                AppState.backgroundColor.setBody(AppState.themeClassic.getFirstColor());
                defaultStyle = AppState.defaultLight;
                theme = AppState.themeClassic;
                break;
            case "custom":
                AppState.backgroundColor.setBody(AppState.themeCustom.getFirstColor());
                defaultStyle = AppState.defaultLight;
                theme = AppState.themeCustom;
                break;
            // pitch sets the background body to the black theme's first colour and stores it. It
            // then falls through to the return, so, unlike the three cases above, no decor row is
            // written and DEFAULT_LIGHT keeps its sort label.
            case "pitch":
                AppState.backgroundColor.setBody(AppState.themeBlack.getFirstColor());
                AppState.database.updateExtra(AppState.backgroundColor);
            // dark and any value not listed return at once, leaving backgroundColor and the decors
            // unchanged. initBackground sets the dark colours in memory before this runs on both
            // menu paths.
            case "dark":
            default:
                return;
        }

        // Copies the chosen theme's second colour into DEFAULT_LIGHT's sort label, because all
        // three branches pick that same decor. For example, with THEME set to classic the decor
        // takes themeClassic's second colour.
        defaultStyle.setSortLabel(theme.getSecondColor());

        // Both rows are written only on the light, dayNight, classic and custom paths, after the
        // switch has picked the colours.
        AppState.database.updateExtra(AppState.backgroundColor);
        AppState.database.updateDecor(defaultStyle);

    }

    /**
     * colors[0] must be a key in the ThemeColors map, because its entry's index 1 becomes the
     * custom theme's second colour. An unknown key throws NullPointerException.
     */
    private void applyCustomTheme (Activity context, String[] colors) {

        // colors[1] becomes the background's location. The style spinner passes the same value in
        // both slots, so body and location end up equal.
        AppState.backgroundColor.setBody(colors[0]);
        AppState.backgroundColor.setLocation(colors[1]);

        // A new ThemeColors is built from the passed context on every call, and its colour map
        // supplies the partner colour read just below.
        ThemeColors palette = new ThemeColors(context);

        // The custom theme Tag, the background body and PRESET_STYLES all take colors[0], so the
        // three stay in step. The catalog's THEME item then gets value custom and label 3.
        AppState.themeCustom.setFirstColor(colors[0]);
        AppState.themeCustom.setSecondColor(palette.getColorMap().get(colors[0])[1]);
        AppState.presetStyles.setBody(colors[0]);

        ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).setValue("custom");
        ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).setLabel("3");

        // Writes background, theme setup, preset styles and the whole catalog at once. This call
        // comes from the style spinner, so the custom choice is stored while the setup screen is
        // still open, before done or advanced.
        AppState.database.updateExtra(AppState.backgroundColor);
        AppState.database.updateThemeSetup(AppState.themeCustom);
        AppState.database.updateExtra(AppState.presetStyles);
        AppState.database.updateSettings(AppState.itemCatalog);

        // Sets DAY_NIGHT_MODE to disabled and writes it immediately. AppState.dayNightMode must
        // already be loaded, because it is dereferenced without a check.
        AppState.dayNightMode.setBody("disabled");
        AppState.database.updateExtra(AppState.dayNightMode);

    }

    /**
     * Loads BACKGROUND_COLOR into AppState. A missing row is created from the light theme's two
     * colours and inserted. Under THEME dark, an existing row gets the dark colours in memory
     * only: there is no updateExtra here, so the stored row keeps its old values. Other themes
     * keep the stored colours, which applyTheme may overwrite next. The dark check dereferences
     * AppState.itemCatalog, so both callers load the catalog first.
     */
    final void initBackground (DatabaseHelper database) {

        AppState.backgroundColor = database.getExtra("BACKGROUND_COLOR");

        if (AppState.backgroundColor == null) {

            AppState.backgroundColor = new Note("BACKGROUND_COLOR", getResources().getString(R.string.theme_light_first_color), getResources().getString(R.string.theme_light_second_color));
            database.insertExtra(AppState.backgroundColor);

        } else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark")) {

            AppState.backgroundColor.setBody(getResources().getString(R.string.theme_dark_first_color));
            AppState.backgroundColor.setLocation(getResources().getString(R.string.theme_dark_second_color));

        }

    }

    /**
     * Creates or refreshes every stored setting row and seeds default content: calendar, shifts,
     * pattern, events, highlights, data items, theme setups, decors and colours. It then publishes
     * all of it in AppState. It runs in the advanced action's doInBackground, and completeSetup
     * runs after it on the main thread. Each default is inserted only when its row is missing or
     * its table is empty, so running it again keeps the user's values.
     */
    final void initSettings () {

        // The base context feeds applySavedLanguage, ValueTable, the symbol table and the catalog
        // fallback below. The string resources come from the activity's getResources.
        Context context = getBaseContext();

        // AppState.database is published before anything else, because the row loaders below write
        // through it and later helpers such as applyTheme and initDefaultStyles use it too.
        DatabaseHelper database = DatabaseHelper.getInstance(getApplicationContext());
        AppState.database = database;

        // Stores what the screen collected before any row is read: dataListener with the theme
        // spinner's tag, and languageSetting with the language spinner's choice. ThemeArrays is
        // rebuilt after them.
        if (AppState.database != null) {

            // Settings

            AppState.database.updateSettings(dataListener);
            AppState.database.updateExtra(languageSetting);
            AppState.themeArrays = new ThemeArrays(getApplicationContext());

        }

        if (AppState.database != null) {

            // Swaps the default calendar name in the setup settings for the preview name and
            // stores the catalog. It is skipped while AppState.itemCatalog is still null; the
            // block after the row loaders fills the catalog in that case.
            if (AppState.itemCatalog != null && ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("CALENDAR")).getValue().equals(getResources().getString(R.string.default_calendar_name))) {

                ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("CALENDAR")).setValue(getResources().getString(R.string.calendar_name_preview));
                AppState.database.updateSettings(AppState.itemCatalog);

            }

            Resources resources = getResources();

            // The locale row's key comes from a string resource. A missing row takes the device's
            // language code as body and the display name as description, for example en with
            // English on an English device.
            AppState.localeSetting = AppState.database.getExtra(resources.getString(R.string.setting_name_locale));
            if(AppState.localeSetting == null) {
                AppState.localeSetting = new Note(resources.getString(R.string.setting_name_locale), Locale.getDefault().getLanguage(), Locale.getDefault().getDisplayLanguage());
                AppState.database.insertExtra(AppState.localeSetting);
            }

            // A missing LANGUAGE row starts as English. applySavedLanguage runs in both branches.
            // An existing row gets a fresh description only for French, Italian or English codes;
            // other codes keep their stored description.
            AppState.languageSetting = AppState.database.getExtra("LANGUAGE");

            if(AppState.languageSetting == null) {

                AppState.languageSetting = new Note("LANGUAGE", context.getString(R.string.english_code), context.getString(R.string.english_name));
                AppState.database.insertExtra(AppState.languageSetting);
                LocaleUtils.applySavedLanguage(context);

            } else {

                LocaleUtils.applySavedLanguage(context);

                if(AppState.languageSetting.getBody().equals(getResources().getString(R.string.french_code))) {
                    AppState.languageSetting.setLocation(getResources().getString(R.string.french_name));
                } else if(AppState.languageSetting.getBody().equals(getResources().getString(R.string.italian_code))) {
                    AppState.languageSetting.setLocation(getResources().getString(R.string.italian_name));
                } else if(AppState.languageSetting.getBody().equals(getResources().getString(R.string.english_code))) {
                    AppState.languageSetting.setLocation(getResources().getString(R.string.english_name));
                }

                // The refreshed language row is written back. Most refreshes below change the
                // in-memory Note only and leave the stored description as it was.
                AppState.database.updateExtra(AppState.languageSetting);

            }

            // ALERTS defaults to the forever option. Each of the four known values gets its own
            // description, an unknown value keeps its stored one, and nothing is written back.
            AppState.alertsSetting = AppState.database.getExtra("ALERTS");

            if(AppState.alertsSetting == null) {

                AppState.alertsSetting = new Note("ALERTS", resources.getString(R.string.alerts_forever), resources.getString(R.string.alerts_forever_description));
                AppState.database.insertExtra(AppState.alertsSetting);

            } else {

                if(AppState.alertsSetting.getBody().equals(getResources().getString(R.string.alerts_1_day))) {
                    AppState.alertsSetting.setLocation(getResources().getString(R.string.alerts_1_day_description));
                } else if(AppState.alertsSetting.getBody().equals(getResources().getString(R.string.alerts_2_weeks))) {
                    AppState.alertsSetting.setLocation(getResources().getString(R.string.alerts_2_weeks_description));
                } else if(AppState.alertsSetting.getBody().equals(getResources().getString(R.string.alerts_1_year))) {
                    AppState.alertsSetting.setLocation(getResources().getString(R.string.alerts_1_year_description));
                } else if(AppState.alertsSetting.getBody().equals(getResources().getString(R.string.alerts_forever))) {
                    AppState.alertsSetting.setLocation(getResources().getString(R.string.alerts_forever_description));
                }

            }

            // DATA_TO_SYNC starts with an empty body. For an existing row only the description is
            // reset, and the body the user chose is kept.
            AppState.dataToSync = AppState.database.getExtra("DATA_TO_SYNC");

            if (AppState.dataToSync == null) {

                AppState.dataToSync = new Note("DATA_TO_SYNC", "", resources.getString(R.string.data_to_sync));
                AppState.database.insertExtra(AppState.dataToSync);

            } else {

                AppState.dataToSync.setLocation(resources.getString(R.string.data_to_sync));

            }

            // SILENT_AT_WORK stores the text false as a new row's body. An existing row keeps its
            // body and gets the current description.
            AppState.silentAtWork = AppState.database.getExtra("SILENT_AT_WORK");

            if(AppState.silentAtWork == null) {

                AppState.silentAtWork = new Note("SILENT_AT_WORK", "false", resources.getString(R.string.silent_at_work));
                AppState.database.insertExtra(AppState.silentAtWork);

            } else {

                AppState.silentAtWork.setLocation(resources.getString(R.string.silent_at_work));

            }

            // BACKUP_CHECKER is created empty when missing and is never refreshed here, so a value
            // written elsewhere survives.
            AppState.backupChecker = AppState.database.getExtra("BACKUP_CHECKER");


            if(AppState.backupChecker == null) {

                AppState.backupChecker = new Note("BACKUP_CHECKER", "", "");
                AppState.database.insertExtra(AppState.backupChecker);

            }

            // PITCH starts as GREY and, like the row above, is created only and not refreshed.
            AppState.pitchSetting = AppState.database.getExtra("PITCH");

            if(AppState.pitchSetting == null) {

                AppState.pitchSetting = new Note("PITCH", "GREY", "");
                AppState.database.insertExtra(AppState.pitchSetting);

            }

            // Both auto-arrange rows default to none and map the same seven known values to
            // descriptions. A new arrange option must be added to both chains here and again in
            // initRemainingSettings, or its description will not refresh.
            AppState.shiftAutoArrange = AppState.database.getExtra("SHIFT_AUTO_ARRANGE");

            if(AppState.shiftAutoArrange == null) {

                AppState.shiftAutoArrange = new Note("SHIFT_AUTO_ARRANGE", getResources().getString(R.string.none), getResources().getString(R.string.none_description));
                AppState.database.insertExtra(AppState.shiftAutoArrange);

            } else {

                if(AppState.shiftAutoArrange.getBody().equals(getResources().getString(R.string.arrange_alphabetical))) {
                    AppState.shiftAutoArrange.setLocation(getResources().getString(R.string.arrange_alphabetical_description));
                } else if(AppState.shiftAutoArrange.getBody().equals(getResources().getString(R.string.arrange_alphabetical_reverse))) {
                    AppState.shiftAutoArrange.setLocation(getResources().getString(R.string.arrange_alphabetical_reverse_description));
                } else if(AppState.shiftAutoArrange.getBody().equals(getResources().getString(R.string.arrange_category))) {
                    AppState.shiftAutoArrange.setLocation(getResources().getString(R.string.arrange_category_description));
                } else if(AppState.shiftAutoArrange.getBody().equals(getResources().getString(R.string.arrange_category_reverse))) {
                    AppState.shiftAutoArrange.setLocation(getResources().getString(R.string.arrange_category_reverse_description));
                } else if(AppState.shiftAutoArrange.getBody().equals(getResources().getString(R.string.arrange_recently_added))) {
                    AppState.shiftAutoArrange.setLocation(getResources().getString(R.string.arrange_recently_added_description));
                } else if(AppState.shiftAutoArrange.getBody().equals(getResources().getString(R.string.arrange_least_recently_added))) {
                    AppState.shiftAutoArrange.setLocation(getResources().getString(R.string.arrange_least_recently_added_description));
                } else if(AppState.shiftAutoArrange.getBody().equals(getResources().getString(R.string.none))) {
                    AppState.shiftAutoArrange.setLocation(getResources().getString(R.string.none_description));
                }

            }

            AppState.eventAutoArrange = AppState.database.getExtra("EVENT_AUTO_ARRANGE");

            if(AppState.eventAutoArrange == null) {

                AppState.eventAutoArrange = new Note("EVENT_AUTO_ARRANGE", getResources().getString(R.string.none), getResources().getString(R.string.none_description));
                AppState.database.insertExtra(AppState.eventAutoArrange);

            } else {

                if(AppState.eventAutoArrange.getBody().equals(getResources().getString(R.string.arrange_alphabetical))) {
                    AppState.eventAutoArrange.setLocation(getResources().getString(R.string.arrange_alphabetical_description));
                } else if(AppState.eventAutoArrange.getBody().equals(getResources().getString(R.string.arrange_alphabetical_reverse))) {
                    AppState.eventAutoArrange.setLocation(getResources().getString(R.string.arrange_alphabetical_reverse_description));
                } else if(AppState.eventAutoArrange.getBody().equals(getResources().getString(R.string.arrange_category))) {
                    AppState.eventAutoArrange.setLocation(getResources().getString(R.string.arrange_category_description));
                } else if(AppState.eventAutoArrange.getBody().equals(getResources().getString(R.string.arrange_category_reverse))) {
                    AppState.eventAutoArrange.setLocation(getResources().getString(R.string.arrange_category_reverse_description));
                } else if(AppState.eventAutoArrange.getBody().equals(getResources().getString(R.string.arrange_recently_added))) {
                    AppState.eventAutoArrange.setLocation(getResources().getString(R.string.arrange_recently_added_description));
                } else if(AppState.eventAutoArrange.getBody().equals(getResources().getString(R.string.arrange_least_recently_added))) {
                    AppState.eventAutoArrange.setLocation(getResources().getString(R.string.arrange_least_recently_added_description));
                } else if(AppState.eventAutoArrange.getBody().equals(getResources().getString(R.string.none))) {
                    AppState.eventAutoArrange.setLocation(getResources().getString(R.string.none_description));
                }

            }

            // CONTROL defaults to seconds off. After the refresh the row is written back even when
            // its body matched none of the seven values, so a description set by the interval
            // spinner is stored again unchanged in that case.
            AppState.controlSetting = AppState.database.getExtra("CONTROL");

            if(AppState.controlSetting == null) {

                AppState.controlSetting = new Note("CONTROL", getResources().getString(R.string.seconds_off), getResources().getString(R.string.seconds_off_description));
                AppState.database.insertExtra(AppState.controlSetting);

            } else {

                if(AppState.controlSetting.getBody().equals(getResources().getString(R.string.seconds_off))) {
                    AppState.controlSetting.setLocation(getResources().getString(R.string.seconds_off_description));
                } else if(AppState.controlSetting.getBody().equals(getResources().getString(R.string.seconds))) {
                    AppState.controlSetting.setLocation(getResources().getString(R.string.seconds_description));
                } else if(AppState.controlSetting.getBody().equals(getResources().getString(R.string.minutes))) {
                    AppState.controlSetting.setLocation(getResources().getString(R.string.minutes_description));
                } else if(AppState.controlSetting.getBody().equals(getResources().getString(R.string.hours))) {
                    AppState.controlSetting.setLocation(getResources().getString(R.string.hours_description));
                } else if(AppState.controlSetting.getBody().equals(getResources().getString(R.string.days))) {
                    AppState.controlSetting.setLocation(getResources().getString(R.string.days_description));
                } else if(AppState.controlSetting.getBody().equals(getResources().getString(R.string.weeks))) {
                    AppState.controlSetting.setLocation(getResources().getString(R.string.weeks_description));
                } else if(AppState.controlSetting.getBody().equals(getResources().getString(R.string.months))) {
                    AppState.controlSetting.setLocation(getResources().getString(R.string.months_description));
                }

                AppState.database.updateExtra(AppState.controlSetting);

            }

            // COUNTER starts with 0 as both body and description and is never refreshed.
            AppState.counterSetting = AppState.database.getExtra("COUNTER");

            if(AppState.counterSetting == null) {

                AppState.counterSetting = new Note("COUNTER", "0", "0");
                AppState.database.insertExtra(AppState.counterSetting);

            }

            // A stored CENTER_LAYOUT is reset to false and written whenever BillingManager reports
            // no premium, so the option holds only while some premium is owned. A new row is false
            // either way.
            AppState.centerLayout = AppState.database.getExtra("CENTER_LAYOUT");

            if(AppState.centerLayout == null) {

                AppState.centerLayout = new Note("CENTER_LAYOUT", "false", "");
                AppState.database.insertExtra(AppState.centerLayout);

            } else if (!BillingManager.hasAnyPremium()) {

                AppState.centerLayout.setBody("false");
                AppState.database.updateExtra(AppState.centerLayout);

            }

            // FONT_SCALE starts at 1 in both fields. VOLUME_FLAG below starts as the text false.
            AppState.fontScale = AppState.database.getExtra("FONT_SCALE");

            if(AppState.fontScale == null) {

                AppState.fontScale = new Note("FONT_SCALE", "1", "1");
                AppState.database.insertExtra(AppState.fontScale);

            }

            AppState.volumeFlag = AppState.database.getExtra("VOLUME_FLAG");

            if(AppState.volumeFlag == null) {

                AppState.volumeFlag = new Note("VOLUME_FLAG", "false", "");
                AppState.database.insertExtra(AppState.volumeFlag);

            }

            // The vibration pattern maps its two known names to descriptions. Any other name keeps
            // its stored description.
            AppState.vibrationPattern = AppState.database.getExtra("VIBRATION_PATTERN");

            if(AppState.vibrationPattern == null) {

                AppState.vibrationPattern = new Note("VIBRATION_PATTERN", getResources().getString(R.string.sked_vibration_name), getResources().getString(R.string.sked_vibration_description));
                AppState.database.insertExtra(AppState.vibrationPattern);

            } else {

                if(AppState.vibrationPattern.getBody().equals(getResources().getString(R.string.default_vibration_name))) {
                    AppState.vibrationPattern.setLocation(getResources().getString(R.string.default_vibration_description));
                } else if(AppState.vibrationPattern.getBody().equals(getResources().getString(R.string.sked_vibration_name))) {
                    AppState.vibrationPattern.setLocation(getResources().getString(R.string.sked_vibration_description));
                }

            }

            // VOLUME starts at 75 here, while initRemainingSettings would create it with 50. On
            // the advanced path this method runs first, so 75 is the value stored and the later
            // check finds the row present.
            AppState.volumeSetting = AppState.database.getExtra("VOLUME");

            if(AppState.volumeSetting == null) {

                AppState.volumeSetting = new Note("VOLUME", "75", "");
                AppState.database.insertExtra(AppState.volumeSetting);

            }

            // SELLER, AUTO_SYNC, ALERT, SUBSCRIPTION, PREMIUM and SYNC follow one pattern: created
            // with empty or false bodies when missing and never refreshed here.
            AppState.seller = AppState.database.getExtra("SELLER");

            if(AppState.seller == null) {

                AppState.seller = new Note("SELLER", "", "");
                AppState.database.insertExtra(AppState.seller);

            }

            AppState.autoSync = AppState.database.getExtra("AUTO_SYNC");

            if(AppState.autoSync == null) {

                AppState.autoSync = new Note("AUTO_SYNC", "false", "");
                AppState.database.insertExtra(AppState.autoSync);

            }

            AppState.alertSetting = AppState.database.getExtra("ALERT");

            if(AppState.alertSetting == null) {

                AppState.alertSetting = new Note("ALERT", "", "");
                AppState.database.insertExtra(AppState.alertSetting);

            }

            AppState.subscription = AppState.database.getExtra("SUBSCRIPTION");

            if(AppState.subscription == null) {

                AppState.subscription = new Note("SUBSCRIPTION", "", "");
                AppState.database.insertExtra(AppState.subscription);

            }

            AppState.premium = AppState.database.getExtra("PREMIUM");

            if(AppState.premium == null) {

                AppState.premium = new Note("PREMIUM", "", "");
                AppState.database.insertExtra(AppState.premium);

            }

            AppState.syncSetting = AppState.database.getExtra("SYNC");

            if(AppState.syncSetting == null) {

                AppState.syncSetting = new Note("SYNC", "", "");
                AppState.database.insertExtra(AppState.syncSetting);

            }

            // MEDIA starts as the text false.
            AppState.mediaSetting = AppState.database.getExtra("MEDIA");

            if (AppState.mediaSetting == null) {

                AppState.mediaSetting = new Note("MEDIA", "false", "");
                AppState.database.insertExtra(AppState.mediaSetting);

            }

            // UPDATE is created once with today's date. Only at that moment, with a usage counter
            // above zero and THEME light, is THEME moved to classic with tag and label 2 and the
            // catalog saved. For example, counter 3 with light gives classic, and counter 0 keeps
            // light. AppState.itemCatalog must be set here, because this lookup has no null check.
            AppState.updateSetting = AppState.database.getExtra("UPDATE");

            if(AppState.updateSetting == null) {

                AppState.updateSetting = new Note("UPDATE", new MessageDialog().getToday(), "");
                database.insertExtra(AppState.updateSetting);

                if (database.getUsageCounter() > 0 && ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("light")) {
                    ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).setValue("classic");
                    ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).setTag(getResources().getString(R.string.classic_name));
                    ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).setLabel("2");
                    AppState.database.updateSettings(AppState.itemCatalog);
                }

            }

            // ENGAGEMENT is inserted or updated, and either way ends up holding today's date.
            AppState.engagement = AppState.database.getExtra("ENGAGEMENT");

            if (AppState.engagement == null) {

                AppState.engagement = new Note("ENGAGEMENT", new MessageDialog().getToday(), "");
                database.insertExtra(AppState.engagement);

            } else {
                AppState.engagement.setBody(new MessageDialog().getToday());
                database.updateExtra(AppState.engagement);

            }

            // SNOOZING, RINGTONE and PRESET are seeded with false, default and true, and are never
            // refreshed.
            AppState.snoozingSetting = AppState.database.getExtra("SNOOZING");

            if(AppState.snoozingSetting == null) {

                AppState.snoozingSetting = new Note("SNOOZING", "false", "");
                database.insertExtra(AppState.snoozingSetting);

            }

            AppState.ringtoneSetting = AppState.database.getExtra("RINGTONE");

            if(AppState.ringtoneSetting == null) {

                AppState.ringtoneSetting = new Note("RINGTONE", "default", "");
                database.insertExtra(AppState.ringtoneSetting);

            }

            AppState.presetSetting = AppState.database.getExtra("PRESET");

            if(AppState.presetSetting == null) {

                AppState.presetSetting = new Note("PRESET", "true", "");
                database.insertExtra(AppState.presetSetting);

            }

            // PRESET_STYLES defaults to the entry at index 10 of ValueTable's values and keys, so
            // both arrays must hold at least eleven entries, or building a new row throws.
            AppState.presetStyles = AppState.database.getExtra("PRESET_STYLES");

            if(AppState.presetStyles == null) {

                ValueTable valueTable = new ValueTable(context);
                AppState.presetStyles = new Note("PRESET_STYLES", valueTable.getValues()[10], valueTable.getKeys()[10]);
                database.insertExtra(AppState.presetStyles);

            }

            // DATA is created with the sync data value and description and is not refreshed
            // afterwards.
            AppState.dataSetting = AppState.database.getExtra("DATA");

            if(AppState.dataSetting == null) {

                AppState.dataSetting = new Note("DATA", getResources().getString(R.string.sync_data), getResources().getString(R.string.sync_data_description));
                database.insertExtra(AppState.dataSetting);

            }

            // AUTO_DELETE's description is refreshed only when the body equals the event auto
            // delete value. Other values keep theirs.
            AppState.autoDeleteSetting = AppState.database.getExtra("AUTO_DELETE");

            if(AppState.autoDeleteSetting == null) {

                AppState.autoDeleteSetting = new Note("AUTO_DELETE", getResources().getString(R.string.event_auto_delete), getResources().getString(R.string.event_auto_delete_description));
                database.insertExtra(AppState.autoDeleteSetting);

            } else if(AppState.autoDeleteSetting.getBody().equals(getResources().getString(R.string.event_auto_delete))) {

                AppState.autoDeleteSetting.setLocation(getResources().getString(R.string.event_auto_delete_description));

            }

            // DAY_NIGHT_MODE defaults to the day mode text. Both the near mode value and the day
            // value get the second day description. Other bodies, such as disabled from
            // applyCustomTheme, keep their description.
            AppState.dayNightMode = AppState.database.getExtra("DAY_NIGHT_MODE");

            if(AppState.dayNightMode == null) {

                AppState.dayNightMode = new Note("DAY_NIGHT_MODE", getResources().getString(R.string.day_mode_description), getResources().getString(R.string.day_mode_description_second));
                database.insertExtra(AppState.dayNightMode);

            } else if(AppState.dayNightMode.getBody().equals(getResources().getString(R.string.near_mode)) || AppState.dayNightMode.getBody().equals(getResources().getString(R.string.day_mode_description))) {

                AppState.dayNightMode.setLocation(getResources().getString(R.string.day_mode_description_second));

            }

            // For an existing IM_ON row the description is always reset to the off text, whatever
            // the body holds.
            AppState.imOnSetting = AppState.database.getExtra("IM_ON");

            if(AppState.imOnSetting == null) {

                AppState.imOnSetting = new Note("IM_ON", getResources().getString(R.string.im_on_text), getResources().getString(R.string.off));
                database.insertExtra(AppState.imOnSetting);

            } else {

                AppState.imOnSetting.setLocation(getResources().getString(R.string.off));

            }

            // Display mode maps its window and app display values. Any other value keeps its
            // stored description.
            AppState.displayModeSetting = AppState.database.getExtra("DISPLAY_MODE");

            if(AppState.displayModeSetting == null) {

                AppState.displayModeSetting = new Note("DISPLAY_MODE", getResources().getString(R.string.app_display), getResources().getString(R.string.app_display_description));
                database.insertExtra(AppState.displayModeSetting);

            } else {

                if(AppState.displayModeSetting.getBody().equals(getResources().getString(R.string.window))) {
                    AppState.displayModeSetting.setLocation(getResources().getString(R.string.window_description));
                } else if(AppState.displayModeSetting.getBody().equals(getResources().getString(R.string.app_display))) {
                    AppState.displayModeSetting.setLocation(getResources().getString(R.string.app_display_description));
                }

            }

            // CUSTOMIZE is only created, never refreshed.
            AppState.customizeSetting = AppState.database.getExtra("CUSTOMIZE");

            if(AppState.customizeSetting == null) {

                AppState.customizeSetting = new Note("CUSTOMIZE", getResources().getString(R.string.customize), getResources().getString(R.string.customize_description));
                database.insertExtra(AppState.customizeSetting);

            }

            // OFFS defaults to off days. Only a body equal to show_notes gets a refreshed
            // description.
            AppState.offsSetting = AppState.database.getExtra("OFFS");

            if (AppState.offsSetting == null) {

                AppState.offsSetting = new Note("OFFS", getResources().getString(R.string.off_days), getResources().getString(R.string.show_off_days));
                database.insertExtra(AppState.offsSetting);

            } else if (AppState.offsSetting.getBody().equals(getResources().getString(R.string.show_notes))) {

                AppState.offsSetting.setLocation(getResources().getString(R.string.show_notes_description));

            }

            // Auto backup maps daily, weekly, monthly and disabled to their descriptions and
            // writes nothing back.
            AppState.autoBackupSetting = AppState.database.getExtra("AUTO_BACKUP");

            if(AppState.autoBackupSetting == null) {

                AppState.autoBackupSetting = new Note("AUTO_BACKUP", getResources().getString(R.string.backup_disabled), getResources().getString(R.string.backup_disabled_description));
                database.insertExtra(AppState.autoBackupSetting);

            } else {

                if(AppState.autoBackupSetting.getBody().equals(getResources().getString(R.string.daily_backup))) {
                    AppState.autoBackupSetting.setLocation(getResources().getString(R.string.daily_backup_description));
                } else if(AppState.autoBackupSetting.getBody().equals(getResources().getString(R.string.weekly_backup))) {
                    AppState.autoBackupSetting.setLocation(getResources().getString(R.string.weekly_backup_description));
                } else if(AppState.autoBackupSetting.getBody().equals(getResources().getString(R.string.monthly_backup))) {
                    AppState.autoBackupSetting.setLocation(getResources().getString(R.string.monthly_backup_description));
                } else if(AppState.autoBackupSetting.getBody().equals(getResources().getString(R.string.backup_disabled))) {
                    AppState.autoBackupSetting.setLocation(getResources().getString(R.string.backup_disabled_description));
                }

            }

            // LAST_BACKUP starts with today's date string as body and its long display as
            // description, both taken from the model CalendarDate built from today.
            AppState.lastBackup = AppState.database.getExtra("LAST_BACKUP");

            if(AppState.lastBackup == null) {

                CalendarDate calendar = new CalendarDate(new MessageDialog().getToday());
                AppState.lastBackup = new Note("LAST_BACKUP", calendar.getDateString(), calendar.getLongDisplay());
                database.insertExtra(AppState.lastBackup);

            }

            // LOADING is created only. SILENT_MODE below always gets the silent mode description,
            // whatever its body.
            AppState.loadingSetting = AppState.database.getExtra("LOADING");

            if(AppState.loadingSetting == null) {

                AppState.loadingSetting = new Note("LOADING", getResources().getString(R.string.showing_loading_screen), getResources().getString(R.string.show_loading_screen));
                database.insertExtra(AppState.loadingSetting);

            }

            AppState.silentMode = AppState.database.getExtra("SILENT_MODE");

            if(AppState.silentMode == null) {
                AppState.silentMode = new Note("SILENT_MODE", getResources().getString(R.string.normal_mode), getResources().getString(R.string.silent_mode));
                database.insertExtra(AppState.silentMode);
            } else {
                AppState.silentMode.setLocation(getResources().getString(R.string.silent_mode));
            }

            // The NOTE ICON key contains a space. A stored glyph name missing from the symbol
            // table, or any exception during the lookup, resets the row to the table's first glyph
            // and description and stores it. The table must hold at least one glyph, since get(0)
            // is also used inside the catch.
            AppState.noteIcon = AppState.database.getExtra("NOTE ICON");

            SymbolTable symbolTable = SymbolFactory.buildSymbolTableFromResources(context);

            if (AppState.noteIcon == null) {

                AppState.noteIcon = new Note("NOTE ICON", symbolTable.getGlyphNames().get(0), symbolTable.getDescriptions().get(0));
                AppState.database.insertExtra(AppState.noteIcon);

            } else {

                try {
                    if (symbolTable.getNameToGlyph().get(AppState.noteIcon.getBody()) == null) {
                        AppState.noteIcon.setBody(symbolTable.getGlyphNames().get(0));
                        AppState.noteIcon.setLocation(symbolTable.getDescriptions().get(0));
                        AppState.database.updateExtra(AppState.noteIcon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppState.noteIcon.setBody(symbolTable.getGlyphNames().get(0));
                    AppState.noteIcon.setLocation(symbolTable.getDescriptions().get(0));
                    AppState.database.updateExtra(AppState.noteIcon);
                }
            }

            // UI is refreshed only when its body equals the normal UI value. NIGHT_MODE below is
            // created only.
            AppState.uiSetting = AppState.database.getExtra("UI");

            if(AppState.uiSetting == null) {

                AppState.uiSetting = new Note("UI", getResources().getString(R.string.normal_ui), getResources().getString(R.string.normal_ui_description));
                database.insertExtra(AppState.uiSetting);

            } else if(AppState.uiSetting.getBody().equals(getResources().getString(R.string.normal_ui))) {

                AppState.uiSetting.setLocation(getResources().getString(R.string.normal_ui_description));

            }

            AppState.nightModeSetting = AppState.database.getExtra("NIGHT_MODE");

            if(AppState.nightModeSetting == null) {

                AppState.nightModeSetting = new Note("NIGHT_MODE", getResources().getString(R.string.night_mode_off), getResources().getString(R.string.night_mode));
                database.insertExtra(AppState.nightModeSetting);

            }

            // The event display row maps eight known styles to their descriptions. An unknown
            // style keeps its stored description.
            AppState.eventDisplay = AppState.database.getExtra("EVENT_DISPLAY");

            if(AppState.eventDisplay == null) {

                AppState.eventDisplay = new Note("EVENT_DISPLAY", getResources().getString(R.string.title_only), getResources().getString(R.string.title_only_description));
                database.insertExtra(AppState.eventDisplay);

            } else {

                if(AppState.eventDisplay.getBody().equals(getResources().getString(R.string.outlined_al))) {
                    AppState.eventDisplay.setLocation(getResources().getString(R.string.outlined_al_description));
                } else if(AppState.eventDisplay.getBody().equals(getResources().getString(R.string.outlined_ad))) {
                    AppState.eventDisplay.setLocation(getResources().getString(R.string.outlined_ad_description));
                } else if(AppState.eventDisplay.getBody().equals(getResources().getString(R.string.outlined))) {
                    AppState.eventDisplay.setLocation(getResources().getString(R.string.outlined_description));
                } else if(AppState.eventDisplay.getBody().equals(getResources().getString(R.string.filled_al))) {
                    AppState.eventDisplay.setLocation(getResources().getString(R.string.filled_al_description));
                } else if(AppState.eventDisplay.getBody().equals(getResources().getString(R.string.filled))) {
                    AppState.eventDisplay.setLocation(getResources().getString(R.string.filled_description));
                } else if(AppState.eventDisplay.getBody().equals(getResources().getString(R.string.filled_ad))) {
                    AppState.eventDisplay.setLocation(getResources().getString(R.string.filled_ad_description));
                } else if(AppState.eventDisplay.getBody().equals(getResources().getString(R.string.title_only))) {
                    AppState.eventDisplay.setLocation(getResources().getString(R.string.title_only_description));
                } else if(AppState.eventDisplay.getBody().equals(getResources().getString(R.string.no_display))) {
                    AppState.eventDisplay.setLocation(getResources().getString(R.string.no_display_description));
                }

            }

            // The widget background maps light, dark and gradient values. Its default is the light
            // theme.
            AppState.widgetBackground = AppState.database.getExtra("WIDGET_BACKGROUND");

            if(AppState.widgetBackground == null) {

                AppState.widgetBackground = new Note("WIDGET_BACKGROUND", getResources().getString(R.string.light_theme), getResources().getString(R.string.light_theme_description));
                database.insertExtra(AppState.widgetBackground);

            } else {

                if(AppState.widgetBackground.getBody().equals(getResources().getString(R.string.light_theme))) {
                    AppState.widgetBackground.setLocation(getResources().getString(R.string.light_theme_description));
                } else if(AppState.widgetBackground.getBody().equals(getResources().getString(R.string.dark_theme))) {
                    AppState.widgetBackground.setLocation(getResources().getString(R.string.dark_theme_description));
                } else if(AppState.widgetBackground.getBody().equals(getResources().getString(R.string.gradient_coordinated))) {
                    AppState.widgetBackground.setLocation(getResources().getString(R.string.gradient_coordinated_description));
                }

            }

            // For an existing DISPLAY_PRIORITY row the description is always set to the high
            // description, whatever the body holds.
            AppState.displayPriority = AppState.database.getExtra("DISPLAY_PRIORITY");

            if(AppState.displayPriority == null) {

                AppState.displayPriority = new Note("DISPLAY_PRIORITY", getResources().getString(R.string.high), getResources().getString(R.string.high_description));
                database.insertExtra(AppState.displayPriority);

            } else {

                AppState.displayPriority.setLocation(getResources().getString(R.string.high_description));

            }

            // Upcoming dismissal maps immediate and delayed. The status bar row below maps four
            // dismissal values and defaults to immediate.
            AppState.upcomingDismissal = AppState.database.getExtra("UPCOMING_DISMISSAL");

            if(AppState.upcomingDismissal == null) {

                AppState.upcomingDismissal = new Note("UPCOMING_DISMISSAL", getResources().getString(R.string.immediate), getResources().getString(R.string.immediate_description));
                database.insertExtra(AppState.upcomingDismissal);

            } else {

                if(AppState.upcomingDismissal.getBody().equals(getResources().getString(R.string.immediate))) {
                    AppState.upcomingDismissal.setLocation(getResources().getString(R.string.immediate_description));
                } else if(AppState.upcomingDismissal.getBody().equals(getResources().getString(R.string.delayed))) {
                    AppState.upcomingDismissal.setLocation(getResources().getString(R.string.delayed_description));
                }

            }

            AppState.statusBar = AppState.database.getExtra("STATUS_BAR");

            if(AppState.statusBar == null) {

                AppState.statusBar = new Note("STATUS_BAR", getResources().getString(R.string.immediate_dismissal), getResources().getString(R.string.immediate_dismissal_description));
                database.insertExtra(AppState.statusBar);

            } else {

                if(AppState.statusBar.getBody().equals(getResources().getString(R.string.delayed_dismissal))) {
                    AppState.statusBar.setLocation(getResources().getString(R.string.delayed_dismissal_description));
                } else if(AppState.statusBar.getBody().equals(getResources().getString(R.string.off_dismissal))) {
                    AppState.statusBar.setLocation(getResources().getString(R.string.off_dismissal_description));
                } else if(AppState.statusBar.getBody().equals(getResources().getString(R.string.immediate_dismissal))) {
                    AppState.statusBar.setLocation(getResources().getString(R.string.immediate_dismissal_description));
                } else if(AppState.statusBar.getBody().equals(getResources().getString(R.string.lock_dismissal))) {
                    AppState.statusBar.setLocation(getResources().getString(R.string.lock_dismissal_description));
                }

            }

            // A missing SNOOZE row depends on the usage counter: above 1 it is snooze on,
            // otherwise new snooze. For example, counter 1 gives new snooze. initRemainingSettings
            // uses snooze default for the same case. Existing rows map fifteen known values to
            // descriptions.
            AppState.snoozeSetting = AppState.database.getExtra("SNOOZE");

            if(AppState.snoozeSetting == null) {

                if (database.getUsageCounter() > 1) {
                    AppState.snoozeSetting = new Note("SNOOZE", getResources().getString(R.string.snooze_on), getResources().getString(R.string.snooze_on_description));
                } else {
                    AppState.snoozeSetting = new Note("SNOOZE", getResources().getString(R.string.new_snooze), getResources().getString(R.string.new_snooze_description));
                }

                database.insertExtra(AppState.snoozeSetting);

            } else {

                if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_on))) {
                    AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_on_description));
                } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_oneminute))) {
                    AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_oneminute_description));
                } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_twominutes))) {
                    AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_twominutes_description));
                } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_threeminutes))) {
                    AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_threeminutes_description));
                } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_fourminutes))) {
                    AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_fourminutes_description));
                } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_fiveminutes))) {
                    AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_fiveminutes_description));
                } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_sixminutes))) {
                    AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_sixminutes_description));
                } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_sevenminutes))) {
                    AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_sevenminutes_description));
                } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.new_snooze))) {
                    AppState.snoozeSetting.setLocation(getResources().getString(R.string.new_snooze_description));
                } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_default))) {
                    AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_default_description));
                } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_eightminutes))) {
                    AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_eightminutes_description));
                } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_nineminutes))) {
                    AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_nineminutes_description));
                } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_tenminutes))) {
                    AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_tenminutes_description));
                } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_fifteenminutes))) {
                    AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_fifteenminutes_description));
                } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_off))) {
                    AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_off_description));
                }

            }

            // A missing VIBRATION row is off when the usage counter is above 1. With 0 or 1 it is
            // high when the device reports a vibrator, and off otherwise. A null vibrator service
            // counts as no vibrator, and both first-use variants carry the high description.
            AppState.vibrationSetting = AppState.database.getExtra("VIBRATION");

            if(AppState.vibrationSetting == null) {

                if (database.getUsageCounter() > 1) {
                    AppState.vibrationSetting = new Note("VIBRATION", getResources().getString(R.string.vibration_off), getResources().getString(R.string.vibration_off_description));
                } else {
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    if (vibrator != null && vibrator.hasVibrator()) {
                        AppState.vibrationSetting = new Note("VIBRATION", getResources().getString(R.string.vibration_high), getResources().getString(R.string.vibration_high_description));
                    } else {
                        AppState.vibrationSetting = new Note("VIBRATION", getResources().getString(R.string.vibration_off), getResources().getString(R.string.vibration_high_description));
                    }
                }

                database.insertExtra(AppState.vibrationSetting);

            } else {

                AppState.vibrationSetting.getBody().equals(getResources().getString(R.string.vibration_high));

                // An existing vibration row always gets the high description, whatever its body
                // holds.
                AppState.vibrationSetting.setLocation(getResources().getString(R.string.vibration_high_description));

            }

            // A missing CALENDAR_INPUT row is one-click when the usage counter is above 1 and
            // two-click otherwise. For an existing row, any body other than one-click gets the
            // two-click description.
            AppState.calendarInput = AppState.database.getExtra("CALENDAR_INPUT");

            if(AppState.calendarInput == null) {

                if (database.getUsageCounter() > 1) {

                    AppState.calendarInput = new Note("CALENDAR_INPUT", getResources().getString(R.string.calendar_one_click), getResources().getString(R.string.calendar_one_click_description));

                } else {

                    AppState.calendarInput = new Note("CALENDAR_INPUT", getResources().getString(R.string.calendar_two_click), getResources().getString(R.string.calendar_two_click_description));

                }

                database.insertExtra(AppState.calendarInput);

            } else {

                if (AppState.calendarInput.getBody().equals(getResources().getString(R.string.calendar_one_click))) {
                    AppState.calendarInput.setLocation(getResources().getString(R.string.calendar_one_click_description));
                } else {
                    AppState.calendarInput.setLocation(getResources().getString(R.string.calendar_two_click_description));
                }

            }

            // Small screens, judged by the configuration's screen-size bits, start with
            // two-scroll, and every other size starts with continuous scroll. For an existing row,
            // anything not two-scroll gets the continuous description.
            AppState.calendarScrolling = AppState.database.getExtra("CALENDAR_SCROLLING");

            if(AppState.calendarScrolling == null) {

                if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {

                    AppState.calendarScrolling = new Note("CALENDAR_SCROLLING", getResources().getString(R.string.calendar_two_scroll), getResources().getString(R.string.calendar_two_scroll_description));

                } else {

                    AppState.calendarScrolling = new Note("CALENDAR_SCROLLING", getResources().getString(R.string.calendar_continuous_scroll), getResources().getString(R.string.calendar_continuous_scroll_description));

                }

                database.insertExtra(AppState.calendarScrolling);

            } else {

                if (AppState.calendarScrolling.getBody().equals(getResources().getString(R.string.calendar_two_scroll))) {
                    AppState.calendarScrolling.setLocation(getResources().getString(R.string.calendar_two_scroll_description));
                } else {
                    AppState.calendarScrolling.setLocation(getResources().getString(R.string.calendar_continuous_scroll_description));
                }

            }

            // Navigation defaults to register. A body that is neither navigation nor mode gets the
            // register description.
            AppState.calendarNavigation = AppState.database.getExtra("CALENDAR_NAVIGATION");

            if(AppState.calendarNavigation == null) {

                AppState.calendarNavigation = new Note("CALENDAR_NAVIGATION", getResources().getString(R.string.calendar_register), getResources().getString(R.string.calendar_register_description));
                database.insertExtra(AppState.calendarNavigation);

            } else {

                if (AppState.calendarNavigation.getBody().equals(getResources().getString(R.string.calendar_navigation))) {
                    AppState.calendarNavigation.setLocation(getResources().getString(R.string.calendar_navigation_description));
                } else if (AppState.calendarNavigation.getBody().equals(getResources().getString(R.string.calendar_mode))) {
                    AppState.calendarNavigation.setLocation(getResources().getString(R.string.calendar_mode_description));
                } else {
                    AppState.calendarNavigation.setLocation(getResources().getString(R.string.calendar_register_description));
                }

            }

            // WIDGET_PRIVACY's default body is the widget text description resource, and its
            // refresh maps three values.
            AppState.widgetPrivacy = AppState.database.getExtra("WIDGET_PRIVACY");

            if(AppState.widgetPrivacy == null) {
                AppState.widgetPrivacy = new Note("WIDGET_PRIVACY", getResources().getString(R.string.widget_text_description), getResources().getString(R.string.widget_description));
                database.insertExtra(AppState.widgetPrivacy);
            } else {

                if (AppState.widgetPrivacy.getBody().equals(getResources().getString(R.string.widget_text_description))) {
                    AppState.widgetPrivacy.setLocation(getResources().getString(R.string.widget_description));
                } else if (AppState.widgetPrivacy.getBody().equals(getResources().getString(R.string.limited))) {
                    AppState.widgetPrivacy.setLocation(getResources().getString(R.string.limited_description));
                } else if (AppState.widgetPrivacy.getBody().equals(getResources().getString(R.string.disable))) {
                    AppState.widgetPrivacy.setLocation(getResources().getString(R.string.disable_description));
                }

            }

            // SECURITY, app start and calendar start are seeded empty. The last two use keys from
            // string resources.
            AppState.security = AppState.database.getExtra("SECURITY");

            if(AppState.security == null) {

                AppState.security = new Note("SECURITY", "", "");
                database.insertExtra(AppState.security);

            }

            AppState.appStart = AppState.database.getExtra(resources.getString(R.string.app_start));

            if(AppState.appStart == null) {

                AppState.appStart = new Note(resources.getString(R.string.app_start), "", "");
                database.insertExtra(AppState.appStart);

            }

            AppState.calendarStart = AppState.database.getExtra(resources.getString(R.string.calendar_start));

            if(AppState.calendarStart == null) {

                AppState.calendarStart = new Note(resources.getString(R.string.calendar_start), "", "");
                database.insertExtra(AppState.calendarStart);

            }

            // The statistics row is only created, with the show value from resources.
            AppState.statisticsSetting = AppState.database.getExtra(resources.getString(R.string.setting_statistics_key));

            if(AppState.statisticsSetting == null) {

                AppState.statisticsSetting = new Note(resources.getString(R.string.setting_statistics_key), resources.getString(R.string.setting_statistics_show_value), "");
                database.insertExtra(AppState.statisticsSetting);

            }

            // Replaces a STATISTICS value of statistics view with about in the catalog and stores
            // it. It is skipped while the catalog is null.
            if (AppState.itemCatalog != null && ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("STATISTICS")).getValue().equals(getResources().getString(R.string.statistics_view))) {

                ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("STATISTICS")).setValue(getResources().getString(R.string.about));
                database.updateSettings(AppState.itemCatalog);

            }

            // Type, day counter, sked scrolling and timer rows use resource keys and are seeded
            // once with bar, disabled, past-present-future and stop watch.
            AppState.typeSetting = AppState.database.getExtra(resources.getString(R.string.type));

            if(AppState.typeSetting == null) {

                AppState.typeSetting = new Note(resources.getString(R.string.type), "bar", "Bar");
                database.insertExtra(AppState.typeSetting);

            }

            AppState.dayCounter = AppState.database.getExtra(resources.getString(R.string.day_counter));

            if(AppState.dayCounter == null) {

                AppState.dayCounter = new Note(resources.getString(R.string.day_counter), resources.getString(R.string.day_counter_disabled), "");
                database.insertExtra(AppState.dayCounter);

            }

            AppState.skedScrolling = AppState.database.getExtra(resources.getString(R.string.sked_scrolling));

            if(AppState.skedScrolling == null) {

                AppState.skedScrolling = new Note(resources.getString(R.string.sked_scrolling), resources.getString(R.string.past_present_future), "");
                database.insertExtra(AppState.skedScrolling);

            }

            AppState.timerSetting = AppState.database.getExtra(resources.getString(R.string.timer));

            if(AppState.timerSetting == null) {

                AppState.timerSetting = new Note(resources.getString(R.string.timer), resources.getString(R.string.stop_watch), "");
                database.insertExtra(AppState.timerSetting);

            }

            // The feedback history body is set to today's date string on every run. A new row also
            // copies that date into its description.
            AppState.feedbackHistory = AppState.database.getExtra(resources.getString(R.string.note_feedback_history_key));

            if(AppState.feedbackHistory == null) {

                CalendarDate feedback = new CalendarDate(new MessageDialog().getToday());
                AppState.feedbackHistory = new Note(resources.getString(R.string.note_feedback_history_key), feedback.getDateString(), feedback.getDateString());
                database.insertExtra(AppState.feedbackHistory);

            } else {

                CalendarDate feedback = new CalendarDate(new MessageDialog().getToday());
                AppState.feedbackHistory.setBody(feedback.getDateString());
                database.updateExtra(AppState.feedbackHistory);

            }

            // The units row keeps the millisecond text and date of its first creation, since an
            // existing row is left unchanged.
            AppState.unitsSetting = AppState.database.getExtra(resources.getString(R.string.units));

            if(AppState.unitsSetting == null) {

                CalendarDate feedback = new CalendarDate(new MessageDialog().getToday());
                AppState.unitsSetting = new Note(resources.getString(R.string.units), feedback.getMillisText(), feedback.getDateString());
                database.insertExtra(AppState.unitsSetting);

            }

            // Feedback status starts with the synced value in both fields.
            AppState.feedbackStatus = AppState.database.getExtra(resources.getString(R.string.note_feedback_status_key));

            if(AppState.feedbackStatus == null) {

                AppState.feedbackStatus = new Note(resources.getString(R.string.note_feedback_status_key), resources.getString(R.string.feedback_status_synced_value), resources.getString(R.string.feedback_status_synced_value));
                database.insertExtra(AppState.feedbackStatus);

            }

        }

        // Builds AppState.calendarDate and AppState.calendar from the catalog. The fully qualified
        // calendar.CalendarDate is a different class from the model CalendarDate used for dates
        // above. When the catalog is still null it is loaded first with the base context, so the
        // THEME lookups later in this method have a catalog.
        if (AppState.itemCatalog != null) {

            AppState.calendarDate = new com.drasalor.sked.calendar.CalendarDate(getApplicationContext(), AppState.itemCatalog);
            AppState.calendar = new SkedCalendar(getApplicationContext(), AppState.itemCatalog);

        } else {

            // The local database came from getInstance at the top and is fetched again only if
            // that returned null.
            if (database == null) {
                database = DatabaseHelper.getInstance(getApplicationContext());
            }

            AppState.itemCatalog = database.getSetupSettings(context);
            AppState.calendarDate = new com.drasalor.sked.calendar.CalendarDate(getApplicationContext(), AppState.itemCatalog);
            AppState.calendar = new SkedCalendar(getApplicationContext(), AppState.itemCatalog);

        }

        // All default content below needs a database. Each piece is seeded only when its count is
        // zero or its row is missing.
        if (database != null) {

            // The default calendar gets a fixed uuid from a string resource. The calendar setup
            // seeded further down looks it up by that uuid, so this step must come first.
            if (database.countCalendars() == 0) {

                Event calendar = new Event(getResources().getString(R.string.default_event_list_name), getResources().getString(R.string.default_calendar_description));
                calendar.setUuid(getResources().getString(R.string.setting_default_calendar));
                calendar.setEmptyMarker(getResources().getString(R.string.default_event_list_description));
                calendar.setStatus(getResources().getString(R.string.calendar_events));
                calendar.setToggle(getResources().getString(R.string.on));
                database.insertCalendar(calendar);

            }

            // Creates the shift and pattern tables before they are counted just below.
            database.createShiftAndPatternTables();

            // Three default shifts cover the day in eight-hour slots: 7 AM to 3 PM, 3 PM to 11 PM,
            // and 11 PM to 7 AM, which crosses midnight. Each gets the SHIFT summary and a random
            // uuid.
            if (database.countWorkShifts() == 0) {

                AlarmSlot shift1 = new AlarmSlot(getResources().getString(R.string.shift_early_name), getResources().getString(R.string.shift_early_description), new TimeSpan(new TimeOfDay("07", "00", "AM"), new TimeOfDay("03", "00", "PM")));
                shift1.setSummary("SHIFT");
                shift1.setUuid(UUID.randomUUID().toString());

                AlarmSlot shift2 = new AlarmSlot(getResources().getString(R.string.shift_swing_name), getResources().getString(R.string.shift_swing_description), new TimeSpan(new TimeOfDay("03", "00", "PM"), new TimeOfDay("11", "00", "PM")));
                shift2.setSummary("SHIFT");
                shift2.setUuid(UUID.randomUUID().toString());

                AlarmSlot shift3 = new AlarmSlot(getResources().getString(R.string.shift_split_name), getResources().getString(R.string.shift_split_description), new TimeSpan(new TimeOfDay("11", "00", "PM"), new TimeOfDay("07", "00", "AM")));
                shift3.setSummary("SHIFT");
                shift3.setUuid(UUID.randomUUID().toString());

                // The shifts are stored before the pattern that lists them is inserted.
                database.insertShift(shift1);
                database.insertShift(shift2);
                database.insertShift(shift3);

                // The pattern starts with an empty name and a random uuid, so the block below
                // derives its name from the shifts.
                Section pattern = new Section("", null);
                pattern.setUuid(UUID.randomUUID().toString());

                ArrayList<AlarmSlot> shifts = new ArrayList<>();
                shifts.add(shift1);
                shifts.add(shift2);
                shifts.add(shift3);

                if (pattern.getName().equals("")) {
                    String title;
                    boolean appendDots = false;

                    // The pattern name is made of the first letters of at most seven shifts
                    if (shifts.size() > 7) {
                        // With more than seven shifts only the first seven initials are used, and
                        // " ..." is appended afterwards. For example, nine shifts give seven
                        // letters followed by " ...".
                        appendDots = true;
                        title = "";
                        for (int i = 0; i < 7; i++) {
                            AlarmSlot item = shifts.get(i);
                            if (item.getTitle().length() > 0) {
                                title += item.getTitle().substring(0, 1);
                            }
                        }
                    } else {
                        // Up to seven shifts give one initial each. A shift with an empty title
                        // adds nothing, so titles starting with A, B and C give ABC.
                        title = "";
                        for (AlarmSlot item : shifts) {
                            if (item.getTitle().length() > 0) {
                                title += item.getTitle().substring(0, 1);
                            }
                        }
                    }

                    if (appendDots) {
                        title += " ...";
                    }

                    pattern.setName(title);
                }

                // The pattern holds the three shift objects and position -1. It is then stored
                // with insertPattern, followed by saveShiftPattern.
                pattern.setItems(shifts);
                pattern.withPosition(-1);

                database.insertPattern(pattern);
                database.saveShiftPattern(pattern);

            }

            // The three starter events are the same in every language; only their insert order
            // differs. English devices get time, disk and calendar date; all others get disk, time
            // and calendar date. Each has a fixed uuid from resources and is stored with
            // insertShift.
            if (database.countEvents() == 0) {

                Resources resources = getResources();

                // Compares the device's default language, not the LANGUAGE setting chosen on this
                // screen.
                if(Locale.getDefault().getLanguage().equals(getResources().getString(R.string.code_en))) {

                    EventDraft newEvent = new EventDraft(getResources().getString(R.string.get_time_now), "#4FC3F7");
                    newEvent.getEvent().setUuid(resources.getString(R.string.time_category));
                    newEvent.getEvent().withPadding(100);
                    database.insertShift(newEvent.getEvent());

                    newEvent = new EventDraft(getResources().getString(R.string.get_disk_space), "#F06292");
                    newEvent.getEvent().setUuid(resources.getString(R.string.disk_category));
                    newEvent.getEvent().withPadding(100);
                    database.insertShift(newEvent.getEvent());

                    newEvent = new EventDraft(getResources().getString(R.string.get_calendar_date), "#81C784");
                    newEvent.getEvent().setUuid(resources.getString(R.string.get_calendar_category));
                    newEvent.getEvent().withPadding(100);
                    database.insertShift(newEvent.getEvent());

                } else {

                    EventDraft newEvent = new EventDraft(getResources().getString(R.string.get_disk_space), "#F06292");
                    newEvent.getEvent().setUuid(resources.getString(R.string.disk_category));
                    newEvent.getEvent().withPadding(100);
                    database.insertShift(newEvent.getEvent());

                    newEvent = new EventDraft(getResources().getString(R.string.get_time_now), "#4FC3F7");
                    newEvent.getEvent().setUuid(resources.getString(R.string.time_category));
                    newEvent.getEvent().withPadding(100);
                    database.insertShift(newEvent.getEvent());

                    newEvent = new EventDraft(getResources().getString(R.string.get_calendar_date), "#81C784");
                    newEvent.getEvent().setUuid(resources.getString(R.string.get_calendar_category));
                    newEvent.getEvent().withPadding(100);
                    database.insertShift(newEvent.getEvent());

                }

            }

            // Seeds one highlight per colour in the highlight_colors array. The red and blue
            // entries get TRUE as the last argument and all others FALSE. All share the normal
            // style and the #d32f2f colour.
            if (database.countHighlights() == 0) {

                String[] colorValues = getResources().getStringArray(R.array.highlight_colors);
                Highlight highlight;

                for (String color : colorValues) {
                    if (color.equals(getResources().getString(R.string.color_red)) || color.equals(getResources().getString(R.string.color_blue)) ) {
                        highlight = new Highlight("0123456789", color, "normal", "#d32f2f", "default", "TRUE");
                    } else {
                        highlight = new Highlight("0123456789", color, "normal", "#d32f2f", "default", "FALSE");
                    }
                    database.insertHighlight(highlight);
                }

            }

            // The same key string seeds highlights and data and reads them back, so it must match
            // in every call.
            AppState.highlights = database.getHighlights("0123456789");

            // An empty data table gets one row for each of the first five category names, with 1
            // for SHIFT and EVENT and 0 for the rest, then one row for the first attachment type.
            // CategoryNames must return at least five names.
            if (database.countData() == 0) {

                String[] category = CategoryNames.getCategoryNames();

                for (int i = 0; i < 5; i++) {
                    Reminder data;
                    if (category[i].equals("SHIFT") || category[i].equals("EVENT")) {
                        data = new Reminder(category[i], "0123456789", "1");
                    } else {
                        data = new Reminder(category[i], "0123456789", "0");
                    }
                    database.insertData(data);
                }

                String[] attachment = AttachmentTypes.getTypes();
                for (int i = 0; i <= 0; i++) {
                    Reminder data = new Reminder(attachment[0], "0123456789", "0");
                    database.insertData(data);
                }

            } else if (database.getData("AUDIO") == null && database.getData("IMAGE") == null) {

                String[] attachment = AttachmentTypes.getTypes();
                for (int i = 0; i <= 0; i++) {
                    Reminder data = new Reminder(attachment[i], "0123456789", "0");
                    database.insertData(data);
                }

            }

            AppState.dataItems = database.getDataItemsByCalendar("0123456789");
            AppState.dataItems = database.loadDataItemsByCalendar("0123456789");

            // themeDefault uses the last_updated resource string as its uuid. An empty theme setup
            // table gets white and #B2DFDB.
            if (database.countThemeSetups() == 0) {

                AppState.themeDefault = new Tag("#FFFFFF", "#B2DFDB");
                AppState.themeDefault.setUuid(getResources().getString(R.string.last_updated));
                database.insertThemeSetup(AppState.themeDefault);

            } else {

                AppState.themeDefault = database.loadThemeSetup(getResources().getString(R.string.last_updated));

            }

            // The dark, light, classic, custom and black theme setups are each loaded by uuid and
            // inserted with fixed colours when missing. applyTheme and applyCustomTheme read and
            // change them.
            AppState.themeDark = database.loadThemeSetup("THEME_DARK");

            if (AppState.themeDark == null) {

                AppState.themeDark = new Tag(getResources().getString(R.string.theme_dark_accent_color), getResources().getString(R.string.theme_dark_first_color));
                AppState.themeDark.setUuid("THEME_DARK");
                AppState.database.insertThemeSetup(AppState.themeDark);

            }

            AppState.themeLight = database.loadThemeSetup("THEME_LIGHT");

            if (AppState.themeLight == null) {

                AppState.themeLight = new Tag("#B0BEC5", "#FFFFFF");
                AppState.themeLight.setUuid("THEME_LIGHT");
                AppState.database.insertThemeSetup(AppState.themeLight);

            }

            AppState.themeClassic = database.loadThemeSetup("THEME_CLASSIC");

            if (AppState.themeClassic == null) {

                AppState.themeClassic = new Tag("#FFFFFF", "#EEEEEE");
                AppState.themeClassic.setUuid("THEME_CLASSIC");
                AppState.database.insertThemeSetup(AppState.themeClassic);

            }

            AppState.themeCustom = database.loadThemeSetup("THEME_CUSTOM");

            if (AppState.themeCustom == null) {

                AppState.themeCustom = new Tag("#C5E1A5", "#DCEDC8");
                AppState.themeCustom.setUuid("THEME_CUSTOM");
                AppState.database.insertThemeSetup(AppState.themeCustom);

            }

            AppState.themeBlack = database.loadThemeSetup("THEME_BLACK");

            if (AppState.themeBlack == null) {

                AppState.themeBlack = new Tag("#111111", "#000000");
                AppState.themeBlack.setUuid("THEME_BLACK");
                AppState.database.insertThemeSetup(AppState.themeBlack);

            }

            // Seeding needs the default calendar inserted above. Later runs load the setup by the
            // default colour label, the same label it was saved with.
            if (database.countCalendarSetups() == 0) {

                AppState.selectionItem = new SelectionItem(database.getCalendarByUuid(getResources().getString(R.string.setting_default_calendar)));
                AppState.selectionItem.setLabel(getResources().getString(R.string.label_default_color));
                database.insertCalendarSetup(AppState.selectionItem);

            } else {

                AppState.selectionItem = database.loadCalendarSetup(getResources().getString(R.string.label_default_color));

            }

            // currentUser is the calendar whose uuid the selection item holds in its description.
            AppState.currentUser = database.getCalendarByUuid(AppState.selectionItem.getDescription());

            Resources resources  = getResources();

            // OFF_LIGHT, OFF_DARK, DEFAULT_LIGHT, DEFAULT_DARK and DEFAULT_BLACK are seeded by
            // uuid. initDefaultStyles later chooses among them by theme, and applyTheme edits
            // DEFAULT_LIGHT.
            AppState.offLight = database.getDecor("OFF_LIGHT");

            if (AppState.offLight == null) {

                AppState.offLight = new Category("null", resources.getString(R.string.default_category_name), "null", resources.getString(R.string.appearance_default_typeface), resources.getString(R.string.anyDrawable), resources.getString(R.string.dialer));

                AppState.offLight.setUuid("OFF_LIGHT");
                database.insertDecor(AppState.offLight);

            }

            AppState.offDark = database.getDecor("OFF_DARK");

            if (AppState.offDark == null) {

                AppState.offDark = new Category("null", resources.getString(R.string.default_category_name), "null", resources.getString(R.string.appearance_default_typeface), resources.getString(R.string.anyThemeDrawable), resources.getString(R.string.dialer));

                AppState.offDark.setUuid("OFF_DARK");
                database.insertDecor(AppState.offDark);

            }

            AppState.defaultLight = database.getDecor("DEFAULT_LIGHT");

            if (AppState.defaultLight == null) {

                AppState.defaultLight = new Category("null", resources.getString(R.string.default_keeper_name), "null", resources.getString(R.string.appearance_default_typeface), resources.getString(R.string.everDrawable), resources.getString(R.string.calendar_list));

                AppState.defaultLight.setUuid("DEFAULT_LIGHT");
                database.insertDecor(AppState.defaultLight);

            }

            AppState.defaultDark = database.getDecor("DEFAULT_DARK");

            if (AppState.defaultDark == null) {

                AppState.defaultDark = new Category("null", resources.getString(R.string.default_keeper_name), "null", resources.getString(R.string.appearance_default_typeface), resources.getString(R.string.duskDrawable), resources.getString(R.string.calendar_list_dark));

                AppState.defaultDark.setUuid("DEFAULT_DARK");
                database.insertDecor(AppState.defaultDark);

            }

            AppState.defaultBlack = database.getDecor("DEFAULT_BLACK");

            if (AppState.defaultBlack == null) {

                // DEFAULT_BLACK uses literal colours rather than string resources, unlike the four
                // decors above.
                AppState.defaultBlack = new Category("null", resources.getString(R.string.default_keeper_name), "null", "normal", "#FFFFFF", "#111111");

                AppState.defaultBlack.setUuid("DEFAULT_BLACK");
                database.insertDecor(AppState.defaultBlack);

            }

            // The all-categories shift keyed by cal_uuid is created when missing, as an off entry
            // from 12 AM to 12 AM. An existing one has its kind and title forced back to the
            // resource values, with the initial recomputed from the title's first character. It is
            // written back on every run.
            if(database.loadShift(getResources().getString(R.string.cal_uuid)) == null) {

                AlarmSlot calendar = new AlarmSlot(getResources().getString(R.string.all_categories), getResources().getString(R.string.shift_kind_off), new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("12", "00", "AM")));
                calendar.setUuid(getResources().getString(R.string.cal_uuid));
                calendar.setSummary(getResources().getString(R.string.items_setting));
                database.insertShift(calendar);

            } else {

                AlarmSlot calendar = database.loadShift(getResources().getString(R.string.cal_uuid));

                if (!calendar.getKind().equals(getResources().getString(R.string.shift_kind_off))) {
                    calendar.setKind(getResources().getString(R.string.shift_kind_off));
                }

                if(!calendar.getTitle().equals(getResources().getString(R.string.all_categories))) {
                    calendar.setTitle(getResources().getString(R.string.all_categories));
                    calendar.setInitial(calendar.getTitle().substring(0, 1));
                }

                database.updateShift(calendar);

            }

            // Dark and light today-colour rows are seeded with white and #212121. The active one
            // is then picked by THEME, so THEME dark gives the white note. The catalog is non-null
            // here thanks to the block above.
            AppState.todayColorDark = database.getExtra("TODAY_COLOR_DARK");

            if (AppState.todayColorDark == null) {
                AppState.todayColorDark = new Note("TODAY_COLOR_DARK", "#FFFFFF", "");
                database.insertExtra(AppState.todayColorDark);
            }

            AppState.todayColorLight = database.getExtra("TODAY_COLOR_LIGHT");

            if (AppState.todayColorLight == null) {
                AppState.todayColorLight = new Note("TODAY_COLOR_LIGHT", "#212121", "");
                database.insertExtra(AppState.todayColorLight);
            }

            AppState.todayColor = database.getExtra(resources.getString(R.string.today_color));

            if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark")) {
                AppState.todayColor = AppState.todayColorDark;
            } else {
                AppState.todayColor = AppState.todayColorLight;
            }

            // Header colours follow the same dark and light pattern as the today colours, with the
            // same default values.
            AppState.headerColorDark = database.getExtra("HEADER_COLOR_DARK");

            if (AppState.headerColorDark == null) {
                AppState.headerColorDark = new Note("HEADER_COLOR_DARK", "#FFFFFF", "");
                database.insertExtra(AppState.headerColorDark);
            }

            AppState.headerColorLight = database.getExtra("HEADER_COLOR_LIGHT");

            if (AppState.headerColorLight == null) {
                AppState.headerColorLight = new Note("HEADER_COLOR_LIGHT", "#212121", "");
                database.insertExtra(AppState.headerColorLight);
            }

            AppState.headerColor = database.getExtra("HEADER_COLOR");

            if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark")) {
                AppState.headerColor = AppState.headerColorDark;
            } else {
                AppState.headerColor = AppState.headerColorLight;
            }

            // STRIKE_COLOR starts at #212121 and does not depend on the theme.
            AppState.strikeColor = database.getExtra("STRIKE_COLOR");

            if (AppState.strikeColor == null) {
                AppState.strikeColor = new Note("STRIKE_COLOR", "#212121", "");
                database.insertExtra(AppState.strikeColor);
            }

            // Publishes lookup tables built from the stored rows: shifts into AlarmSlot's
            // registry, decors into Category's name map and calendars into Event's index. These
            // read the rows seeded above, so they must stay last.
            AlarmSlot.setRegistry(database.getShifts());

            Category.setCategoriesByName(database.loadDecors());

            Event.setEventIndex(database.getCalendarMap());

            // Uses the activity field, so onCreate must have set it before this background run.
            SettingsRegistry.populate(activity.getApplicationContext());

        }

    }

    /**
     * Sets AppState.offStyle and AppState.defaultStyle from THEME. dark and pitch share OFF_DARK,
     * and all others get OFF_LIGHT. dark gets DEFAULT_DARK, pitch gets DEFAULT_BLACK, and all
     * others get DEFAULT_LIGHT. The off style is read through the parameter and the default style
     * through AppState.database, so both must be set. A missing decor row leaves its field null.
     */
    static void initDefaultStyles (DatabaseHelper database) {

        String themeSetting;

        themeSetting = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();

        switch (themeSetting) {
            case "dark":
            case "pitch":
                AppState.offStyle = database.getDecor("OFF_DARK");
                break;
            default:
                AppState.offStyle = database.getDecor("OFF_LIGHT");
                break;
        }

        themeSetting = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();

        switch (themeSetting) {
            case "dark":
                AppState.defaultStyle = AppState.database.getDecor("DEFAULT_DARK");
                break;
            case "pitch":
                AppState.defaultStyle = AppState.database.getDecor("DEFAULT_BLACK");
                break;
            default:
                AppState.defaultStyle = AppState.database.getDecor("DEFAULT_LIGHT");
                break;
        }

    }

    /**
     * Runs on the main thread after initSettings on the advanced path. It reloads the setup
     * settings first, because initBackground, applyTheme, initDefaultStyles and the colour helpers
     * all read THEME from AppState.itemCatalog. Unlike the done action, it ends with
     * initRemainingSettings.
     */
    private void completeSetup () {

        AppState.itemCatalog = database.getSetupSettings(this);
        ThemeManager.updateDayNightTheme(getApplicationContext());
        initBackground(database);
        SettingsRegistry.populate(getApplicationContext());
        applyTheme();
        initDefaultStyles(database);
        initTodayColors(database);
        initRemainingSettings(database);

    }

    /**
     * Seeds the dark and light today and header colour rows and picks the active ones by THEME.
     * Only the exact value dark selects the dark notes, so pitch and every other theme get the
     * light ones.
     */
    final void initTodayColors (DatabaseHelper database) {

        Resources resources = getResources();

        AppState.todayColorDark = database.getExtra("TODAY_COLOR_DARK");

        if (AppState.todayColorDark == null) {
            AppState.todayColorDark = new Note("TODAY_COLOR_DARK", "#FFFFFF", "");
            database.insertExtra(AppState.todayColorDark);
        }

        AppState.todayColorLight = database.getExtra("TODAY_COLOR_LIGHT");

        if (AppState.todayColorLight == null) {
            AppState.todayColorLight = new Note("TODAY_COLOR_LIGHT", "#212121", "");
            database.insertExtra(AppState.todayColorLight);
        }

        AppState.todayColor = database.getExtra(resources.getString(R.string.today_color));

        if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark")) {
            AppState.todayColor = AppState.todayColorDark;
        } else {
            AppState.todayColor = AppState.todayColorLight;
        }
        // The month title's colour is the today colour, as at a start: a colour picked while the
        // first start's dark theme is on no longer leaves the title white on a pale header.
        AppState.textColor = AppState.todayColor;

        // Header colours repeat the today-colour steps with their own keys and the same defaults,
        // white for dark and #212121 for light.
        AppState.headerColorDark = database.getExtra("HEADER_COLOR_DARK");

        if (AppState.headerColorDark == null) {
            AppState.headerColorDark = new Note("HEADER_COLOR_DARK", "#FFFFFF", "");
            database.insertExtra(AppState.headerColorDark);
        }

        AppState.headerColorLight = database.getExtra("HEADER_COLOR_LIGHT");

        if (AppState.headerColorLight == null) {
            AppState.headerColorLight = new Note("HEADER_COLOR_LIGHT", "#212121", "");
            database.insertExtra(AppState.headerColorLight);
        }

        AppState.headerColor = database.getExtra("HEADER_COLOR");

        if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark")) {
            AppState.headerColor = AppState.headerColorDark;
        } else {
            AppState.headerColor = AppState.headerColorLight;
        }

    }

    /**
     * Second pass over the settings, run by completeSetup after initSettings. It applies the
     * language and refreshes the unlock state. It seeds rows initSettings does not create: F, D,
     * R, custom priority, transaction and alarm dates, dialog mode, notification priority,
     * blackout and notification setting. It also repeats most of initSettings' row checks, which
     * on that path find their rows already present.
     */
    final void initRemainingSettings (DatabaseHelper database) {

        Resources resources = getResources();

        // Applies the language from the field loaded in onCreate and possibly changed by the
        // language spinner.
        LocaleUtils.applyLanguage(this, languageSetting);

        AppState.localeSetting = database.getExtra(resources.getString(R.string.setting_name_locale));

        if(AppState.localeSetting == null) {
            AppState.localeSetting = new Note(resources.getString(R.string.setting_name_locale), Locale.getDefault().getLanguage(), Locale.getDefault().getDisplayLanguage());
            database.insertExtra(AppState.localeSetting);
        }

        // An existing unlock row is rewritten on every run: $ while BillingManager reports a
        // subscription, empty otherwise. A new row starts empty and is not checked against billing
        // until the next run.
        AppState.unlockPackage = database.getExtra(resources.getString(R.string.unlock_package));

        if(AppState.unlockPackage == null) {

            AppState.unlockPackage = new Note(resources.getString(R.string.unlock_package), "", "");
            database.insertExtra(AppState.unlockPackage);

        } else {

            if (BillingManager.hasSubscription()) {
                AppState.unlockPackage.setBody("$");
            } else {
                AppState.unlockPackage.setBody("");
            }

            database.updateExtra(AppState.unlockPackage);

        }

        // F keeps the date of its first creation, while D, just below, is set to today and written
        // on every run.
        AppState.fSetting = database.getExtra("F");

        if(AppState.fSetting == null) {

            AppState.fSetting = new Note("F", new MessageDialog().getToday(), "");
            database.insertExtra(AppState.fSetting);

        }

        AppState.dSetting = database.getExtra("D");

        if(AppState.dSetting == null) {

            AppState.dSetting = new Note("D", new MessageDialog().getToday(), "");
            database.insertExtra(AppState.dSetting);

        } else {

            AppState.dSetting.setBody(new MessageDialog().getToday());
            database.updateExtra(AppState.dSetting);

        }

        AppState.rSetting = database.getExtra("R");

        if(AppState.rSetting == null) {

            AppState.rSetting = new Note("R", android.arch.lifecycle.d.g("0"), "");
            database.insertExtra(AppState.rSetting);

        }

        AppState.todayColorDark = database.getExtra("TODAY_COLOR_DARK");

        if(AppState.todayColorDark == null) {
            AppState.todayColorDark = new Note("TODAY_COLOR_DARK", "#FFFFFF", "");
            database.insertExtra(AppState.todayColorDark);
        }

        AppState.todayColorLight = database.getExtra("TODAY_COLOR_LIGHT");

        if(AppState.todayColorLight == null) {
            AppState.todayColorLight = new Note("TODAY_COLOR_LIGHT", "#212121", "");
            database.insertExtra(AppState.todayColorLight);
        }

        // A missing TODAY_COLOR row is created with #212121 and becomes the active today colour.
        // Otherwise THEME picks between the dark and light notes, as in initTodayColors.
        AppState.todayColor = database.getExtra(resources.getString(R.string.today_color));

        if(AppState.todayColor == null) {
            AppState.todayColor = new Note(resources.getString(R.string.today_color), "#212121", "");
            database.insertExtra(AppState.todayColor);
        } else {
            if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark")) {
                AppState.todayColor = AppState.todayColorDark;
            } else {
                AppState.todayColor = AppState.todayColorLight;
            }
        }

        AppState.headerColorDark = database.getExtra("HEADER_COLOR_DARK");

        if(AppState.headerColorDark == null) {
            AppState.headerColorDark = new Note("HEADER_COLOR_DARK", "#FFFFFF", "");
            database.insertExtra(AppState.headerColorDark);
        }

        AppState.headerColorLight = database.getExtra("HEADER_COLOR_LIGHT");

        if(AppState.headerColorLight == null) {
            AppState.headerColorLight = new Note("HEADER_COLOR_LIGHT", "#212121", "");
            database.insertExtra(AppState.headerColorLight);
        }

        // HEADER_COLOR behaves like TODAY_COLOR above: a new row becomes active, and otherwise
        // THEME picks the dark or light note.
        AppState.headerColor = database.getExtra("HEADER_COLOR");

        if(AppState.headerColor == null) {
            AppState.headerColor = new Note("HEADER_COLOR", "#212121", "");
            database.insertExtra(AppState.headerColor);
        } else {
            if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark")) {
                AppState.headerColor = AppState.headerColorDark;
            } else {
                AppState.headerColor = AppState.headerColorLight;
            }
        }

        AppState.strikeColor = database.getExtra("STRIKE_COLOR");

        if(AppState.strikeColor == null) {
            AppState.strikeColor = new Note("STRIKE_COLOR", "#212121", "");
            database.insertExtra(AppState.strikeColor);
        }

        // For the custom priority row, body 0 gets the default description and any other body gets
        // the medium one. The priority spinner stores positions 0 to 6 as the body, so choosing
        // position 4 shows the medium description after this refresh.
        AppState.customPriority = database.getExtra(resources.getString(R.string.custom_priority));

        if(AppState.customPriority == null) {

            AppState.customPriority = new Note(resources.getString(R.string.custom_priority), "0", getString(R.string.default_priority));
            database.insertExtra(AppState.customPriority);

        } else {

            if(AppState.customPriority.getBody().equals("0")) {
                AppState.customPriority.setLocation(getString(R.string.default_priority));
            } else {
                AppState.customPriority.setLocation(getString(R.string.medium));
            }

        }

        // The transaction and alarm interval rows both take today's date once and are not
        // refreshed afterwards.
        AppState.transactionDate = database.getExtra(resources.getString(R.string.transaction));

        if(AppState.transactionDate == null) {

            AppState.transactionDate = new Note(resources.getString(R.string.transaction), new MessageDialog().getToday(), "");
            database.insertExtra(AppState.transactionDate);

        }

        AppState.alarmInterval = database.getExtra(resources.getString(R.string.alarm_interval));

        if(AppState.alarmInterval == null) {

            AppState.alarmInterval = new Note(resources.getString(R.string.alarm_interval), new MessageDialog().getToday(), "");
            database.insertExtra(AppState.alarmInterval);

        }

        // This language refresh knows six codes, adding Spanish, Persian and German to the three
        // in initSettings. It applies the language in both branches and then writes the row back.
        AppState.languageSetting = database.getExtra("LANGUAGE");

        if(AppState.languageSetting == null) {

            AppState.languageSetting = new Note("LANGUAGE", getString(R.string.english_code), getString(R.string.english_name));
            AppState.database.insertExtra(AppState.languageSetting);
            LocaleUtils.applyLanguage(this, AppState.languageSetting);

        } else {

            LocaleUtils.applyLanguage(this, AppState.languageSetting);

            if(AppState.languageSetting.getBody().equals(getResources().getString(R.string.french_code))) {
                AppState.languageSetting.setLocation(getResources().getString(R.string.french_name));
            } else if(AppState.languageSetting.getBody().equals(getResources().getString(R.string.italian_code))) {
                AppState.languageSetting.setLocation(getResources().getString(R.string.italian_name));
            } else if(AppState.languageSetting.getBody().equals(getResources().getString(R.string.english_code))) {
                AppState.languageSetting.setLocation(getResources().getString(R.string.english_name));
            } else if(AppState.languageSetting.getBody().equals(getResources().getString(R.string.spanish_code))) {
                AppState.languageSetting.setLocation(getResources().getString(R.string.spanish_name));
            } else if(AppState.languageSetting.getBody().equals(getResources().getString(R.string.persian_code))) {
                AppState.languageSetting.setLocation(getResources().getString(R.string.persian_name));
            } else if(AppState.languageSetting.getBody().equals(getResources().getString(R.string.german_code))) {
                AppState.languageSetting.setLocation(getResources().getString(R.string.german_name));
            }

            AppState.database.updateExtra(AppState.languageSetting);

        }

        // ALERTS repeats the initSettings check with the same four values and writes nothing back.
        AppState.alertsSetting = database.getExtra("ALERTS");

        if(AppState.alertsSetting == null) {

            AppState.alertsSetting = new Note("ALERTS", resources.getString(R.string.alerts_forever), resources.getString(R.string.alerts_forever_description));
            AppState.database.insertExtra(AppState.alertsSetting);

        } else {

            if(AppState.alertsSetting.getBody().equals(getResources().getString(R.string.alerts_1_day))) {
                AppState.alertsSetting.setLocation(getResources().getString(R.string.alerts_1_day_description));
            } else if(AppState.alertsSetting.getBody().equals(getResources().getString(R.string.alerts_2_weeks))) {
                AppState.alertsSetting.setLocation(getResources().getString(R.string.alerts_2_weeks_description));
            } else if(AppState.alertsSetting.getBody().equals(getResources().getString(R.string.alerts_1_year))) {
                AppState.alertsSetting.setLocation(getResources().getString(R.string.alerts_1_year_description));
            } else if(AppState.alertsSetting.getBody().equals(getResources().getString(R.string.alerts_forever))) {
                AppState.alertsSetting.setLocation(getResources().getString(R.string.alerts_forever_description));
            }

        }

        // Both session-count branches behave alike. An existing row gets its description from body
        // 0 or 1 and is written back, and a missing row is created with body 1 and the default
        // dialog description.
        AppState.dialogMode = database.getExtra("DIALOG_MODE");

        if (AppState.sessionCount == 1) {

            if (AppState.dialogMode != null) {
                if (AppState.dialogMode.getBody().equals("0")) {
                    AppState.dialogMode.setLocation(getResources().getString(R.string.custom_dialog_mode));
                } else if (AppState.dialogMode.getBody().equals("1")) {
                    AppState.dialogMode.setLocation(getResources().getString(R.string.default_dialog_mode));
                }

                AppState.database.updateExtra(AppState.dialogMode);
            } else {
                AppState.dialogMode = new Note("DIALOG_MODE", "1", resources.getString(R.string.default_dialog_mode));
                AppState.database.insertExtra(AppState.dialogMode);
            }

        } else if (AppState.dialogMode != null) {

            if (AppState.dialogMode.getBody().equals("0")) {
                AppState.dialogMode.setLocation(getResources().getString(R.string.custom_dialog_mode));
            } else if (AppState.dialogMode.getBody().equals("1")) {
                AppState.dialogMode.setLocation(getResources().getString(R.string.default_dialog_mode));
            }

            AppState.database.updateExtra(AppState.dialogMode);

        } else {

            AppState.dialogMode = new Note("DIALOG_MODE", "1", resources.getString(R.string.default_dialog_mode));
            AppState.database.insertExtra(AppState.dialogMode);

        }

        // A new notification priority row stores body 1 with the max description. An existing row
        // is matched against the normal and max resource values.
        AppState.notificationPriority = database.getExtra("NOTIFICATION_PRIORITY");

        if(AppState.notificationPriority == null) {

            AppState.notificationPriority = new Note("NOTIFICATION_PRIORITY", "1", resources.getString(R.string.priority_max_description));
            AppState.database.insertExtra(AppState.notificationPriority);

        } else {

            if(AppState.notificationPriority.getBody().equals(getResources().getString(R.string.priority_normal))) {
                AppState.notificationPriority.setLocation(getResources().getString(R.string.priority_normal_description));
            } else if(AppState.notificationPriority.getBody().equals(getResources().getString(R.string.priority_max))) {
                AppState.notificationPriority.setLocation(getResources().getString(R.string.priority_max_description));
            }

        }

        // BLACKOUT starts at 0 with the off description. Its refresh maps off, low, medium and
        // high.
        AppState.blackout = database.getExtra("BLACKOUT");

        if(AppState.blackout == null) {

            AppState.blackout = new Note("BLACKOUT", "0", resources.getString(R.string.blackout_off_description));
            AppState.database.insertExtra(AppState.blackout);

        } else {

            if(AppState.blackout.getBody().equals(getResources().getString(R.string.blackout_off))) {
                AppState.blackout.setLocation(getResources().getString(R.string.blackout_off_description));
            } else if(AppState.blackout.getBody().equals(getResources().getString(R.string.blackout_low))) {
                AppState.blackout.setLocation(getResources().getString(R.string.blackout_low_description));
            } else if(AppState.blackout.getBody().equals(getResources().getString(R.string.blackout_medium))) {
                AppState.blackout.setLocation(getResources().getString(R.string.blackout_medium_description));
            } else if(AppState.blackout.getBody().equals(getResources().getString(R.string.blackout_high))) {
                AppState.blackout.setLocation(getResources().getString(R.string.blackout_high_description));
            }

        }

        // The rows from here to the statistics check repeat initSettings. On the advanced path
        // they already exist, so their description refreshes are what take effect.
        AppState.dataToSync = database.getExtra("DATA_TO_SYNC");

        if (AppState.dataToSync == null) {

            AppState.dataToSync = new Note("DATA_TO_SYNC", "", resources.getString(R.string.data_to_sync));
            AppState.database.insertExtra(AppState.dataToSync);

        } else {

            AppState.dataToSync.setLocation(resources.getString(R.string.data_to_sync));

        }

        AppState.silentAtWork = database.getExtra("SILENT_AT_WORK");

        if(AppState.silentAtWork == null) {

            AppState.silentAtWork = new Note("SILENT_AT_WORK", "false", resources.getString(R.string.silent_at_work));
            AppState.database.insertExtra(AppState.silentAtWork);

        } else {

            AppState.silentAtWork.setLocation(resources.getString(R.string.silent_at_work));

        }

        AppState.backupChecker = database.getExtra("BACKUP_CHECKER");

        if(AppState.backupChecker == null) {

            AppState.backupChecker = new Note("BACKUP_CHECKER", "", "");
            AppState.database.insertExtra(AppState.backupChecker);

        }

        AppState.pitchSetting = database.getExtra("PITCH");

        if(AppState.pitchSetting == null) {

            AppState.pitchSetting = new Note("PITCH", "GREY", "");
            AppState.database.insertExtra(AppState.pitchSetting);

        }

        // Same seven-value arrange chains as in initSettings. A new arrange option needs an entry
        // here as well.
        AppState.shiftAutoArrange = database.getExtra("SHIFT_AUTO_ARRANGE");

        if(AppState.shiftAutoArrange == null) {

            AppState.shiftAutoArrange = new Note("SHIFT_AUTO_ARRANGE", getResources().getString(R.string.none), getResources().getString(R.string.none_description));
            AppState.database.insertExtra(AppState.shiftAutoArrange);

        } else {

            if(AppState.shiftAutoArrange.getBody().equals(getResources().getString(R.string.arrange_alphabetical))) {
                AppState.shiftAutoArrange.setLocation(getResources().getString(R.string.arrange_alphabetical_description));
            } else if(AppState.shiftAutoArrange.getBody().equals(getResources().getString(R.string.arrange_alphabetical_reverse))) {
                AppState.shiftAutoArrange.setLocation(getResources().getString(R.string.arrange_alphabetical_reverse_description));
            } else if(AppState.shiftAutoArrange.getBody().equals(getResources().getString(R.string.arrange_category))) {
                AppState.shiftAutoArrange.setLocation(getResources().getString(R.string.arrange_category_description));
            } else if(AppState.shiftAutoArrange.getBody().equals(getResources().getString(R.string.arrange_category_reverse))) {
                AppState.shiftAutoArrange.setLocation(getResources().getString(R.string.arrange_category_reverse_description));
            } else if(AppState.shiftAutoArrange.getBody().equals(getResources().getString(R.string.arrange_recently_added))) {
                AppState.shiftAutoArrange.setLocation(getResources().getString(R.string.arrange_recently_added_description));
            } else if(AppState.shiftAutoArrange.getBody().equals(getResources().getString(R.string.arrange_least_recently_added))) {
                AppState.shiftAutoArrange.setLocation(getResources().getString(R.string.arrange_least_recently_added_description));
            } else if(AppState.shiftAutoArrange.getBody().equals(getResources().getString(R.string.none))) {
                AppState.shiftAutoArrange.setLocation(getResources().getString(R.string.none_description));
            }

        }

        AppState.eventAutoArrange = database.getExtra("EVENT_AUTO_ARRANGE");

        if(AppState.eventAutoArrange == null) {

            AppState.eventAutoArrange = new Note("EVENT_AUTO_ARRANGE", getResources().getString(R.string.none), getResources().getString(R.string.none_description));
            AppState.database.insertExtra(AppState.eventAutoArrange);

        } else {

            if(AppState.eventAutoArrange.getBody().equals(getResources().getString(R.string.arrange_alphabetical))) {
                AppState.eventAutoArrange.setLocation(getResources().getString(R.string.arrange_alphabetical_description));
            } else if(AppState.eventAutoArrange.getBody().equals(getResources().getString(R.string.arrange_alphabetical_reverse))) {
                AppState.eventAutoArrange.setLocation(getResources().getString(R.string.arrange_alphabetical_reverse_description));
            } else if(AppState.eventAutoArrange.getBody().equals(getResources().getString(R.string.arrange_category))) {
                AppState.eventAutoArrange.setLocation(getResources().getString(R.string.arrange_category_description));
            } else if(AppState.eventAutoArrange.getBody().equals(getResources().getString(R.string.arrange_category_reverse))) {
                AppState.eventAutoArrange.setLocation(getResources().getString(R.string.arrange_category_reverse_description));
            } else if(AppState.eventAutoArrange.getBody().equals(getResources().getString(R.string.arrange_recently_added))) {
                AppState.eventAutoArrange.setLocation(getResources().getString(R.string.arrange_recently_added_description));
            } else if(AppState.eventAutoArrange.getBody().equals(getResources().getString(R.string.arrange_least_recently_added))) {
                AppState.eventAutoArrange.setLocation(getResources().getString(R.string.arrange_least_recently_added_description));
            } else if(AppState.eventAutoArrange.getBody().equals(getResources().getString(R.string.none))) {
                AppState.eventAutoArrange.setLocation(getResources().getString(R.string.none_description));
            }

        }

        // CONTROL is written back after its refresh, as in initSettings.
        AppState.controlSetting = database.getExtra("CONTROL");

        if(AppState.controlSetting == null) {

            AppState.controlSetting = new Note("CONTROL", getResources().getString(R.string.seconds_off), getResources().getString(R.string.seconds_off_description));
            AppState.database.insertExtra(AppState.controlSetting);

        } else {

            if(AppState.controlSetting.getBody().equals(getResources().getString(R.string.seconds_off))) {
                AppState.controlSetting.setLocation(getResources().getString(R.string.seconds_off_description));
            } else if(AppState.controlSetting.getBody().equals(getResources().getString(R.string.seconds))) {
                AppState.controlSetting.setLocation(getResources().getString(R.string.seconds_description));
            } else if(AppState.controlSetting.getBody().equals(getResources().getString(R.string.minutes))) {
                AppState.controlSetting.setLocation(getResources().getString(R.string.minutes_description));
            } else if(AppState.controlSetting.getBody().equals(getResources().getString(R.string.hours))) {
                AppState.controlSetting.setLocation(getResources().getString(R.string.hours_description));
            } else if(AppState.controlSetting.getBody().equals(getResources().getString(R.string.days))) {
                AppState.controlSetting.setLocation(getResources().getString(R.string.days_description));
            } else if(AppState.controlSetting.getBody().equals(getResources().getString(R.string.weeks))) {
                AppState.controlSetting.setLocation(getResources().getString(R.string.weeks_description));
            } else if(AppState.controlSetting.getBody().equals(getResources().getString(R.string.months))) {
                AppState.controlSetting.setLocation(getResources().getString(R.string.months_description));
            }

            AppState.database.updateExtra(AppState.controlSetting);

        }

        AppState.counterSetting = database.getExtra("COUNTER");

        if(AppState.counterSetting == null) {

            AppState.counterSetting = new Note("COUNTER", "0", "0");
            AppState.database.insertExtra(AppState.counterSetting);

        }

        // The premium check on CENTER_LAYOUT runs again here and stores false when no premium is
        // owned.
        AppState.centerLayout = database.getExtra("CENTER_LAYOUT");

        if(AppState.centerLayout == null) {

            AppState.centerLayout = new Note("CENTER_LAYOUT", "false", "");
            AppState.database.insertExtra(AppState.centerLayout);

        } else if (!BillingManager.hasAnyPremium()) {

            AppState.centerLayout.setBody("false");
            AppState.database.updateExtra(AppState.centerLayout);

        }

        AppState.fontScale = database.getExtra("FONT_SCALE");

        if(AppState.fontScale == null) {

            AppState.fontScale = new Note("FONT_SCALE", "1", "1");
            AppState.database.insertExtra(AppState.fontScale);

        }

        AppState.volumeFlag = database.getExtra("VOLUME_FLAG");

        if(AppState.volumeFlag == null) {

            AppState.volumeFlag = new Note("VOLUME_FLAG", "false", "");
            AppState.database.insertExtra(AppState.volumeFlag);

        }

        AppState.vibrationPattern = database.getExtra("VIBRATION_PATTERN");

        if(AppState.vibrationPattern == null) {

            AppState.vibrationPattern = new Note("VIBRATION_PATTERN", getResources().getString(R.string.sked_vibration_name), getResources().getString(R.string.sked_vibration_description));
            AppState.database.insertExtra(AppState.vibrationPattern);

        } else {

            if(AppState.vibrationPattern.getBody().equals(getResources().getString(R.string.default_vibration_name))) {
                AppState.vibrationPattern.setLocation(getResources().getString(R.string.default_vibration_description));
            } else if(AppState.vibrationPattern.getBody().equals(getResources().getString(R.string.sked_vibration_name))) {
                AppState.vibrationPattern.setLocation(getResources().getString(R.string.sked_vibration_description));
            }

        }

        AppState.volumeSetting = database.getExtra("VOLUME");

        if(AppState.volumeSetting == null) {

            // The 50 default applies only if this method creates VOLUME before initSettings has
            // done so.
            AppState.volumeSetting = new Note("VOLUME", "50", "");
            AppState.database.insertExtra(AppState.volumeSetting);

        }

        AppState.seller = database.getExtra("SELLER");

        if(AppState.seller == null) {

            AppState.seller = new Note("SELLER", "", "");
            AppState.database.insertExtra(AppState.seller);

        }

        AppState.autoSync = database.getExtra("AUTO_SYNC");

        if(AppState.autoSync == null) {

            AppState.autoSync = new Note("AUTO_SYNC", "false", "");
            AppState.database.insertExtra(AppState.autoSync);

        }

        AppState.alertSetting = database.getExtra("ALERT");

        if(AppState.alertSetting == null) {

            AppState.alertSetting = new Note("ALERT", "", "");
            AppState.database.insertExtra(AppState.alertSetting);

        }

        AppState.subscription = database.getExtra("SUBSCRIPTION");

        if(AppState.subscription == null) {

            AppState.subscription = new Note("SUBSCRIPTION", "", "");
            AppState.database.insertExtra(AppState.subscription);

        }

        AppState.premium = database.getExtra("PREMIUM");

        if(AppState.premium == null) {

            AppState.premium = new Note("PREMIUM", "", "");
            AppState.database.insertExtra(AppState.premium);

        }

        AppState.syncSetting = database.getExtra("SYNC");

        if(AppState.syncSetting == null) {

            AppState.syncSetting = new Note("SYNC", "", "");
            AppState.database.insertExtra(AppState.syncSetting);

        }

        AppState.mediaSetting = database.getExtra("MEDIA");

        if (AppState.mediaSetting == null) {

            AppState.mediaSetting = new Note("MEDIA", "false", "");
            AppState.database.insertExtra(AppState.mediaSetting);

        }

        // The classic migration can run here only if UPDATE is still missing, which on the
        // advanced path initSettings has already ruled out.
        AppState.updateSetting = database.getExtra("UPDATE");

        if(AppState.updateSetting == null) {

            AppState.updateSetting = new Note("UPDATE", new MessageDialog().getToday(), "");
            database.insertExtra(AppState.updateSetting);

            if (database.getUsageCounter() > 0 && ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("light")) {
                ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).setValue("classic");
                ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).setTag(getResources().getString(R.string.classic_name));
                ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).setLabel("2");
                AppState.database.updateSettings(AppState.itemCatalog);
            }

        }

        AppState.engagement = database.getExtra("ENGAGEMENT");

        if (AppState.engagement == null) {

            AppState.engagement = new Note("ENGAGEMENT", new MessageDialog().getToday(), "");
            database.insertExtra(AppState.engagement);

        } else {

            AppState.engagement.setBody(new MessageDialog().getToday());
            database.updateExtra(AppState.engagement);

        }

        AppState.snoozingSetting = database.getExtra("SNOOZING");

        if(AppState.snoozingSetting == null) {

            AppState.snoozingSetting = new Note("SNOOZING", "false", "");
            database.insertExtra(AppState.snoozingSetting);

        }

        AppState.ringtoneSetting = database.getExtra("RINGTONE");

        if(AppState.ringtoneSetting == null) {

            AppState.ringtoneSetting = new Note("RINGTONE", "default", "");
            database.insertExtra(AppState.ringtoneSetting);

        }

        AppState.presetSetting = database.getExtra("PRESET");

        if(AppState.presetSetting == null) {

            AppState.presetSetting = new Note("PRESET", "true", "");
            database.insertExtra(AppState.presetSetting);

        }

        // ValueTable is built from this activity. Index 10 must exist in both of its arrays.
        AppState.presetStyles = database.getExtra("PRESET_STYLES");

        if(AppState.presetStyles == null) {

            ValueTable valueTable = new ValueTable(this);
            AppState.presetStyles = new Note("PRESET_STYLES", valueTable.getValues()[10], valueTable.getKeys()[10]);
            database.insertExtra(AppState.presetStyles);

        }

        AppState.dataSetting = database.getExtra("DATA");

        if(AppState.dataSetting == null) {

            AppState.dataSetting = new Note("DATA", getResources().getString(R.string.sync_data), getResources().getString(R.string.sync_data_description));
            database.insertExtra(AppState.dataSetting);

        }

        AppState.autoDeleteSetting = database.getExtra("AUTO_DELETE");

        if(AppState.autoDeleteSetting == null) {

            AppState.autoDeleteSetting = new Note("AUTO_DELETE", getResources().getString(R.string.event_auto_delete), getResources().getString(R.string.event_auto_delete_description));
            database.insertExtra(AppState.autoDeleteSetting);

        } else if(AppState.autoDeleteSetting.getBody().equals(getResources().getString(R.string.event_auto_delete))) {

            AppState.autoDeleteSetting.setLocation(getResources().getString(R.string.event_auto_delete_description));

        }

        // Same day/night refresh as in initSettings, leaving a disabled body from applyCustomTheme
        // untouched.
        AppState.dayNightMode = database.getExtra("DAY_NIGHT_MODE");

        if(AppState.dayNightMode == null) {

            AppState.dayNightMode = new Note("DAY_NIGHT_MODE", getResources().getString(R.string.day_mode_description), getResources().getString(R.string.day_mode_description_second));
            database.insertExtra(AppState.dayNightMode);

        } else if(AppState.dayNightMode.getBody().equals(getResources().getString(R.string.near_mode)) || AppState.dayNightMode.getBody().equals(getResources().getString(R.string.day_mode_description))) {

            AppState.dayNightMode.setLocation(getResources().getString(R.string.day_mode_description_second));

        }

        AppState.imOnSetting = database.getExtra("IM_ON");

        if(AppState.imOnSetting == null) {

            AppState.imOnSetting = new Note("IM_ON", getResources().getString(R.string.im_on_text), getResources().getString(R.string.off));
            database.insertExtra(AppState.imOnSetting);

        } else {

            AppState.imOnSetting.setLocation(getResources().getString(R.string.off));

        }

        AppState.displayModeSetting = database.getExtra("DISPLAY_MODE");

        if(AppState.displayModeSetting == null) {

            AppState.displayModeSetting = new Note("DISPLAY_MODE", getResources().getString(R.string.app_display), getResources().getString(R.string.app_display_description));
            database.insertExtra(AppState.displayModeSetting);

        } else {

            if(AppState.displayModeSetting.getBody().equals(getResources().getString(R.string.window))) {
                AppState.displayModeSetting.setLocation(getResources().getString(R.string.window_description));
            } else if(AppState.displayModeSetting.getBody().equals(getResources().getString(R.string.app_display))) {
                AppState.displayModeSetting.setLocation(getResources().getString(R.string.app_display_description));
            }

        }

        AppState.customizeSetting = database.getExtra("CUSTOMIZE");

        if(AppState.customizeSetting == null) {

            AppState.customizeSetting = new Note("CUSTOMIZE", getResources().getString(R.string.customize), getResources().getString(R.string.customize_description));
            database.insertExtra(AppState.customizeSetting);

        }

        // OFFS refreshes only the show_notes value, as in initSettings.
        AppState.offsSetting = database.getExtra("OFFS");

        if (AppState.offsSetting == null) {

            AppState.offsSetting = new Note("OFFS", getResources().getString(R.string.off_days), getResources().getString(R.string.show_off_days));
            database.insertExtra(AppState.offsSetting);

        } else if (AppState.offsSetting.getBody().equals(getResources().getString(R.string.show_notes))) {

            AppState.offsSetting.setLocation(getResources().getString(R.string.show_notes_description));

        }

        AppState.autoBackupSetting = database.getExtra("AUTO_BACKUP");

        if(AppState.autoBackupSetting == null) {

            AppState.autoBackupSetting = new Note("AUTO_BACKUP", getResources().getString(R.string.backup_disabled), getResources().getString(R.string.backup_disabled_description));
            database.insertExtra(AppState.autoBackupSetting);

        } else {

            if(AppState.autoBackupSetting.getBody().equals(getResources().getString(R.string.daily_backup))) {
                AppState.autoBackupSetting.setLocation(getResources().getString(R.string.daily_backup_description));
            } else if(AppState.autoBackupSetting.getBody().equals(getResources().getString(R.string.weekly_backup))) {
                AppState.autoBackupSetting.setLocation(getResources().getString(R.string.weekly_backup_description));
            } else if(AppState.autoBackupSetting.getBody().equals(getResources().getString(R.string.monthly_backup))) {
                AppState.autoBackupSetting.setLocation(getResources().getString(R.string.monthly_backup_description));
            } else if(AppState.autoBackupSetting.getBody().equals(getResources().getString(R.string.backup_disabled))) {
                AppState.autoBackupSetting.setLocation(getResources().getString(R.string.backup_disabled_description));
            }

        }

        // LAST_BACKUP is seeded only when missing, with today's date string and long display.
        AppState.lastBackup = database.getExtra("LAST_BACKUP");

        if(AppState.lastBackup == null) {

            CalendarDate calendar = new CalendarDate(new MessageDialog().getToday());
            AppState.lastBackup = new Note("LAST_BACKUP", calendar.getDateString(), calendar.getLongDisplay());
            database.insertExtra(AppState.lastBackup);

        }

        AppState.loadingSetting = database.getExtra("LOADING");

        if(AppState.loadingSetting == null) {

            AppState.loadingSetting = new Note("LOADING", getResources().getString(R.string.showing_loading_screen), getResources().getString(R.string.show_loading_screen));
            database.insertExtra(AppState.loadingSetting);

        }

        AppState.silentMode = database.getExtra("SILENT_MODE");

        if(AppState.silentMode == null) {
            AppState.silentMode = new Note("SILENT_MODE", getResources().getString(R.string.normal_mode), getResources().getString(R.string.silent_mode));
            database.insertExtra(AppState.silentMode);
        } else {
            AppState.silentMode.setLocation(getResources().getString(R.string.silent_mode));
        }

        // Same glyph check as in initSettings, with an analytics event logged for the
        // missing-glyph case and for the exception case.
        AppState.noteIcon = database.getExtra("NOTE ICON");

        SymbolTable symbolTable = SymbolFactory.buildSymbolTableFromResources(this);

        if (AppState.noteIcon == null) {

            AppState.noteIcon = new Note("NOTE ICON", symbolTable.getGlyphNames().get(0), symbolTable.getDescriptions().get(0));
            database.insertExtra(AppState.noteIcon);

        } else {

            try {
                if (symbolTable.getNameToGlyph().get(AppState.noteIcon.getBody()) == null) {
                    AppState.noteIcon.setBody(symbolTable.getGlyphNames().get(0));
                    AppState.noteIcon.setLocation(symbolTable.getDescriptions().get(0));
                    database.updateExtra(AppState.noteIcon);
                    Analytics.getInstance(this).logEvent("note_indicator_missing");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppState.noteIcon.setBody(symbolTable.getGlyphNames().get(0));
                AppState.noteIcon.setLocation(symbolTable.getDescriptions().get(0));
                database.updateExtra(AppState.noteIcon);
                Analytics.getInstance(this).logEvent("note_indicator_exception");
            }
        }

        AppState.uiSetting = database.getExtra("UI");

        if(AppState.uiSetting == null) {

            AppState.uiSetting = new Note("UI", getResources().getString(R.string.normal_ui), getResources().getString(R.string.normal_ui_description));
            database.insertExtra(AppState.uiSetting);

        } else if(AppState.uiSetting.getBody().equals(getResources().getString(R.string.normal_ui))) {

            AppState.uiSetting.setLocation(getResources().getString(R.string.normal_ui_description));

        }

        AppState.nightModeSetting = database.getExtra("NIGHT_MODE");

        if(AppState.nightModeSetting == null) {

            AppState.nightModeSetting = new Note("NIGHT_MODE", getResources().getString(R.string.night_mode_off), getResources().getString(R.string.night_mode));
            database.insertExtra(AppState.nightModeSetting);

        }

        AppState.eventDisplay = database.getExtra("EVENT_DISPLAY");

        if(AppState.eventDisplay == null) {

            AppState.eventDisplay = new Note("EVENT_DISPLAY", getResources().getString(R.string.title_only), getResources().getString(R.string.title_only_description));
            database.insertExtra(AppState.eventDisplay);

        } else {

            if(AppState.eventDisplay.getBody().equals(getResources().getString(R.string.outlined_al))) {
                AppState.eventDisplay.setLocation(getResources().getString(R.string.outlined_al_description));
            } else if(AppState.eventDisplay.getBody().equals(getResources().getString(R.string.outlined_ad))) {
                AppState.eventDisplay.setLocation(getResources().getString(R.string.outlined_ad_description));
            } else if(AppState.eventDisplay.getBody().equals(getResources().getString(R.string.outlined))) {
                AppState.eventDisplay.setLocation(getResources().getString(R.string.outlined_description));
            } else if(AppState.eventDisplay.getBody().equals(getResources().getString(R.string.filled_al))) {
                AppState.eventDisplay.setLocation(getResources().getString(R.string.filled_al_description));
            } else if(AppState.eventDisplay.getBody().equals(getResources().getString(R.string.filled))) {
                AppState.eventDisplay.setLocation(getResources().getString(R.string.filled_description));
            } else if(AppState.eventDisplay.getBody().equals(getResources().getString(R.string.filled_ad))) {
                AppState.eventDisplay.setLocation(getResources().getString(R.string.filled_ad_description));
            } else if(AppState.eventDisplay.getBody().equals(getResources().getString(R.string.title_only))) {
                AppState.eventDisplay.setLocation(getResources().getString(R.string.title_only_description));
            } else if(AppState.eventDisplay.getBody().equals(getResources().getString(R.string.no_display))) {
                AppState.eventDisplay.setLocation(getResources().getString(R.string.no_display_description));
            }

        }

        AppState.widgetBackground = database.getExtra("WIDGET_BACKGROUND");

        if(AppState.widgetBackground == null) {

            AppState.widgetBackground = new Note("WIDGET_BACKGROUND", getResources().getString(R.string.light_theme), getResources().getString(R.string.light_theme_description));
            database.insertExtra(AppState.widgetBackground);

        } else {

            if(AppState.widgetBackground.getBody().equals(getResources().getString(R.string.light_theme))) {
                AppState.widgetBackground.setLocation(getResources().getString(R.string.light_theme_description));
            } else if(AppState.widgetBackground.getBody().equals(getResources().getString(R.string.dark_theme))) {
                AppState.widgetBackground.setLocation(getResources().getString(R.string.dark_theme_description));
            } else if(AppState.widgetBackground.getBody().equals(getResources().getString(R.string.gradient_coordinated))) {
                AppState.widgetBackground.setLocation(getResources().getString(R.string.gradient_coordinated_description));
            }

        }

        AppState.displayPriority = database.getExtra("DISPLAY_PRIORITY");

        if(AppState.displayPriority == null) {

            AppState.displayPriority = new Note("DISPLAY_PRIORITY", getResources().getString(R.string.high), getResources().getString(R.string.high_description));
            database.insertExtra(AppState.displayPriority);

        } else {

            AppState.displayPriority.setLocation(getResources().getString(R.string.high_description));

        }

        AppState.upcomingDismissal = database.getExtra("UPCOMING_DISMISSAL");

        if(AppState.upcomingDismissal == null) {

            AppState.upcomingDismissal = new Note("UPCOMING_DISMISSAL", getResources().getString(R.string.immediate), getResources().getString(R.string.immediate_description));
            database.insertExtra(AppState.upcomingDismissal);

        } else {

            if(AppState.upcomingDismissal.getBody().equals(getResources().getString(R.string.immediate))) {
                AppState.upcomingDismissal.setLocation(getResources().getString(R.string.immediate_description));
            } else if(AppState.upcomingDismissal.getBody().equals(getResources().getString(R.string.delayed))) {
                AppState.upcomingDismissal.setLocation(getResources().getString(R.string.delayed_description));
            }

        }

        AppState.statusBar = database.getExtra("STATUS_BAR");

        if(AppState.statusBar == null) {

            AppState.statusBar = new Note("STATUS_BAR", getResources().getString(R.string.immediate_dismissal), getResources().getString(R.string.immediate_dismissal_description));
            database.insertExtra(AppState.statusBar);

        } else {

            if(AppState.statusBar.getBody().equals(getResources().getString(R.string.delayed_dismissal))) {
                AppState.statusBar.setLocation(getResources().getString(R.string.delayed_dismissal_description));
            } else if(AppState.statusBar.getBody().equals(getResources().getString(R.string.off_dismissal))) {
                AppState.statusBar.setLocation(getResources().getString(R.string.off_dismissal_description));
            } else if(AppState.statusBar.getBody().equals(getResources().getString(R.string.immediate_dismissal))) {
                AppState.statusBar.setLocation(getResources().getString(R.string.immediate_dismissal_description));
            } else if(AppState.statusBar.getBody().equals(getResources().getString(R.string.lock_dismissal))) {
                AppState.statusBar.setLocation(getResources().getString(R.string.lock_dismissal_description));
            }

        }

        // A new SNOOZE row with usage counter 1 or less gets snooze default here, rather than the
        // new snooze value initSettings would choose.
        AppState.snoozeSetting = database.getExtra("SNOOZE");

        if(AppState.snoozeSetting == null) {

            if (database.getUsageCounter() > 1) {
                AppState.snoozeSetting = new Note("SNOOZE", getResources().getString(R.string.snooze_on), getResources().getString(R.string.snooze_on_description));
            } else {
                AppState.snoozeSetting = new Note("SNOOZE", getResources().getString(R.string.snooze_default), getResources().getString(R.string.snooze_default_description));
            }

            database.insertExtra(AppState.snoozeSetting);

        } else {

            if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_on))) {
                AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_on_description));
            } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_oneminute))) {
                AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_oneminute_description));
            } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_twominutes))) {
                AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_twominutes_description));
            } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_threeminutes))) {
                AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_threeminutes_description));
            } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_fourminutes))) {
                AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_fourminutes_description));
            } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_fiveminutes))) {
                AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_fiveminutes_description));
            } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_sixminutes))) {
                AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_sixminutes_description));
            } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_sevenminutes))) {
                AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_sevenminutes_description));
            } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.new_snooze))) {
                AppState.snoozeSetting.setLocation(getResources().getString(R.string.new_snooze_description));
            } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_default))) {
                AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_default_description));
            } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_eightminutes))) {
                AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_eightminutes_description));
            } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_nineminutes))) {
                AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_nineminutes_description));
            } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_tenminutes))) {
                AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_tenminutes_description));
            } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_fifteenminutes))) {
                AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_fifteenminutes_description));
            } else if(AppState.snoozeSetting.getBody().equals(getResources().getString(R.string.snooze_off))) {
                AppState.snoozeSetting.setLocation(getResources().getString(R.string.snooze_off_description));
            }

        }

        // Vibration defaults and refresh match initSettings, including the high description for
        // every existing row.
        AppState.vibrationSetting = database.getExtra("VIBRATION");

        if(AppState.vibrationSetting == null) {

            if (database.getUsageCounter() > 1) {
                AppState.vibrationSetting = new Note("VIBRATION", getResources().getString(R.string.vibration_off), getResources().getString(R.string.vibration_off_description));
            } else {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                if (vibrator != null && vibrator.hasVibrator()) {
                    AppState.vibrationSetting = new Note("VIBRATION", getResources().getString(R.string.vibration_high), getResources().getString(R.string.vibration_high_description));
                } else {
                    AppState.vibrationSetting = new Note("VIBRATION", getResources().getString(R.string.vibration_off), getResources().getString(R.string.vibration_high_description));
                }
            }

            database.insertExtra(AppState.vibrationSetting);

        } else {

            AppState.vibrationSetting.getBody().equals(getResources().getString(R.string.vibration_high));

            AppState.vibrationSetting.setLocation(getResources().getString(R.string.vibration_high_description));

        }

        AppState.calendarInput = database.getExtra("CALENDAR_INPUT");

        if(AppState.calendarInput == null) {

            if (database.getUsageCounter() > 1) {

                AppState.calendarInput = new Note("CALENDAR_INPUT", getResources().getString(R.string.calendar_one_click), getResources().getString(R.string.calendar_one_click_description));

            } else {

                AppState.calendarInput = new Note("CALENDAR_INPUT", getResources().getString(R.string.calendar_two_click), getResources().getString(R.string.calendar_two_click_description));

            }

            database.insertExtra(AppState.calendarInput);

        } else {

            if (AppState.calendarInput.getBody().equals(getResources().getString(R.string.calendar_one_click))) {
                AppState.calendarInput.setLocation(getResources().getString(R.string.calendar_one_click_description));
            } else {
                AppState.calendarInput.setLocation(getResources().getString(R.string.calendar_two_click_description));
            }

        }

        // The screen-size rule for scrolling is the same as in initSettings.
        AppState.calendarScrolling = database.getExtra("CALENDAR_SCROLLING");

        if(AppState.calendarScrolling == null) {

            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {

                AppState.calendarScrolling = new Note("CALENDAR_SCROLLING", getResources().getString(R.string.calendar_two_scroll), getResources().getString(R.string.calendar_two_scroll_description));

            } else {

                AppState.calendarScrolling = new Note("CALENDAR_SCROLLING", getResources().getString(R.string.calendar_continuous_scroll), getResources().getString(R.string.calendar_continuous_scroll_description));

            }

            database.insertExtra(AppState.calendarScrolling);

        } else {

            if (AppState.calendarScrolling.getBody().equals(getResources().getString(R.string.calendar_two_scroll))) {
                AppState.calendarScrolling.setLocation(getResources().getString(R.string.calendar_two_scroll_description));
            } else {
                AppState.calendarScrolling.setLocation(getResources().getString(R.string.calendar_continuous_scroll_description));
            }

        }

        // Navigation falls back to the register description for any unknown body, as before.
        AppState.calendarNavigation = database.getExtra("CALENDAR_NAVIGATION");

        if(AppState.calendarNavigation == null) {

            AppState.calendarNavigation = new Note("CALENDAR_NAVIGATION", getResources().getString(R.string.calendar_register), getResources().getString(R.string.calendar_register_description));
            database.insertExtra(AppState.calendarNavigation);

        } else {

            if (AppState.calendarNavigation.getBody().equals(getResources().getString(R.string.calendar_navigation))) {
                AppState.calendarNavigation.setLocation(getResources().getString(R.string.calendar_navigation_description));
            } else if (AppState.calendarNavigation.getBody().equals(getResources().getString(R.string.calendar_mode))) {
                AppState.calendarNavigation.setLocation(getResources().getString(R.string.calendar_mode_description));
            } else {
                AppState.calendarNavigation.setLocation(getResources().getString(R.string.calendar_register_description));
            }

        }

        AppState.widgetPrivacy = database.getExtra("WIDGET_PRIVACY");

        if(AppState.widgetPrivacy == null) {
            AppState.widgetPrivacy = new Note("WIDGET_PRIVACY", getResources().getString(R.string.widget_text_description), getResources().getString(R.string.widget_description));
            database.insertExtra(AppState.widgetPrivacy);
        } else {

            if (AppState.widgetPrivacy.getBody().equals(getResources().getString(R.string.widget_text_description))) {
                AppState.widgetPrivacy.setLocation(getResources().getString(R.string.widget_description));
            } else if (AppState.widgetPrivacy.getBody().equals(getResources().getString(R.string.limited))) {
                AppState.widgetPrivacy.setLocation(getResources().getString(R.string.limited_description));
            } else if (AppState.widgetPrivacy.getBody().equals(getResources().getString(R.string.disable))) {
                AppState.widgetPrivacy.setLocation(getResources().getString(R.string.disable_description));
            }

        }

        AppState.security = database.getExtra("SECURITY");

        if(AppState.security == null) {

            AppState.security = new Note("SECURITY", "", "");
            database.insertExtra(AppState.security);

        }

        AppState.appStart = database.getExtra(resources.getString(R.string.app_start));

        if(AppState.appStart == null) {

            AppState.appStart = new Note(resources.getString(R.string.app_start), "", "");
            database.insertExtra(AppState.appStart);

        }

        AppState.calendarStart = database.getExtra(resources.getString(R.string.calendar_start));

        if(AppState.calendarStart == null) {

            AppState.calendarStart = new Note(resources.getString(R.string.calendar_start), "", "");
            database.insertExtra(AppState.calendarStart);

        }

        // The notification setting row is created only in this method, with empty body and
        // description.
        AppState.notificationSetting = database.getExtra(resources.getString(R.string.notification_setting));

        if(AppState.notificationSetting == null) {

            AppState.notificationSetting = new Note(resources.getString(R.string.notification_setting), "", "");
            database.insertExtra(AppState.notificationSetting);

        }

        AppState.statisticsSetting = database.getExtra(resources.getString(R.string.setting_statistics_key));

        if(AppState.statisticsSetting == null) {

            AppState.statisticsSetting = new Note(resources.getString(R.string.setting_statistics_key), resources.getString(R.string.setting_statistics_show_value), "");
            database.insertExtra(AppState.statisticsSetting);

        }

        // The statistics value swap repeats here and is skipped while the catalog is null.
        if (AppState.itemCatalog != null && ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("STATISTICS")).getValue().equals(getResources().getString(R.string.statistics_view))) {

            ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("STATISTICS")).setValue(getResources().getString(R.string.about));
            database.updateSettings(AppState.itemCatalog);

        }

        AppState.typeSetting = database.getExtra(resources.getString(R.string.type));

        if(AppState.typeSetting == null) {

            AppState.typeSetting = new Note(resources.getString(R.string.type), "bar", "Bar");
            database.insertExtra(AppState.typeSetting);

        }

        AppState.dayCounter = database.getExtra(resources.getString(R.string.day_counter));

        if(AppState.dayCounter == null) {

            AppState.dayCounter = new Note(resources.getString(R.string.day_counter), resources.getString(R.string.day_counter_disabled), "");
            database.insertExtra(AppState.dayCounter);

        }

        AppState.skedScrolling = database.getExtra(resources.getString(R.string.sked_scrolling));

        if(AppState.skedScrolling == null) {

            AppState.skedScrolling = new Note(resources.getString(R.string.sked_scrolling), resources.getString(R.string.past_present_future), "");
            database.insertExtra(AppState.skedScrolling);

        }

        AppState.timerSetting = database.getExtra(resources.getString(R.string.timer));

        if(AppState.timerSetting == null) {

            AppState.timerSetting = new Note(resources.getString(R.string.timer), resources.getString(R.string.stop_watch), "");
            database.insertExtra(AppState.timerSetting);

        }

        // The feedback history body is refreshed to today's date here as well, so it is written
        // twice on the advanced path.
        AppState.feedbackHistory = database.getExtra(resources.getString(R.string.note_feedback_history_key));

        if(AppState.feedbackHistory == null) {

            CalendarDate feedback = new CalendarDate(new MessageDialog().getToday());
            AppState.feedbackHistory = new Note(resources.getString(R.string.note_feedback_history_key), feedback.getDateString(), feedback.getDateString());
            database.insertExtra(AppState.feedbackHistory);

        } else {

            CalendarDate feedback = new CalendarDate(new MessageDialog().getToday());
            AppState.feedbackHistory.setBody(feedback.getDateString());
            database.updateExtra(AppState.feedbackHistory);

        }

        // The units row keeps its first-created values and is only seeded here when missing.
        AppState.unitsSetting = database.getExtra(resources.getString(R.string.units));

        if(AppState.unitsSetting == null) {

            CalendarDate feedback = new CalendarDate(new MessageDialog().getToday());
            AppState.unitsSetting = new Note(resources.getString(R.string.units), feedback.getMillisText(), feedback.getDateString());
            database.insertExtra(AppState.unitsSetting);

        }

        // Feedback status is seeded with the synced value when missing.
        AppState.feedbackStatus = database.getExtra(resources.getString(R.string.note_feedback_status_key));

        if(AppState.feedbackStatus == null) {

            AppState.feedbackStatus = new Note(resources.getString(R.string.note_feedback_status_key), resources.getString(R.string.feedback_status_synced_value), resources.getString(R.string.feedback_status_synced_value));
            database.insertExtra(AppState.feedbackStatus);

        }

    }

    /**
     * Back is disabled on this screen, so it is left only through the home, done or advanced menu
     * actions.
     */
    @Override
    public void onBackPressed() {}

    /**
     * Steps run in order: logTag is set before the analytics event, initializing is set before the
     * spinners get adapters and selections, rows are loaded before any listener can use them, and
     * initializing is cleared last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // logTag names the analytics event logged just below.
        logTag = "welcome";

        activity = this;

        Analytics.getInstance(this).logEvent(logTag);

        initializing = true;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // languageSetting is null when no LANGUAGE row exists yet, which switches the language
        // listener off. dataListener is the catalog the theme spinner edits.
        database = DatabaseHelper.getInstance(getApplicationContext());
        languageSetting = database.getExtra("LANGUAGE");
        dataListener = database.getSetupSettings(activity);

        // The ids differ from the field names: the theme spinner is R.id.autoArrange, mode is
        // dialogSpinner, priority is dataSpinner and style is defaultSpinner.
        themeSpinner = findViewById(R.id.autoArrange);
        languageSpinner = findViewById(R.id.languageSpinner);
        modeSpinner = findViewById(R.id.dialogSpinner);
        prioritySpinner = findViewById(R.id.dataSpinner);
        intervalSpinner = findViewById(R.id.intervalSpinner);
        styleSpinner = findViewById(R.id.defaultSpinner);

        if (themeSpinner != null) {

            // The theme list holds 21 display strings, passed to the adapter together with the
            // theme_summary array. The listener stores the shown text, not the position, so
            // reordering changes only which entry the preselection at index 1 lands on.
            String[] values = new String[] {
                    getString(R.string.default_off_days_name),
                    getString(R.string.theme_dark_name),
                    getString(R.string.classic_name),
                    getString(R.string.your_metrics),
                    getString(R.string.one_tap),
                    getString(R.string.unit_size),
                    getString(R.string.calendar_online),
                    getString(R.string.theme_light_name),
                    getString(R.string.calendar_device),
                    getString(R.string.buffers),
                    getString(R.string.appearance_default_typeface_name),
                    getString(R.string.fling_system),
                    getString(R.string.full_screen),
                    getString(R.string.second_swipe),
                    getString(R.string.pitch_complete),
                    getString(R.string.second_click),
                    getString(R.string.theme_black_name),
                    getString(R.string.locale_settings),
                    getString(R.string.theme_custom_name),
                    getString(R.string.theme_classic_name),
                    getString(R.string.custom_theme) };

            ColorArrayAdapter<String> adapter = new ColorArrayAdapter<String>(this, values, getResources().getStringArray(R.array.theme_summary));
            themeSpinner.setAdapter(adapter);
            // Index 1 is preselected with no animation before the listener is attached.
            themeSpinner.setSelection(1, false);
            themeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Writes the item's text as the tag of THEME on dataListener only. The value
                    // and label stay unchanged, and nothing reaches the database until
                    // initSettings saves dataListener.
                    if (!initializing) {
                        ((EventsPromptDialog) dataListener.getItemsByName().get("THEME")).setTag(String.valueOf(parent.getItemAtPosition(position)));
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });

        }

        if (languageSpinner != null) {

            // Six languages. Their positions are the cases in the listener below, so reordering
            // this array means reordering those cases too.
            String[] values = new String[] {
                    getString(R.string.english_name),
                    getString(R.string.french_name),
                    getString(R.string.italian_name),
                    getString(R.string.spanish_name),
                    getString(R.string.additional_language_name),
                    getString(R.string.german_name) };

            ColorArrayAdapter<String> languageAdapter = new ColorArrayAdapter<String>(this, values);
            languageSpinner.setAdapter(languageAdapter);

            // The locale row may be missing on a first run, in which case English is preselected.
            // Only a stored "es" locale preselects Spanish (index 3).
            Note localeRow = database.getExtra(getString(R.string.setting_name_locale));
            if (localeRow != null && "es".equals(localeRow.getBody())) {
                languageSpinner.setSelection(3);
            } else {
                languageSpinner.setSelection(0);
            }

            languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Without a LANGUAGE row there is no Note to edit, so selections are ignored.
                    if (languageSetting == null) {
                        return;
                    }

                    // The chosen language is saved together with the other settings when the setup finishes
                    switch (position) {

                        // Position 4 stores the Persian code with the additional language name as
                        // its description. Any position outside 1 to 5, including 0, falls back to
                        // English.
                        case 1:
                            languageSetting.setBody(getResources().getString(R.string.french_code));
                            languageSetting.setLocation(getResources().getString(R.string.french_name));
                            break;
                        case 2:
                            languageSetting.setBody(getResources().getString(R.string.italian_code));
                            languageSetting.setLocation(getResources().getString(R.string.italian_name));
                            break;
                        case 3:
                            languageSetting.setBody(getResources().getString(R.string.spanish_code));
                            languageSetting.setLocation(getResources().getString(R.string.spanish_name));
                            break;
                        case 4:
                            languageSetting.setBody(getResources().getString(R.string.persian_code));
                            languageSetting.setLocation(getResources().getString(R.string.additional_language_name));
                            break;
                        case 5:
                            languageSetting.setBody(getResources().getString(R.string.german_code));
                            languageSetting.setLocation(getResources().getString(R.string.german_name));
                            break;
                        default:
                            languageSetting.setBody(getResources().getString(R.string.english_code));
                            languageSetting.setLocation(getResources().getString(R.string.english_name));
                            break;

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });

        }

        if (modeSpinner != null) {

            String[] values = new String[] {
                    getString(R.string.day_mode_name),
                    getString(R.string.near_mode_name) };

            ColorArrayAdapter<String> modeAdapter = new ColorArrayAdapter<String>(this, values);
            modeSpinner.setAdapter(modeAdapter);
            modeSpinner.setSelection(0, false);
            modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (initializing) {
                        return;
                    }

                    // Unlike the theme and language choices, the mode is written at once. Position
                    // 1 stores near mode and any other position the day mode text, so choosing the
                    // second entry stores near_mode. Nothing happens if DAY_NIGHT_MODE does not
                    // exist yet.
                    Note mode = database.getExtra("DAY_NIGHT_MODE");

                    if (mode != null) {
                        mode.setBody(getResources().getString(position == 1 ? R.string.near_mode : R.string.day_mode_description));
                        database.updateExtra(mode);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });

        }

        if (prioritySpinner != null) {

            String[] values = new String[] {
                    getString(R.string.default_priority_name),
                    getString(R.string.highest),
                    getString(R.string.high_name),
                    getString(R.string.medium_name),
                    getString(R.string.low),
                    getString(R.string.custom_low),
                    getString(R.string.lowest) };

            ColorArrayAdapter<String> priorityAdapter = new ColorArrayAdapter<String>(this, values);
            prioritySpinner.setAdapter(priorityAdapter);
            prioritySpinner.setSelection(0, false);
            prioritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (initializing) {
                        return;
                    }

                    // Stores the position as the body and the shown text as the description, so
                    // the third entry gives body 2. It is skipped if the custom priority row is
                    // missing. initRemainingSettings later replaces the description with the
                    // default or medium text.
                    Note priority = database.getExtra(getString(R.string.custom_priority));

                    if (priority != null) {
                        priority.setBody(String.valueOf(position));
                        priority.setLocation(String.valueOf(parent.getItemAtPosition(position)));
                        database.updateExtra(priority);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });

        }

        if (intervalSpinner != null) {

            String[] values = new String[] {
                    getString(R.string.medium),
                    getString(R.string.medium_raised),
                    getString(R.string.medium_lowered),
                    getString(R.string.default_level) };

            ColorArrayAdapter<String> intervalAdapter = new ColorArrayAdapter<String>(this, values);
            intervalSpinner.setAdapter(intervalAdapter);
            // Index 3, the last of the four entries, is preselected.
            intervalSpinner.setSelection(3, false);
            intervalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (initializing) {
                        return;
                    }

                    // Only CONTROL's description changes, and its body stays as it was. The next
                    // refresh in initSettings or initRemainingSettings replaces this description
                    // whenever the body matches a known value.
                    Note control = database.getExtra("CONTROL");

                    if (control != null) {
                        control.setLocation(String.valueOf(parent.getItemAtPosition(position)));
                        database.updateExtra(control);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });

        }

        if (styleSpinner != null) {

            // Entries come from style_array_values. Selecting one applies and stores a custom
            // theme at once through applyCustomTheme.
            ColorArrayAdapter<String> arrayAdapter = new ColorArrayAdapter<String>(this, getResources().getStringArray(R.array.style_array_values));
            styleSpinner.setAdapter(arrayAdapter);
            styleSpinner.setSelection(0, false);
            styleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (!initializing) {
                        String selected = String.valueOf(parent.getItemAtPosition(position));
                        // The chosen value is used as both colours, so it must be a ThemeColors
                        // key (see applyCustomTheme).
                        applyCustomTheme(activity, new String[] { selected, selected });
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }

            });

        }

        // From here on the checking listeners treat selections as the user's choices.
        initializing = false;

    }

    /**
     * Returns true so the menu with the done and advanced actions is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_welcom, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home finishes the screen without saving anything collected on it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Done runs on the main thread and skips initSettings and initRemainingSettings, so
        // dataListener and languageSetting are not saved here. applyTheme then relies on the theme
        // Tags and decors already being in AppState. The catalog is reloaded first because every
        // call after it reads THEME from AppState.itemCatalog.
        if (id == R.id.action_done) {
            AppState.itemCatalog = database.getSetupSettings(this);
            ThemeManager.updateDayNightTheme(getApplicationContext());
            initBackground(database);
            SettingsRegistry.populate(getApplicationContext());
            applyTheme();
            initDefaultStyles(database);
            initTodayColors(database);
            startActivity(new Intent(this, CalendarActivity.class));
            finish();
            return true;
        }

        if (id == R.id.action_advanced) {
            // initSettings seeds the database off the main thread. onPostExecute then runs
            // completeSetup and opens the calendar on the main thread, after doInBackground has
            // returned.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    initSettings();
                    return null;
                }
                @Override
                protected void onPostExecute(Void result) {
                    completeSetup();
                    startActivity(new Intent(activity, CalendarActivity.class));
                    finish();
                }
            }.execute(null, null, null);
            return true;
        }

        // Any other item goes to the default handling in the parent class.
        return super.onOptionsItemSelected(item);
    }

}
