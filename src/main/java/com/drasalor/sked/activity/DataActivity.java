/*
 * Works as a RootActivity subclass. screenName is set before super.onCreate, and the inherited
 * theme value picks the toolbar popup style and the screen background. Two grids each get an
 * adapter built from the base context, and they are the screen's only content. The toolbar menu's
 * two clear actions walk every Reminder in AppState.dataItems, write each one through
 * AppState.database, then close the screen. The back key, system back and the up arrow close it
 * without writing anything.
 */
package com.drasalor.sked.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.CheckboxListAdapter;
import com.drasalor.sked.adapters.CheckboxListAdapter2;
import com.drasalor.sked.model.Reminder;
import com.drasalor.sked.state.AppState;

import java.util.Enumeration;

/**
 * Settings screen with grids for choosing the database and the cycle number display, plus menu
 * actions that delete stored reminders or clear their repeats.
 */
public class DataActivity extends RootActivity {

    @Override
    public void onBackPressed() {
        finish();

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // screenName is assigned before super.onCreate runs, so it already holds this screen's
        // name during the base class's onCreate.
        screenName = "data";

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_data);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        if(toolbar != null) {
            // theme is compared with the literal "dark"; every other value gets the light popup
            // style.
            if(theme.equals("dark")) {
                toolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Dark);
            }
            else {
                toolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Light);
            }

            toolbar.inflateMenu(R.menu.menu_activity_data);
            toolbar.setTitle(getString(R.string.activity_title_activity_data));
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        RelativeLayout screenContainer = findViewById(R.id.dataDisplay);
        if(screenContainer != null) {
            int bg;

            if (theme.equals("dark")) {
                bg = getResources().getColor(R.color.light_background);
            }
            else {
                // With a light theme the background is the stored accent colour; Color.parseColor
                // throws IllegalArgumentException if that value is not a valid colour string.
                bg =  Color.parseColor(AppState.accentColor.getValue());
            }

            screenContainer.setBackgroundColor(bg);
        }

        GridView databaseChooser = findViewById(R.id.database_selector);
        GridView numberDisplayOption = findViewById(R.id.cycle_number_display_selector);

        // Both grids are used without a null check, so the layout must define database_selector
        // and cycle_number_display_selector or setAdapter throws NullPointerException.
        databaseChooser.setAdapter(new CheckboxListAdapter2(getBaseContext()));
        numberDisplayOption.setAdapter(new CheckboxListAdapter(getBaseContext()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_data, menu);

        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();

            return true;
        }
        else if(id == R.id.menu_item_data_clear_cycles) {
            // Each Reminder still held in AppState.dataItems is passed to
            // AppState.database.delete, one call per entry; the in-memory table itself is not
            // emptied by these loops.
            for (Enumeration<Reminder> cycles = AppState.dataItems.elements(); cycles.hasMoreElements(); ) {
                Reminder cycle = cycles.nextElement();

                AppState.database.delete(cycle);
            }

            for (Enumeration<Reminder> cycles = AppState.dataItems.elements(); cycles.hasMoreElements(); ) {
                Reminder cycle = cycles.nextElement();

                AppState.database.delete(cycle);
            }

            // The screen closes once the database calls return, with no confirmation step.
            finish();

            return true;
        }
        else if(id == R.id.menu_item_data_clear_repeats) {
            // Every reminder's note becomes the string "0" and is saved through
            // updateDataSettings. Unlike the same action in DataToSyncActivity, no title is
            // exempt.
            for (Enumeration<Reminder> cycles = AppState.dataItems.elements(); cycles.hasMoreElements(); ) {
                Reminder cycle = cycles.nextElement();
                cycle.setNote("0");

                AppState.database.updateDataSettings(cycle);
            }

            for (Enumeration<Reminder> cycles = AppState.dataItems.elements(); cycles.hasMoreElements(); ) {
                Reminder cycle = cycles.nextElement();
                cycle.setNote("0");

                AppState.database.updateDataSettings(cycle);
            }

            finish();

            return true;
        }
        else {
            // Menu ids not handled above fall through to the superclass.
            return super.onOptionsItemSelected(item);
        }
    }
}
