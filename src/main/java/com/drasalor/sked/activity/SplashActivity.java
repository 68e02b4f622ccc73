package com.drasalor.sked.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.d;
import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.drasalor.sked.R;
import com.drasalor.sked.app.EnableMultiDex;
import com.drasalor.sked.billing.BillingManager;
import com.drasalor.sked.x.Constants;
import com.drasalor.sked.database.main.MainDatabase;
import com.drasalor.sked.database.secure.SecureStore;
import com.drasalor.sked.entity.ColorSetting;
import com.drasalor.sked.entity.Setting;
import com.drasalor.sked.entity.Theme;
import com.drasalor.sked.misc.DateUtil;
import com.drasalor.sked.misc.Preference;
import com.drasalor.sked.ringtone.RingtoneLoader;
import com.drasalor.sked.state.AppState;

/**
 * Launcher screen shown while the app state loads; it drives secure entries, theme lookups and
 * billing setup, and starts the background loaders.
 */
public class SplashActivity extends Activity
{

    private BillingManager billingHelper;
    Activity currentActivity;
    boolean windowSetupFailed;
    private boolean active = true;


    /**
     * Uses the stored background colour if one exists; otherwise creates and saves the default
     * pair and skips the dark-theme override.
     */
    void loadBackgroundColor(MainDatabase db)
    {
        if ((AppState.backgroundColor = db.getSetting("BACKGROUND_COLOR")) == null)
        {
            AppState.backgroundColor = new Setting("BACKGROUND_COLOR",
                    getResources().getString(2131689726), getResources().getString(2131689727));
            db.insertSetting(AppState.backgroundColor);
            return;
        }

        // Under the dark theme, value and extra are overwritten in memory only; nothing is written
        // back to the database here.
        if (((Preference) AppState.settings.getPreferences().get("THEME")).getValue().equals("dark"))
        {
            AppState.backgroundColor.setValue(getResources().getString(2131689864));
            AppState.backgroundColor.setExtra(getResources().getString(2131689843));
        }
    }

    final boolean isTablet()
    {
        try
        {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Pixels divided by dpi gives inches per side; a 1080x1920 screen at 420 dpi is about
            // 2.57 by 4.57 inches, about 5.2 inches across, so it is not a tablet.
            double x = Math.pow(dm.heightPixels / dm.ydpi, 2);
            double y = Math.pow(dm.widthPixels / dm.xdpi, 2);
            double screenInches = Math.sqrt(x + y);


            // The 6.5 inch diagonal is the cut-off; if the metrics lookup throws, the method
            // returns false.
            return screenInches >= 6.5;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    int[] getScreenSize(WindowManager manager)
    {
        Point point = new Point();
        manager.getDefaultDisplay().getSize(point);
        return new int[]{point.x, point.y};
    }

    /**
     * Requires the THEME preference to be present. Only "dark" and the default branch set
     * todayColor and headerColor, so "pitch" keeps whatever was there before.
     */
    void loadThemeStyles(MainDatabase db)
    {
        switch (((Preference) AppState.settings.getPreferences().get("THEME")).getValue())
        {
            case "dark":
                AppState.offStyle = db.getStyle("OFF_DARK");
                AppState.defaultStyle = AppState.database.getStyle("DEFAULT_DARK");
                AppState.todayColor = AppState.database.getSetting("TODAY_COLOR_DARK");
                AppState.headerColor = AppState.database.getSetting("HEADER_COLOR_DARK");
                return;
            case "pitch":
                AppState.offStyle = db.getStyle("OFF_DARK");
                AppState.defaultStyle = AppState.database.getStyle("DEFAULT_BLACK");
                return;
            default:
                AppState.offStyle = db.getStyle("OFF_LIGHT");
                AppState.defaultStyle = AppState.database.getStyle("DEFAULT_LIGHT");
                AppState.todayColor = AppState.database.getSetting("TODAY_COLOR_LIGHT");
                AppState.headerColor = AppState.database.getSetting("HEADER_COLOR_LIGHT");
                return;
        }
    }

    /**
     * Uses currentActivity, so it has to run after onCreate has assigned it; any failure is only
     * logged.
     */
    void hideKeyboard()
    {
        try
        {
            View view = currentActivity.getCurrentFocus();
            if (view != null)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each entry is created the first time it is missing. First-open is written once, last-open is
     * refreshed on every launch, and the others are created but not changed here.
     */
    void initSecureEntries()
    {
        SecureStore store = SecureStore.getInstance(getApplicationContext());
        AppState.secureStore = store;

        if ((AppState.firstOpenEntry = store.getEntry("F")) == null)
        {
            AppState.firstOpenEntry = new Setting("F", new DateUtil().getToday(), "");
            store.insertEntry(AppState.firstOpenEntry);
        }

        if ((AppState.lastOpenEntry = store.getEntry("D")) == null)
        {
            AppState.lastOpenEntry = new Setting("D", new DateUtil().getToday(), "");
            store.insertEntry(AppState.lastOpenEntry);
        }
        else
        {
            AppState.lastOpenEntry.setValue(new DateUtil().getToday());
            store.updateEntry(AppState.lastOpenEntry);
        }

        if ((AppState.countEntry = store.getEntry("R")) == null)
        {
            AppState.countEntry = new Setting("R", d.g("0"), "");
            store.insertEntry(AppState.countEntry);
        }

        if ((AppState.syncVoucherEntry = store.getEntry("SYNC_VOUCHER")) == null)
        {
            AppState.syncVoucherEntry = new Setting("SYNC_VOUCHER", d.g("0"), "");
            store.insertEntry(AppState.syncVoucherEntry);
        }

        if ((AppState.dailyEntry = store.getEntry("WTF")) == null)
        {
            AppState.dailyEntry = new Setting("WTF", "0", new DateUtil().getToday());
            store.insertEntry(AppState.dailyEntry);
            // A newly created daily entry already holds today's date, so the reset below is not
            // needed.
            return;
        }

        // the daily entry starts over at "0" once its stored date is no longer today
        if (!AppState.dailyEntry.getExtra().equals(new DateUtil().getToday()))
        {
            AppState.dailyEntry.setValue("0");
            AppState.dailyEntry.setExtra(new DateUtil().getToday());
            store.updateEntry(AppState.dailyEntry);
        }
    }

    void applyThemeBackground()
    {
        ColorSetting colorSetting;
        Theme theme;
        // The light, classic and custom themes copy their background and theme colours and save
        // both. Pitch saves only the background, and dark and unknown values change nothing.
        switch (((Preference) AppState.settings.getPreferences().get("THEME")).getValue())
        {
            case "light":
            case "dayNight":
                AppState.backgroundColor.setValue(AppState.lightTheme.getBackgroundColor());
                colorSetting = AppState.themeColor;
                theme = AppState.lightTheme;
                break;
            case "classic":
                AppState.backgroundColor.setValue(AppState.classicTheme.getBackgroundColor());
                colorSetting = AppState.themeColor;
                theme = AppState.classicTheme;
                break;
            case "custom":
                AppState.backgroundColor.setValue(AppState.customTheme.getBackgroundColor());
                colorSetting = AppState.themeColor;
                theme = AppState.customTheme;
                break;
            case "pitch":
                AppState.backgroundColor.setValue(AppState.pitchTheme.getBackgroundColor());
                AppState.database.updateSetting(AppState.backgroundColor);
            // Pitch falls through on purpose so it returns before the theme colour update below.
            case "dark":
            default:
                return;
        }
        colorSetting.setColor(theme.getThemeColor());
        AppState.database.updateSetting(AppState.backgroundColor);
        AppState.database.updateColorSetting(AppState.themeColor);
    }

    @Override
    public void onBackPressed()
    {
        // Back is swallowed so the user cannot leave the splash while loading is under way.
        Log.i("LAUNCHER", "On back pressed disabled");
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window styling runs before super.onCreate; a failure only sets windowSetupFailed and
        // startup carries on.
        try
        {
            currentActivity = this;

            setContentView(R.layout.my_splash);

            Window window = getWindow();


            if (Build.VERSION.SDK_INT >= 19)
            {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                if (Build.VERSION.SDK_INT >= 21)
                {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }

                if (Build.VERSION.SDK_INT >= 21)
                {
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
                }

            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            windowSetupFailed = true;
        }

        // Set before loading begins; onDestroy clears it.
        AppState.splashShowing = true;

        super.onCreate(savedInstanceState);

        try
        {
            d.c();

            ((EnableMultiDex)getApplication()).startTimer();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }



        int flavor = Constants.value;

        try
        {
            // Billing setup failure is tolerated; onDestroy checks for null before calling
            // release.
            billingHelper = new BillingManager(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }




        new AsyncTask()
        {
            @Override
            protected Object doInBackground(Object[] items)
            {
                d.g(SplashActivity.this.getApplicationContext());

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);



        new AsyncTask<Void, String, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                RingtoneLoader.loadRingtones(SplashActivity.this.getApplicationContext());

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The three tasks run in parallel on the thread pool, so no ordering between them is
        // guaranteed.
        new SplashActivity$LoadAppNow(this, getApplicationContext())
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    protected void onDestroy()
    {
        AppState.splashShowing = false;
        try
        {
            int flavor = Constants.value;
            // Releases the billing connection only when its construction succeeded.
            if (billingHelper != null) billingHelper.release();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        super.onDestroy();

    }
}
