/*
 * Shows a themed list of distinct entries from the TEMPLATE calendar and reports the name of the
 * tapped entry through TemplatePickListener. showTemplatePicker closes any dialog held in
 * AppState.dialog, then inflates and themes the list layout. It builds a dialog only when the
 * adapter has at least one item. An empty result shows a toast and creates no dialog. The dialog
 * sits in one static field, so dismissDialog always closes the most recent picker.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.DistinctNameAdapter;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

public abstract class TemplateDialog {

    /**
     * Latest template picker. It is replaced only when the list is non-empty and is not registered
     * in AppState.dialog.
     */
    private static Dialog dialog;

    @SuppressLint("InflateParams")
    public static void showTemplatePicker(final Activity activity, final TemplatePickListener listener) {

        try {

            // Closing the shared dialog is wrapped so that a failure there is printed and the
            // picker is still built.
            if (AppState.dialog != null && AppState.dialog.isShowing()) {
                AppState.dialog.dismiss();
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogLayout = inflater.inflate(R.layout.delete_dialog, null);

        TextView title = dialogLayout.findViewById(R.id.dialog_title);
        // Same list layout as ListDialog5; only the title string, adapter and data source differ.
        title.setText(activity.getResources().getString(R.string.list_dialog_title_3));

        ListView listView = dialogLayout.findViewById(R.id.dialog_list);
        Button one = dialogLayout.findViewById(R.id.dialog_button_3);
        Button two = dialogLayout.findViewById(R.id.dialog_button_1);

        LinearLayout parent = dialogLayout.findViewById(R.id.dialog_parent);

        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_night))) {
            parent.setBackgroundColor(activity.getResources().getColor(R.color.color_black));
            title.setTextColor(activity.getResources().getColor(R.color.text_theme_black));
        } else {
            parent.setBackgroundColor(activity.getResources().getColor(R.color.color_white));
            title.setTextColor(activity.getResources().getColor(R.color.text_theme_white));
        }

        // Both buttons only close the dialog. A choice is reported only through a row tap.
        one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        two.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // Rows come from notes filtered by the calendar name "TEMPLATE", passed through
        // DistinctNameAdapter.
        DistinctNameAdapter adapter =
                new DistinctNameAdapter(activity,
                        AppState.database.getNotesForCalendar("TEMPLATE"));

        listView.setAdapter(adapter);

        // Zero items leads to notification_list_toast_6 and no dialog. The static field then still
        // holds whatever dialog was there before.
        if (adapter.getItems().size() > 0) {

            dialog = new Dialog(activity);
            // Cancel and dismiss both call dismissDialog. Because that method checks isShowing
            // first, calling it on an already hidden dialog does nothing.
            dialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dismissDialog();
                }
            });

            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dismissDialog();
                }
            });

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(dialogLayout);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();

            if (window != null) {

                lp.copyFrom(window.getAttributes());
                // Width is the first LayoutMetrics size × scale factor, truncated. For example,
                // 280 × 2.75 gives 770. Height wraps the content.
                lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);

            }

            listView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row must be a Calendar2, since it is cast without a check. Its
                    // name is sent to the listener before the dialog closes; with a null listener
                    // the tap only closes it.
                    Calendar2 item = (Calendar2) parent.getAdapter().getItem(position);
                    if (listener != null) {
                        listener.onTemplatePicked(item.getName());
                    }
                    dismissDialog();
                }
            });

            try {

                // Show is skipped when already visible. An exception from show is printed instead
                // of reaching the caller.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            Toaster.showToast(activity, activity.getResources().getString(R.string.notification_list_toast_6));

        }


    }

    /**
     * Closes the most recent template picker when one exists and is showing. Exceptions from
     * dismiss are printed and swallowed.
     */
    protected static void dismissDialog() {

        try {

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
