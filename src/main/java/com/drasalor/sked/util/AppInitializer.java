/*
 * Brings the app's process-wide state up before screens use it. setUpDisplay records the window
 * size and density in LayoutMetrics, and initAppState fills the static fields of AppState and
 * several static model caches from the database. Every load in initAppState has its own null
 * check, so a second call, for example after the process lost its statics, only fills what is
 * missing and keeps values screens have already set. The steps run in a fixed order because later
 * ones read earlier results: the database helper first, then the item catalog and its THEME entry,
 * then the calendar objects, the five theme setups before accentColorOf, and the colours and
 * decors that depend on THEME. Both methods catch any exception, print it and return normally, so
 * a failure part way leaves the remaining state unset.
 */
package com.drasalor.sked.util;

import android.app.Activity;
import android.arch.lifecycle.d;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.arrays.ThemeArrays;
import com.drasalor.sked.calendar.SkedCalendar;
import com.drasalor.sked.calendar.CalendarDate;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.TimeValue;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.KeyValue;
import com.drasalor.sked.model.Choice;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Tag;
import com.drasalor.sked.settings.ItemCatalog;
import com.drasalor.sked.state.AppState;

/**
 * Holds only static methods and is abstract, so it is used through the class name and is never
 * built with new.
 */
public abstract class AppInitializer {

    /**
     * Builds the shared LayoutMetrics only when there is no instance yet, or its sizes array is
     * null or empty; otherwise it returns without touching it, so calling it from each Activity
     * costs little after the first time.
     */
    public static void setUpDisplay (Activity context) {
        try {
            // Because || stops at the first true part, each later part runs only when the earlier
            // ones are false: no instance, then a null sizes array, then a zero-length one.
            if (LayoutMetrics.getInstance() == null || LayoutMetrics.getInstance() != null && LayoutMetrics.getInstance().getSizes() == null || LayoutMetrics.getInstance() != null
                    && LayoutMetrics.getInstance().getSizes() != null && LayoutMetrics.getInstance().getSizes().length == 0) {
                Display display = context.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // Width goes in slot 0 and height in slot 1, so a portrait window of 1080 by 1920
                // pixels gives {1080, 1920}. Display.getSize reports the area available to the
                // app, which can be smaller than the physical screen.
                int arr [] = new int[2];
                arr[0] = size.x;
                arr[1] = size.y;

                // The new object is not stored in a variable here; the next line reaches it
                // through getInstance(), so the scale step depends on the constructor having made
                // it the shared instance. The second argument is passed as null.
                new LayoutMetrics(context, null, arr);
                // Uses the density field of the metrics LayoutMetrics returns, for example 2.0 on
                // a screen with twice the baseline density. If getInstance() still returns null
                // here, the NullPointerException goes to the catch below.
                LayoutMetrics.getInstance().setScale(LayoutMetrics.getInstance().getDisplayMetrics2().density);
            }
        } catch (Exception e) {
            // Failures are only printed and the caller gets no signal. The guard is tested again
            // on the next call, so a missing or empty sizes array leads to another attempt.
            e.printStackTrace();
        }
    }

    /**
     * All database reads go through AppState.database, so opening it must be the first step. The
     * whole body shares one try, so an exception at any step skips every later step until the next
     * call.
     */
    public static void initAppState(Context context) {
        try {
            if (AppState.database == null) {
                AppState.database = DatabaseHelper.getInstance(context.getApplicationContext());
                // A process that lost its state has its counts back at 0, so they are counted
                // again together with the database. Screens recount them after their own changes.
                AppState.patternCount = AppState.database.countPatterns();
                AppState.workShiftCount = AppState.database.countWorkShifts();
                AppState.eventCount = AppState.database.countEvents();
                AppState.calendarCount = AppState.database.countCalendars();
                AppState.rotationCount = AppState.database.countRotations();
            }

            if (AppState.databaseStore == null) {
                // A second helper class with the same simple name, from the store subpackage,
                // written with its full name because the import at the top already takes the short
                // name DatabaseHelper.
                AppState.databaseStore = com.drasalor.sked.database.store.DatabaseHelper.getInstance(context.getApplicationContext());
            }

            if (AppState.themeArrays == null) {
                AppState.themeArrays = new ThemeArrays(context.getApplicationContext());
            }

            // The catalog is fetched when absent, and fetched again when hasNullKey() reports a
            // null key in the one held. Later steps read its THEME entry, so it must be in place
            // before them.
            if (AppState.itemCatalog == null) {
                AppState.itemCatalog = AppState.database.getSetupSettings(context.getApplicationContext());
            }

            else if (AppState.itemCatalog.hasNullKey()) {
                AppState.itemCatalog = AppState.database.getSetupSettings(context.getApplicationContext());
            }

            if (AppState.themeSetup == null) {
                // Keys taken from R.string are resolved through the resources of the context
                // passed in, so the stored row must be found under that resource value; the same
                // holds for every getString key below.
                AppState.themeSetup = AppState.database.loadThemeSetup(context.getResources().getString(R.string.select_theme));
            }

            if (AppState.calendarDate == null) {
                // Both calendar objects are built from the catalog loaded above; if that step left
                // it null, they receive null.
                AppState.calendarDate = new CalendarDate(context, AppState.itemCatalog);
            }

            if (AppState.calendar == null) {
                AppState.calendar = new SkedCalendar(context, AppState.itemCatalog);
            }

            if (AppState.selectionItem == null) {
                AppState.selectionItem = AppState.database.loadCalendarSetup(context.getResources().getString(R.string.calendar_setup));
            }

            if (AppState.selectedCalendar == null) {
                // The calendar is looked up by the UUID kept in the calendar setup's description,
                // so selectionItem must be loaded first. A null selectionItem throws here and the
                // catch ends the pass.
                AppState.selectedCalendar = AppState.database.getCalendarByUuid(AppState.selectionItem.getDescription());
            }

            if (AppState.currentUser == null) {
                // currentUser refers to the very same object as selectedCalendar, so a change made
                // through either field shows in the other.
                AppState.currentUser = AppState.selectedCalendar;
            }

            if (AppState.calendarInput == null) {
                // Most settings are single rows read by a fixed key through getExtra. If a read
                // yields null, the field stays null and the next call queries it again.
                AppState.calendarInput = AppState.database.getExtra("CALENDAR_INPUT");
            }

            if (AppState.calendarNavigation == null) {
                AppState.calendarNavigation = AppState.database.getExtra("CALENDAR_NAVIGATION");
            }

            if (AppState.calendarScrolling == null) {
                AppState.calendarScrolling = AppState.database.getExtra("CALENDAR_SCROLLING");
            }

            if (AppState.security == null) {
                AppState.security = AppState.database.getExtra("SECURITY");
            }

            if (AppState.snoozeSetting == null) {
                AppState.snoozeSetting = AppState.database.getExtra("SNOOZE");
            }

            if (AppState.vibrationSetting == null) {
                AppState.vibrationSetting = AppState.database.getExtra("VIBRATION");
            }

            if (AppState.statusBar == null) {
                AppState.statusBar = AppState.database.getExtra("STATUS_BAR");
            }

            if (AppState.widgetPrivacy == null) {
                AppState.widgetPrivacy = AppState.database.getExtra("WIDGET_PRIVACY");
            }

            if (AppState.feedbackHistory == null) {
                AppState.feedbackHistory = AppState.database.getExtra(context.getResources().getString(R.string.feedback_history));
            }

            if (AppState.feedbackStatus == null) {
                AppState.feedbackStatus = AppState.database.getExtra(context.getResources().getString(R.string.feedback_status));
            }

            if (AppState.feedbackPrompt == null) {
                AppState.feedbackPrompt = AppState.database.getExtra(context.getResources().getString(R.string.feedback_prompt));
            }

            if (AppState.feedbackLabel == null) {
                AppState.feedbackLabel = AppState.database.getExtra(context.getResources().getString(R.string.feedback_label));
            }

            if (AppState.feedbackTitle == null) {
                AppState.feedbackTitle = AppState.database.getExtra(context.getResources().getString(R.string.feedback_title));
            }

            if (AppState.feedbackMessage == null) {
                AppState.feedbackMessage = AppState.database.getExtra(context.getResources().getString(R.string.feedback_message));
            }

            if (AppState.feedbackButton == null) {
                AppState.feedbackButton = AppState.database.getExtra(context.getResources().getString(R.string.feedback_button));
            }

            if (AppState.feedbackCancel == null) {
                AppState.feedbackCancel = AppState.database.getExtra(context.getResources().getString(R.string.feedback_cancel));
            }

            if (AppState.feedbackSend == null) {
                AppState.feedbackSend = AppState.database.getExtra(context.getResources().getString(R.string.feedback_send));
            }

            if (AppState.feedbackLater == null) {
                AppState.feedbackLater = AppState.database.getExtra(context.getResources().getString(R.string.feedback_later));
            }

            if (AppState.feedbackRate == null) {
                AppState.feedbackRate = AppState.database.getExtra(context.getResources().getString(R.string.feedback_rate));
            }

            if (AppState.feedbackShare == null) {
                AppState.feedbackShare = AppState.database.getExtra(context.getResources().getString(R.string.feedback_share));
            }

            if (AppState.snoozingSetting == null) {
                AppState.snoozingSetting = AppState.database.getExtra("SNOOZING");
            }

            if (AppState.ringtoneSetting == null) {
                AppState.ringtoneSetting = AppState.database.getExtra("RINGTONE");
            }

            if (AppState.presetSetting == null) {
                AppState.presetSetting = AppState.database.getExtra("PRESET");
            }

            if (AppState.presetStyles == null) {
                AppState.presetStyles = AppState.database.getExtra("PRESET_STYLES");
            }

            if (AppState.dataSetting == null) {
                AppState.dataSetting = AppState.database.getExtra("DATA");
            }

            if (AppState.autoDeleteSetting == null) {
                AppState.autoDeleteSetting = AppState.database.getExtra("AUTO_DELETE");
            }

            if (AppState.dayNightMode == null) {
                AppState.dayNightMode = AppState.database.getExtra("DAY_NIGHT_MODE");
            }

            if (AppState.imOnSetting == null) {
                AppState.imOnSetting = AppState.database.getExtra("IM_ON");
            }

            if (AppState.displayModeSetting == null) {
                AppState.displayModeSetting = AppState.database.getExtra("DISPLAY_MODE");
            }

            if (AppState.customizeSetting == null) {
                AppState.customizeSetting = AppState.database.getExtra("CUSTOMIZE");
            }

            if (AppState.offsSetting == null) {
                AppState.offsSetting = AppState.database.getExtra("OFFS");
            }

            if (AppState.autoBackupSetting == null) {
                AppState.autoBackupSetting = AppState.database.getExtra("AUTO_BACKUP");
            }

            if (AppState.lastBackup == null) {
                AppState.lastBackup = AppState.database.getExtra("LAST_BACKUP");
            }

            if (AppState.loadingSetting == null) {
                AppState.loadingSetting = AppState.database.getExtra("LOADING");
            }

            if (AppState.silentMode == null) {
                AppState.silentMode = AppState.database.getExtra("SILENT_MODE");
            }

            if (AppState.noteIcon == null) {
                // The key contains a space, not an underscore, and is used exactly as written.
                AppState.noteIcon = AppState.database.getExtra("NOTE ICON");
            }

            if (AppState.uiSetting == null) {
                AppState.uiSetting = AppState.database.getExtra("UI");
            }

            if (AppState.nightModeSetting == null) {
                AppState.nightModeSetting = AppState.database.getExtra("NIGHT_MODE");
            }

            if (AppState.eventDisplay == null) {
                AppState.eventDisplay = AppState.database.getExtra("EVENT_DISPLAY");
            }

            if (AppState.widgetBackground == null) {
                AppState.widgetBackground = AppState.database.getExtra("WIDGET_BACKGROUND");
            }

            if (AppState.displayPriority == null) {
                AppState.displayPriority = AppState.database.getExtra("DISPLAY_PRIORITY");
            }

            if (AppState.upcomingDismissal == null) {
                AppState.upcomingDismissal = AppState.database.getExtra("UPCOMING_DISMISSAL");
            }

            if (AppState.alertsSetting == null) {
                AppState.alertsSetting = AppState.database.getExtra("ALERTS");
            }

            if (AppState.dialogMode == null) {
                AppState.dialogMode = AppState.database.getExtra("DIALOG_MODE");
            }

            if (AppState.notificationPriority == null) {
                AppState.notificationPriority = AppState.database.getExtra("NOTIFICATION_PRIORITY");
            }

            if (AppState.blackout == null) {
                AppState.blackout = AppState.database.getExtra("BLACKOUT");
            }

            if (AppState.keyValue == null) {
                // With at least one log entry the stored backup log is used. With none, a fresh
                // KeyValue pairs the app name's short abbreviation with its full name, and nothing
                // here writes that pair to the database.
                AppState.keyValue =
                        AppState.database.hasLogEntries() ?
                                AppState.database.getBackupLog() :
                                new KeyValue(context.getResources().getString(R.string.app_name_short_abbr),
                                        context.getResources().getString(R.string.app_name_full));
            }

            // The five theme setups are loaded before accentColorOf runs, because it picks one of
            // them by THEME.
            if (AppState.themeDark == null) {
                AppState.themeDark = AppState.database.loadThemeSetup("THEME_DARK");
            }

            if (AppState.themeLight == null) {
                AppState.themeLight = AppState.database.loadThemeSetup("THEME_LIGHT");
            }

            if (AppState.themeClassic == null) {
                AppState.themeClassic = AppState.database.loadThemeSetup("THEME_CLASSIC");
            }

            if (AppState.themeCustom == null) {
                AppState.themeCustom = AppState.database.loadThemeSetup("THEME_CUSTOM");
            }

            if (AppState.themeBlack == null) {
                AppState.themeBlack = AppState.database.loadThemeSetup("THEME_BLACK");
            }

            // Up to three tries fill dataItems for the same fixed calendar key, a get, then a
            // load, then a get again, each only if the one before left the field null. Highlights
            // are read with the same key.
            if (AppState.dataItems == null) {
                AppState.dataItems = AppState.database.getDataItemsByCalendar("0123456789");
            }

            if (AppState.dataItems == null) {
                AppState.dataItems = AppState.database.loadDataItemsByCalendar("0123456789");
            }

            if (AppState.dataItems == null) {
                AppState.dataItems = AppState.database.getDataItemsByCalendar("0123456789");
            }

            if (AppState.highlights == null) {
                AppState.highlights = AppState.database.getHighlights("0123456789");
            }

            if (AppState.updateSetting == null) {
                AppState.updateSetting = AppState.database.getExtra("UPDATE");
            }

            if (AppState.engagement == null) {
                AppState.engagement = AppState.database.getExtra("ENGAGEMENT");
            }

            // Only a background colour that was already loaded is adjusted. On a later call with
            // THEME exactly "dark", the held object's value and location are overwritten in place.
            // On the call that first loads it, the else branch does not run.
            if (AppState.backgroundColor == null) {
                AppState.backgroundColor = AppState.database.getExtra("BACKGROUND_COLOR");
            }

            else {
                // A catalog with no THEME entry makes get return null and throws here, and the
                // outer catch then stops the rest of the pass. The same holds for each THEME
                // lookup below.
                if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals("dark")) {
                    AppState.backgroundColor.setValue("#303030");
                    AppState.backgroundColor.setLocation(context.getResources().getString(R.string.dark_theme_code));
                }
            }

            if (AppState.accentColor == null) {
                // Needs the theme setups loaded above, since accentColorOf throws if the one
                // chosen by THEME is null.
                AppState.accentColor = accentColorOf(AppState.itemCatalog);
            }

            // Queried again only when the earlier UPDATE load left it null; ALERTS and DIALOG_MODE
            // get the same second check further down.
            if (AppState.updateSetting == null) {
                AppState.updateSetting = AppState.database.getExtra("UPDATE");
            }

            if (AppState.mediaSetting == null) {
                AppState.mediaSetting = AppState.database.getExtra("MEDIA");
            }

            if (AppState.subscription == null) {
                AppState.subscription = AppState.database.getExtra("SUBSCRIPTION");
            }

            if (AppState.premium == null) {
                AppState.premium = AppState.database.getExtra("PREMIUM");
            }

            if (AppState.syncSetting == null) {
                AppState.syncSetting = AppState.database.getExtra("SYNC");
            }

            if (AppState.autoSync == null) {
                AppState.autoSync = AppState.database.getExtra("AUTO_SYNC");
            }

            if (AppState.seller == null) {
                AppState.seller = AppState.database.getExtra("SELLER");
            }

            if (AppState.vibrationPattern == null) {
                AppState.vibrationPattern = AppState.database.getExtra("VIBRATION_PATTERN");
            }

            if (AppState.volumeSetting == null) {
                AppState.volumeSetting = AppState.database.getExtra("VOLUME");
            }

            if (AppState.volumeFlag == null) {
                AppState.volumeFlag = AppState.database.getExtra("VOLUME_FLAG");
            }

            if (AppState.alertSetting == null) {
                AppState.alertSetting = AppState.database.getExtra("ALERT");
            }

            if (AppState.fontScale == null) {
                AppState.fontScale = AppState.database.getExtra("FONT_SCALE");
            }

            if (AppState.languageSetting == null) {
                AppState.languageSetting = AppState.database.getExtra("LANGUAGE");
            }

            if (AppState.counterSetting == null) {
                AppState.counterSetting = AppState.database.getExtra("COUNTER");
            }

            if (AppState.swipeCountSetting == null) {
                AppState.swipeCountSetting = AppState.database.getExtra("SWIPE_COUNT");
            }

            if (AppState.timeoutSetting == null) {
                AppState.timeoutSetting = AppState.database.getExtra("TIME_OUT");
            }

            if (AppState.centerLayout == null) {
                AppState.centerLayout = AppState.database.getExtra("CENTER_LAYOUT");
            }

            if (AppState.controlSetting == null) {
                AppState.controlSetting = AppState.database.getExtra("CONTROL");
            }

            // Pitch is always reloaded, then retried once if missing
            AppState.pitchSetting = AppState.database.getExtra("PITCH");

            if (AppState.pitchSetting == null) {
                AppState.pitchSetting = AppState.database.getExtra("PITCH");
            }

            if (AppState.shiftAutoArrange == null) {
                AppState.shiftAutoArrange = AppState.database.getExtra("SHIFT_AUTO_ARRANGE");
            }

            if (AppState.eventAutoArrange == null) {
                AppState.eventAutoArrange = AppState.database.getExtra("EVENT_AUTO_ARRANGE");
            }

            if (AppState.backupChecker == null) {
                AppState.backupChecker = AppState.database.getExtra("BACKUP_CHECKER");
            }

            if (AppState.silentAtWork == null) {
                AppState.silentAtWork = AppState.database.getExtra("SILENT_AT_WORK");
            }

            if (AppState.dataToSync == null) {
                AppState.dataToSync = AppState.database.getExtra("DATA_TO_SYNC");
            }

            if (AppState.alertsSetting == null) {
                AppState.alertsSetting = AppState.database.getExtra("ALERTS");
            }

            if (AppState.offLight == null) {
                // Decors are read with getDecor rather than getExtra, one each for the off and
                // default styles in light and dark.
                AppState.offLight = AppState.database.getDecor("OFF_LIGHT");
            }

            if (AppState.offDark == null) {
                AppState.offDark = AppState.database.getDecor("OFF_DARK");
            }

            if (AppState.defaultLight == null) {
                AppState.defaultLight = AppState.database.getDecor("DEFAULT_LIGHT");
            }

            if (AppState.defaultDark == null) {
                AppState.defaultDark = AppState.database.getDecor("DEFAULT_DARK");
            }

            // The two defaults follow the THEME setting as SplashActivity.loadThemeStyles picks them:
            // "dark" and "pitch" take the dark off decor, "dark" the dark default and "pitch" the
            // black one; any other value the light ones. They are chosen once and are not switched
            // here if the theme changes later.
            if (AppState.offStyle == null) {
                // String.matches tests the whole value, so only exactly "dark" or "pitch" count.
                // For "classic", both styles fall to the light decors, while "pitch" gives
                // OFF_DARK here and DEFAULT_BLACK below.
                AppState.offStyle = AppState.itemCatalog.getItemsByName().get("THEME").getValue().matches("dark|pitch") ?
                        AppState.database.getDecor("OFF_DARK") : AppState.database.getDecor("OFF_LIGHT");
            }

            if (AppState.defaultStyle == null) {
                AppState.defaultStyle = AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals("dark") ?
                        AppState.database.getDecor("DEFAULT_DARK") : AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals("pitch") ?
                        AppState.database.getDecor("DEFAULT_BLACK") : AppState.database.getDecor("DEFAULT_LIGHT");
            }

            // The day dialog shows a day without a shift as this all-day slot, titled and coloured
            // like the database's placeholder for an off day (the decor's display and background).
            // The pitch decor's display is empty, so the initial is given, not cut from the title.
            if (AppState.defaultSlot == null) {
                // Reads defaultStyle, so the step above must have set it. The -1 and the empty
                // string are passed as is, and the span runs from 12:00 AM to 11:59 PM, the first
                // and last minute of a day.
                AppState.defaultSlot = new AlarmSlot(-1, "", AppState.defaultStyle.getSortLabel(), AppState.defaultStyle.getColour(),
                        new com.drasalor.sked.model.TimeSpan(new com.drasalor.sked.model.TimeOfDay("12", "00", "AM"), new com.drasalor.sked.model.TimeOfDay("11", "59", "PM")));
            }

            // Statistics' off-day row: titled and coloured as Days off, valued as the OFF shift.
            if (AppState.offShiftSetting == null) {
                // Same whole-day span, but the label and colour come from offStyle, so that decor
                // must be loaded first.
                AppState.offShiftSetting = new AlarmSlot(-1, "", AppState.offStyle.getSortLabel(), AppState.offStyle.getColour(),
                        new com.drasalor.sked.model.TimeSpan(new com.drasalor.sked.model.TimeOfDay("12", "00", "AM"), new com.drasalor.sked.model.TimeOfDay("11", "59", "PM")));
            }

            if (AppState.offShift == null) {
                // The OFF shift itself is loaded by name, separately from the two slots built
                // above.
                AppState.offShift = AppState.database.loadShift("OFF");
            }

            if (AppState.dialogMode == null) {
                AppState.dialogMode = AppState.database.getExtra("DIALOG_MODE");
            }

            if (AppState.timeDialog == null) {
                AppState.timeDialog = AppState.database.getExtra("TIME_DIALOG");
            }

            if (AppState.ask == null) {
                AppState.ask = AppState.database.getExtra("ASK");
            }

            if (AppState.strikeModeSetting == null) {
                AppState.strikeModeSetting = AppState.database.getExtra("STRIKE_MODE");
            }

            if (AppState.widgetFrameSetting == null) {
                AppState.widgetFrameSetting = AppState.database.getExtra("WIDGET_FRAME");
            }

            if (AppState.chartType == null) {
                // The chart type key comes from a string resource instead of a fixed literal.
                AppState.chartType = AppState.database.getExtra(context.getResources().getString(R.string.note_chart_type_key));
            }

            if (AppState.todayColorDark == null) {
                AppState.todayColorDark = AppState.database.getExtra("TODAY_COLOR_DARK");
            }

            if (AppState.todayColorLight == null) {
                AppState.todayColorLight = AppState.database.getExtra("TODAY_COLOR_LIGHT");
            }

            if (AppState.headerColorDark == null) {
                AppState.headerColorDark = AppState.database.getExtra("HEADER_COLOR_DARK");
            }

            if (AppState.headerColorLight == null) {
                AppState.headerColorLight = AppState.database.getExtra("HEADER_COLOR_LIGHT");
            }

            // As in SplashActivity.loadThemeStyles, the today and header colours take the dark variant
            // when THEME is "dark" or "pitch" and the light one otherwise; the text colour is the today
            // colour.
            if (AppState.todayColor == null) {
                // For THEME "pitch" this takes TODAY_COLOR_DARK; for "light" it takes
                // TODAY_COLOR_LIGHT. If the chosen variant is null, todayColor stays null and the
                // next call chooses again.
                AppState.todayColor = AppState.itemCatalog.getItemsByName().get("THEME").getValue().matches("dark|pitch") ?
                        AppState.todayColorDark : AppState.todayColorLight;
            }

            if (AppState.textColor == null) {
                // textColor refers to the same object as todayColor, so a value set through one
                // shows through the other.
                AppState.textColor = AppState.todayColor;
            }

            if (AppState.headerColor == null) {
                AppState.headerColor = AppState.itemCatalog.getItemsByName().get("THEME").getValue().matches("dark|pitch") ?
                        AppState.headerColorDark : AppState.headerColorLight;
            }

            if (AppState.strikeColor == null) {
                AppState.strikeColor = AppState.database.getExtra("STRIKE_COLOR");
            }

            if (!d.e()) {
                d.g(context.getApplicationContext());
            }

            // Runs on every call, unlike the guarded loads, and only after the settings above are
            // in memory.
            LocaleUtils.applySavedLanguage(context);

            if (TimeValue.getInstances() == null) {
                // The static model caches follow the same rule: each is filled from the database
                // only while its getter returns null, so maps already set, or changed since, are
                // kept.
                TimeValue.setInstances(AppState.database.getAlarmDataMap());
            }

            if (Choice.getChoices() == null) {
                Choice.setChoices(AppState.database.getRingtoneAlarms());
            }

            if (AlarmSlot.getRegistry() == null) {
                AlarmSlot.setRegistry(AppState.database.getShifts());
            }

            if (com.drasalor.sked.model.Event.getEventIndex() == null) {
                com.drasalor.sked.model.Event.setEventIndex(AppState.database.getCalendarMap());
            }

            if (Category.getCategoriesByName() == null) {
                Category.setCategoriesByName(AppState.database.loadDecors());
            }
        } catch (Exception e) {
            // Only prints the exception. Fields set before the failing step keep their values and
            // the rest stay null, so the next call fills the gaps.
            e.printStackTrace();
        }
    }

    /**
     * The accent colour that lists, dividers and screen backgrounds of the non-dark themes draw
     * with: the second colour of the theme setup chosen under THEME. It is kept in memory only and
     * follows the theme setups, so callers rebuild it after the theme changes.
     */
    public static Note accentColorOf(ItemCatalog catalog) {
        Tag theme;
        // A switch on a String compares with equals. "light" and any value not listed fall to the
        // default and use themeLight, "pitch" selects themeBlack, and a null THEME value throws
        // NullPointerException from the switch itself.
        switch (catalog.getItemsByName().get("THEME").getValue()) {
            case "dark":
                theme = AppState.themeDark;
                break;
            case "pitch":
                theme = AppState.themeBlack;
                break;
            case "classic":
                theme = AppState.themeClassic;
                break;
            case "custom":
                theme = AppState.themeCustom;
                break;
            default:
                theme = AppState.themeLight;
                break;
        }
        // A new Note is built on each call with key ACCENT_COLOR, the chosen setup's second colour
        // and an empty third value; a null setup throws here.
        return new Note("ACCENT_COLOR", theme.getSecondColor(), "");
    }
}
