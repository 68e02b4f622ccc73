/*
 * Shows statistics for one calendar, chosen in a bottom-bar spinner, and lets the user step the
 * shown period back or forward. Period and selection live in shared AppState fields: the arrow
 * buttons, swipes and the today item move AppState.calendarDate, relabel dateText through
 * formatDateLabel and start a StatisticsLoadTask. The static onSwipe methods turn horizontal
 * swipes into clicks on the arrow buttons, and touches reach the gesture detector from both the
 * content layout and the list. A custom range is signalled through AppState.dateRangeSelected and
 * loaded in onResume, and every leave path clears that flag. The statistics menu can switch to the
 * chart or total screens, finishing this one.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.adapters.LabeledSpinnerAdapter;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.SelectionItem;
import com.drasalor.sked.dialog.SelectionListener3;
import com.drasalor.sked.dialog.SimpleListDialog;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public class StatisticActivity extends RootActivity {

    /**
     * Set to this in onCreate; formatDateLabel and the anonymous listeners use it as their
     * Context.
     */
    Activity activity;
    /**
     * Clicked by the user and also programmatically by onSwipeRight and onSwipeLeft, so their
     * click listeners are where a swipe actually changes the month.
     */
    AppCompatImageButton previousButton;
    AppCompatImageButton nextButton;
    TextView dateText;
    /**
     * Fed from the touch listeners on both the content layout and the list.
     */
    GestureDetectorCompat gestureDetector;
    ListView listView;

    /**
     * Builds the header label in one of three forms. If the language is Japanese, the display year
     * is followed by the 年 character and then the month name. Otherwise, if the MONTH setting
     * equals the month_display string, the month name is shortened to three characters before the
     * year. For any other MONTH value, a name longer than nine characters keeps its first seven
     * characters plus the ellipse string. For example, a ten-character name becomes seven
     * characters plus the ellipse, while a nine-character name is shown whole.
     */
    final String formatDateLabel(Context context, com.drasalor.sked.calendar.CalendarDate calendar) {
        String text;
        if (AppState.languageSetting.getValue().equals("japanese")) {
            text = calendar.getDisplayYearText() + "年";
            return String.format("%s %s", text, calendar.getDisplayMonthName());
        }

        EventsPromptDialog d = (EventsPromptDialog)AppState.itemCatalog.getItemsByName().get("MONTH");
        if (d.getValue().equals(context.getResources().getString(com.drasalor.sked.R.string.month_display))) {
            String s = calendar.getDisplayMonthName();
            // Names of two characters or fewer pass unchanged; a three-character name is kept
            // whole because substring(0, 3) covers all of it.
            if (s.length() > 2)
                s = s.substring(0, 3);
            return String.format("%s %s", s, calendar.getDisplayYearText());
        }

        String s = calendar.getDisplayMonthName();
        if (s.length() > 9)
            s = s.substring(0, 7) + activity.getString(R.string.ellipse);
        return String.format("%s %s", s, calendar.getDisplayYearText());
    }

    // Swipes are forwarded to the navigation buttons; the pending flag is cleared again after a second.
    static void onSwipeRight(StatisticActivity activity) {
        try {
            // The flag is shared by both directions, so any further swipe is ignored until the
            // posted runnable clears it one second later.
            if (!AppState.transitionPending) {
                AppState.transitionPending = true;
                new Handler().postDelayed(new StatisticActivity$8(activity), 1000L);
                activity.previousButton.performClick();
            }
        } catch (Exception e) {
            // Any failure is printed and reported to Crashlytics instead of propagating out of the
            // gesture callback.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Same guard as onSwipeRight, but it advances through nextButton; since the flag is shared, a
     * left swipe right after a right swipe is also ignored.
     */
    static void onSwipeLeft(StatisticActivity activity) {
        try {
            if (!AppState.transitionPending) {
                AppState.transitionPending = true;
                new Handler().postDelayed(new StatisticActivity$7(activity), 1000L);
                activity.nextButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Vertical swipes are accepted and do nothing.
     */
    static void onSwipeTop(StatisticActivity activity) {}

    static void onSwipeBottom(StatisticActivity activity) {}

    @Override
    public void onBackPressed() {

        // Cleared so that a stored date range is not loaded by a later onResume; finish runs
        // before the superclass's own back handling.
        AppState.dateRangeSelected = false;
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned first because the listeners and formatDateLabel calls below read it.
        activity = this;
        screenName = "statistics_list";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic);

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        toolbar.setTitle("");

        final Toolbar bottomBar = this.findViewById(R.id.activity_bottom_bar);
        bottomBar.setTitle("");
        // Both menus use the dark popup style only when theme is exactly "dark"; any other value
        // gets the default style.
        bottomBar.setPopupTheme(theme.equals("dark") ? R.style.DarkBottomMenuStyle : R.style.BottomMenuStyle);
        toolbar.setPopupTheme(theme.equals("dark") ? R.style.DarkBottomMenuStyle : R.style.BottomMenuStyle);

        toolbar.inflateMenu(R.menu.menu_statistic_activity);
        bottomBar.inflateMenu(R.menu.menu_statistic_bottom_bar);

        // The spinner looked up next is expected from this action view; if it is not found, the
        // null check below skips all spinner setup.
        bottomBar.getMenu().findItem(R.id.action_week_picker).setActionView(R.layout.action_spinner);

        Spinner spinner = findViewById(R.id.action_spinner_bottom_bar);
        ArrayList<Event> items = AppState.database.getCalendars();
        int position = 0;
        LabeledSpinnerAdapter<String> spinAdapter = null;

        if (items.size() > 0) {
            final String[] labels = new String[items.size()];
            final String[] values = new String[items.size()];

            // When calendars exist, the saved DEFAULT setup is loaded once, and its description is
            // used as the uuid of the calendar to preselect.
            if (AppState.defaultItem == null) {
                AppState.defaultItem = AppState.database.loadCalendarSetup("DEFAULT");
            }

            AppState.currentItem = AppState.database.getCalendarByUuid(AppState.defaultItem.getDescription());
            AppState.selectedItem = AppState.currentItem;

            // Fills parallel label and uuid arrays and finds the spinner position of the current
            // calendar. If the saved uuid matched nothing, a pass falls back to the calendar found
            // under the all_items string, writes its uuid into the DEFAULT setup and saves it.
            // Once that lookup yields a calendar, later passes only compare uuids. For example, if
            // the current calendar is third in the list, position ends at 2.
            int index;
            for (index = 0; index < items.size(); index++) {
                Event selectionItem = items.get(index);

                if (AppState.currentItem == null) {
                    AppState.currentItem = AppState.database.getCalendarByUuid(getResources().getString(R.string.all_items));
                    if (AppState.defaultItem != null) {
                        SelectionItem item = AppState.defaultItem;
                        item.setDescription(AppState.currentItem.getUuid());
                    }
                    else {
                        AppState.defaultItem = AppState.database.loadCalendarSetup("DEFAULT");
                        AppState.defaultItem.setDescription(AppState.currentItem.getUuid());
                    }
                    AppState.database.updateCalendarSetup(AppState.defaultItem);
                    if (selectionItem.getUuid().equals(AppState.currentItem.getUuid()))
                        position = index;
                }
                else if (selectionItem.getUuid().equals(AppState.currentItem.getUuid()))
                    position = index;

                labels[index] = selectionItem.getLabel();
                values[index] = selectionItem.getUuid();
            }
            spinAdapter = new LabeledSpinnerAdapter<>(getBaseContext(), labels, values);

        } else {
            // With no calendars the spinner gets an empty adapter and position stays 0.
            spinAdapter = new LabeledSpinnerAdapter<>(getBaseContext(), new String[0], new String[0]);
        }
        if (spinner != null) {
            spinner.setAdapter(spinAdapter);
            spinner.setSelection(position);
            // SRC_ATOP tints the spinner background with menuDarkColor only where the background
            // is already drawn.
            spinner.getBackground().setColorFilter(getResources().getColor(com.drasalor.sked.R.color.menuDarkColor), PorterDuff.Mode.SRC_ATOP);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, final int selectedPosition, long id) {

                    // Looks up the calendar using the entry of the adapter's getLabels list at the
                    // chosen position. If one is found, its sort order is set to that position and
                    // it is recorded as lastItem with itemChanged raised.
                    String uuid = (String) ((LabeledSpinnerAdapter)parent.getAdapter()).getLabels().get(selectedPosition);
                    AppState.selectedItem = AppState.database.getCalendarByUuid(uuid);
                    if (AppState.selectedItem != null) {
                        AppState.selectedItem.setSortOrder(selectedPosition);
                        AppState.lastItem = AppState.selectedItem;
                        AppState.itemChanged = true;
                        // selectedItem is then looked up again by the name the adapter returns for
                        // that position, and the statistics are reloaded.
                        String selectedItem = (String)parent.getItemAtPosition(selectedPosition);
                        AppState.selectedItem =  AppState.database.getCalendarByName(selectedItem);
                        StatisticsLoadTask task = new StatisticsLoadTask(StatisticActivity.this, activity);
                        task.execute();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        // The toolbar becomes the action bar, so the home arrow enabled below arrives in
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Triggers onCreateOptionsMenu, which inflates the statistic menu into the action bar's
        // menu.
        invalidateOptionsMenu();

        dateText = (TextView) findViewById(R.id.dateText);
        previousButton = (AppCompatImageButton) findViewById(R.id.previousButton);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.calendarDate.previousMonth();
                AppState.calendarDate.refresh();
                dateText.setText(formatDateLabel(activity, AppState.calendarDate));
                // Each click moves the lists' month, relabels the header and reloads the
                // statistics for the new period.
                new StatisticsLoadTask(StatisticActivity.this, activity).execute();
            }
        });

        // Forward counterpart of previousButton; onSwipeLeft reaches it through performClick.
        nextButton = (AppCompatImageButton) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.calendarDate.nextMonth();
                AppState.calendarDate.refresh();
                dateText.setText(formatDateLabel(activity, AppState.calendarDate));
                new StatisticsLoadTask(StatisticActivity.this, activity).execute();
            }
        });

        LinearLayout layout = findViewById(R.id.content_statistic);

        // The default branch parses the user's background colour. A string that is not a colour
        // is logged and the layout keeps its background.
        switch(theme) {
            default:
                try {
                    if (layout != null)
                        layout.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
                }
                catch(Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                break;

            // Although it is listed after default, a switch on a string matches by value, so the
            // "dark" theme always takes this branch.
            case "dark":
                if (layout != null)
                    layout.setBackgroundColor(getResources().getColor(R.color.dark_item_background));
                break;
        }

        // The screen always opens on the current period, whatever period the lists' month held
        // before.
        AppState.calendarDate.resetIfNotCurrentMonth();
        AppState.calendarDate.refresh();
        dateText.setText(formatDateLabel(activity, AppState.calendarDate));

        listView = (ListView) findViewById(R.id.list);

        // The THEME setting, not the theme field, picks the arrow icons: black chevrons only for
        // the theme_white value, and white ones for every other value.
        EventsPromptDialog d = (EventsPromptDialog)AppState.itemCatalog.getItemsByName().get("THEME");
        if(d.getValue().equals(getResources().getString(R.string.theme_white))) {
            previousButton.setImageResource(R.drawable.icon_chevron_black_left);
            nextButton.setImageResource(R.drawable.icon_chevron_black_right);
        }
        else {
            previousButton.setImageResource(R.drawable.icon_ic_chevron_left_white_48dp);
            nextButton.setImageResource(R.drawable.icon_ic_chevron_right_white_48dp);
        }

        try {
            // textColor is parsed as a colour string. If parsing fails, the THEME setting picks a
            // default primary text colour, using the dark one only for the value "dark".
            dateText.setTextColor(Color.parseColor(AppState.textColor.getValue()));
        }
        catch(Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            EventsPromptDialog m = (EventsPromptDialog)AppState.itemCatalog.getItemsByName().get("THEME");
            String s = m.getValue();
            switch (s) {
                case "dark":
                    dateText.setTextColor(getResources().getColor(R.color.dark_primary_text));
                    break;

                default:
                    dateText.setTextColor(getResources().getColor(R.color.light_primary_text));
                    break;
            }
        }

        gestureDetector = new GestureDetectorCompat(activity, new StatisticGestureListener(this));
        View v = this.findViewById(R.id.content_statistic);
        // Both touch listeners feed the gesture detector and return false, so the touch is not
        // consumed and each view keeps its own handling, such as list scrolling.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

        // Looked up again and given the same forwarding, so swipes that start over the list are
        // also detected.
        listView = (ListView) findViewById(R.id.list);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_statistic_activity, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on key down: it clears the range flag and finishes without passing
        // the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppState.dateRangeSelected = false;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {
            // The up arrow leaves the same way as back, clearing the range flag first.
            case android.R.id.home:
                AppState.dateRangeSelected = false;
                finish();
                return true;
            // Consumed without any action.
            case R.id.action_item_picker:
                return true;
            case R.id.action_total:
                // Stores the total string as the STATISTICS setting and saves the whole catalog
                // before opening TotalActivity; this screen is then finished.
                EventsPromptDialog m = (EventsPromptDialog)AppState.itemCatalog.getItemsByName().get("STATISTICS");
                m.setValue(getResources().getString(R.string.total));
                AppState.database.updateSettings(AppState.itemCatalog);
                startActivity(new Intent(this, TotalActivity.class));
                finish();
                return true;
            case R.id.action_date_range:
                // This screen is not finished, so returning from the picker goes through onResume,
                // where a chosen range is loaded if dateRangeSelected is set.
                startActivity(new Intent(this, DateRangePickerActivity.class));
                return true;
            case R.id.action_chart:
                startActivity(new Intent(this, ChartActivity.class));
                finish();
                return true;
            case R.id.action_statistic_bottom_bar:

                // Realigns the tag with the current value: chart, daily and total each map to
                // their own tag string, and any other value leaves the tag unchanged.
                EventsPromptDialog diag = (EventsPromptDialog)AppState.itemCatalog.getItemsByName().get("STATISTICS");
                if (diag.getValue().equals(getResources().getString(R.string.chart))) {
                    diag.setTag(getResources().getString(R.string.chart_tag));
                }
                else if (diag.getValue().equals(getResources().getString(R.string.daily))) {
                    diag.setTag(getResources().getString(R.string.daily_tag));
                }
                else if (diag.getValue().equals(getResources().getString(R.string.total))) {
                    diag.setTag(getResources().getString(R.string.total_tag));
                }

                // displayValues and values are parallel: index 0 is chart, 1 is daily and 2 is
                // total, so each shown label pairs with its tag by position.
                String[] displayValues = {getResources().getString(R.string.chart),
                        getResources().getString(R.string.daily),
                        getResources().getString(R.string.total)};
                String[] values = {getResources().getString(R.string.chart_tag),
                        getResources().getString(R.string.daily_tag),
                        getResources().getString(R.string.total_tag)};

                // Built with the setting's current value and tag, under the settings_alarm and
                // statistics strings.
                final PickerField picker = new PickerField("STATISTICS",
                        getResources().getString(com.drasalor.sked.R.string.settings_alarm),
                        getResources().getString(R.string.statistics), diag.getValue(), diag.getTag(), values, displayValues);

                SelectionItem.showSelectionPicker(this, picker, new SelectionListener3() {
                    @Override
                    public void onSelected() {
                        // When the picker's value is not the chart string, the STATISTICS setting
                        // is read again from the catalog. A chart value opens ChartActivity and a
                        // total value opens TotalActivity, each finishing this screen; daily keeps
                        // it open. When the picker's value is chart, a single coming-soon line is
                        // shown instead.
                        if (!picker.getValue().equals(getResources().getString(R.string.chart))) {
                            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("STATISTICS")).getValue().equals(getResources().getString(R.string.chart))) {
                                startActivity(new Intent(activity, ChartActivity.class));
                                finish();
                            } else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("STATISTICS")).getValue().equals(getResources().getString(R.string.total))) {
                                startActivity(new Intent(activity, TotalActivity.class));
                                finish();
                            }
                        }
                        else {
                            ArrayList<String> strings = new ArrayList<>();
                            strings.add(getResources().getString(R.string.coming_soon));
                            SimpleListDialog.showSimpleList(StatisticActivity.this, getResources().getString(R.string.statistics_title), strings);
                        }
                    }
                });

                return true;
            case R.id.action_today:
                // Same reset as in onCreate: returns to the current period, relabels the header
                // and reloads.
                AppState.calendarDate.resetIfNotCurrentMonth();
                AppState.calendarDate.refresh();
                dateText.setText(formatDateLabel(this, AppState.calendarDate));
                new StatisticsLoadTask(this, activity).execute();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared right after the range load starts, so the same range is not loaded again on the
        // next resume; this also runs after onCreate.
        if (AppState.dateRangeSelected) {
            // StatisticLoadTask, unlike the month-based StatisticsLoadTask, takes the two ends of
            // AppState.dateRange as its bounds.
            StatisticLoadTask task = new StatisticLoadTask(this, AppState.dateRange[0], AppState.dateRange[1]);
            task.execute();
            AppState.dateRangeSelected = false;

            CalendarDate fromDate = AppState.dateRange[0];
            CalendarDate toDate = AppState.dateRange[1];
            // The header shows the start date, the ellipse string and a line break, then the end
            // date, replacing the month label.
            String text = fromDate.getDisplayDate() + " " + getString(R.string.ellipse) + " \n" + toDate.getDisplayDate();
            dateText.setText(text);
        }
    }
}
