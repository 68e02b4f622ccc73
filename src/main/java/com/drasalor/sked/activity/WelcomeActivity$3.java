/*
 * Stores the language picked in a welcome-screen spinner into the activity's languageSetting,
 * setting both a language value and a key read from a string resource. Positions 0 to 5 map to
 * system, english, spanish, portuguese, german and japanese; nothing is written while the
 * initializing flag is set.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

final class WelcomeActivity$3 implements AdapterView.OnItemSelectedListener {
    private WelcomeActivity welcomeActivity;

    WelcomeActivity$3(final WelcomeActivity welcomeActivity) {
        super();
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        if (!this.welcomeActivity.initializing) {
            // Each branch sets value and key together, so the pair never mixes two languages.
            switch (n) {
                case 0: {
                    this.welcomeActivity.languageSetting.setValue("system");
                    // The key is read with getString when the item is selected, so it comes from
                    // the resources of the locale active at that moment.
                    this.welcomeActivity.languageSetting.setKey(this.welcomeActivity.getString(2131690448));
                    break;
                }
                case 1: {
                    this.welcomeActivity.languageSetting.setValue("english");
                    this.welcomeActivity.languageSetting.setKey(this.welcomeActivity.getString(2131690444));
                    break;
                }
                case 2: {
                    this.welcomeActivity.languageSetting.setValue("spanish");
                    this.welcomeActivity.languageSetting.setKey(this.welcomeActivity.getString(2131690446));
                    break;
                }
                case 3: {
                    this.welcomeActivity.languageSetting.setValue("portuguese");
                    this.welcomeActivity.languageSetting.setKey(this.welcomeActivity.getString(2131690450));
                    break;
                }
                case 4: {
                    this.welcomeActivity.languageSetting.setValue("german");
                    this.welcomeActivity.languageSetting.setKey(this.welcomeActivity.getString(2131690456));
                    break;
                }
                case 5: {
                    this.welcomeActivity.languageSetting.setValue("japanese");
                    this.welcomeActivity.languageSetting.setKey(this.welcomeActivity.getString(2131690443));
                    break;
                }
                // Any position past 5 stores the same value and key as position 1, so English is
                // the fallback.
                default: {
                    this.welcomeActivity.languageSetting.setValue("english");
                    this.welcomeActivity.languageSetting.setKey(this.welcomeActivity.getString(2131690444));
                    break;
                }
            }
        }
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
