/*
 * Builds the rows shown on the settings screens, one static list of PickerField per section, from
 * AppState values, Android string resources and the setup settings stored in the database.
 * populate does all the work: it caches the stored catalog in AppState.itemCatalog, prepares
 * ringtones and app state, creates every list afresh, and adds fixed rows. It then walks the
 * stored entries by position, filling in null parts, working out display text for a few keys and
 * routing each entry into a section. ensureInitialized runs populate only when one of the lists it
 * checks is null. The getters hand out the live lists, so callers see whatever the last populate
 * or setter left.
 */
package com.drasalor.sked.app2;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.appdata.UriResolver;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.ringtone.RingtoneLoader;
import com.drasalor.sked.model.Choice;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.AppInitializer;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Only static members are declared, so the class is used without instances. Every list stays null
 * until populate or a setter assigns it.
 */
public abstract class SettingsRegistry {

    /**
     * Each list holds the rows of one section in display order. populate replaces every list with
     * a new object, so a reference taken from a getter before a later populate keeps the old rows.
     */
    private static ArrayList<PickerField> generalSettings;
    private static ArrayList<PickerField> shiftSettings;
    private static ArrayList<PickerField> calendarSettings;
    private static ArrayList<PickerField> backupSettings;
    private static ArrayList<PickerField> widgetSettings;
    private static ArrayList<PickerField> defaultSettings;
    private static ArrayList<PickerField> securitySettings;
    private static ArrayList<PickerField> displaySettings;
    private static ArrayList<PickerField> statusSettings;
    private static ArrayList<PickerField> eventSettings;
    private static ArrayList<PickerField> exportSettings;
    private static ArrayList<PickerField> uiSettings;
    private static ArrayList<PickerField> autoDeleteSettings;
    private static ArrayList<PickerField> syncSettings;
    /**
     * populate only creates this list empty and never adds to it, so after populate
     * getReservedSettings returns an empty list.
     */
    private static ArrayList<PickerField> reservedSettings;
    /**
     * Filled by populate with the single DIALOG_MODE row; ensureInitialized does not check this
     * list.
     */
    private static ArrayList<PickerField> dialogSettings;

    public static ArrayList<PickerField> getGeneralSettings() {
        return generalSettings;
    }


    /**
     * Steps run in a fixed order: load the stored catalog, load ringtones, initialise app state,
     * create the lists, resolve the default calendar, add fixed rows, route stored entries, then
     * add the remaining fixed rows. Because routed entries are inserted or appended between fixed
     * ones, moving a block changes the order rows appear in.
     */
    public static void populate(Context context){
        // The helper is fetched with the application context, so it is not tied to the lifetime of
        // the calling screen.
        DatabaseHelper dbh = DatabaseHelper.getInstance(context.getApplicationContext());
        Resources r = context.getResources();

        // Stored setup settings are cached in AppState.itemCatalog as a side effect. The
        // Hashtable is read by position below, with get(i) for i from 0 to size-1, so its keys are
        // expected to be 0..n-1.
        Hashtable<Integer,EventsPromptDialog> settings = (AppState.itemCatalog = dbh.getSetupSettings(context)).getItemsByIndex();
        // Both calls run before any AppState setting below is read to build a row.
        RingtoneLoader.loadRingtones(context);
        AppInitializer.initAppState(context.getApplicationContext());
        generalSettings = new ArrayList<>();
        shiftSettings = new ArrayList<>();
        calendarSettings = new ArrayList<>();
        backupSettings = new ArrayList<>();
        widgetSettings = new ArrayList<>();
        defaultSettings = new ArrayList<>();
        securitySettings = new ArrayList<>();
        displaySettings = new ArrayList<>();
        statusSettings = new ArrayList<>();
        eventSettings = new ArrayList<>();
        exportSettings = new ArrayList<>();
        uiSettings = new ArrayList<>();
        autoDeleteSettings = new ArrayList<>();
        syncSettings = new ArrayList<>();
        reservedSettings = new ArrayList<>();
        dialogSettings = new ArrayList<>();

        PickerField field;
        // labels[i] and hints[i] are taken for the stored entry at position i. These arrays must
        // therefore line up, entry for entry, with the stored settings' positions.
        String[] labels = r.getStringArray(R.array.setup_setting_labels);
        String[] hints = r.getStringArray(R.array.setup_setting_hints);
        // Element i of each typed array is the resource id of a string array holding the choices
        // for stored entry i. The variable named tag is read from setup_choice_labels and the
        // other from setup_choice_values.
        TypedArray typedArray_choices_tag = r.obtainTypedArray(R.array.setup_choice_labels);
        TypedArray typedArray_choices_labels = r.obtainTypedArray(R.array.setup_choice_values);

        // The DEFAULT calendar setup is loaded only when no selection is cached, so an existing
        // AppState.selectionItem is kept as is.
        if(AppState.selectionItem == null){
            AppState.selectionItem = dbh.loadCalendarSetup("DEFAULT");
        }

        // The calendar map is loaded from the database once and then reused from Event on later
        // calls.
        if(Event.getEventIndex() == null){
            Event.setEventIndex(dbh.getCalendarMap());
        }

        // The selection's description serves as the lookup key here and, on a miss, as the uuid
        // passed to the database query below.
        Event defaultCalendar = (Event) Event.getEventIndex().get(AppState.selectionItem.getDescription());

        if(defaultCalendar == null){
            defaultCalendar = dbh.getCalendarByUuid(AppState.selectionItem.getDescription());
        }

        //General settings
        PickerField autoDeleteField, dataField,mediaField;
        // The auto-delete row takes its value, display and hint from AppState.autoDeleteSetting.
        // The data and media rows have no hint and use fixed display strings from resources.
        autoDeleteField = new PickerField("AUTO_DELETE",r.getString(R.string.settings_auto_delete_label),r.getString(R.string.settings_auto_delete_hint),AppState.autoDeleteSetting.getValue(),AppState.autoDeleteSetting.getDisplay(),new String[]{},new String[]{});
        dataField = new PickerField("DATA",r.getString(R.string.settings_data_label),"",AppState.autoDeleteSetting.getValue(),r.getString(R.string.settings_data_display),new String[]{},new String[]{});
        mediaField = new PickerField("MEDIA",r.getString(R.string.settings_media_label),"",AppState.mediaSetting.getValue(),r.getString(R.string.settings_media_display),new String[]{},new String[]{});
        autoDeleteSettings.add(autoDeleteField);
        autoDeleteSettings.add(dataField);
        autoDeleteSettings.add(mediaField);

        //export settings
        PickerField exportField;
        // This row has an empty value and a fixed display string, so its text never depends on
        // stored state. The security, backup, restore, drive, default, sync and data-to-sync rows
        // are built the same way.
        exportField = new PickerField("EXPORT_DB",r.getString(R.string.settings_export_db_label),"","",r.getString(R.string.settings_export_db_display),new String[]{},new String[]{});
        exportSettings.add(exportField);

        //security Settings
        PickerField securityField;
        securityField = new PickerField("SECURITY_MODE",r.getString(R.string.settings_security_label),"","",r.getString(R.string.settings_security_display),new String[]{},new String[]{});
        securitySettings.add(securityField);

        //display Settings
        PickerField vibrationField, snoozeField,silentModeField,displayModeField,volumeField,vibrationPatternField;
        vibrationField = new PickerField("VIBRATION",r.getString(R.string.settings_vibration_label),"",AppState.vibrationSetting.getValue(),AppState.vibrationSetting.getDisplay(),new String[]{},new String[]{});
        snoozeField = new PickerField("SNOOZE",r.getString(R.string.settings_snooze_label),"",AppState.snoozeSetting.getValue(),AppState.snoozeSetting.getDisplay(),new String[]{},new String[]{});
        silentModeField = new PickerField("SILENT_MODE",r.getString(R.string.settings_silent_mode_label),"",AppState.silentMode.getValue(),AppState.silentMode.getDisplay(),new String[]{},new String[]{});
        displayModeField = new PickerField("DISPLAY_MODE",r.getString(R.string.settings_display_mode_label),"",AppState.displayModeSetting.getValue(),AppState.displayModeSetting.getDisplay(),new String[]{},new String[]{});
        // The display is the stored value with a fixed suffix, so a value of 70 is shown as
        // 70/100.
        volumeField  = new PickerField("VOLUME",r.getString(R.string.settings_volume_label),"",AppState.volumeSetting.getValue(),AppState.volumeSetting.getValue()+"/100",new String[]{},new String[]{});
        vibrationPatternField = new PickerField("VIBRATION_PATTERN",r.getString(R.string.settings_vibration_pattern_label),"",AppState.vibrationPattern.getValue(),AppState.vibrationPattern.getDisplay(),new String[]{},new String[]{});

        // List order follows these add calls, not the order of construction. A stored RINGTONE
        // entry is appended later as the seventh row, after silent mode.
        displaySettings.add(snoozeField);
        displaySettings.add(displayModeField);
        displaySettings.add(volumeField);
        displaySettings.add(vibrationField);
        displaySettings.add(vibrationPatternField);
        displaySettings.add(silentModeField);

        //calendar Settings
        PickerField calendarField, navigationField, inputField,imField,blackoutField,strikeField,scrollField;
        // Either lookup above must have found a calendar, because its uuid and label are read here
        // without a null check.
        calendarField = new PickerField("DEFAULT_CALENDAR",r.getString(R.string.settings_default_calendar_label),"",defaultCalendar.getUuid(),defaultCalendar.getLabel(),new String[]{},new String[]{});
        navigationField = new PickerField("CALENDAR_NAVIGATION",r.getString(R.string.settings_calendar_navigation_label),"",AppState.calendarNavigation.getValue(),AppState.calendarNavigation.getDisplay(),new String[]{},new String[]{});
        inputField = new PickerField("CALENDAR_INPUT",r.getString(R.string.settings_calendar_input_label),"",AppState.calendarInput.getValue(),AppState.calendarInput.getDisplay(),new String[]{},new String[]{});
        scrollField = new PickerField("CALENDAR_SCROLLING",r.getString(R.string.settings_calendar_scrolling_label),"",AppState.calendarScrolling.getValue(),AppState.calendarScrolling.getDisplay(),new String[]{},new String[]{});
        imField = new PickerField("IM_ON",r.getString(R.string.settings_im_label),"",AppState.imOnSetting.getValue(),AppState.imOnSetting.getDisplay(),new String[]{},new String[]{});
        blackoutField = new PickerField("BLACKOUT",r.getString(R.string.settings_blackout_label),"",AppState.blackout.getValue(),AppState.blackout.getDisplay(),new String[]{},new String[]{});
        strikeField = new PickerField("STRIKE_MODE",r.getString(R.string.settings_strike_mode_label),"",AppState.strikeModeSetting.getValue(),AppState.strikeModeSetting.getDisplay(),new String[]{},new String[]{});

        // These seven rows come first in the calendar section. Stored entries that fall to the
        // default route, and the note icon row, follow them. The control, center layout and font
        // scale rows are appended last.
        calendarSettings.add(calendarField);
        calendarSettings.add(navigationField);
        calendarSettings.add(inputField);
        calendarSettings.add(scrollField);
        calendarSettings.add(imField);
        calendarSettings.add(blackoutField);
        calendarSettings.add(strikeField);


        //widget settings
        PickerField widget_privacy,widget_back,widget_front;
           widget_privacy = new PickerField("WIDGET_PRIVACY",r.getString(R.string.settings_widget_privacy_label),"",AppState.widgetPrivacy.getValue(),AppState.widgetPrivacy.getDisplay(),new String[]{},new String[]{});
           // Unlike the privacy row, the background and frame rows carry their choice arrays from
           // resources.
           widget_back = new PickerField("WIDGET_BACKGROUND",r.getString(R.string.settings_widget_background_label),"",AppState.widgetBackground.getValue(),AppState.widgetBackground.getDisplay(),context.getResources().getStringArray(R.array.widget_background_labels),context.getResources().getStringArray(R.array.widget_background_values));
           widget_front = new PickerField("WIDGET_FRAME",r.getString(R.string.settings_widget_frame_label),"",AppState.widgetFrameSetting.getValue(),AppState.widgetFrameSetting.getDisplay(),context.getResources().getStringArray(R.array.widget_frame_labels),context.getResources().getStringArray(R.array.widget_frame_values));

           widgetSettings.add(widget_privacy);
        widgetSettings.add(widget_back);
        widgetSettings.add(widget_front);



        //event settings
        PickerField eventDisplay;
        // This row reuses the display mode label string.
        eventDisplay = new PickerField("EVENT_DISPLAY",r.getString(R.string.settings_display_mode_label),"",AppState.eventDisplay.getValue(),AppState.eventDisplay.getDisplay(),new String[]{},new String[]{});

        eventSettings.add(eventDisplay);

        // Stored settings are turned into fields and routed into their sections
        String[][] hashtable_item_choices = new String[typedArray_choices_tag.length()][];
        String[][] hashtable_item_tags = new String[typedArray_choices_labels.length()][];
        // Positions run from 0 to size-1. A missing key or an index beyond the resource arrays
        // makes its entry fail on its own, which is caught and logged below.
        for (int i = 0; i < settings.size(); i++) {

            // getResourceId returns 0 when slot i holds no resource id. r.getStringArray(0) then
            // throws inside the try, so that entry is logged as a crash and skipped.
            int itemPosition = typedArray_choices_tag.getResourceId(i, 0);
            int itemPosition2 = typedArray_choices_labels.getResourceId(i, 0);
            try {

                // A hole in the stored positions is logged and skipped, and the loop moves on to
                // the next position.
                if (settings.get(i) == null) {
                    Analytics.getInstance(context).logEvent("settings_null_position");
                    continue;

                }

                // Null parts are replaced with placeholder text and logged. The placeholder is
                // written back into the stored object, not only into the field, so later readers
                // of AppState.itemCatalog see it too.
                if (settings.get(i).getKey() == null) {
                    settings.get(i).setKey("NULL");
                    Analytics.getInstance(context).logEvent("settings_null_tag");
                }
                if (settings.get(i).getValue() == null) {
                    settings.get(i).setValue("null");
                    Analytics.getInstance(context).logEvent("settings_null_value");
                }
                if (settings.get(i).getTag() == null) {
                    settings.get(i).setTag("Null");
                    Analytics.getInstance(context).logEvent("settings_null_display");
                }
                if (settings.get(i).getLabel() == null) {
                    settings.get(i).setLabel("-1");
                    Analytics.getInstance(context).logEvent("settings_null_display_code");
                }
                // The field first gets the generic choices from the typed arrays. A few keys then
                // replace the field or its display text in the switch.
                field = new PickerField(
                        settings.get(i).getKey(),
                        labels[i],
                        hints[i],
                        settings.get(i).getValue(),
                        settings.get(i).getTag(),
                        hashtable_item_choices[i] = r.getStringArray(itemPosition),
                        hashtable_item_tags[i] = r.getStringArray(itemPosition2)
                );


                // Per-key handling. Each handled case also writes the computed display text back
                // into the stored entry's tag, so the cached catalog shows the same text as the
                // row.
                switch (field.getKey()) {
                    case "RINGTONE":
                        Choice ring;
                        Ringtone ringtone;

                        // Ringtone rows are rebuilt with the choice labels and values from Choice
                        // instead of the resource arrays.
                        field = new PickerField(
                                settings.get(i).getKey(),
                                labels[i],
                                hints[i],
                                settings.get(i).getValue(),
                                settings.get(i).getTag(),
                                Choice.getLabels(),
                                Choice.getValues()
                        );

                        // A value equal to the system default ringtone code, or the literal
                        // default, skips the ringtone lookup and shows the default display string.
                        if(field.getValue().equals(AppState.systemDefaultRingtone.getCode()) ||field.getValue().equals("default")){
                            field.setDisplayText(r.getString(R.string.settings_ringtone_default_display));
                        } else {
                            try {
                                ringtone = RingtoneManager.getRingtone(context, Uri.parse(field.getValue()));

                            } catch (Exception e){
                                e.printStackTrace();
                                ringtone = RingtoneManager.getRingtone(context, Uri.parse(UriResolver.getPath(context,Uri.parse(field.getValue()))));
                            }
                            if(ringtone != null){
                                field.setDisplayText(ringtone.getTitle(context));
                            } else
                            if(field.getValue() == null || !field.getValue().contains("content://") && !field.getValue().equals("...//pending/.")){
                                field.setDisplayText(context.getResources().getString(R.string.settings_ringtone_unknown_display));
                            } else {
                                field.setDisplayText(context.getResources().getString(R.string.settings_ringtone_custom_display));
                            }
                        }
                        settings.get(i).setTag(field.getDisplayText());

                        // The chosen ringtone is also published as AppState.selectedRingtone, with
                        // an empty first argument, the display text and the stored value.
                        ring = new Choice("" , field.getDisplayText() , field.getValue());
                        AppState.selectedRingtone = ring;
                        break;
                    case "EDIT_MODE":
                        // The note icon row is added to the calendar section before the edit mode
                        // row itself. The edit mode row reaches the same section later through the
                        // default route, so note icon appears just above it.
                        PickerField noteIconField = new PickerField("NOTE ICON", r.getString(R.string.settings_note_icon_label), "", AppState.noteIcon.getValue(), AppState.noteIcon.getDisplay(), new String[]{}, new String[]{});
                        calendarSettings.add(noteIconField);
                        // A value matching none of the three resource values keeps the display
                        // taken from the stored tag.
                        if (field.getValue().equals(r.getString(R.string.setting_edit_mode_value_hide))) {
                            field.setDisplayText(r.getString(R.string.setting_edit_mode_display_hide));
                        } else if (field.getValue().equals(r.getString(R.string.setting_edit_mode_value_left))) {
                            field.setDisplayText(r.getString(R.string.setting_edit_mode_display_left));
                        } else if (field.getValue().equals(r.getString(R.string.setting_edit_mode_value_right))) {
                            field.setDisplayText(r.getString(R.string.setting_edit_mode_display_right));
                        }
                        settings.get(i).setTag(field.getDisplayText());
                        break;
                    case "STATISTICS":
                        // Any value other than the chart value is shown as totals, including the
                        // placeholder null.
                        if (field.getValue().equals(r.getString(R.string.setting_statistics_value_chart))) {
                            field.setDisplayText(r.getString(R.string.setting_statistics_display_chart));
                            settings.get(i).setTag(field.getDisplayText());
                        } else {
                            field.setDisplayText(r.getString(R.string.setting_statistics_display_totals));
                            settings.get(i).setTag(field.getDisplayText());
                        }
                        break;
                    case "CALENDAR":
                        // Any value other than the show value is shown as hide. The CALENDAR entry
                        // gets its display fixed here but is not listed in any section below.
                        if (field.getValue().equals(r.getString(R.string.setting_calendar_value_show))) {
                            field.setDisplayText(r.getString(R.string.setting_calendar_display_show));
                            settings.get(i).setTag(field.getDisplayText());
                        } else {
                            field.setDisplayText(r.getString(R.string.setting_calendar_display_hide));
                            settings.get(i).setTag(field.getDisplayText());
                        }
                        break;

                    default:

                }

                // Statistics and selection entries are not listed in any section
                if (!field.getKey().equals("STATISTICS") && !field.getKey().equals("SELECTION")) {
                    // Example: a stored THEME entry goes to the front of the ui section, so it
                    // precedes the ui row appended after the loop. HIGHLIGHT and OFF are appended
                    // after THEME in stored order. An unknown key such as EDIT_MODE goes to the
                    // calendar section.
                    switch (field.getKey()) {
                        case "THEME":
                            uiSettings.add(0,field);
                            break;
                        // The stored LANGUAGE entry is dropped here; the general section gets its
                        // language row built from AppState after the loop.
                        case "LANGUAGE":
                            // not listed here
                            break;
                        case "CALENDAR":
                            // not listed here
                            break;
                        case "RINGTONE":
                            displaySettings.add(field);
                            break;
                        case "SELECTION":
                        case "SHIFT_DISPLAY":
                        case "CURRENCY":
                            // Both keys are inserted at index 0, so whichever comes later in
                            // stored order ends up first. With SHIFT_DISPLAY at position 3 and
                            // CURRENCY at 5, the section starts CURRENCY, SHIFT_DISPLAY, followed
                            // by the auto-arrange and silent-at-work rows appended after the loop.
                            if(field.getKey().equals("CURRENCY") || field.getKey().equals("SHIFT_DISPLAY")) {
                                shiftSettings.add(0,field);
                            } else {
                                shiftSettings.add(field);
                            }
                            break;
                        case "OFF":
                            uiSettings.add(field);
                            break;
                        case "HIGHLIGHT":
                            uiSettings.add(field);
                            break;
                        // Every key not named above lands in the calendar section, after the fixed
                        // calendar rows and before control, center layout and font scale.
                        default:
                            calendarSettings.add(field);
                            break;
                    }
                }



            } catch (Exception er) {
                er.printStackTrace();
                Analytics.getInstance(context).logEvent("settings_null_crash_exception");
            }
        }

        // The typed arrays are released once the loop is done; they must not be read after these
        // calls.
        typedArray_choices_tag.recycle();
        typedArray_choices_labels.recycle();

        //status settings
        PickerField statusField, upcomingField,priorityField,drivingField;
        // The status rows are listed in the order status bar, upcoming dismissal, display
        // priority, notification priority.
        statusField = new PickerField("STATUS_BAR",r.getString(R.string.settings_status_bar_label),"",AppState.statusBar.getValue(),AppState.statusBar.getDisplay(),new String[]{},new String[]{});
        upcomingField = new PickerField("UPCOMING_DISMISSAL",r.getString(R.string.settings_upcoming_dismissal_label),"",AppState.upcomingDismissal.getValue(),AppState.upcomingDismissal.getDisplay(),new String[]{},new String[]{});
        priorityField = new PickerField("DISPLAY_PRIORITY",r.getString(R.string.settings_display_priority_label),"",AppState.displayPriority.getValue(),AppState.displayPriority.getDisplay(),new String[]{},new String[]{});
        drivingField = new PickerField("NOTIFICATION_PRIORITY",r.getString(R.string.settings_notification_priority_label),"",AppState.notificationPriority.getValue(),AppState.notificationPriority.getDisplay(),new String[]{},new String[]{});

        statusSettings.add(statusField);
        statusSettings.add(upcomingField);
        statusSettings.add(priorityField);
        statusSettings.add(drivingField);

        //backup settings
        PickerField backupField, restoreField, autoBackupField,driveField;
        backupField = new PickerField("BACKUP",r.getString(R.string.settings_backup_label),"","",r.getString(R.string.settings_backup_display),new String[]{},new String[]{});
        restoreField = new PickerField("RESTORE",r.getString(R.string.settings_restore_label),"","",r.getString(R.string.settings_restore_display),new String[]{},new String[]{});
        // The auto-backup row carries its value and label arrays from resources. The backup,
        // restore and drive rows carry none.
        autoBackupField = new PickerField("AUTO_BACKUP",r.getString(R.string.settings_auto_backup_label),"",AppState.autoBackupSetting.getValue(),AppState.autoBackupSetting.getDisplay(),r.getStringArray(R.array.auto_backup_values),r.getStringArray(R.array.auto_backup_labels));
        driveField = new PickerField("DRIVE_BACKUP",r.getString(R.string.settings_drive_backup_label),"","",r.getString(R.string.settings_drive_backup_display),new String[]{},new String[]{});

        backupSettings.add(backupField);
        backupSettings.add(restoreField);
        backupSettings.add(autoBackupField);
        backupSettings.add(driveField);

        PickerField defaultField;
        defaultField = new PickerField("DEFAULT",r.getString(R.string.settings_default_label),"","",r.getString(R.string.settings_default_display),new String[]{},new String[]{});

        defaultSettings.add(defaultField);

        PickerField uiField;
        // The ui row is appended after any THEME, OFF or HIGHLIGHT rows routed by the loop, so it
        // is always last in its section.
        uiField = new PickerField("UI",r.getString(R.string.settings_ui_label),"",AppState.uiSetting.getValue(),AppState.uiSetting.getDisplay(),new String[]{},new String[]{});

        uiSettings.add(uiField);

        //separate sync
        PickerField syncField, autoSyncField,alertsField,syncDataField;
        syncField = new PickerField("SYNC", r.getString(R.string.settings_sync_label),"","",r.getString(R.string.settings_sync_display),new String[]{},new String[]{});
        autoSyncField = new PickerField("AUTO_SYNC",r.getString(R.string.settings_auto_sync_label),"",AppState.autoSync.getValue(),r.getString(R.string.settings_auto_sync_display),new String[]{},new String[]{});
        alertsField = new PickerField("ALERTS", r.getString(R.string.settings_alerts_label),"",AppState.alertsSetting.getValue(),AppState.alertsSetting.getDisplay(),context.getResources().getStringArray(R.array.alerts_values),context.getResources().getStringArray(R.array.alerts_labels));
        syncDataField = new PickerField("DATA_TO_SYNC",r.getString(R.string.settings_data_to_sync_label),"","",r.getString(R.string.settings_data_to_sync_display),new String[]{},new String[]{});

        // Sync rows are listed with alerts first, even though alerts is built third.
        syncSettings.add(alertsField);
        syncSettings.add(syncField);
        syncSettings.add(syncDataField);
        syncSettings.add(autoSyncField);

        PickerField fontField, centerField, dragField;
        // The font scale row shows its raw value as display text.
        fontField = new PickerField("FONT_SCALE",r.getString(R.string.settings_font_scale_label),"",AppState.fontScale.getValue(),AppState.fontScale.getValue(),new String[]{},new String[]{});
        centerField = new PickerField("CENTER_LAYOUT",r.getString(R.string.settings_center_layout_label),"",AppState.centerLayout.getValue(),r.getString(R.string.settings_center_layout_display),new String[]{},new String[]{});
        dragField = new PickerField("CONTROL",r.getString(R.string.settings_control_label),"",AppState.controlSetting.getValue(),AppState.controlSetting.getDisplay(),context.getResources().getStringArray(R.array.control_labels),context.getResources().getStringArray(R.array.control_values));

        calendarSettings.add(dragField);
        calendarSettings.add(centerField);
        calendarSettings.add(fontField);



        PickerField languageField, warningField;
        languageField = new PickerField("LANGUAGE",r.getString(R.string.settings_language_label),r.getString(R.string.settings_language_hint),AppState.languageSetting.getValue(),AppState.languageSetting.getDisplay(),context.getResources().getStringArray(R.array.language_labels),context.getResources().getStringArray(R.array.language_values));
        warningField = new PickerField("TIME_OUT",r.getString(R.string.settings_time_out_label),r.getString(R.string.settings_time_out_hint),AppState.timeoutSetting.getValue(),AppState.timeoutSetting.getDisplay(),context.getResources().getStringArray(R.array.time_out_labels),context.getResources().getStringArray(R.array.time_out_values));

        // The list was created empty at the top of this method, so after clear it holds only the
        // language and time-out rows added next.
        generalSettings.clear();
        generalSettings.add(languageField);
        generalSettings.add(warningField);


        PickerField shiftArrange, silentAtWork;
        // The shift section thus lists any CURRENCY and SHIFT_DISPLAY rows first, then
        // auto-arrange, then silent at work.
        shiftArrange = new PickerField("SHIFT_AUTO_ARRANGE",r.getString(R.string.settings_auto_arrange_label),r.getString(R.string.settings_auto_arrange_hint),AppState.shiftAutoArrange.getValue(),AppState.shiftAutoArrange.getDisplay(),context.getResources().getStringArray(R.array.shift_auto_arrange_values),context.getResources().getStringArray(R.array.shift_auto_arrange_labels));
        silentAtWork= new PickerField("SILENT_AT_WORK",r.getString(R.string.settings_silent_at_work_label),r.getString(R.string.settings_silent_at_work_hint),AppState.silentAtWork.getValue(),AppState.silentAtWork.getDisplay(),new String[]{},new String[]{});



        shiftSettings.add(shiftArrange);
        shiftSettings.add(silentAtWork);

        PickerField eventArrange;
        eventArrange = new PickerField("EVENT_AUTO_ARRANGE",r.getString(R.string.settings_auto_arrange_label),r.getString(R.string.settings_auto_arrange_hint),AppState.eventAutoArrange.getValue(),AppState.eventAutoArrange.getDisplay(),context.getResources().getStringArray(R.array.event_auto_arrange_values),context.getResources().getStringArray(R.array.event_auto_arrange_labels));

        // The event section ends with display then auto-arrange.
        eventSettings.add(eventArrange);

        PickerField dialogField;
        dialogField = new PickerField("DIALOG_MODE",r.getString(R.string.settings_dialog_mode_label),"",AppState.dialogMode.getValue(),AppState.dialogMode.getDisplay(),new String[]{},new String[]{});
        dialogSettings.add(dialogField);
    }

    /**
     * The passed list replaces the section as is. It stays in place until the next populate, which
     * replaces every list. Passing null makes the next ensureInitialized call run populate.
     */
    public static void setGeneralSettings(ArrayList<PickerField> _generalSettings) {
        generalSettings = _generalSettings;
    }

    public static ArrayList<PickerField> getShiftSettings() {
        return shiftSettings;
    }
    /**
     * Checks fourteen sections, and a single null among them triggers a full populate that
     * rebuilds all sixteen lists. When every checked list is already set, nothing is reloaded,
     * even if the database has changed since the last populate.
     */
    public static void ensureInitialized(Context ctx) {
    boolean ready = getGeneralSettings() != null
            && getShiftSettings() != null
            && getCalendarSettings() != null
            && getBackupSettings() != null
            && getWidgetSettings() != null
            && getDefaultSettings() != null
            && getSecuritySettings() != null
            && getDisplaySettings() != null
            && getStatusSettings() != null
            && getEventSettings() != null
            && getExportSettings() != null
            && getUiSettings() != null
            && getAutoDeleteSettings() != null
            && getSyncSettings() != null;
    if (!ready) populate(ctx);
}

    public static void setShiftSettings(ArrayList<PickerField> _shiftSettings) {
        shiftSettings = _shiftSettings;
    }

    public static ArrayList<PickerField> getCalendarSettings() {
        return calendarSettings;
    }

    public static void setCalendarSettings(ArrayList<PickerField> _calendarSettings) {
        calendarSettings = _calendarSettings;
    }

    public static ArrayList<PickerField> getBackupSettings() {
        return backupSettings;
    }

    public static void setBackupSettings(ArrayList<PickerField> _backupSettings) {
        backupSettings = _backupSettings;
    }

    public static ArrayList<PickerField> getWidgetSettings() {
        return widgetSettings;
    }

    public static void setWidgetSettings(ArrayList<PickerField> _widgetSettings) {
        widgetSettings = _widgetSettings;
    }

    public static ArrayList<PickerField> getDefaultSettings() {
        return defaultSettings;
    }

    public static void setDefaultSettings(ArrayList<PickerField> _defaultSettings) {
        defaultSettings = _defaultSettings;
    }

    public static ArrayList<PickerField> getSecuritySettings() {
        return securitySettings;
    }

    public static void setSecuritySettings(ArrayList<PickerField> _securitySettings) {
        securitySettings = _securitySettings;
    }

    public static ArrayList<PickerField> getDisplaySettings() {
        return displaySettings;
    }

    public static void setDisplaySettings(ArrayList<PickerField> _displaySettings) {
        displaySettings = _displaySettings;
    }

    public static ArrayList<PickerField> getStatusSettings() {
        return statusSettings;
    }

    public static void setStatusSettings(ArrayList<PickerField> _statusSettings) {
        statusSettings = _statusSettings;
    }

    public static ArrayList<PickerField> getEventSettings() {
        return eventSettings;
    }

    public static void setEventSettings(ArrayList<PickerField> _eventSettings) {
        eventSettings = _eventSettings;
    }

    public static ArrayList<PickerField> getExportSettings() {
        return exportSettings;
    }

    public static void setExportSettings(ArrayList<PickerField> _exportSettings) {
        exportSettings = _exportSettings;
    }

    public static ArrayList<PickerField> getUiSettings() {
        return uiSettings;
    }

    public static void setUiSettings(ArrayList<PickerField> _uiSettings) {
        uiSettings = _uiSettings;
    }

    public static ArrayList<PickerField> getAutoDeleteSettings() {
        return autoDeleteSettings;
    }

    public static void setAutoDeleteSettings(ArrayList<PickerField> _autoDeleteSettings) {
        autoDeleteSettings = _autoDeleteSettings;
    }

    public static ArrayList<PickerField> getSyncSettings() {
        return syncSettings;
    }

    public static void setSyncSettings(ArrayList<PickerField> _syncSettings) {
        syncSettings = _syncSettings;
    }

    /**
     * Returns null before the first populate and an empty list after it, since no rows are ever
     * added here.
     */
    public static ArrayList<PickerField> getReservedSettings() {
        return reservedSettings;
    }

    /**
     * Returns null before the first populate, and after it a list with only the dialog mode row.
     */
    public static ArrayList<PickerField> getDialogSettings() {
        return dialogSettings;
    }
}
