/*
 * Builds and shows a themed list dialog with Ok and Cancel buttons entirely from static code. It
 * first closes the dialog in AppState.dialog, then inflates the layout and fills a ListView
 * through StringListAdapter. Next it sizes the list and the window, shows the dialog and enables
 * outside-tap cancelling a second later. A single static dialog field is shared by showList,
 * dismissDialog and the delayed runnable, so each new call replaces what the others act on.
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

// ListBox dialog
public abstract class ListDialog {

    /**
     * Holds the most recently built list dialog. The button handlers and the delayed runnable read
     * this field when they run rather than keeping their own reference.
     */
    protected static Dialog dialog;

    // Show the list dialog
    @SuppressLint("InflateParams")
    public static void showList(
            final Activity activity,
            final String title,
            ArrayList<String> items,
            final ListDialogListener listener
    ) {

        // Close any active dialog first
        try {
            // Closes the registered active dialog, whatever its type, so two dialogs are not shown
            // at once; any exception is printed and ignored.
            if (AppState.dialog != null && AppState.dialog.isShowing()) {
                AppState.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Inflate the root view
        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_list_box, null);

        // Set the popup title
        TextView title1 = rootView.findViewById(R.id.txv_title);
        title1.setText(title);

        // Process the list
        ListView listView = rootView.findViewById(R.id.lv_items);
        if (listView != null) {
            StringListAdapter stringListAdapter = new StringListAdapter(activity, items);
            listView.setAdapter(stringListAdapter);
            listView.setDividerHeight(0);
            Adapter adapter = listView.getAdapter();
            // With more than two items, the list height is fixed at 9.5 rows on both sides of the
            // 600 width check. For example, a 48 px row gives (int)(48 * 9.5) = 456 px. With 0 to
            // 2 items the layout's own height is kept.
            if (LayoutMetrics.getInstance().getSizes()[0] <= 600) {
                if (adapter.getCount() > 2) {
                    // Builds a throwaway copy of the first row and measures it with unspecified
                    // specs (0, 0) to get its natural height; every row is sized as if it were
                    // this tall.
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
        // Expects the item catalog to hold a THEME entry castable to EventsPromptDialog. A value
        // equal to the dark theme string picks the dark colours; any other value picks the light
        // header colours.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME"))
                .getValue()
                .equals(activity
                        .getResources()
                        .getString(R.string.dark_theme_value))) {
            linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.dark_header));
            title1.setTextColor(activity.getResources().getColor(R.color.dark_white));
        } else {
            linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.header_light));
            title1.setTextColor(activity.getResources().getColor(R.color.white));
        }

        // Create the dialog and set its main content layout
        AppState.dialog = dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        // Outside taps are ignored until the runnable below enables them one second after showing.
        dialog.setCanceledOnTouchOutside(false);

        // Set the layout params of the dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            // The width is the first LayoutMetrics size times the display scale factor, truncated
            // to int: for example, 411 * 2.625 = 1078.875 gives 1078. The height wraps the
            // content.
            lp.width = (int) (LayoutMetrics
                    .getInstance()
                    .getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // Handle click on Cancel button
        Button cancelButton = rootView.findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dialog closes, and a null listener means the button
                // only closes it.
                if (listener != null) {
                    listener.onNegative();
                }
                dismissDialog();
            }
        });

        // Handle click on Ok button
        Button okButton = rootView.findViewById(R.id.bt_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositive();
                }
                dismissDialog();
            }
        });

        // Show the dialog
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Allow closing by a tap outside after a short delay
        Handler handler = new Handler();
        // Handler() binds to the calling thread's Looper, so showList must be called on a thread
        // with one, normally the UI thread. The runnable reads the static field after one second,
        // so it applies to whichever dialog the field then holds.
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

    // Close the list dialog
    protected static void dismissDialog() {
        // Closes the dialog the static field holds at call time, and does nothing if it is null or
        // already hidden.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
