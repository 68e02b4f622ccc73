/*
 * Shows one day of the selected calendar, with a note row and a list of shift or event slots.
 * Buttons, swipes, a date picker and a today action move between days, and each of them sets both
 * currentDate and calendar. applyTheme reloads the day: it hides the content, updates the title
 * and shared date key, and starts DayActivity$9 to load and bind the lists. Long presses open
 * popup menus whose listeners read and change this activity's fields and AppState directly.
 */
package com.drasalor.sked.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.adapters.LabeledSpinnerAdapter;
import com.drasalor.sked.adapters.NumberedNoteAdapter;
import com.drasalor.sked.adapters.ShiftListAdapter;
import com.drasalor.sked.dialog.DatePickerHelper;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DayActivity extends RootActivity {

    /**
     * The shown day; its date string keys the database queries and AppState.selectedDateKey.
     */
    CalendarDate currentDate;
    /**
     * The day's stored note or the "EMPTY" placeholder, written by DayActivity$9 on its worker
     * thread.
     */
    Calendar2 dayRecord;
    ListView noteList;
    ListView shiftList;
    ScrollView scrollView;
    /**
     * Row shown when a day has no tasks, built in onCreate with uuid "OFF" and a 12:00 AM to 11:59
     * PM span.
     */
    AlarmSlot placeholderEntry;
    /**
     * The same object as this, kept for listeners and dialogs that need an Activity.
     */
    Activity activity;
    /**
     * The instant the day buttons step by one calendar day; it is set to the day's midnight
     * whenever currentDate is replaced directly.
     */
    Calendar calendar;
    GestureDetectorCompat gestureDetector;
    /**
     * Rebuilt on every load; the note delete path edits its list in place.
     */
    NumberedNoteAdapter noteAdapter;
    AppCompatImageButton previousDayButton;
    AppCompatImageButton nextDayButton;
    /**
     * Rebuilt on every load; the shift menu listeners remove, insert and append rows in its list.
     */
    ShiftListAdapter shiftAdapter;
    private TextView titleView;
    private Spinner calendarSpinner;

    /**
     * Formats calendar back into the yyyy-MM-dd form that CalendarDate is built from after a day
     * step.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Reloads the current day. It hides the scroll view until DayActivity$9 binds new adapters,
     * shows the date title and publishes the date key to AppState. It runs the loader on the
     * thread pool executor rather than the serial default.
     */
    @SuppressLint("StaticFieldLeak")
    final void applyTheme() {
        scrollView.setVisibility(View.GONE);
        titleView.setText(currentDate.getDisplayDate());
        AppState.selectedDateKey = currentDate.getDateString();

        new DayActivity$9(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fixes a ListView's height to the sum of its rows plus dividers, and does nothing without an
     * adapter. Example: three rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304 px.
     */
    public static void setListHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            //pre-condition
            return;
        }

        int totalHeight = 0;

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);

        View listItem = null;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as the convertView, so each row is built and
            // measured in turn.
            listItem = listAdapter.getView(i, listItem, listView);

            if (i == 0) {
                // Only the first row gets layout params, and the passed-back view carries them to
                // the later rows.
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            int itemHeight = listItem.getMeasuredHeight();
            totalHeight += itemHeight;
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Inflates the note menu anchored at the pressed row; DayActivity$10 handles its delete and
     * edit items.
     */
    static void showNotePopup(DayActivity dayActivity, Activity host, View anchor) {
        PopupMenu popup = new PopupMenu(host, anchor);
        popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());
        popup.setOnMenuItemClickListener(new DayActivity$10(dayActivity, host));
        popup.show();
    }

    static void showShiftPopup(DayActivity dayActivity, Activity host, View anchor, int position) {
        PopupMenu popup = new PopupMenu(host, anchor);
        // Reloads the day's tasks to choose the menu: one task gets the edit-only menu, two or
        // three the full action menu, none the prompt menu. More than three leaves the menu empty.
        // The same list goes to DayActivity$11, so its size checks match what was offered.
        ArrayList<Task2> items = AppState.database.loadTasksInRange(AppState.selectedCalendar.getUuid(),
                new String[]{dayActivity.currentDate.getDateString(), dayActivity.currentDate.getDateString()});

        int size = items.size();
        if (size > 0) {
            switch (size) {
                case 1:
                    popup.getMenuInflater().inflate(R.menu.shift_action_edit_only, popup.getMenu());
                    break;
                case 2:
                case 3:
                    popup.getMenuInflater().inflate(R.menu.shift_action, popup.getMenu());
                    break;
                default:
                    break;
            }
        } else {
            popup.getMenuInflater().inflate(R.menu.shift_action_prompt, popup.getMenu());
        }

        popup.setOnMenuItemClickListener(new DayActivity$11(dayActivity, items, host, position));
        popup.show();
    }

    /**
     * Clicks the previous-day button at most once per guard period. The guard is set here and
     * cleared by DayActivity$4 after 1000 ms. Because showNextDay uses the same flag, a step
     * either way blocks both.
     */
    static void showPreviousDay(DayActivity dayActivity) {
        try {
            if (!AppState.clickGuard) {
                AppState.clickGuard = true;
                new Handler().postDelayed(new DayActivity$4(dayActivity), 1000L);
                // performClick runs DayActivity$7, which steps calendar back one day and reloads.
                dayActivity.previousDayButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    static void showNextDay(DayActivity dayActivity) {
        try {
            if (!AppState.clickGuard) {
                AppState.clickGuard = true;
                // DayActivity$3 clears the guard after 1000 ms; until then further calls in either
                // direction do nothing.
                new Handler().postDelayed(new DayActivity$3(dayActivity), 1000L);
                // performClick runs DayActivity$8, which steps calendar forward one day and
                // reloads.
                dayActivity.nextDayButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Vertical swipes change nothing on this screen.
     */
    static void onSwipeTop(DayActivity dayActivity) {
    }

    static void onSwipeBottom(DayActivity dayActivity) {
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        screenName = "day_view";
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_day);

        Toolbar toolbar = findViewById(R.id.day_toolbar);
        toolbar.setTitle("");

        Toolbar navToolbar = findViewById(R.id.nav_toolbar);
        navToolbar.setTitle("");
        // The popup theme is the opposite of the screen theme: a "dark" screen gets AppTheme
        // popups, any other gets AppThemeDark.
        navToolbar.setPopupTheme(theme.equals("dark") ? R.style.AppTheme : R.style.AppThemeDark);
        toolbar.setPopupTheme(theme.equals("dark") ? R.style.AppTheme : R.style.AppThemeDark);

        toolbar.inflateMenu(R.menu.menu_day);
        navToolbar.inflateMenu(R.menu.menu_cal_nav);

        MenuItem larger = navToolbar.getMenu().findItem(R.id.calendar_spinner_menu);
        larger.setActionView(R.layout.item_spinner);

        calendarSpinner = (Spinner) findViewById(R.id.calendar_spinner);

        // Each time the screen opens, it starts on the default calendar.
        AppState.selectedCalendar = AppState.defaultCalendar;

        ArrayList<Event> calendars = AppState.database.getCalendars();

        LabeledSpinnerAdapter<String> spinnerAdapter;

        int selection = 0;

        if (calendars.size() > 0) {
            String[] labels = new String[calendars.size()];
            String[] values = new String[calendars.size()];
            int i = 0;
            for (Event event : calendars) {
                // The spinner starts at the default calendar's index; if no uuid matches, it stays
                // at 0.
                if(event.getUuid().equals(AppState.defaultCalendar.getUuid()))
                    selection = i;
                labels[i] = event.getLabel();
                values[i] = event.getUuid();
                i++;
            }
            spinnerAdapter = new LabeledSpinnerAdapter<>(getBaseContext(), labels, values);
        } else
            spinnerAdapter = new LabeledSpinnerAdapter<>(getBaseContext(), new String[]{}, new String[]{});

        // The listener is attached after setSelection, so the initial selection sets no
        // calendarChanged.
        if (calendarSpinner != null) {
            calendarSpinner.setAdapter(spinnerAdapter);
            calendarSpinner.setSelection(selection);
            calendarSpinner.getBackground().setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_ATOP);
            calendarSpinner.setOnItemSelectedListener(new DayActivity$5(this));
        }

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        View dayView = findViewById(R.id.day_content_container);
        if (dayView != null)
            dayView.setBackgroundColor(theme.equals("dark") ? getResources().getColor(R.color.primary) : Color.parseColor(AppState.backgroundColor.getValue()));

        invalidateOptionsMenu();

        // A pendingDate left by another screen opens that day; otherwise today opens. onDestroy
        // clears pendingDate.
        currentDate = AppState.pendingDate == null ? new CalendarDate(AppState.calendar.getToday()) : new CalendarDate(AppState.pendingDate);
        calendar = Calendar.getInstance();
        // calendar starts at the day's midnight, the same instant every later direct date change
        // uses.
        calendar.setTimeInMillis(currentDate.getMidnightMillis());

        titleView = (TextView) findViewById(R.id.day_title);
        noteList = (ListView) findViewById(R.id.day_note_list);
        shiftList = (ListView) findViewById(R.id.day_shift_list);

        Category defaultCategory = AppState.defaultStyle;
        placeholderEntry = new AlarmSlot(defaultCategory.getColour(), defaultCategory.getSortLabel(), new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
        placeholderEntry.setUuid("OFF");
        placeholderEntry.setSummary("DUMMY");

        previousDayButton = (AppCompatImageButton) findViewById(R.id.day_left_button);
        previousDayButton.setOnClickListener(new DayActivity$7(this));

        nextDayButton = (AppCompatImageButton) findViewById(R.id.day_right_button);
        nextDayButton.setOnClickListener(new DayActivity$8(this));

        scrollView = (ScrollView) findViewById(R.id.day_scroll_view);

        // The THEME setting picks the arrow icons: the second theme entry gets black arrows, any
        // other white.
        String themeSetting = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();
        if (themeSetting.equals(getResources().getString(R.string.theme_entry_2))) {
            previousDayButton.setImageResource(R.drawable.left_black);
            nextDayButton.setImageResource(R.drawable.right_black);
        } else {
            previousDayButton.setImageResource(R.drawable.left_white);
            nextDayButton.setImageResource(R.drawable.right_white);
        }

        // If Color.parseColor rejects the stored text color, the error is logged and the title
        // falls back to white for "dark" and black otherwise.
        try {
            titleView.setTextColor(Color.parseColor(AppState.textColor.getValue()));
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            Resources resources = getResources();
            String currentTheme = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();
            titleView.setTextColor(currentTheme.equals("dark") ? resources.getColor(R.color.white) : resources.getColor(R.color.black));
        }

        // One detector is fed by the three touch listeners below, so a swipe is seen wherever it
        // starts.
        gestureDetector = new GestureDetectorCompat(activity, new DayGestureListener(this));

        View content = findViewById(R.id.day_scroll_view);
        content.setOnTouchListener(new DayActivity$12(this));

        noteList.setOnTouchListener(new DayActivity$13(this));

        shiftList.setOnTouchListener(new DayActivity$2(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_day, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared day state: needsRefresh is set, and with pendingDate cleared the next
        // DayActivity opens on today.
        AppState.needsRefresh = true;
        AppState.selectedDateKey = null;
        AppState.pendingDate = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes directly and is not passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_day_today:
                // Today resets both currentDate and calendar before reloading, keeping the day
                // buttons in step.
                this.currentDate = new CalendarDate(AppState.calendar.getToday());
                calendar.setTimeInMillis(currentDate.getMidnightMillis());
                applyTheme();
                return true;
            case R.id.menu_day_date_picker:
                // Android N and later use the platform DatePickerDialog with DayActivity$1; older
                // versions use DatePickerHelper seeded with the current date and DayActivity$6.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    DatePickerDialog dialog = new DatePickerDialog(this);
                    dialog.setOnDateSetListener(new DayActivity$1(this));
                    dialog.show();
                } else {
                    new DatePickerHelper(activity, currentDate, new DayActivity$6(this));
                }
                return true;
            case R.id.action_calculate_pay:
                // The pay screen reads the day through selectedDateKey.
                AppState.selectedDateKey = currentDate.getDateString();
                startActivity(new Intent(activity, PaydayActivity.class));
                return true;
            case R.id.action_calculate_overtime:
                // The overtime screen only opens when the day has at least one task; otherwise a
                // toast is shown.
                ArrayList<Task2> occurrences = AppState.database.loadTasksInRange(AppState.selectedCalendar.getUuid(),
                        new String[]{currentDate.getDateString(), currentDate.getDateString()});
                if (occurrences.size() > 0) {
                    AppState.selectedDateKey = currentDate.getDateString();
                    startActivity(new Intent(activity, OvertimeActivity.class));
                } else {
                    Toaster.showMessage(activity, getString(R.string.jobcard_empty_notification));
                }
                return true;
            case R.id.action_day_settings:
                AppState.selectedDateKey = currentDate.getDateString();
                startActivity(new Intent(activity, DaySettingsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows changes made in the editors and other screens opened
        // from here.
        applyTheme();
    }
}
