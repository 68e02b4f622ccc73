/*
 * Holds one chart series' counts and summary statistics, and also offers a static picker dialog
 * that lists series options for an event. The statistics fields are plain values filled in through
 * setters after construction. The constructor sets only type, row count, minimum value, average
 * and total, leaving the rest at their defaults until set. The picker first dismisses the dialog
 * tracked in AppState and builds a themed list view. It keeps its own dialog in a static field so
 * the item click can close it through dismissDialog, and a later call replaces the reference held
 * by an earlier one.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.RadioOptionAdapter;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

public class ChartSeries {
    /**
     * Shared by every call of showSeriesPicker; only the most recently created dialog is reachable
     * here, so dismissDialog closes that one.
     */
    private static Dialog currentDialog;

    private int type;
    private String title;
    private String unit;
    private int rowCount;
    private int colorIndex;

    private double minValue;
    private double average;

    /**
     * The summary statistics below are not computed in this class; each stays at 0.0 until a
     * caller sets it.
     */
    private double total;
    private double minimum;
    private double median;
    private double stdDev;
    private double q1;
    private double q3;
    private double lowerFence;
    private double upperFence;
    private double skew;
    private double kurtosis;
    private double range;
    private double maximum;


    /**
     * Closes the dialog stored in currentDialog only when it is showing. Any exception from
     * dismiss is printed and swallowed, so a click handler calling this never sees it.
     */
    protected static void dismissDialog() {
        try {
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument order differs from the assignment order: minValue is the third parameter and
     * total the fifth. Fields not passed here, such as colorIndex and the statistics, keep the
     * Java defaults of 0 or 0.0, and title and unit stay null.
     */
    public ChartSeries(int type, int rowCount, double minValue, double average, double total) {
        this.setType(type);
        this.setRowCount(rowCount);
        this.setAverage(average);
        this.setMinValue(minValue);
        this.setTotal(total);
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public double getAverage() {
        return this.average;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public double getMinValue() {
        return this.minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getTotal() {
        return this.total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public int getColorIndex() {
        return this.colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getMinimum() {
        return this.minimum;
    }

    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    public double getMedian() {
        return this.median;
    }

    public void setMedian(double median) {
        this.median = median;
    }

    public double getQ1() {
        return this.q1;
    }

    public void setQ1(double q1) {
        this.q1 = q1;
    }

    public double getQ3() {
        return this.q3;
    }

    public void setQ3(double q3) {
        this.q3 = q3;
    }

    public void setRange(double range) {
        this.range = range;
    }

    public double getRange() {
        return this.range;
    }

    public double getLowerFence() {
        return this.lowerFence;
    }

    public void setLowerFence(double lowerFence) {
        this.lowerFence = lowerFence;
    }

    public double getUpperFence() {
        return this.upperFence;
    }

    public void setUpperFence(double upperFence) {
        this.upperFence = upperFence;
    }

    public double getMaximum() {
        return this.maximum;
    }

    public void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    public void setStdDev(double stdDev) {
        this.stdDev = stdDev;
    }

    public void setSkew(double skew) {
        this.skew = skew;
    }

    public double getSkew() {
        return this.skew;
    }

    public void setKurtosis(double kurtosis) {
        this.kurtosis = kurtosis;
    }

    public double getKurtosis() {
        return this.kurtosis;
    }

    /**
     * Displays a list of series to choose from
     */
    @SuppressLint("InflateParams")
    public static void showSeriesPicker(final Activity activity, PickerField className,
                                        final Event event, final StringPickerListener listener) {

        try {
            // Closes whatever dialog AppState tracks before this one is built; the picker's own
            // dialog is stored only in currentDialog, not in AppState.dialog.
            if (AppState.dialog != null && AppState.dialog.isShowing()) {
                AppState.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set up title

        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.task_list_dialog, null);

        TextView tv2 = view.findViewById(R.id.taskListDialogTitle);
        tv2.setText(activity.getResources().getString(R.string.checked_menu_choose_series));

        LinearLayout ll = view.findViewById(R.id.card_view);

        // Requires a THEME entry in the catalog that is an EventsPromptDialog; a missing entry or
        // another type makes this line throw. Only an exact match with the black_theme string
        // selects the dark colours, and any other value gets the light ones.
        String theme = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();

        if (theme.equals(activity.getResources().getString(R.string.black_theme))) {
            ll.setBackgroundColor(activity.getResources().getColor(R.color.dropdown_bg_dark));
            tv2.setTextColor(activity.getResources().getColor(R.color.dropdown_text_dark_mode));
        } else {
            ll.setBackgroundColor(activity.getResources().getColor(R.color.white));
            tv2.setTextColor(activity.getResources().getColor(R.color.dropdown_text));
        }

        ListView listView = view.findViewById(R.id.task_list_dialog);
        // Rows come from the adapter built on the given field and the event's toggle value; the
        // click handler below relies on this adapter's getItem returning a String.
        listView.setAdapter(new RadioOptionAdapter(activity, className, event.getToggle()));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The chosen option is passed on before the dialog closes; with a null listener
                // the click only closes the dialog.
                if (listener != null) {
                    String option = (String) parent.getAdapter().getItem(position);
                    listener.onStringPicked(option);
                }
                dismissDialog();
            }

        });

        // Create dialog

        currentDialog = new Dialog(activity);
        // The no-title feature must be requested before setContentView, because Android throws if
        // a window feature is requested after content is added.
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(view);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = currentDialog.getWindow();

        if (window != null) {
            // Starts from the window's current attributes so that only width and height change.
            lp.copyFrom(window.getAttributes());

            LayoutMetrics m = LayoutMetrics.getInstance();
            int width = m.getSizes()[0];
            float sf = DisplayScale.getScaleFactor(activity);

            // Width is the first LayoutMetrics size times the DisplayScale factor, truncated by
            // the cast; for example 1080 times 0.9 gives 972 pixels. Height wraps the content, so
            // the list length sets the dialog height.
            lp.width = (int)(width * sf);
            lp.height = (int) WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
        }

        try {
            // show runs only if the dialog is not already visible; any exception it raises is
            // printed rather than thrown.
            if (currentDialog != null && !currentDialog.isShowing()) {
                currentDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
