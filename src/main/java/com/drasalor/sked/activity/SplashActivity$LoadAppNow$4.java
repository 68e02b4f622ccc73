/*
 * Background task that fills SettingsRegistry using the splash activity's application context; it
 * returns null and defines no onPostExecute, so it makes no UI change when done.
 */
package com.drasalor.sked.activity;

import android.os.AsyncTask;

import com.drasalor.sked.app2.SettingsRegistry;

final class SplashActivity$LoadAppNow$4 extends AsyncTask
{
    private SplashActivity$LoadAppNow owner;

    SplashActivity$LoadAppNow$4(SplashActivity$LoadAppNow owner)
    {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] p1)
    {
        SettingsRegistry.populate(owner.activity.getApplicationContext());

        return null;
    }
}
