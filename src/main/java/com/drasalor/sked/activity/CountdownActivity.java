/*
 * Shows the selected calendar's tasks for one month or one picked day, keeping only those not
 * earlier than today, under a header that names the period. onCreate wires the toolbars, theme
 * colours, arrow buttons, calendar spinner and swipe detection, and onResume starts the first
 * load. Each route that changes the period (arrows, horizontal swipes, the now item and the date
 * picker) first updates calendarDate or countdownDate and the dateRange field, then calls
 * applyTheme. applyTheme's background task reads dateRange and fills the list. The month, selected
 * calendar, settings and swipe lock are static AppState fields rather than activity state.
 */
package com.drasalor.sked.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.adapters.EventAdapter;
import com.drasalor.sked.adapters.LabeledSpinnerAdapter;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.calendar.MonthCalendar;
import com.drasalor.sked.dialog.DatePickerHelper;
import com.drasalor.sked.dialog.DateSelectionListener2;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Moment;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

import static com.drasalor.sked.state.AppState.backgroundColor;
import static com.drasalor.sked.state.AppState.calendarChanged;
import static com.drasalor.sked.state.AppState.calendarDate;
import static com.drasalor.sked.state.AppState.currentUser;
import static com.drasalor.sked.state.AppState.database;
import static com.drasalor.sked.state.AppState.languageSetting;
import static com.drasalor.sked.state.AppState.itemCatalog;
import static com.drasalor.sked.state.AppState.selectedCalendar;
import static com.drasalor.sked.state.AppState.textColor;

public class CountdownActivity extends RootActivity {

    /**
     * Set to this in onCreate; the click listeners, spinner listener and background load use it as
     * their Context.
     */
    Activity activity;
    /**
     * The day chosen through the calendar menu item; it starts as today and the now item sets it
     * back to today.
     */
    com.drasalor.sked.model.CalendarDate countdownDate;
    TextView dateText;
    AppCompatImageButton prevButton;
    AppCompatImageButton nextButton;

    ListView listView;
    EventAdapter scheduleAdapter;
    /**
     * Start and end date strings of the period to load. applyTheme's background task reads them,
     * so they must be assigned before it is called; a picked day uses the same string at both
     * ends.
     */
    String[] dateRange;
    GestureDetectorCompat gestureDetector;

    /**
     * Builds the month header text. With the Japanese language setting it is the year with 年, then
     * the month name; otherwise the MONTH setting item picks a short or a full month name, and the
     * year follows after a space.
     */
    final String formatDate(Context context,com.drasalor.sked.calendar.CalendarDate date){
        String textDate = "";
        if(languageSetting.getValue().equals("japanese")){
            textDate = String.format("%s %s",date.getDisplayYearText() + "年",date.getDisplayMonthName());
        }else {
            final EventsPromptDialog month = (EventsPromptDialog) itemCatalog.getItemsByName().get("MONTH");
            if(month.getValue().equals(context.getResources().getString(R.string.setting_month_three_letter))){
                textDate = date.getDisplayMonthName();
                // Three-letter mode: names of 3 or more characters are cut to their first 3, and
                // shorter ones stay whole. Full mode below keeps names of up to 9 characters, so a
                // 10-character name becomes its first 7 characters plus the _dot_ string.
                if(textDate.length() > 2){
                    textDate = textDate.substring(0,3);
                    textDate = String.format("%s %s",textDate,date.getDisplayYearText());
                }else {
                    textDate = String.format("%s %s",textDate,date.getDisplayYearText());
                }
            }else {
                textDate = date.getDisplayMonthName();
                if(textDate.length() > 9){
                    textDate = textDate.substring(0,7) + activity.getString(R.string._dot_);
                }
                textDate = String.format("%s %s",textDate,date.getDisplayYearText());
            }
        }
        return textDate;
    }

    /**
     * Reloads the list for the current dateRange and selectedCalendar. The list is hidden, tasks
     * are loaded and filtered on a pool thread, and onPostExecute shows either the result or the
     * empty message. Called after every period or calendar change and from onResume.
     */
    @SuppressLint("StaticFieldLeak")
    final void applyTheme(){
        listView.setVisibility(View.GONE);
        new AsyncTask() {
            private ArrayList<Task2> tasks;
            private ArrayList<Task2> filtered;
            private Void loadData(){
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                filtered = new ArrayList<>();
                // Only dateRange[0] and dateRange[1] are used, and they are read here on the
                // worker thread rather than when applyTheme was called.
                tasks = database.loadTasksInRange(selectedCalendar.getUuid(),
                        new String[]{dateRange[0], dateRange[1]});

                // Today is taken as text from MessageDialog.getToday() and turned into a
                // CalendarDate; its calendar millis are the lower bound for the filter below.
                final MessageDialog messageDialog = new MessageDialog();
                final String currentTime = messageDialog.getToday();
                final CalendarDate today = new CalendarDate(currentTime);

                if(tasks != null && tasks.size() > 0){
                    for(Task2 task:tasks){
                        // A task's moment combines a CalendarDate built from its name with the
                        // start of its team's span. The task is kept when the moment's epoch
                        // millis are at or after today's, and a null or empty load leaves filtered
                        // empty.
                        final Moment moment = new Moment(
                                new CalendarDate(task.getName()),
                                task.getTeam().getSpan().getStart());
                        if(moment.getEpochMillis() >= today.getCalendarMillis()){
                            filtered.add(task);
                        }
                    }
                }
                return null;
            }

            @Override
            protected final Object doInBackground(Object[] params) {
                return loadData();
            }

            @Override
            protected final void onPostExecute(Object object) {
                try {
                    // Runs on the main thread, so the list fields can be replaced here. A
                    // non-empty result hides the empty message and stretches the list to the full
                    // height of its rows.
                    if(filtered.size() > 0){
                        TextView noData = findViewById(R.id.noData);
                        noData.setVisibility(View.GONE);
                        listView = (ListView) findViewById(R.id.listView);
                        scheduleAdapter = new EventAdapter(activity, filtered);
                        listView.setAdapter(scheduleAdapter);
                        setListViewHeight(listView);
                    }else {
                        TextView noData = findViewById(R.id.noData);
                        if(noData != null){
                            noData.setText(getResources().getString(R.string.allText));
                            noData.setVisibility(View.VISIBLE);
                        }
                        if(listView != null) listView.setVisibility(View.GONE);
                        listView = (ListView) findViewById(R.id.listView);
                        scheduleAdapter = new EventAdapter(activity,new ArrayList<Task2>());
                        listView.setAdapter(scheduleAdapter);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    TextView noData = findViewById(R.id.noData);
                    if(noData != null){
                        noData.setText(getResources().getString(R.string.allText));
                        noData.setVisibility(View.VISIBLE);
                    }
                    if(listView != null) listView.setVisibility(View.GONE);
                    listView = (ListView) findViewById(R.id.listView);
                    scheduleAdapter = new EventAdapter(activity,new ArrayList<Task2>());
                    listView.setAdapter(scheduleAdapter);

                    Analytics.getInstance(activity).logEvent(e.getMessage());
                }
                // Every outcome ends with the list visible again, undoing the hide at the start of
                // applyTheme; in the empty case it holds only the empty adapter.
                listView.setVisibility(View.VISIBLE);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sets the list height to the sum of its rows' measured heights plus one divider between each
     * pair of rows, so every row is laid out at once. Each row is measured with an unspecified
     * height, and the previous row view is passed back to getView for reuse. Example: 3 rows of
     * 100 px and a 2 px divider give 300 + 2 × 2 = 304 px. applyTheme calls it only when there is
     * at least one task.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) { // pre-condition
            return;
        }
        int totalHeight = 0;
        View prevView = null;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, prevView, listView);
            prevView = listItem;
            // Only the first row gets explicit layout params, with wrap-content height.
            if (i == 0) {
                ViewGroup.LayoutParams layoutParams
                        = new ViewGroup.LayoutParams(desiredWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
                listItem.setLayoutParams(layoutParams);
            }
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    // Swipe to the right: go back one month; further swipes are locked for a second
    void onSwipeRight() {
        try {
            if (!AppState.clickLocked) {
                // The lock is released a second later by CountdownActivity$3.
                AppState.clickLocked = true;
                new Handler().postDelayed(new CountdownActivity$3(this), 1000L);
                // performClick runs prevButton's listener, so a swipe takes the same path as
                // tapping the arrow.
                prevButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are printed and reported to Crashlytics instead of propagating into the
            // gesture handling.
            Crashlytics.logException(e);
        }
    }

    // Swipe to the left: go forward one month; further swipes are locked for a second
    void onSwipeLeft() {
        try {
            if (!AppState.clickLocked) {
                AppState.clickLocked = true;
                // CountdownActivity$2 releases the lock after 1000 ms. Until then both left and
                // right swipes are ignored, because both check the same flag.
                new Handler().postDelayed(new CountdownActivity$2(this), 1000L);
                nextButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Vertical flings are routed to these two methods and have no effect.
     */
    void onSwipeTop() {}

    void onSwipeBottom() {}

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned first because the listeners and the background load created below use it as
        // their Context.
        activity = this;
        screenName = "countdown";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.countdown_activity);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        final Toolbar subToolbar = findViewById(R.id.subToolbar);
        subToolbar.setTitle("");
        final int popTheme;
        // Any theme value other than dark gets the light popup style.
        switch (theme){
            case "light":
                popTheme = R.style.AlertPopupTheme_Light;
                break;
            case "dark":
                popTheme = R.style.AlertPopupTheme_Dark;
                break;
            default:
                popTheme = R.style.AlertPopupTheme_Light;
                break;
        }
        subToolbar.setPopupTheme(popTheme);
        toolbar.setPopupTheme(popTheme);
        toolbar.inflateMenu(R.menu.men);
        subToolbar.inflateMenu(R.menu.toolbar_countdown_month_menu);
        // The spinner item on the sub toolbar gets the spinner layout as its action view. loadAd
        // later looks up R.id.spinner and skips the spinner setup if it is not found.
        final MenuItem countdownSpinnerItem = subToolbar.getMenu().findItem(R.id.countdownSpinner);
        countdownSpinnerItem.setActionView(R.layout.toolbar_spinner_layout);

        setSupportActionBar(toolbar);
        final android.support.v7.app.ActionBar ab = getSupportActionBar();
        if(ab != null) ab.setDisplayHomeAsUpEnabled(true);

        dateRange = calendarDate.getRangeDates();
        calendarDate.resetIfNotCurrentMonth();
        calendarDate.refresh();

        // Starts as today's date text from calendarDate; the pre-N date picker helper is given
        // this value.
        countdownDate = new CalendarDate(calendarDate.getTodayText());

        dateText = findViewById(R.id.dateText);
        dateText.setText(formatDate(this,calendarDate));

        prevButton = findViewById(R.id.prevButton);
        // Each arrow moves calendarDate by one month, refreshes it and rewrites the header. It
        // then recomputes dateRange before calling applyTheme, because the background load reads
        // dateRange.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                calendarDate.previousMonth();
                calendarDate.refresh();
                dateText.setText(formatDate(activity,calendarDate));
                dateRange = calendarDate.getRangeDates();
                applyTheme();
            }
        });
        nextButton = findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                calendarDate.nextMonth();
                calendarDate.refresh();
                dateText.setText(formatDate(activity,calendarDate));
                dateRange = calendarDate.getRangeDates();
                applyTheme();
            }
        });

        final LinearLayout root = findViewById(R.id.root);
        final ColorDrawable divider;
        listView = findViewById(R.id.listView);
        // This switch tests the inherited theme string. Only dark uses fixed dark colours; any
        // other value takes the root background from the backgroundColor setting.
        switch (theme){
            case "dark" :
                if(root != null)
                    root.setBackgroundColor(getResources().getColor(R.color.todayBackgroundColor));
                listView.setBackgroundColor(getResources().getColor(R.color.countdown_list_dark));
                divider = new ColorDrawable(getResources().getColor(R.color.colorDivider));
                break;
            default:
                if(root != null)
                    root.setBackgroundColor(Color.parseColor(backgroundColor.getValue()));
                listView.setBackgroundColor(getResources().getColor(R.color.eventBackground));
                divider = new ColorDrawable(getResources().getColor(R.color.dividerLight));
                break;
        }
        listView.setDivider(divider);
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_height));

        // This local theme is the THEME setting item and shadows the theme string used above, so
        // from here on theme.getValue() is that setting's value.
        final EventsPromptDialog theme = (EventsPromptDialog) itemCatalog.getItemsByName().get("THEME");
        if(theme.getValue().equals(getResources().getString(R.string.setting_theme_dark))){
            prevButton.setImageResource(R.drawable.left_arrow_dark);
            nextButton.setImageResource(R.drawable.right_arrow_dark);
        }else {
            prevButton.setImageResource(R.drawable.left_arrow);
            nextButton.setImageResource(R.drawable.right_arrow);
        }

        try {
            // textColor holds a colour string. If Color.parseColor rejects it, the error is
            // reported, and the text falls back to the light colour when the setting value is dark
            // and to the dark colour otherwise.
            dateText.setTextColor(Color.parseColor(textColor.getValue()));
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
            switch (theme.getValue()){
                case "dark" :
                    dateText.setTextColor(getResources().getColor(R.color.colorLight));
                    break;
                default:
                    dateText.setTextColor(getResources().getColor(R.color.colorDark));
                    break;
            }
        }

        // Fills the calendar spinner and sets selectedCalendar, which the load started from
        // onResume reads.
        loadAd();

        // The root, the list and the gray line all feed one detector. Each listener returns false
        // so the views still handle the touch themselves, for example list scrolling.
        gestureDetector = new GestureDetectorCompat(
                activity,new CountdownGestureListener());
        final View root2 = findViewById(R.id.root);
        root2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        listView = findViewById(R.id.listView);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        final View grayLine = findViewById(R.id.grayLine);
        grayLine.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.men, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and only finishes the activity; any other key goes to the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lists every calendar in the spinner and reloads tasks when one is picked. selectedCalendar
     * first becomes currentUser. Labels and uuids are parallel arrays, so index i in both refers
     * to calendars.get(i). The spinner opens on the calendar whose uuid matches currentUser; for
     * example, with three calendars and the current one at index 2 it opens on position 2. With no
     * match or no calendars, the selection stays at 0.
     */
    private void loadAd(){
        final Spinner spinner = findViewById(R.id.spinner);
        selectedCalendar = currentUser;

        String[] labels;
        String[] uuids;
        LabeledSpinnerAdapter adapter;
        final ArrayList<Event> calendars = database.getCalendars();
        int selectedPosition = 0;
        if(calendars.size() > 0){
            labels = new String[calendars.size()];
            uuids = new String[calendars.size()];
            for (int i = 0 ;i < calendars.size(); i++){
                final Event cal = calendars.get(i);
                if(cal.getUuid().equals(currentUser.getUuid())) selectedPosition = i;
                labels[i] = cal.getLabel();
                uuids[i] = cal.getUuid();
            }
            adapter = new LabeledSpinnerAdapter(this.getBaseContext(),labels,uuids);
        }else {
            labels = new String[]{};
            uuids = new String[]{};
            adapter = new LabeledSpinnerAdapter(this.getBaseContext(),labels,uuids);
        }
        // Without the spinner view, the adapter is built but not attached and no selection
        // listener is set.
        if(spinner != null){
            spinner.setAdapter(adapter);
            spinner.setSelection(selectedPosition);
            spinner.getBackground().setColorFilter(
                    getResources().getColor(R.color.spinnerArrowColor), PorterDuff.Mode.SRC_ATOP
            );
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    final LabeledSpinnerAdapter labeledSpinnerAdapter = (LabeledSpinnerAdapter) parent.getAdapter();
                    // The adapter's labels hold the calendars' uuids, so the calendar is looked up
                    // by uuid.
                    selectedCalendar = database.getCalendarByUuid(
                            (String) labeledSpinnerAdapter.getLabels().get(position));
                    // A uuid with no matching calendar leaves selectedCalendar null and changes
                    // nothing else, so the next load reads a null calendar.
                    if(selectedCalendar != null){
                        // The chosen calendar also becomes currentUser, which loadAd preselects
                        // next time. AppState.calendarChanged is set before the list is reloaded
                        // for that calendar.
                        selectedCalendar.withPosition(position);
                        currentUser = selectedCalendar;
                        calendarChanged = true;
                        applyTheme();
                    }
                }

                @Override
                public final void onNothingSelected(AdapterView<?> parent) {}
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            finish();
            return true;
        }else if(id == R.id.nowItem) {
            countdownDate = new CalendarDate(calendarDate.getTodayText());
            calendarDate.resetIfNotCurrentMonth();
            calendarDate.refresh();
            dateText.setText(formatDate(this,calendarDate));
            dateRange = calendarDate.getRangeDates();
            applyTheme();
            return true;
        }else if(id == R.id.searchItem){
            return true;
        }else if(id == R.id.calendarItem) {
            // The DatePickerDialog constructor that takes only a Context exists from API 24 (N);
            // older versions use DatePickerHelper instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final DatePickerDialog datePickerDialog = new DatePickerDialog(this);
                datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        String date = "";
                        // DatePicker months are zero-based, so 1 is added and single digits get a
                        // leading zero. Month index 2 and day 5 give "-03-05" after the year, the
                        // YYYY-MM-DD form CalendarDate is given.
                        if(month + 1 > 9){
                            date = year + "-";
                        }else {
                            date = year + "-" + "0";
                        }
                        date = date + (month + 1) + "-";
                        if(dayOfMonth > 9){
                            date += dayOfMonth;
                        }else {
                            date += "0" + dayOfMonth;
                        }
                        countdownDate = new CalendarDate(date);//Date value, YYYY-MM-DD
                        // A picked day replaces the month header with countdownDate's display
                        // date, and dateRange becomes that single day at both ends. The load still
                        // drops tasks whose moment is earlier than today's calendar millis.
                        dateText.setText(countdownDate.getDisplayDate());
                        dateRange = new String[]{countdownDate.getDateString(),countdownDate.getDateString()};
                        applyTheme();
                    }
                });
                datePickerDialog.show();
            }else {
                // Below API 24 the helper receives countdownDate and the listener. onDateSelected
                // applies the choice the same way as the framework picker does.
                final DatePickerHelper datePickerHelper = new DatePickerHelper(
                        activity,countdownDate,new DateSelectionListener2() {
                    @Override
                    public final void onDateSelected(CalendarDate date) {
                        countdownDate = new CalendarDate(date.getDateString());
                        dateText.setText(countdownDate.getDisplayDate());
                        dateRange = new String[]{countdownDate.getDateString(),countdownDate.getDateString()};
                        applyTheme();
                    }
                });
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns flings into swipe calls. The axis with the larger movement wins, and only horizontal
     * flings report the gesture as handled. A positive diffX (finger moving right) calls
     * onSwipeRight, which shows the previous month. Example: diffX = -200 and diffY = 50 give a
     * left swipe and the next month, while diffX = 30 and diffY = 120 reach onSwipeBottom, which
     * does nothing.
     */
    private class CountdownGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2,
                               float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = event2.getY() - event1.getY();
                float diffX = event2.getX() - event1.getX();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    result = true;
                } else {
                    if (diffY > 0) {
                        onSwipeBottom();
                    } else {
                        onSwipeTop();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Every resume reloads the list. Since onResume also follows onCreate, the first load of the
     * screen happens here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        applyTheme();
    }
}
