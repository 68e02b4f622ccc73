/*
 * Application class that installs MultiDex, hands the application context to WalletUtils, calls
 * util.startPOA, starts Crashlytics and loads the language and session-timeout settings from the
 * database into AppState. Missing settings are created with defaults and stored; existing ones get
 * their display label refreshed from resources and written back. onCreate ends by starting a
 * SessionTimeoutThread whose interval is the TIME_OUT minutes times 60000. startTimer replaces
 * that thread once it has stopped, and stopTimer only forwards activity to it.
 */
package com.drasalor.sked.app;

import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.appcoins.util;
import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.adtimeout.SessionTimeoutThread;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.state.AppState;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class EnableMultiDex extends MultiDexApplication {

  /**
   * Set in onCreate; startTimer swaps in a new thread only after this one reports it has stopped.
   */
  private SessionTimeoutThread timer;

  /** passes on to the session timeout thread, if one exists */
  public final void stopTimer() {
    if (timer != null) {
      timer.updateLastActivity();
    }
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Loads the secondary dex files before onCreate, so classes outside the main dex can be found
    // from the start.
    MultiDex.install(this);
  }

  /**
   * starts a new session timeout thread when there is none or the existing one has stopped
   */
  public final void startTimer() {
    // A live thread is kept, so repeat calls while it runs start nothing new.
    if (timer == null || timer.isStopped()) {
      // Replacement threads use the stored TIME_OUT setting in minutes, as onCreate does.
      timer = new SessionTimeoutThread(getApplicationContext(),
          Integer.valueOf(AppState.timeoutSetting.getBody()) * 60000);
      timer.start();
    }
  }

  public void launchPOA() {
    util.startPOA(this, getApplicationContext());
  }

  @Override
  public void onCreate() {
    // WalletUtils and util.startPOA run before super.onCreate and before any setting is loaded.
    setApplicationContextSDK();
    launchPOA();

    super.onCreate();

    try {
      Fabric.with(this, new Crashlytics());
    } catch (Exception e) {
      e.printStackTrace();
    }

    DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
    Resources res = getResources();

    try {
      // Stores the device language on the first launch, keyed by the language_default string;
      // later launches keep the stored value.
      AppState.defaultLanguage = dbHelper.getExtra(res.getString(R.string.language_default));
      if (AppState.defaultLanguage == null) {
        AppState.defaultLanguage = new Note(res.getString(R.string.language_default),
            Locale.getDefault().getLanguage(), Locale.getDefault().getDisplayLanguage());
        dbHelper.insertExtra(AppState.defaultLanguage);
      }

      // A missing LANGUAGE extra defaults to English; both branches apply the saved language
      // through LocaleUtils.
      AppState.languageSetting = dbHelper.getExtra("LANGUAGE");
      if (AppState.languageSetting == null) {
        AppState.languageSetting = new Note("LANGUAGE", getString(R.string.language_en), getString(
            R.string.language_en_str));
        dbHelper.insertExtra(AppState.languageSetting);
        LocaleUtils.applySavedLanguage(this);
      } else {
        LocaleUtils.applySavedLanguage(this);
        // refresh the display name stored for the saved language code
        if (AppState.languageSetting.getBody()
            .equals(getResources().getString(R.string.language_pt))) {
          AppState.languageSetting.setLocation(getResources().getString(R.string.language_pt_str));
        } else if (AppState.languageSetting.getBody()
            .equals(getResources().getString(R.string.language_de))) {
          AppState.languageSetting.setLocation(getResources().getString(R.string.language_de_str));
        } else if (AppState.languageSetting.getBody()
            .equals(getResources().getString(R.string.language_en))) {
          AppState.languageSetting.setLocation(getResources().getString(R.string.language_en_str));
        } else if (AppState.languageSetting.getBody()
            .equals(getResources().getString(R.string.language_fr))) {
          AppState.languageSetting.setLocation(getResources().getString(R.string.language_fr_str));
        } else if (AppState.languageSetting.getBody()
            .equals(getResources().getString(R.string.language_es))) {
          AppState.languageSetting.setLocation(getResources().getString(R.string.language_es_str));
        } else if (AppState.languageSetting.getBody()
            .equals(getResources().getString(R.string.language_id))) {
          AppState.languageSetting.setLocation(getResources().getString(R.string.language_id_str));
        }
        // Written back even when the code matched none of the known languages, in which case the
        // stored label is kept.
        dbHelper.updateExtra(AppState.languageSetting);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    AppState.timeoutSetting = dbHelper.getExtra("TIME_OUT");
    if (AppState.timeoutSetting == null) {
      AppState.timeoutSetting = new Note("TIME_OUT", "5",
          getResources().getString(R.string.time_out_5_min));
      dbHelper.insertExtra(AppState.timeoutSetting);
    } else {
      // Bodies other than 5, 10 or 15 keep their stored label and are still written back.
      switch (AppState.timeoutSetting.getBody()) {
        case "5":
          AppState.timeoutSetting.setLocation(getResources().getString(R.string.time_out_5_min));
          break;
        case "10":
          AppState.timeoutSetting.setLocation(getResources().getString(R.string.time_out_10_min));
          break;
        case "15":
          AppState.timeoutSetting.setLocation(getResources().getString(R.string.time_out_15_min));
          break;
      }
      dbHelper.updateExtra(AppState.timeoutSetting);
    }
    // Example: a body of 10 gives 10 * 60000 = 600000 ms. A non-numeric body makes Integer.valueOf
    // throw NumberFormatException, which nothing here catches.
    final int interval = Integer.valueOf(AppState.timeoutSetting.getBody()) * 60000;

    timer = new SessionTimeoutThread(getApplicationContext(),
        interval);
    timer.start();
  }

  public void setApplicationContextSDK() {
    WalletUtils.setContext(getApplicationContext());
  }
}
