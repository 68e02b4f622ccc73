/*
 * Shows the overtime entries of the currently selected calendar and lets the user switch
 * calendars, step through months by button or swipe, pick a date to show or create an overtime,
 * and reorder, edit or remove entries from a long-press menu. Most state lives in AppState static
 * fields: currentEvent and currentUser hold the chosen calendar, calendarDate the shown month,
 * selectedOvertime and editingOvertime what OvertimeActivity opens, and overtimeCount the stored
 * total. onResume and every navigation step go through reloadList, which switches between the
 * empty-state text and the list. Leaving by back, home or the back key first runs
 * OvertimePositionTask on the current adapter, then finishes.
 */
package com.drasalor.sked.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.adapters.LabeledSpinnerAdapter;
import com.drasalor.sked.adapters.ScheduleEntryAdapter;
import com.drasalor.sked.dialog.ConfirmDialog;
import com.drasalor.sked.dialog.DatePickerHelper;
import com.drasalor.sked.dialog.DateSelectionListener2;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.ItemConfirmListener;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.OvertimePositionTask;
import com.drasalor.sked.util.Toaster;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class OvertimesActivity extends RootActivity {
    /**
     * Adapter behind listView; reloadList replaces it with an empty one when nothing is stored,
     * and the date pickers and the item menu edit its entry list in place before calling
     * notifyDataSetChanged.
     */
    ScheduleEntryAdapter listAdapter;
    ListView listView;

    /**
     * Set to this at the start of onCreate so the anonymous listeners below can pass the activity
     * as a context.
     */
    Activity activity;

    /**
     * Fed by three touch listeners set up in onCreate; the listeners return false, so each view
     * still handles its own taps and scrolling.
     */
    GestureDetectorCompat gestureDetector;

    TextView dateLabel;

    AppCompatImageButton prevButton;

    AppCompatImageButton nextButton;

    private FloatingActionButton addButton;

    /**
     * Last date chosen in a picker; starts as today in onCreate and is handed to DatePickerHelper
     * as the initial date on older Android versions.
     */
    CalendarDate selectedDate;

    /**
     * Builds the month label for the date bar, always as month then year except in Japanese, where
     * the year with a fixed suffix character comes first. Uses the activity field, so it must not
     * be called before onCreate has set it.
     */
    final String formatDateLabel(Context ctx, com.drasalor.sked.calendar.CalendarDate calendarDate) {
        String lang = AppState.languageSetting.getValue();

        if (lang.equals("japanese")) {
            return String.format("%s %s", new Object[] {
                    calendarDate.getDisplayYearText() + "\u5e74", calendarDate.getDisplayMonthName()
            });
        }
        // The MONTH catalog value is compared with the monday_start string to choose between full
        // (shortened only when very long) and three-letter month names.
        String theme = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("MONTH")).getValue();
        String lightMode = ctx.getResources().getString(R.string.monday_start);

        if (!theme.equals(lightMode)) {
            String monthName = calendarDate.getDisplayMonthName();
            String month;
            int monthLen = monthName.length();
            // A name of 10 or more characters keeps its first 7 and gets the month string
            // appended; a 9-character name is shown whole.
            if (monthLen > 9) {
                // shorten long month names
                month = monthName.substring(0, 7) + activity.getString(R.string.month);
            } else {
                month = monthName;
            }

            return String.format("%s %s", month, calendarDate.getDisplayYearText());
        }

        // abbreviated month name
        String month;
        String monthName = calendarDate.getDisplayMonthName();
        // A name of 3 or more characters is cut to its first 3, for example a 9-letter name
        // becomes its first three letters; names of 1 or 2 characters are kept as they are.
        if (monthName.length() > 2) {
            month = monthName.substring(0, 3);
        } else {
            month = monthName;
        }

        return String.format("%s %s", month, calendarDate.getDisplayYearText());
    }

    /**
     * Runs OvertimePositionTask on the current adapter; called before every exit path (back, home,
     * back key) and is the only thing they do before finishing.
     */
    private void applyTheme() {
        OvertimePositionTask opTask = new OvertimePositionTask(listAdapter);
        opTask.execute();
    }

    @Override
    public void onBackPressed() {
        // The task is started before finish so it gets the adapter as it stands when the user
        // leaves.
        applyTheme();

        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        screenName = "overtimes";
        // Assigned before super.onCreate so the field is already usable by anything that runs
        // during the rest of creation.
        activity = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overtimes);

        Toolbar toolbar = findViewById(R.id.wrapper_toolbar);
        toolbar.setTitle("");

        Toolbar wrapperToolbar2 = findViewById(R.id.wrapper_date_nav_toolbar);
        wrapperToolbar2.setTitle("");

        // No local named theme exists yet at this point, so this switch reads a field; the local
        // declared further down shadows it only from there on.
        switch (theme) {
            case "dark":
                wrapperToolbar2.setPopupTheme(R.style.AppTheme_PopupOverlay);
                toolbar.setPopupTheme(R.style.AppTheme_PopupOverlay);
                break;
            
            default:
                wrapperToolbar2.setPopupTheme(R.style.Theme_AppCompat_Light);
                toolbar.setPopupTheme(R.style.Theme_AppCompat_Light);
                
                break;
        }

        // The main toolbar gets R.menu.main here, and the same menu is inflated again in
        // onCreateOptionsMenu once this toolbar becomes the support action bar.
        toolbar.inflateMenu(R.menu.main);
        wrapperToolbar2.inflateMenu(R.menu.wrapper_date_nav);

        MenuItem oItem = wrapperToolbar2.getMenu().findItem(R.id.action_overtime);
        // The overtime item in the date bar shows a custom layout instead of a plain icon.
        oItem.setActionView(R.layout.wrapper_overtime);

        addButton = (FloatingActionButton) findViewById(R.id.add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAdManager();
            }
        });


        Spinner eventSpinner = findViewById(R.id.eventSpinner);
        // currentEvent starts as the current user's calendar, so pickers and lookups have a
        // calendar even before the spinner reports a selection.
        AppState.currentEvent = AppState.currentUser;
        ArrayList<Event> e = AppState.database.getCalendars();
        Integer positionToSet = 0;
        LabeledSpinnerAdapter<String> adapter;
        // Labels and ids are built in the same order as the stored calendars, and positionToSet
        // ends as the index whose uuid matches currentUser; with no match it stays 0, the first
        // calendar.
        if (e.size() > 0) {
            String[] labels = new String[e.size()];
            String[] ids = new String[e.size()];

            for (int i = 0; i < e.size(); i++) {
                Event _e = e.get(i);

                if (_e.getUuid().equals(AppState.currentUser.getUuid())) {
                    positionToSet = i;
                }

                labels[i] = (_e.getLabel());
                ids[i] = (_e.getUuid());
            }

            adapter = new LabeledSpinnerAdapter<>(getBaseContext(), labels, ids);
        } else {
            // With no stored calendars the spinner gets an adapter over two empty arrays rather
            // than no adapter.
            adapter = new LabeledSpinnerAdapter<>(getBaseContext(), new String[0], new String[0]);
        }

        if (eventSpinner != null) {
            eventSpinner.setAdapter(adapter);
            eventSpinner.setSelection(positionToSet);
            // Tints the spinner's background with the yes colour, drawn over the existing
            // drawable.
            eventSpinner.getBackground().setColorFilter(getResources().getColor(R.color.yes), PorterDuff.Mode.SRC_ATOP);

            eventSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    LabeledSpinnerAdapter<String> _adapter = (LabeledSpinnerAdapter<String>) parent.getAdapter();
                    Map<Integer, String> labels = _adapter.getLabels();
                    String selectedLabel = labels.get(position);
                    // The adapter's labels hold the calendars' uuids, so the event is looked up by uuid.
                    Event selected = AppState.database.getCalendarByUuid(selectedLabel);

                    // The lookup may return null. In that case currentEvent and the list keep
                    // their previous values.
                    if (selected != null) {
                        AppState.currentEvent = selected;
                        // The spinner position is recorded on the event, and currentUser is
                        // updated too, so the next onCreate preselects this calendar.
                        AppState.currentEvent.withPosition(position);
                        AppState.currentUser = AppState.currentEvent;
                        AppState.eventChanged = true;

                        reloadList();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // The main toolbar becomes the action bar, which makes onCreateOptionsMenu and
        // onOptionsItemSelected handle its items; the up arrow enabled next arrives as
        // android.R.id.home.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        invalidateOptionsMenu();

        ColorDrawable d;

        LinearLayout wrapper = findViewById(R.id.wrapperView);
        listView = (ListView) findViewById(R.id.listview);

        // Dark theme uses fixed dark colours; any other theme uses the user's background colour
        // from AppState for the wrapper. Both use the same translucent list background and differ
        // in divider colour.
        switch (theme) {
            case "dark":
                if (wrapper != null) {
                    wrapper.setBackgroundColor(getResources().getColor(R.color.theme_overlay_primary_dark));
                }

                listView.setBackgroundColor(getResources().getColor(R.color.transparent_gray));
                d = new ColorDrawable(getResources().getColor(R.color.dark_gray_alt));

                break;
            
            default:
                if (wrapper != null) {
                    wrapper.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
                }

                listView.setBackgroundColor(getResources().getColor(R.color.transparent_gray));
                d = new ColorDrawable(getResources().getColor(R.color.dark_gray));
                
                break;
        }

        listView.setDivider(d);
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.entry_divider));

        // The shared calendar date is reset to the current month if it points elsewhere, then
        // refreshed before its text is read for selectedDate and the label.
        AppState.calendarDate.resetIfNotCurrentMonth();
        AppState.calendarDate.refresh();

        selectedDate = new CalendarDate(AppState.calendarDate.getTodayText());
        dateLabel = (TextView) findViewById(R.id.dateLabel);
        dateLabel.setText(formatDateLabel(this, AppState.calendarDate));

        prevButton = (AppCompatImageButton) findViewById(R.id.prevButton);
        // Steps the shared calendar date back one month and then updates the label and the list in
        // that order, so the list reload sees the new month.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.calendarDate.previousMonth();
                AppState.calendarDate.refresh();
                dateLabel.setText(formatDateLabel(activity, AppState.calendarDate));
                reloadList();
            }
        });

        nextButton = (AppCompatImageButton) findViewById(R.id.nextButton);
        // Same sequence as the previous-month button, one month forward; swipeToNext reaches this
        // through performClick.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.calendarDate.nextMonth();
                AppState.calendarDate.refresh();
                dateLabel.setText(formatDateLabel(activity, AppState.calendarDate));
                reloadList();
            }
        });

        // From here theme is a local read from the THEME catalog item; light theme gets black
        // arrows, anything else white ones.
        String theme = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();
        String lightTheme = getResources().getString(R.string.light_theme);

        // theme - light
        if (theme.equals(lightTheme)) {
            prevButton.setImageResource(R.drawable.ic_navigate_before_black_24dp);
            nextButton.setImageResource(R.drawable.ic_navigate_next_black_24dp);
        } else {
            prevButton.setImageResource(R.drawable.ic_navigate_before_white_24dp);
            nextButton.setImageResource(R.drawable.ic_navigate_next_white_24dp);
        }

        // The text colour comes from a user-set string; if parsing or reading it throws, the label
        // falls back to white for dark and black for every other theme value.
        try {
            dateLabel.setTextColor(Color.parseColor(AppState.textColor.getValue()));
        } catch (Exception e1) {
            e1.printStackTrace();
            Crashlytics.logException(e1);

            Resources r = getResources();
            theme = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();

            switch (theme) {
                case "dark":
                    dateLabel.setTextColor(r.getColor(R.color.white));
                    break;
                case "light":
                default:
                    dateLabel.setTextColor(r.getColor(R.color.black));

                    break;
            }
        }

        // Touches on the wrapper, the list and the page span all feed one detector; each listener
        // returns false so the event is not consumed and the view's normal handling still runs.
        gestureDetector = new GestureDetectorCompat(activity, new OvertimesGestureListener(this, (byte) 0));
        findViewById(R.id.wrapperView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

        findViewById(R.id.pageSpan).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

    }

    /**
     * Shows the empty-state text with the add-overtime prompt and hides the list; the reverse of
     * showList. Called whenever nothing is left to display.
     */
    final void loadAd() {
        TextView e = findViewById(R.id.emptyPageSpan);
        if (e != null) {
            e.setText(getResources().getString(R.string.add_overtime));
            e.setVisibility(View.VISIBLE);
        }

        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }

    /** Shows the list in place of the empty-state text. */
    final void showList() {
        TextView e = findViewById(R.id.emptyPageSpan);
        if (e != null) {
            e.setVisibility(View.GONE);
        }

        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint({"SetTextI18n", "NewApi"})
    final void createAdManager() {
        // The DatePickerDialog constructor that takes only a context exists from Android N on;
        // older versions go through DatePickerHelper instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this);

            datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // month of year is zero indexed
                    int i = month + 1;

                    // Builds a yyyy-MM-dd string with two-digit month and day: month index 2 gives
                    // i = 3 and "03", day 7 gives "07", while day 15 stays "15".
                    String dateString = year + "-"
                            + (i > 9
                                    ? ""
                                    : "0") + (i)
                            + "-"
                            + (dayOfMonth > 9
                                    ? ""
                                    : "0") + dayOfMonth;

                    selectedDate = new CalendarDate(dateString);
                    Reminder2 e = AppState.database.getOvertimeForDate(selectedDate.getDateString(), AppState.currentEvent.getUuid());

                    // A found entry becomes the only row of the list and is marked as the overtime
                    // being edited, so a later edit opens it.
                    if (e != null) {
                        showList();
                        AppState.editingOvertime = true;
                        AppState.selectedOvertime = e;
                        listAdapter.getEntries().clear();
                        listAdapter.getEntries().add(e);
                        listAdapter.notifyDataSetChanged();
                    } else {
                        // OvertimeActivity reads the chosen date from AppState, not from the
                        // intent; a flag left by "go to date" must not open it on that entry.
                        AppState.editingOvertime = false;
                        AppState.overtimeDate = selectedDate.getDateString();
                        Intent intent = new Intent(activity, OvertimeActivity.class);
                        startActivity(intent);
                    }
                }
            });
            datePickerDialog.show();
        } else {
            // Older-version path with the same outcome as the dialog above; DatePickerHelper
            // starts from selectedDate and reports the choice already as a CalendarDate.
            DatePickerHelper datePickerHelper = new DatePickerHelper(activity, selectedDate, new DateSelectionListener2() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onDateSelected(CalendarDate cd) {
                    selectedDate = new CalendarDate(cd.getDateString());
                    Reminder2 e = AppState.database.getOvertimeForDate(selectedDate.getDateString(), AppState.currentEvent.getUuid());

                    if (e != null) {
                        showList();
                        AppState.editingOvertime = true;
                        AppState.selectedOvertime = e;
                        listAdapter.getEntries().clear();
                        listAdapter.getEntries().add(e);
                        listAdapter.notifyDataSetChanged();
                    } else {
                        AppState.editingOvertime = false;
                        AppState.overtimeDate = selectedDate.getDateString();
                        Intent intent = new Intent(activity, OvertimeActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Recounts stored overtimes into AppState.overtimeCount, which the item menu later checks
     * before allowing reordering. A non-zero count shows the list and starts OvertimesLoadTask;
     * zero shows the empty state with a fresh empty adapter.
     */
    final void reloadList() {
        AppState.overtimeCount = AppState.database.countOvertimes();

        if (AppState.overtimeCount > 0) {
            // Posting with a delay of 0 still defers the work until the current call has returned
            // and the thread's message queue reaches it.
            Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                public void run() {
                    showList();
                    OvertimesLoadTask olTask = new OvertimesLoadTask(OvertimesActivity.this, activity);
                    olTask.execute();
                }
            };

            handler.postDelayed(runnable,0);

        } else {
            loadAd();
            // A new empty adapter is installed so the pickers and item menu always have an adapter
            // to clear and fill.
            listAdapter = new ScheduleEntryAdapter(this, new ArrayList<Reminder2>());
            listView.setAdapter(listAdapter);
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {
                    // The long-pressed row is stored in AppState before the menu opens, because
                    // every menu action reads the entry from there.
                    AppState.selectedOvertime = (Reminder2) parent.getAdapter().getItem(pos);
                    showItemMenu(activity, view);
                    return true;
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // A plain tap only shows a hint that entries are changed by a long press.
                    Toaster.showMessage(getBaseContext(), getResources().getString(R.string.long_press_instr));
                }
            });
        }
    }

    // Opens the reorder / edit / remove menu of the overtime stored in AppState.selectedOvertime
    void showItemMenu(Activity context, View view) {
        // Every reordering action first checks that more than one overtime is stored, otherwise it
        // warns; after a move it notifies the list and starts OvertimePositionTask with the
        // reordered adapter.
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.overtime_entry_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                OvertimePositionTask opt;

                switch (menuItem.getItemId()) {
                    case R.id.set_end:
                        if (AppState.overtimeCount > 1) {
                            // Moves the entry to the end by removing it and appending it again.
                            listAdapter.getEntries().remove(AppState.selectedOvertime);
                            listAdapter.getEntries().add(AppState.selectedOvertime);

                            listAdapter.notifyDataSetChanged();
                            opt = new OvertimePositionTask(listAdapter);
                            opt.execute();
                        } else {
                            Toaster.showWarning(activity, getResources().getString(R.string.single_entry_no_reorder));
                        }

                        return true;

                    case R.id.move_down:
                        if (AppState.overtimeCount > 1) {
                            // getRepeatCount() is used as the entry's current index in the list.
                            // With entries A B C D and B at 1, B is removed giving A C D and
                            // inserted at 2, giving A C B D; an entry already last is left alone.
                            if (AppState.selectedOvertime.getRepeatCount() + 1 < listAdapter.getEntries().size()) {
                                listAdapter.getEntries().remove(AppState.selectedOvertime);
                                listAdapter.getEntries().add(AppState.selectedOvertime.getRepeatCount() + 1, AppState.selectedOvertime);

                                listAdapter.notifyDataSetChanged();
                                opt = new OvertimePositionTask(listAdapter);
                                opt.execute();
                            }
                        } else {
                            Toaster.showWarning(activity, getResources().getString(R.string.single_entry_no_reorder));
                        }

                        return true;

                    case R.id.move_up:
                        if (AppState.overtimeCount > 1) {
                            // Same index use as moving down: with B at 1, removal gives A C D and
                            // insertion at 0 gives B A C D; an entry already at index 0 is left
                            // alone.
                            if (AppState.selectedOvertime.getRepeatCount() - 1 >= 0) {
                                listAdapter.getEntries().remove(AppState.selectedOvertime);
                                listAdapter.getEntries().add(AppState.selectedOvertime.getRepeatCount() - 1, AppState.selectedOvertime);

                                listAdapter.notifyDataSetChanged();
                                opt = new OvertimePositionTask(listAdapter);
                                opt.execute();
                            }
                        } else {
                            Toaster.showWarning(activity, getResources().getString(R.string.single_entry_no_reorder));
                        }

                        return true;

                    case R.id.set_start:
                        if (AppState.overtimeCount > 1) {
                            listAdapter.getEntries().remove(AppState.selectedOvertime);
                            listAdapter.getEntries().add(0, AppState.selectedOvertime);

                            listAdapter.notifyDataSetChanged();
                            opt = new OvertimePositionTask(listAdapter);
                            opt.execute();
                        } else {
                            Toaster.showWarning(activity, getResources().getString(R.string.single_entry_no_reorder));
                        }

                        return true;

                    case R.id.edit_entry:
                        // selectedOvertime was set by the long press, so OvertimeActivity opens
                        // that entry for editing.
                        AppState.editingOvertime = true;
                        Intent intent = new Intent(activity, OvertimeActivity.class);
                        startActivity(intent);

                        return true;

                    case R.id.remove_entry:
                        ConfirmDialog.showConfirm(OvertimesActivity.this, AppState.selectedOvertime, new ItemConfirmListener() {
                            @Override
                            public void onConfirm(Reminder2 _e) {
                                // After deleting, the stored count is read again; zero shows the
                                // empty state at once, otherwise the entry leaves the list and the
                                // empty state appears only if the list is now empty, for example
                                // when the remaining overtimes are not among the shown rows.
                                AppState.dataChanged = true;
                                AppState.database.deleteOvertime(_e);
                                AppState.overtimeCount = AppState.database.countOvertimes();

                                if (AppState.overtimeCount == 0) {
                                    loadAd();
                                } else {
                                    listAdapter.getEntries().remove(_e);
                                    listAdapter.notifyDataSetChanged();

                                    if (listAdapter.getEntries().size() == 0) {
                                        loadAd();
                                    }
                                }
                            }
                        });

                        return true;

                    default:
                        // Unknown items are still reported as handled.
                        return true;
                }
            }
        });

        popup.show();
    }

    // swipe handling: blocks further swipes for a second, then moves to the previous month
    void swipeToPrevious() {
        try {
            // The flag is set before scheduling its reset, so a swipe arriving while the handler
            // is pending is already refused.
            if (!AppState.swipeCooldown) {
                AppState.swipeCooldown = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppState.swipeCooldown = false;
                    }
                }, 1000);
                prevButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    // swipe handling: blocks further swipes for a second, then moves to the next month
    void swipeToNext() {
        // Same cooldown rule as swipeToPrevious, moving forward through the next button's click
        // handler.
        try {
            if (!AppState.swipeCooldown) {
                AppState.swipeCooldown = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppState.swipeCooldown = false;
                    }
                }, 1000);
                nextButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    void onSwipeUp() {
    }

    void onSwipeDown() {
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Returning true makes the inflated menu visible.
        return true;
    }

    @SuppressLint({"SetTextI18n", "NewApi"})
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // home button
        if (id == android.R.id.home) {
            // The up arrow behaves like back: positions task first, then finish.
            applyTheme();

            finish();
            return true;
        }

        // go to date button
        if (id == R.id.goto_date) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(this);
                datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // month of year is zero indexed
                        int i = month + 1;
                        // Same yyyy-MM-dd building as in createAdManager: month index 10 gives i =
                        // 11 and "11", day 3 gives "03".
                        String dateString = year + "-"
                                + (i > 9
                                ? ""
                                : "0") + (i)
                                + "-"
                                + (dayOfMonth > 9
                                ? ""
                                : "0") + dayOfMonth;

                        selectedDate = new CalendarDate(dateString);
                        Reminder2 e = AppState.database.getOvertimeForDate(selectedDate.getDateString(), AppState.currentEvent.getUuid());

                        if (e != null) {
                            showList();
                            AppState.editingOvertime = true;
                            AppState.selectedOvertime = e;
                            listAdapter.getEntries().clear();
                            listAdapter.getEntries().add(e);
                        } else {
                            // editingOvertime is left as it was here; createAdManager resets it
                            // before opening OvertimeActivity.
                            loadAd();
                            listAdapter.getEntries().clear();
                        }

                        // Notified once after either branch, so the list redraws both when it
                        // shows one entry and when it has been emptied.
                        listAdapter.notifyDataSetChanged();
                        dateLabel.setText(selectedDate.getDisplayDate());
                    }
                });
                datePickerDialog.show();
            } else {
                DatePickerHelper datePickerHelper = new DatePickerHelper(this, selectedDate, new DateSelectionListener2() {
                    @Override
                    public void onDateSelected(CalendarDate cd) {
                        selectedDate = new CalendarDate(cd.getDateString());
                        Reminder2 e = AppState.database.getOvertimeForDate(selectedDate.getDateString(), AppState.currentEvent.getUuid());

                        if (e != null) {
                            showList();
                            AppState.editingOvertime = true;
                            AppState.selectedOvertime = e;
                            listAdapter.getEntries().clear();
                            listAdapter.getEntries().add(e);
                        } else {
                            loadAd();
                            listAdapter.getEntries().clear();
                        }

                        listAdapter.notifyDataSetChanged();
                        dateLabel.setText(selectedDate.getDisplayDate());
                    }
                });
            }


            return true;
        }

        // add button
        if (id == R.id.addButton) {
            createAdManager();

            return true;
        }

        // today button
        if (id == R.id.today) {
            // Today sets the shared calendar date back to the current month, then relabels and
            // reloads like the month buttons do.
            AppState.calendarDate.resetIfNotCurrentMonth();
            AppState.calendarDate.refresh();
            dateLabel.setText(formatDateLabel(this, AppState.calendarDate));

            reloadList();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Handle the back button
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns true without calling super, so the key is consumed and the default back
            // handling does not run in addition to this finish.
            applyTheme();

            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the activity, for example after OvertimeActivity closes, so the
        // count and list reflect changes made there.
        reloadList();
    }
}
