/*
 * Opens the shared shift form either blank or filled from a stored shift, and on save checks the
 * input, then writes the shift, its text style and its alarm rows before refreshing alarms, the
 * status notification and the calendar. onCreate reads the edit target from AppState's flags and
 * then clears them all, so a later opening of the form starts blank unless a caller sets a flag
 * again. showShift swaps the stored shift and its style into the inherited shift and shiftStyle
 * fields, and the save handler works on those same objects. After writing, save reloads the shift
 * registry and the categories from the database so other screens read the new values.
 */
package com.drasalor.sked.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.drasalor.sked.R;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.TimeValue;
import com.drasalor.sked.fontstyle.FontStyleMap;
import com.drasalor.sked.formatting.ViewUtils;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.notification.ShiftStatusNotifier;
import com.drasalor.sked.schedule.ScheduleChecks;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.UUID;

/**
 * The full shift form: the quick shift form for a new shift, or for a stored one when a caller
 * opens it to edit (the shift list's popup, the day screen, the day dialog and the month views).
 * Editing writes the changes back to the same shift with updateShift; a new shift is stored
 * without being put on a day, so it can then be applied to days from the calendar.
 */
public class ShiftCreateNewActivity extends QuickShiftActivity {

    /**
     * The stored shift being edited, or null when the form creates a new shift.
     */
    AlarmSlot editedShift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The target has to be read before clearEditFlags, which resets every flag findEditedShift
        // depends on.
        editedShift = findEditedShift();
        clearEditFlags();
        super.onCreate(savedInstanceState);
        screenName = "shift_create";
        if (editedShift != null) {
            showShift(editedShift);
        }
    }

    /**
     * The callers mark an edit with different flags: the shift list sets editShift (and
     * editOneTimeShift) with selectedShift, the others set one of the editing flags with
     * selectedSlot (the day dialog's pickers also with editingSlot).
     */
    static AlarmSlot findEditedShift() {
        // The shift list's flags are checked first, so when they are set together with a
        // day-screen flag, selectedShift wins over selectedSlot.
        if (AppState.editShift || AppState.editOneTimeShift) {
            return AppState.selectedShift;
        }
        if (AppState.editingShift || AppState.editingTask || AppState.shiftMode
                || AppState.shiftSelected || AppState.isShiftCreate) {
            // Falls back to editingSlot when selectedSlot is null; if both are null the form still
            // opens as a new shift.
            return AppState.selectedSlot != null ? AppState.selectedSlot : AppState.editingSlot;
        }
        // No flag set means the form creates a new shift.
        return null;
    }

    /**
     * Also clears oneTimeShiftSelected and editingExisting, which findEditedShift never reads, so
     * no stale flag carries over to the next screen that checks them.
     */
    static void clearEditFlags() {
        AppState.editShift = false;
        AppState.editOneTimeShift = false;
        AppState.oneTimeShiftSelected = false;
        AppState.editingShift = false;
        AppState.editingTask = false;
        AppState.shiftMode = false;
        AppState.shiftSelected = false;
        AppState.isShiftCreate = false;
        AppState.editingExisting = false;
    }

    /**
     * Puts the stored shift and its text style into the form: the start field shows the span's
     * getStart() and the end field its getEnd().
     */
    private void showShift(AlarmSlot stored) {
        // The form now holds the stored object itself, so saving changes that same instance before
        // updateShift writes it.
        shift = stored;
        // The style is keyed by the shift's uuid; when none is stored, shiftStyle keeps the value
        // it already had.
        Category style = Category.getCategoriesByName().get(stored.getUuid());
        if (style != null) {
            shiftStyle = style;
        }

        Toolbar toolbar = findViewById(R.id.quick_shift_toolbar);
        if (toolbar != null && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(stored.getTitle());
        }

        AppCompatCheckBox oneTime = findViewById(R.id.shift_one_time);
        // equals is called on the literal, so a null summary just leaves the box unchecked.
        oneTime.setChecked("ONE_TIME_SHIFT".equals(stored.getSummary()));

        titleField.setText(stored.getTitle());
        abbreviationField.setText(stored.getEndSuffix());
        locationField.setText(stored.getNote());

        // "#.##" keeps at most two decimals and drops trailing zeros: a length of 8.0 shows as "8"
        // and 7.456 as "7.46".
        DecimalFormat df = new DecimalFormat("#.##");
        durationField.setText(df.format(stored.getLength()));
        breakLengthField.setText(String.valueOf(df.format(stored.getTotalValue())));

        String primaryValue = stored.getPrimaryValue();
        // Both a null value and the stored text "null" show as "0".
        regularRateField.setText(primaryValue != null && !primaryValue.equals("null") ? primaryValue : "0");
        String secondaryValue = stored.getSecondaryValue();
        overtimeRateField.setText(secondaryValue != null && !secondaryValue.equals("null") ? secondaryValue : "0");

        // The catalog's TIME item picks the format: "12hour" shows getDisplayTime, any other value
        // shows getSortKey.
        EventsPromptDialog time = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME");
        if (time.getValue().equals("12hour")) {
            startTimeField.setText(stored.getSpan().getStart().getDisplayTime());
            endTimeField.setText(stored.getSpan().getEnd().getDisplayTime());
        } else {
            startTimeField.setText(stored.getSpan().getStart().getSortKey());
            endTimeField.setText(stored.getSpan().getEnd().getSortKey());
        }

        ViewUtils.setSwatchColor(colorSwatch, stored.getKind());

        AppCompatSpinner fontSpinner = findViewById(R.id.shift_font_spinner);
        if (fontSpinner != null && fontSpinner.getAdapter() != null) {
            // An index of -1 (no match) leaves the spinner where it was; passing false selects
            // without animation.
            int index = new FontStyleMap(this).indexOfKey(shiftStyle.getDescription());
            if (index >= 0) {
                fontSpinner.setSelection(index, false);
            }
        }
        if (colorSpinner != null && colorSpinner.getAdapter() != null) {
            int index = colorOptions.indexOf(shiftStyle.getIcon());
            if (index >= 0) {
                colorSpinner.setSelection(index, false);
            }
        }
    }

    /**
     * Saving writes the shift (updateShift for an edit, insertShift for a new one) and its text
     * style; unlike the quick form, a new shift is not put on any day.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item other than save goes to the quick form's handler.
        if (item.getItemId() != R.id.quick_shift_save) {
            return super.onOptionsItemSelected(item);
        }
        // Only the title, start and end fields are required; when one is empty the form stays open
        // with a toast.
        boolean validShift = titleField.getText().length() > 0 && startTimeField.getText().length() > 0
                && endTimeField.getText().length() > 0;
        if (!validShift) {
            Toaster.show(getBaseContext(), getResources().getString(R.string.shift_fields_required));
            return true;
        }
        // Rebuilt, as in the quick form's save, so that the hours and minutes follow the edited times.
        shift.setSpan(new TimeSpan(shift.getSpan().getStart(), shift.getSpan().getEnd()));
        // A span that fails the minimum check against the shift's offset value also keeps the form
        // open, and nothing has been written yet.
        if (!ScheduleChecks.meetsMinimum(shift.getSpan(), shift.getOffsetValue())) {
            Toaster.show(getBaseContext(), getResources().getString(R.string.shift_times_invalid));
            return true;
        }
        shift.setTitle(titleField.getText().toString());
        // The title is non-empty here because of the check above, so substring(0, 1) cannot fail.
        shift.setInitial(titleField.getText().toString().substring(0, 1));
        AppState.dataChanged = true;
        if (editedShift != null) {
            AppState.database.updateShift(shift);
        } else {
            Hashtable<String, AlarmSlot> shiftMap = AppState.database.getShifts();
            // A new shift gets fresh random uuids until none collides with a stored shift, so
            // insertShift never lands on an existing one.
            while (shiftMap.get(shift.getUuid()) != null) {
                shift.setUuid(UUID.randomUUID().toString());
            }
            AppState.database.insertShift(shift);
        }

        // The style is tied to the shift's final uuid and kind; deleting before inserting replaces
        // any earlier style row for it.
        shiftStyle.setUuid(shift.getUuid());
        shiftStyle.setSortLabel(shift.getKind());
        AppState.database.deleteDecor(shiftStyle);
        AppState.database.insertDecor(shiftStyle);
        // The in-memory shift and style maps are rebuilt from the database after both writes.
        AlarmSlot.setRegistry(AppState.database.getShifts());
        Category.setCategoriesByName(AppState.database.loadDecors());

        // The shift's alarm rows are rewritten from its rule, or removed when it has none.
        TimeValue rule = shift.getRule();
        // Old alarm rows are always deleted first, so an edit never leaves rows from a previous
        // rule behind.
        AppState.database.deleteAlarmData(shift);
        if (rule != null) {
            AppState.database.insertAlarmData(rule, shift);
            TimeValue.getInstances().put(shift.getUuid(), rule);
        } else if (TimeValue.getInstances() != null) {
            TimeValue.getInstances().remove(shift.getUuid());
        }
        // Alarms are rescheduled only after the alarm rows and instances are updated.
        AlarmRescheduler.rescheduleAll(this);
        ShiftStatusNotifier.updateStatusNotification(getApplicationContext(), true);

        // The calendar is refreshed only if an instance exists.
        CalendarActivity calendar = CalendarActivity.getInstance();
        if (calendar != null) {
            calendar.refresh();
        }
        finish();
        return true;
    }
}
