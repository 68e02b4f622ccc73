/*
 * Shows the stored shifts of one category, either "SHIFT" or "ONE_TIME_SHIFT", in a list, or an
 * empty-state text when that category has none. It also lets the user reorder, sort, convert, edit
 * and delete entries. onResume and the category menu items call loadAd, which counts the category
 * in the database and then either shows the empty state through createAdManager or starts
 * LoadOneByOneAsync. That task loads the rows off the main thread, applies the saved auto-arrange
 * order, binds the list and hands the adapter to ShiftUpdateTask. A long press stores the row in
 * AppState.selectedShift, and showShiftMenu acts on that shared static state.
 */
package com.drasalor.sked.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ScheduleAdapter2;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.dialog.ConfirmDialog2;
import com.drasalor.sked.dialog.ConfirmListener;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.IndexSelectListener;
import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.dialog.ListDialog6;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.ShiftResetTask;
import com.drasalor.sked.task.ShiftUpdateTask;
import com.drasalor.sked.util.Toaster;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Reads and writes the static AppState fields (database, workShiftCount, selectedShift, settings
 * and edit flags), which the create/edit screen and the background tasks also use.
 */
public class ShiftsActivity extends RootActivity {

    /**
     * Category key: "SHIFT" or "ONE_TIME_SHIFT". It picks the database query, the popup menu and
     * the empty-state text, and it is reset to "SHIFT" in onCreate.
     */
    String shiftMode;
    /**
     * Replaced wholesale by LoadOneByOneAsync and by the empty branches of loadAd and showShifts.
     * Code that reads it must expect a new instance after each reload.
     */
    ScheduleAdapter2 adapter;
    Activity activity;
    Resources resources;
    /**
     * Looked up in onCreate and again in LoadOneByOneAsync.onPostExecute, so it always points at
     * the events_list view of the current layout.
     */
    ListView listView;

    /**
     * Runs ShiftUpdateTask on the current adapter. The back, back-key and home paths call this
     * before finish().
     */
    private void applyTheme() {
        ShiftUpdateTask update = new ShiftUpdateTask(adapter);
        update.execute();
    }

    /**
     * Shows an already sorted list (from the sort and auto-arrange menus) without reloading it
     * from the database. The count is still read fresh so the empty state is chosen correctly.
     */
    final void showShifts(final ArrayList<AlarmSlot> sourceList) {
        // The count is kept in AppState.workShiftCount, which the move and add actions later check
        // (more than 1 to reorder, fewer than 1000 to add).
        AppState.workShiftCount = AppState.database.countShiftsInCategory(shiftMode);
        if (AppState.workShiftCount > 0) {
            // Posting with zero delay defers the view changes and the task start until the current
            // main-thread callback has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TextView emptyShiftsText = findViewById(R.id.empty_text);
                    if (emptyShiftsText != null) {
                        emptyShiftsText.setVisibility(View.GONE);
                    }
                    if (listView != null) {
                        listView.setVisibility(View.VISIBLE);
                    }
                    // LoadShiftListAsync runs on the thread-pool executor, so it does not wait behind
                    // tasks queued with plain execute(), such as ShiftUpdateTask.
                    LoadShiftListAsync listLoader = new LoadShiftListAsync(ShiftsActivity.this, activity, sourceList);
                    listLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }, 0);
        } else {
            // Empty category: show the text, hide the list, and bind an empty adapter so the
            // adapter field and the listeners stay valid for later menu actions.
            createAdManager();
            adapter = new ScheduleAdapter2(ShiftsActivity.this, new ArrayList<AlarmSlot>());
            listView.setAdapter(adapter);
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, final View view, int i, long l) {
                    // The popup menu actions work on this static field, not on the row position,
                    // so it must be set before showShiftMenu runs.
                    AppState.selectedShift = (AlarmSlot) adapterView.getAdapter().getItem(i);
                    showShiftMenu(ShiftsActivity.this, activity, view);
                    return true;
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // A plain tap only explains that a long press opens the actions.
                    Toaster.showMessage(activity, resources.getString(R.string.text_long_press));
                }
            });
        }
    }

    /**
     * The long-press menu of a shift row (AppState.selectedShift): edit, make shift, move and
     * delete. The empty list, the loaded list and LoadShiftListAsync all open it.
     */
    static void showShiftMenu(ShiftsActivity owner, Activity activity, View view) {
        owner.showShiftMenu(view);
    }

    /**
     * Builds a popup anchored on the pressed row. Each action reads AppState.selectedShift and,
     * where it reorders, edits adapter.getItems() in place before queueing ShiftUpdateTask with
     * the reordered adapter.
     */
    final void showShiftMenu(View view) {
        PopupMenu p = new PopupMenu(activity, view);
        // Any mode other than "SHIFT" gets the one-time menu, whose edit item sets the extra
        // one-time flags below.
        if (shiftMode.equals("SHIFT")) {
            p.getMenuInflater().inflate(R.menu.shift_menu, p.getMenu());
        } else {
            p.getMenuInflater().inflate(R.menu.one_time_shift_menu, p.getMenu());
        }

        p.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_edit_shift: {
                        // ShiftCreateNewActivity is opened with no extras. The edit mode is passed
                        // only through these AppState flags.
                        AppState.editShift = true;
                        startActivity(new Intent(ShiftsActivity.this, ShiftCreateNewActivity.class));
                        break;
                    }
                    case R.id.action_edit_one_time_shift: {
                        AppState.editOneTimeShift = true;
                        AppState.editShift = true;
                        AppState.oneTimeShiftSelected = true;
                        startActivity(new Intent(ShiftsActivity.this, ShiftCreateNewActivity.class));
                        break;
                    }
                    case R.id.action_make_shift: {
                        // Clearing the rows first means the old list is not shown while loadAd
                        // reloads the current category, from which the converted entry has now
                        // left.
                        adapter.getItems().clear();
                        AppState.selectedShift.setSummary("SHIFT");
                        // The summary becomes "SHIFT" and the padding is set to -1 before both
                        // database updates, so the stored list position is written for the new
                        // category.
                        AppState.selectedShift.withPadding(-1);
                        AppState.database.updateShift(AppState.selectedShift);
                        AppState.database.updateShiftListPosition(AppState.selectedShift);
                        // Reloads from the database. The count is recomputed there, so converting
                        // the last one-time entry shows the empty state.
                        loadAd();
                        break;
                    }
                    case R.id.action_move_top: {
                        // With one or no shifts there is nothing to reorder. The user gets a
                        // toast, and no task runs.
                        if (AppState.workShiftCount > 1) {
                            // Removing and re-inserting moves the row by object identity in the
                            // adapter's own list. notifyDataSetChanged then redraws it, and
                            // ShiftUpdateTask is given the new order.
                            adapter.getItems().remove(AppState.selectedShift);
                            adapter.getItems().add(0, AppState.selectedShift);
                            adapter.notifyDataSetChanged();
                            ShiftUpdateTask update = new ShiftUpdateTask(adapter);
                            update.execute();
                        } else {
                            Toaster.showMessage(activity, resources.getString(R.string.text_cannot_find));
                        }
                        break;
                    }
                    case R.id.action_move_bottom: {
                        if (AppState.workShiftCount > 1) {
                            adapter.getItems().remove(AppState.selectedShift);
                            adapter.getItems().add(AppState.selectedShift);
                            adapter.notifyDataSetChanged();
                            ShiftUpdateTask update = new ShiftUpdateTask(adapter);
                            update.execute();
                        } else {
                            Toaster.showMessage(activity, resources.getString(R.string.text_cannot_find));
                        }
                        break;
                    }
                    case R.id.action_move_up: {
                        if (AppState.workShiftCount > 1) {
                            // getPadding() is used as the row's current index. For a row with
                            // padding 3, the row is removed and re-inserted at index 2. For the
                            // top row (padding 0) the check fails and nothing happens, with no
                            // toast.
                            if (AppState.selectedShift.getPadding() - 1 >= 0) {
                                adapter.getItems().remove(AppState.selectedShift);
                                // Inserting at padding-1 after the removal is correct because the
                                // rows before the removed index keep their positions.
                                adapter.getItems().add(AppState.selectedShift.getPadding() - 1, AppState.selectedShift);
                                adapter.notifyDataSetChanged();
                                ShiftUpdateTask update = new ShiftUpdateTask(adapter);
                                update.execute();
                            }
                        } else {
                            Toaster.showMessage(activity, resources.getString(R.string.text_cannot_find));
                        }
                        break;
                    }
                    case R.id.action_move_down: {
                        if (AppState.workShiftCount > 1) {
                            // The bound is checked against the size before removal. With 5 rows
                            // and padding 3, 4 < 5 passes. The row is removed (size 4) and added
                            // at index 4, which appends it. With padding 4 the move is refused.
                            if (AppState.selectedShift.getPadding() + 1 < adapter.getItems().size()) {
                                adapter.getItems().remove(AppState.selectedShift);
                                adapter.getItems().add(AppState.selectedShift.getPadding() + 1, AppState.selectedShift);
                                adapter.notifyDataSetChanged();
                                ShiftUpdateTask update = new ShiftUpdateTask(adapter);
                                update.execute();
                            }
                        } else {
                            Toaster.showMessage(activity, resources.getString(R.string.text_cannot_find));
                        }
                        break;
                    }
                    case R.id.action_delete_shift: {
                        // Nothing is deleted until the user confirms. The confirm callback
                        // receives the same AlarmSlot and does all the work.
                        new ConfirmDialog2(activity, AppState.selectedShift, new ConfirmListener() {
                            @Override
                            public void onConfirm(AlarmSlot event) {
                                // The shift itself, its tasks and its alarm data are removed from
                                // the database, and AppState.shiftsChanged is set.
                                AppState.shiftsChanged = true;
                                AppState.database.deleteShift(event);
                                AppState.database.deleteTasksForShift(event);
                                AppState.database.deleteAlarmData(event);
                                AppState.workShiftCount = AppState.database.countShiftsInCategory(shiftMode);
                                // The AlarmSlot registry is rebuilt from the database, and the
                                // deleted event is then also removed from the instance list.
                                AlarmSlot.setRegistry(AppState.database.getShifts());
                                AlarmSlot.getInstances().remove(event);
                                ShiftResetTask reset = new ShiftResetTask(event);
                                reset.execute();
                                // When the last shift of the category was deleted, the list is
                                // hidden behind the empty text. The adapter row is left as is
                                // because it is no longer visible.
                                if (AppState.workShiftCount == 0) {
                                    createAdManager();
                                    return;
                                }
                                // Otherwise only this row is removed in place, without a full
                                // reload.
                                adapter.getItems().remove(event);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        break;
                    }
                }
                return true;
            }
        });
        p.show();
    }

    /**
     * The main loader, called from onResume and from the category switches. It picks the empty
     * state or a full database reload, based on a fresh count for shiftMode.
     */
    final void loadAd() {
        AppState.workShiftCount = AppState.database.countShiftsInCategory(shiftMode);

        if (AppState.workShiftCount > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TextView emptyShiftsText = findViewById(R.id.empty_text);
                    if (emptyShiftsText != null) {
                        emptyShiftsText.setVisibility(View.GONE);
                    }
                    if (listView != null) {
                        listView.setVisibility(View.VISIBLE);
                    }
                    // Started with plain execute(), so it shares the serial executor with
                    // ShiftUpdateTask. Its own ShiftUpdateTask is queued after it finishes.
                    LoadOneByOneAsync l = new LoadOneByOneAsync(activity);
                    l.execute();
                }
            }, 0);
        } else {
            // Same empty-state setup as in showShifts: empty text shown, list hidden, and an empty
            // adapter with working listeners.
            createAdManager();
            adapter = new ScheduleAdapter2(ShiftsActivity.this, new ArrayList<AlarmSlot>());
            listView.setAdapter(adapter);
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    AppState.selectedShift = (AlarmSlot) adapterView.getAdapter().getItem(i);
                    showShiftMenu(ShiftsActivity.this, activity, view);
                    return true;
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Toaster.showMessage(activity, resources.getString(R.string.text_long_press));
                }
            });
        }
    }

    /**
     * An inner class that reads the outer adapter, listView, resources and shiftMode directly, and
     * replaces the outer adapter field.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadOneByOneAsync extends AsyncTask<Void, AlarmSlot, Void> {

     Activity activity;

        LoadOneByOneAsync(Activity activity) {
            super();
            setActivity(activity);
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        /**
         * Created only when the loading setting is "show". In every other case it stays null, and
         * onPostExecute skips hiding it.
         */
        private MessageDialog3 waitDialog;

        @Override
        protected Void doInBackground(Void... voids) {
            // The query runs off the main thread. The new adapter goes into the outer field here,
            // but the ListView keeps its old adapter until onPostExecute binds the new one.
            if (shiftMode.equals("SHIFT")) {
                adapter = new ScheduleAdapter2(activity, AppState.database.loadPlainShifts());
            } else {
                adapter = new ScheduleAdapter2(activity, AppState.database.loadOneTimeShifts());
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // A progress dialog shown on the main thread before the load. It depends on the stored
            // loading setting.
            if (AppState.loadingSetting.getValue().equals("show")) {
                waitDialog = new MessageDialog3(activity, resources.getString(R.string.text_loading));
                waitDialog.show();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (waitDialog != null) {
                waitDialog.hide();
            }

            // Sorting the adapter's own list in place means the later setAdapter shows the
            // arranged order without copying.
            ArrayList<AlarmSlot> alarmSlots = adapter.getItems();

            // Applies the saved auto-arrange value. The descending variants sort ascending and
            // then reverse. Any other value, including none, keeps the order the database
            // returned.
            switch (AppState.shiftAutoArrange.getValue()) {
                case "nameAscending": {
                    Collections.sort(alarmSlots, new ShiftNameComparator(ShiftsActivity.this, (byte) 0));
                    break;
                }
                case "nameDescending": {
                    Collections.sort(alarmSlots, new ShiftNameComparator(ShiftsActivity.this, (byte) 0));
                    Collections.reverse(alarmSlots);
                    break;
                }
                case "timeAscending": {
                    Collections.sort(alarmSlots, new ShiftStartComparator(ShiftsActivity.this, (byte) 0));
                    break;
                }
                case "timeDescending": {
                    Collections.sort(alarmSlots, new ShiftStartComparator(ShiftsActivity.this, (byte) 0));
                    Collections.reverse(alarmSlots);
                    break;
                }
            }

            // Looked up again before binding, so the list field refers to the current layout's
            // view after any earlier replacement.
            listView = (ListView) findViewById(R.id.events_list);

            if (listView != null) {
                listView.setAdapter(adapter);
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, final View view, int i, long l) {
                        AppState.selectedShift = (AlarmSlot) adapterView.getAdapter().getItem(i);
                        showShiftMenu(ShiftsActivity.this, activity, view);
                        return true;
                    }
                });

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Uses showHint here, while the empty-list listeners use showMessage for
                        // the same long-press text.
                        Toaster.showHint(activity, resources.getString(R.string.text_long_press));
                    }
                });

                // Registers empty scroll callbacks, so scrolling triggers nothing.
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {
                    }

                    @Override
                    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                    }
                });
            }

            // Gives the freshly loaded and arranged adapter to ShiftUpdateTask, queued on the
            // serial executor after this task.
            ShiftUpdateTask update = new ShiftUpdateTask(adapter);
            update.execute();
        }
    }

    /**
     * Switches to the empty state. The text depends on shiftMode, and both views are null-checked
     * because it can run before or after the list is bound.
     */
    final void createAdManager() {
        TextView emptyShiftsText = findViewById(R.id.empty_text);
        if (emptyShiftsText != null) {
            if (shiftMode.equals("SHIFT")) {
                emptyShiftsText.setText(getResources().getString(R.string.text_no_shift_entries));
            } else {
                emptyShiftsText.setText(getResources().getString(R.string.text_empty_shift_list));
            }
            emptyShiftsText.setVisibility(View.VISIBLE);
        }
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // After the base handling, ShiftUpdateTask runs on the current adapter and the activity is
        // finished.
        super.onBackPressed();
        applyTheme();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base class runs its
        // creation code.
        screenName = "shifts";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shifts);

        Toolbar toolbar = findViewById(R.id.tool_bar);

        if (toolbar != null) {
            int overflowTheme;
            // The inherited theme field is read here. The local theme declared further down
            // shadows it only for the background choice. "dark" gives the black overflow popup,
            // and every other value gives the light one.
            switch (theme) {
                case "dark": {
                    overflowTheme = R.style.AppThemeOverflowBlack;
                    break;
                }
                default: {
                    overflowTheme = R.style.AppThemeOverflowLight;
                    break;
                }
            }
            toolbar.setPopupTheme(overflowTheme);
            toolbar.inflateMenu(R.menu.shifts_resource_menu);
            toolbar.setTitle(getString(R.string.action_shifts));
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        activity = this;
        resources = getResources();
        listView = (ListView) findViewById(R.id.events_list);
        LinearLayout mainLayout = findViewById(R.id.main_layout_2);
        ColorDrawable drawable;
        // The background theme comes from the "THEME" entry of AppState.itemCatalog and is
        // compared with the localized black-theme name.
        EventsPromptDialog promptDialog =
                (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        String theme = promptDialog.getValue();

        if (theme.equals(resources.getString(R.string.text_theme_black))) {
            int bgColor = resources.getColor(R.color.darkColorPrimary);
            mainLayout.setBackgroundColor(bgColor);
            listView.setBackgroundColor(bgColor);

            drawable = new ColorDrawable(resources.getColor(R.color.darkDivider3));
        } else {
            // For non-black themes the stored background colour is parsed with Color.parseColor,
            // which throws IllegalArgumentException on a string it cannot parse.
            int bgColor = Color.parseColor(AppState.backgroundColor.getValue());
            mainLayout.setBackgroundColor(bgColor);
            listView.setBackgroundColor(bgColor);

            drawable = new ColorDrawable(resources.getColor(R.color.divider3));
        }

        listView.setDivider(drawable);
        listView.setDividerHeight(resources.getDimensionPixelSize(R.dimen.dimen_45));
        // Every new instance starts in the plain-shift category. onResume then calls loadAd, which
        // does the first load.
        shiftMode = "SHIFT";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.shifts_resource_menu, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here and reported as consumed after the same update-and-finish
        // steps as home.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            applyTheme();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            applyTheme();
            finish();
            return true;
        }

        if (id == R.id.action_add_shift) {
            // Adding is refused once the last counted total reaches 1000. With 999 shifts the
            // create screen still opens.
            if (AppState.workShiftCount < 1000) {
                startActivity(new Intent(this, ShiftCreateNewActivity.class));
            } else {
                Toaster.showMessage(activity, resources.getString(R.string.text_maximum_shift));
            }
            return true;
        }

        // Switching category only changes shiftMode and reloads. The sort and arrange actions then
        // apply to the newly loaded list.
        if (id == R.id.action_shifts) {
            shiftMode = "SHIFT";
            loadAd();
            return true;
        }

        if (id == R.id.action_one_time_shifts) {
            shiftMode = "ONE_TIME_SHIFT";
            loadAd();
            return true;
        }

        // A one-off sort of the rows now shown. Unlike auto-arrange, the choice is not saved, and
        // the next loadAd returns to the saved arrangement.
        if (id == R.id.action_sort) {
            ArrayList<String> options = new ArrayList<>();
            options.add(getString(R.string.text_category_name_asc));
            options.add(getString(R.string.text_category_name_desc));
            options.add(getString(R.string.text_category_time_asc));
            options.add(getString(R.string.text_category_time_desc));
            new ListDialog6(activity, getResources().getString(R.string.text_sorting_option),
                    options, new IndexSelectListener() {
                        @Override
                        public void onIndexSelected(int index) {
                            ArrayList<AlarmSlot> alarmSlots = adapter.getItems();
                            // The index follows the order of the options above: 0 name ascending,
                            // 1 name descending, 2 time ascending, 3 time descending. The
                            // descending cases sort and then reverse.
                            switch (index) {
                                case 0: {
                                    Collections.sort(alarmSlots, new ShiftNameComparator(ShiftsActivity.this, (byte) 0));
                                    break;
                                }
                                case 1: {
                                    Collections.sort(alarmSlots, new ShiftNameComparator(ShiftsActivity.this, (byte) 0));
                                    Collections.reverse(alarmSlots);
                                    break;
                                }
                                case 2: {
                                    Collections.sort(alarmSlots, new ShiftStartComparator(ShiftsActivity.this, (byte) 0));
                                    break;
                                }
                                case 3: {
                                    Collections.sort(alarmSlots, new ShiftStartComparator(ShiftsActivity.this, (byte) 0));
                                    Collections.reverse(alarmSlots);
                                    break;
                                }
                                // Any other index leaves the list unsorted and skips the redraw.
                                default: {
                                    return;
                                }
                            }

                            // The sorted list goes to showShifts, which passes it to
                            // LoadShiftListAsync instead of querying the database again.
                            showShifts(alarmSlots);
                        }
                    });
            return true;
        }

        if (id == R.id.action_arrange) {
            // Builds the picker from the current stored value and label, the option labels and the
            // matching value keys, so the dialog can show the present choice.
            PickerField field = new PickerField("SHIFT_AUTO_ARRANGE",
                    resources.getString(R.string.text_auto_arrange), resources.getString(R.string.text_auto_arrange_message),
                    AppState.shiftAutoArrange.getValue(), AppState.shiftAutoArrange.getDisplay(),
                    getResources().getStringArray(R.array.auto_arrange_options),
                    getResources().getStringArray(R.array.auto_arrange_option_values));
            AutoArrangeDialog.show(activity, field, AppState.shiftAutoArrange, new InputCallback() {
                @Override
                public void onInput(String... value) {
                    // value[0] is the value and value[1] the shown label. The value is the
                    // key matched by the switch below and in LoadOneByOneAsync.
                    AppState.shiftAutoArrange.setExtra(value[1]);
                    AppState.shiftAutoArrange.setValue(value[0]);
                    // The choice is saved before sorting, so later loads made by LoadOneByOneAsync
                    // apply the same arrangement.
                    AppState.database.saveSetting(AppState.shiftAutoArrange);

                    // Sorts the current rows at once with the same value-to-comparator mapping as
                    // LoadOneByOneAsync. An unmatched value leaves the order unchanged.
                    ArrayList<AlarmSlot> alarmSlots = adapter.getItems();
                    switch (AppState.shiftAutoArrange.getValue()) {
                        case "nameAscending": {
                            Collections.sort(alarmSlots, new ShiftNameComparator(ShiftsActivity.this, (byte) 0));
                            break;
                        }
                        case "nameDescending": {
                            Collections.sort(alarmSlots, new ShiftNameComparator(ShiftsActivity.this, (byte) 0));
                            Collections.reverse(alarmSlots);
                            break;
                        }
                        case "timeAscending": {
                            Collections.sort(alarmSlots, new ShiftStartComparator(ShiftsActivity.this, (byte) 0));
                            break;
                        }
                        case "timeDescending": {
                            Collections.sort(alarmSlots, new ShiftStartComparator(ShiftsActivity.this, (byte) 0));
                            Collections.reverse(alarmSlots);
                            break;
                        }
                    }

                    showShifts(alarmSlots);
                }
            });
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every return to the screen, for example after ShiftCreateNewActivity, so
        // edits and additions are shown.
        loadAd();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Clears the rows when the screen stops. onResume later calls loadAd, which builds a
            // new adapter. Any exception is printed and not rethrown.
            if (adapter != null && adapter.getItems() != null) {
                adapter.getItems().clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Rebuilds the options menu on every focus change.
        invalidateOptionsMenu();
    }
}
