package com.drasalor.sked.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.ItemPickDialog;
import com.drasalor.sked.dialog.SettingPickerDialog;
import com.drasalor.sked.dialog.ThemeDialog;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.theme.SymbolFactory;

/**
 * Click handler for one settings list. Each key opens its own picker or activity; any other key
 * falls through to the generic SettingPickerDialog.
 */
final class SetupActivity$LoadSetupAsync$15 implements AdapterView.OnItemClickListener {
    private SetupActivity.LoadSetupAsync loadSetupAsync;

    SetupActivity$LoadSetupAsync$15(SetupActivity.LoadSetupAsync loadSetupAsync) {
        this.loadSetupAsync = loadSetupAsync;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold PickerField items, or the cast fails. Every click is logged under
        // the item's key before it is dispatched.
        PickerField item = (PickerField) parent.getAdapter().getItem(position);
        Analytics.getInstance(this.loadSetupAsync.setupActivity.context).logEvent(item.getKey());
        String[] items;
        String[] display;
        String[] value;
        PickerField item2;
        switch (item.getKey()) {
            case "THEME":
                // previousValue and selectedValue both start from the current value, so the dialog
                // can tell an unchanged choice apart. The ThemeDialog callback reads the selected*
                // fields back.
                AppState.previousValue = AppState.selectedValue = item.getValue();
                AppState.selectedDisplayText = item.getDisplayText();
                // Requires settingsCache to hold an EventsPromptDialog under this key; if it does
                // not, the cast or the getLabel call throws. This handler has no catch.
                AppState.selectedLabel = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get(item.getKey())).getLabel();
                new ThemeDialog(this.loadSetupAsync.setupActivity.context, view, item, new SetupActivity$LoadSetupAsync$15$8(this, item));
                return;
            case "STRIKE_MODE":
                // The labels "/" and "X" map in order to the stored values "l" and "x".
                items = new String[]{"/", "X"};
                value = new String[]{"l", "x"};
                // The picker's options come from the value array, listed first, and the label
                // array, listed second.
                item2 = new PickerField("STRIKE_MODE", this.loadSetupAsync.setupActivity.resources.getString(2131691218), this.loadSetupAsync.setupActivity.resources.getString(2131689749), AppState.strikeModeSetting.getValue(), AppState.strikeModeSetting.getDisplayText(), items, value);
                AutoArrangeDialog.show(this.loadSetupAsync.setupActivity.context, item2, AppState.strikeModeSetting, new SetupActivity$LoadSetupAsync$15$2(this, item));
                return;
            case "NOTE ICON":
                // The symbol table is rebuilt on every click and stored on the activity. Symbols
                // become the labels and symbol names the values, paired by index.
                this.loadSetupAsync.setupActivity.symbolFactory = SymbolFactory.buildSymbolTableFromResources(this.loadSetupAsync.setupActivity.context);
                display = new String[this.loadSetupAsync.setupActivity.symbolFactory.getGlyphs().size()];
                for (int i = 0; i < display.length; i++) {
                    display[i] = (String) this.loadSetupAsync.setupActivity.symbolFactory.getGlyphs().get(i);
                }
                value = new String[this.loadSetupAsync.setupActivity.symbolFactory.getGlyphNames().size()];
                for (int i = 0; i < value.length; i++) {
                    value[i] = (String) this.loadSetupAsync.setupActivity.symbolFactory.getGlyphNames().get(i);
                }
                // The labels are passed before the values, the same order as in the other pickers.
                item2 = new PickerField("NOTE ICON", this.loadSetupAsync.setupActivity.resources.getString(2131690659), "", AppState.noteIcon.getValue(), AppState.noteIcon.getDisplayText(), display, value);
                AutoArrangeDialog.show(this.loadSetupAsync.setupActivity.context, item2, AppState.noteIcon, new SetupActivity$LoadSetupAsync$15$7(this, item));
                return;
            case "CALENDAR_NAVIGATION":
                // Paired string resources: each label resource is followed by its value resource,
                // so display2[i] and value2[i] describe the same option.
                String[] display2 = new String[]{this.loadSetupAsync.setupActivity.resources.getString(2131689806), this.loadSetupAsync.setupActivity.resources.getString(2131689808), this.loadSetupAsync.setupActivity.resources.getString(2131689810)};
                String[] value2 = new String[]{this.loadSetupAsync.setupActivity.resources.getString(2131689807), this.loadSetupAsync.setupActivity.resources.getString(2131689809), this.loadSetupAsync.setupActivity.resources.getString(2131689811)};
                PickerField item3 = new PickerField("CALENDAR_NAVIGATION", this.loadSetupAsync.setupActivity.resources.getString(2131690595), this.loadSetupAsync.setupActivity.resources.getString(2131690598), AppState.calendarNavigation.getValue(), AppState.calendarNavigation.getDisplayText(), value2, display2);
                AutoArrangeDialog.show(this.loadSetupAsync.setupActivity.context, item3, AppState.calendarNavigation, new SetupActivity$LoadSetupAsync$15$4(this, item));
                return;
            case "CALENDAR_SCROLLING":
                // Two options, with labels and values kept at matching indexes.
                display = new String[]{this.loadSetupAsync.setupActivity.resources.getString(2131689824), this.loadSetupAsync.setupActivity.resources.getString(2131689826)};
                value = new String[]{this.loadSetupAsync.setupActivity.resources.getString(2131689825), this.loadSetupAsync.setupActivity.resources.getString(2131689827)};
                item2 = new PickerField("CALENDAR_SCROLLING", this.loadSetupAsync.setupActivity.resources.getString(2131691498), this.loadSetupAsync.setupActivity.resources.getString(2131691499), AppState.calendarScrolling.getValue(), AppState.calendarScrolling.getDisplayText(), value, display);
                AutoArrangeDialog.show(this.loadSetupAsync.setupActivity.context, item2, AppState.calendarScrolling, new SetupActivity$LoadSetupAsync$15$5(this, item));
                return;
            case "CALENDAR_INPUT":
                // Two options, with labels and values kept at matching indexes.
                display = new String[]{this.loadSetupAsync.setupActivity.resources.getString(2131689794), this.loadSetupAsync.setupActivity.resources.getString(2131689796)};
                value = new String[]{this.loadSetupAsync.setupActivity.resources.getString(2131689795), this.loadSetupAsync.setupActivity.resources.getString(2131689797)};
                item2 = new PickerField("CALENDAR_INPUT", this.loadSetupAsync.setupActivity.resources.getString(2131689792), this.loadSetupAsync.setupActivity.resources.getString(2131689793), AppState.calendarInput.getValue(), AppState.calendarInput.getDisplayText(), value, display);
                AutoArrangeDialog.show(this.loadSetupAsync.setupActivity.context, item2, AppState.calendarInput, new SetupActivity$LoadSetupAsync$15$6(this, item));
                return;
            case "DEFAULT_CALENDAR":
                // Picks from the entries of the default calendar setting. The result is handled by
                // callback $1.
                ItemPickDialog.showPick(this.loadSetupAsync.setupActivity.context, AppState.selectionItem.getDescription(), new SetupActivity$LoadSetupAsync$15$1(this, item));
                return;
            case "CONTROL":
                // Values and labels come from two string-array resources that must have the same
                // length and order.
                items = this.loadSetupAsync.setupActivity.resources.getStringArray(2130903083);
                display = this.loadSetupAsync.setupActivity.resources.getStringArray(2130903082);
                item2 = new PickerField("CONTROL", this.loadSetupAsync.setupActivity.resources.getString(2131690185), this.loadSetupAsync.setupActivity.resources.getString(2131689892), AppState.controlSetting.getValue(), AppState.controlSetting.getDisplayText(), items, display);
                AutoArrangeDialog.show(this.loadSetupAsync.setupActivity.context, item2, AppState.controlSetting, new SetupActivity$LoadSetupAsync$15$10(this, item));
                return;
            case "BLACKOUT":
                // Values and labels come from two string-array resources that must have the same
                // length and order.
                items = this.loadSetupAsync.setupActivity.resources.getStringArray(2130903047);
                display = this.loadSetupAsync.setupActivity.resources.getStringArray(2130903046);
                item2 = new PickerField("BLACKOUT", this.loadSetupAsync.setupActivity.resources.getString(2131691219), this.loadSetupAsync.setupActivity.resources.getString(2131689749), AppState.blackout.getValue(), AppState.blackout.getDisplayText(), items, display);
                AutoArrangeDialog.show(this.loadSetupAsync.setupActivity.context, item2, AppState.blackout, new SetupActivity$LoadSetupAsync$15$11(this, item));
                return;
            // These keys open separate activities instead of a dialog, and nothing is written
            // here.
            case "OFF":
                this.loadSetupAsync.setupActivity.startActivity(new Intent(this.loadSetupAsync.setupActivity.context, DayOffActivity.class));
                return;
            case "UI":
                this.loadSetupAsync.setupActivity.startActivity(new Intent(this.loadSetupAsync.setupActivity.context, AppearanceActivity.class));
                return;
            case "HIGHLIGHT":
                this.loadSetupAsync.setupActivity.startActivity(new Intent(this.loadSetupAsync.setupActivity.context, HighlightActivity.class));
                return;
            case "FONT_SCALE":
                items = new String[]{this.loadSetupAsync.setupActivity.resources.getString(2131690326), this.loadSetupAsync.setupActivity.resources.getString(2131690327), this.loadSetupAsync.setupActivity.resources.getString(2131690328), this.loadSetupAsync.setupActivity.resources.getString(2131690329), this.loadSetupAsync.setupActivity.resources.getString(2131690330)};
                // Unlike the handler in $16, this passes getValue() as the display text.
                item2 = new PickerField("FONT_SCALE", this.loadSetupAsync.setupActivity.resources.getString(2131690324), this.loadSetupAsync.setupActivity.resources.getString(2131690325), AppState.fontScale.getValue(), AppState.fontScale.getValue(), items, items);
                AutoArrangeDialog.show(this.loadSetupAsync.setupActivity.context, item2, AppState.fontScale, new SetupActivity$LoadSetupAsync$15$9(this, item));
                return;
            // This key is switched by its box, which is disabled without a subscription; a tap on
            // the row does nothing.
            case "CENTER_LAYOUT":
                return;
            default:
                // Same AppState preparation as for THEME, but handled by SettingPickerDialog;
                // callback $3 applies the result.
                AppState.previousValue = AppState.selectedValue = item.getValue();
                AppState.selectedDisplayText = item.getDisplayText();
                AppState.selectedLabel = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get(item.getKey())).getLabel();
                new SettingPickerDialog(this.loadSetupAsync.setupActivity.context, view, item, new SetupActivity$LoadSetupAsync$15$3(this, item));
                return;
        }
    }
}
