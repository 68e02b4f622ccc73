/*
 * Lets the user build or edit a shift pattern: a Section whose items are the AlarmSlot days held
 * by a WeekAdapter. onCreate sets up the pattern and wires the name, note and weeks fields to
 * dialog listeners, which write back into both the field and the pattern. It then themes the views
 * and starts a PatternLoader. The nested popup and dialog listeners share the day list,
 * selectedPosition and fields through package-private access. Saving checks the input and removes
 * currentItem. It then rewrites an edited pattern, maybe asking what to do with its stored shifts,
 * or inserts a new one.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ShiftSummaryAdapter2;
import com.drasalor.sked.adapters.WeekAdapter;
import com.drasalor.sked.grid.ExpandableGridView;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.SelectionDialog2;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Itinerary;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.UUID;

/**
 * Screen for creating a new shift pattern or editing AppState.selectedPattern, chosen by
 * AppState.editingPattern.
 */
public class PatternCreateActivity extends RootActivity {

    /**
     * In edit mode this is the same object as AppState.selectedPattern, so changes made to it show
     * there at once.
     */
    Section pattern;
    EditText nameField;
    EditText noteField;
    EditText weeksField;

    ExpandableGridView patternGrid;
    ExpandableGridView dayGrid;
    ListView listView;

    /**
     * Set to true when the week count changes, just before PatternLoader is run again. Nothing
     * here resets it.
     */
    boolean modified;

    /**
     * Taken out of the day list before saving and on leaving. The pattern-change dialog's cancel
     * adds it back.
     */
    AlarmSlot currentItem;
    /**
     * -1 means no day is selected. Save is refused while it holds any other value, and the menu
     * listeners set it back to -1 after each edit.
     */
    int selectedPosition = -1;
    /**
     * Number of days in the pattern, seven per week. The weeks callback sets it to 7 times the
     * entered number, so 2 weeks gives 14.
     */
    int dayCount = 7;

    ShiftSummaryAdapter2 selectionAdapter;
    WeekAdapter adapter;

    /*
    * Create
    * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // screenName is set before the base onCreate runs. The theme used below is also an
        // inherited field.
        screenName = "pattern_create";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_create);

        // Toolbar and set to action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Inflate toolbar menu and set title
        if (toolbar != null) {
            toolbar.inflateMenu(R.menu.menu_pattern_create);
            toolbar.setTitle(getString(R.string.title_create_pattern));
        }

        // Set back button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }

        // An edited pattern keeps its UUID. It gets a random one only when the UUID is null or
        // empty, so save can find its stored rows.
        if (AppState.editingPattern) {
            pattern = AppState.selectedPattern;

            if (pattern.getUuid() == null || pattern.getUuid().equals("")) {
                pattern.setUuid(UUID.randomUUID().toString());
            }
        } else {
            // A new pattern starts with an empty name, a random UUID and position 0. Save later
            // sets position -1 and draws new UUIDs while one collides.
            pattern = new Section("", null);
            pattern.setUuid(UUID.randomUUID().toString());
            pattern.withPosition(0);
        }

        nameField = (EditText) findViewById(R.id.pattern_name);
        nameField.setOnClickListener(new PatternCreateActivity$2(this));

        noteField = (EditText) findViewById(R.id.pattern_note);
        noteField.setOnClickListener(new PatternCreateActivity$3(this));

        weeksField = (EditText) findViewById(R.id.pattern_weeks);
        weeksField.setOnClickListener(new PatternCreateActivity$4(this));

        // The dark theme gives white text plus tinted underlines and hint colors for the name and
        // note fields. Any other theme value gets grey text only. The weeks field only ever gets a
        // text color.
        switch (theme) {
            case "dark": {
                nameField.setTextColor(getResources().getColor(R.color.text_white));
                weeksField.setTextColor(getResources().getColor(R.color.text_white));
                noteField.setTextColor(getResources().getColor(R.color.text_white));
                int c = getResources().getColor(R.color.header_divider);
                nameField.getBackground().setColorFilter(c, PorterDuff.Mode.SRC_IN);
                noteField.getBackground().setColorFilter(c, PorterDuff.Mode.SRC_IN);

                // Hint text color
                int h = getResources().getColor(R.color.hint);
                nameField.setHintTextColor(h);
                noteField.setHintTextColor(h);
                break;
            }
            default: {
                nameField.setTextColor(getResources().getColor(R.color.comp_grey));
                weeksField.setTextColor(getResources().getColor(R.color.comp_grey));
                noteField.setTextColor(getResources().getColor(R.color.comp_grey));
                break;
            }
        }

        LinearLayout lay = findViewById(R.id.pattern_create_layout);
        listView = (ListView) findViewById(R.id.all_patterns_list);

        patternGrid = (ExpandableGridView) findViewById(R.id.pattern_grid);
        dayGrid = (ExpandableGridView) findViewById(R.id.pattern_grid_main);

        // Set theme for layout
        switch (theme) {
            case "dark": {
                if (lay != null) {
                    lay.setBackgroundColor(getResources().getColor(R.color.dark_background));
                }

                listView.setBackgroundColor(getResources().getColor(R.color.dark_background));
                dayGrid.setBackgroundColor(getResources().getColor(R.color.dark_background));
                ColorDrawable d = new ColorDrawable(getResources().getColor(R.color.dark_card));
                listView.setDivider(d);
                break;
            }
            default: {
                if (lay != null) {
                    // Color.parseColor throws IllegalArgumentException when the stored value is
                    // not a color string it can parse.
                    lay.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
                }

                int c = Color.parseColor(AppState.backgroundColor.getValue());
                listView.setBackgroundColor(c);
                dayGrid.setBackgroundColor(c);
                ColorDrawable d = new ColorDrawable(getResources().getColor(R.color.dark_card));
                listView.setDivider(d);
                break;
            }
        }

        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_item_horizontal_divider_margin));

        // Fills the grids in the background. A new loader is made here and again each time the
        // week count changes.
        PatternLoader patternLoader = new PatternLoader(this, this);
        patternLoader.execute();
    }

    /**
     * Every way of leaving passes through here. When creating, a name field longer than two
     * characters or more than one day shows the discard message: "DN" with one day leaves at once,
     * while "DNO" shows the message. In edit mode, or with little entered, loadAd leaves directly.
     */
    private void applyTheme() {
        if (!AppState.editingPattern) {

            if (nameField.getText().length() > 2 || adapter.getDays().size() > 1) {
                // Prompt to discard changes if any
                String message = getResources().getString(R.string.text_discard_pattern_changes);
                new PatternCreateActivity$1(this);

                MessageDialog.showMessage(this, message);
            } else {
                loadAd();
            }
        } else {
            loadAd();
        }
    }

    /**
     * Clears the edit flag so the next opening starts in create mode. It then takes currentItem
     * out of the day list and closes the screen.
     */
    private void loadAd() {
        AppState.editingPattern = false;
        adapter.getDays().remove(currentItem);
        finish();
    }

    /**
     * Proposes a pattern name from the first letters of the first seven day titles, skipping "+",
     * with " ..." added past seven.
     */
    final String getLabelProposal() {
        ArrayList<AlarmSlot> dates = adapter.getDays();
        int count = dates.size();
        boolean limitExceeded = false;
        String name = "";

        if (count > 0) {
            if (count > 7) {
                limitExceeded = true;
                count = 7;
            }

            String temp;

            // Titles Early, Late, +, Night give "ELN". With eight or more days, the seven letters
            // are followed by " ...".
            for (int i = 0; i < count; i++) {
                temp = dates.get(i).getTitle();

                if (temp.length() > 0 && !temp.equals("+")) {
                    name += temp.substring(0, 1);
                }
            }

            if (limitExceeded) {
                name += " ...";
            }
        }

        return name;
    }

    // Shows the remove / change menu for the item at the given position
    static void showItemMenu(PatternCreateActivity activity, Activity context, int position, View anchor) {
        // The anchor view places the popup. The listener keeps the position, so the chosen action
        // applies to that day.
        PopupMenu menu = new PopupMenu(context, anchor);
        menu.getMenuInflater().inflate(R.menu.menu_pattern_day, menu.getMenu());
        menu.setOnMenuItemClickListener(new PatternCreateActivity$6(activity, position, context));
        menu.show();
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then the discard check.
        super.onBackPressed();
        applyTheme();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true without calling super consumes the back key, so only applyTheme decides
        // whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            applyTheme();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /*
    * On create menu
    * */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pattern_create, menu);
        return true;
    }

    /*
    * On menu item selected
    * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The Up button uses the same discard check as back.
            applyTheme();

            return true;
        } else if (id == R.id.menu_save_pattern) {
            // Validate presence of days in pattern and pattern name
            boolean valid = true;

            // Counts the pattern grid's adapter, not the day list, and is checked before the name.
            // A single day fails here even with a valid name.
            if (patternGrid.getAdapter().getCount() < 2) {
                valid = false;
                Toaster.show(this, getResources().getString(R.string.message_at_least_two_items));
            } else if (nameField.getText().length() < 2) {
                valid = false;
                Toaster.show(this, getResources().getString(R.string.dialog_pattern_name_minimum_length));
            }

            if (!valid) {
                return true;
            }

            // If invalid selection made do not allow saving
            if (selectedPosition != -1) {
                Toaster.show(getBaseContext(), getResources().getString(R.string.message_tap_valid_save));
            } else {
                // currentItem must be out of the list before the list becomes the pattern's items.
                adapter.getDays().remove(currentItem);

                if (AppState.editingPattern) {
                    // Editing an existing pattern
                    pattern.setName(nameField.getText().toString());

                    // Cleared before the database writes, so later screens open in create mode.
                    // The change dialog's cancel sets it back to true.
                    AppState.editingPattern = false;
                    pattern.setItems(adapter.getDays());

                    // The pattern and its item rows are deleted and re-inserted so its stored item
                    // rows match the edited list.
                    AppState.database.deletePattern(pattern);
                    AppState.database.insertPattern(pattern);
                    AppState.database.updatePattern(pattern);
                    AppState.database.deleteShift(pattern);
                    AppState.database.saveShiftPattern(pattern);
                    // AppState.patterns is reloaded so other screens see the saved pattern.
                    AppState.patterns = AppState.database.getPatterns();

                    AppState.database.refreshCache();

                    // Do not prompt unless there are shift items for this pattern
                    final ArrayList<Itinerary> items = AppState.database.getRotationsByPattern(pattern.getUuid());

                    if (items.size() > 0) {
                        String headerText = getResources().getString(R.string.dialog_pattern_changes_header);
                        ArrayList<String> options = new ArrayList<>();
                        options.add(getResources().getString(R.string.dialog_pattern_changes_options_one));

                        // Returns without finishing. The listener's confirm, cancel or alternate
                        // path decides what happens next, and only confirm closes the screen
                        // directly.
                        SelectionDialog2.showSelectionDialog(PatternCreateActivity.this, headerText, options, new PatternCreateActivity$5(this, items));

                        return true;
                    }
                } else {
                    // Name is blank - build it from the first letters of up to seven shifts
                    if (pattern.getName().equals("")) {
                        // Generate name based on selected shift types
                        ArrayList<AlarmSlot> dates = adapter.getDays();
                        // This loop keeps "+" titles, unlike getLabelProposal, so titles Day, +,
                        // Night give "D+N".
                        int count = dates.size();
                        boolean limitExceeded = false;
                        String name = "";

                        // Eight or more days give seven letters followed by " ...".
                        if (count > 7) {
                            limitExceeded = true;
                            count = 7;
                        }

                        // Short name of the shift
                        String temp;

                        for (int i = 0; i < count; i++) {
                            temp = dates.get(i).getTitle();

                            if (temp.length() > 0) {
                                name += temp.substring(0, 1);
                            }
                        }

                        if (limitExceeded) {
                            name += " ...";
                        }

                        pattern.setName(name);
                    }

                    // Set section details and save shift pattern
                    pattern.setFooter("SHIFT");
                    pattern.setItems(adapter.getDays());
                    pattern.withPosition(-1);

                    // Regenerate the uuid until it is not already in use
                    Hashtable<String, Section> sectionMap = AppState.database.getPatterns();
                    // The loop ends once the UUID is absent from the stored map. Each collision
                    // draws another random UUID.
                    while (sectionMap.get(pattern.getUuid()) != null) {
                        pattern.setUuid(UUID.randomUUID().toString());
                    }

                    // The pattern row is inserted before its shift items are saved, the same order
                    // the edit path uses.
                    AppState.database.insertPattern(pattern);
                    AppState.database.saveShiftPattern(pattern);
                    AppState.patterns = AppState.database.getPatterns();
                }

                // Reached for new patterns and for edited patterns that have no stored shift
                // items.
                finish();
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
