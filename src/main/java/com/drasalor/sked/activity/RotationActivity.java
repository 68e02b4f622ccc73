/*
 * Lists the user's rotations (Itinerary items) and lets the user add, edit, delete and reorder
 * them. onResume calls loadRotations, which counts rotations in the database and either starts a
 * RotationLoader or shows an empty state backed by an empty adapter. A long press stores the item
 * in AppState.selectedRotation and opens a popup menu. Its reorder actions change the adapter's
 * list in place and run RotationPositionUpdater to persist the new order, and leaving through
 * back, the back key or the home arrow runs the updater as well. Deletion goes through
 * ItemChoiceDialog and RotationPickerCallback, which deletes the rotation, clears its pattern,
 * then reloads the list and syncs.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ScheduleAdapter;
import com.drasalor.sked.dialog.ItemCallback;
import com.drasalor.sked.dialog.ItemChoiceDialog;
import com.drasalor.sked.model.Itinerary;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.task.PatternClearTask;
import com.drasalor.sked.task.RotationPositionUpdater;
import com.drasalor.sked.task.TaskDoneListener;
import com.drasalor.sked.util.Toaster;

import java.util.ArrayList;

public class RotationActivity extends RootActivity {

    ListView listView;
    /**
     * Its item list is the order that RotationPositionUpdater persists, so every reorder edits
     * this list directly.
     */
    ScheduleAdapter adapter;

    // Opens the delete / edit / move menu of the rotation stored in AppState.selectedRotation
    static void showMenu(final RotationActivity activity, Activity context, View viewTop) {
        // The method is static and takes the activity explicitly, so the listener can reach its
        // adapter and build an inner RotationPickerCallback with activity.new.
        PopupMenu popupMenu = new PopupMenu(context, viewTop);
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(R.menu.menu_rotation_item, menu);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(
                    MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_delete:
                        // Nothing is deleted here; deletion happens only if the dialog later calls
                        // the callback's onItemPicked.
                        new ItemChoiceDialog(activity, AppState.selectedRotation, activity.new RotationPickerCallback());
                        break;
                    case R.id.action_edit:
                        // Uses the same RotationCreateActivity as the add action; setting
                        // AppState.editMode to true is the only difference from that path.
                        AppState.editMode = true;
                        activity.startActivity(new Intent(activity, RotationCreateActivity.class));
                        break;
                    case R.id.move_to_bottom:
                        // With one rotation or none there is nothing to reorder, so each move
                        // action shows a toast instead.
                        if(AppState.rotationCount > 1) {
                            // Removes by object identity, then appends; the adapter is refreshed
                            // before the order is written to storage.
                            activity.adapter.getItems().remove(AppState.selectedRotation);
                            activity.adapter.getItems().add(AppState.selectedRotation);
                            activity.adapter.notifyDataSetChanged();
                            RotationPositionUpdater rotationUpdater = new RotationPositionUpdater(activity.adapter);
                            rotationUpdater.execute();
                        }
                        else {
                            Toaster.showLongToast(activity, activity.getResources().getString(R.string.move_needs_two_items));
                        }
                        break;
                    case R.id.move_to_top:
                        if(AppState.rotationCount > 1) {
                            activity.adapter.getItems().remove(AppState.selectedRotation);
                            activity.adapter.getItems().add(0, AppState.selectedRotation);
                            activity.adapter.notifyDataSetChanged();
                            RotationPositionUpdater rotationUpdater = new RotationPositionUpdater(activity.adapter);
                            rotationUpdater.execute();
                        }
                        else {
                            Toaster.showLongToast(activity, activity.getResources().getString(R.string.move_needs_two_items));
                        }
                        break;
                    case R.id.move_up:
                        if(AppState.rotationCount > 1) {
                            // Uses the stored sortIndex as the list position, which only works if
                            // it matches the item's place in the adapter. Example: sortIndex 3 is
                            // removed and reinserted at index 2. sortIndex 0 gives -1, so nothing
                            // happens and no toast is shown.
                            int newPosition = AppState.selectedRotation.getSortIndex() - 1;
                            if (newPosition >= 0) {
                                activity.adapter.getItems().remove(AppState.selectedRotation);
                                activity.adapter.getItems().add(AppState.selectedRotation.getSortIndex() - 1, AppState.selectedRotation);
                                activity.adapter.notifyDataSetChanged();
                                RotationPositionUpdater rotationUpdater = new RotationPositionUpdater(activity.adapter);
                                rotationUpdater.execute();
                            }
                        }
                        else {
                            Toaster.showLongToast(activity, activity.getResources().getString(R.string.move_needs_two_items));
                        }
                        break;
                    case R.id.move_down:
                        if(AppState.rotationCount > 1) {
                            // Checked against the size before removal. Example: with 5 items,
                            // sortIndex 3 gives 4 < 5, and after removal (size 4) it is inserted
                            // at index 4, the end. sortIndex 4 gives 5 and is ignored.
                            int newPosition = AppState.selectedRotation.getSortIndex() + 1;
                            if (newPosition < activity.adapter.getItems().size()) {
                                activity.adapter.getItems().remove(AppState.selectedRotation);
                                activity.adapter.getItems().add(AppState.selectedRotation.getSortIndex() + 1, AppState.selectedRotation);
                                activity.adapter.notifyDataSetChanged();
                                RotationPositionUpdater rotationUpdater = new RotationPositionUpdater(activity.adapter);
                                rotationUpdater.execute();
                            }
                        }
                        else {
                            Toaster.showLongToast(activity, activity.getResources().getString(R.string.move_needs_two_items));
                        }
                        break;
                    default: break;
                }
                // Returns true for every id, including unknown ones, so the click is always
                // consumed.
                return true;
            }
        });

        popupMenu.show();
    }

    /**
     * Serves both as the dialog's item callback and as the completion listener of the
     * PatternClearTask it starts, so onDone runs only after the pattern is cleared.
     */
    private final class RotationPickerCallback implements TaskDoneListener, ItemCallback {

        @Override
        public final void onItemPicked(Itinerary itinerary) {
            // The sync flag and change flag are set around the delete, and rotationCount is
            // refreshed so the menu's move checks see the new total.
            AppState.syncPending = true;
            AppState.database.deleteRotation(itinerary);
            AppState.rotationsChanged = true;
            AppState.rotationCount = AppState.database.countRotations();
            AppState.database.getRotations();
            // The task receives the deleted rotation's subtitle and UUID, and this callback as its
            // listener.
            PatternClearTask task = new PatternClearTask(RotationActivity.this, itinerary.getSubtitle(), itinerary.getUuid(), this);
            task.execute();
        }

        @Override
        public void onDone() {
            // The list is reloaded before auto-sync, so the screen reflects the deletion whether
            // or not the sync succeeds.
            loadRotations();
            SyncHelper.autoSync(RotationActivity.this);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so that RootActivity's onResume logs "rotations".
        screenName = "rotations";

        // super.onCreate applies the theme and fills `theme`, which the switch below reads, and it
        // must run before setContentView.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rotation);

        Toolbar toolbar = findViewById(R.id.base_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if(toolbar != null) {
            toolbar.inflateMenu(R.menu.menu_rotations);
            setTitle(getString(R.string.title_rotations));
        }

        LinearLayout linearLayout = findViewById(R.id.base_container);
        listView = (ListView) findViewById(R.id.list);

        // Only "dark" has its own colors; "pitch" and every other value take the default branch,
        // which uses the AppState.backgroundColor setting.
        switch (theme) {
            case "dark":
                if(linearLayout != null) {
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.dark_card_background));
                }
                listView.setBackgroundColor(getResources().getColor(R.color.statistics_panel_background));
                listView.setDivider(new ColorDrawable(getResources().getColor(R.color.dark_panel_background)));
                break;

            default:

                if(linearLayout != null) {
                    linearLayout.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
                }

                listView.setBackgroundColor(getResources().getColor(R.color.statistics_panel_background));
                listView.setDivider(new ColorDrawable(getResources().getColor(R.color.rotation_list_divider)));
        }

        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.rotation_list_divider_height));
    }

    private void showEmptyState() {
        TextView emptyStateView = findViewById(R.id.base_empty_state_text);
        if(emptyStateView != null) {
            emptyStateView.setVisibility(View.VISIBLE);
        }
        if(listView != null) {
            listView.setVisibility(View.GONE);
        }
    }

    // with rotations present the list is filled by a background loader, otherwise an empty list is shown
    final void loadRotations() {
        // The fresh count is also stored in AppState, where the reorder checks and the 1000-item
        // add limit read it.
        int rotationCount = AppState.database.countRotations();
        AppState.rotationCount = rotationCount;
        if (rotationCount > 0) {

            // A zero delay still defers the work to a later pass of this thread's message loop,
            // after the current callback such as onResume has returned.
            Handler otherHandler = new Handler();
            otherHandler.postDelayed(new Runnable() {
                public void run() {
                    TextView emptyStateView = findViewById(R.id.base_empty_state_text);
                    if (emptyStateView != null) {
                        emptyStateView.setVisibility(View.GONE);
                    }
                    if (listView != null) {
                        listView.setVisibility(View.VISIBLE);
                    }
                    // Filling the list in this branch is left to RotationLoader.
                    new RotationLoader(RotationActivity.this, RotationActivity.this).execute();
                }
            }, 0);


        }
        else {
            showEmptyState();
            // An empty adapter is still installed, so updatePositions and the list listeners
            // always have an adapter to work with.
            adapter = new ScheduleAdapter(this, new ArrayList<Itinerary>());
            listView.setAdapter(adapter);
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                public boolean onItemLongClick(AdapterView<?> parent, View viewTop, int position, long params) {
                    // The pressed item is stored globally because the popup handlers and
                    // RotationCreateActivity act on AppState.selectedRotation.
                    AppState.selectedRotation = (Itinerary) parent.getAdapter().getItem(position);

                    showMenu(RotationActivity.this, RotationActivity.this, viewTop);

                    return true;
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View viewTop, int position,
                                        long params) {
                    // A plain tap only shows a hint that the menu opens on long press.
                    Toaster.showToast(getBaseContext(), getResources().getString(R.string.rotation_long_press_hint));
                }
            });
        }
    }

    private void updatePositions() {
        // Called on every exit path, so the current adapter order is written even if no move was
        // made.
        new RotationPositionUpdater(adapter).execute();
    }

    @Override
    public void onBackPressed() {
        updatePositions();
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_rotations, menu);

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key persists the order and finishes here, returning true to consume
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            updatePositions();
            finish();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // The home arrow enabled in onCreate takes the same save-and-finish path as back.
        if (id == android.R.id.home) {
            updatePositions();
            finish();
            return true;
        }

        if (id == R.id.action_add) {
            // Creation is capped at 1000 rotations; at the cap, a toast is shown instead.
            if (AppState.rotationCount < 1000) {
                Intent newIntent = new Intent(this, RotationCreateActivity.class);
                startActivity(newIntent);
            }
            else {
                Toaster.showLongToast(getBaseContext(), getResources().getString(R.string.rotation_limit_reached));
            }
            return true;
        }else
            return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, so rotations added or edited in RotationCreateActivity appear on
        // return.
        loadRotations();
    }

}
