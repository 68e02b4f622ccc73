/*
 * Stores the welcome screen's time-format choice in the TIME setting unless the screen is
 * initializing; only the value is written, no label.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.dialog.EventsPromptDialog;

final class WelcomeActivity$4 implements AdapterView.OnItemSelectedListener
{
    private WelcomeActivity welcomeActivity;
    
    WelcomeActivity$4(final WelcomeActivity welcomeActivity) {
        super();
        this.welcomeActivity = welcomeActivity;
    }
    
    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (!this.welcomeActivity.initializing) {
            switch (position) {
                // Only position 1 selects "24hour"; position 0 and every other position fall to
                // the default "12hour", which is therefore also the fallback for unexpected
                // positions.
                case 1: {
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("TIME")).setValue("24hour");
                    break;
                }
                default: {
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("TIME")).setValue("12hour");
                    break;
                }
            }
        }
    }
    
    @Override
    public final void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
