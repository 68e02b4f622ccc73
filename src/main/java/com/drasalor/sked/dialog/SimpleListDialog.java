/*
 * Shows a themed, read-only list dialog that has a single Ok button, in two forms: one with no
 * callback and one that reports Ok to a SimpleListListener. Both build the view the same way,
 * register the dialog in AppState.dialog and keep it in one static field. Private helpers then
 * show it and enable outside-tap cancelling after a second. The two forms differ only in list
 * height (9.5 rows versus 4.5 rows) and in whether Ok notifies a listener.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.StringListAdapter;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

// Simple list dialog
public abstract class SimpleListDialog {

    /**
     * Latest dialog from either show method; dismissDialog, showDialog and the delayed runnable
     * all read it when they run.
     */
    protected static Dialog dialog;

    // Show a simple list popup with an ok button
    @SuppressLint("InflateParams")
    public static void showSimpleList(
            final Activity activity,
            final String title,
            ArrayList<String> items
    ) {

        // Close any active dialog first
        dismissCurrent();

        // Inflate the root layout
        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The layout must provide txv_title, hld_base_layout and bt_ok. The lv_items list is
        // optional, because a missing ListView just skips filling and sizing.
        View rootView = inflater.inflate(R.layout.dialog_simple_list_box, null);

        // Set the popup title
        TextView textViewTitle = rootView.findViewById(R.id.txv_title);
        textViewTitle.setText(title);

        // Process the list
        ListView listView = rootView.findViewById(R.id.lv_items);
        if (listView != null) {
            StringListAdapter stringListAdapter = new StringListAdapter(activity, items);
            listView.setAdapter(stringListAdapter);
            listView.setDividerHeight(0);
            Adapter adapter = listView.getAdapter();
            // With more than two items, the list height is fixed at 9.5 rows on both sides of the
            // 600 width check. For example, a 50 px row gives (int)(50 * 9.5) = 475 px. With 0 to
            // 2 items the layout's own height is kept.
            if (LayoutMetrics.getInstance().getSizes()[0] <= 600) {
                if (adapter.getCount() > 2) {
                    // Inflates a spare copy of the first row and measures it with unspecified
                    // specs (0, 0), so the height comes from that row's natural size alone.
                    View item = adapter.getView(0, null, listView);
                    item.measure(0, 0);
                    double itemHeight = item.getMeasuredHeight();
                    LinearLayout.LayoutParams params = new LinearLayout
                            .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (itemHeight * 9.5));
                    listView.setLayoutParams(params);
                }
            } else {
                if (adapter.getCount() > 2) {
                    View item = adapter.getView(0, null, listView);
                    item.measure(0, 0);
                    double itemHeight = item.getMeasuredHeight();
                    LinearLayout.LayoutParams params = new LinearLayout
                            .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (itemHeight * 9.5));
                    listView.setLayoutParams(params);
                }
            }
        }

        // Process the theme
        LinearLayout linearLayout = rootView.findViewById(R.id.hld_base_layout);
        // Expects a THEME entry in the item catalog that casts to EventsPromptDialog. Its value
        // equal to the dark theme string selects dark colours, otherwise the light header colours
        // apply.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME"))
                .getValue()
                .equals(activity
                        .getResources()
                        .getString(R.string.dark_theme_value))) {
            linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.dark_header));
            textViewTitle.setTextColor(activity.getResources().getColor(R.color.dark_white));
        } else {
            linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.header_light));
            textViewTitle.setTextColor(activity.getResources().getColor(R.color.white));
        }

        // Create the dialog and set its main content layout
        AppState.dialog = dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        // Outside taps do not cancel until scheduleCancelOnOutsideTouch turns this on one second
        // after showing.
        dialog.setCanceledOnTouchOutside(false);

        // Set the layout params of the dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            // The width is the first LayoutMetrics size times the display scale factor, truncated:
            // for example, 400 * 1.5 = 600 px. The height wraps the content.
            lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0]
                    * DisplayScale.getScaleFactor(activity));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // Handle Ok button click
        Button okButton = rootView.findViewById(R.id.bt_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ok only closes the dialog, and nothing is reported back to the caller.
                dismissDialog();
            }
        });

        // Show the dialog
        showDialog();

        // Allow closing by a tap outside after a short delay
        scheduleCancelOnOutsideTouch();
    }

    // Show a simple list popup with an ok button that notifies a listener
    @SuppressLint("InflateParams")
    public static void showSimpleListWithCallback(
            final Activity activity,
            final String title,
            ArrayList<String> items,
            final SimpleListListener listener
    ) {

        // Close any active dialog first
        dismissCurrent();

        // Inflate the root view
        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Same build steps as showSimpleList. The only differences are the shorter list cap below
        // and the listener called on Ok.
        View rootView = inflater.inflate(R.layout.dialog_simple_list_box, null);

        // Set the popup title
        TextView textViewTitle = rootView.findViewById(R.id.txv_title);
        textViewTitle.setText(title);

        // Process the list
        ListView listView = rootView.findViewById(R.id.lv_items);
        if (listView != null) {
            StringListAdapter stringListAdapter = new StringListAdapter(activity, items);
            listView.setAdapter(stringListAdapter);
            listView.setDividerHeight(0);
            Adapter adapter = listView.getAdapter();
            // The list is capped at 4.5 rows here, half the cap in showSimpleList. For example, a
            // 50 px row gives (int)(50 * 4.5) = 225 px, and it applies only to lists of more than
            // two items.
            if (LayoutMetrics.getInstance().getSizes()[0] <= 600) {
                if (adapter.getCount() > 2) {
                    View item = adapter.getView(0, null, listView);
                    item.measure(0, 0);
                    double itemHeight = item.getMeasuredHeight();
                    LinearLayout.LayoutParams params = new LinearLayout
                            .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (itemHeight * 4.5));
                    listView.setLayoutParams(params);
                }
            } else {
                if (adapter.getCount() > 2) {
                    View item = adapter.getView(0, null, listView);
                    item.measure(0, 0);
                    double itemHeight = item.getMeasuredHeight();
                    LinearLayout.LayoutParams params = new LinearLayout
                            .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (itemHeight * 4.5));
                    listView.setLayoutParams(params);
                }
            }
        }

        // Process theme
        LinearLayout linearLayout = rootView.findViewById(R.id.hld_base_layout);
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME"))
                .getValue()
                .equals(activity
                        .getResources()
                        .getString(R.string.dark_theme_value))) {
            linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.dark_header));
            textViewTitle.setTextColor(activity.getResources().getColor(R.color.dark_white));
        } else {
            linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.header_light));
            textViewTitle.setTextColor(activity.getResources().getColor(R.color.white));
        }

        // Create the dialog and set its main content layout
        AppState.dialog = dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(false);

        // Set the layout params of the dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0]
                    * DisplayScale.getScaleFactor(activity));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // Handle Ok button click
        Button okButton = rootView.findViewById(R.id.bt_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs. If the listener shows another
                // simple list dialog, the static field then points to the new one and this click
                // does not close it.
                dismissDialog();
                // A null listener makes Ok behave like showSimpleList's Ok.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        // Show the dialog
        showDialog();

        // Allow closing by a tap outside after a short delay
        scheduleCancelOnOutsideTouch();
    }

    // Close the current simple list dialog
    protected static void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Show the dialog
    private static void showDialog() {
        // Shows the dialog only if it exists and is hidden; an exception from show is printed and
        // ignored.
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Close an existing dialog if there is one
    private static void dismissCurrent() {
        // Closes the registered active dialog of any type; an exception from dismiss is printed
        // and ignored.
        try {
            if (AppState.dialog != null && AppState.dialog.isShowing()) {
                AppState.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Allow closing the dialog by a tap outside after one second
    private static void scheduleCancelOnOutsideTouch() {
        // Handler() binds to the calling thread's Looper, so both show methods must run on a
        // thread with one, normally the UI thread. The runnable reads the static field a second
        // later, so it acts on whichever dialog the field holds then.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog != null) {
                        dialog.setCanceledOnTouchOutside(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }
}
