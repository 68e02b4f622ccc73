/*
 * A screen for clearing stored records over a date range. The user picks a start and an end date,
 * ticks kinds of records in a grid, and the done action runs SweepActivity$1 to delete them.
 * Tapping the date fields opens pickers through SweepActivity$2 and SweepActivity$3, which write
 * back into dates[0] and dates[1]. The adapter, the fields, dates and hostActivity10 are
 * package-visible, so those helper classes can read and replace them.
 */
package com.drasalor.sked.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.CheckListAdapter;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.state.AppState;

public class SweepActivity extends RootActivity {

    /**
     * Backs the selection grid; SweepActivity$1 reads its checked states by position.
     */
    CheckListAdapter adapter;
    EditText startField;
    EditText endField;

    /**
     * Two entries, [0] for the start and [1] for the end, both filled in onCreate. The pickers
     * replace them and SweepActivity$1 reads both.
     */
    CalendarDate[] dates;
    /**
     * Set to this at the start of onCreate. It is the Context for the pickers, the adapter and the
     * background task's database and alarm calls.
     */
    Activity hostActivity10;

    @Override
    public void onBackPressed() {
        // finish is called before the superclass handler runs.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        screenName = "sweep";
        hostActivity10 = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweep);

        Toolbar toolbar = findViewById(R.id.toolbar_sweep);
        toolbar.setTitle(getString(R.string.ui_label_sweep));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_24dp);
        }


        RelativeLayout container = findViewById(R.id.sweep_container);

        if (container != null) {
            // The THEME catalog item picks the backdrop: "dark" gives the dark colour, and any
            // other value gives the accent colour parsed from AppState.accentColor.
            String theme = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();
            if (theme.equals("dark")) {
                container.setBackgroundColor(getResources().getColor(R.color.dark_background));
            } else {
                container.setBackgroundColor(Color.parseColor(AppState.accentColor.getValue()));
            }
        }

        startField = (EditText) findViewById(R.id.start_field);
        endField = (EditText) findViewById(R.id.end_field);

        // With no default date, both ends start at today, so an unchanged range covers a single
        // day.
        if (AppState.defaultDate == null) {

            dates = new CalendarDate[2];

            dates[0] = new CalendarDate(new MessageDialog().getToday());
            dates[1] = new CalendarDate(new MessageDialog().getToday());
        }
        else {

            dates = new CalendarDate[2];

            dates[0] = new CalendarDate(AppState.defaultDate);
            dates[1] = new CalendarDate(AppState.defaultDate);
        }

        startField.setText(dates[0].getDisplayDate());
        endField.setText(dates[1].getDisplayDate());

        startField.setOnClickListener(new SweepActivity$2(this));

        endField.setOnClickListener(new SweepActivity$3(this));

        // The dark theme turns the text white and tints each field's background to half-opaque
        // white with SRC_IN; the hints get quarter-opaque white.
        String dateTheme = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();
        if (dateTheme.equals("dark")) {
            startField.setTextColor(getResources().getColor(R.color.white));
            endField.setTextColor(getResources().getColor(R.color.white));

            int controlColor = getResources().getColor(R.color.white_opacity_50pc);
            startField.getBackground().setColorFilter(controlColor, PorterDuff.Mode.SRC_IN);
            endField.getBackground().setColorFilter(controlColor, PorterDuff.Mode.SRC_IN);

            int hintColor = getResources().getColor(R.color.white_opacity_25pc);
            startField.setHintTextColor(hintColor);
            endField.setHintTextColor(hintColor);
        }
        else {
            // The light theme sets only the text colour and leaves backgrounds and hints as they
            // are.
            startField.setTextColor(getResources().getColor(R.color.default_text));
            endField.setTextColor(getResources().getColor(R.color.default_text));
        }

        GridView selectionGrid = findViewById(R.id.items_grid);

        // keys and values must keep the same length and order. Position i in both names one item,
        // and SweepActivity$1 deletes by that same position.
        String[] keys = new String[] {

            "shifts",
            "events",
            "notes",
            "bonus",
            "payments",
            "paydays",
            "overtimes",
            "highlight"
        };

        String[] values = new String[] {

            getString(R.string.title_history_item_shift),
            getString(R.string.title_history_item_event),
            getString(R.string.title_history_item_note),
            getString(R.string.title_history_item_bonus),
            getString(R.string.title_history_item_ticket),
            getString(R.string.title_history_item_lesson),
            getString(R.string.title_history_item_overtime),
            getString(R.string.title_history_item_category)
        };

        // The adapter is built from these arrays, and its checked states are what SweepActivity$1
        // reads.
        adapter = new CheckListAdapter(hostActivity10, keys, values);
        selectionGrid.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {

        switch (code) {

            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key after closing the screen, so the default
                // key handling is skipped.
                finish();
                return true;

            default:
                return super.onKeyDown(code, event);
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // The up arrow closes the screen without deleting anything.
                finish();
                return true;

            case R.id.button_ok:
                // Each tap starts a new SweepActivity$1, and the task finishes this activity once
                // its work is done.
                new SweepActivity$1(this).execute();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
