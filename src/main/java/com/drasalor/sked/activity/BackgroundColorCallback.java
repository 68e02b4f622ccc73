/*
 * Reacts to a background colour pick. When the THEME catalog item's value is "light", it stores
 * pair[0] as the setting's extra and pair[1] as its value, updates the picker row, saves the
 * setting, asks WidgetUpdater to update all widgets and recolours the settings layout. In every
 * case it then finishes any CalendarActivity instance and restarts through SplashActivity, closing
 * the setup screen.
 */
package com.drasalor.sked.activity;

import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.StringPairListener;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.widget.WidgetUpdater;

final class BackgroundColorCallback implements StringPairListener {
    private SettingsItemClickListener parent;
    private PickerField item;

    BackgroundColorCallback(SettingsItemClickListener parent, PickerField item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void onShiftSelected(String[] pair) {
        EventsPromptDialog theme = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        // Any other theme value skips saving the colour but still reaches the restart below.
        if (theme.getValue().equals("light")) {
            AppState.backgroundColor.setExtra(pair[0]);
            AppState.backgroundColor.setValue(pair[1]);
            item.setValueAndDisplayText(pair[0], pair[1]);
            AppState.database.updateSetting(AppState.backgroundColor);
            WidgetUpdater.updateAllWidgets(parent.async.setupActivity.activity.getApplicationContext());
            switch (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()) {
                case "dark": break;
                default: break;
            }
            final LinearLayout linearLayout = parent.async.setupActivity.findViewById(R.id.settings_settings);
            // The layout is recoloured only when found: the dark theme uses the dark background
            // resource, otherwise the stored colour string is parsed, and Color.parseColor throws
            // IllegalArgumentException on a string it cannot read.
            if (linearLayout != null)
                linearLayout.setBackgroundColor(((EventsPromptDialog) parent.async.setupActivity.settingsMap.get("THEME")).getValue().equals("dark") ?
                        parent.async.setupActivity.resources.getColor(R.color.dark_background) :
                        Color.parseColor(AppState.backgroundColor.getValue()));
        }
        // getInstance can return null, so finish is called only on an existing instance.
        CalendarActivity instance = CalendarActivity.getInstance();
        if (instance != null) {
            instance.finish();
        }
        // The splash screen is started before this activity finishes, so the app carries on from
        // there.
        parent.async.setupActivity.startActivity(new Intent(parent.async.setupActivity, SplashActivity.class));
        parent.async.setupActivity.finish();
    }
}
