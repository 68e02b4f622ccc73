/*
 * Lists the user's calendars and hosts the popup menu for each row. onCreate sets up the toolbar
 * and the theme colours. The list itself is loaded by CalendarsLoadTask, started from onResume, so
 * it reloads each time the screen comes back. calendarAdapter is package-visible and
 * CalendarMenuListener edits its items directly. The back key, back press and home button each run
 * a CalendarPositionTask over that adapter before finishing.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drasalor.sked.R;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.util.Toaster;

public class CalendarsActivity extends RootActivity {

    /**
     * Read and modified by CalendarMenuListener; onCreate does not assign it.
     */
    com.drasalor.sked.adapters.TransactionListAdapter calendarAdapter;
    ListView calendarList;

    /**
     * Runs CalendarPositionTask over the current adapter. Despite the method's name, no theme is
     * applied.
     */
    private void applyTheme() {
        com.drasalor.sked.task.CalendarPositionTask cpt = new com.drasalor.sked.task.CalendarPositionTask(calendarAdapter);
        cpt.execute();
    }

    // Shows the options popup for a calendar row.
    static void showCalendarMenu(CalendarsActivity activity, Activity hostActivity, View view) {
        PopupMenu menu = new PopupMenu(hostActivity, view);
        menu.getMenuInflater().inflate(R.menu.menu_calendar_options, menu.getMenu());
        // The listener gets both references: this activity for resources and the adapter, and
        // hostActivity as the context for dialogs.
        menu.setOnMenuItemClickListener(new CalendarMenuListener(activity, hostActivity));
        menu.show();
    }

    @Override
    public void onBackPressed() {
        applyTheme();
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        screenName = "calendars";
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calendars);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.preference_group_accounts));
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        LinearLayout list = findViewById(R.id.layout);
        calendarList = (ListView) findViewById(R.id.list);
        // "dark" gives a flat grey container and accent-grey dividers; any other value uses the
        // stored background colour and the standard divider colour.
        switch (theme) {
            case "dark":
                if (list != null) {
                    list.setBackgroundColor(getResources().getColor(R.color.gray_flat));
                }
                calendarList.setBackgroundColor(getResources().getColor(R.color.gray_light));
                calendarList.setDivider(new ColorDrawable(getResources().getColor(R.color.color_accent_light_gray)));
                break;
            default:
                if (list != null) {
                    list.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
                }
                calendarList.setBackgroundColor(getResources().getColor(R.color.gray_light));
                calendarList.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
                break;
        }

        calendarList.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.half_padding));
    }

    @Override
    protected void onResume() {
        super.onResume();

        final CalendarsActivity hostActivity = this;

        // A zero delay still posts the load to the message queue, so it starts after onResume has
        // returned.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                CalendarsLoadTask clt = new CalendarsLoadTask(hostActivity, hostActivity);
                clt.execute();
            }
        }, 0);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_create, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                applyTheme();
                finish();
                return true;
            case R.id.action_create_calendar:
                // The limit is 12: with 11 calendars the create screen opens, and at 12 or more
                // only a toast appears.
                if (AppState.calendarCount < 12) {
                    startActivity(new Intent(CalendarsActivity.this, CalendarCreateNewActivity.class));
                } else {
                    Toaster.show(getBaseContext(), getResources().getString(R.string.limit_calendars));
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            applyTheme();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // Permission results are forwarded to SyncHelper, which handles the request this screen's
        // sync action can trigger.
        SyncHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
