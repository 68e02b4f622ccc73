/*
 * Shows themed one-message alert dialogs over an activity. The open dialog is kept in a static
 * field and also copied into AppState.dialog. Each show call first closes whatever AppState.dialog
 * holds, inflates the alert layout and puts the message in as the only row of a list. It then
 * colours the alert for the THEME setting, sizes the window, and stores and shows the new dialog.
 * The dismiss helpers and the OK handlers all act on that shared static rather than on a captured
 * dialog. Calls must come from a thread with a Looper, because showMessage builds a Handler on the
 * calling thread.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public abstract class DialogHelper
{
    /**
     * The dialog the helpers last created. dismiss, show and the OK handlers read it, and both
     * show methods overwrite it together with AppState.dialog.
     */
    protected static Dialog dialog;

    /**
     * Closes the stored dialog only when it exists and is showing. Any exception thrown while
     * dismissing is printed and swallowed, so callers never see a failure.
     */
    protected static void dismiss()
    {
        try
        {
            if (dialog != null)
            {
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the stored dialog unless it is null or already visible, so a repeated call does
     * nothing. Failures are printed, not thrown.
     */
    private static void show()
    {
        try
        {
            if (dialog != null && !dialog.isShowing())
            {
                dialog.show();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Public entry for other classes to close the current helper dialog, with the same null and
     * showing checks as dismiss.
     */
    public static void closeDialog()
    {
        dismiss();
    }

    /**
     * Closes the app-wide AppState.dialog before a new alert takes its place. TimeRangeDialog also
     * stores its dialog there, so this closes that dialog too.
     */
    private static void dismissShared()
    {
        try
        {
            if (AppState.dialog != null)
            {
                if (AppState.dialog.isShowing())
                {
                    AppState.dialog.dismiss();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows an alert titled label, with error as its single list row and an OK button that
     * dismisses it. For the first second, outside taps cannot close it.
     */
    @SuppressLint("InflateParams")
    public static void showMessage(final Activity activity, final String label, final String error)
    {
        // Runs first so the shared slot holds no visible dialog when it is overwritten below.
        dismissShared();

        final LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the view becomes the dialog's content, and the
        // dialog supplies its own root.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.alert, null);
        TextView alertTitle = view.findViewById(R.id.alertTitle);
        alertTitle.setText(label);

        ListView alertList = view.findViewById(R.id.alertList);
        if (alertList != null)
        {
            // The message becomes a one-element list shown through StringListAdapter, and the list
            // dividers are turned off below.
            ArrayList<String> days = new ArrayList<>();
            days.add(error);
            StringListAdapter shiftsAdapter = new StringListAdapter(activity, days);
            alertList.setAdapter(shiftsAdapter);
            alertList.setDividerHeight(0);
            Adapter listAdapter = alertList.getAdapter();

            // Index 0 of getSizes is compared with 600 here, and the same value is scaled for the
            // window width further down.
            if (LayoutMetrics.getInstance().getSizes()[0] <= 600)
            {
                if (listAdapter.getCount() > 2)
                {
                    // Work out height in pixels of item row, using 1st item

                    View listItem = listAdapter.getView(0, null, alertList);
                    // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural
                    // height without a parent. With a 40 px row the list is fixed at (int)(40 *
                    // 9.5) = 380 px, and a 41 px row gives 389 after truncation.
                    listItem.measure(0, 0);
                    int itemHeight = (int)(listItem.getMeasuredHeight() * 9.5);
                    // Width stays match_parent; only the height is fixed to the computed value.
                    ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                    alertList.setLayoutParams(params);
                }
            }
            else
            {
                if (listAdapter.getCount() > 2)
                {
                    // Work out height in pixels of item row, using 1st item

                    View listItem = listAdapter.getView(0, null, alertList);
                    listItem.measure(0, 0);
                    int itemHeight = (int)(listItem.getMeasuredHeight() * 9.5);
                    ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                    alertList.setLayoutParams(params);
                }
            }
        }

        LinearLayout alertDialog = view.findViewById(R.id.alertDialog);

        // The THEME catalog entry's value is compared with the dark string resource. Any other
        // value gets the light colours.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.dark)))
        {
            alertDialog.setBackgroundColor(activity.getResources().getColor(R.color.AlertBackgroundDark));
            alertTitle.setTextColor(activity.getResources().getColor(R.color.AlertTitleTextColorDark));
        }
        else
        {
            alertDialog.setBackgroundColor(activity.getResources().getColor(R.color.AlertBackgroundLight));
            alertTitle.setTextColor(activity.getResources().getColor(R.color.AlertTitleTextColorLight));
        }



        // Both references point at the same new dialog, so both dismissShared and dismiss can
        // reach it.
        AppState.dialog = new Dialog(activity);
        dialog = AppState.dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Outside touches are ignored at first; the delayed task below turns them on.
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null)
        {
            lp.copyFrom(window.getAttributes());

            // Width is getSizes()[0] times the display scale factor, truncated. For example, 600
            // with a factor of 1.5 gives 900 px. Height wraps the content.
            int width = (int)(LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.width = width;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
        }
        Button alertOK = view.findViewById(R.id.alertOK);
        alertOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        show();

        // Handler() binds to the calling thread's Looper. After 1000 ms it lets outside touches
        // cancel whichever dialog the static field holds at that moment.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (dialog != null)
                    {
                        dialog.setCanceledOnTouchOutside(true);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Like showMessage, but runs callback once when the alert goes away, by OK or any other
     * dismissal. Outside taps stay disabled, but a back press still dismisses the alert and so
     * triggers the callback.
     */
    @SuppressLint("InflateParams")
    public static void showMessageWithDismiss(final Activity activity, final String label, final String error, final VoidCallback callback)
    {
        dismissShared();

        final LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.alert, null);
        TextView alertTitle = view.findViewById(R.id.alertTitle);
        alertTitle.setText(label);

        ListView alertList = view.findViewById(R.id.alertList);
        if (alertList != null)
        {
            ArrayList<String> days = new ArrayList<>();
            days.add(error);
            StringListAdapter shiftsAdapter = new StringListAdapter(activity, days);
            alertList.setAdapter(shiftsAdapter);
            alertList.setDividerHeight(0);
            Adapter listAdapter = alertList.getAdapter();

            if (LayoutMetrics.getInstance().getSizes()[0] <= 600)
            {
                if (listAdapter.getCount() > 2)
                {
                    // Work out height in pixels of item row, using 1st item

                    View listItem = listAdapter.getView(0, null, alertList);
                    listItem.measure(0, 0);
                    // Row height times 4.5, so a 40 px row gives a 180 px list.
                    int itemHeight = (int) (listItem.getMeasuredHeight() * 4.5);
                    ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                    alertList.setLayoutParams(params);
                }
            }
            else
            {
                if (listAdapter.getCount() > 2)
                {
                    // Work out height in pixels of item row, using 1st item

                    View listItem = listAdapter.getView(0, null, alertList);
                    listItem.measure(0, 0);
                    int itemHeight = (int)(listItem.getMeasuredHeight() * 4.5);
                    ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                    alertList.setLayoutParams(params);
                }
            }
        }

        LinearLayout alertDialog = view.findViewById(R.id.alertDialog);

        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.dark)))
        {
            alertDialog.setBackgroundColor(activity.getResources().getColor(R.color.AlertBackgroundDark));
            alertTitle.setTextColor(activity.getResources().getColor(R.color.AlertTitleTextColorDark));
        }
        else
        {
            alertDialog.setBackgroundColor(activity.getResources().getColor(R.color.AlertBackgroundLight));
            alertTitle.setTextColor(activity.getResources().getColor(R.color.AlertTitleTextColorLight));
        }



        AppState.dialog = new Dialog(activity);
        dialog = AppState.dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Fires on every dismissal except the one caused by the OK button, which clears it first.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                if (callback != null)
                {
                    callback.onComplete();
                }
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null)
        {
            lp.copyFrom(window.getAttributes());

            int width = (int)(LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.width = width;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
        }
        Button alertOK = view.findViewById(R.id.alertOK);
        alertOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // OK clears the dismiss listener, calls the callback and then dismisses, so the
                // callback runs once on OK.
                dialog.setOnDismissListener(null);
                if (callback != null)
                {
                    callback.onComplete();
                }
                dismiss();
            }
        });
        // Shown only after the dismiss listener and window size are set, so every dismissal path
        // is covered.
        show();
    }
}
