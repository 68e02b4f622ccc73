/*
 * Stores the welcome screen's week-start choice in the START setting, mapping a spinner position
 * to a lowercase day name; nothing is written while the initializing flag is set. Only the value
 * is written; the setting's label is left as it was.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.dialog.EventsPromptDialog;

final class WelcomeActivity$5 implements AdapterView.OnItemSelectedListener
{
    private WelcomeActivity welcomeActivity;
    
    WelcomeActivity$5(final WelcomeActivity welcomeActivity) {
        super();
        this.welcomeActivity = welcomeActivity;
    }
    
    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (!this.welcomeActivity.initializing) {
            switch (position) {
                // Positions 1 to 6 run Monday through Saturday in order, for example position 3
                // gives "wednesday".
                case 1: {
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("START")).setValue("monday");
                    break;
                }
                case 2: {
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("START")).setValue("tuesday");
                    break;
                }
                case 3: {
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("START")).setValue("wednesday");
                    break;
                }
                case 4: {
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("START")).setValue("thursday");
                    break;
                }
                case 5: {
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("START")).setValue("friday");
                    break;
                }
                case 6: {
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("START")).setValue("saturday");
                    break;
                }
                // Position 0 and any position above 6 give "sunday", so Sunday pairs with position
                // 0 and is also the fallback.
                default: {
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("START")).setValue("sunday");
                    break;
                }
            }
        }
    }
    
    @Override
    public final void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
