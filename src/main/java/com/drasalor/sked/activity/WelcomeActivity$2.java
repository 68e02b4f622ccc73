/*
 * Stores the theme picked in a welcome-screen spinner into the THEME setting, writing a value and
 * a numeric label for the chosen position: 0 is dark, 1 light, 2 classic, and any higher position
 * is custom. For custom positions the color and value at that same index in the theme adapter are
 * passed to applyCustomTheme. Nothing is written while the welcome screen's initializing flag is
 * set.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.adapters.ColorArrayAdapter;
import com.drasalor.sked.dialog.EventsPromptDialog;

final class WelcomeActivity$2 implements AdapterView.OnItemSelectedListener {
    private WelcomeActivity welcomeActivity;
    private Activity activity;
    private ColorArrayAdapter themeOptions;

    WelcomeActivity$2(WelcomeActivity welcomeActivity, Activity activity, ColorArrayAdapter themeOptions)
    {
        super();
        this.welcomeActivity = welcomeActivity;
        this.activity = activity;
        this.themeOptions = themeOptions;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The THEME entry has to exist in the settings map, since each lookup result is cast and
        // used without a null check.
        if (!this.welcomeActivity.initializing) {
            switch (position) {
                case 0:
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("THEME")).setValue("dark");
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("THEME")).setLabel("0");
                    break;
                case 1:
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("THEME")).setValue("light");
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("THEME")).setLabel("1");
                    break;
                case 2:
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("THEME")).setValue("classic");
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("THEME")).setLabel("2");
                    break;
                default:
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("THEME")).setValue("custom");
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("THEME")).setLabel("3");
                    // For example position 4 stores label "3" and sends colors[4] and values[4] as
                    // a two-element array, color first; both adapter arrays must reach that index.
                    final String[] array = {
                            this.themeOptions.getColors()[position],
                            this.themeOptions.getValues()[position]
                    };
                    WelcomeActivity.applyCustomTheme(this.welcomeActivity, this.activity, array);
                    break;
            }
        }
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
