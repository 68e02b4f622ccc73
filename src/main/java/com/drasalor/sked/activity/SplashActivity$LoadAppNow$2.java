/*
 * Click handler that opens CalendarActivity from the splash screen, logs the "splash_continue"
 * analytics event, then finishes the splash so Back from the calendar does not return to it.
 */
package com.drasalor.sked.activity;

import android.content.Intent;
import android.view.View;

import com.drasalor.sked.analytics.firebase.Analytics;

final class SplashActivity$LoadAppNow$2 implements View.OnClickListener
{
    private SplashActivity$LoadAppNow owner;

    SplashActivity$LoadAppNow$2(SplashActivity$LoadAppNow owner)
    {
        this.owner = owner;
    }

    public final void onClick(View v)
    {
        this.owner.activity.startActivity(new Intent(this.owner.activity.currentActivity, CalendarActivity.class));
        Analytics.getInstance(owner.activity.currentActivity).logEvent("splash_continue");
        this.owner.activity.finish();
    }
}
