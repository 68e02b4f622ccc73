/*
 * Builds and shows a modal pick-list dialog with a title, a list of strings shown through
 * StringListAdapter, a cancel button, and a confirm button whose label and ChoiceListener come
 * from the caller. showChoiceDialog first closes whatever AppState.dialog holds, then inflates the
 * layout, sizes the list, colours it by the theme item, and stores the new Dialog in both
 * AppState.dialog and the static currentDialog. dismissDialog and the delayed touch-outside task
 * act on whatever currentDialog holds when they run, not on the dialog that scheduled them.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.StringListAdapter;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.state.AppState;

public abstract class ChoiceDialog {

    /**
     * Holds a single reference shared by every caller, so each new showChoiceDialog overwrites it
     * and the buttons of an older dialog would then act on the newer one.
     */
    protected static Dialog currentDialog;

    /**
     * dismiss current dialog
     */
    protected static void dismissDialog() {

        try {
            // The isShowing check makes this a no-op when nothing is up, and any exception from
            // dismiss is printed rather than thrown.
            if(currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show in-app dialog
     * @param context, context
     * @param title, title
     * @param items, items
     * @param button, button
     * @param listener, event listener
     */
    @SuppressLint("InflateParams")
    public static void showChoiceDialog(Activity context, String title, ArrayList<String> items, String button, final ChoiceListener listener) {

        //dismiss dialog
        try {
            // Closes the dialog tracked app-wide, which may have been opened by another dialog
            // class, so the new one does not stack on top of it.
            if(AppState.dialog != null && AppState.dialog.isShowing()) {
                AppState.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.view_dialog_choice, null);

        //title
        TextView titleTv = view.findViewById(R.id.titleTv);
        titleTv.setText(title);

        //listview
        ListView lv = view.findViewById(R.id.listview);
        // A layout without the list view skips sizing entirely, and the dialog is still shown.
        if(lv != null) {

            //set list adapter
            StringListAdapter adapter = new StringListAdapter(context, items);
            lv.setAdapter(adapter);
            lv.setDividerHeight(0);

            //get list adapter
            ListAdapter listAdapter = lv.getAdapter();

            //check display width
            if(LayoutMetrics.getInstance().getSizes()[0] <= 600) {
                // Lists of one or two rows keep the height the layout gives them, while longer
                // ones are fixed at four and a half row heights in either width branch.
                if(listAdapter.getCount() > 2) {

                    //layout params
                    LinearLayout.LayoutParams params;

                    //set listview height
                    View listItem = listAdapter.getView(0, null, lv);
                    // A measure spec of 0 is the unspecified mode, so the detached first row
                    // reports its natural height; without this call getMeasuredHeight would return
                    // 0. For example, a 48 px row gives (int)(48 * 4.5) = 216 px.
                    listItem.measure(0, 0);
                    double height = listItem.getMeasuredHeight();
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height * 4.5));
                    lv.setLayoutParams(params);
                }
            } else {

                if(listAdapter.getCount() > 2) {

                    //layout params
                    LinearLayout.LayoutParams params;

                    //set listview height
                    View listItem = listAdapter.getView(0, null, lv);
                    listItem.measure(0, 0);
                    double height = listItem.getMeasuredHeight();
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height * 4.5));
                    lv.setLayoutParams(params);
                }
            }
        }

        //set pop up container background
        LinearLayout popUpBackgroundLt = view.findViewById(R.id.popUpBackgroundLt);
        // If the THEME lookup returns null, getValue throws a NullPointerException, and an entry
        // of another type makes the cast fail.
        EventsPromptDialog eventsPromptDialog = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        if (!eventsPromptDialog.getValue().equals(context.getResources().getString(R.string.theme_journal))) {
            popUpBackgroundLt.setBackgroundColor(context.getResources().getColor(R.color.white));
            titleTv.setTextColor(context.getResources().getColor(R.color.primary_text_color));
        } else {
            popUpBackgroundLt.setBackgroundColor(context.getResources().getColor(R.color.pop_up_background_for_dark));
            titleTv.setTextColor(context.getResources().getColor(R.color.secondary_text_color));
        }

        // Storing the dialog in AppState.dialog lets the next dialog of any class close this one,
        // and storing it in currentDialog lets this class's buttons dismiss it.
        AppState.dialog = currentDialog = new Dialog(context);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(view);
        // Touch-outside cancelling starts off and is only switched on by the Handler task a second
        // after showing.
        currentDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        //set dialog params
        Window window = currentDialog.getWindow();
        if(window != null) {
            layoutParams.copyFrom(window.getAttributes());
            // The width is the first value from LayoutMetrics times the scale factor; for example,
            // 400 * 0.9 gives 360.
            layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(context));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        //cancel button
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        //confirm button
        Button confirmBtn = view.findViewById(R.id.confirmBtn);
        confirmBtn.setText(button);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if(listener != null) {
                    // The dialog is dismissed before the listener runs, so a listener that opens
                    // another ChoiceDialog replaces currentDialog after the close and its new
                    // dialog stays open.
                    listener.onConfirm();
                }
            }
        });

        //show dialog
        try {
            if(currentDialog != null && !currentDialog.isShowing()) {
                // Exceptions from show are printed, so the method still goes on to schedule the
                // touch-outside task.
                currentDialog.show();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        //set dialog cancellable after 1 second
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    if(currentDialog != null) {
                        // This reads currentDialog when it runs, so if another dialog replaced it
                        // within the second, that newer dialog is the one made cancellable.
                        currentDialog.setCanceledOnTouchOutside(true);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }
}
