/*
 * Lets the user choose sync options from one grid backed by SyncOptionsAdapter. It reuses the
 * container id, grid id and menu resource that DataActivity uses. As a RootActivity subclass it
 * sets screenName before super.onCreate and uses the inherited theme value for the popup style and
 * background. The menu's clear actions walk AppState.dataItems, write each Reminder through
 * AppState.database, then close the screen. The back key, system back and the up arrow close it
 * directly.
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
import com.drasalor.sked.adapters.SyncOptionsAdapter;
import com.drasalor.sked.model.Reminder;
import com.drasalor.sked.state.AppState;

import java.util.Enumeration;

public class DataToSyncActivity extends RootActivity {

    @Override
    public void onBackPressed() {
        finish();

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already has this screen's name while its own
        // onCreate runs.
        screenName = "data_to_sync";

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_data_to_sync);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        if(toolbar != null) {
            if(theme.equals("dark")) {
                toolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Dark);
            }
            else {
                toolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Light);
            }

            // The toolbar gets menu_activity_data, the menu DataActivity uses, so the clear-cycles
            // and clear-repeats ids handled below come from that resource.
            toolbar.inflateMenu(R.menu.menu_activity_data);
            toolbar.setTitle(getString(R.string.activity_title_activity_data_to_sync));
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
                // Color.parseColor throws IllegalArgumentException if the stored accent value is
                // not a valid colour string.
                bg =  Color.parseColor(AppState.accentColor.getValue());
            }

            screenContainer.setBackgroundColor(bg);
        }

        GridView databaseChooser = findViewById(R.id.database_selector);

        // database_selector is used without a null check, so the layout must define it.
        databaseChooser.setAdapter(new SyncOptionsAdapter(getBaseContext()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_data, menu);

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
            // Every Reminder in AppState.dataItems is deleted from the database, one delete call
            // per entry, before the screen closes.
            for (Enumeration<Reminder> messages = AppState.dataItems.elements(); messages.hasMoreElements(); ) {
                Reminder dbMessage = messages.nextElement();

                AppState.database.delete(dbMessage);
            }

            finish();

            return true;
        }
        else if(id == R.id.menu_item_data_clear_repeats) {
            for (Enumeration<Reminder> messages = AppState.dataItems.elements(); messages.hasMoreElements(); ) {
                Reminder dbMessage = messages.nextElement();

                // Entries titled exactly "SHIFT_" keep their note; all others have it reset to "0"
                // and stored.
                if(!dbMessage.getTitle().equals("SHIFT_")) {
                    dbMessage.setNote("0");
                }

                // updateDataSettings runs for every entry, including SHIFT_ entries whose note was
                // left as it was.
                AppState.database.updateDataSettings(dbMessage);
            }

            // Closing right after the writes returns to the previous screen.
            finish();

            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }
}
