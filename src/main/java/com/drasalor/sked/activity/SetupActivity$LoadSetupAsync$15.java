/*
 * Handles taps on a settings list: the tapped row's PickerField is read from the adapter, its key
 * is logged to analytics, and a switch on the key decides what opens. Eight keys build a fresh
 * PickerField from the current AppState setting and its choice arrays and pass it to
 * AutoArrangeDialog with a callback that receives the tapped row. THEME and any unmatched key
 * instead seed AppState.previousValue, selectedValue, selectedDisplayText and selectedLabel, which
 * the THEME callback reads back. OFF, UI and HIGHLIGHT start other activities, DEFAULT_CALENDAR
 * opens a pick dialog, and CENTER_LAYOUT does nothing.
 */
package com.drasalor.sked.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.ItemPickDialog;
import com.drasalor.sked.dialog.SettingPickerDialog;
import com.drasalor.sked.dialog.ThemeDialog;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.theme.SymbolFactory;

final class SetupActivity$LoadSetupAsync$15 implements AdapterView.OnItemClickListener {
    /**
     * Enclosing loader; every case reaches the activity's context, resources and startActivity
     * through its setupActivity field.
     */
    private SetupActivity.LoadSetupAsync loadSetupAsync;

    SetupActivity$LoadSetupAsync$15(SetupActivity.LoadSetupAsync loadSetupAsync) {
        this.loadSetupAsync = loadSetupAsync;
    }

    /**
     * Runs on each row tap and returns after at most one dialog or activity launch; nothing here
     * catches an exception, so a failure in any case propagates to the caller.
     */
    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold PickerField items at every position; any other type throws
        // ClassCastException here.
        PickerField item = (PickerField) parent.getAdapter().getItem(position);
        // Logged before the switch, so every tap counts, including CENTER_LAYOUT, which then does
        // nothing.
        Analytics.getInstance(this.loadSetupAsync.setupActivity.context).logEvent(item.getKey());
        String[] items;
        String[] display;
        String[] value;
        PickerField item2;
        // A String switch compares with equals, so keys must match exactly, including the space in
        // "NOTE ICON"; a null key throws NullPointerException before any case runs.
        switch (item.getKey()) {
            case "THEME":
                // previousValue and selectedValue both start from the current value, so the dialog
                // can tell an unchanged choice apart. The ThemeDialog callback reads the selected*
                // fields back.
                AppState.previousValue = AppState.selectedValue = item.getValue();
                AppState.selectedDisplayText = item.getDisplayText();
                // The label comes from the catalog's entry for this key, cast to
                // EventsPromptDialog, so the catalog must hold an entry of that type under THEME
                // before the dialog can open.
                AppState.selectedLabel = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get(item.getKey())).getLabel();
                // The dialog gets the tapped row's field itself rather than a fresh copy; callback
                // SetupActivity$LoadSetupAsync$15$8 later copies selectedValue and
                // selectedDisplayText back into that row and its summary view.
                new ThemeDialog(this.loadSetupAsync.setupActivity.context, view, item, new SetupActivity$LoadSetupAsync$15$8(this, item));
                return;
            case "STRIKE_MODE":
                items = new String[]{"/", "X"};
                value = new String[]{"l", "x"};
                // The two literal arrays pair by index, so the first shown choice maps to the
                // first entry of value and the second to the second.
                item2 = new PickerField("STRIKE_MODE", this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_strike_mode_label), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_choose_symbol_hint), AppState.strikeModeSetting.getValue(), AppState.strikeModeSetting.getDisplayText(), items, value);
                // The dialog works on item2 while the callback is given the tapped row, so the row
                // shown in the list is the field the callback can update.
                AutoArrangeDialog.show(this.loadSetupAsync.setupActivity.context, item2, AppState.strikeModeSetting, new SetupActivity$LoadSetupAsync$15$2(this, item));
                return;
            case "NOTE ICON":
                // Rebuilt from resources on every tap and stored on the activity, replacing any
                // table built before.
                this.loadSetupAsync.setupActivity.symbolFactory = SymbolFactory.buildSymbolTableFromResources(this.loadSetupAsync.setupActivity.context);
                // Each array is sized from its own list and filled by index, so glyph i pairs with
                // name i; with three glyphs and three names, display[2] pairs with value[2].
                display = new String[this.loadSetupAsync.setupActivity.symbolFactory.getGlyphs().size()];
                for (int i = 0; i < display.length; i++) {
                    display[i] = (String) this.loadSetupAsync.setupActivity.symbolFactory.getGlyphs().get(i);
                }
                value = new String[this.loadSetupAsync.setupActivity.symbolFactory.getGlyphNames().size()];
                for (int i = 0; i < value.length; i++) {
                    value[i] = (String) this.loadSetupAsync.setupActivity.symbolFactory.getGlyphNames().get(i);
                }
                // The labels are passed before the values, the same order as in the other pickers.
                item2 = new PickerField("NOTE ICON", this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_note_icon_label), "", AppState.noteIcon.getValue(), AppState.noteIcon.getDisplayText(), display, value);
                // Callback SetupActivity$LoadSetupAsync$15$7 saves the icon setting and then marks
                // views for refresh.
                AutoArrangeDialog.show(this.loadSetupAsync.setupActivity.context, item2, AppState.noteIcon, new SetupActivity$LoadSetupAsync$15$7(this, item));
                return;
            case "CALENDAR_NAVIGATION":
                String[] display2 = new String[]{this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_nav_swipe), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_nav_buttons), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_nav_both)};
                String[] value2 = new String[]{this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_nav_swipe_value), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_nav_buttons_value), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_nav_both_value)};
                // value2 is passed ahead of display2, the same order used for scrolling and input
                // below.
                PickerField item3 = new PickerField("CALENDAR_NAVIGATION", this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_calendar_navigation_label), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_navigation_hint), AppState.calendarNavigation.getValue(), AppState.calendarNavigation.getDisplayText(), value2, display2);
                AutoArrangeDialog.show(this.loadSetupAsync.setupActivity.context, item3, AppState.calendarNavigation, new SetupActivity$LoadSetupAsync$15$4(this, item));
                return;
            case "CALENDAR_SCROLLING":
                display = new String[]{this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_scroll_horizontal), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_scroll_vertical)};
                value = new String[]{this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_scroll_horizontal_value), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_scroll_vertical_value)};
                item2 = new PickerField("CALENDAR_SCROLLING", this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_calendar_scrolling_label), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_scrolling_hint), AppState.calendarScrolling.getValue(), AppState.calendarScrolling.getDisplayText(), value, display);
                // Callback SetupActivity$LoadSetupAsync$15$5 also raises
                // AppState.calendarRefreshNeeded when it stores a choice.
                AutoArrangeDialog.show(this.loadSetupAsync.setupActivity.context, item2, AppState.calendarScrolling, new SetupActivity$LoadSetupAsync$15$5(this, item));
                return;
            case "CALENDAR_INPUT":
                display = new String[]{this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_calendar_input_tap), this.loadSetupAsync.setupActivity.resources.getString(R.string.group_mode_open_tile)};
                value = new String[]{this.loadSetupAsync.setupActivity.resources.getString(R.string.tap), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_calendar_input_open_value)};
                item2 = new PickerField("CALENDAR_INPUT", this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_calendar_input_label), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_calendar_input_hint), AppState.calendarInput.getValue(), AppState.calendarInput.getDisplayText(), value, display);
                AutoArrangeDialog.show(this.loadSetupAsync.setupActivity.context, item2, AppState.calendarInput, new SetupActivity$LoadSetupAsync$15$6(this, item));
                return;
            case "DEFAULT_CALENDAR":
                // Only the tapped row reaches the callback; no AppState selection fields are
                // seeded for this key.
                ItemPickDialog.showPick(this.loadSetupAsync.setupActivity.context, AppState.selectionItem.getDescription(), new SetupActivity$LoadSetupAsync$15$1(this, item));
                return;
            case "CONTROL":
                // Both arrays come from resources and pair by index, so control_labels and
                // control_values must keep the same length and order; here display holds the
                // values.
                items = this.loadSetupAsync.setupActivity.resources.getStringArray(R.array.control_labels);
                display = this.loadSetupAsync.setupActivity.resources.getStringArray(R.array.control_values);
                item2 = new PickerField("CONTROL", this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_control_label), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_control_hint), AppState.controlSetting.getValue(), AppState.controlSetting.getDisplayText(), items, display);
                AutoArrangeDialog.show(this.loadSetupAsync.setupActivity.context, item2, AppState.controlSetting, new SetupActivity$LoadSetupAsync$15$10(this, item));
                return;
            case "BLACKOUT":
                // Same pairing rule as CONTROL: settings_blackout_labels and
                // settings_blackout_values must keep the same length and order.
                items = this.loadSetupAsync.setupActivity.resources.getStringArray(R.array.settings_blackout_labels);
                display = this.loadSetupAsync.setupActivity.resources.getStringArray(R.array.settings_blackout_values);
                item2 = new PickerField("BLACKOUT", this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_blackout_label), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_choose_symbol_hint), AppState.blackout.getValue(), AppState.blackout.getDisplayText(), items, display);
                AutoArrangeDialog.show(this.loadSetupAsync.setupActivity.context, item2, AppState.blackout, new SetupActivity$LoadSetupAsync$15$11(this, item));
                return;
            case "OFF":
                // The three activity keys return right after the launch; nothing here writes a
                // value back to the tapped row.
                this.loadSetupAsync.setupActivity.startActivity(new Intent(this.loadSetupAsync.setupActivity.context, DayOffActivity.class));
                return;
            case "UI":
                this.loadSetupAsync.setupActivity.startActivity(new Intent(this.loadSetupAsync.setupActivity.context, AppearanceActivity.class));
                return;
            case "HIGHLIGHT":
                this.loadSetupAsync.setupActivity.startActivity(new Intent(this.loadSetupAsync.setupActivity.context, HighlightActivity.class));
                return;
            case "FONT_SCALE":
                // The five label strings serve as both choice lists, and the field's current
                // display text is taken from the stored value, so a value shows as itself.
                items = new String[]{this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_font_scale_1), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_font_scale_2), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_font_scale_3), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_font_scale_4), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_font_scale_5)};
                item2 = new PickerField("FONT_SCALE", this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_font_scale_label), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_font_scale_hint), AppState.fontScale.getValue(), AppState.fontScale.getValue(), items, items);
                // Callback SetupActivity$LoadSetupAsync$15$9 stores result[0] as both the value
                // and the display text of AppState.fontScale and raises viewsRefreshNeeded.
                AutoArrangeDialog.show(this.loadSetupAsync.setupActivity.context, item2, AppState.fontScale, new SetupActivity$LoadSetupAsync$15$9(this, item));
                return;
            // This key is switched by its box, which is disabled without a subscription; a tap on
            // the row does nothing.
            case "CENTER_LAYOUT":
                return;
            default:
                // Same seeding as THEME, so any other key needs an EventsPromptDialog entry in the
                // catalog under its own key before SettingPickerDialog opens with callback
                // SetupActivity$LoadSetupAsync$15$3.
                AppState.previousValue = AppState.selectedValue = item.getValue();
                AppState.selectedDisplayText = item.getDisplayText();
                AppState.selectedLabel = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get(item.getKey())).getLabel();
                new SettingPickerDialog(this.loadSetupAsync.setupActivity.context, view, item, new SetupActivity$LoadSetupAsync$15$3(this, item));
                return;
        }
    }
}
