/*
 * Reloads the visible month off the UI thread and then redraws it. doInBackground pushes the
 * settings into the view's calendar, rebuilds its tiles, empties five static per-date maps and
 * refills six from the database for the grid's date range, choosing the calendar from
 * AppState.currentUser, then from the DEFAULT setup record, then from the default calendar label.
 * Each query sits in its own try, so one failing query does not stop the rest. onPostExecute
 * optionally re-lays out the header, then sets the title, notifies the grid adapters and swaps the
 * loading text for the title.
 */
package com.drasalor.sked.gui;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.adapters.CalendarDayAdapter;
import com.drasalor.sked.adapters.StringListAdapter2;
import com.drasalor.sked.adapters.WeekdayNameAdapter;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.SelectionItem;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.model.Memo;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.Ticket;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.database.DatabaseHelper;

/**
 * Background reload of the visible month. doInBackground rebuilds the tiles and the per-date data
 * maps, and onPostExecute updates the layout, title and adapters on the UI thread.
 * AppState.refreshing, raised by SkedCalendarView.refreshAsync as it starts the task, stays true
 * until the UI is updated.
 */
@SuppressLint("StaticFieldLeak")
class UpdateAsync extends AsyncTask<Void, Void, Void> {

    /**
     * Read directly for its package-private fields: calendar, the three grids, title, loading
     * text, footer, context and activity.
     */
    final SkedCalendarView calendarView;

    UpdateAsync(SkedCalendarView calendarView) {
        super();
        this.calendarView = calendarView;
    }

    /**
     * Runs on a pool thread and writes to static maps that tiles and menus read on the UI thread;
     * taps stay locked by AppState.refreshing until onPostExecute clears it.
     */
    @Override
    protected Void doInBackground(Void... params) {

        // With no calendar on the view, nothing is loaded.
        if (calendarView.calendar != null) {

            // Settings are applied before the tiles are rebuilt, so the new tiles use the current
            // catalog.
            calendarView.calendar.setSettings(AppState.itemCatalog);

            // Build the tiles
            calendarView.calendar.refresh();

            // Refresh the data maps
            if (Calendar2.getCalendars() != null) {
                // The maps are emptied in place before the queries: if a query then throws, its
                // setter never runs and that map stays empty instead of holding the previous
                // month's entries.
                Calendar2.getCalendars().clear();
            }
            if (Category.getCategoriesByUuid() != null) {
                Category.getCategoriesByUuid().clear();
            }
            if (Task2.getGroupIndex() != null) {
                Task2.getGroupIndex().clear();
            }
            if (Lesson.getCatalogs() != null) {
                Lesson.getCatalogs().clear();
            }
            if (Memo.getMemoIndex() != null) {
                Memo.getMemoIndex().clear();
            }

            DatabaseHelper db = AppState.database;

            if (db != null) {
                // The first and second entries bound every query below; the paydays query alone is
                // not limited to the current calendar's uuid.
                String bounds[] = calendarView.calendar.getGridBounds();

                if (AppState.currentUser != null) {

                    try {
                        Task2.setGroupIndex(db.getTasksByCalendarInRange(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }

                    try {
                        Calendar2.setCalendars(db.getNotesByDate(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }

                    try {
                        Lesson.setCatalogs(db.getPaydaysBetween(bounds[0], bounds[1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }

                    try {
                        Category.setCategoriesByUuid(db.getDecorsInRange(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }

                    try {
                        Memo.setMemoIndex(db.getBonusesBetween(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }

                    try {
                        Ticket.setTickets(db.getPaymentsBetween(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }

                } else {
                    // No current calendar: the one chosen below is kept in AppState.currentUser,
                    // so later reloads take the first branch.
                    try {
                        // With no current calendar, the DEFAULT setup record names the calendar to
                        // use, and it becomes AppState.currentUser for later refreshes. The task
                        // index is loaded in this branch too.
                        SelectionItem setup = db.loadCalendarSetup("DEFAULT");
                        AppState.currentUser = db.getCalendarByUuid(setup.getDescription());

                        try {
                            Task2.setGroupIndex(db.getTasksByCalendarInRange(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                        }

                        try {
                            Calendar2.setCalendars(db.getNotesByDate(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                        }

                        try {
                            Lesson.setCatalogs(db.getPaydaysBetween(bounds[0], bounds[1]));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                        }

                        try {
                            Category.setCategoriesByUuid(db.getDecorsInRange(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                        }

                        try {
                            Memo.setMemoIndex(db.getBonusesBetween(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                        }

                        try {
                            Ticket.setTickets(db.getPaymentsBetween(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                        }

                    } catch (Exception e) {
                        // Reached when the setup record or its calendar cannot be loaded. A null
                        // currentUser inside the inner tries is caught by those tries instead, so
                        // it does not lead here.
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        // Fall back to the default calendar
                        AppState.currentUser = db.getCalendarByUuid(calendarView.activity.getResources().getString(R.string.sked_label_default_calendar));

                        // Same six queries against the fallback calendar, whose uuid is the
                        // default-calendar label from resources.
                        try {
                            Task2.setGroupIndex(db.getTasksByCalendarInRange(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                        }

                        try {
                            Calendar2.setCalendars(db.getNotesByDate(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                        }

                        try {
                            Lesson.setCatalogs(db.getPaydaysBetween(bounds[0], bounds[1]));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                        }

                        try {
                            Category.setCategoriesByUuid(db.getDecorsInRange(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                        }

                        try {
                            Memo.setMemoIndex(db.getBonusesBetween(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                        }

                        try {
                            Ticket.setTickets(db.getPaymentsBetween(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Layout and theme changes are applied at the start and when a settings change requested
        // them. The flag is cleared afterward, so later month changes skip this block.
        if (AppState.needsFullRefresh) {

            // The week-number column is shown only when the NUMBER setting equals one of the three
            // week labels cached by SkedCalendarView; any other value hides it and lets the
            // weekday row wrap its content with no margin.
            Resources res = calendarView.context.getResources();
            String numbering = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("NUMBER")).getValue();
            if (!numbering.equals(SkedCalendarView.weekLabelOne)
                    && !numbering.equals(SkedCalendarView.weekLabelTwo)
                    && !numbering.equals(SkedCalendarView.weekLabelThree)) {
                calendarView.sideGrid.setVisibility(View.GONE);
                LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                calendarView.tileGrid.setLayoutParams(linear);
            } else {
                // Shown, the column is one tile height wide and the weekday row gets the same left
                // margin, so the names stay over the day columns: with a tile height of 48 px both
                // values are 48.
                int padding = res.getDimensionPixelSize(R.dimen.calendar_tile_height);
                calendarView.sideGrid.setVisibility(View.VISIBLE);
                int offset = padding;
                LinearLayout.LayoutParams iso = new LinearLayout.LayoutParams(padding, LinearLayout.LayoutParams.WRAP_CONTENT);
                calendarView.sideGrid.setLayoutParams(iso);
                LinearLayout.LayoutParams isoPadded = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                isoPadded.setMargins(offset, 0, 0, 0);
                calendarView.tileGrid.setLayoutParams(isoPadded);
            }

            // The theme is re-applied only on a full refresh, after the layout change.
            calendarView.applyTheme();

            // A new weekday adapter rebuilds the names so a changed setting shows up.
            calendarView.tileGrid.setAdapter(new WeekdayNameAdapter(calendarView.context));
            calendarView.tileGrid.setAdapter(new WeekdayNameAdapter(calendarView.context));

            // Cleared only after the layout and theme are done, so ordinary month changes skip
            // this block.
            AppState.needsFullRefresh = false;
        }

        // refresh the month title
        if (AppState.languageSetting.getValue().equals("japanese")) {
            // Japanese puts the year, with its suffix character, before the month name; this check
            // comes first, so the MONTH setting does not apply to it.
            calendarView.monthTitle.setText(String.format("%s %s", calendarView.calendar.getYear() + "\u5e74", calendarView.calendar.getMonthName()));
        } else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("MONTH")).getValue().equals(calendarView.context.getResources().getString(R.string.sked_label_month_short))) {
            // Short-month setting: names of one or two characters are kept whole and longer ones
            // cut to three, so September becomes Sep followed by the year.
            String monthName = calendarView.calendar.getMonthName();
            if (monthName.length() <= 2) {
                calendarView.monthTitle.setText(String.format("%s %s", monthName, calendarView.calendar.getYear()));
            } else {
                calendarView.monthTitle.setText(String.format("%s %s", monthName.substring(0, 3), calendarView.calendar.getYear()));
            }
        } else {
            // Full names longer than 9 characters keep their first 7 and get the ellipsis string;
            // September has 9 and is shown whole, while a 10-character name keeps only 7.
            String monthName = calendarView.calendar.getMonthName();
            String title = String.format("%s %s", monthName.length() > 9
                            ? monthName.substring(0, 7) + calendarView.activity.getString(R.string.sked_label_ellipsis)
                            : monthName,
                    calendarView.calendar.getYear());
            calendarView.monthTitle.setText(title);
        }

        ((StringListAdapter2) calendarView.sideGrid.getAdapter()).notifyDataSetChanged();
        ((CalendarDayAdapter) calendarView.eventGrid.getAdapter()).notifyDataSetChanged();

        // The adapters have just been notified; the loading text then gives way to the title and
        // the footer is made visible. Each null check lets a layout without that view pass.
        if (calendarView.loadingText != null) {
            calendarView.loadingText.setVisibility(View.GONE);
        }
        if (calendarView.monthTitle != null) {
            calendarView.monthTitle.setVisibility(View.VISIBLE);
        }
        if (calendarView.footerLayout != null) {
            calendarView.footerLayout.setVisibility(View.VISIBLE);
        }

        // Cleared last, so taps and new refreshAsync calls are accepted only once the new month is
        // on screen.
        AppState.refreshing = false;
    }
}
