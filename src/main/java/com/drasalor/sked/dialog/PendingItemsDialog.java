package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.adapters.ShiftGroupAdapter;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.CompletionListener2;
import com.drasalor.sked.task.EntryRemovalTask;
import com.drasalor.sked.task.ShiftSyncTask;

import java.util.Vector;

/**
 * PendingItemsDialog is a representation of a custom dialog box for the purpose of
 * displaying pending changes that need to be applied to the calendar. The window shows
 * a list of the shifts stored in the database. Selecting a row applies that shift to the
 * selected calendar tiles. Alternatively, the clear button will remove the selected
 * tiles' entries from the calendar.
 *
 * @see com.drasalor.sked.adapters.ShiftGroupAdapter
 */
public final class PendingItemsDialog extends BaseDialog
{
    /**
     * Set to true when a clear, cancel or row click found no selected tiles to act on, false when
     * a removal or shift task was started.
     */
    boolean empty;
    /**
     * Set only by the cancel listener; the dismiss listener reads it to decide whether the tile
     * under the selection needs refreshing.
     */
    boolean cancelled;

    /**
     * Captured once at construction, so later changes to the selected id do not change which tile
     * is refreshed on cancel.
     */
    CalendarTile current;

    Activity activity;


    /**
     * Constructor for a pending items dialog. Inflates a layout hierarchy using the
     * provided activity. The database shifts are set as the source adapter for a list
     * that allows the user to select a shift of choice. Users can also clear changes
     * made to the calendar by pressing the clear button. The dialog will dismiss itself
     * once either button is pressed.
     *
     * @param activity The current activity requiring the creation of a dialog instance
     */
    @SuppressLint("InflateParams")
    public PendingItemsDialog(Activity activity)
    {
        // Runs before the new Dialog is created and assigned, so any dialog still open from an
        // earlier instance is closed rather than left stacked.
        dismissActive();

        this.activity = activity;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                Activity.LAYOUT_INFLATER_SERVICE);

        // May be null when no tile is mapped to the selected id; the dismiss listener checks for
        // null before refreshing.
        current = CalendarTile.getTilesByDate().get(CalendarTile.getSelectedId());

        View contentView = inflater.inflate(R.layout.colorpicker_layout, null);

        TextView tv = contentView.findViewById(R.id.dialog_title);
        tv.setText(activity.getResources().getString(R.string.pending_changes));

        ListView listView = contentView.findViewById(R.id.metric_window_list);
        Button clear = contentView.findViewById(R.id.reset_pin);
        Button cancel = contentView.findViewById(R.id.cancel_button);
        LinearLayout layout = contentView.findViewById(R.id.dialog_title_layout);

        // Any theme value other than the light theme string falls through to the dark colours
        // below.
        String theme = AppState.itemCatalog.getItemsByName().get("THEME").getValue();

        if (theme.equals(activity.getResources().getString(R.string.light_theme)))
        {
            layout.setBackgroundColor(activity.getResources().getColor(R.color.colorLightAccent));
            tv.setTextColor(activity.getResources().getColor(R.color.colorLightPrimaryText));
        }

        else
        {
            layout.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            tv.setTextColor(activity.getResources().getColor(R.color.colorPrimaryText));
        }

        clear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(final View v)
            {
                // The removal work runs one millisecond later, after this click returns, while the
                // highlighted list is cleared right away below; the selected-tiles list read
                // inside run() is a separate collection from the highlighted one.
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        Vector<CalendarTile> highlighted = CalendarTile.getSelectedTiles();

                        // A null or empty selection starts no removal task, but the dialog is
                        // still dismissed.
                        if (highlighted != null && highlighted.size() > 0)
                        {
                            // Users added pending changes to the calendar and opted to clear
                            // them.
                            empty = false;

                            // The two trailing nulls fill the remaining varargs slots of execute;
                            // only the first element carries the tiles.
                            new EntryRemovalTask(activity).execute(highlighted, null, null);
                        }

                        // If no changes were added and the user decides to click on
                        // the clear button, the dialog box is dismissed.
                        else
                            empty = true;

                        dismissDialog();

                    }
                }, 1);

                // Runs straight after posting, before the delayed runnable, so highlights clear
                // even if removal is still pending.
                CalendarTile.getHighlightedTiles().clear();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(final View v)
            {
                // Cancel starts no task, so it counts as empty whether or not tiles were selected.
                empty = true;
                dismissDialog();

                CalendarTile.getHighlightedTiles().clear();
            }
        });

        // The ShiftGroupAdapter displays the list of shifts stored in the database.
        ShiftGroupAdapter shiftAdapter = new ShiftGroupAdapter(activity, AppState.database.getPatternList());

        listView.setAdapter(shiftAdapter);

        // Stored in AppState as well so that other dialogs can find and dismiss this one before
        // opening their own.
        AppState.dialog = dialog = new Dialog(activity);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public final void onCancel(DialogInterface dialog)
            {
                // Only set for a cancel (back key or outside touch); the buttons dismiss without
                // cancelling, so they never trigger the refresh on dismiss.
                cancelled = true;

                // The selection is dropped on cancel so a later dialog does not act on the same
                // tiles.
                CalendarTile.getSelectedTiles().clear();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public final void onDismiss(DialogInterface dialog)
            {
                // If the dialog was cancelled and there is still an active calendar tile,
                // refresh the content of that tile.
                if (cancelled && current != null)
                    current.refresh();

            }
        });

        // Must be requested before setContentView, or the window feature request throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();

        if (window != null)
        {
            layoutParams.copyFrom(window.getAttributes());

            // Width is the first layout size scaled by the display factor; with a size of 300 and
            // a factor of 2.0 the window is 600 pixels wide.
            float dimen = LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity);

            layoutParams.width = (int)dimen;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(layoutParams);
        }

        // The item click listener is attached after showing; it only takes effect once the user
        // taps, so the order is harmless.
        showDialog();

        // The user selects a specific shift to add to the selected slots.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long which)
            {
                Vector<CalendarTile> highlighted = CalendarTile.getSelectedTiles();

                // With no selected tiles the click only dismisses; no shift is applied.
                if (highlighted != null && highlighted.size() > 0)
                {
                    // Pending changes were added to the calendar and the user opted to apply
                    // the selected shift to them.
                    empty = false;

                    // Reads from the view's adapter, so position maps straight into the database
                    // shift list passed in.
                    Section selectedSection = (Section)adapter.getAdapter().getItem(position);

                    final ShiftSyncTask insertTask = new ShiftSyncTask(
                        activity,
                        selectedSection,
                        new CompletionListener2()
                        {
                            @Override
                            public void onComplete()
                            {
                                ((CalendarActivity)activity).refreshCalendar();
                            }
                        }
                    );

                   insertTask.execute(highlighted);
                }

                // If no changes were added and the user decides to click on
                // a row, the dialog box is dismissed.
                else
                    empty = true;

                // Dismissing does not cancel, so cancelled stays false and the dismiss listener
                // does no tile refresh.
                dismissDialog();
            }
        });
    }
}
