/*
 * Screen for building or editing a pattern made of weekday slots. onCreate picks the day names and
 * weekday keys from the START preference. It takes the pattern from AppState.selectedPattern when
 * AppState.editingPattern is set, or creates a new one. It then wires dialogs to the name,
 * description and repeat fields, themes the views and starts PatternWeekdayLoader; the static
 * helpers let that loader and its listeners call back in. The package-private fields are shared
 * with PatternItemMenuListener and PatternConflictListener, which change the adapter, dayPatterns
 * and selectedIndex. Saving writes the pattern to AppState.database with its slots ordered Sunday
 * to Saturday, and leaving goes through applyTheme.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ShiftSummaryAdapter2;
import com.drasalor.sked.adapters.WeekAdapter;
import com.drasalor.sked.grid.ExpandableGridView;
import com.drasalor.sked.dialog.InputCallback2;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.NameInputDialog;
import com.drasalor.sked.dialog.NameInputListener;
import com.drasalor.sked.dialog.SelectionDialog2;
import com.drasalor.sked.dialog.TextInputDialog2;
import com.drasalor.sked.dialog.TextInputDialog4;
import com.drasalor.sked.dialog.TextInputListener2;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Itinerary;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

public class PatternWeekdayActivity extends RootActivity {

    /**
     * -1 means no day is selected. Save only proceeds at -1, and every edit made through the item
     * menu resets it.
     */
    int selectedIndex = -1;
    /**
     * Number of weekday cells to build. It is 7 by default, and the repeat dialog sets it to 7
     * times the entered count before running the loader again.
     */
    int dayCount = 7;
    /**
     * Set to true before the loader is rerun from the repeat dialog, and set through setSaveMode.
     */
    boolean busy;
    EditText repeatField;
    ExpandableGridView firstGrid;
    ExpandableGridView secondGrid;
    ListView listView;
    AlarmSlot entry;
    WeekAdapter adapter;
    /**
     * Removed from adapter.getDays() before saving and on leaving, and added again by
     * PatternConflictListener.onCancel.
     */
    AlarmSlot newEntry;
    Section pattern;
    /**
     * Maps weekday keys such as "sunday" to their slot. It is filled by arrangeDays and the item
     * menu, and a save needs all seven keys present.
     */
    Hashtable<String, AlarmSlot> dayPatterns = new Hashtable<>();
    ShiftSummaryAdapter2 helper;
    EditText nameField;

    EditText descriptionField;
    /**
     * Both lists come from the START preference and share an index: dayKeys.get(i) is the key for
     * the day named dayNames.get(i) and for adapter position i. Both stay null when START matches
     * none of the seven options.
     */
    List<String> dayNames;
    List<String> dayKeys;




    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        this.screenName = "pattern_create";

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_pattern_weekdays);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // Get a support ActionBar corresponding to this toolbar
            ActionBar ab = getSupportActionBar();
            if(ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
            }

            if(toolbar != null)
            {
                // Inflate your menu
                toolbar.inflateMenu(R.menu.menu_pattern);
                setTitle(getString(R.string.action_weekday));
            }


            if(getSupportActionBar() != null){
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_dark_24px);
            }

            //Get the start of week preference
            try {
                // Each branch compares the START value with one option string and loads the
                // matching pair of arrays, names and keys, that begin on that weekday. If anything
                // throws, the catch runs the same comparisons once more and only prints a second
                // failure.
                if (AppState.itemCatalog.getItemsByName().get("START").getValue().equals(getResources().getString(R.string.pref_start_of_week_option_1))) {
                    dayNames = Arrays.asList(getResources().getStringArray(R.array.c_days_mon));
                    dayKeys = Arrays.asList(getResources().getStringArray(R.array.c_daykeys_mon));
                }
                else if (AppState.itemCatalog.getItemsByName().get("START").getValue().equals(getResources().getString(R.string.pref_start_of_week_option_2))) {
                    dayNames = Arrays.asList(getResources().getStringArray(R.array.c_days_sun));
                    dayKeys = Arrays.asList(getResources().getStringArray(R.array.c_daykeys_sun));
                }
                else if (AppState.itemCatalog.getItemsByName().get("START").getValue().equals(getResources().getString(R.string.pref_start_of_week_option_3))) {
                    dayNames = Arrays.asList(getResources().getStringArray(R.array.c_days_sat));
                    dayKeys = Arrays.asList(getResources().getStringArray(R.array.c_daykeys_sat));
                }
                else if (AppState.itemCatalog.getItemsByName().get("START").getValue().equals(getResources().getString(R.string.pref_start_of_week_option_4))) {
                    dayNames = Arrays.asList(getResources().getStringArray(R.array.c_days_fri));
                    dayKeys = Arrays.asList(getResources().getStringArray(R.array.c_daykeys_fri));
                }
                else if (AppState.itemCatalog.getItemsByName().get("START").getValue().equals(getResources().getString(R.string.pref_start_of_week_option_5))) {
                    dayNames = Arrays.asList(getResources().getStringArray(R.array.c_days_thu));
                    dayKeys = Arrays.asList(getResources().getStringArray(R.array.c_daykeys_thu));
                }
                else if (AppState.itemCatalog.getItemsByName().get("START").getValue().equals(getResources().getString(R.string.pref_start_of_week_option_6))) {
                    dayNames = Arrays.asList(getResources().getStringArray(R.array.c_days_wed));
                    dayKeys = Arrays.asList(getResources().getStringArray(R.array.c_daykeys_wed));
                }
                else if (AppState.itemCatalog.getItemsByName().get("START").getValue().equals(getResources().getString(R.string.pref_start_of_week_option_7))) {
                    dayNames = Arrays.asList(getResources().getStringArray(R.array.c_days_tue));
                    dayKeys = Arrays.asList(getResources().getStringArray(R.array.c_daykeys_tue));
                }
            }
            catch (Exception e){
                e.printStackTrace();
                try {
                    if (AppState.itemCatalog.getItemsByName().get("START").getValue().equals(getResources().getString(R.string.pref_start_of_week_option_1))) {
                        dayNames = Arrays.asList(getResources().getStringArray(R.array.c_days_mon));
                        dayKeys = Arrays.asList(getResources().getStringArray(R.array.c_daykeys_mon));
                    } else if (AppState.itemCatalog.getItemsByName().get("START").getValue().equals(getResources().getString(R.string.pref_start_of_week_option_2))) {
                        dayNames = Arrays.asList(getResources().getStringArray(R.array.c_days_sun));
                        dayKeys = Arrays.asList(getResources().getStringArray(R.array.c_daykeys_sun));
                    } else if (AppState.itemCatalog.getItemsByName().get("START").getValue().equals(getResources().getString(R.string.pref_start_of_week_option_3))) {
                        dayNames = Arrays.asList(getResources().getStringArray(R.array.c_days_sat));
                        dayKeys = Arrays.asList(getResources().getStringArray(R.array.c_daykeys_sat));
                    } else if (AppState.itemCatalog.getItemsByName().get("START").getValue().equals(getResources().getString(R.string.pref_start_of_week_option_4))) {
                        dayNames = Arrays.asList(getResources().getStringArray(R.array.c_days_fri));
                        dayKeys = Arrays.asList(getResources().getStringArray(R.array.c_daykeys_fri));
                    } else if (AppState.itemCatalog.getItemsByName().get("START").getValue().equals(getResources().getString(R.string.pref_start_of_week_option_5))) {
                        dayNames = Arrays.asList(getResources().getStringArray(R.array.c_days_thu));
                        dayKeys = Arrays.asList(getResources().getStringArray(R.array.c_daykeys_thu));
                    } else if (AppState.itemCatalog.getItemsByName().get("START").getValue().equals(getResources().getString(R.string.pref_start_of_week_option_6))) {
                        dayNames = Arrays.asList(getResources().getStringArray(R.array.c_days_wed));
                        dayKeys = Arrays.asList(getResources().getStringArray(R.array.c_daykeys_wed));
                    } else if (AppState.itemCatalog.getItemsByName().get("START").getValue().equals(getResources().getString(R.string.pref_start_of_week_option_7))) {
                        dayNames = Arrays.asList(getResources().getStringArray(R.array.c_days_tue));
                        dayKeys = Arrays.asList(getResources().getStringArray(R.array.c_daykeys_tue));
                    }
                }
                catch (Exception e2){
                    e2.printStackTrace();
                }
            }


            if(AppState.editingPattern)
            {
                // Editing works directly on the shared AppState.selectedPattern object and gives
                // it a random uuid if it has none. A new pattern starts unnamed, with a random
                // uuid and position 0.
                pattern = AppState.selectedPattern;

                if(pattern.getUuid() == null || pattern.getUuid().equals(""))
                {
                    pattern.setUuid(UUID.randomUUID().toString());
                }
            }
            else
            {
                pattern = new Section("",null);
                pattern.setUuid(UUID.randomUUID().toString());
                pattern.withPosition(0);
            }



            //Setup details access
            nameField = (EditText)findViewById(R.id.txt_name);
            nameField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    //Launch name field
                    new NameInputDialog(PatternWeekdayActivity.this, nameField.getText().toString(),15, new NameInputListener() {
                        @Override
                        public void onNameEntered(String name) {
                            // The confirmed name is written to both the field and the pattern, so
                            // the field text and the pattern name match after each edit.
                            nameField.setText(name);
                            pattern.setName(name);
                        }
                    });
                }
            });

            descriptionField = (EditText)findViewById(R.id.txt_description);
            descriptionField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    //Launch description field
                    new TextInputDialog2(PatternWeekdayActivity.this, pattern.getHeader(), new TextInputListener2() {
                        @Override
                        public void onTextEntered(String text) {
                            descriptionField.setText(text);
                            pattern.setHeader(text);
                        }
                    });
                }
            });

            repeatField = (EditText)findViewById(R.id.txt_repeat);
            repeatField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {

                    //Launch repeat field
                    new TextInputDialog4(PatternWeekdayActivity.this, pattern.getSubtitle(), 2, new InputCallback2() {
                        @Override
                        public void onValue(String val) {
                            pattern.setSubtitle(val);
                            repeatField.setText(val);

                            // The day cells are rebuilt on the loader's run; onCreate only builds
                            // 7. Busy, it keeps the days and fields already set.
                            dayCount = 7 * Integer.valueOf(val);
                            busy = true;
                            new PatternWeekdayLoader(PatternWeekdayActivity.this, PatternWeekdayActivity.this).execute();
                        }
                    });
                }
            });


        // Any theme other than "dark" gets the light text colours. Dark also tints the name and
        // description backgrounds with SRC_IN and sets their hint colour.
        switch (this.theme) {
            case "light":
            default:
                (nameField).setTextColor(getResources().getColor(R.color.d_text_light));
                (repeatField).setTextColor(getResources().getColor(R.color.d_text_light));
                (descriptionField).setTextColor(getResources().getColor(R.color.d_text_light));
                break;

            case "dark":
                (nameField).setTextColor(getResources().getColor(R.color.d_text_dark));
                (repeatField).setTextColor(getResources().getColor(R.color.d_text_dark));
                (descriptionField).setTextColor(getResources().getColor(R.color.d_text_dark));

                int color = getResources().getColor(R.color.setting_shape);
                (nameField).getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                (descriptionField).getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);

                color = getResources().getColor(R.color.d_text_hint);
                nameField.setHintTextColor(color);
                descriptionField.setHintTextColor(color);

                break;
        }


            LinearLayout layout = findViewById(R.id.a2_parent);
             listView = (ListView)findViewById(R.id.list_1);

            firstGrid = (ExpandableGridView)findViewById(R.id.grid_1);

            //Create standard unselected area
            ExpandableGridView standardSelect = findViewById(R.id.weekday_standard_grid);

            //Add weekdays section first
            ArrayList<AlarmSlot> staticDays = new ArrayList<>();

            // dayCount is still 7 here, because only the repeat dialog changes it. Cell i takes
            // the first character of dayNames.get(i), spans 12:00 AM to 11:59 PM and gets the
            // summary "WEEKDAY".
            for(int i = 0; i < dayCount; i ++)
            {
                AlarmSlot specificAlarmSlot = new AlarmSlot(dayNames.get(i).substring(0, 1), AppState.backgroundColor.getValue(), new TimeSpan(new TimeOfDay("12","00", "AM"), new TimeOfDay("11", "59", "PM")));
                specificAlarmSlot.setSummary("WEEKDAY");
                staticDays.add(specificAlarmSlot);
            }

            standardSelect.setAdapter(new WeekAdapter(this, staticDays));


            secondGrid = (ExpandableGridView)findViewById(R.id.grid_2);

        switch (this.theme)
        {

            case "light":
            default:

                if(layout != null){
                    layout.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
                }

                // Color.parseColor throws IllegalArgumentException if the stored background value
                // is not a colour string it accepts.
                int cellColor = Color.parseColor(AppState.backgroundColor.getValue());

                listView.setBackgroundColor(cellColor);
                secondGrid.setBackgroundColor(cellColor);



                Drawable divider =  new ColorDrawable(getResources().getColor(R.color.divider));

                listView.setDivider(divider);
                listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.r_item_divider_height));
                break;

            case "dark":

                if(layout != null){
                    layout.setBackgroundColor(getResources().getColor(R.color.light_dark_background));
                }

                int cellColor2 = getResources().getColor(R.color.light_dark_background);
                listView.setBackgroundColor(cellColor2);
                secondGrid.setBackgroundColor(cellColor2);


                Drawable divider2 =  new ColorDrawable(getResources().getColor(R.color.divider));

                listView.setDivider(divider2);
                listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.r_item_divider_height));
                break;
        }

            //Load patterns
            new PatternWeekdayLoader(PatternWeekdayActivity.this, PatternWeekdayActivity.this).execute();

    }


    // Helpers the loader and its listeners call
    static void updateSelection(PatternWeekdayActivity activity, int index)
    {
        // Like the other static helpers below, this only forwards to the given activity, so the
        // loader and its listeners can reach its fields and methods.
        activity.selectedIndex = index;
    }

    static String buildPatternName(PatternWeekdayActivity activity)
    {
        return activity.initials();
    }

    static void openEditor(PatternWeekdayActivity activity, Activity context, int position, View anchor)
    {
        activity.showItemMenu(context, position, anchor);
    }

    static void loadPattern(PatternWeekdayActivity activity)
    {
        activity.arrangeDays();
    }

    static void setSaveMode(PatternWeekdayActivity activity, boolean busy)
    {
        activity.busy = busy;
    }


    // Shows the edit/remove menu for a day of the pattern
    void showItemMenu(Activity context, int position, View anchor)
    {
        // The popup is anchored on the tapped view and built with the passed context. The listener
        // gets the same context for its failure toast.
        PopupMenu menu = new PopupMenu(context, anchor);
        menu.getMenuInflater().inflate(R.menu.menu_weekday_day, menu.getMenu());
        menu.setOnMenuItemClickListener(new PatternItemMenuListener(this, position, context));
        menu.show();
    }


    // Maps the pattern's days to their weekday keys and reorders them by the start of week
    void arrangeDays()
    {
        // pattern.getItems() must hold at least seven slots, stored Sunday first: index 0 is
        // Sunday and index 6 is Saturday.
        ArrayList<AlarmSlot> ordered = new ArrayList<>();
        ArrayList<AlarmSlot> items = pattern.getItems();
        dayPatterns.put("sunday", items.get(0));
        dayPatterns.put("monday", items.get(1));
        dayPatterns.put("tuesday", items.get(2));
        dayPatterns.put("wednesday", items.get(3));
        dayPatterns.put("thursday", items.get(4));
        dayPatterns.put("friday", items.get(5));
        dayPatterns.put("saturday", items.get(6));

        // Reorders the slots by dayKeys. For example, if dayKeys began with "monday", the new list
        // would run from Monday to Sunday. A key that is not one of the seven adds a null slot,
        // because Hashtable.get returns null for it.
        for(int i = 0; i < dayPatterns.size(); i ++)
        {
            ordered.add(dayPatterns.get(dayKeys.get(i)));
        }

        // From here on, the pattern holds its slots in display order, not Sunday first. Saving
        // rebuilds the Sunday-first order from dayPatterns.
        pattern.setItems(ordered);
    }


    String initials()
    {
        // Builds a short label from the first letter of each day title. It reads at most the first
        // seven days and skips empty titles and "+". For example, titles "Early", "Late" and "+"
        // give "EL"; with ten days, only the first seven count and " ..." is added.
        String returnable = "";

        int count2 = 0;

        // adapter must already be set here, or this throws NullPointerException.
        ArrayList list = adapter.getDays();
        int count = list.size();

        if(count > 0)
        {
            if(count > 7){
                count = 7;
                count2 = 1;
            }


            for(int i = 0; i < count; i ++)
            {
                AlarmSlot targetItem = (AlarmSlot) list.get(i);

                if(targetItem.getTitle().length() > 0  && !targetItem.getTitle().equals("+") ){
                    returnable = returnable + targetItem.getTitle().substring(0, 1);
                }
            }


            if(count2 == 1){
                returnable = returnable + " ...";
            }
        }

        return returnable;
    }


    private void applyTheme()
    {
        if(!AppState.editingPattern)
        {
            // A new pattern counts as changed if its name is longer than two characters or it has
            // more than one day. In that case the lose-changes message is shown and the screen
            // stays open. Otherwise, and always when editing, loadAd leaves the screen.
            if(nameField.getText().length() > 2 || adapter.getDays().size() > 1){
                String insightsString = getResources().getString(R.string.dlg_lose_changes);

                MessageDialog.showMessage(PatternWeekdayActivity.this, insightsString);
            }
            else{
                loadAd();
            }
        }
        else{
            loadAd();
        }
    }


    private void loadAd()
    {
        // Clearing the flag makes the next onCreate start a new pattern. newEntry is then dropped
        // from the list and the activity closes.
        AppState.editingPattern = false;
        adapter.getDays().remove(newEntry);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int menuItemThatWasSelected = item.getItemId();
        // Up navigation goes through the same leave check as the back key.
        if (menuItemThatWasSelected == android.R.id.home) {
            applyTheme();

            return true;
        }
        else if(item.getItemId() == R.id.action_save_patterns){
            //Save pattern then refresh all patterns and reload all pattern data

            boolean continueSave = true;


            // Fewer than two cells in the first grid blocks saving, and a toast is shown.
            if(firstGrid.getAdapter().getCount() < 2)
            {
                continueSave = false;
                Toaster.show(this, getResources().getString(R.string.empty_name_note));
            }
            else if((nameField.getText().length() < 2 && firstGrid.getAdapter().getCount() < 2)) {
                continueSave = false;
                Toaster.show(this, getResources().getString(R.string.toast_needs_pattern));
            }



            if(continueSave)
            {

                // Saving needs no pending selection and a slot for each of the seven weekday keys.
                // Otherwise empty_days is shown and nothing is written.
                if(selectedIndex == -1 && (dayPatterns.size() == 7)) {


                    // PatternConflictListener.onCancel adds this entry back if the conflict dialog
                    // is cancelled.
                    adapter.getDays().remove(newEntry);
                    if(AppState.editingPattern)
                    {
                        pattern.setName(nameField.getText().toString());
                        // The flag is cleared before writing; PatternConflictListener.onCancel
                        // sets it back.
                        AppState.editingPattern = false;

                        // Rebuilds the Sunday-first order from dayPatterns, undoing the display
                        // order that arrangeDays set.
                        ArrayList<AlarmSlot> temp = new ArrayList<>();
                        temp.add(dayPatterns.get("sunday"));
                        temp.add(dayPatterns.get("monday"));
                        temp.add(dayPatterns.get("tuesday"));
                        temp.add(dayPatterns.get("wednesday"));
                        temp.add(dayPatterns.get("thursday"));
                        temp.add(dayPatterns.get("friday"));
                        temp.add(dayPatterns.get("saturday"));
                        pattern.setItems(temp);

                        // The stored pattern is replaced by a delete and then an insert, its shift
                        // pattern data the same way, and AppState.patterns is then reloaded from
                        // the database.
                        AppState.database.deletePattern(pattern);
                        AppState.database.insertPattern(pattern);
                        AppState.database.deleteShift(pattern);
                        AppState.database.saveShiftPattern(pattern);
                        AppState.patterns = AppState.database.getPatterns();

                        AppState.database.refreshShifts();

                        // If any rotations are found for this uuid, the conflict dialog is shown
                        // with one option. The method then returns without finishing, leaving
                        // PatternConflictListener to decide whether to close the activity.
                        final ArrayList<Itinerary> foundShifts = AppState.database.getRotationsByPattern(pattern.getUuid());

                        if (foundShifts.size() > 0) {

                            ArrayList<String> options = new ArrayList<String>();
                            options.add(getResources().getString(R.string.action_edit_schedule));



                            PatternConflictListener listener = new PatternConflictListener(this, foundShifts);


                            SelectionDialog2.showSelectionDialog(PatternWeekdayActivity.this,
                                    getResources().getString(R.string.dialog_conflict_title),
                                    (ArrayList<String>) options,
                                    listener);
                            return true;
                        }




                    }
                    else{

                        // An unnamed new pattern is named from the first letter of each non-empty
                        // title among the first seven days, with " ..." added when there are more
                        // days. Unlike initials(), a "+" title is not skipped here.
                        if(pattern.getName().equals(""))
                        {
                            StringBuilder stringBuild = new StringBuilder();
                            ArrayList list = adapter.getDays();
                            int count = list.size();

                            int count2 = 0;
                            if(count > 0)
                            {
                                if(count > 7){
                                    count = 7;
                                    count2 = 1;
                                }


                                for(int i = 0; i < count; i ++)
                                {
                                    AlarmSlot targetItem = (AlarmSlot) list.get(i);

                                    if(targetItem.getTitle().length() > 0  ){
                                        stringBuild.append(targetItem.getTitle().substring(0, 1));
                                    }
                                }


                                if(count2 == 1){
                                    stringBuild.append(" ...");
                                }
                            }

                            pattern.setName(stringBuild.toString());

                        }




                        // Sets the footer to the same "WEEKDAY" tag that the standard cells carry
                        // as their summary.
                        pattern.setFooter("WEEKDAY");

                        // Same Sunday-first rebuild from dayPatterns as in the edit branch.
                        ArrayList<AlarmSlot> temp = new ArrayList<>();
                        temp.add(dayPatterns.get("sunday"));
                        temp.add(dayPatterns.get("monday"));
                        temp.add(dayPatterns.get("tuesday"));
                        temp.add(dayPatterns.get("wednesday"));
                        temp.add(dayPatterns.get("thursday"));
                        temp.add(dayPatterns.get("friday"));
                        temp.add(dayPatterns.get("saturday"));
                        pattern.setItems(temp);

                        pattern.withPosition(-1);


                        // getPatterns is looked up by uuid here. The loop draws new random uuids
                        // until none matches an existing pattern, so the insert never reuses a
                        // stored uuid.
                        Hashtable<String, Section> hashTable = AppState.database.getPatterns();
                        //Ensure uuid is unique
                        while(hashTable.get(pattern.getUuid()) != null){
                            pattern.setUuid(UUID.randomUUID().toString());
                        }

                        AppState.database.insertPattern(pattern);
                        AppState.database.saveShiftPattern(pattern);
                        AppState.patterns = AppState.database.getPatterns();
                    }

                    // Reached for every new pattern, and for an edited pattern that no rotation
                    // uses.
                    finish();
                }
                else
                {
                    Toaster.show(getBaseContext(), getResources().getString(R.string.empty_days));
                }
            }



            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_pattern, menu);
        return true;

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed here and routed to applyTheme, so the unsaved-changes check
        // runs in place of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            applyTheme();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed()
    {
        // super runs first, so the default back handling happens before applyTheme's check and its
        // own finish call.
        super.onBackPressed();
        applyTheme();
    }
}
