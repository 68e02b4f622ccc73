/*
 * Lists the rotations linked to the selected pattern in a themed list and lets the user start
 * creating a new one. onCreate sets the layout, toolbar, root background, and list colours chosen
 * from the THEME catalog item. onResume runs on every return to the screen and counts the
 * rotations that AppState.database holds for AppState.selectedPattern. When some exist, it shows
 * the list and starts a LinkedRotationsLoadTask. Otherwise it shows the empty message, hides the
 * list, attaches a ScheduleAdapter and sets up ads.
 */
package com.drasalor.sked.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.drasalor.sked.adapters.ScheduleAdapter;
import com.drasalor.sked.ads.AdLoader;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

/**
 * rotationList is found in onCreate; rotationAdapter is only assigned in onResume's empty branch.
 */
public class LinkedRotationsActivity extends RootActivity {

    //--- Data ---//

    ScheduleAdapter rotationAdapter;

    //--- Views ---//

    ListView rotationList;

    //--- Init ---//

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already has the screen name during its own
        // onCreate.
        screenName = "linked_rotations";
        super.onCreate(savedInstanceState);

        setContentView(R.layout.linked_rotation_cal_select);
        
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The null check covers a layout without a toolbar, where no support action bar exists.
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        if (toolbar != null){
            toolbar.inflateMenu(R.menu.rotation_menu);
            setTitle(getString(R.string.title_activity_linked_rotations));
        }

        LinearLayout root = findViewById(R.id.rotation_root);
        if (root != null){
            // "dark" uses a fixed resource colour; any other theme parses the user's
            // backgroundColor setting.
            switch(theme){
                case "dark": root.setBackgroundColor(getResources().getColor(R.color.screen_settings_menu_bg_dark)); break;
                default: root.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
            }
        }

        rotationList = (ListView) findViewById(R.id.rotation_list_cal_select);

        // The THEME catalog entry is cast to EventsPromptDialog to read its value. The background
        // is the same in all three branches; only the dark theme gets the darker divider, and
        // unknown values fall back to the light divider.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(getResources().getString(R.string.theme_light))) {
            rotationList.setBackgroundColor(getResources().getColor(R.color.lightgraybackgrounddark));
            rotationList.setDivider(new ColorDrawable(getResources().getColor(R.color.dividerlight)));
        } else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(getResources().getString(R.string.theme_dark))) {
            rotationList.setBackgroundColor(getResources().getColor(R.color.lightgraybackgrounddark));
            rotationList.setDivider(new ColorDrawable(getResources().getColor(R.color.dividerdark)));
        } else {
            rotationList.setBackgroundColor(getResources().getColor(R.color.lightgraybackgrounddark));
            rotationList.setDivider(new ColorDrawable(getResources().getColor(R.color.dividerlight)));
        }
        // The height is applied after setDivider because ListView's setDivider resets the divider
        // height to the drawable's own height.
        rotationList.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_medium));
    }

    //--- Menu Callbacks ---//

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu uses rotation_menu_list_cal_select, whose new_rotation_option is
        // handled below.
        getMenuInflater().inflate(R.menu.rotation_menu_list_cal_select, menu);
        return true;
    }

    //--- Key event callback ---//

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes directly, without going through onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //--- Event handlers ---//

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == android.R.id.home) {

            finish();
            return true;

        } else if (id == R.id.new_rotation_option) {

            // AppState.rotationCount is checked, not the per-pattern count from onResume; at 1000
            // or more a toast replaces the create screen.
            if (AppState.rotationCount < 1000) {

                startActivity(new Intent(this, RotationCreateActivity.class));

            } else {
                Toaster.show(getBaseContext(), getResources().getString(R.string.rotation_maxed));
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onResume() {
        // Runs again after returning from RotationCreateActivity, so the count and list reflect
        // newly created rotations.
        super.onResume();

        //Count the rotations of the selected pattern
        int rotationCount = 0;
        if (AppState.database != null){
            // Counts the rotations that use the selected pattern, the ones the list shows; the
            // count stays 0 when no database is open.
            rotationCount = AppState.database.getRotationsByPattern(AppState.selectedPattern.getUuid()).size();
        }

        if (rotationCount > 0){
            // The empty branch hid the list; it is shown again before the load fills it.
            TextView emptyText = findViewById(R.id.empty_rotations_message);
            if (emptyText != null){
                emptyText.setVisibility(View.GONE);
            }
            rotationList.setVisibility(View.VISIBLE);
            // The activity is passed for both constructor arguments; this branch does not set
            // rotationAdapter, which is left to the task.
            LinkedRotationsLoadTask rotationLoadTask = new LinkedRotationsLoadTask(this, this);
            rotationLoadTask.execute();
        } else{
            //Display empty message
            TextView emptyText = findViewById(R.id.empty_rotations_message);
            //Display the empty text view
            if (emptyText != null){
                emptyText.setVisibility(View.VISIBLE);
            }
            //Hide the list view
            if (rotationList != null){
                rotationList.setVisibility(View.GONE);
            }

            // The adapter here gets every rotation from getRotations, not just the selected
            // pattern's, and is attached to the hidden list.
            rotationAdapter = new ScheduleAdapter(LinkedRotationsActivity.this, AppState.database.getRotations());
            rotationList.setAdapter(rotationAdapter);

            // Ads are set up only in this empty branch.
            AdLoader.setupAds(this);
        }
    }
}
