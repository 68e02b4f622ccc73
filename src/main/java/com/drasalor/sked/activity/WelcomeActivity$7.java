/*
 * Stores the welcome screen's currency choice in two settings at once, PAYDAY and CURRENCY, unless
 * the screen is initializing.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.currency.CurrencyFormatter;
import com.drasalor.sked.dialog.EventsPromptDialog;

final class WelcomeActivity$7 implements AdapterView.OnItemSelectedListener {
    private WelcomeActivity welcomeActivity;
    private Activity activity;

    WelcomeActivity$7(WelcomeActivity welcomeActivity, Activity activity)
    {
        super();
        this.welcomeActivity = welcomeActivity;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Both settings receive the same label, computed by CurrencyFormatter from the spinner
        // position with the activity as context, so the two stay equal after each selection.
        if (!this.welcomeActivity.initializing) {
            ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("PAYDAY")).setValue(CurrencyFormatter.getCurrencyLabel(this.activity, position));
            ((EventsPromptDialog) this.welcomeActivity.settings.getSettings().get("CURRENCY")).setValue(CurrencyFormatter.getCurrencyLabel(this.activity, position));
        }
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
