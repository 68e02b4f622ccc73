/*
 * Splash screen that prepares shared state before the first real screen opens. onCreate styles the
 * status bar, sets AppState.splashShowing, creates the billing manager and starts three parallel
 * background tasks, the last of them LoadAppNow. A window-setup failure is recorded in
 * windowSetupFailed rather than stopping startup. The helper methods copy rows from the main
 * database and the secure store into static AppState fields, creating defaults when rows are
 * missing, and the theme helpers read the THEME entry of AppState.itemCatalog as an
 * EventsPromptDialog. Back is disabled, and onDestroy clears the splash flag and releases billing.
 */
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
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Tag;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.ringtone.RingtoneLoader;
import com.drasalor.sked.state.AppState;

public class SplashActivity extends Activity
{

    /**
     * This is created in onCreate and released in onDestroy; it stays null if the BillingManager
     * constructor throws.
     */
    private BillingManager billingHelper;
    /**
     * Set to this at the start of onCreate; the click listeners build their intents from it, and
     * hideKeyboard reads its focused view.
     */
    Activity currentActivity;
    /**
     * True when the window styling in onCreate throws, or when configureExceptionWindow passes
     * true.
     */
    boolean windowSetupFailed;
    private boolean active = true;


    /**
     * On first run, with no BACKGROUND_COLOR row, this stores the light-theme defaults and returns
     * without looking at THEME. Otherwise, under THEME "dark", it swaps in the dark value and
     * extra on the loaded note in memory only; nothing is written back here.
     */
    void loadBackgroundColor(DatabaseHelper db)
    {
        if ((AppState.backgroundColor = db.getExtra("BACKGROUND_COLOR")) == null)
        {
            AppState.backgroundColor = new Note("BACKGROUND_COLOR",
                    getResources().getString(R.string.theme_light_background), getResources().getString(R.string.theme_light_background_alt));
            db.insertExtra(AppState.backgroundColor);
            return;
        }

        // A missing THEME entry makes this throw NullPointerException, and an entry of another
        // type makes it throw ClassCastException.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark"))
        {
            AppState.backgroundColor.setValue(getResources().getString(R.string.theme_dark_background));
            AppState.backgroundColor.setExtra(getResources().getString(R.string.theme_dark_background_alt));
        }
    }

    /**
     * Computes the diagonal in inches as sqrt((heightPx/ydpi)^2 + (widthPx/xdpi)^2). For example,
     * 1080x1920 at 400 dpi gives sqrt(2.7^2 + 4.8^2) ≈ 5.5, which is not a tablet. A 1600x2560
     * screen at 320 dpi gives sqrt(5^2 + 8^2) ≈ 9.4, which is a tablet. Any exception yields
     * false.
     */
    final boolean isTablet()
    {
        try
        {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            double x = Math.pow(dm.heightPixels / dm.ydpi, 2);
            double y = Math.pow(dm.widthPixels / dm.xdpi, 2);
            double screenInches = Math.sqrt(x + y);


            return screenInches >= 6.5;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns a two-element array with the width in pixels at index 0 and the height at index 1.
     */
    int[] getScreenSize(WindowManager manager)
    {
        Point point = new Point();
        manager.getDefaultDisplay().getSize(point);
        return new int[]{point.x, point.y};
    }

    /**
     * Despite its name, this returns the same width/height pair as getScreenSize, not
     * DisplayMetrics values.
     */
    int[] getDisplayMetrics(WindowManager manager)
    {
        return getScreenSize(manager);
    }

    /**
     * Requires the THEME preference to be present. "dark" and "pitch" take the dark todayColor
     * and headerColor (light texts on their dark backgrounds); every other theme the light ones.
     */
    void loadThemeStyles(DatabaseHelper db)
    {
        // offStyle comes from the db argument, but the other three values come from
        // AppState.database, so AppState.database must already be set when this runs.
        switch (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue())
        {
            case "dark":
                AppState.offStyle = db.getDecor("OFF_DARK");
                AppState.defaultStyle = AppState.database.getDecor("DEFAULT_DARK");
                AppState.todayColor = AppState.database.getExtra("TODAY_COLOR_DARK");
                AppState.headerColor = AppState.database.getExtra("HEADER_COLOR_DARK");
                return;
            case "pitch":
                AppState.offStyle = db.getDecor("OFF_DARK");
                // "pitch" differs from "dark" only in using the DEFAULT_BLACK default style.
                AppState.defaultStyle = AppState.database.getDecor("DEFAULT_BLACK");
                AppState.todayColor = AppState.database.getExtra("TODAY_COLOR_DARK");
                AppState.headerColor = AppState.database.getExtra("HEADER_COLOR_DARK");
                return;
            default:
                AppState.offStyle = db.getDecor("OFF_LIGHT");
                AppState.defaultStyle = AppState.database.getDecor("DEFAULT_LIGHT");
                AppState.todayColor = AppState.database.getExtra("TODAY_COLOR_LIGHT");
                AppState.headerColor = AppState.database.getExtra("HEADER_COLOR_LIGHT");
                return;
        }
    }

    /**
     * Uses the window token of whatever view has focus in currentActivity. With no focused view,
     * nothing happens, and any exception is only logged.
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
     * Works on the separate secure-store DatabaseHelper, which it also publishes as
     * AppState.databaseStore. The five records are loaded or created by name. F gets today's date
     * once and is never changed here. D is reset to today on every run. R and SYNC_VOUCHER are
     * seeded from d.g("0") when missing.
     */
    void initSecureEntries()
    {
        com.drasalor.sked.database.store.DatabaseHelper store = com.drasalor.sked.database.store.DatabaseHelper.getInstance(getApplicationContext());
        AppState.databaseStore = store;

        if ((AppState.fSetting = store.findRecordByName("F")) == null)
        {
            AppState.fSetting = new Note("F", new MessageDialog().getToday(), "");
            store.insertRecord(AppState.fSetting);
        }

        if ((AppState.dSetting = store.findRecordByName("D")) == null)
        {
            AppState.dSetting = new Note("D", new MessageDialog().getToday(), "");
            store.insertRecord(AppState.dSetting);
        }
        else
        {
            AppState.dSetting.setValue(new MessageDialog().getToday());
            store.updateRecord(AppState.dSetting);
        }

        if ((AppState.rSetting = store.findRecordByName("R")) == null)
        {
            AppState.rSetting = new Note("R", d.g("0"), "");
            store.insertRecord(AppState.rSetting);
        }

        if ((AppState.syncVoucherEntry = store.findRecordByName("SYNC_VOUCHER")) == null)
        {
            AppState.syncVoucherEntry = new Note("SYNC_VOUCHER", d.g("0"), "");
            store.insertRecord(AppState.syncVoucherEntry);
        }

        if ((AppState.dailyEntry = store.findRecordByName("WTF")) == null)
        {
            // Unlike F and D, a new WTF keeps the counter "0" as its value and the date as its
            // extra. The return skips the date check below, since the date was just set to today.
            AppState.dailyEntry = new Note("WTF", "0", new MessageDialog().getToday());
            store.insertRecord(AppState.dailyEntry);
            return;
        }

        // the daily entry starts over at "0" once its stored date is no longer today
        if (!AppState.dailyEntry.getExtra().equals(new MessageDialog().getToday()))
        {
            AppState.dailyEntry.setValue("0");
            AppState.dailyEntry.setExtra(new MessageDialog().getToday());
            store.updateRecord(AppState.dailyEntry);
        }
    }

    /**
     * For light, dayNight, classic and custom, this copies the theme's first colour into the
     * background and its second into the accent, then saves both. For pitch, only the black
     * theme's background is set and saved. For dark and any other value, nothing changes.
     */
    void applyThemeBackground()
    {
        Note colorSetting;
        Tag theme;
        switch (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue())
        {
            case "light":
            case "dayNight":
                AppState.backgroundColor.setValue(AppState.themeLight.getFirstColor());
                colorSetting = AppState.accentColor;
                theme = AppState.themeLight;
                break;
            case "classic":
                AppState.backgroundColor.setValue(AppState.themeClassic.getFirstColor());
                colorSetting = AppState.accentColor;
                theme = AppState.themeClassic;
                break;
            case "custom":
                AppState.backgroundColor.setValue(AppState.themeCustom.getFirstColor());
                colorSetting = AppState.accentColor;
                theme = AppState.themeCustom;
                break;
            case "pitch":
                AppState.backgroundColor.setValue(AppState.themeBlack.getFirstColor());
                // With no break here, the pitch case runs on into the dark case's return, so the
                // accent colour is neither changed nor saved.
                AppState.database.updateSetting(AppState.backgroundColor);
            case "dark":
            default:
                return;
        }
        // colorSetting is AppState.accentColor in every case that reaches this shared tail.
        colorSetting.setValue(theme.getSecondColor());
        AppState.database.updateSetting(AppState.backgroundColor);
        AppState.database.updateSetting(AppState.accentColor);
    }

    /**
     * Leaving out super.onBackPressed() means Back does nothing while the splash is showing beyond
     * writing this log line.
     */
    @Override
    public void onBackPressed()
    {
        Log.i("LAUNCHER", "On back pressed disabled");
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window styling happens before super.onCreate. If it throws, the error is logged and
        // windowSetupFailed is set, but startup continues.
        try
        {
            currentActivity = this;

            setContentView(R.layout.my_splash);

            Window window = getWindow();


            // setStatusBarColor only takes effect when the status bar is not translucent and the
            // window draws system bar backgrounds, so both flag changes come first on API 21 and
            // above.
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

        // The flag is raised before the background tasks start and lowered in onDestroy.
        AppState.splashShowing = true;

        super.onCreate(savedInstanceState);

        // If the Application is not an EnableMultiDex, the cast throws ClassCastException; this is
        // caught and logged, and no timer starts.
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
            billingHelper = new BillingManager(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }




        // These tasks use THREAD_POOL_EXECUTOR, so they run in parallel instead of queuing one
        // after another on AsyncTask's default serial executor.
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

        // LoadAppNow receives both the activity and its application context, and starts last of
        // the three tasks.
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
            // billingHelper is null here when the BillingManager constructor threw in onCreate.
            if (billingHelper != null) billingHelper.release();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        super.onDestroy();

    }

    /**
     * Makes sure the AUTO_DELETE row is loaded before the auto-delete pass reads it.
     */
    void configureAutoDelete()
    {
        // Loads the row only once: nothing happens if it is already loaded or if AppState.database
        // has not been opened yet.
        if (AppState.autoDeleteSetting == null && AppState.database != null)
        {
            AppState.autoDeleteSetting = AppState.database.getExtra("AUTO_DELETE");
        }
    }

    /**
     * Reloads the per-type data rows (the table auto-delete and sync read), after the seeding.
     */
    void updateReminderTable(DatabaseHelper database)
    {
        // Replaces AppState.dataItems with a fresh read through the given helper, not through
        // AppState.database.
        AppState.dataItems = database.getDataItemsByCalendar("0123456789");
    }

    /**
     * Rebuilds both calendars with the settings just loaded, so the first screen shows them.
     */
    void updateCalendarDates()
    {
        // Each calendar is touched only if it already exists. The month calendar gets the current
        // itemCatalog settings before refreshing, so the refresh uses them.
        if (AppState.calendar != null)
        {
            AppState.calendar.setSettings(AppState.itemCatalog);
            AppState.calendar.refresh();
        }
        if (AppState.calendarDate != null)
        {
            AppState.calendarDate.refresh();
        }
    }

    /**
     * Loads the background colour, applies the chosen theme's colours and loads the styles the
     * month view draws with.
     */
    void configureThemeOptions(DatabaseHelper database)
    {
        // A null argument falls back to the shared DatabaseHelper instance.
        if (database == null)
        {
            database = DatabaseHelper.getInstance(getApplicationContext());
        }
        // loadThemeStyles sets todayColor, which the step below copies into textColor. If the
        // TODAY_COLOR row for the theme is missing, textColor keeps its previous value.
        loadBackgroundColor(database);
        WelcomeActivity.applyTheme();
        loadThemeStyles(database);
        // The text colour (month title, date texts) is the today colour LoadAppNow picked by the
        // theme before the day/night switch, so it follows the theme settled here.
        if (AppState.todayColor != null)
        {
            AppState.textColor = AppState.todayColor;
        }
    }

    /**
     * A failed load marks the window as failed, so LoadAppNow.onPostExecute asks the user to
     * restart and closes the splash instead of going on.
     */
    void configureExceptionWindow(boolean failed)
    {
        // Overwrites any earlier value, so passing false clears a failure recorded during window
        // setup in onCreate.
        windowSetupFailed = failed;
    }
}
