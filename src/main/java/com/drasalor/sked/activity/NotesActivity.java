/*
 * Shows the note list for the calendar picked in the footer spinner, lets the user change the
 * month with the arrow buttons, swipes or the today item, and lets them open, reorder and delete
 * notes. Most shared state lives in static AppState fields: calendarDate holds the shown month,
 * selectedCalendar and currentUser hold the chosen calendar, selectedNote and openExistingNote
 * tell DayNoteActivity what to open, and noteCount decides whether the list or the empty message
 * is shown. reloadNotes is the common refresh step, called from onResume, the spinner, the arrows
 * and the today item. The floating button and the add item pick a date and open DayNoteActivity,
 * while the calendar item narrows the list to a single date's note. Leaving by back, up or the
 * back key first starts a ShiftPositionTask over the adapter.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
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
import com.drasalor.sked.adapters.ItemRowAdapter;
import com.drasalor.sked.adapters.LabeledSpinnerAdapter;
import com.drasalor.sked.calendar.MonthCalendar;
import com.drasalor.sked.dialog.ChoiceDialog2;
import com.drasalor.sked.dialog.DatePickerHelper;
import com.drasalor.sked.dialog.DateSelectionListener2;
import com.drasalor.sked.dialog.SelectionCallback;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.Attachment;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.ShiftPositionTask;
import com.drasalor.sked.util.Toaster;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NotesActivity extends RootActivity {
    /**
     * Arrow buttons whose click handlers move AppState.calendarDate by a month; the swipe handlers
     * reuse them through performClick, so swipes and taps share one code path.
     */
    AppCompatImageButton prevButton;
    AppCompatImageButton nextButton;
    ListView listView;
    TextView dateLabel;
    /**
     * Note rows shown in listView. Reorder and delete edit its item list in place and then call
     * notifyDataSetChanged. When the database holds no notes, reloadNotes replaces it with an
     * empty ItemRowAdapter.
     */
    ItemRowAdapter adapter;
    /**
     * Last date chosen in a date dialog. onCreate starts it at today's text from
     * AppState.calendarDate. It seeds DatePickerHelper, and its display form becomes the label
     * after a calendar-item pick.
     */
    CalendarDate date;
    /**
     * Set to this in onCreate and used as the Context inside anonymous listeners, where this would
     * mean the listener.
     */
    Activity activity;
    /**
     * One detector that receives touches from the container, the list and the empty-state view.
     */
    GestureDetectorCompat gestureDetector;
    private FloatingActionButton fab;

    /**
     * Builds the month label from the display month name and year text. With the japanese language
     * setting, the year comes first with the 年 suffix. Otherwise the MONTH catalog item chooses
     * between a three-letter short form and a length-capped full name.
     */
    final String formatDateLabel(Context context,
                           com.drasalor.sked.calendar.CalendarDate c) {
        if (AppState.languageSetting.getValue().equals("japanese")) {
            return String.format("%s %s",
                    c.getDisplayYearText() + "年",
                    c.getDisplayMonthName());
        } else {
            // When MONTH equals the abbr string, names longer than two characters are cut to their
            // first three, so September becomes Sep followed by the year text.
            if (((EventsPromptDialog) AppState.itemCatalog
                    .getItemsByName()
                    .get("MONTH"))
                    .getValue()
                    .equals(context.getResources().getString(R.string.abbr))) {
                String month = c.getDisplayMonthName();

                if (month.length() > 2) {
                    return String.format("%s %s",
                            month.substring(0, 3),
                            c.getDisplayYearText());
                }

                return String.format("%s %s",
                        month,
                        c.getDisplayYearText());
            } else {
                String month = c.getDisplayMonthName();

                // In full-name mode, a name of ten or more characters keeps its first seven and
                // gets the R.string.something text appended. A nine-character name such as
                // September is left whole.
                if (month.length() > 9) {
                    month = month.substring(0, 7) + activity.getString(R.string.something);
                }

                return String.format("%s %s", month, c.getDisplayYearText());
            }

        }
    }

    /**
     * Starts a ShiftPositionTask over the current adapter. Every exit path (back button, back key
     * and the up item) calls this before finish.
     */
    private void applyTheme() {
        ShiftPositionTask task = new ShiftPositionTask(adapter);
        task.execute();
    }

    /**
     * Shows the empty view with the not_available_yet text and hides the list. It is called
     * whenever the note count or the list reaches zero, or a date pick finds no note. Both views
     * are null-checked.
     */
    final void loadAd() {
        TextView tv = findViewById(R.id.empty);

        if (tv != null) {
            tv.setText(getResources().getString(R.string.not_available_yet));
            tv.setVisibility(View.VISIBLE);
        }

        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses loadAd: hides the empty view and shows the list again.
     */
    private void showNoteList() {
        View tv = findViewById(R.id.empty);

        if (tv != null) {
            tv.setVisibility(View.GONE);
        }

        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets the user pick a date and opens DayNoteActivity for it. If the selected calendar has a
     * note for that date, that note is opened; if not, only AppState.selectedDateString is set.
     * DatePickerDialog's Context-only constructor needs API 24 (N), so older devices use
     * DatePickerHelper instead.
     */
    final void createAdManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DatePickerDialog dialog = new DatePickerDialog(this);

            dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    month += 1; // month is zero-based

                    String day = year + "-" +    // add year to day string
                            (month > 9 ? "" : "0") + // pad left with zero if needed
                            month +
                            "-";

                    day += (dayOfMonth > 9 ? "" : "0") + // pad left with zero if needed
                            dayOfMonth;

                    // The text is year, month and day joined by dashes, with month and day padded
                    // to two digits. For example, picker month 0 and day 7 become 01 and 07, while
                    // month 10 becomes 11 with no padding. getDateString of the resulting
                    // CalendarDate is the key for the database lookup.
                    date = new CalendarDate(day);
                    String d = date.getDateString();
                    Calendar2 note = AppState.database.getNoteByDateAndCalendar(d, AppState.selectedCalendar.getUuid());

                    // A found note is stored as selectedNote, with openExistingNote set so
                    // DayNoteActivity opens it as an existing note.
                    if (note != null) {
                        AppState.selectedNote = note;
                        AppState.openExistingNote = true;
                        startActivity(new Intent(activity, DayNoteActivity.class));
                    } else {
                        AppState.selectedDateString = date.getDateString();
                        startActivity(new Intent(activity, DayNoteActivity.class));
                    }
                }
            });

            dialog.show();
        } else {
            // DatePickerHelper gets the current date as its starting value and reports the choice
            // through onDateSelected. That callback does the same lookup as the dialog branch but
            // needs no padding, since it already receives a CalendarDate.
            new DatePickerHelper(activity, date, new DateSelectionListener2() {
                @Override
                public void onDateSelected(CalendarDate cd) {
                    date = new CalendarDate(cd.getDateString());
                    String d = date.getDateString();
                    Calendar2 note = AppState.database.getNoteByDateAndCalendar(d, AppState.selectedCalendar.getUuid());

                    if (note != null) {
                        AppState.selectedNote = note;
                        AppState.openExistingNote = true;
                        startActivity(new Intent(activity, DayNoteActivity.class));
                    } else {
                        AppState.selectedDateString = date.getDateString();
                        startActivity(new Intent(activity, DayNoteActivity.class));
                    }
                }
            });
        }
    }

    /**
     * Refreshes noteCount from the database and takes one of two paths. With notes, the list is
     * shown and a NotesLoadTask is started from a posted Runnable; postDelayed with zero delay
     * runs it on the main thread after the current message, such as the click or onResume that
     * called this, has returned. With no notes, the empty message is shown and the list gets a
     * fresh empty ItemRowAdapter with its own listeners.
     */
    final void reloadNotes() {
        AppState.noteCount = AppState.database.countNotes();
        if (AppState.noteCount > 0) {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNoteList();

                    NotesLoadTask task = new NotesLoadTask(NotesActivity.this, NotesActivity.this);
                    task.execute();
                }
            }, 0);
        } else {
            loadAd();

            adapter = new ItemRowAdapter(this, new ArrayList<Calendar2>());
            listView.setAdapter(adapter);

            // A long press stores the row's note as AppState.selectedNote and opens the row menu
            // through the static showNoteMenu, so later menu actions work on that note.
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View v, final int i, long l) {
                    AppState.selectedNote = (Calendar2) adapterView.getAdapter().getItem(i);
                    showNoteMenu(NotesActivity.this, activity, v);

                    return true;
                }
            });

            // A plain tap does not open the note; it only shows a toast telling the user to hold
            // the row down.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Toaster.show(getBaseContext(), getResources().getString(R.string.hold_down_note_drawer_menu));
                }
            });
        }
    }

    /**
     * The long-press menu of a note row (AppState.selectedNote): edit, move and delete. The
     * empty list and NotesItemLongClickListener both open it.
     */
    static void showNoteMenu(NotesActivity owner, Activity activity, View v) {
        owner.showNoteMenu(v);
    }

    /**
     * Popup for the note in AppState.selectedNote, anchored on the long-pressed row view. Each
     * move case edits the adapter's list, redraws it and starts a ShiftPositionTask on the
     * adapter. When noteCount is one or less, each move case shows the one_note error instead of
     * moving.
     */
    final void showNoteMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(activity, v);
        popupMenu.getMenuInflater().inflate(R.menu.note_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                final int id = item.getItemId();

                switch (id) {
                    case R.id.item_edit:
                        // selectedNote was already set by the long press, so DayNoteActivity opens
                        // that note in existing-note mode.
                        AppState.openExistingNote = true;
                        startActivity(new Intent(activity, DayNoteActivity.class));
                        break;
                    case R.id.item_move_top:
                        if (AppState.noteCount > 1) {
                            // Move to top removes the note and appends it at the end of the item
                            // list; the move-to-bottom case below inserts it at index 0 instead.
                            adapter.getItems().remove(AppState.selectedNote);
                            adapter.getItems().add(AppState.selectedNote);
                            adapter.notifyDataSetChanged();

                            ShiftPositionTask task = new ShiftPositionTask(adapter);
                            task.execute();
                        } else {
                            Toaster.showError(activity, activity.getResources().getString(R.string.one_note));
                        }
                        break;
                    case R.id.item_move_down:
                        if (AppState.noteCount > 1) {
                            // The target index comes from the note's sort order. A note with sort
                            // order 3 is removed and reinserted at index 2. At sort order 0 the
                            // step is skipped with no toast.
                            if ((AppState.selectedNote.getSortOrder() - 1) >= 0) {
                                adapter.getItems().remove(AppState.selectedNote);
                                adapter.getItems().add(AppState.selectedNote.getSortOrder() - 1, AppState.selectedNote);
                                adapter.notifyDataSetChanged();

                                ShiftPositionTask task = new ShiftPositionTask(adapter);
                                task.execute();
                            }
                        } else {
                            Toaster.showError(activity, activity.getResources().getString(R.string.one_note));
                        }
                        break;
                    case R.id.item_move_up:
                        if (AppState.noteCount > 1) {
                            // Mirrors move down. In a list of five, a note with sort order 2 goes
                            // to index 3, and a note whose sort order plus one reaches the list
                            // size stays where it is, again without a message.
                            if ((AppState.selectedNote.getSortOrder() + 1) < adapter.getItems().size()) {
                                adapter.getItems().remove(AppState.selectedNote);
                                adapter.getItems().add(AppState.selectedNote.getSortOrder() + 1, AppState.selectedNote);
                                adapter.notifyDataSetChanged();

                                ShiftPositionTask task = new ShiftPositionTask(adapter);
                                task.execute();
                            }
                        } else {
                            Toaster.showError(activity, activity.getResources().getString(R.string.one_note));
                        }
                        break;
                    case R.id.item_move_bottom:
                        if (AppState.noteCount > 1) {
                            adapter.getItems().remove(AppState.selectedNote);
                            adapter.getItems().add(0, AppState.selectedNote);
                            adapter.notifyDataSetChanged();

                            ShiftPositionTask task = new ShiftPositionTask(adapter);
                            task.execute();
                        } else {
                            Toaster.showError(activity, activity.getResources().getString(R.string.one_note));
                        }
                        break;
                    case R.id.item_remove:
                        // ChoiceDialog2 asks the user to confirm removal. Its callback receives
                        // the note to delete and performs every deletion step that follows.
                        ChoiceDialog2 dialog = new ChoiceDialog2();
                        dialog.showChoice(
                                activity,
                                AppState.selectedNote,
                                new SelectionCallback() {
                                    @Override
                                    public void onSelected(Calendar2 calendar2) {
                                        // The note row is deleted first, then noteCount is read
                                        // again from the database, and the note's getColor value
                                        // is passed to remove on the static Calendar2.getCalendars
                                        // collection.
                                        AppState.dataChanged = true;

                                        AppState.database.deleteNote(calendar2);
                                        AppState.noteCount = AppState.database.countNotes();
                                        Calendar2.getCalendars().remove(calendar2.getColor());

                                        try {
                                            List<Attachment> paths;

                                            // Attachments are looked up by a color and the current
                                            // user's uuid. When openExistingNote is set, the color
                                            // of AppState.selectedNote is used instead of the
                                            // deleted note's color.
                                            if (!AppState.openExistingNote) {
                                                paths = AppState.database.getImagesForDate(calendar2.getColor(), AppState.currentUser.getUuid());
                                            } else {
                                                paths = AppState.database.getImagesForDate(AppState.selectedNote.getColor(), AppState.currentUser.getUuid());
                                            }

                                            // For each attachment, a file that still exists is
                                            // deleted, and only when that delete succeeds are its
                                            // database row and any source file removed too. A file
                                            // that is already missing just loses its row. A file
                                            // that exists but cannot be deleted keeps both file
                                            // and row.
                                            for (Attachment i : paths) {
                                                File f = new File(i.getPath());

                                                if (f.exists()) {
                                                    if (f.delete()) {
                                                        AppState.database.deleteImage(i);

                                                        if (i.getSourcePath() != null && i.getSourcePath() != null) {
                                                            new File(i.getSourcePath()).delete();
                                                        }
                                                    }
                                                } else {
                                                    AppState.database.deleteImage(i);
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Any exception during attachment cleanup is printed
                                            // and skipped, so the list update below still runs.
                                            e.printStackTrace();
                                        }

                                        // A database count of zero switches straight to the empty
                                        // message. Otherwise the note leaves the adapter, and the
                                        // empty message appears only if that removal emptied the
                                        // list.
                                        if (AppState.noteCount == 0) {
                                            loadAd();
                                        } else {
                                            adapter.getItems().remove(calendar2);
                                            adapter.notifyDataSetChanged();

                                            if (adapter.getItems().size() == 0) {
                                                loadAd();
                                            }
                                        }
                                    }
                                }
                        );
                }
                // Returns true for every item, including ids that no case matches.
                return true;
            }
        });

        popupMenu.show();
    }

    /**
     * A swipe does the same as a button tap, unless swipes are locked. The swipeLocked flag is set
     * and then cleared one second later on the main thread.
     */
    final void onSwipeNext() {
        try {
            // While the lock is held, extra swipes within that second are dropped rather than
            // queued, so a burst of swipes counts as a single move.
            if (!AppState.swipeLocked) {
                AppState.swipeLocked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppState.swipeLocked = false;
                    }
                }, 1000L);
                nextButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are printed and also reported to Crashlytics, and the swipe is otherwise
            // ignored.
            Crashlytics.logException(e);
        }
    }

    /**
     * Uses the same one-second lock as onSwipeNext, shared through AppState.swipeLocked, so a next
     * swipe also blocks a previous one during that second; this one clicks prevButton.
     */
    final void onSwipePrevious() {
        try {
            if (!AppState.swipeLocked) {
                AppState.swipeLocked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppState.swipeLocked = false;
                    }
                }, 1000L);
                prevButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Empty, so an up swipe reaching this method changes nothing; the same holds for onSwipeDown
     * below.
     */
    final void onSwipeUp() {
    }

    final void onSwipeDown() {
    }

    @Override
    public void onBackPressed() {
        // Follows the same exit sequence as the back key and the up item: ShiftPositionTask is
        // started first, then finish.
        applyTheme();
        finish();
        super.onBackPressed();
    }

    /**
     * Wires the screen in this order: toolbars and their menus, the floating button, the calendar
     * spinner, list styling, the month label and arrows, and finally the gesture detector.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // screenName and activity are set before super.onCreate runs.
        this.screenName = "notes";
        activity = this;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notes);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");

        Toolbar footerBar = findViewById(R.id.footer_toolbar);
        footerBar.setTitle("");

        // theme comes from the superclass. Only dark gets the dark popup theme; any other value
        // gets the light one.
        switch (theme) {
            case "dark":
                footerBar.setPopupTheme(R.style.ActionBarPopupThemeDark);
                toolbar.setPopupTheme(R.style.ActionBarPopupThemeDark);
                break;
            default:
                footerBar.setPopupTheme(R.style.ActionBarPopupTheme);
                toolbar.setPopupTheme(R.style.ActionBarPopupTheme);
        }

        toolbar.inflateMenu(R.menu.notes_menu);
        footerBar.inflateMenu(R.menu.note_add_menu);
        // The edit_note item shows the spinner layout as its action view. The spinner itself is
        // looked up by id below and null-checked before use.
        footerBar.getMenu().findItem(R.id.edit_note).setActionView(R.layout.spinner_layout);

        fab = (FloatingActionButton) findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createAdManager();
            }
        });

        Spinner spinner = findViewById(R.id.package_spinner);
        final String[] labels, values;
        // This local adapter belongs to the spinner and hides the note-list field of the same name
        // within onCreate.
        LabeledSpinnerAdapter adapter;
        int pos = 0;
        // The selected calendar starts as the current user. pos records the index of that user's
        // entry in the spinner; it stays 0 if no uuid matches, and if uuids repeat, the last match
        // wins.
        AppState.selectedCalendar = AppState.currentUser;

        ArrayList<Event> calendars = AppState.database.getCalendars();

        if (calendars.size() > 0) {
            labels = new String[calendars.size()];
            values = new String[calendars.size()];

            Event c;
            for (int i = 0; i < calendars.size(); i++) {
                c = calendars.get(i);
                if (c.getUuid().equals(AppState.currentUser.getUuid())) {
                    pos = i;
                }

                labels[i] = c.getLabel();
                values[i] = c.getUuid();
            }

            adapter = new LabeledSpinnerAdapter(
                    getBaseContext(),
                    labels,
                    values
            );
        } else {
            // With no calendars the spinner gets an empty adapter and pos stays 0.
            labels = new String[0];
            values = new String[0];

            adapter = new LabeledSpinnerAdapter(
                    getBaseContext(),
                    labels,
                    values
            );
        }

        if (spinner != null) {
            spinner.setAdapter(adapter);
            spinner.setSelection(pos);
            spinner.getBackground().setColorFilter(getResources().getColor(R.color.dx), PorterDuff.Mode.SRC_ATOP);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the adapter's getLabels entry at the chosen position to
                    // getCalendarByUuid. If that finds a calendar, it becomes both selected and
                    // current, spinnerChanged is flagged and the notes reload. If not,
                    // selectedCalendar is left null and the rest is skipped.
                    LabeledSpinnerAdapter adapter = (LabeledSpinnerAdapter) parent.getAdapter();
                    AppState.selectedCalendar =
                            AppState.database.getCalendarByUuid(
                                    (String) adapter.getLabels().get(position));

                    if (AppState.selectedCalendar != null) {
                        AppState.selectedCalendar.withPosition(position);
                        AppState.currentUser = AppState.selectedCalendar;
                        AppState.spinnerChanged = true;
                        reloadNotes();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Rebuilds the options menu now that the toolbar serves as the action bar.
        invalidateOptionsMenu();

        LinearLayout layout = findViewById(R.id.container);
        listView = (ListView) findViewById(R.id.note_list);
        ColorDrawable divider;

        // The dark theme uses fixed resource colors. Any other theme takes the layout background
        // from AppState.backgroundColor, which Color.parseColor must be able to read. The list
        // background is the same white_gradient in both cases; only the divider grey differs.
        switch (theme) {
            case "dark":
                if (layout != null) {
                    layout.setBackgroundColor(getResources().getColor(R.color.bg));
                }

                listView.setBackgroundColor(getResources().getColor(R.color.white_gradient));
                divider = new ColorDrawable(getResources().getColor(R.color.grey4));

                break;
            default:
                if (layout != null) {
                    layout.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
                }

                listView.setBackgroundColor(getResources().getColor(R.color.white_gradient));
                divider = new ColorDrawable(getResources().getColor(R.color.grey3));
        }

        listView.setDivider(divider);
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_height));

        // The shown month is reset if it is not the current one and then refreshed, so the screen
        // opens on the current month; date starts at today's text.
        AppState.calendarDate.resetIfNotCurrentMonth();
        AppState.calendarDate.refresh();

        date = new CalendarDate(AppState.calendarDate.getTodayText());

        dateLabel = (TextView) findViewById(R.id.dateLabel);
        dateLabel.setText(formatDateLabel(this, AppState.calendarDate));
        // Each arrow moves AppState.calendarDate by a month, refreshes it, rewrites the label and
        // reloads the notes.
        nextButton = (AppCompatImageButton) findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.calendarDate.previousMonth();
                AppState.calendarDate.refresh();
                dateLabel.setText(formatDateLabel(activity, AppState.calendarDate));
                reloadNotes();
            }
        });

        prevButton = (AppCompatImageButton) findViewById(R.id.prev);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.calendarDate.nextMonth();
                AppState.calendarDate.refresh();
                dateLabel.setText(formatDateLabel(activity, AppState.calendarDate));
                reloadNotes();
            }
        });

        // Color.parseColor throws IllegalArgumentException on text it cannot read. In that case
        // the label color falls back to a resource color chosen by the THEME catalog item.
        try {
            dateLabel.setTextColor(Color.parseColor(AppState.textColor.getValue()));
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            switch (((EventsPromptDialog) AppState.itemCatalog
                    .getItemsByName()
                    .get("THEME"))
                    .getValue()) {
                case "dark":
                    dateLabel.setTextColor(getResources().getColor(R.color.text));
                    break;
                default:
                    dateLabel.setTextColor(getResources().getColor(R.color.white));
            }
        }

        // The arrow icons follow the THEME item: the plain drawables are used only when it equals
        // the R.string.previous text, and the dark variants otherwise.
        if (((EventsPromptDialog) AppState.itemCatalog
                .getItemsByName()
                .get("THEME"))
                .getValue()
                .equals(getResources()
                        .getString(R.string.previous)
                )
                ) {
            nextButton.setImageResource(R.drawable.sked_arrow_forward);
            prevButton.setImageResource(R.drawable.sked_chevron_left);
        } else {
            nextButton.setImageResource(R.drawable.sked_arrow_forward_dark);
            prevButton.setImageResource(R.drawable.sked_chevron_left_dark);
        }

        // Each touch listener returns false after feeding the detector, so the views still handle
        // their own touches, such as list scrolling and item clicks.
        gestureDetector =
                new GestureDetectorCompat(activity, new NotesGestureListener(this, (byte) 0));

        View gestureArea = findViewById(R.id.container);

        gestureArea.setOnTouchListener(new View.OnTouchListener() {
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

        View emptyStateMessage = findViewById(R.id.empty_state);

        emptyStateMessage.setOnTouchListener(new View.OnTouchListener() {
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
        getMenuInflater().inflate(R.menu.notes_menu, menu);

        return true;
    }

    /**
     * The back key is handled here with the same ShiftPositionTask and finish as the up item;
     * returning true marks the key as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            applyTheme();
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the up, calendar, add and today items; any other id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            applyTheme();
            finish();
            return true;
        }

        // Unlike the floating button, picking a date here opens no activity. The list is narrowed
        // to that date's note, or emptied with the empty message shown, and the label shows the
        // full date instead of the month.
        if (id == R.id.calendar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                DatePickerDialog dialog = new DatePickerDialog(this);

                dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        month += 1; // month is zero-based

                        String day = year + "-" +    // add year to day string
                                (month > 9 ? "" : "0") + // pad left with zero if needed
                                month +
                                "-";

                        day += (dayOfMonth > 9 ? "" : "0") + // pad left with zero if needed
                                dayOfMonth;

                        date = new CalendarDate(day);
                        String d = date.getDateString();
                        Calendar2 note = AppState.database.getNoteByDateAndCalendar(d, AppState.selectedCalendar.getUuid());

                        // The found note becomes the only list item and is stored as
                        // AppState.selectedNote with openExistingNote set, so the row menu and
                        // edit act on it.
                        if (note != null) {
                            AppState.openExistingNote = true;
                            AppState.selectedNote = note;
                            showNoteList();
                            adapter.getItems().clear();
                            adapter.getItems().add(note);
                        } else {
                            // When no note matches, loadAd hides the list and the items are
                            // cleared. The list stays hidden until a note is found or reloadNotes
                            // shows it again.
                            loadAd();
                            adapter.getItems().clear();
                        }

                        adapter.notifyDataSetChanged();

                        dateLabel.setText(date.getDisplayDate());
                    }
                });

                dialog.show();
            } else {
                new DatePickerHelper(activity, date, new DateSelectionListener2() {
                    @Override
                    public void onDateSelected(CalendarDate cd) {
                        date = new CalendarDate(cd.getDateString());
                        String d = date.getDateString();
                        Calendar2 note = AppState.database.getNoteByDateAndCalendar(d, AppState.selectedCalendar.getUuid());

                        if (note != null) {
                            AppState.openExistingNote = true;
                            AppState.selectedNote = note;
                            showNoteList();
                            adapter.getItems().clear();
                            adapter.getItems().add(note);
                        } else {
                            loadAd();
                            adapter.getItems().clear();
                        }

                        adapter.notifyDataSetChanged();

                        dateLabel.setText(date.getDisplayDate());
                    }
                });
            }

            return true;
        }

        if (id == R.id.add) {
            createAdManager();

            return true;
        } else if (id == R.id.today) {
            AppState.calendarDate.resetIfNotCurrentMonth();
            AppState.calendarDate.refresh();
            dateLabel.setText(formatDateLabel(this, AppState.calendarDate));
            reloadNotes();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on first show and on every return to this screen, so noteCount and the list pick up
     * notes that changed while another activity was in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reloadNotes();
    }
}
