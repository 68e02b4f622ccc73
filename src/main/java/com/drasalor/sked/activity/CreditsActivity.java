/*
 * Shows a list of credits for the app's images, icons and fonts, and opens a credit's source link
 * when its row is tapped. onCreate sets up the toolbar, display and shared app state, then colours
 * the screen from the THEME entry and accent colour held in AppState. It then fills a
 * TripleRowAdapter with three-string rows of name, authors and link. The click listener reads the
 * third string of the tapped row back from the adapter, so the order inside each array matters.
 * The system back call, the hardware back key and the toolbar up arrow each end the activity with
 * finish(), and each onCreate logs one analytics event.
 */
package com.drasalor.sked.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.TripleRowAdapter;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.AppInitializer;

import java.util.ArrayList;

public class CreditsActivity extends NonRootActivity {

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_credits);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.activity_title_activity_credits));

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Display setup and app-state initialisation run before the theme lookup below, which
        // reads AppState.itemCatalog and AppState.accentColor.
        AppInitializer.setUpDisplay(this);
        AppInitializer.initAppState(getApplicationContext());

        Resources resources = getResources();

        RelativeLayout screenContainer = findViewById(R.id.credits);
        ListView listView = findViewById(R.id.creditsListView);

        // Colours and divider are only applied when the layout provides the list view; the rows
        // are still built further down either way.
        if (listView != null) {
            ColorDrawable listViewDivider;
            int listViewBackgroundColor;

            // The THEME catalog entry is cast to EventsPromptDialog and its value is compared with
            // the dark option's string resource. When they match, the list gets the light
            // background and a dark divider. Any other value gets the accent colour as background
            // and a light divider.
            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(resources.getString(R.string.settings_theme_behavior_option_dark))) {
                listViewBackgroundColor = resources.getColor(R.color.light_background);
                listViewDivider = new ColorDrawable(resources.getColor(R.color.light_black_hr));
            }
            else {
                // Color.parseColor throws IllegalArgumentException if the stored accent value is
                // not a colour string such as "#RRGGBB".
                listViewBackgroundColor = Color.parseColor(AppState.accentColor.getValue());
                listViewDivider = new ColorDrawable(resources.getColor(R.color.light_hr));
            }

            screenContainer.setBackgroundColor(listViewBackgroundColor);
            listView.setBackgroundColor(listViewBackgroundColor);
            listView.setDivider(listViewDivider);
            // The divider's thickness comes from a dimension resource, which getDimensionPixelSize
            // rounds to whole pixels.
            listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.selection_box_padding_small));
        }

        // Each row is {name, authors, source link}, and the click handler depends on index 2 being
        // the link. Several rows share the same authors or link resource, while each name resource
        // is different.
        ArrayList<String[]> creditsList = new ArrayList<>();

        creditsList.add(new String[]{ getResources().getString(R.string.cats_photo_name), getResources().getString(R.string.cats_photo_authors), getResources().getString(R.string.cats_photo_source_url) });
        creditsList.add(new String[]{ getResources().getString(R.string.cursive_font_name), getResources().getString(R.string.cursive_font_authors), getResources().getString(R.string.cursive_font_source_url) });
        creditsList.add(new String[]{ getResources().getString(R.string.gd_sans_light_font_name), getResources().getString(R.string.monotype_corporation), getResources().getString(R.string.gd_sans_light_font_source_url) });
        creditsList.add(new String[]{ getResources().getString(R.string.lato_regular_font_name), getResources().getString(R.string.warsaw_group), getResources().getString(R.string.lato_regular_font_source_url) });
        creditsList.add(new String[]{ getResources().getString(R.string.mli_logo_name), getResources().getString(R.string.material_design_icons_authors), getResources().getString(R.string.material_design_icons_source_url) });
        creditsList.add(new String[]{ getResources().getString(R.string.a_logo_name), getResources().getString(R.string.material_design_icons_authors), getResources().getString(R.string.material_design_icons_source_url) });
        creditsList.add(new String[]{ getResources().getString(R.string.download_cloud_logo_name), getResources().getString(R.string.iconathon_authors), getResources().getString(R.string.material_design_icons_source_url) });
        creditsList.add(new String[]{ getResources().getString(R.string.upload_screen_logo_name), getResources().getString(R.string.material_design_icons_authors), getResources().getString(R.string.material_design_icons_source_url) });
        creditsList.add(new String[]{ getResources().getString(R.string.city_clock_icon_name), getResources().getString(R.string.material_design_icons_authors), getResources().getString(R.string.material_design_icons_source_url) });
        creditsList.add(new String[]{ getResources().getString(R.string.bullhorn_icon_name), getResources().getString(R.string.bullhorn_icon_authors), getResources().getString(R.string.material_design_icons_source_url) });
        creditsList.add(new String[]{ getResources().getString(R.string.android_studio_icon_name), getResources().getString(R.string.material_design_icons_authors), getResources().getString(R.string.material_design_icons_source_url) });
        creditsList.add(new String[]{ getResources().getString(R.string.jikes_icon_name), getResources().getString(R.string.material_design_icons_authors), getResources().getString(R.string.material_design_icons_source_url) });
        creditsList.add(new String[]{ getResources().getString(R.string.blue_icon_name), getResources().getString(R.string.iconathon_authors), getResources().getString(R.string.material_design_icons_source_url) });
        creditsList.add(new String[]{ getResources().getString(R.string.turquoise_icon_name), getResources().getString(R.string.iconathon_authors), getResources().getString(R.string.material_design_icons_source_url) });
        creditsList.add(new String[]{ getResources().getString(R.string.green_icon_name), getResources().getString(R.string.iconathon_authors), getResources().getString(R.string.material_design_icons_source_url) });
        creditsList.add(new String[]{ getResources().getString(R.string.olive_icon_name), getResources().getString(R.string.material_design_icons_authors), getResources().getString(R.string.material_design_icons_source_url) });
        creditsList.add(new String[]{ getResources().getString(R.string.yellow_icon_name), getResources().getString(R.string.iconathon_authors), getResources().getString(R.string.material_design_icons_source_url) });

        // The adapter is given the list object itself, and it is only attached when the list view
        // exists.
        TripleRowAdapter creditsListAdapter = new TripleRowAdapter(this, creditsList);

        if (listView != null) {
            listView.setAdapter(creditsListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItem(position) is cast back to String[] and element 2 is used as the URL,
                    // so this relies on the adapter returning the same arrays it was built with.
                    String hyperlink = ((String[])parent.getAdapter().getItem(position))[2];

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(hyperlink));
                    // If no installed app handles a VIEW intent for the parsed URI, startActivity
                    // throws ActivityNotFoundException.
                    startActivity(intent);
                }
            });
        }

        // This runs on every onCreate, so the event is logged again whenever the activity is
        // created anew.
        Analytics.getInstance(this).logEvent("credits");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: finish() runs and true is returned, so the superclass key
        // handling does not see this key-down.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the up arrow enabled in onCreate; it closes this screen instead of
        // navigating to a declared parent.
        if (id == android.R.id.home) {
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
