/*
 * Click handler that opens WelcomeActivity from the splash screen, logs the "splash_setup"
 * analytics event, then finishes the splash so Back from the welcome screen does not return to it.
 */
package com.drasalor.sked.activity;

import android.content.Intent;
import android.view.View;

import com.drasalor.sked.analytics.firebase.Analytics;

final class SplashActivity$LoadAppNow$1 implements View.OnClickListener
{
    private SplashActivity$LoadAppNow owner;


    SplashActivity$LoadAppNow$1(SplashActivity$LoadAppNow owner)
    {
        this.owner = owner;
    }

    public final void onClick(View v)
    {
        this.owner.activity.startActivity(new Intent(this.owner.activity.currentActivity, WelcomeActivity.class));
        Analytics.getInstance(owner.activity.currentActivity).logEvent("splash_setup");
        this.owner.activity.finish();
    }
}
