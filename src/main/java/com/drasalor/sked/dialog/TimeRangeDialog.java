/*
 * Shows a themed list of alarm slots for picking a time range. An extra whole-day slot sits at the
 * top, ahead of the sorted slots loaded from the database. Tapping a row hands that slot to the
 * listener and closes the dialog. The confirm and cancel buttons and the subtitle are hidden,
 * though their click handlers stay wired. The new dialog is stored in both the inherited dialog
 * field and AppState.dialog, so a later DialogHelper alert closes it first. Cancelling by back
 * press or outside touch goes through the same dismissDialog call as the buttons.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.drasalor.sked.adapters.ShiftRowAdapter;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.sort.Sorter;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public final class TimeRangeDialog extends BaseDialog
{
    public TimeRangeDialog(final Activity activity, final SelectionListener4 listener, final boolean isOpen)
    {
        dismissActive();

        final LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog, null);
        TextView baseTitle = view.findViewById(R.id.alertTitle);
        TextView baseSubtitle = view.findViewById(R.id.baseSubtitle);
        baseTitle.setText(activity.getResources().getString(R.string.select_range));
        baseSubtitle.setText(activity.getResources().getString(R.string.import_label));
        // Subtitle text is set but the view is hidden. Its click handler below closes this dialog
        // and then opens CalendarChooser.
        baseSubtitle.setVisibility(View.GONE);

        ListView baseList = view.findViewById(R.id.baseList);

        Button basePositive = view.findViewById(R.id.basePositive);
        // With both buttons gone, the user ends the dialog by tapping a row or cancelling.
        basePositive.setVisibility(View.GONE);
        Button baseNegative = view.findViewById(R.id.pickerCancel);
        baseNegative.setVisibility(View.GONE);

        LinearLayout baseDialog = view.findViewById(R.id.alertDialog);

        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.dark)))
        {
            baseDialog.setBackgroundColor(activity.getResources().getColor(R.color.AlertBackgroundDark));
            baseTitle.setTextColor(activity.getResources().getColor(R.color.AlertTitleTextColorDark));
        }
        else
        {
            baseDialog.setBackgroundColor(activity.getResources().getColor(R.color.AlertBackgroundLight));
            baseTitle.setTextColor(activity.getResources().getColor(R.color.AlertTitleTextColorLight));
        }

        // Confirm calls onConfirm with no slot, then closes.
        basePositive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (listener != null)
                {
                    listener.onConfirm();
                }
                dismissDialog();
            }
        });

        baseNegative.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismissDialog();
            }
        });

        Category category = AppState.defaultStyle;
        // The whole-day slot spans 12:00 AM to 11:59 PM and takes the default style's colour and
        // sort label.
        AlarmSlot whole = new AlarmSlot(category.getColour(), category.getSortLabel(), new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
        ArrayList<AlarmSlot> day = Sorter.sortEvents(AppState.database.loadShifts());
        // Inserted after sorting so it stays at index 0 whatever the sort order. The list is never
        // empty, even with no stored shifts.
        day.add(0, whole);

        ShiftRowAdapter shiftAdapter = new ShiftRowAdapter(activity, day);
        baseList.setAdapter(shiftAdapter);
        // Taken as a raw ArrayList and cast on each click. Row clicks index it by position, so it
        // must keep the adapter's row order.
        final ArrayList shifts = shiftAdapter.getShifts();

        baseSubtitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissDialog();
                new CalendarChooser(activity);
            }
        });

        // Assigned to both fields at once so AppState.dialog tracks this dialog.
        dialog = AppState.dialog = new Dialog(activity);
        // A back press or outside touch cancels the dialog; this routes that path through
        // dismissDialog like the buttons.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface d)
            {
                dismissDialog();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null)
        {
            lp.copyFrom(window.getAttributes());

            // Width is getSizes()[0] times the scale factor, truncated; height wraps the list.
            int width = (int)(LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.width = width;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
        }

        baseList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (listener != null)
                {
                    // The listener receives the slot at the tapped position before the dialog
                    // closes.
                    listener.onItemSelected((AlarmSlot) shifts.get(position));
                }
                dismissDialog();
            }
        });

        // Shown last, after the cancel and item listeners are attached.
        showDialog();
    }
}
