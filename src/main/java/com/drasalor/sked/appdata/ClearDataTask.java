/*
 * Wipes the app's stored data on a worker thread behind a progress dialog, then restarts the app
 * at the splash screen. onPreExecute shows the dialog on the UI thread. doInBackground rebuilds
 * the database tables and pauses two seconds. onPostExecute then hides the dialog, drops the
 * cached item catalog, closes the calendar screen if one exists and launches the splash screen.
 * The activity that started the reset is finished two seconds after that.
 */
package com.drasalor.sked.appdata;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.activity.SplashActivity;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.state.AppState;

 final class ClearDataTask extends AsyncTask {

    Activity activity = null;
    private MessageDialog3 progressDialog = null;

    ClearDataTask(Activity controller){

        activity = controller;

    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Object doInBackground(Object[] page){

        return initializeAndWait();

    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onPostExecute(Object result){

        if(progressDialog!=null)progressDialog.hide();

        // Drops the in-memory catalog, which still reflects the tables as they were before the
        // rebuild.
        AppState.itemCatalog = null;

        CalendarActivity instance = CalendarActivity.getInstance();
        if (instance != null) {
            instance.finish();
        }
        activity.startActivity(new Intent(activity, SplashActivity.class));

        // Created in onPostExecute, which runs on the UI thread, so the delayed finish also runs
        // there.
        Handler h = new Handler();

        h.postDelayed(new Runnable() {
            @Override
            public void run() {

                activity.finish();

            }
        }, 2000);

    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onPreExecute(){

        progressDialog = new MessageDialog3(activity, activity.getResources().getString(R.string.msgData));

        progressDialog.show();

    }

    private static Void initializeAndWait(){

        AppState.database.rebuildTables();

        try {

            // Keeps the progress dialog on screen for at least two seconds; an interrupt only cuts
            // the wait short.
            Thread.sleep(2000);

        }catch (InterruptedException e) {

            e.printStackTrace();

        }

        return null;

    }

}
