/*
 * Screen that lists saved templates, stored as notes under the calendar key "TEMPLATE", in a
 * themed list sized to its content. Templates are loaded from the database on every onResume and
 * on refresh. Loading records the count in AppState.templateCount, attaches long-press and tap
 * listeners, and shows an empty-state message when there are none. A long press opens the popup
 * built by showTemplateMenu. The handlers behind that popup edit listView and templateAdapter
 * directly, which is why those fields are package-visible.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ThemedNoteAdapter;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public class TemplatesActivity extends RootActivity {
    ListView listView;
    Activity activity;
    ThemedNoteAdapter templateAdapter;

    /**
     * Builds a new adapter on every call, so any reordering that lived only in the old adapter is
     * replaced by the database order.
     */
    private void loadTemplates() {
        ArrayList<Calendar2> templates = AppState.database.getNotesForCalendar("TEMPLATE");
        // The reorder menu reads the count from here.
        AppState.templateCount = templates.size();
        if (templates.size() > 0) {
            TextView emptyNoteList = findViewById(R.id.empty_template_list);
            emptyNoteList.setVisibility(View.GONE);
            listView = (ListView) findViewById(R.id.template_list);
            listView.setVisibility(View.VISIBLE);
            templateAdapter = new ThemedNoteAdapter(this, templates);
            listView.setAdapter(templateAdapter);
            listView.setOnItemLongClickListener(new TemplatesActivity$1(this));
            listView.setOnItemClickListener(new TemplatesActivity$2(this));
        } else {
            showEmptyState();
            listView = (ListView) findViewById(R.id.template_list);
            templateAdapter = new ThemedNoteAdapter(this, new ArrayList<>());
            listView.setAdapter(templateAdapter);
        }
        TemplatesActivity.setListViewHeightBasedOnChildren(listView);
    }

    /**
     * Sets the list's height to the sum of its rows' measured heights plus the dividers between
     * them. Example: three 100 px rows with 2 px dividers give 300 + 2*2 = 304. Returns early when
     * no adapter is set.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return;
        }
        // Mode 0 is MeasureSpec.UNSPECIFIED for both width and height, so each row reports its
        // natural size. The -2 below is WRAP_CONTENT.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), 0);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // The previous row's view is passed back as convertView so the adapter may recycle it.
            view = mAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, -2));
            }
            view.measure(desiredWidth, 0);
            int tempHeight = view.getMeasuredHeight();
            totalHeight += tempHeight;
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Dividers sit only between rows, hence getCount() - 1 of them.
        layoutParams.height = totalHeight + listView.getDividerHeight() * (mAdapter.getCount() - 1);
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Static and package-visible so the long-press listener can open it. The menu handler receives
     * both the screen and the host activity.
     */
    static void showTemplateMenu(TemplatesActivity templates, Activity hostActivity, View anchor) {
        PopupMenu popupMenu = new PopupMenu(hostActivity, anchor);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.template_order, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new TemplatesActivity$3(templates, hostActivity));
        popupMenu.show();
    }

    /**
     * The null checks let this run whether or not the views are present. It is called when loading
     * finds no templates and again after the last template is deleted.
     */
    final void showEmptyState() {
        TextView emptyNoteList = findViewById(R.id.empty_template_list);
        if (emptyNoteList != null) {
            emptyNoteList.setText(this.getResources().getString(R.string.empty_templates));
            emptyNoteList.setVisibility(View.VISIBLE);
        }
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * The list is not loaded here; onResume, which follows onCreate, calls loadTemplates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.activity = this;
        this.screenName = "templates";
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_templates);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.calendar_main_templates));
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        LinearLayout calendarRootLayout = findViewById(R.id.calendar_root);
        listView = (ListView) findViewById(R.id.template_list);
        String themeName = this.theme;
        boolean isDark = false;
        // Same hash-then-equals test: isDark is true only for exactly "dark". Both branches give
        // the list a white4 background and the same divider height. They differ only in the root
        // background and the divider color.
        switch (themeName.hashCode()) {
            case 3075958:
                if (themeName.equals("dark")) {
                    isDark = true;
                }
        }
        if (isDark) {
            if (calendarRootLayout != null) {
                calendarRootLayout.setBackgroundColor(this.getResources().getColor(R.color.black3));
            }
            listView.setBackgroundColor(this.getResources().getColor(R.color.white4));
            listView.setDivider(new ColorDrawable(this.getResources().getColor(R.color.gray5)));
            listView.setDividerHeight(this.getResources().getDimensionPixelSize(R.dimen.home_activity_divider_height));
        } else {
            if (calendarRootLayout != null) {
                // Color.parseColor throws if the stored background string is malformed.
                calendarRootLayout.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
            }
            listView.setBackgroundColor(this.getResources().getColor(R.color.white4));
            listView.setDivider(new ColorDrawable(this.getResources().getColor(R.color.gray4)));
            listView.setDividerHeight(this.getResources().getDimensionPixelSize(R.dimen.home_activity_divider_height));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.menu_templates, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_refresh) {
            this.loadTemplates();
            return true;
        } else if (id == R.id.action_add) {
            this.startActivity(new Intent(this.activity, NewTemplateActivity.class));
            return true;
        } else if (id == R.id.action_sort) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.loadTemplates();
    }
}
