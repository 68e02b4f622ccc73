package com.drasalor.sked.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.storage.ThemeManager;
import com.drasalor.sked.arrays.ThemeArrays;
import com.drasalor.sked.y.AttachmentTypes;
import com.drasalor.sked.activity2.BackupScheduler;
import com.drasalor.sked.billing.BillingManager;
import com.drasalor.sked.calendar.SkedCalendar;
import com.drasalor.sked.appdata.CategoryNames;
import com.drasalor.sked.colors.ValueTable;
import com.drasalor.sked.constants.AppConstants;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.SelectionItem;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.SkedItem;
import com.drasalor.sked.dialog.TimeValue;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Choice;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.model.Highlight;
import com.drasalor.sked.model.KeyValue;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Person;
import com.drasalor.sked.model.Reminder;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.model.Tag;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.notification.ShiftStatusNotifier;
import com.drasalor.sked.settings.ItemCatalog;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.theme.SymbolFactory;
import com.drasalor.sked.theme.SymbolTable;
import com.drasalor.sked.sync.SyncTypes;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.util.AppInitializer;
import com.drasalor.sked.util.Toaster;
import com.drasalor.sked.analytics.firebase.Analytics;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.UUID;

/**
 * The task keeps strong references to the splash activity and to a context for as long as it runs.
 * The StaticFieldLeak lint check reports that pattern for AsyncTask subclasses, and this
 * annotation silences it for the class.
 */
@SuppressLint("StaticFieldLeak")
class SplashActivity$LoadAppNow extends AsyncTask<Void, Void, Void> {
    /**
     * Context used for system services, analytics, the symbol and value tables and some string
     * lookups; most view and resource access goes through activity instead.
     */
    private Context context;
    /**
     * Owning splash activity, used for views, resources, system services and the helper methods
     * called near the end of doInBackground; it is final and assigned once in the constructor.
     */
    final SplashActivity activity;

    /**
     * Only stores the two references; no loading happens until the task is executed, and then
     * onPreExecute runs first on the UI thread.
     */
    SplashActivity$LoadAppNow(SplashActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Runs on the UI thread before doInBackground: it shows the splash image and hides the login
     * panel and the splash panel, so only the image is visible while the settings load.
     */
    @Override
    protected void onPreExecute() {
        try {
            activity.findViewById(R.id.image_splash).setVisibility(View.VISIBLE);
            LinearLayout panel_login = activity.findViewById(R.id.linearLayout_login);
            panel_login.setVisibility(View.GONE);
            activity.findViewById(R.id.panel_splash).setVisibility(View.GONE);
            // getSystemService can return null, hence the check; cancel removes any notification
            // this app posted under id 1043.
            NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotifyMgr != null) {
                mNotifyMgr.cancel(1043);
            }
        } catch (Exception e) {
            // A missing view or a failing service lookup is only logged, so the background load
            // still goes ahead.
            e.printStackTrace();
        }
    }

    /**
     * Runs on a worker thread and does the whole load inside one try block. Any exception skips
     * every remaining step, including publishProgress, and calls configureExceptionWindow(true)
     * instead. The method always returns null; its real output is the AppState fields and the
     * database rows it writes.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // The three flags get their success values at the very start, and this method does not
            // change them again, not even in the catch block.
            AppState.loadError = false;
            AppState.loadComplete = true;
            AppState.launchReady = true;
            // Analytics are only set up when schemaVersion equals 1; any other value just writes a
            // log line and leaves AppState.analytics as it was.
            if (AppConstants.schemaVersion == 1) {
                AppState.analytics = Analytics.getInstance(context.getApplicationContext());
                AppState.analytics.logEvent("splash");
                AppState.analytics.setMarketplaceProperty();
                AppState.analytics.setUserTypeProperty();
                AppState.analytics.setPremiumTypeProperty();
            } else {
                Log.i("ANALYTICS", "Analytics are not enabled while on debug mode");
            }
            activity.isTablet();
            // Replaces the tile registry with a new empty table, so tiles keyed by position from
            // an earlier load in the same process are dropped before the calendar is built again.
            Hashtable<Integer, CalendarTile> emptyTiles = new Hashtable<>();
            CalendarTile.setTilesByPosition(emptyTiles);
            // Context.getColor(int) exists only from API 23 (Marshmallow); older devices go
            // through ContextCompat, which returns the same colour value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CalendarTile.setEmptyColor(activity.currentActivity.getColor(R.color.tile_background_dark));
            } else {
                CalendarTile.setEmptyColor(ContextCompat.getColor(activity.currentActivity, R.color.tile_background_dark));
            }
            // The cutoff is midnight of the date returned by getToday(), in milliseconds; a load
            // at 15:30 sets it to the start of that same day.
            MessageDialog dialog = new MessageDialog();
            CalendarDate cal = new CalendarDate(dialog.getToday());
            CalendarTile.setCutoffTime(cal.getMidnightMillis());
            // The singleton is stored in AppState before anything else, because every later step
            // reads AppState.database rather than taking a parameter.
            DatabaseHelper database = DatabaseHelper.getInstance(activity.getApplicationContext());
            AppState.database = database;
            AppState.themeArrays = new ThemeArrays(activity.getApplicationContext());
            // Each pending flag is cleared once its work is done, so a second load in the same
            // process does not create or upgrade the tables again. Both are handled before any
            // setting is read, so the tables exist first.
            if (AppState.database != null) {
                if (AppState.rebuildPending) {
                    AppState.database.createSyncTable();
                    AppState.database.createShiftAlarmRingtoneTable();
                    AppState.rebuildPending = false;
                }
                if (AppState.upgradePending) {
                    AppState.database.upgradeTables();
                    AppState.upgradePending = false;
                }
                // A database with no usage row gets one inserted with both values 0; otherwise
                // both values are read, and their results are not kept by this method.
                if (AppState.database.getUsageCount() == 0) {
                    AppState.database.insertUsage(0, 0);
                } else {
                    AppState.database.getUsageCounter();
                    AppState.database.getUsageOnSchedule();
                }
                // keyValue comes from the backup log when it has entries, else from the two
                // resource strings for the data setting.
                if (AppState.database.hasLogEntries()) {
                    AppState.keyValue = AppState.database.getBackupLog();
                } else {
                    AppState.keyValue = new KeyValue(activity.getResources().getString(R.string.setting_data_category), activity.getResources().getString(R.string.setting_data));
                }
            }
            // The settings catalog is settled before any Note row, because rows below read THEME,
            // CALENDAR, STATISTICS and LANGUAGE from it. A catalog already held in AppState is
            // reloaded from the database. With none held, a stored setup is loaded, and a missing
            // setup or a load that yields null gives a new default catalog, which is inserted at
            // once.
            if (AppState.database != null) {
                if (AppState.itemCatalog == null) {
                    if (AppState.database.hasSetup()) {
                        AppState.itemCatalog = AppState.database.getSetupSettings(context);
                        if (AppState.itemCatalog == null) {
                            AppState.itemCatalog = new ItemCatalog(activity.getApplicationContext());
                            AppState.database.insertSettings(AppState.itemCatalog);
                        }
                    } else {
                        AppState.itemCatalog = new ItemCatalog(activity.getApplicationContext());
                        AppState.database.insertSettings(AppState.itemCatalog);
                    }
                } else {
                    AppState.itemCatalog = AppState.database.getSetupSettings(context);
                }
                // A CALENDAR item that still holds the legacy value is switched to the default
                // value and the catalog is written back. This needs a catalog with a CALENDAR item
                // of type EventsPromptDialog.
                if (AppState.itemCatalog != null && ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("CALENDAR")).getValue().equals(activity.getResources().getString(R.string.setting_calendar_legacy_value))) {
                    ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("CALENDAR")).setValue(activity.getResources().getString(R.string.setting_calendar_default));
                    AppState.database.updateSettings(AppState.itemCatalog);
                }
                Resources res = activity.getResources();
                // From here on each setting is a Note row read by key through getExtra. When the
                // result is null a default Note(key, body, location) is built and inserted;
                // otherwise the location is often reset from resources to match the stored body.
                // setLocation only changes the object in memory, so rows whose branch does not
                // call updateExtra keep their stored location. For the locale row on a device set
                // to English the default is body "en" with location "English".
                AppState.localeSetting = AppState.database.getExtra(res.getString(R.string.locale_key));
                if (AppState.localeSetting == null) {
                    AppState.localeSetting = new Note(res.getString(R.string.locale_key), Locale.getDefault().getLanguage(), Locale.getDefault().getDisplayLanguage());
                    AppState.database.insertExtra(AppState.localeSetting);
                }
                // ASK defaults to body "1" with an empty location and is never relabelled.
                AppState.ask = AppState.database.getExtra("ASK");
                if (AppState.ask == null) {
                    AppState.ask = new Note("ASK", "1", "");
                    AppState.database.insertExtra(AppState.ask);
                }
                AppState.strikeModeSetting = AppState.database.getExtra("STRIKE_MODE");
                if (AppState.strikeModeSetting == null) {
                    AppState.strikeModeSetting = new Note("STRIKE_MODE", "l", "/");
                    AppState.database.insertExtra(AppState.strikeModeSetting);
                }
                // Today colours default to white for the dark theme and #212121 for the light one;
                // they must be read before textColor below, which can end up pointing at them.
                AppState.todayColorDark = AppState.database.getExtra("TODAY_COLOR_DARK");
                if (AppState.todayColorDark == null) {
                    AppState.todayColorDark = new Note("TODAY_COLOR_DARK", "#FFFFFF", "");
                    AppState.database.insertExtra(AppState.todayColorDark);
                }
                AppState.todayColorLight = AppState.database.getExtra("TODAY_COLOR_LIGHT");
                if (AppState.todayColorLight == null) {
                    AppState.todayColorLight = new Note("TODAY_COLOR_LIGHT", "#212121", "");
                    AppState.database.insertExtra(AppState.todayColorLight);
                }
                // A newly created textColor row is its own object with #212121. When the row
                // already exists, AppState.textColor is replaced by the today colour Note that
                // matches THEME, so with THEME "dark" it is the same object as todayColorDark
                // (body "#FFFFFF" by default) and a change to one shows in the other. Reading
                // THEME here needs a non-null catalog.
                AppState.textColor = AppState.database.getExtra(res.getString(R.string.note_text_color_key));
                if (AppState.textColor == null) {
                    AppState.textColor = new Note(res.getString(R.string.note_text_color_key), "#212121", "");
                    AppState.database.insertExtra(AppState.textColor);
                } else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark")) {
                    AppState.textColor = AppState.todayColorDark;
                } else {
                    AppState.textColor = AppState.todayColorLight;
                }
                // Header colours follow the same scheme as the today colours: both per-theme rows
                // are read first so that headerColor can be swapped for one of them below.
                AppState.headerColorDark = AppState.database.getExtra("HEADER_COLOR_DARK");
                if (AppState.headerColorDark == null) {
                    AppState.headerColorDark = new Note("HEADER_COLOR_DARK", "#FFFFFF", "");
                    AppState.database.insertExtra(AppState.headerColorDark);
                }
                AppState.headerColorLight = AppState.database.getExtra("HEADER_COLOR_LIGHT");
                if (AppState.headerColorLight == null) {
                    AppState.headerColorLight = new Note("HEADER_COLOR_LIGHT", "#212121", "");
                    AppState.database.insertExtra(AppState.headerColorLight);
                }
                // As with textColor, an existing HEADER_COLOR row is replaced in memory by the
                // dark or light header Note chosen by THEME; only a newly created row is used as
                // itself.
                AppState.headerColor = AppState.database.getExtra("HEADER_COLOR");
                if (AppState.headerColor == null) {
                    AppState.headerColor = new Note("HEADER_COLOR", "#212121", "");
                    AppState.database.insertExtra(AppState.headerColor);
                } else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark")) {
                    AppState.headerColor = AppState.headerColorDark;
                } else {
                    AppState.headerColor = AppState.headerColorLight;
                }
                // STRIKE_COLOR defaults to #212121 and has no theme swap, unlike the text and
                // header colours.
                AppState.strikeColor = AppState.database.getExtra("STRIKE_COLOR");
                if (AppState.strikeColor == null) {
                    AppState.strikeColor = new Note("STRIKE_COLOR", "#212121", "");
                    AppState.database.insertExtra(AppState.strikeColor);
                }
                // Body "0" gets the plain toggle location text; any other body gets the dots
                // variant. Neither branch writes the row back.
                AppState.toggle = AppState.database.getExtra(res.getString(R.string.note_toggle_key));
                if (AppState.toggle == null) {
                    AppState.toggle = new Note(res.getString(R.string.note_toggle_key), "0", activity.getString(R.string.setting_toggle_location));
                    AppState.database.insertExtra(AppState.toggle);
                } else {
                    if (AppState.toggle.getBody().equals("0")) {
                        AppState.toggle.setLocation(activity.getString(R.string.setting_toggle_location));
                    } else {
                        AppState.toggle.setLocation(activity.getString(R.string.setting_toggle_location_dots));
                    }
                }
                // Start and end dates both default to today, so when first created they hold the
                // same date.
                AppState.startDate = AppState.database.getExtra(res.getString(R.string.note_start_date_key));
                if (AppState.startDate == null) {
                    AppState.startDate = new Note(res.getString(R.string.note_start_date_key), new MessageDialog().getToday(), "");
                    AppState.database.insertExtra(AppState.startDate);
                }
                AppState.endDate = AppState.database.getExtra(res.getString(R.string.note_end_date_key));
                if (AppState.endDate == null) {
                    AppState.endDate = new Note(res.getString(R.string.note_end_date_key), new MessageDialog().getToday(), "");
                    AppState.database.insertExtra(AppState.endDate);
                }
                // applySavedLanguage runs in both branches; in the first it runs after the insert,
                // so a LANGUAGE row exists when it is called. An existing row has its location set
                // to the display name of one of six known values and is always written back; an
                // unknown body keeps its stored location.
                AppState.languageSetting = AppState.database.getExtra("LANGUAGE");
                if (AppState.languageSetting == null) {
                    AppState.languageSetting = new Note("LANGUAGE", context.getString(R.string.setting_language_english_value), context.getString(R.string.setting_language_english));
                    AppState.database.insertExtra(AppState.languageSetting);
                    LocaleUtils.applySavedLanguage(context);
                } else {
                    LocaleUtils.applySavedLanguage(context);
                    if (AppState.languageSetting.getBody().equals(activity.getResources().getString(R.string.setting_language_tagalog_value))) {
                        AppState.languageSetting.setLocation(activity.getResources().getString(R.string.setting_language_tagalog));
                    } else if (AppState.languageSetting.getBody().equals(activity.getResources().getString(R.string.setting_language_chinese_value))) {
                        AppState.languageSetting.setLocation(activity.getResources().getString(R.string.setting_language_chinese));
                    } else if (AppState.languageSetting.getBody().equals(activity.getResources().getString(R.string.setting_language_english_value))) {
                        AppState.languageSetting.setLocation(activity.getResources().getString(R.string.setting_language_english));
                    } else if (AppState.languageSetting.getBody().equals(activity.getResources().getString(R.string.setting_language_german_value))) {
                        AppState.languageSetting.setLocation(activity.getResources().getString(R.string.setting_language_german));
                    } else if (AppState.languageSetting.getBody().equals(activity.getResources().getString(R.string.setting_language_french_value))) {
                        AppState.languageSetting.setLocation(activity.getResources().getString(R.string.setting_language_french));
                    } else if (AppState.languageSetting.getBody().equals(activity.getResources().getString(R.string.setting_language_arabic_value))) {
                        AppState.languageSetting.setLocation(activity.getResources().getString(R.string.setting_language_arabic));
                    }
                    AppState.database.updateExtra(AppState.languageSetting);
                }
                // Four known alert bodies each get their matching location; a body that matches
                // none of them keeps its stored location.
                AppState.alertsSetting = AppState.database.getExtra("ALERTS");
                if (AppState.alertsSetting == null) {
                    AppState.alertsSetting = new Note("ALERTS", res.getString(R.string.setting_alerts), res.getString(R.string.setting_alerts_location));
                    AppState.database.insertExtra(AppState.alertsSetting);
                } else if (AppState.alertsSetting.getBody().equals(activity.getResources().getString(R.string.setting_alerts_pop_up))) {
                    AppState.alertsSetting.setLocation(activity.getResources().getString(R.string.setting_alerts_location_pop_up));
                } else if (AppState.alertsSetting.getBody().equals(activity.getResources().getString(R.string.setting_alerts_snooze))) {
                    AppState.alertsSetting.setLocation(activity.getResources().getString(R.string.setting_alerts_location_snooze));
                } else if (AppState.alertsSetting.getBody().equals(activity.getResources().getString(R.string.setting_alerts_none))) {
                    AppState.alertsSetting.setLocation(activity.getResources().getString(R.string.setting_alerts_none_location));
                } else if (AppState.alertsSetting.getBody().equals(activity.getResources().getString(R.string.setting_alerts))) {
                    AppState.alertsSetting.setLocation(activity.getResources().getString(R.string.setting_alerts_location));
                }
                // sessionCount is only assigned near the end of this method, so here it holds
                // whatever earlier code left in AppState. The result is the same either way: an
                // existing row gets the day location for body "0" or the location text for "1" and
                // is written back, and a missing row is created with body "1".
                AppState.dialogMode = AppState.database.getExtra("DIALOG_MODE");
                if (AppState.sessionCount == 1) {
                    if (AppState.dialogMode != null) {
                        if (AppState.dialogMode.getBody().equals("0")) {
                            AppState.dialogMode.setLocation(activity.getResources().getString(R.string.setting_dialog_mode_day));
                        } else if (AppState.dialogMode.getBody().equals("1")) {
                            AppState.dialogMode.setLocation(activity.getResources().getString(R.string.setting_dialog_mode_location));
                        }
                        AppState.database.updateExtra(AppState.dialogMode);
                    } else {
                        AppState.dialogMode = new Note("DIALOG_MODE", "1", res.getString(R.string.setting_dialog_mode_location));
                        AppState.database.insertExtra(AppState.dialogMode);
                    }
                } else if (AppState.dialogMode != null) {
                    if (AppState.dialogMode.getBody().equals("0")) {
                        AppState.dialogMode.setLocation(activity.getResources().getString(R.string.setting_dialog_mode_day));
                    } else if (AppState.dialogMode.getBody().equals("1")) {
                        AppState.dialogMode.setLocation(activity.getResources().getString(R.string.setting_dialog_mode_location));
                    }
                    AppState.database.updateExtra(AppState.dialogMode);
                } else {
                    AppState.dialogMode = new Note("DIALOG_MODE", "1", res.getString(R.string.setting_dialog_mode_location));
                    AppState.database.insertExtra(AppState.dialogMode);
                }
                // TIME_DIALOG follows the same rules as DIALOG_MODE, including the reuse of the
                // dialog-mode location strings and the same outcome whatever sessionCount holds.
                AppState.timeDialog = AppState.database.getExtra("TIME_DIALOG");
                if (AppState.sessionCount == 1) {
                    if (AppState.timeDialog != null) {
                        if (AppState.timeDialog.getBody().equals("0")) {
                            AppState.timeDialog.setLocation(activity.getResources().getString(R.string.setting_dialog_mode_day));
                        } else if (AppState.timeDialog.getBody().equals("1")) {
                            AppState.timeDialog.setLocation(activity.getResources().getString(R.string.setting_dialog_mode_location));
                        }
                        AppState.database.updateExtra(AppState.timeDialog);
                    } else {
                        AppState.timeDialog = new Note("TIME_DIALOG", "1", res.getString(R.string.setting_dialog_mode_location));
                        AppState.database.insertExtra(AppState.timeDialog);
                    }
                } else if (AppState.timeDialog != null) {
                    if (AppState.timeDialog.getBody().equals("0")) {
                        AppState.timeDialog.setLocation(activity.getResources().getString(R.string.setting_dialog_mode_day));
                    } else if (AppState.timeDialog.getBody().equals("1")) {
                        AppState.timeDialog.setLocation(activity.getResources().getString(R.string.setting_dialog_mode_location));
                    }
                    AppState.database.updateExtra(AppState.timeDialog);
                } else {
                    AppState.timeDialog = new Note("TIME_DIALOG", "1", res.getString(R.string.setting_dialog_mode_location));
                    AppState.database.insertExtra(AppState.timeDialog);
                }
                // A new row gets body "1" with the max location; existing rows are matched against
                // the min and max resource values, and other bodies keep their location.
                AppState.notificationPriority = AppState.database.getExtra("NOTIFICATION_PRIORITY");
                if (AppState.notificationPriority == null) {
                    AppState.notificationPriority = new Note("NOTIFICATION_PRIORITY", "1", res.getString(R.string.notification_priority_max_location));
                    AppState.database.insertExtra(AppState.notificationPriority);
                } else if (AppState.notificationPriority.getBody().equals(activity.getResources().getString(R.string.notification_priority_min))) {
                    AppState.notificationPriority.setLocation(activity.getResources().getString(R.string.notification_priority_min_location));
                } else if (AppState.notificationPriority.getBody().equals(activity.getResources().getString(R.string.notification_priority_max))) {
                    AppState.notificationPriority.setLocation(activity.getResources().getString(R.string.notification_priority_max_location));
                }
                // A new row gets body "0"; existing rows are matched against the resource values
                // for options 0, 2, 4 and 6, each with its own location string.
                AppState.blackout = AppState.database.getExtra("BLACKOUT");
                if (AppState.blackout == null) {
                    AppState.blackout = new Note("BLACKOUT", "0", res.getString(R.string.setting_blackout_location_0));
                    AppState.database.insertExtra(AppState.blackout);
                } else if (AppState.blackout.getBody().equals(activity.getResources().getString(R.string.setting_blackout_0))) {
                    AppState.blackout.setLocation(activity.getResources().getString(R.string.setting_blackout_location_0));
                } else if (AppState.blackout.getBody().equals(activity.getResources().getString(R.string.setting_blackout_2))) {
                    AppState.blackout.setLocation(activity.getResources().getString(R.string.setting_blackout_location_2));
                } else if (AppState.blackout.getBody().equals(activity.getResources().getString(R.string.setting_blackout_4))) {
                    AppState.blackout.setLocation(activity.getResources().getString(R.string.setting_blackout_location_4));
                } else if (AppState.blackout.getBody().equals(activity.getResources().getString(R.string.setting_blackout_6))) {
                    AppState.blackout.setLocation(activity.getResources().getString(R.string.setting_blackout_location_6));
                }
                // DATA_TO_SYNC, and SILENT_AT_WORK just below, always have their location
                // refreshed from resources whatever the body holds.
                AppState.dataToSync = AppState.database.getExtra("DATA_TO_SYNC");
                if (AppState.dataToSync == null) {
                    AppState.dataToSync = new Note("DATA_TO_SYNC", "", res.getString(R.string.sync_data_location));
                    AppState.database.insertExtra(AppState.dataToSync);
                } else {
                    AppState.dataToSync.setLocation(res.getString(R.string.sync_data_location));
                }
                AppState.silentAtWork = AppState.database.getExtra("SILENT_AT_WORK");
                if (AppState.silentAtWork == null) {
                    AppState.silentAtWork = new Note("SILENT_AT_WORK", "false", res.getString(R.string.silent_at_work_location));
                    AppState.database.insertExtra(AppState.silentAtWork);
                } else {
                    AppState.silentAtWork.setLocation(res.getString(R.string.silent_at_work_location));
                }
                // BACKUP_CHECKER starts with an empty body and an empty location.
                AppState.backupChecker = AppState.database.getExtra("BACKUP_CHECKER");
                if (AppState.backupChecker == null) {
                    AppState.backupChecker = new Note("BACKUP_CHECKER", "", "");
                    AppState.database.insertExtra(AppState.backupChecker);
                }
                // PITCH defaults to "GREY" and is never relabelled.
                AppState.pitchSetting = AppState.database.getExtra("PITCH");
                if (AppState.pitchSetting == null) {
                    AppState.pitchSetting = new Note("PITCH", "GREY", "");
                    AppState.database.insertExtra(AppState.pitchSetting);
                }
                // Seven stored values are recognised. The none option is compared against
                // auto_arrange_none itself, the same string used as the default body. A value
                // matching none of them keeps its stored location, and no branch writes the row
                // back.
                AppState.shiftAutoArrange = AppState.database.getExtra("SHIFT_AUTO_ARRANGE");
                if (AppState.shiftAutoArrange == null) {
                    AppState.shiftAutoArrange = new Note("SHIFT_AUTO_ARRANGE", activity.getResources().getString(R.string.auto_arrange_none), activity.getResources().getString(R.string.auto_arrange_none_location));
                    AppState.database.insertExtra(AppState.shiftAutoArrange);
                } else if (AppState.shiftAutoArrange.getBody().equals(activity.getResources().getString(R.string.auto_arrange_a_to_z_value))) {
                    AppState.shiftAutoArrange.setLocation(activity.getResources().getString(R.string.auto_arrange_a_to_z_location));
                } else if (AppState.shiftAutoArrange.getBody().equals(activity.getResources().getString(R.string.auto_arrange_z_to_a_value))) {
                    AppState.shiftAutoArrange.setLocation(activity.getResources().getString(R.string.auto_arrange_z_to_a_location));
                } else if (AppState.shiftAutoArrange.getBody().equals(activity.getResources().getString(R.string.auto_arrange_early_late_value))) {
                    AppState.shiftAutoArrange.setLocation(activity.getResources().getString(R.string.auto_arrange_early_late_location));
                } else if (AppState.shiftAutoArrange.getBody().equals(activity.getResources().getString(R.string.auto_arrange_late_early_value))) {
                    AppState.shiftAutoArrange.setLocation(activity.getResources().getString(R.string.auto_arrange_late_early_location));
                } else if (AppState.shiftAutoArrange.getBody().equals(activity.getResources().getString(R.string.auto_arrange_custom_value))) {
                    AppState.shiftAutoArrange.setLocation(activity.getResources().getString(R.string.auto_arrange_custom_location));
                } else if (AppState.shiftAutoArrange.getBody().equals(activity.getResources().getString(R.string.auto_arrange_color_value))) {
                    AppState.shiftAutoArrange.setLocation(activity.getResources().getString(R.string.auto_arrange_color_location));
                } else if (AppState.shiftAutoArrange.getBody().equals(activity.getResources().getString(R.string.auto_arrange_none))) {
                    AppState.shiftAutoArrange.setLocation(activity.getResources().getString(R.string.auto_arrange_none_location));
                }
                // EVENT_AUTO_ARRANGE uses the same seven values and locations as the shift
                // ordering, but it is a separate row, so shifts and events are sorted
                // independently.
                AppState.eventAutoArrange = AppState.database.getExtra("EVENT_AUTO_ARRANGE");
                if (AppState.eventAutoArrange == null) {
                    AppState.eventAutoArrange = new Note("EVENT_AUTO_ARRANGE", activity.getResources().getString(R.string.auto_arrange_none), activity.getResources().getString(R.string.auto_arrange_none_location));
                    AppState.database.insertExtra(AppState.eventAutoArrange);
                } else if (AppState.eventAutoArrange.getBody().equals(activity.getResources().getString(R.string.auto_arrange_a_to_z_value))) {
                    AppState.eventAutoArrange.setLocation(activity.getResources().getString(R.string.auto_arrange_a_to_z_location));
                } else if (AppState.eventAutoArrange.getBody().equals(activity.getResources().getString(R.string.auto_arrange_z_to_a_value))) {
                    AppState.eventAutoArrange.setLocation(activity.getResources().getString(R.string.auto_arrange_z_to_a_location));
                } else if (AppState.eventAutoArrange.getBody().equals(activity.getResources().getString(R.string.auto_arrange_early_late_value))) {
                    AppState.eventAutoArrange.setLocation(activity.getResources().getString(R.string.auto_arrange_early_late_location));
                } else if (AppState.eventAutoArrange.getBody().equals(activity.getResources().getString(R.string.auto_arrange_late_early_value))) {
                    AppState.eventAutoArrange.setLocation(activity.getResources().getString(R.string.auto_arrange_late_early_location));
                } else if (AppState.eventAutoArrange.getBody().equals(activity.getResources().getString(R.string.auto_arrange_custom_value))) {
                    AppState.eventAutoArrange.setLocation(activity.getResources().getString(R.string.auto_arrange_custom_location));
                } else if (AppState.eventAutoArrange.getBody().equals(activity.getResources().getString(R.string.auto_arrange_color_value))) {
                    AppState.eventAutoArrange.setLocation(activity.getResources().getString(R.string.auto_arrange_color_location));
                } else if (AppState.eventAutoArrange.getBody().equals(activity.getResources().getString(R.string.auto_arrange_none))) {
                    AppState.eventAutoArrange.setLocation(activity.getResources().getString(R.string.auto_arrange_none_location));
                }
                // Seven control styles map to their locations. Unlike most rows here, an existing
                // row is always written back with updateExtra, even when its body matched none of
                // them.
                AppState.controlSetting = AppState.database.getExtra("CONTROL");
                if (AppState.controlSetting == null) {
                    AppState.controlSetting = new Note("CONTROL", activity.getResources().getString(R.string.setting_control_auto), activity.getResources().getString(R.string.setting_control_location_auto));
                    AppState.database.insertExtra(AppState.controlSetting);
                } else {
                    if (AppState.controlSetting.getBody().equals(activity.getResources().getString(R.string.setting_control_auto))) {
                        AppState.controlSetting.setLocation(activity.getResources().getString(R.string.setting_control_location_auto));
                    } else if (AppState.controlSetting.getBody().equals(activity.getResources().getString(R.string.setting_control_matrix))) {
                        AppState.controlSetting.setLocation(activity.getResources().getString(R.string.setting_control_location_matrix));
                    } else if (AppState.controlSetting.getBody().equals(activity.getResources().getString(R.string.setting_control_puzzle))) {
                        AppState.controlSetting.setLocation(activity.getResources().getString(R.string.setting_control_location_puzzle));
                    } else if (AppState.controlSetting.getBody().equals(activity.getResources().getString(R.string.setting_control_rating))) {
                        AppState.controlSetting.setLocation(activity.getResources().getString(R.string.setting_control_location_rating));
                    } else if (AppState.controlSetting.getBody().equals(activity.getResources().getString(R.string.setting_control_slider))) {
                        AppState.controlSetting.setLocation(activity.getResources().getString(R.string.setting_control_location_slider));
                    } else if (AppState.controlSetting.getBody().equals(activity.getResources().getString(R.string.setting_control_picker))) {
                        AppState.controlSetting.setLocation(activity.getResources().getString(R.string.setting_control_location_picker));
                    } else if (AppState.controlSetting.getBody().equals(activity.getResources().getString(R.string.setting_control_drum))) {
                        AppState.controlSetting.setLocation(activity.getResources().getString(R.string.setting_control_location_drum));
                    }
                    AppState.database.updateExtra(AppState.controlSetting);
                }
                // COUNTER, and SWIPE_COUNT after it, both start as "0" in body and location.
                AppState.counterSetting = AppState.database.getExtra("COUNTER");
                if (AppState.counterSetting == null) {
                    AppState.counterSetting = new Note("COUNTER", "0", "0");
                    AppState.database.insertExtra(AppState.counterSetting);
                }
                AppState.swipeCountSetting = AppState.database.getExtra("SWIPE_COUNT");
                if (AppState.swipeCountSetting == null) {
                    AppState.swipeCountSetting = new Note("SWIPE_COUNT", "0", "0");
                    AppState.database.insertExtra(AppState.swipeCountSetting);
                }
                // CENTER_LAYOUT is forced back to "false" and saved on every launch where
                // BillingManager.hasAnyPremium() is false, so the centred layout only stays on
                // while some premium purchase is present.
                AppState.centerLayout = AppState.database.getExtra("CENTER_LAYOUT");
                if (AppState.centerLayout == null) {
                    AppState.centerLayout = new Note("CENTER_LAYOUT", "false", "");
                    AppState.database.insertExtra(AppState.centerLayout);
                } else if (!BillingManager.hasAnyPremium()) {
                    AppState.centerLayout.setBody("false");
                    AppState.database.updateExtra(AppState.centerLayout);
                }
                // FONT_SCALE starts at "1" in both fields.
                AppState.fontScale = AppState.database.getExtra("FONT_SCALE");
                if (AppState.fontScale == null) {
                    AppState.fontScale = new Note("FONT_SCALE", "1", "1");
                    AppState.database.insertExtra(AppState.fontScale);
                }
                AppState.volumeFlag = AppState.database.getExtra("VOLUME_FLAG");
                if (AppState.volumeFlag == null) {
                    AppState.volumeFlag = new Note("VOLUME_FLAG", "false", "");
                    AppState.database.insertExtra(AppState.volumeFlag);
                }
                // The default vibration pattern is option 5; only bodies 10 and 5 get their
                // location refreshed.
                AppState.vibrationPattern = AppState.database.getExtra("VIBRATION_PATTERN");
                if (AppState.vibrationPattern == null) {
                    AppState.vibrationPattern = new Note("VIBRATION_PATTERN", activity.getResources().getString(R.string.vibration_pattern_5), activity.getResources().getString(R.string.vibration_pattern_5_location));
                    AppState.database.insertExtra(AppState.vibrationPattern);
                } else if (AppState.vibrationPattern.getBody().equals(activity.getResources().getString(R.string.vibration_pattern_10))) {
                    AppState.vibrationPattern.setLocation(activity.getResources().getString(R.string.vibration_pattern_10_location));
                } else if (AppState.vibrationPattern.getBody().equals(activity.getResources().getString(R.string.vibration_pattern_5))) {
                    AppState.vibrationPattern.setLocation(activity.getResources().getString(R.string.vibration_pattern_5_location));
                }
                // VOLUME starts at "50"; no range is checked here.
                AppState.volumeSetting = AppState.database.getExtra("VOLUME");
                if (AppState.volumeSetting == null) {
                    AppState.volumeSetting = new Note("VOLUME", "50", "");
                    AppState.database.insertExtra(AppState.volumeSetting);
                }
                // SELLER, AUTO_SYNC, ALERT, SUBSCRIPTION, PREMIUM and SYNC are only created when
                // missing, with empty or "false" bodies, and none is relabelled here.
                AppState.seller = AppState.database.getExtra("SELLER");
                if (AppState.seller == null) {
                    AppState.seller = new Note("SELLER", "", "");
                    AppState.database.insertExtra(AppState.seller);
                }
                AppState.autoSync = AppState.database.getExtra("AUTO_SYNC");
                if (AppState.autoSync == null) {
                    AppState.autoSync = new Note("AUTO_SYNC", "false", "");
                    AppState.database.insertExtra(AppState.autoSync);
                }
                AppState.alertSetting = AppState.database.getExtra("ALERT");
                if (AppState.alertSetting == null) {
                    AppState.alertSetting = new Note("ALERT", "", "");
                    AppState.database.insertExtra(AppState.alertSetting);
                }
                AppState.subscription = AppState.database.getExtra("SUBSCRIPTION");
                if (AppState.subscription == null) {
                    AppState.subscription = new Note("SUBSCRIPTION", "", "");
                    AppState.database.insertExtra(AppState.subscription);
                }
                AppState.premium = AppState.database.getExtra("PREMIUM");
                if (AppState.premium == null) {
                    AppState.premium = new Note("PREMIUM", "", "");
                    AppState.database.insertExtra(AppState.premium);
                }
                AppState.syncSetting = AppState.database.getExtra("SYNC");
                if (AppState.syncSetting == null) {
                    AppState.syncSetting = new Note("SYNC", "", "");
                    AppState.database.insertExtra(AppState.syncSetting);
                }
                // MEDIA starts as "false".
                AppState.mediaSetting = AppState.database.getExtra("MEDIA");
                if (AppState.mediaSetting == null) {
                    AppState.mediaSetting = new Note("MEDIA", "false", "");
                    AppState.database.insertExtra(AppState.mediaSetting);
                }
                // The UPDATE row is created once. On that launch only, an install that was already
                // used (usage counter above 0) with THEME "light" is moved to "classic" with label
                // "2", and the catalog is saved. A fresh install has counter 0 and keeps its
                // theme, and later launches find the row and skip the whole block.
                AppState.updateSetting = AppState.database.getExtra("UPDATE");
                if (AppState.updateSetting == null) {
                    AppState.updateSetting = new Note("UPDATE", new MessageDialog().getToday(), "");
                    AppState.database.insertExtra(AppState.updateSetting);
                    if (AppState.database.getUsageCounter() > 0 && ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("light")) {
                        ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).setValue("classic");
                        ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).setTag(activity.getResources().getString(R.string.setting_theme_classic));
                        ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).setLabel("2");
                        AppState.database.updateSettings(AppState.itemCatalog);
                    }
                }
                // ENGAGEMENT is stamped with today's date and saved on every launch, so its body
                // holds the date of the most recent start.
                AppState.engagement = AppState.database.getExtra("ENGAGEMENT");
                if (AppState.engagement == null) {
                    AppState.engagement = new Note("ENGAGEMENT", new MessageDialog().getToday(), "");
                    AppState.database.insertExtra(AppState.engagement);
                } else {
                    AppState.engagement.setBody(new MessageDialog().getToday());
                    AppState.database.updateExtra(AppState.engagement);
                }
                // SNOOZING starts as "false".
                AppState.snoozingSetting = AppState.database.getExtra("SNOOZING");
                if (AppState.snoozingSetting == null) {
                    AppState.snoozingSetting = new Note("SNOOZING", "false", "");
                    AppState.database.insertExtra(AppState.snoozingSetting);
                }
                // RINGTONE defaults to "default", and PRESET below defaults to "true".
                AppState.ringtoneSetting = AppState.database.getExtra("RINGTONE");
                if (AppState.ringtoneSetting == null) {
                    AppState.ringtoneSetting = new Note("RINGTONE", "default", "");
                    AppState.database.insertExtra(AppState.ringtoneSetting);
                }
                AppState.presetSetting = AppState.database.getExtra("PRESET");
                if (AppState.presetSetting == null) {
                    AppState.presetSetting = new Note("PRESET", "true", "");
                    AppState.database.insertExtra(AppState.presetSetting);
                }
                // The default preset style is entry 10 of the ValueTable value and key arrays, so
                // both arrays need at least 11 entries when the row is first created.
                AppState.presetStyles = AppState.database.getExtra("PRESET_STYLES");
                if (AppState.presetStyles == null) {
                    ValueTable valueTable = new ValueTable(context);
                    AppState.presetStyles = new Note("PRESET_STYLES", valueTable.getValues()[10], valueTable.getKeys()[10]);
                    AppState.database.insertExtra(AppState.presetStyles);
                }
                // DATA defaults to the data_31 value with its description as location.
                AppState.dataSetting = AppState.database.getExtra("DATA");
                if (AppState.dataSetting == null) {
                    AppState.dataSetting = new Note("DATA", activity.getResources().getString(R.string.data_31), activity.getResources().getString(R.string.data_31_description));
                    AppState.database.insertExtra(AppState.dataSetting);
                }
                // Only the never option gets its location refreshed; any other auto-delete value
                // keeps the location it was saved with.
                AppState.autoDeleteSetting = AppState.database.getExtra("AUTO_DELETE");
                if (AppState.autoDeleteSetting == null) {
                    AppState.autoDeleteSetting = new Note("AUTO_DELETE", activity.getResources().getString(R.string.auto_delete_never), activity.getResources().getString(R.string.auto_delete_never_location));
                    AppState.database.insertExtra(AppState.autoDeleteSetting);
                } else if (AppState.autoDeleteSetting.getBody().equals(activity.getResources().getString(R.string.auto_delete_never))) {
                    AppState.autoDeleteSetting.setLocation(activity.getResources().getString(R.string.auto_delete_never_location));
                }
                // Manual and auto day/night bodies share one location string; any other body keeps
                // its own.
                AppState.dayNightMode = AppState.database.getExtra("DAY_NIGHT_MODE");
                if (AppState.dayNightMode == null) {
                    AppState.dayNightMode = new Note("DAY_NIGHT_MODE", activity.getResources().getString(R.string.day_night_mode_auto), activity.getResources().getString(R.string.day_night_mode_location));
                    AppState.database.insertExtra(AppState.dayNightMode);
                } else if (AppState.dayNightMode.getBody().equals(activity.getResources().getString(R.string.day_night_mode_manual))) {
                    AppState.dayNightMode.setLocation(activity.getResources().getString(R.string.day_night_mode_location));
                } else if (AppState.dayNightMode.getBody().equals(activity.getResources().getString(R.string.day_night_mode_auto))) {
                    AppState.dayNightMode.setLocation(activity.getResources().getString(R.string.day_night_mode_location));
                }
                // IM_ON always has its location reset from resources.
                AppState.imOnSetting = AppState.database.getExtra("IM_ON");
                if (AppState.imOnSetting == null) {
                    AppState.imOnSetting = new Note("IM_ON", activity.getResources().getString(R.string.note_im_on), activity.getResources().getString(R.string.setting_im_on));
                    AppState.database.insertExtra(AppState.imOnSetting);
                } else {
                    AppState.imOnSetting.setLocation(activity.getResources().getString(R.string.setting_im_on));
                }
                // Two display modes, refresh and tile, are recognised; tile is the default.
                AppState.displayModeSetting = AppState.database.getExtra("DISPLAY_MODE");
                if (AppState.displayModeSetting == null) {
                    AppState.displayModeSetting = new Note("DISPLAY_MODE", activity.getResources().getString(R.string.display_mode_tile), activity.getResources().getString(R.string.display_mode_tile_location));
                    AppState.database.insertExtra(AppState.displayModeSetting);
                } else if (AppState.displayModeSetting.getBody().equals(activity.getResources().getString(R.string.display_mode_refresh))) {
                    AppState.displayModeSetting.setLocation(activity.getResources().getString(R.string.display_mode_refresh_location));
                } else if (AppState.displayModeSetting.getBody().equals(activity.getResources().getString(R.string.display_mode_tile))) {
                    AppState.displayModeSetting.setLocation(activity.getResources().getString(R.string.display_mode_tile_location));
                }
                // CUSTOMIZE is only created when missing and never relabelled.
                AppState.customizeSetting = AppState.database.getExtra("CUSTOMIZE");
                if (AppState.customizeSetting == null) {
                    AppState.customizeSetting = new Note("CUSTOMIZE", activity.getResources().getString(R.string.customize_note_text_value), activity.getResources().getString(R.string.customize_note_text));
                    AppState.database.insertExtra(AppState.customizeSetting);
                }
                // Offs default to exclude; only include gets its location refreshed.
                AppState.offsSetting = AppState.database.getExtra("OFFS");
                if (AppState.offsSetting == null) {
                    AppState.offsSetting = new Note("OFFS", activity.getResources().getString(R.string.setting_offs_exclude), activity.getResources().getString(R.string.setting_offs_exclude_location));
                    AppState.database.insertExtra(AppState.offsSetting);
                } else if (AppState.offsSetting.getBody().equals(activity.getResources().getString(R.string.setting_offs_include))) {
                    AppState.offsSetting.setLocation(activity.getResources().getString(R.string.setting_offs_include_location));
                }
                // Four backup schedules map to their own locations; never is the default.
                AppState.autoBackupSetting = AppState.database.getExtra("AUTO_BACKUP");
                if (AppState.autoBackupSetting == null) {
                    AppState.autoBackupSetting = new Note("AUTO_BACKUP", activity.getResources().getString(R.string.auto_backup_never), activity.getResources().getString(R.string.auto_backup_never_location));
                    AppState.database.insertExtra(AppState.autoBackupSetting);
                } else if (AppState.autoBackupSetting.getBody().equals(activity.getResources().getString(R.string.auto_backup_daily))) {
                    AppState.autoBackupSetting.setLocation(activity.getResources().getString(R.string.auto_backup_daily_location));
                } else if (AppState.autoBackupSetting.getBody().equals(activity.getResources().getString(R.string.auto_backup_weekly))) {
                    AppState.autoBackupSetting.setLocation(activity.getResources().getString(R.string.auto_backup_weekly_location));
                } else if (AppState.autoBackupSetting.getBody().equals(activity.getResources().getString(R.string.auto_backup_7_days))) {
                    AppState.autoBackupSetting.setLocation(activity.getResources().getString(R.string.auto_backup_7_days_location));
                } else if (AppState.autoBackupSetting.getBody().equals(activity.getResources().getString(R.string.auto_backup_never))) {
                    AppState.autoBackupSetting.setLocation(activity.getResources().getString(R.string.auto_backup_never_location));
                }
                // LAST_BACKUP starts as today, with the date string in the body and the
                // millisecond text in the location.
                AppState.lastBackup = AppState.database.getExtra("LAST_BACKUP");
                if (AppState.lastBackup == null) {
                    CalendarDate calendarDate = new CalendarDate(new MessageDialog().getToday());
                    AppState.lastBackup = new Note("LAST_BACKUP", calendarDate.getDateString(), calendarDate.getMillisText());
                    AppState.database.insertExtra(AppState.lastBackup);
                }
                // LOADING is created with the short text as body and the long text as location and
                // is never relabelled.
                AppState.loadingSetting = AppState.database.getExtra("LOADING");
                if (AppState.loadingSetting == null) {
                    AppState.loadingSetting = new Note("LOADING", activity.getResources().getString(R.string.setting_loading_short), activity.getResources().getString(R.string.setting_loading_long));
                    AppState.database.insertExtra(AppState.loadingSetting);
                }
                // A new SILENT_MODE row has the never_location string as its body and the never
                // string as its location. An existing row always has its location set to the never
                // string, whatever its body.
                AppState.silentMode = AppState.database.getExtra("SILENT_MODE");
                if (AppState.silentMode == null) {
                    AppState.silentMode = new Note("SILENT_MODE", activity.getResources().getString(R.string.setting_silent_mode_never_location), activity.getResources().getString(R.string.setting_silent_mode_never));
                    AppState.database.insertExtra(AppState.silentMode);
                } else {
                    AppState.silentMode.setLocation(activity.getResources().getString(R.string.setting_silent_mode_never));
                }
                // The stored icon name must be a key of the symbol table built from resources. A
                // missing row starts at the first glyph name and description. A stored name no
                // longer in the map is reset to that first entry, saved and logged as
                // note_indicator_missing, and any exception during the check gives the same reset,
                // logged as note_indicator_exception. The table needs at least one glyph for index
                // 0 to exist.
                AppState.noteIcon = AppState.database.getExtra("NOTE ICON");
                SymbolTable symbolFactory = SymbolFactory.buildSymbolTableFromResources(context);
                if (AppState.noteIcon == null) {
                    AppState.noteIcon = new Note("NOTE ICON", (String) symbolFactory.getGlyphNames().get(0), (String) symbolFactory.getDescriptions().get(0));
                    AppState.database.insertExtra(AppState.noteIcon);
                } else {
                    boolean reset = false;
                    try {
                        if (symbolFactory.getNameToGlyph().get(AppState.noteIcon.getBody()) == null) {
                            reset = true;
                        }
                        if (reset) {
                            AppState.noteIcon.setBody((String) symbolFactory.getGlyphNames().get(0));
                            AppState.noteIcon.setLocation((String) symbolFactory.getDescriptions().get(0));
                            AppState.database.updateExtra(AppState.noteIcon);
                            Analytics.getInstance(context).logEvent("note_indicator_missing");
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        AppState.noteIcon.setBody((String) symbolFactory.getGlyphNames().get(0));
                        AppState.noteIcon.setLocation((String) symbolFactory.getDescriptions().get(0));
                        AppState.database.updateExtra(AppState.noteIcon);
                        Analytics.getInstance(context).logEvent("note_indicator_exception");
                    }
                }
                // Only the rich UI value gets its location refreshed.
                AppState.uiSetting = AppState.database.getExtra("UI");
                if (AppState.uiSetting == null) {
                    AppState.uiSetting = new Note("UI", activity.getResources().getString(R.string.ui_rich), activity.getResources().getString(R.string.ui_rich_location));
                    AppState.database.insertExtra(AppState.uiSetting);
                } else if (AppState.uiSetting.getBody().equals(activity.getResources().getString(R.string.ui_rich))) {
                    AppState.uiSetting.setLocation(activity.getResources().getString(R.string.ui_rich_location));
                }
                // NIGHT_MODE defaults to standard and is never relabelled.
                AppState.nightModeSetting = AppState.database.getExtra("NIGHT_MODE");
                if (AppState.nightModeSetting == null) {
                    AppState.nightModeSetting = new Note("NIGHT_MODE", activity.getResources().getString(R.string.night_mode_standard), activity.getResources().getString(R.string.night_mode_standard_location));
                    AppState.database.insertExtra(AppState.nightModeSetting);
                }
                // Eight marker shapes are recognised, each with its own location; dot is the
                // default.
                AppState.eventDisplay = AppState.database.getExtra("EVENT_DISPLAY");
                if (AppState.eventDisplay == null) {
                    AppState.eventDisplay = new Note("EVENT_DISPLAY", activity.getResources().getString(R.string.display_dot), activity.getResources().getString(R.string.display_dot_location));
                    AppState.database.insertExtra(AppState.eventDisplay);
                } else if (AppState.eventDisplay.getBody().equals(activity.getResources().getString(R.string.display_line))) {
                    AppState.eventDisplay.setLocation(activity.getResources().getString(R.string.display_line_location));
                } else if (AppState.eventDisplay.getBody().equals(activity.getResources().getString(R.string.display_dash))) {
                    AppState.eventDisplay.setLocation(activity.getResources().getString(R.string.display_dash_location));
                } else if (AppState.eventDisplay.getBody().equals(activity.getResources().getString(R.string.display_star))) {
                    AppState.eventDisplay.setLocation(activity.getResources().getString(R.string.display_star_location));
                } else if (AppState.eventDisplay.getBody().equals(activity.getResources().getString(R.string.display_heart))) {
                    AppState.eventDisplay.setLocation(activity.getResources().getString(R.string.display_heart_location));
                } else if (AppState.eventDisplay.getBody().equals(activity.getResources().getString(R.string.display_square))) {
                    AppState.eventDisplay.setLocation(activity.getResources().getString(R.string.display_square_location));
                } else if (AppState.eventDisplay.getBody().equals(activity.getResources().getString(R.string.display_face))) {
                    AppState.eventDisplay.setLocation(activity.getResources().getString(R.string.display_face_location));
                } else if (AppState.eventDisplay.getBody().equals(activity.getResources().getString(R.string.display_dot))) {
                    AppState.eventDisplay.setLocation(activity.getResources().getString(R.string.display_dot_location));
                } else if (AppState.eventDisplay.getBody().equals(activity.getResources().getString(R.string.display_ring))) {
                    AppState.eventDisplay.setLocation(activity.getResources().getString(R.string.display_ring_location));
                }
                // Three widget backgrounds are recognised: altered (the default), original and
                // none.
                AppState.widgetBackground = AppState.database.getExtra("WIDGET_BACKGROUND");
                if (AppState.widgetBackground == null) {
                    AppState.widgetBackground = new Note("WIDGET_BACKGROUND", activity.getResources().getString(R.string.widget_background_altered), activity.getResources().getString(R.string.widget_background_altered_location));
                    AppState.database.insertExtra(AppState.widgetBackground);
                } else if (AppState.widgetBackground.getBody().equals(activity.getResources().getString(R.string.widget_background_altered))) {
                    AppState.widgetBackground.setLocation(activity.getResources().getString(R.string.widget_background_altered_location));
                } else if (AppState.widgetBackground.getBody().equals(activity.getResources().getString(R.string.widget_background_original))) {
                    AppState.widgetBackground.setLocation(activity.getResources().getString(R.string.widget_background_original_location));
                } else if (AppState.widgetBackground.getBody().equals(activity.getResources().getString(R.string.widget_background_none))) {
                    AppState.widgetBackground.setLocation(activity.getResources().getString(R.string.widget_background_none_location));
                }
                // DISPLAY_PRIORITY always gets the patterns location, whatever option its body
                // holds.
                AppState.displayPriority = AppState.database.getExtra("DISPLAY_PRIORITY");
                if (AppState.displayPriority == null) {
                    AppState.displayPriority = new Note("DISPLAY_PRIORITY", activity.getResources().getString(R.string.display_priority_patterns), activity.getResources().getString(R.string.display_priority_patterns_location));
                    AppState.database.insertExtra(AppState.displayPriority);
                } else {
                    AppState.displayPriority.setLocation(activity.getResources().getString(R.string.display_priority_patterns_location));
                }
                // Automatic dismissal is the default; manual is the other recognised value.
                AppState.upcomingDismissal = AppState.database.getExtra("UPCOMING_DISMISSAL");
                if (AppState.upcomingDismissal == null) {
                    AppState.upcomingDismissal = new Note("UPCOMING_DISMISSAL", activity.getResources().getString(R.string.upcoming_dismissal_automatic), activity.getResources().getString(R.string.upcoming_dismissal_automatic_location));
                    AppState.database.insertExtra(AppState.upcomingDismissal);
                } else if (AppState.upcomingDismissal.getBody().equals(activity.getResources().getString(R.string.upcoming_dismissal_automatic))) {
                    AppState.upcomingDismissal.setLocation(activity.getResources().getString(R.string.upcoming_dismissal_automatic_location));
                } else if (AppState.upcomingDismissal.getBody().equals(activity.getResources().getString(R.string.upcoming_dismissal_manual))) {
                    AppState.upcomingDismissal.setLocation(activity.getResources().getString(R.string.upcoming_dismissal_manual_location));
                }
                // Four status bar modes map to their locations; normal is the default.
                AppState.statusBar = AppState.database.getExtra("STATUS_BAR");
                if (AppState.statusBar == null) {
                    AppState.statusBar = new Note("STATUS_BAR", activity.getResources().getString(R.string.status_bar_normal), activity.getResources().getString(R.string.status_bar_normal_location));
                    AppState.database.insertExtra(AppState.statusBar);
                } else if (AppState.statusBar.getBody().equals(activity.getResources().getString(R.string.status_bar_focus))) {
                    AppState.statusBar.setLocation(activity.getResources().getString(R.string.status_bar_focus_location));
                } else if (AppState.statusBar.getBody().equals(activity.getResources().getString(R.string.status_bar_focus_paused))) {
                    AppState.statusBar.setLocation(activity.getResources().getString(R.string.status_bar_focus_paused_location));
                } else if (AppState.statusBar.getBody().equals(activity.getResources().getString(R.string.status_bar_normal))) {
                    AppState.statusBar.setLocation(activity.getResources().getString(R.string.status_bar_normal_location));
                } else if (AppState.statusBar.getBody().equals(activity.getResources().getString(R.string.status_bar_normal_paused))) {
                    AppState.statusBar.setLocation(activity.getResources().getString(R.string.status_bar_normal_paused_location));
                }
                // Fifteen snooze values are recognised: 5, 10, 15, 20, 25, 30 and 60, then 1 to 8
                // minutes, each with its own location; 5 is the default and an unmatched body
                // keeps its location.
                AppState.snoozeSetting = AppState.database.getExtra("SNOOZE");
                if (AppState.snoozeSetting == null) {
                    AppState.snoozeSetting = new Note("SNOOZE", activity.getResources().getString(R.string.setting_snooze_5), activity.getResources().getString(R.string.setting_snooze_5_location));
                    AppState.database.insertExtra(AppState.snoozeSetting);
                } else if (AppState.snoozeSetting.getBody().equals(activity.getResources().getString(R.string.setting_snooze_5))) {
                    AppState.snoozeSetting.setLocation(activity.getResources().getString(R.string.setting_snooze_5_location));
                } else if (AppState.snoozeSetting.getBody().equals(activity.getResources().getString(R.string.setting_snooze_10))) {
                    AppState.snoozeSetting.setLocation(activity.getResources().getString(R.string.setting_snooze_10_location));
                } else if (AppState.snoozeSetting.getBody().equals(activity.getResources().getString(R.string.setting_snooze_15))) {
                    AppState.snoozeSetting.setLocation(activity.getResources().getString(R.string.setting_snooze_15_location));
                } else if (AppState.snoozeSetting.getBody().equals(activity.getResources().getString(R.string.setting_snooze_20))) {
                    AppState.snoozeSetting.setLocation(activity.getResources().getString(R.string.setting_snooze_20_location));
                } else if (AppState.snoozeSetting.getBody().equals(activity.getResources().getString(R.string.setting_snooze_25))) {
                    AppState.snoozeSetting.setLocation(activity.getResources().getString(R.string.setting_snooze_25_location));
                } else if (AppState.snoozeSetting.getBody().equals(activity.getResources().getString(R.string.setting_snooze_30))) {
                    AppState.snoozeSetting.setLocation(activity.getResources().getString(R.string.setting_snooze_30_location));
                } else if (AppState.snoozeSetting.getBody().equals(activity.getResources().getString(R.string.setting_snooze_60))) {
                    AppState.snoozeSetting.setLocation(activity.getResources().getString(R.string.setting_snooze_60_location));
                } else if (AppState.snoozeSetting.getBody().equals(activity.getResources().getString(R.string.setting_snooze_1_minute))) {
                    AppState.snoozeSetting.setLocation(activity.getResources().getString(R.string.setting_snooze_1_minute_location));
                } else if (AppState.snoozeSetting.getBody().equals(activity.getResources().getString(R.string.setting_snooze_2_minutes))) {
                    AppState.snoozeSetting.setLocation(activity.getResources().getString(R.string.setting_snooze_2_minute_location));
                } else if (AppState.snoozeSetting.getBody().equals(activity.getResources().getString(R.string.setting_snooze_3_minutes))) {
                    AppState.snoozeSetting.setLocation(activity.getResources().getString(R.string.setting_snooze_3_minute_location));
                } else if (AppState.snoozeSetting.getBody().equals(activity.getResources().getString(R.string.setting_snooze_4_minutes))) {
                    AppState.snoozeSetting.setLocation(activity.getResources().getString(R.string.setting_snooze_4_minute_location));
                } else if (AppState.snoozeSetting.getBody().equals(activity.getResources().getString(R.string.setting_snooze_5_minutes))) {
                    AppState.snoozeSetting.setLocation(activity.getResources().getString(R.string.setting_snooze_5_minute_location));
                } else if (AppState.snoozeSetting.getBody().equals(activity.getResources().getString(R.string.setting_snooze_6_minutes))) {
                    AppState.snoozeSetting.setLocation(activity.getResources().getString(R.string.setting_snooze_6_minute_location));
                } else if (AppState.snoozeSetting.getBody().equals(activity.getResources().getString(R.string.setting_snooze_7_minutes))) {
                    AppState.snoozeSetting.setLocation(activity.getResources().getString(R.string.setting_snooze_7_minute_location));
                } else if (AppState.snoozeSetting.getBody().equals(activity.getResources().getString(R.string.setting_snooze_8_minutes))) {
                    AppState.snoozeSetting.setLocation(activity.getResources().getString(R.string.setting_snooze_8_minute_location));
                }
                // A new VIBRATION row depends on history and hardware. With a usage counter above
                // 1 it starts disabled with the disabled location; otherwise it is enabled only if
                // the Vibrator service exists and hasVibrator() is true. A fresh install (counter
                // 0) on a phone with a vibration motor starts enabled. An existing row only has
                // its location reset.
                AppState.vibrationSetting = AppState.database.getExtra("VIBRATION");
                if (AppState.vibrationSetting == null) {
                    if (AppState.database.getUsageCounter() > 1) {
                        AppState.vibrationSetting = new Note("VIBRATION", activity.getResources().getString(R.string.vibration_disabled), activity.getResources().getString(R.string.vibration_disabled_location));
                    } else {
                        Vibrator vibratorService = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibratorService == null || !vibratorService.hasVibrator()) {
                            AppState.vibrationSetting = new Note("VIBRATION", activity.getResources().getString(R.string.vibration_disabled), activity.getResources().getString(R.string.vibration_location));
                        } else {
                            AppState.vibrationSetting = new Note("VIBRATION", activity.getResources().getString(R.string.vibration_enabled), activity.getResources().getString(R.string.vibration_location));
                        }
                    }
                    AppState.database.insertExtra(AppState.vibrationSetting);
                } else {
                    AppState.vibrationSetting.getBody().equals(activity.getResources().getString(R.string.vibration_enabled));
                    AppState.vibrationSetting.setLocation(activity.getResources().getString(R.string.vibration_location));
                }
                // Installs already used more than once get the classic input, new ones the single
                // input. For an existing row, classic keeps the classic location and every other
                // body is treated as single.
                AppState.calendarInput = AppState.database.getExtra("CALENDAR_INPUT");
                if (AppState.calendarInput == null) {
                    if (AppState.database.getUsageCounter() > 1) {
                        AppState.calendarInput = new Note("CALENDAR_INPUT", activity.getResources().getString(R.string.calendar_input_classic), activity.getResources().getString(R.string.calendar_input_classic_location));
                    } else {
                        AppState.calendarInput = new Note("CALENDAR_INPUT", activity.getResources().getString(R.string.calendar_input_single), activity.getResources().getString(R.string.calendar_input_single_location));
                    }
                    AppState.database.insertExtra(AppState.calendarInput);
                } else if (AppState.calendarInput.getBody().equals(activity.getResources().getString(R.string.calendar_input_classic))) {
                    AppState.calendarInput.setLocation(activity.getResources().getString(R.string.calendar_input_classic_location));
                } else {
                    AppState.calendarInput.setLocation(activity.getResources().getString(R.string.calendar_input_single_location));
                }
                // Screen size comes from screenLayout masked with SCREENLAYOUT_SIZE_MASK. Any size
                // other than small defaults to scroll, so a normal-size phone gets scroll, and
                // small screens get swipe. For an existing row, swipe keeps its location and any
                // other body is labelled as scroll.
                AppState.calendarScrolling = AppState.database.getExtra("CALENDAR_SCROLLING");
                if (AppState.calendarScrolling == null) {
                    if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_SMALL) {
                        AppState.calendarScrolling = new Note("CALENDAR_SCROLLING", activity.getResources().getString(R.string.calendar_scrolling_scroll), activity.getResources().getString(R.string.calendar_scrolling_scroll_location));
                    } else {
                        AppState.calendarScrolling = new Note("CALENDAR_SCROLLING", activity.getResources().getString(R.string.calendar_scrolling_swipe), activity.getResources().getString(R.string.calendar_scrolling_swipe_location));
                    }
                    AppState.database.insertExtra(AppState.calendarScrolling);
                } else if (AppState.calendarScrolling.getBody().equals(activity.getResources().getString(R.string.calendar_scrolling_swipe))) {
                    AppState.calendarScrolling.setLocation(activity.getResources().getString(R.string.calendar_scrolling_swipe_location));
                } else {
                    AppState.calendarScrolling.setLocation(activity.getResources().getString(R.string.calendar_scrolling_scroll_location));
                }
                // Tap is both the default and the location used for any body other than swipe or
                // drag.
                AppState.calendarNavigation = AppState.database.getExtra("CALENDAR_NAVIGATION");
                if (AppState.calendarNavigation == null) {
                    AppState.calendarNavigation = new Note("CALENDAR_NAVIGATION", activity.getResources().getString(R.string.calendar_navigation_tap), activity.getResources().getString(R.string.calendar_navigation_tap_location));
                    AppState.database.insertExtra(AppState.calendarNavigation);
                } else if (AppState.calendarNavigation.getBody().equals(activity.getResources().getString(R.string.calendar_navigation_swipe))) {
                    AppState.calendarNavigation.setLocation(activity.getResources().getString(R.string.calendar_navigation_swipe_location));
                } else if (AppState.calendarNavigation.getBody().equals(activity.getResources().getString(R.string.calendar_navigation_drag))) {
                    AppState.calendarNavigation.setLocation(activity.getResources().getString(R.string.calendar_navigation_drag_location));
                } else {
                    AppState.calendarNavigation.setLocation(activity.getResources().getString(R.string.calendar_navigation_tap_location));
                }
                // Classic is the default; default and secure are the other recognised values, and
                // an unmatched body keeps its location.
                AppState.widgetPrivacy = AppState.database.getExtra("WIDGET_PRIVACY");
                if (AppState.widgetPrivacy == null) {
                    AppState.widgetPrivacy = new Note("WIDGET_PRIVACY", activity.getResources().getString(R.string.widget_privacy_classic), activity.getResources().getString(R.string.widget_privacy_classic_location));
                    AppState.database.insertExtra(AppState.widgetPrivacy);
                } else if (AppState.widgetPrivacy.getBody().equals(activity.getResources().getString(R.string.widget_privacy_classic))) {
                    AppState.widgetPrivacy.setLocation(activity.getResources().getString(R.string.widget_privacy_classic_location));
                } else if (AppState.widgetPrivacy.getBody().equals(activity.getResources().getString(R.string.widget_privacy_default))) {
                    AppState.widgetPrivacy.setLocation(activity.getResources().getString(R.string.widget_privacy_default_location));
                } else if (AppState.widgetPrivacy.getBody().equals(activity.getResources().getString(R.string.widget_privacy_secure))) {
                    AppState.widgetPrivacy.setLocation(activity.getResources().getString(R.string.widget_privacy_secure_location));
                }
                // The widget frame row is created the same way the month widget creates it, so
                // the settings read it even before a widget exists.
                AppState.widgetFrameSetting = AppState.database.getExtra("WIDGET_FRAME");
                // The row is read under the literal key "WIDGET_FRAME" but inserted under the
                // widgetFrameName resource string, so the two must hold the same text for the row
                // to be found on the next launch.
                if (AppState.widgetFrameSetting == null) {
                    AppState.widgetFrameSetting = new Note(res.getString(R.string.widgetFrameName), "0", res.getString(R.string.widgetFrameDescription));
                    AppState.database.insertExtra(AppState.widgetFrameSetting);
                }
                // An empty SECURITY body means no passcode; onPostExecute uses this row to choose
                // between the login panel and going straight on.
                AppState.security = AppState.database.getExtra("SECURITY");
                if (AppState.security == null) {
                    AppState.security = new Note("SECURITY", "", "");
                    AppState.database.insertExtra(AppState.security);
                }
                // Export and import rows start empty in both fields.
                AppState.exportSetting = AppState.database.getExtra(res.getString(R.string.setting_export_key));
                if (AppState.exportSetting == null) {
                    AppState.exportSetting = new Note(res.getString(R.string.setting_export_key), "", "");
                    AppState.database.insertExtra(AppState.exportSetting);
                }
                AppState.importSetting = AppState.database.getExtra(res.getString(R.string.setting_import_key));
                if (AppState.importSetting == null) {
                    AppState.importSetting = new Note(res.getString(R.string.setting_import_key), "", "");
                    AppState.database.insertExtra(AppState.importSetting);
                }
                // A blank expiry body is never parsed; only a non-blank one is compared with the
                // cutoff.
                AppState.expiryDate = AppState.database.getExtra(res.getString(R.string.expiry_date_key));
                if (AppState.expiryDate == null) {
                    AppState.expiryDate = new Note(res.getString(R.string.expiry_date_key), "", "");
                    AppState.database.insertExtra(AppState.expiryDate);
                } else if (!AppState.expiryDate.getBody().equals("")) {
                    // expiry dates before the cutoff are cleared
                    CalendarDate cutoff = new CalendarDate("2019-01-09");
                    CalendarDate expiry = new CalendarDate(AppState.expiryDate.getBody());
                    // Both dates are taken at midnight and the comparison is strict, so an expiry
                    // on the cutoff day itself is kept and only an earlier one is blanked and
                    // saved.
                    if (cutoff.getMidnightMillis() > expiry.getMidnightMillis()) {
                        AppState.expiryDate.setBody("");
                        AppState.database.updateExtra(AppState.expiryDate);
                    }
                }
                // Statistics visibility defaults to the show value.
                AppState.statisticsSetting = AppState.database.getExtra(res.getString(R.string.setting_statistics_key));
                if (AppState.statisticsSetting == null) {
                    AppState.statisticsSetting = new Note(res.getString(R.string.setting_statistics_key), res.getString(R.string.setting_statistics_show_value), "");
                    AppState.database.insertExtra(AppState.statisticsSetting);
                }
                // Same kind of value migration as for CALENDAR: a STATISTICS item with the legacy
                // value is moved to the current value and the catalog is saved.
                if (AppState.itemCatalog != null && ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("STATISTICS")).getValue().equals(activity.getResources().getString(R.string.setting_statistics_legacy_value))) {
                    ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("STATISTICS")).setValue(activity.getResources().getString(R.string.setting_statistics_current_value));
                    AppState.database.updateSettings(AppState.itemCatalog);
                }
                // Chart type defaults to "bar" with location "Bar"; options, labels and source
                // below take their defaults from resources.
                AppState.chartType = AppState.database.getExtra(res.getString(R.string.note_chart_type_key));
                if (AppState.chartType == null) {
                    AppState.chartType = new Note(res.getString(R.string.note_chart_type_key), "bar", "Bar");
                    AppState.database.insertExtra(AppState.chartType);
                }
                AppState.chartOptions = AppState.database.getExtra(res.getString(R.string.note_chart_options_key));
                if (AppState.chartOptions == null) {
                    AppState.chartOptions = new Note(res.getString(R.string.note_chart_options_key), res.getString(R.string.note_chart_options_default), "");
                    AppState.database.insertExtra(AppState.chartOptions);
                }
                AppState.chartLabels = AppState.database.getExtra(res.getString(R.string.note_chart_labels_key));
                if (AppState.chartLabels == null) {
                    AppState.chartLabels = new Note(res.getString(R.string.note_chart_labels_key), res.getString(R.string.note_chart_labels_default), "");
                    AppState.database.insertExtra(AppState.chartLabels);
                }
                AppState.chartSource = AppState.database.getExtra(res.getString(R.string.note_chart_source_key));
                if (AppState.chartSource == null) {
                    AppState.chartSource = new Note(res.getString(R.string.note_chart_source_key), res.getString(R.string.note_chart_source_default), "");
                    AppState.database.insertExtra(AppState.chartSource);
                }
                // When created, both fields hold today's date string. Later launches update only
                // the body, so the location keeps the date of the first launch and the body the
                // date of the latest: a first run on day A followed by a start on day B gives body
                // B and location A.
                AppState.feedbackHistory = AppState.database.getExtra(res.getString(R.string.note_feedback_history_key));
                if (AppState.feedbackHistory == null) {
                    MessageDialog dialog2 = new MessageDialog();
                    CalendarDate cal2 = new CalendarDate(dialog2.getToday());
                    AppState.feedbackHistory = new Note(res.getString(R.string.note_feedback_history_key), cal2.getDateString(), cal2.getDateString());
                    AppState.database.insertExtra(AppState.feedbackHistory);
                } else {
                    MessageDialog dialog2 = new MessageDialog();
                    CalendarDate cal2 = new CalendarDate(dialog2.getToday());
                    AppState.feedbackHistory.setBody(cal2.getDateString());
                    AppState.database.updateExtra(AppState.feedbackHistory);
                }
                // LAST_DATE_RANGE stores the millisecond text in the body and the date string in
                // the location, the reverse of LAST_BACKUP.
                AppState.lastDateRange = AppState.database.getExtra(res.getString(R.string.note_last_date_range_key));
                if (AppState.lastDateRange == null) {
                    MessageDialog dialog3 = new MessageDialog();
                    CalendarDate cal3 = new CalendarDate(dialog3.getToday());
                    AppState.lastDateRange = new Note(res.getString(R.string.note_last_date_range_key), cal3.getMillisText(), cal3.getDateString());
                    AppState.database.insertExtra(AppState.lastDateRange);
                }
                // Feedback status starts as the synced value in both fields.
                AppState.feedbackStatus = AppState.database.getExtra(res.getString(R.string.note_feedback_status_key));
                if (AppState.feedbackStatus == null) {
                    AppState.feedbackStatus = new Note(res.getString(R.string.note_feedback_status_key), res.getString(R.string.feedback_status_synced_value), res.getString(R.string.feedback_status_synced_value));
                    AppState.database.insertExtra(AppState.feedbackStatus);
                }
            }
            // The constructed object is not kept. The next line reaches the metrics through
            // LayoutMetrics.getInstance() and sets the scale to the screen density, for example
            // 2.0 on a 320 dpi display, since density is dpi divided by 160.
            new LayoutMetrics(activity.getApplicationContext(), null, activity.getDisplayMetrics(activity.getWindowManager()));
            LayoutMetrics.getInstance().setScale(LayoutMetrics.getInstance().getDisplayMetrics2().density);
            // Two different CalendarDate classes are in use: the fully qualified calendar one
            // built here from the catalog, and the imported model one used for dates above. When
            // no catalog was set, for example because the database block was skipped, it is
            // fetched again, and the database singleton is obtained first if the local handle is
            // null.
            if (AppState.itemCatalog != null) {
                AppState.calendarDate = new com.drasalor.sked.calendar.CalendarDate(activity.getApplicationContext(), AppState.itemCatalog);
                AppState.calendar = new SkedCalendar(activity.getApplicationContext(), AppState.itemCatalog);
            } else {
                if (database != null) {
                    AppState.itemCatalog = database.getSetupSettings(context);
                } else {
                    database = DatabaseHelper.getInstance(activity.getApplicationContext());
                    AppState.itemCatalog = database.getSetupSettings(context);
                }
                AppState.calendarDate = new com.drasalor.sked.calendar.CalendarDate(activity.getApplicationContext(), AppState.itemCatalog);
                AppState.calendar = new SkedCalendar(activity.getApplicationContext(), AppState.itemCatalog);
            }
            // Seeding runs only with a database, and each step checks its own table first, so
            // existing data is not duplicated on later launches.
            if (database != null) {
                // With no alarm schedules, one is inserted for the calendar's today before the
                // call that follows.
                if (database.countAlarmSchedules() == 0) {
                    database.insertAlarmSchedule(new SkedItem(AppState.calendar.getToday()));
                    android.arch.lifecycle.d.c(activity.getApplicationContext());
                }
                // The default calendar takes its uuid from default_calendar_id; the calendar setup
                // further down looks it up by that same id, so this insert has to come first.
                if (database.countCalendars() == 0) {
                    Event calendar = new Event(activity.getResources().getString(R.string.personal_calendar_name), activity.getResources().getString(R.string.personal_calendar_description));
                    calendar.setUuid(activity.getResources().getString(R.string.default_calendar_id));
                    calendar.setEmptyMarker(activity.getResources().getString(R.string.day_end));
                    calendar.setStatus(activity.getResources().getString(R.string.calendar_default));
                    calendar.setToggle(activity.getResources().getString(R.string.calendar_default_status));
                    database.insertCalendar(calendar);
                }
                // One highlight is inserted per label in highlights_array, all under the fixed
                // calendar id string used across this method and coloured #d32f2f. Only the labels
                // equal to highlight_1_label or highlight_2_label get flag "TRUE".
                if (database.countHighlights() == 0) {
                    for (String label : activity.getResources().getStringArray(R.array.highlights_array)) {
                        String flag;
                        if (label.equals(activity.getResources().getString(R.string.highlight_1_label)) || label.equals(activity.getResources().getString(R.string.highlight_2_label))) {
                            flag = "TRUE";
                        } else {
                            flag = "FALSE";
                        }
                        database.insertHighlight(new Highlight("0123456789", label, "normal", "#d32f2f", "default", flag));
                    }
                }
                // Highlights are read back after seeding, so AppState holds the stored rows,
                // including any that existed before.
                AppState.highlights = database.getHighlights("0123456789");
                // An empty data table gets the first five category names, with SHIFT and EVENT
                // marked "1", then the first attachment type (the k loop runs once, for index 0)
                // marked "0", then the first three sync field names. On a fresh install (counter
                // 0) only "SHIFT_" is marked "1"; on an install used before, all three are. The
                // arrays need at least 5, 1 and 3 entries.
                if (database.countData() == 0) {
                    String[] notes = CategoryNames.getCategoryNames();
                    for (int j = 0; j < 5; j++) {
                        String type = notes[j];
                        if (type.equals("SHIFT") || type.equals("EVENT")) {
                            database.insertData(new Reminder(type, "0123456789", "1"));
                        } else {
                            database.insertData(new Reminder(type, "0123456789", "0"));
                        }
                    }
                    String[] files = AttachmentTypes.getTypes();
                    for (int k = 0; k <= 0; k++) {
                        String type = files[k];
                        database.insertData(new Reminder(type, "0123456789", "0"));
                    }
                    if (database.getUsageCounter() == 0) {
                        String[] reminders = SyncTypes.getFieldNames();
                        for (int l = 0; l < 3; l++) {
                            String type = reminders[l];
                            if (type.equals("SHIFT_")) {
                                database.insertData(new Reminder(type, "0123456789", "1"));
                            } else {
                                database.insertData(new Reminder(type, "0123456789", "0"));
                            }
                        }
                    } else {
                        String[] reminders = SyncTypes.getFieldNames();
                        for (int m = 0; m < 3; m++) {
                            String type = reminders[m];
                            if (type.equals("SHIFT_")) {
                                database.insertData(new Reminder(type, "0123456789", "1"));
                            } else {
                                database.insertData(new Reminder(type, "0123456789", "1"));
                            }
                        }
                    }
                } else {
                    // With data already present, missing groups are added separately: the
                    // attachment row when neither AUDIO nor IMAGE exists, and the sync rows when
                    // none of NOTE_, SHIFT_ and DESCRIPTION exists, following the same counter
                    // rule as the empty-table case.
                    if (database.getData("AUDIO") == null && database.getData("IMAGE") == null) {
                        String[] files = AttachmentTypes.getTypes();
                        for (int k = 0; k <= 0; k++) {
                            String type = files[k];
                            database.insertData(new Reminder(type, "0123456789", "0"));
                        }
                    }
                    if (database.getUsageCounter() == 0) {
                        if (database.getData("NOTE_") == null && database.getData("SHIFT_") == null && database.getData("DESCRIPTION") == null) {
                            String[] reminders = SyncTypes.getFieldNames();
                            for (int l = 0; l < 3; l++) {
                                String type = reminders[l];
                                if (type.equals("SHIFT_")) {
                                    database.insertData(new Reminder(type, "0123456789", "1"));
                                } else {
                                    database.insertData(new Reminder(type, "0123456789", "0"));
                                }
                            }
                        }
                    } else if (database.getData("NOTE_") == null && database.getData("SHIFT_") == null && database.getData("DESCRIPTION") == null) {
                        String[] reminders = SyncTypes.getFieldNames();
                        for (int l = 0; l < 3; l++) {
                            String type = reminders[l];
                            if (type.equals("SHIFT_")) {
                                database.insertData(new Reminder(type, "0123456789", "1"));
                            } else {
                                database.insertData(new Reminder(type, "0123456789", "1"));
                            }
                        }
                    }
                }
                AppState.dataItems = database.getDataItemsByCalendar("0123456789");
                AppState.dataItems = database.loadDataItemsByCalendar("0123456789");
                AppState.dataItems = database.getDataItemsByCalendar("0123456789");
                // With no theme setups, a default tag with #FFFFFF and #B2DFDB is created under
                // the select_theme id; otherwise the tag is loaded by that id.
                if (database.countThemeSetups() == 0) {
                    AppState.defaultTag = new Tag("#FFFFFF", "#B2DFDB");
                    AppState.defaultTag.setUuid(activity.getResources().getString(R.string.select_theme));
                    database.insertThemeSetup(AppState.defaultTag);
                } else {
                    AppState.defaultTag = database.loadThemeSetup(activity.getResources().getString(R.string.select_theme));
                }
                // Each named theme (dark, light, classic, custom, black) is loaded by its fixed id
                // and created with default colours only when missing, so colours saved earlier are
                // kept across launches.
                AppState.themeDark = database.loadThemeSetup("THEME_DARK");
                if (AppState.themeDark == null) {
                    AppState.themeDark = new Tag(activity.getResources().getString(R.string.theme_dark_primary_default), activity.getResources().getString(R.string.theme_dark_secondary_default));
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
                // The calendar setup records the chosen calendar. On first run it wraps the
                // default calendar inserted above and is labelled calendar_setup; later it is
                // loaded by that label. Its description holds the uuid of the selected calendar,
                // which the line after this block resolves.
                if (database.countCalendarSetups() == 0) {
                    AppState.selectionItem = new SelectionItem(database.getCalendarByUuid(activity.getResources().getString(R.string.default_calendar_id)));
                    AppState.selectionItem.setLabel(activity.getResources().getString(R.string.calendar_setup));
                    database.insertCalendarSetup(AppState.selectionItem);
                } else {
                    AppState.selectionItem = database.loadCalendarSetup(activity.getResources().getString(R.string.calendar_setup));
                }
                AppState.selectedCalendar = database.getCalendarByUuid(AppState.selectionItem.getDescription());
                // The month view reads the selected calendar as currentUser.
                AppState.currentUser = AppState.selectedCalendar;
                Resources resources = activity.getResources();
                // Five decor categories (off light, off dark, default light, default dark, default
                // black) are each loaded by uuid or created with resource defaults when missing;
                // the literal "null" strings are stored as given.
                AppState.offLight = database.getDecor("OFF_LIGHT");
                if (AppState.offLight == null) {
                    AppState.offLight = new Category("null", resources.getString(R.string.off), "null", resources.getString(R.string.off_preset), resources.getString(R.string.off_light), resources.getString(R.string.off_light_preset));
                    AppState.offLight.setUuid("OFF_LIGHT");
                    database.insertDecor(AppState.offLight);
                }
                AppState.offDark = database.getDecor("OFF_DARK");
                if (AppState.offDark == null) {
                    AppState.offDark = new Category("null", resources.getString(R.string.off), "null", resources.getString(R.string.off_preset), resources.getString(R.string.off_light), resources.getString(R.string.off_dark_preset));
                    AppState.offDark.setUuid("OFF_DARK");
                    database.insertDecor(AppState.offDark);
                }
                AppState.defaultLight = database.getDecor("DEFAULT_LIGHT");
                if (AppState.defaultLight == null) {
                    AppState.defaultLight = new Category("null", resources.getString(R.string.decor_none), "null", resources.getString(R.string.off_preset), resources.getString(R.string.default_light_preset), resources.getString(R.string.category_white));
                    AppState.defaultLight.setUuid("DEFAULT_LIGHT");
                    database.insertDecor(AppState.defaultLight);
                }
                AppState.defaultDark = database.getDecor("DEFAULT_DARK");
                if (AppState.defaultDark == null) {
                    AppState.defaultDark = new Category("null", resources.getString(R.string.decor_none), "null", resources.getString(R.string.off_preset), resources.getString(R.string.default_dark_preset), resources.getString(R.string.category_dark));
                    AppState.defaultDark.setUuid("DEFAULT_DARK");
                    database.insertDecor(AppState.defaultDark);
                }
                AppState.defaultBlack = database.getDecor("DEFAULT_BLACK");
                if (AppState.defaultBlack == null) {
                    AppState.defaultBlack = new Category("null", resources.getString(R.string.decor_none), "null", "normal", "#FFFFFF", "#111111");
                    AppState.defaultBlack.setUuid("DEFAULT_BLACK");
                    database.insertDecor(AppState.defaultBlack);
                }
                // Only a fresh install with no shifts gets the three default shifts, 7 AM to 3 PM,
                // 3 PM to 11 PM and 11 PM to 7 AM, each with a random uuid and summary SHIFT, plus
                // one pattern that lists them in that order.
                if (database.getUsageCounter() == 0 && database.countWorkShifts() == 0) {
                    AlarmSlot workShift = new AlarmSlot(activity.getResources().getString(R.string.shift_incomplete_name), activity.getResources().getString(R.string.shift_incomplete_kind), new TimeSpan(new TimeOfDay("07", "00", "AM"), new TimeOfDay("03", "00", "PM")));
                    workShift.setSummary("SHIFT");
                    workShift.setUuid(UUID.randomUUID().toString());
                    AlarmSlot alarmWorkShift = new AlarmSlot(activity.getResources().getString(R.string.shift_unavailable_name), activity.getResources().getString(R.string.shift_unavailable_kind), new TimeSpan(new TimeOfDay("03", "00", "PM"), new TimeOfDay("11", "00", "PM")));
                    alarmWorkShift.setSummary("SHIFT");
                    alarmWorkShift.setUuid(UUID.randomUUID().toString());
                    AlarmSlot alarmWorkShift2 = new AlarmSlot(activity.getResources().getString(R.string.shift_night_name), activity.getResources().getString(R.string.shift_night_kind), new TimeSpan(new TimeOfDay("11", "00", "PM"), new TimeOfDay("07", "00", "AM")));
                    alarmWorkShift2.setSummary("SHIFT");
                    alarmWorkShift2.setUuid(UUID.randomUUID().toString());
                    database.insertShift(workShift);
                    database.insertShift(alarmWorkShift);
                    database.insertShift(alarmWorkShift2);
                    Section section = new Section("", null);
                    section.setFooter("SHIFT");
                    section.setUuid(UUID.randomUUID().toString());
                    ArrayList<AlarmSlot> list = new ArrayList<>();
                    list.add(workShift);
                    list.add(alarmWorkShift);
                    list.add(alarmWorkShift2);
                    if (section.getName().equals("")) {
                        // the pattern name is built from the first letters of at most seven shifts
                        StringBuilder builder = new StringBuilder();
                        int size = list.size();
                        boolean truncated = false;
                        // More than seven shifts keep only the first seven initials and get " ..."
                        // appended. With the three shifts here and titles starting with A, B and
                        // C, the name would be "ABC"; a title of length 0 adds nothing.
                        if (size > 7) {
                            truncated = true;
                            size = 7;
                        }
                        for (int i2 = 0; i2 < size; i2++) {
                            AlarmSlot shift = list.get(i2);
                            if (shift.getTitle().length() > 0) {
                                builder.append(shift.getTitle().substring(0, 1));
                            }
                        }
                        String shiftString = builder.toString();
                        if (truncated) {
                            shiftString = shiftString + " ...";
                        }
                        section.setName(shiftString);
                    }
                    section.setItems(list);
                    section.withPosition(-1);
                    database.insertPattern(section);
                    database.saveShiftPattern(section);
                }
                // Only a fresh install with no events gets three sample events, call, conference
                // and holiday, each with a fixed uuid from resources, its own colour and padding
                // 100. When the device language equals language_filipino_value, call is inserted
                // before conference; otherwise conference comes first. Holiday is inserted last in
                // both cases, after the branch.
                if (database.getUsageCounter() == 0 && database.countEvents() == 0) {
                    AlarmSlot holidayEvent;
                    if (Locale.getDefault().getLanguage().equals(activity.getResources().getString(R.string.language_filipino_value))) {
                        EventDraft callDraft = new EventDraft(activity.getResources().getString(R.string.event_call_name), "#4FC3F7");
                        callDraft.getEvent().setUuid(resources.getString(R.string.event_call_id));
                        callDraft.getEvent().withPadding(100);
                        database.insertShift(callDraft.getEvent());
                        EventDraft conferenceDraft = new EventDraft(activity.getResources().getString(R.string.event_conference_name), "#F06292");
                        conferenceDraft.getEvent().setUuid(resources.getString(R.string.event_conference_id));
                        conferenceDraft.getEvent().withPadding(100);
                        database.insertShift(conferenceDraft.getEvent());
                        EventDraft holidayDraft = new EventDraft(activity.getResources().getString(R.string.event_holiday_name), "#81C784");
                        holidayDraft.getEvent().setUuid(resources.getString(R.string.event_holiday_id));
                        holidayDraft.getEvent().withPadding(100);
                        holidayEvent = holidayDraft.getEvent();
                    } else {
                        EventDraft conferenceDraft = new EventDraft(activity.getResources().getString(R.string.event_conference_name), "#F06292");
                        conferenceDraft.getEvent().setUuid(resources.getString(R.string.event_conference_id));
                        conferenceDraft.getEvent().withPadding(100);
                        database.insertShift(conferenceDraft.getEvent());
                        EventDraft callDraft = new EventDraft(activity.getResources().getString(R.string.event_call_name), "#4FC3F7");
                        callDraft.getEvent().setUuid(resources.getString(R.string.event_call_id));
                        callDraft.getEvent().withPadding(100);
                        database.insertShift(callDraft.getEvent());
                        EventDraft holidayDraft = new EventDraft(activity.getResources().getString(R.string.event_holiday_name), "#81C784");
                        holidayDraft.getEvent().setUuid(resources.getString(R.string.event_holiday_id));
                        holidayDraft.getEvent().withPadding(100);
                        holidayEvent = holidayDraft.getEvent();
                    }
                    database.insertShift(holidayEvent);
                }
                // The OFF shift must exist under its fixed uuid, spanning 12:00 AM to 11:59 PM. If
                // it is already stored, its kind and title are reset to the current resource
                // strings, for example after a language change, the initial is recomputed from the
                // new title's first letter, and the row is written back on every launch.
                if (database.loadShift(activity.getResources().getString(R.string.shift_off_id)) == null) {
                    AlarmSlot workShift = new AlarmSlot(activity.getResources().getString(R.string.shift_off_name), activity.getResources().getString(R.string.shift_off_note), new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
                    workShift.setUuid(activity.getResources().getString(R.string.shift_off_id));
                    workShift.setSummary(activity.getResources().getString(R.string.shift_off_summary));
                    database.insertShift(workShift);
                } else {
                    AlarmSlot workShift = database.loadShift(activity.getResources().getString(R.string.shift_off_id));
                    if (!workShift.getKind().equals(activity.getResources().getString(R.string.shift_off_note))) {
                        workShift.setKind(activity.getResources().getString(R.string.shift_off_note));
                    }
                    if (!workShift.getTitle().equals(activity.getResources().getString(R.string.shift_off_name))) {
                        workShift.setTitle(activity.getResources().getString(R.string.shift_off_name));
                        workShift.setInitial(workShift.getTitle().substring(0, 1));
                    }
                    database.updateShift(workShift);
                }
                // Statistics' off-day row takes its rate and overtime rate from the OFF shift.
                AppState.offShift = database.loadShift(activity.getResources().getString(R.string.shift_off_id));
                // The static lookups for alarm data and ringtone choices are filled only after the
                // OFF shift and the seed rows are in place.
                TimeValue.setInstances(database.getAlarmDataMap());
                Choice.setChoices(database.getRingtoneAlarms());
                // The orphan cleanup runs once per install. While VALIDATION is empty, the seven
                // removals run and the body is then stamped with today. If any removal throws, the
                // stamp is not written, so the whole cleanup is tried again on the next launch.
                AppState.validation = database.getExtra("VALIDATION");
                if (AppState.validation == null) {
                    AppState.validation = new Note("VALIDATION", "", "");
                    database.insertExtra(AppState.validation);
                }
                if (AppState.validation.getBody().equals("")) {
                    try {
                        database.removeOrphanPatterns();
                        database.removeOrphanNotes();
                        database.removeDanglingPatterns();
                        database.removeOrphanSchedules();
                        database.removeOrphanRotations();
                        database.removeOrphanOvertimes();
                        database.removeOrphanShiftEntries();
                        AppState.validation.setBody(new MessageDialog().getToday());
                        database.updateExtra(AppState.validation);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // Overtime and shift-entry orphans are also removed on every launch, not only
                // during the one-time cleanup.
                database.removeOrphanOvertimes();
                database.removeOrphanShiftEntries();
                // With no paints, a default one built from "draw", "#26C6DA" and "14" is stored
                // under uuid DEFAULT.
                if (database.countPaints() == 0) {
                    Person paint = new Person("draw", "#26C6DA", "14");
                    paint.setUuid("DEFAULT");
                    database.insertPaint(paint);
                }
                // Table counts are cached in AppState after all seeding, so they include the
                // defaults inserted above.
                AppState.patternCount = database.countPatterns();
                AppState.workShiftCount = database.countWorkShifts();
                AppState.eventCount = database.countEvents();
                AppState.calendarCount = database.countCalendars();
                AppState.rotationCount = database.countRotations();
                // Any LANGUAGE catalog value other than the English value is reset to it with
                // label "2" and saved; the LANGUAGE Note read earlier is a separate object and is
                // not touched here.
                if (!((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("LANGUAGE")).getValue().equals(activity.getResources().getString(R.string.setting_language_english_value))) {
                    ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("LANGUAGE")).setValue(activity.getResources().getString(R.string.setting_language_english_value));
                    ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("LANGUAGE")).setLabel("2");
                    database.updateSettings(AppState.itemCatalog);
                }
                // Shift, decor and calendar registries are loaded near the end, so they hold
                // everything seeded or updated above, including the OFF shift.
                AlarmSlot.setRegistry(database.getShifts());
                Category.setCategoriesByName(database.loadDecors());
                Event.setEventIndex(database.getCalendarMap());
                // The new session number is the stored counter plus one and is saved at once; on a
                // fresh install 0 becomes 1, which makes input() show the welcome and terms panel.
                // The checks above that call getUsageCounter() all saw the value before this
                // increment.
                AppState.sessionCount = database.getUsageCounter() + 1;
                database.saveUsageCounter(AppState.sessionCount);
                // A missing currency row gets "$" when a subscription or full unlock is active,
                // else an empty symbol; an existing row is left as stored.
                AppState.currency = database.getExtra(resources.getString(R.string.note_currency_key));
                if (AppState.currency == null) {
                    if (BillingManager.hasSubscription() || BillingManager.isUnlockedAll()) {
                        AppState.currency = new Note(resources.getString(R.string.note_currency_key), "$", "");
                    } else {
                        AppState.currency = new Note(resources.getString(R.string.note_currency_key), "", "");
                    }
                    database.insertExtra(AppState.currency);
                }
            }
            // These activity steps run after the database block even when no database was
            // obtained.
            activity.configureAutoDelete();
            ThemeManager.updateDayNightTheme(activity.getApplicationContext());
            if (database != null) {
                // The reminder table is only updated when a database handle exists.
                activity.updateReminderTable(database);
            }
            activity.updateCalendarDates();
            // configureThemeOptions runs before the following lines, which read AppState.offStyle
            // and the theme settled above; this method never assigns offStyle itself, so it must
            // be set by then.
            activity.configureThemeOptions(database);
            // Statistics' off-day row is titled and coloured as Days off: the style keeps its name
            // in the colour field and its colour in the sort label.
            AppState.offShiftSetting = new AlarmSlot(-1, "", AppState.offStyle.getSortLabel(), AppState.offStyle.getColour(), new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
            // The accent colour follows the theme settled above.
            AppState.accentColor = AppInitializer.accentColorOf(AppState.itemCatalog);
            // The second database's F/D/R/SYNC_VOUCHER records (reward points among them).
            activity.initSecureEntries();
            android.arch.lifecycle.d.d(activity.getApplicationContext());
            // The automatic backup runs only after the settings rows and seed data above have been
            // loaded into AppState.
            BackupScheduler.performAutoBackup(activity.getApplicationContext());
            android.arch.lifecycle.d.c(activity.getApplicationContext());
            // The status notification is refreshed after the shifts, registries and session
            // counter are up to date.
            ShiftStatusNotifier.updateStatusNotification(activity.getApplicationContext(), true);
            // Reached only when nothing above threw. It makes onProgressUpdate run on the UI
            // thread while this method is still finishing, and that starts the follow-up task.
            publishProgress();
        } catch (Exception e3) {
            // The load stops at the first exception: configureExceptionWindow(true) is called and
            // publishProgress is skipped, so the follow-up task never starts. onPostExecute still
            // runs afterwards.
            e3.printStackTrace();
            activity.configureExceptionWindow(true);
        }
        return null;
    }

    /**
     * Runs on the UI thread once, through publishProgress. The follow-up task is started on
     * THREAD_POOL_EXECUTOR, which runs tasks in parallel instead of one after another on the
     * default serial executor, so it does not wait for this task to finish.
     */
    @Override
    protected void onProgressUpdate(Void... voids) {
        super.onProgressUpdate(voids);
        new SplashActivity$LoadAppNow$4(this).executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    protected void onPostExecute(Void result) {
        // When windowSetupFailed is false, the splash image is made fully opaque and the splash
        // panel is hidden, and the login panel is shown only when SECURITY holds a passcode. When
        // it is true, a restart message is shown and the current activity finishes.
        if (!activity.windowSetupFailed) {
            ((ImageView) activity.findViewById(R.id.image_splash)).setAlpha(1.0f);
            LinearLayout layout_login = activity.findViewById(R.id.linearLayout_login);
            if (AppState.security == null || AppState.security.getBody().equals("")) {
                layout_login.setVisibility(View.GONE);
                activity.findViewById(R.id.panel_splash).setVisibility(View.GONE);
            } else {
                activity.findViewById(R.id.panel_splash).setVisibility(View.GONE);
                layout_login.setVisibility(View.VISIBLE);
            }
            // With a passcode set, the unlock button gets a listener that holds the passcode
            // field, and this path returns without calling input().
            if (!AppState.security.getBody().equals("")) {
                EditText editText_passcode = activity.findViewById(R.id.editText_passcode);
                Button button_unlock = activity.findViewById(R.id.button_unlock);
                button_unlock.setOnClickListener(new SplashActivity$LoadAppNow$3(this, editText_passcode));
                return;
            }
            // Without a passcode the app continues at once.
            input();
            return;
        }
        Toaster.show(activity.currentActivity, activity.getString(R.string.message_restart));
        activity.currentActivity.finish();
    }

    /**
     * Chooses the next screen from the sessionCount set in doInBackground. On the first session
     * the splash panel gives way to the welcome panel, with agree and disagree buttons for the
     * terms; any other session opens CalendarActivity.
     */
    private void input() {
        if (AppState.sessionCount == 1) {
            try {
                // Errors in these first-run calls are only logged, so the welcome panel is still
                // shown.
                android.arch.lifecycle.d.d();
                CalendarTile.clearAllCaches();
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.findViewById(R.id.panel_splash).setVisibility(View.GONE);
            activity.findViewById(R.id.panel_welcome).setVisibility(View.VISIBLE);
            ((Button) activity.findViewById(R.id.button_agree_terms)).setOnClickListener(new SplashActivity$LoadAppNow$1(this));
            ((Button) activity.findViewById(R.id.button_disagree_terms)).setOnClickListener(new SplashActivity$LoadAppNow$2(this));
            activity.findViewById(R.id.linearLayout_terms).setVisibility(View.VISIBLE);
            return;
        }
        // finish() removes the splash screen from the back stack, so pressing Back from the
        // calendar does not return here.
        activity.startActivity(new Intent(activity.currentActivity, CalendarActivity.class));
        activity.finish();
    }
}
