package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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

/** SelectionDialog2 is a representation of a custom dialog box for the purpose of
 * displaying a series of options to a user to be acted upon with a standard
 * confirmation as well as cancellation.
 */
public abstract class SelectionDialog2
{
    /**
     * One static slot shared by every call, so only the most recently shown selection dialog can
     * be dismissed through it.
     */
    protected static Dialog dialog;

    /**
     * Dismiss the active selection dialog.
     */
    protected static void dismissDialog()
    {
        // Dismiss can throw when the owning activity's window has already gone; the failure is
        // logged and ignored.
        try
        {
            // If the dialog is active, close it. Catch a potential block exception.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Show a selection dialog and set a listener to receive callbacks on user
     * interaction. Title corresponds to the title to display to the user
     * while showing the dialog window. The list of strings contains
     * the items to show to the user.
     *
     * @param activity The current activity requiring the creation of a dialog instance
     * @param listener The selection listener receiving callbacks on user interaction
     */
    @SuppressLint("InflateParams")
    public static void showSelectionDialog(final Activity activity, final String title, final ArrayList<String> list,
        final SelectionListener2 listener)
    {
        // Closes whichever dialog is registered in AppState, from any class, so at most one
        // tracked dialog is open at a time.
        try
        {
            // Dismiss any active dialogs that may be preventing
            // the opening of this dialog
            if (AppState.dialog != null && AppState.dialog.isShowing())
                AppState.dialog.dismiss();
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Generate the window layout.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.details_layout, null);

        TextView tv = contentView.findViewById(R.id.dialog_title);
        tv.setText(title);

        ListView listView = contentView.findViewById(R.id.details_list);

        // A layout without the list leaves the dialog showing only the title and buttons.
        if (listView != null)
        {
            StringListAdapter adapter = new StringListAdapter(activity, list);

            listView.setAdapter(adapter);

            listView.setDividerHeight(0);

            Adapter listAdapter = listView.getAdapter();
            float sw = LayoutMetrics.getInstance().getSizes()[0];

            // Both branches below are identical; the list is capped at 9.5 rows on any screen
            // width.
            if (sw <= 600)
            {
                // Two or fewer items keep the list's natural height.
                if (listAdapter.getCount() > 2)
                {
                    View listItem = listAdapter.getView(0, null, listView);

                    // Measuring with zero specs (UNSPECIFIED) gives the row's own preferred
                    // height, taken as the height of every row.
                    listItem.measure(0, 0);

                    double itemHeight = listItem.getMeasuredHeight();
                    // The half row shows at the cut edge to hint that the list scrolls; with 40
                    // pixel rows the list is 380 pixels tall.
                    itemHeight *= 9.5;

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, (int)itemHeight);

                    listView.setLayoutParams(params);
                }
            }

            else
            {
                if (listAdapter.getCount() > 2)
                {
                    View listItem = listAdapter.getView(0, null, listView);

                    listItem.measure(0, 0);

                    double itemHeight = listItem.getMeasuredHeight();
                    itemHeight *= 9.5;

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, (int)itemHeight);

                    listView.setLayoutParams(params);
                }
            }

        }

        LinearLayout layout = contentView.findViewById(R.id.dialog_title_layout);

        // Determine the active theme to apply to user visible components.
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

        // Apply the dialog to the state variable within AppState.
        AppState.dialog = dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);

        // Outside touches are ignored at first so a tap that opened the dialog cannot instantly
        // cancel it; the handler below re-enables this.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                // Cancel listener fires on back key or outside touch; the dismiss button calls
                // onCancel itself, and plain dismiss does not invoke this.
                if (listener != null)
                    listener.onCancel();

            }
        });

        // Set the screen dimension for the new dialog
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();

        if (window != null)
        {
            params.copyFrom(window.getAttributes());

            float dimen = LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity);

            params.width = (int)dimen;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(params);
        }

        Button confirm = contentView.findViewById(R.id.confirm_button);

        confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(final View v)
            {
                if (listener != null)
                    listener.onConfirm();

                // Listener runs before dismissal, so it can still see the dialog as showing.
                dismissDialog();
            }
        });

        Button alternate = contentView.findViewById(R.id.cancel_button);

        alternate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(final View v)
            {
                if (listener != null)
                    listener.onAlternate();

                dismissDialog();
            }
        });

        Button cancel = contentView.findViewById(R.id.dismiss_button);

        // The user can choose to simply cancel the operation.
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(final View v)
            {
                if (listener != null)
                    listener.onCancel();

                dismissDialog();
            }
        });

        try
        {
            // If the dialog is inactive, show it. Catch a potential block exception.
            if (dialog != null && !dialog.isShowing())
                dialog.show();
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        // After one second the dialog may be closed by touching outside, which reaches the
        // onCancel listener above.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // This reads the static field, so if another selection dialog was opened
                    // within the second, that newer dialog is the one changed.
                    if (dialog != null)
                        dialog.setCanceledOnTouchOutside(true);

                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }, 1000);

    }
}
