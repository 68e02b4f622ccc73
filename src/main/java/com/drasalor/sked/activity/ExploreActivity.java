/*
 * Shows a themed, full-height list of seven promotions read from string resources, each a title,
 * description and link. Tapping a row opens that link with an ACTION_VIEW intent, and back, the
 * back key and the up arrow all just finish the activity. fitListViewHeight sizes the list to its
 * content after the adapter is set, so the list can be laid out in full height inside its parent.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.EventListAdapter;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public class ExploreActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        screenName = "explore";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explore);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.calendar_main_explore));
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        if (null != actionbar) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        Resources resources = getResources();

        RelativeLayout ei = findViewById(R.id.rlExplorer);

        ListView lv = findViewById(R.id.lvPromo);
        if (lv != null) {
            // The theme comes from the "THEME" entry in the item catalog, compared with the dark
            // theme string; dark uses white with a grey divider, while every other theme uses the
            // accent color with a light divider.
            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(resources.getString(R.string.theme_dark))) {
                ei.setBackgroundColor(resources.getColor(R.color.white));
                lv.setBackgroundColor(resources.getColor(R.color.white));
                int c = getResources().getColor(R.color.grey_c);
                lv.setDivider(new ColorDrawable(c));
            } else {
                int accentColor = Color.parseColor(AppState.accentColor.getValue());
                ei.setBackgroundColor(accentColor);
                lv.setBackgroundColor(accentColor);
                int c = getResources().getColor(R.color.toolbar_item_light);
                lv.setDivider(new ColorDrawable(c));
            }
            lv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.activity_quarter_margin));
        }

        // Each entry is {title, description, url}; the click handler depends on the url being at
        // index 2.
        ArrayList<String[]> promotions = new ArrayList<>();

        promotions.add(new String[]{
                getResources().getString(R.string.promo_1),
                getResources().getString(R.string.desc_promo_1),
                getResources().getString(R.string.url_promo_1)
        });

        promotions.add(new String[]{
                getResources().getString(R.string.promo_2),
                getResources().getString(R.string.desc_promo_2),
                getResources().getString(R.string.url_promo_2)
        });

        promotions.add(new String[]{
                getResources().getString(R.string.promo_3),
                getResources().getString(R.string.desc_promo_3),
                getResources().getString(R.string.url_promo_3)
        });

        promotions.add(new String[]{
                getResources().getString(R.string.promo_4),
                getResources().getString(R.string.desc_promo_4),
                getResources().getString(R.string.url_promo_4)
        });

        promotions.add(new String[]{
                getResources().getString(R.string.promo_5),
                getResources().getString(R.string.desc_promo_5),
                getResources().getString(R.string.url_promo_5)
        });

        promotions.add(new String[]{
                getResources().getString(R.string.promo_6),
                getResources().getString(R.string.desc_promo_6),
                getResources().getString(R.string.url_promo_6)
        });

        promotions.add(new String[]{
                getResources().getString(R.string.promo_7),
                getResources().getString(R.string.desc_promo_7),
                getResources().getString(R.string.url_promo_7)
        });

        EventListAdapter listAdapter = new EventListAdapter(ExploreActivity.this, promotions);

        if (lv != null) {
            lv.setAdapter(listAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> listView, View view, int i, long l) {
                    // The adapter item is the String[] row, so index 2 is its url.
                    String hrefTarget = ((String[]) (listView.getAdapter().getItem(i)))[2];
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(hrefTarget));
                    startActivity(browserIntent);
                }
            });

            // Must run after setAdapter, because fitListViewHeight measures rows obtained from the
            // adapter.
            fitListViewHeight(lv);
        }

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                // Returns true so the key is consumed and super is not called.
                finish();
                return true;
        }

        return super.onKeyDown(keycode, e);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Sizes the list to the summed height of its rows and dividers
    private static void fitListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();

        // Without an adapter the list keeps its current height.
        if (adapter == null) {
            return;
        }
        // Before layout getWidth() is 0; the list spans the screen, so rows wrap at the screen width.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        // Passing the previous row back in lets the adapter reuse one view for every measurement.
        for (int i = 0; i < adapter.getCount(); i++) {
            view = adapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // UNSPECIFIED height lets each row report its full wrapped height.
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Seven rows of 120 px with 4 px dividers give 840 + 4 × 6 = 864 px, since dividers sit
        // only between rows.
        params.height = totalHeight
                + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

}
