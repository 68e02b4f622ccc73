/*
 * Static helpers that show a themed message dialog with positive and negative buttons and route
 * the outcome to a MessageDialogListener. Each show method closes the dialog held in
 * AppState.dialog and inflates the shared message layout, with the message as a single list row.
 * It applies the THEME colours and creates a new Dialog stored in both activeDialog and
 * AppState.dialog. It then sizes the window, wires the buttons and shows the dialog. A per-call
 * handled flag lets the cancel, dismiss and button handlers agree, so the listener is not told
 * about one showing twice. showTwoButtonDialog differs only in setting the button labels.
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

public abstract class MessageDialog2 {

    /**
     * The dialog most recently built by this class. dismissDialog and showDialog act only on this
     * dialog, not on dialogs that other classes stored in AppState.dialog.
     */
    private static Dialog activeDialog;

    /**
     * Closes activeDialog only when it exists and is showing, which fires its dismiss listener.
     * Any exception from dismiss is printed rather than thrown.
     */
    protected static void dismissDialog() {
        try {
            if (activeDialog != null && activeDialog.isShowing()) {
                activeDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InflateParams")
    public static void showListDialog(final Activity activity, String title, String message, final MessageDialogListener listener) {
        // A one-element array, because anonymous handlers can only capture effectively final
        // locals; this way they can all read and change one shared flag.
        final boolean[] handled = {false};
        // Closes whatever dialog AppState.dialog holds before the new one is built, even if
        // another dialog class registered it.
        dismissCurrentDialog();

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_message_list, null);
        final TextView titleText = v.findViewById(R.id.title_text);
        titleText.setText(title);

        // The message becomes the only row of a list. If the layout has no message_list view, this
        // whole block is skipped.
        ListView list = v.findViewById(R.id.message_list);
        if (list != null) {
            ArrayList<String> stringList = new ArrayList<>();
            stringList.add(message);
            list.setAdapter(new StringListAdapter(activity, stringList));
            list.setDividerHeight(0);

            Adapter adapter = list.getAdapter();

            // With more than two rows, the list height is fixed at 9.5 times the first row's
            // measured height, truncated; a 40-pixel row gives 380 pixels. measure(0, 0) passes
            // UNSPECIFIED specs, so the row reports its natural height. Both width branches apply
            // the same rule.
            if (LayoutMetrics.getInstance().getSizes()[0] <= 600) {
                if (adapter.getCount() > 2) {
                    View item = adapter.getView(0, null, list);
                    item.measure(0, 0);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (item.getMeasuredHeight() * 9.5));
                    list.setLayoutParams(params);
                }
            } else {
                if (adapter.getCount() > 2) {
                    View item = adapter.getView(0, null, list);
                    item.measure(0, 0);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (item.getMeasuredHeight() * 9.5));
                    list.setLayoutParams(params);
                }
            }
        }

        LinearLayout base = v.findViewById(R.id.base);

        // The THEME entry must exist and be an EventsPromptDialog, or this line throws. Only an
        // exact match with the dark-theme string picks the dark colours.
        String theme = (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue());
        if (theme.equals(activity.getResources().getString(R.string.theme_dark_value))) {
            base.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_dark_theme));
            titleText.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
        } else {
            base.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_light_theme));
            titleText.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
        }

        // Also kept in AppState.dialog, so the next dismissCurrentDialog call closes it.
        AppState.dialog = activeDialog = new Dialog(activity);
        activeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The flag is set before the listener runs. Android dismisses a cancelled dialog
                // right after onCancel, and the flag stops the dismiss handler from reporting a
                // second cancel.
                handled[0] = true;
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        // Dismiss calls onCancel only when neither a button press nor a cancel has already
        // reached the listener through onPositive, onNegative or onCancel.
        activeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null && !handled[0]) {
                    listener.onCancel();
                }
            }
        });
        activeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activeDialog.setContentView(v);
        // Touches outside the dialog do not cancel it, but the back key still can, which reaches
        // the onCancel handler above.
        activeDialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = activeDialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // The positive button keeps its layout label here; only showTwoButtonDialog sets button
        // text.
        Button button1 = v.findViewById(R.id.p_button);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPositive();
                }
                // The listener is called before dismiss, and the dismiss listener then sends no
                // onCancel.
                handled[0] = true;
                dismissDialog();
            }
        });

        Button button2 = v.findViewById(R.id.n_button);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNegative();
                }
                // The flag is set after onNegative returns and before the dismiss, so the dismiss
                // handler stays silent.
                handled[0] = true;
                dismissDialog();
            }
        });

        showDialog();
    }

    @SuppressLint("InflateParams")
    public static void showTwoButtonDialog(final Activity activity, String title, String message,
                                           String negativeText, String positiveText,
                                           final MessageDialogListener listener) {
        // This method uses the same handled-flag scheme and AppState.dialog clearing as
        // showListDialog.
        final boolean[] handled = {false};
        dismissCurrentDialog();

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_message_list, null);
        final TextView titleText = v.findViewById(R.id.title_text);
        titleText.setText(title);

        ListView list = v.findViewById(R.id.message_list);
        if (list != null) {
            ArrayList<String> stringList = new ArrayList<>();
            stringList.add(message);
            list.setAdapter(new StringListAdapter(activity, stringList));
            list.setDividerHeight(0);

            Adapter adapter = list.getAdapter();

            if (LayoutMetrics.getInstance().getSizes()[0] <= 600) {
                if (adapter.getCount() > 2) {
                    View item = adapter.getView(0, null, list);
                    item.measure(0, 0);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (item.getMeasuredHeight() * 9.5));
                    list.setLayoutParams(params);
                }
            } else {
                if (adapter.getCount() > 2) {
                    View item = adapter.getView(0, null, list);
                    item.measure(0, 0);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (item.getMeasuredHeight() * 9.5));
                    list.setLayoutParams(params);
                }
            }
        }

        LinearLayout base = v.findViewById(R.id.base);

        String theme = (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue());
        if (theme.equals(activity.getResources().getString(R.string.theme_dark_value))) {
            base.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_dark_theme));
            titleText.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
        } else {
            base.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_light_theme));
            titleText.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
        }

        AppState.dialog = activeDialog = new Dialog(activity);
        activeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Marks this showing as handled before the dismissal that follows a cancel, so
                // onCancel is reported only once.
                handled[0] = true;
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        activeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A dismissal that no button or cancel handled is reported as a cancel, for
                // example a close through dismissCurrentDialog when another dialog opens.
                if (listener != null && !handled[0]) {
                    listener.onCancel();
                }
            }
        });
        activeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activeDialog.setContentView(v);
        activeDialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = activeDialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        Button button1 = v.findViewById(R.id.p_button);
        // The labels come from the caller. The positive text goes on p_button and the negative
        // text on n_button, matching the callback each button fires.
        button1.setText(positiveText);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPositive();
                }
                handled[0] = true;
                dismissDialog();
            }
        });

        Button button2 = v.findViewById(R.id.n_button);
        button2.setText(negativeText);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNegative();
                }
                handled[0] = true;
                dismissDialog();
            }
        });

        showDialog();
    }

    /**
     * Shows activeDialog only if it is not already showing. An exception from show is printed and
     * not rethrown, so the caller cannot tell whether the dialog appeared.
     */
    private static void showDialog() {
        try {
            if (activeDialog != null && !activeDialog.isShowing()) {
                activeDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts on the shared AppState.dialog rather than activeDialog, so it also closes dialogs that
     * other classes registered there.
     */
    private static void dismissCurrentDialog() {
        try {
            if (AppState.dialog != null && AppState.dialog.isShowing()) {
                AppState.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
