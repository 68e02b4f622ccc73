/*
 * Shows a modal, read-only list of strings with a title and a single cancel button, and returns
 * nothing to the caller. showListDialog closes whatever AppState.dialog holds, inflates the
 * listview layout, sizes the list, colours it from the THEME item, then records the new Dialog in
 * AppState.dialog and the static currentDialog. The cancel button and the delayed touch-outside
 * task both go through currentDialog, so they act on the most recently shown dialog of this class.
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

public abstract class ListDialog2 {

    /**
     * One static slot shared by all calls, which each showListDialog overwrites.
     */
    protected static Dialog currentDialog;

    /**
     * dismiss current dialog
     */
    protected static void dismissDialog() {

        try {
            // Does nothing when no dialog exists or it is already hidden, and any exception from
            // dismiss is only printed.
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
     */
    @SuppressLint("InflateParams")
    public static void showListDialog(Activity context, String title, ArrayList<String> items) {

        //dismiss dialog
        try {
            // Closes a dialog opened through any class that records itself in AppState.dialog
            // before the new one is built.
            if(AppState.dialog != null && AppState.dialog.isShowing()) {
                AppState.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.view_dialog_listview, null);

        //title
        TextView titleTv = view.findViewById(R.id.titleTv);
        titleTv.setText(title);

        //listview
        ListView lv = view.findViewById(R.id.listview);
        // If the layout lacks the list view, no adapter is set and the dialog still appears.
        if(lv != null) {

            //set list adapter
            StringListAdapter adapter = new StringListAdapter(context, items);
            lv.setAdapter(adapter);
            lv.setDividerHeight(0);

            //get list adapter
            ListAdapter listAdapter = lv.getAdapter();

            //check display width
            if(LayoutMetrics.getInstance().getSizes()[0] <= 600) {
                // With more than two items the list gets nine and a half row heights whichever
                // width branch runs, while one or two items keep the layout's own height.
                if(listAdapter.getCount() > 2) {

                    //layout params
                    LinearLayout.LayoutParams params;

                    //set listview height
                    View listItem = listAdapter.getView(0, null, lv);
                    // Unspecified measure specs let the detached first row report its natural
                    // height; for example, a 40 px row makes (int)(40 * 9.5) = 380 px. That height
                    // applies even when only three items exist.
                    listItem.measure(0, 0);
                    double height = listItem.getMeasuredHeight();
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height * 9.5));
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
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height * 9.5));
                    lv.setLayoutParams(params);
                }
            }
        }

        //set pop up container background
        LinearLayout popUpBackgroundLt = view.findViewById(R.id.popUpBackgroundLt);
        EventsPromptDialog eventsPromptDialog = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        // Only a THEME value equal to the light string gives the white background and primary
        // title colour, and any other value gets the dark colours. A null THEME entry makes
        // getValue throw.
        if (eventsPromptDialog.getValue().equals(context.getResources().getString(R.string.light))) {
            popUpBackgroundLt.setBackgroundColor(context.getResources().getColor(R.color.white));
            titleTv.setTextColor(context.getResources().getColor(R.color.primary_text_color));
        } else {
            popUpBackgroundLt.setBackgroundColor(context.getResources().getColor(R.color.pop_up_background_for_dark));
            titleTv.setTextColor(context.getResources().getColor(R.color.secondary_text_color));
        }

        // Setting AppState.dialog lets a later dialog from another class close this one first.
        AppState.dialog = currentDialog = new Dialog(context);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(view);
        // Outside touches are ignored until the Handler task below enables them one second after
        // showing.
        currentDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        //set dialog params
        Window window = currentDialog.getWindow();
        if(window != null) {
            layoutParams.copyFrom(window.getAttributes());
            // The dialog width is the first LayoutMetrics size scaled by DisplayScale, and the
            // height wraps its content.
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

        //show dialog
        try {
            if(currentDialog != null && !currentDialog.isShowing()) {
                // Exceptions from show are printed instead of thrown, so the delayed task is still
                // scheduled.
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
                        // Applies to whatever currentDialog holds one second later, which may be a
                        // newer dialog from a repeat call.
                        currentDialog.setCanceledOnTouchOutside(true);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }
}
