/*
 * Shows the selected event's paydays for one month, with an event spinner, a month label and
 * previous and next buttons. Adding, editing, reordering and removing paydays go through the
 * numbered listener classes. Month and event live in AppState, so each change updates AppState
 * first and then calls reloadList, which either starts a PaydaysLoader or shows the create message
 * with an empty adapter. Touches on the layout, list and container feed a gesture detector, and
 * onSwipeLeft and onSwipeRight click the month buttons at most once per second. Each back or home
 * exit runs applyTheme before finish.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.adapters.LabeledSpinnerAdapter;
import com.drasalor.sked.adapters.PeriodAdapter;
import com.drasalor.sked.calendar.MonthCalendar;
import com.drasalor.sked.dialog.DatePickerHelper;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.PaydayPositionUpdater;

import java.util.ArrayList;

public class PaydaysActivity extends RootActivity {

    /**
     * Fed by the three touch listeners set up at the end of onCreate.
     */
    GestureDetectorCompat gestureDetector;

    private FloatingActionButton addButton;
    /**
     * The date last picked in a payday date picker, seeded in onCreate; on releases before N,
     * DatePickerHelper is opened with it.
     */
    CalendarDate payDate;
    TextView dateText;
    /**
     * Replaced by reloadList with an empty adapter when there are no paydays; the move actions,
     * the delete callback and applyTheme all work on its list.
     */
    PeriodAdapter adapter;
    AppCompatImageButton previousButton;
    AppCompatImageButton nextButton;
    ListView listView;
    /**
     * Set to this before super.onCreate; listeners use it as the Context for intents, and
     * formatDateLabel reads a string through it.
     */
    Activity activity;

    @Override
    public void onBackPressed () {
        // Same exit as the back key and the home button: the position updater is started on the
        // adapter before the screen finishes.
        applyTheme();
        finish();

        super.onBackPressed();
    }

    @Override
    protected void onCreate (Bundle savedInstanceState){
        // screenName is set before super.onCreate, so it is already in place while RootActivity's
        // onCreate runs.
        screenName = "paydays";

        activity = this;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_paydays);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");

        // Add Payday Toolbar
        android.support.v7.widget.Toolbar addPdToolbar = findViewById(R.id.toolbar_bottom);
        addPdToolbar.setTitle("");

        // Set Menu Themes
        switch (theme) {
            // theme comes from RootActivity; only "dark" picks the dark popup overlay, and any
            // other value picks the light one.
            case "dark":
                addPdToolbar.setPopupTheme(R.style.SkedAppTheme_PopupOverlay_Dark);
                toolbar.setPopupTheme(R.style.SkedAppTheme_PopupOverlay_Dark);
                break;
            default:
                addPdToolbar.setPopupTheme(R.style.SkedAppTheme_PopupOverlay);
                toolbar.setPopupTheme(R.style.SkedAppTheme_PopupOverlay);
        }

        toolbar.inflateMenu(R.menu.main_menu);
        addPdToolbar.inflateMenu(R.menu.menu_add_to_list);

        MenuItem item = addPdToolbar.getMenu().findItem(R.id.menu_add_payday);
        item.setActionView(R.layout.menu_item_add);

        addButton = (FloatingActionButton) findViewById(R.id.fab);
        addButton.setOnClickListener(new PaydaysActivity$13(this));

        Spinner spinner = findViewById(R.id.event_spinner);

        // pos stays 0 when no calendar matches the current user's uuid, so the spinner then starts
        // on the first calendar.
        int pos = 0;
        ArrayList<Event> events;
        AppState.currentEvent = AppState.currentUser;

        events = AppState.database.getCalendars();
        LabeledSpinnerAdapter adapter;

        // Names and uuids are filled in parallel, so a spinner position maps to the calendar uuid
        // at the same index; with no calendars the spinner gets empty arrays.
        if (events.size() > 0) {
            String[] eventNames = new String[events.size()];
            String[] uuids = new String[events.size()];

            for (int i = 0; i < events.size(); i++) {
                Event e = events.get(i);
                if (e.getUuid().equals(AppState.currentUser.getUuid())) {
                    pos = i;
                }

                eventNames[i] = e.getLabel();
                uuids[i] = e.getUuid();
            }

            adapter = new LabeledSpinnerAdapter<>(
                    getBaseContext(),
                    eventNames,
                    uuids);
        } else {
            adapter = new LabeledSpinnerAdapter<>(
                    getBaseContext(),
                    new String[0],
                    new String[0]);
        }

        if (null != spinner) {

            spinner.setAdapter(adapter);
            spinner.setSelection(pos);

            spinner.getBackground().setColorFilter(
                    getResources().getColor(R.color.lt_red),
                    PorterDuff.Mode.SRC_ATOP);

            spinner.setOnItemSelectedListener(new PaydaysActivity$4(this));
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Rebuilds the options menu through onCreateOptionsMenu now that the toolbar is the action
        // bar.
        invalidateOptionsMenu();

        LinearLayout layout = findViewById(R.id.layout);

        listView = (ListView) findViewById(R.id.payday_list);

        // Set backgrounds
        ColorDrawable dividerColor;
        // The dark theme uses a fixed background colour; other themes parse the stored background
        // colour, which Color.parseColor must accept or it throws here.
        switch (theme) {
            case "dark":
                if (null != layout) {
                    layout.setBackgroundColor(getResources().getColor(R.color.black_gray));
                }

                listView.setBackgroundColor(getResources().getColor(R.color.lt_white));

                dividerColor = new ColorDrawable(getResources().getColor(R.color.lt_lt_gray));
                break;

            default:
                if (null != layout) {
                    layout.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
                }

                listView.setBackgroundColor(getResources().getColor(R.color.lt_white));

                dividerColor = new ColorDrawable(getResources().getColor(R.color.lt_lt_lt_gray));
                break;
        }

        listView.setDivider(dividerColor);
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.lesson_divider_height));

        // Resetting and refreshing the lists' month (not the main month, whose day cells a refresh
        // clears) before reading its date puts payDate and the label on the same month.
        AppState.calendarDate.resetIfNotCurrentMonth();
        AppState.calendarDate.refresh();
        payDate = new CalendarDate(AppState.calendarDate.getTodayText());

        dateText = (TextView) findViewById(R.id.date_text);
        dateText.setText(formatDateLabel(this, AppState.calendarDate));

        previousButton = (AppCompatImageButton) findViewById(R.id.btn_previous);
        previousButton.setOnClickListener(new PaydaysActivity$14(this));

        nextButton = (AppCompatImageButton) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new PaydaysActivity$15(this));

        // The arrow images follow the THEME catalog value, compared with the dark string resource.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(getResources().getString(R.string.dark))) {
            previousButton.setImageResource(R.drawable.left_arrow_dark);
            nextButton.setImageResource(R.drawable.right_arrow_dark);
        } else {
            previousButton.setImageResource(R.drawable.left_arrow);
            nextButton.setImageResource(R.drawable.right_arrow);
        }

        // An unparseable text colour makes Color.parseColor throw; the catch logs it and picks
        // white for the dark theme or dk_lt_gray otherwise, checking the literal "dark" rather
        // than the resource.
        try {

            dateText.setTextColor(Color.parseColor(AppState.textColor.getValue()));

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark")) {
                dateText.setTextColor(getResources().getColor(R.color.white));
            } else {
                dateText.setTextColor(getResources().getColor(R.color.dk_lt_gray));
            }
        }

        gestureDetector = new GestureDetectorCompat(activity, new PaydaysGestureListener(this, (byte) 0));

        findViewById(R.id.layout).setOnTouchListener(new PaydaysActivity$5(this));

        listView.setOnTouchListener(new PaydaysActivity$6(this));

        findViewById(R.id.container).setOnTouchListener(new PaydaysActivity$7(this));
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event){
        // The back key is handled here: the updater is started, the screen finishes, and true
        // stops further handling of the key down.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            applyTheme();
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        int id = item.getItemId();

        if (id == android.R.id.home) {
            applyTheme();
            finish();

            return true;
        } else if (id == R.id.date_chooser) {

            // show dialog
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                DatePickerDialog dialog = new DatePickerDialog(this);
                dialog.setOnDateSetListener(new PaydaysActivity$1(this));

                dialog.show();
            } else {
                new DatePickerHelper(activity, payDate, new PaydaysActivity$10(this));
            }

            return true;

        } else if (id == R.id.action_add_payday) {

            createAdManager();

            return true;
        } else if (id == R.id.menu_refresh) {

            // Refresh returns the shared month to the current month if another is shown, then
            // redraws the label and reloads the list.
            AppState.calendarDate.resetIfNotCurrentMonth();
            AppState.calendarDate.refresh();

            dateText.setText(formatDateLabel(this, AppState.calendarDate));
            reloadList();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Reloading on every resume, including the first one after onCreate, fills the list and
        // picks up changes made on screens started from here.
        super.onResume();
        reloadList();
    }

    final void reloadList() {

        // Handle ContentView Switching
        AppState.paydayCount = AppState.database.countPaydays();
        if (AppState.paydayCount > 0) {
            // postDelayed with 0 queues the load behind the work already waiting on this thread's
            // Looper instead of running it inside the current call.
            new Handler().postDelayed(new PaydaysActivity$16(this), 0);
        } else {

            loadAd();

            // Only this branch installs a new empty adapter and attaches the row click and
            // long-click listeners.
            adapter = new PeriodAdapter(this, new ArrayList<>());
            listView.setAdapter(adapter);

            listView.setOnItemLongClickListener(new PaydaysActivity$17(this, this));

            listView.setOnItemClickListener(new PaydaysActivity$2(this));
        }
    }

    /**
     * Static, so the long-press listener can open the menu with only the activity and host it
     * holds; PaydaysActivity$3 handles the menu's items.
     */
    static void showPopupMenu(PaydaysActivity owner, Activity hostActivity, View view) {
        PopupMenu popup = new PopupMenu(hostActivity, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_payday_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PaydaysActivity$3(owner, hostActivity));

        popup.show();
    }

    /**
     * Hides the create message and shows the list, the reverse of loadAd; both views are
     * null-checked.
     */
    static void showList(PaydaysActivity owner) {
        // Toggle View
        TextView msg = owner.findViewById(R.id.webView1);
        if (null != msg) {
            msg.setVisibility(View.GONE);
        }

        if (null != owner.listView) {
            owner.listView.setVisibility(View.VISIBLE);
        }
    }

    static void onSwipeRight(PaydaysActivity owner) {
        try {
            // clickLock allows one month change per second. It is set before PaydaysActivity$9 is
            // scheduled to clear it after 1000 ms, so the lock still clears if the click throws.
            if (!AppState.clickLock) {
                AppState.clickLock = true;
                new Handler().postDelayed(new PaydaysActivity$9(owner), 1000L);
                owner.previousButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Mirror of onSwipeRight for the next month; a left swipe while the lock is held is dropped,
     * not queued.
     */
    static void onSwipeLeft(PaydaysActivity owner) {
        try {
            if (!AppState.clickLock) {
                AppState.clickLock = true;
                new Handler().postDelayed(new PaydaysActivity$8(owner), 1000L);
                owner.nextButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    static void onSwipeUp(PaydaysActivity owner) {
    }

    static void onSwipeDown(PaydaysActivity owner) {
    }

    /**
     * Starts a PaydayPositionUpdater on the current adapter; called from the home button, the back
     * key and onBackPressed before finish.
     */
    private void applyTheme () {

        // Save Paydays
        PaydayPositionUpdater task = new PaydayPositionUpdater(adapter);
        task.execute();
    }

    /**
     * Opens the date picker for adding a payday; the chosen date goes to PaydaysActivity$11 or
     * PaydaysActivity$12, which open PaydayActivity for a new or existing payday on that day.
     * Android N and later get the platform dialog; older releases get DatePickerHelper seeded with
     * payDate.
     */
    final void createAdManager () {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DatePickerDialog dialog = new DatePickerDialog(this);
            dialog.setOnDateSetListener(new PaydaysActivity$11(this));

            dialog.show();
        } else {
            new DatePickerHelper(activity, payDate, new PaydaysActivity$12(this));
        }
    }

    /**
     * Shows the create_pd message in the webView1 text view and hides the list; used whenever no
     * payday is to be listed.
     */
    final void loadAd () {

        TextView message = findViewById(R.id.webView1);
        if (null != message) {
            message.setText(getResources().getString(R.string.create_pd));
            message.setVisibility(View.VISIBLE);
        }

        if (null != listView) {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the month label from the calendar-package CalendarDate, not the model one used for
     * payDate. For Japanese, the label is the year text plus 年, followed by the month name.
     */
    final String formatDateLabel (Context context, com.drasalor.sked.calendar.CalendarDate date){
        if (AppState.languageSetting.getValue().equals("japanese")) {
            return String.format("%s %s", date.getDisplayYearText() + "年", date.getDisplayMonthName());
        } else {

            String prefString = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("MONTH"))
                    .getValue();

            // The short-month setting keeps the first three characters, so September becomes Sep
            // before the year; names of one or two characters pass through unchanged.
            if (prefString.equals(context.getResources().getString(R.string.short_month_and_year))) {
                String monthText = date.getDisplayMonthName();
                if (monthText.length() > 2) {

                    monthText = monthText.substring(0, 3);
                    return String.format("%s %s", monthText, date.getDisplayYearText());
                } else {
                    return String.format("%s %s", monthText, date.getDisplayYearText());
                }
            } else {
                // Names over nine characters are cut to seven plus the dot separator string, so a
                // twelve-character name shows its first seven characters and the separator; nine
                // or fewer stay whole. This branch reads the separator through the activity field,
                // not the context argument.
                String monthText = date.getDisplayMonthName();
                if (monthText.length() > 9) {

                    monthText = monthText.substring(0, 7) + activity.getString(R.string.dot_separator);
                    return String.format("%s %s", monthText, date.getDisplayYearText());
                } else {
                    return String.format("%s %s", monthText, date.getDisplayYearText());
                }
            }
        }
    }
}
