/*
 * Screen listing stored shift patterns, with sorting, a new-pattern dialog and per-item popup
 * menus handled by its numbered helper classes. On each resume, loadAd reads the pattern count:
 * with patterns it posts PatternActivity$3 to run PatternLoadTask, and without them it shows the
 * empty-state text and attaches an adapter built from the database. The adapter and listView
 * fields have package access so the helpers can sort, move, delete and redraw rows. Leaving by the
 * back button, the back key or the home button first runs PatternPositionUpdater on the adapter,
 * then finishes.
 */
package com.drasalor.sked.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ShiftDayAdapter;
import com.drasalor.sked.dialog.ListDialog6;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.PatternPositionUpdater;
import com.drasalor.sked.util.Toaster;

import java.util.ArrayList;

public class PatternActivity extends RootActivity {

    /**
     * Adapter whose getShifts list the helper classes sort, reorder and prune; it is replaced
     * entirely whenever the list is rebuilt from the database.
     */
    ShiftDayAdapter adapter;
    /**
     * Looked up in onCreate; the helper classes null-check it before changing its visibility or
     * listeners.
     */
    ListView listView;

    /**
     * Starts a PatternPositionUpdater on the current adapter; every exit path calls it before
     * finish, so the order set by the move actions is handed to that task.
     */
    private void applyTheme() {

        new PatternPositionUpdater(adapter).execute();

    }

    /**
     * Picks how to fill the screen from the stored pattern count, which is also cached in
     * AppState.patternCount for the move guards and the new-pattern limit.
     */
    private void loadAd() {

        AppState.patternCount = AppState.database.countPatterns();

        if (AppState.patternCount > 0) {

            // A zero delay still defers the work to a later pass of the main looper, after the
            // current lifecycle callback returns.
            new Handler().postDelayed(new PatternActivity$3(this), 0L);

        } else {

            createAdManager();

            // An adapter is created even when no patterns are stored, so handlers that later call
            // adapter.getShifts have a list to work with.
            adapter = new ShiftDayAdapter(this, AppState.database.getPatternList());

            if (listView != null) {

                listView.setAdapter(adapter);

                listView.setOnItemLongClickListener(new PatternActivity$4(this, this));
                listView.setOnItemClickListener(new PatternActivity$5(this));

            }

        }

    }

    // Shows the empty-state text and hides the list
    final void createAdManager() {

        TextView textView = findViewById(R.id.tap_to_create);
        if (textView != null) textView.setVisibility(View.VISIBLE);

        if (listView != null) listView.setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {

        // Positions are handed to the updater before finish and before the base class back
        // handling.
        applyTheme();

        finish();

        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate, so it is already assigned while RootActivity's onCreate runs.
        screenName = "patterns";

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pattern);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);

        }

        if (toolbar != null) {
            toolbar.inflateMenu(R.menu.menu_patterns);
            setTitle(getString((R.string.activity_pattern)));
        }

        LinearLayout linearLayout = this.findViewById(R.id.pattern_layout);
        listView = (ListView) findViewById(R.id.pattern_list_view);

        switch (theme) {
            // The default label sits before "light" with no break, so any unrecognised theme value
            // gets the light colours.
            default:
            case "light":

                // In light mode the page colour comes from AppState.backgroundColor, read by
                // Color.parseColor, which throws IllegalArgumentException on a string it cannot
                // parse.
                if (linearLayout != null)
                    linearLayout.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));

                listView.setBackgroundColor(getResources().getColor(R.color.page_background_light));
                listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_line)));
                break;
            case "dark":

                if (linearLayout != null)
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.page_background_dark));

                listView.setBackgroundColor(getResources().getColor(R.color.page_background_dark));
                listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_line_dark)));

                break;
        }

        // Both themes use the default padding dimension as the divider height.
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.default_padding));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_patterns, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and runs the same updater-then-finish sequence as
        // onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            applyTheme();

            finish();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // Opens the action menu of the pattern stored in AppState.selectedPattern
    static void showItemMenu(PatternActivity patternActivity, Activity activity, View view) {
        // Builds the same popup as PatternActivity$4 and $7; the caller must set
        // AppState.selectedPattern first, because PatternActivity$9 acts on it.
        PopupMenu popup = new PopupMenu(activity, view);
        popup.getMenuInflater().inflate(R.menu.menu_pattern_item, popup.getMenu());
        popup.setOnMenuItemClickListener(new PatternActivity$9(patternActivity, activity));
        popup.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                applyTheme();

                finish();

                return true;
            case R.id.menu_edit_filter:

                ArrayList<String> menuItems = new ArrayList<String>();

                menuItems.add(getString(R.string.btn_filter));
                // Entry order matters, because PatternActivity$2 maps index 0 and index 1 to its
                // two sort modes.
                menuItems.add(getString(R.string.pattern_filter_clear));

                new ListDialog6(PatternActivity.this, getResources().getString(R.string.title_filter_patterns), menuItems, new PatternActivity$2(this));

                return true;
            case R.id.menu_new_pattern:

                // New patterns are allowed only while the cached count is below 1000; that count
                // is whatever loadAd or the sort and delete handlers stored last.
                if (AppState.patternCount < 1000) {

                    ArrayList<String> shiftPatternList = new ArrayList<String>();

                    shiftPatternList.add(getString(R.string.footer_shift));
                    shiftPatternList.add(getString(R.string.footer_manual));

                    // PatternActivity$1 maps index 0, footer_shift, to PatternCreateActivity and
                    // index 1, footer_manual, to PatternWeekdayActivity.
                    new ListDialog6(PatternActivity.this, getString(R.string.title_select_method), shiftPatternList, new PatternActivity$1(this, this));

                } else
                    Toaster.showMessage(getBaseContext(), getResources().getString(R.string.alt_un_sh_limit_reached));

                break;
        }

        // The new-pattern case breaks instead of returning, so it also reaches the base class
        // handling, as do unmatched ids.
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onPostResume() {

        super.onPostResume();

        // Android calls onPostResume after onResume, so loadAd runs from both callbacks on each
        // resume.
        loadAd();

    }

    @Override
    protected void onResume() {

        super.onResume();

        loadAd();

    }

}
