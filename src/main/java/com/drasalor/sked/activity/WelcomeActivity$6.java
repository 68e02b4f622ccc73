/*
 * Stores the choice from a welcome-screen spinner in the NUMBER setting unless the screen is
 * initializing, picking one of four string resources by spinner position.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.dialog.EventsPromptDialog;

final class WelcomeActivity$6 implements AdapterView.OnItemSelectedListener
{
    private WelcomeActivity welcomeActivity;
    
    WelcomeActivity$6(final WelcomeActivity welcomeActivity) {
        super();
        this.welcomeActivity = welcomeActivity;
    }
    
    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (!this.welcomeActivity.initializing) {
            switch (position) {
                // The stored value is the resource text returned by getString, not the position,
                // so it depends on the locale active when the item is chosen.
                case 0: {
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("NUMBER")).setValue(this.welcomeActivity.getString(2131691525));
                    break;
                }
                case 1: {
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("NUMBER")).setValue(this.welcomeActivity.getString(2131691526));
                    break;
                }
                case 2: {
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("NUMBER")).setValue(this.welcomeActivity.getString(2131691527));
                    break;
                }
                // Any position other than 0, 1 or 2 stores the fourth resource, which is therefore
                // the fallback.
                default: {
                    ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("NUMBER")).setValue(this.welcomeActivity.getString(2131690179));
                    break;
                }
            }
        }
        
    }
    
    @Override
    public final void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
