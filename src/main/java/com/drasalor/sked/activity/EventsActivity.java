/*
 * Shows the stored events of one type, "EVENT" or "ONE_TIME_EVENT", in a list. onCreate styles the
 * toolbar and list and sets the type. onResume and the type menu items call loadAd, which counts
 * stored events: it either posts a runnable that reveals the list and starts a load task, or shows
 * the empty message with an empty adapter. Sorting, from the sort dialog or the auto-arrange
 * setting, reorders the adapter's items and passes them to displayEvents, which makes the same
 * count check but loads the given list. Long presses set AppState.selectedEvent and open a popup
 * that reorders, edits or deletes it.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.SkedTableAdapter;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.dialog.ListDialog6;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.sort.TaskTimeComparator;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

import java.util.ArrayList;
import java.util.Collections;

public class EventsActivity extends RootActivity {

  /**
   * Category passed to the database count. "EVENT" selects the ad and purchase popup menu and the
   * no_events text; any other value selects the edit and delete menu and the one-time text.
   */
  String eventType;
  /**
   * Replaced on every reload, either by the load tasks or by the empty-list branches; the popup
   * actions and the sorts edit the list it returns.
   */
  SkedTableAdapter adapter;

  private Activity activity;

  ListView listView;

  // shows the "no events" message and hides the list
  final void applyTheme() {

    String text = "";

    TextView page = findViewById(R.id.view);

    // The message view and the list are checked separately, so the list is still hidden when the
    // message view is missing.
    if (page != null) {

      if (eventType.equals("EVENT")) {
        text = getResources().getString(R.string.no_events);
      } else {
        text = getResources().getString(R.string.no_one_time_events);
      }

      page.setText(text);
      page.setVisibility(View.VISIBLE);
    }

    if (listView != null) listView.setVisibility(View.GONE);
  }

  /**
   * Called by every long-press listener after AppState.selectedEvent is set. The menu resource
   * depends on eventType, and one EventsActivity$9 handles the items of both menus.
   */
  static void showPopupMenu(EventsActivity owner, Activity activity, View anchor) {

    PopupMenu popup = new PopupMenu(activity, anchor);

    MenuInflater inflater;

    if (owner.eventType.equals("EVENT")) {
      inflater = popup.getMenuInflater();
      inflater.inflate(R.menu.event_ad_edit_purchase, popup.getMenu());
    } else {
      inflater = popup.getMenuInflater();
      inflater.inflate(R.menu.event_edit_delete, popup.getMenu());
    }

    popup.setOnMenuItemClickListener(new EventsActivity$9(owner, activity));

    popup.show();
  }

  /**
   * Same flow as loadAd, but for a caller-supplied list. With 3 stored events the list goes to
   * LoadReOrderedAsync; with 0 the list is ignored and the empty message shows.
   */
  final void displayEvents(ArrayList<EventDraft> eventTokens) {

    // caches the number of stored events of the current type
    if ((AppState.eventCount = AppState.database.countShiftsInCategory(eventType)) > 0) {

      // A Handler built with no arguments binds to the calling thread's looper. Even with a 0 ms
      // delay, the runnable waits until the current callback returns.
      final Handler finish = new Handler();

      finish.postDelayed(new EventsActivity$6(this, eventTokens), 0);
      return;
    }

    applyTheme();

    // An empty adapter replaces the previous one, so rows from an earlier type no longer show.
    adapter = new SkedTableAdapter(EventsActivity.this, new ArrayList<>());

    listView.setAdapter(adapter);

    listView.setOnItemLongClickListener(new EventsActivity$7(this, this));

    listView.setOnItemClickListener(new EventsActivity$8(this));
  }

  /**
   * Reloads for the current eventType from the database instead of from a given list. Called by
   * onResume, the type menu items and the popup's delete item.
   */
  final void loadAd() {

    // caches the number of stored events of the current type
    if ((AppState.eventCount = AppState.database.countShiftsInCategory(eventType)) > 0) {

      final Handler finish = new Handler();

      finish.postDelayed(new EventsActivity$3(this), 0);
      return;
    }

    applyTheme();

    adapter = new SkedTableAdapter(EventsActivity.this, new ArrayList<>());

    listView.setAdapter(adapter);

    listView.setOnItemLongClickListener(new EventsActivity$4(this, this));

    listView.setOnItemClickListener(new EventsActivity$5(this));
  }

  /**
   * Sorts the items returned by the adapter according to the saved auto-arrange value, then
   * displays them. Descending values sort with the same comparator as the ascending ones and
   * reverse the result. An unrecognised value skips sorting but still displays.
   */
  static void sortAndDisplay(EventsActivity owner) {

    ArrayList<EventDraft> temp = owner.adapter.getItems();

    switch (AppState.eventAutoArrange.getValue()) {
      case "nameAscending":

        EventComparator eventsAscending = new EventComparator(owner, (byte) 0);

        Collections.sort(temp, eventsAscending);

        break;
      case "nameDescending":

        EventComparator eventsDescending = new EventComparator(owner, (byte) 0);

        Collections.sort(temp, eventsDescending);

        Collections.reverse(temp);

        break;
      case "timeAscending":

        TaskTimeComparator taskTimeAscending = new TaskTimeComparator();

        Collections.sort(temp, taskTimeAscending);

        break;
      case "timeDescending":

        TaskTimeComparator taskTimeDescending = new TaskTimeComparator();

        Collections.sort(temp, taskTimeDescending);

        Collections.reverse(temp);

        break;
      default:
        break;
    }

    // Reached in every case, so choosing any setting triggers a reload.
    owner.displayEvents(temp);
  }

  // hides the "no events" message and shows the list
  static void showList(EventsActivity owner) {

    TextView view = owner.findViewById(R.id.view);

    if (view != null) {
      view.setVisibility(View.GONE);
    }

    if (owner.listView != null) {
      owner.listView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Applies the same ordering as sortAndDisplay but does not reload the list.
   */
  static void sortEvents(EventsActivity owner) {

    ArrayList<EventDraft> temp = owner.adapter.getItems();

    switch (AppState.eventAutoArrange.getValue()) {
      case "nameAscending":
        Collections.sort(temp, new EventComparator(owner, (byte) 0));
        break;
      case "nameDescending":
        Collections.sort(temp, new EventComparator(owner, (byte) 0));
        Collections.reverse(temp);
        return;
      case "timeAscending":
        Collections.sort(temp, new TaskTimeComparator());
        return;
      case "timeDescending":
        Collections.sort(temp, new TaskTimeComparator());
        Collections.reverse(temp);
        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {

    // Finishes explicitly before the default back handling runs.
    finish();

    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    screenName = "events";

    activity = this;

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_events);

    Toolbar toolbar = findViewById(R.id.toolbar);

    if (toolbar != null) {

      // theme is inherited from RootActivity; "dark" picks the dark popup theme and any other
      // value the light one.
      switch (theme) {
        case "dark":
          toolbar.setPopupTheme(R.style.PopupMenuDarkTheme);
          break;
        default:
          toolbar.setPopupTheme(R.style.PopupMenuLightTheme);
          break;
      }

      toolbar.inflateMenu(R.menu.events);

      toolbar.setTitle(getString(R.string.events));

      setSupportActionBar(toolbar);

      ActionBar actionBar = getSupportActionBar();

      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }

    if (toolbar != null) {
      toolbar.inflateMenu(R.menu.events);
    }

    LinearLayout layout = findViewById(R.id.container);

    listView = findViewById(R.id.list);

    ColorDrawable divider;

    switch (theme) {
      case "dark":

        if (layout != null) layout.setBackgroundColor(getResources().getColor(R.color.materialDarkBlack));

        // The layout must contain the list id, because listView is used directly here.
        listView.setBackgroundColor(getResources().getColor(R.color.listBackground));

        divider = new ColorDrawable(getResources().getColor(R.color.materialDarkGrayAccent));

        break;
      default:

        // Color.parseColor throws IllegalArgumentException when the saved backgroundColor string
        // is not a colour it can parse.
        if (layout != null) layout.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));

        listView.setBackgroundColor(getResources().getColor(R.color.listBackground));

        divider = new ColorDrawable(getResources().getColor(R.color.materialLightGrayAccent));

        break;
    }

    listView.setDivider(divider);

    listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.line_height));

    // Set in onCreate, before onResume, whose loadAd call needs a non-null eventType for the count
    // and for applyTheme.
    eventType = "EVENT";
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    getMenuInflater().inflate(R.menu.events, menu);
    return true;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key finishes the activity here and returns true to consume the event.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      super.finish();
      return true;
    } else return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();

    if (id == android.R.id.home) {
      finish();
      return true;
    }

    if (id == R.id.add) {

      // Adding is blocked once the cached count for the current type reaches 1000.
      if (AppState.eventCount < 1000) {
        startActivity(new Intent(EventsActivity.this, EventCreateNewActivity.class));
      } else {
        Toaster.showWarning(getBaseContext(), getResources().getString(R.string.too_much_fluff));
      }

      return true;
    }

    // Switching the type reloads through loadAd, which recounts and picks the message text and
    // popup menu for the new type.
    if (id == R.id.event) {

      eventType = "EVENT";

      loadAd();

      return true;
    }

    if (id == R.id.single) {

      eventType = "ONE_TIME_EVENT";

      loadAd();

      return true;
    }

    if(id == R.id.sort) {

      ArrayList<String> menu = new ArrayList<>();

      menu.add(getString(R.string.menu_name_ascending));
      menu.add(getString(R.string.menu_name_descending));

      // The dialog index maps to this list's order, 0 for the first string and 1 for the second,
      // matching the cases in EventsActivity$1.
      new ListDialog6(activity,
              getResources().getString(R.string.sort_by),
              menu,
              new EventsActivity$1(this));

      return true;
    }

    if (id == R.id.auto) {

      // The field carries the current value and display label plus the parallel label and value
      // arrays. The callback receives the chosen value and label, saves them and calls
      // sortAndDisplay.
      PickerField field = new PickerField("EVENT_AUTO_ARRANGE",
              getResources().getString(R.string.menu_auto_arrange),
              getResources().getString(R.string.automatically),
              AppState.eventAutoArrange.getValue(),
              AppState.eventAutoArrange.getDisplay(),
              getResources().getStringArray(R.array.automatic),
              getResources().getStringArray(R.array.automatic_values));

      AutoArrangeDialog.show(activity, field, AppState.eventAutoArrange, new EventsActivity$2(this));

      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume() {

    super.onResume();

    // Reloads each time the screen returns to the front, so the list matches the database.
    loadAd();
  }
}
