/*
 * Shows the current year as a list of month calendars. onCreate sets up the toolbar and title and
 * stores today's date in calendarDate, which YearActivity$1 reads for the year; onResume starts a
 * new YearActivity$1, which fills yearList and then sizes it with setListHeightToContent.
 * onKeyDown and onOptionsItemSelected each finish the screen for one specific code and pass
 * anything else to the superclass.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.ads.AdLoader;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.state.AppState;

public class YearActivity extends RootActivity {
    Activity activity;
    ListView yearList;

    private TextView titleView;

    CalendarDate calendarDate;

    /**
     * Sets the list's height to the sum of its measured rows plus the dividers between them, for
     * example 12 rows of 300 px with 2 px dividers give 12 × 300 + 2 × 11 = 3622 px. Returns
     * without change when no adapter is attached.
     */
    public static void setListHeightToContent(ListView listView)
    {
        final ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }
        // Before the list is laid out its width is 0, and the rows are then measured at zero
        // width.
        final int mWidth = listView.getWidth();
        // Rows are measured at the list's own width, so each is as tall as the list lays it out.
        final int desiredWidth = View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing the previous row as the convertView lets the adapter recycle it instead of
            // inflating a new view per row.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, -2));
            }
            // A height spec of 0 is MeasureSpec.UNSPECIFIED, so each row reports its full natural
            // height.
            view.measure(desiredWidth, 0);
            totalHeight += view.getMeasuredHeight();
        }
        final ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // activity and screenName are set before super.onCreate, so they are already in place
        // while the superclass's onCreate runs.
        this.activity = this;
        this.screenName = "year_view";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year);
        final Toolbar toolbar = this.findViewById(R.id.search_box_toolbar);
        this.setSupportActionBar(toolbar);
        final ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.titleView = (TextView)this.findViewById(R.id.year_title);
        this.yearList = (ListView)this.findViewById(R.id.year_list);
        // onCreate runs before onResume, so calendarDate is set before the month task reads its
        // year.
        this.calendarDate = new CalendarDate(AppState.calendar.getToday());
        this.titleView.setText(this.calendarDate.getYearText());
        // The year's months register their tiles in the tile maps the month reads, so the month
        // reloads on return.
        AppState.refreshRequired = true;
        AdLoader.setupAds(this);
    }

    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        if (n == 4) {
            this.finish();
            return true;
        }
        return super.onKeyDown(n, keyEvent);
    }

    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An AsyncTask instance can execute only once, so a fresh task is created on each resume,
        // and every return to the screen rebuilds all months.
        new YearActivity$1(this).execute(new Void[0]);
    }
}
