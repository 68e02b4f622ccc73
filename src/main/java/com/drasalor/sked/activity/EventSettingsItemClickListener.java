package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.dialog.ItemPickDialog;
import com.drasalor.sked.dialog.SettingPickerDialog;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

/**
 * Click handler for the event and sync account rows. Each key opens a choice list built from the
 * row's own choices and saves the pick through its callback; the event row opens the event picker
 * and any other key the generic SettingPickerDialog.
 */
final class EventSettingsItemClickListener implements AdapterView.OnItemClickListener {
    final SetupActivity.LoadSetupAsync async;

    EventSettingsItemClickListener(SetupActivity.LoadSetupAsync async) {
        this.async = async;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        PickerField item = (PickerField) parent.getAdapter().getItem(index);
        Analytics.getInstance(async.setupActivity.activity).logEvent(item.getKey());
        switch (item.getKey()) {
            case "ACCOUNT":
                showChoices(item, AppState.accountSetting, new AccountInputCallback(this, item));
                break;
            case "CALENDAR_SYNC":
                showChoices(item, AppState.calendarSyncSetting, new CalendarSyncInputCallback(this, item));
                break;
            case "REMINDER":
                showChoices(item, AppState.reminderSetting, new ReminderInputCallback(this, item));
                break;
            case "SYNC_DATA":
                showChoices(item, AppState.syncDataSetting, new SyncDataInputCallback(this, item));
                break;
            case "SELECTED_EVENT":
                ItemPickDialog.showPick(async.setupActivity.activity, AppState.selectedEventSetting.getValue(), new EventPickListener(this, item));
                break;
            default:
                AppState.previousValue = AppState.selectedValue = item.getValue();
                AppState.selectedDisplayText = item.getDisplayText();
                AppState.selectedLabel = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get(item.getKey())).getLabel();
                new SettingPickerDialog(async.setupActivity.activity, view, item, new DismissedCallback(this, item));
                break;
        }
    }

    private void showChoices(PickerField item, Note setting, InputCallback callback) {
        PickerField picker = new PickerField(item.getKey(), item.getLabel(), item.getHint(), setting.getValue(), setting.getDisplayText(),
                item.getChoices().toArray(new String[0]), item.getChoiceLabels().toArray(new String[0]));
        AutoArrangeDialog.show(async.setupActivity.activity, picker, setting, callback);
    }
}
