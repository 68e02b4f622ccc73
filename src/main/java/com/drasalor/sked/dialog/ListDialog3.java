/*
 * Builds and shows a themed list dialog from one static call. showList first closes whatever
 * AppState.dialog holds, then inflates the list layout and fills the list with the single string
 * it is given. It colours the dialog by the THEME setting, sizes the window, wires three buttons
 * to the ActionCallbacks and shows the result. The new dialog is stored both in AppState.dialog
 * and in this class's static field, so the next dialog opened anywhere can close it and dismiss()
 * acts on the latest one built here. Every button handler reports to the listener first and only
 * then calls dismiss().
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

/**
 * Holds only static members, so it is used as ListDialog3.showList without creating an instance.
 */
public abstract class ListDialog3 {

    /**
     * Last dialog built by showList. It is static, so it outlives the call and is the one
     * dismiss() closes.
     */
    private static Dialog dialog;
    @SuppressLint("InflateParams")
    @SuppressWarnings({"SuspiciousMethodCalls", "Convert2Lambda", "Anonymous2MethodRef"})
    public static void showList(final Activity activity, String title, String mitems, final ActionCallbacks listener) {
        // Dismissing the previous dialog fires that dialog's own dismiss listener, so a previous
        // ListDialog3 reports onReject to its listener here. Any failure is printed and ignored so
        // the new dialog is still built.
        try {
            if (AppState.dialog != null) {
                if (AppState.dialog.isShowing()) {
                    AppState.dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.list_dialog, null);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        ListView listView = view.findViewById(R.id.lvOptions);
        if (listView != null) {
            // The whole mitems string becomes one list entry and is not split, so the adapter is
            // given exactly one element.
            ArrayList<String> dlist = new ArrayList<String>();
            dlist.add(mitems);
            StringListAdapter list_adapter = new StringListAdapter(activity, dlist);
            listView.setAdapter(list_adapter);
            listView.setDividerHeight(0);
            Adapter madapter = listView.getAdapter();
            LinearLayout.LayoutParams lp;
            // with more than two items, the list is sized to about 9.5 rows
            if (LayoutMetrics.getInstance().getSizes()[0] <= 600) {
                if (madapter.getCount() > 2) {
                    // measure(0, 0) passes unspecified specs, so the first row reports its natural
                    // height with no parent limit.
                    View list_item = madapter.getView(0, null, listView);
                    list_item.measure(0, 0);
                    // A 48 px row gives 456.0. The int cast below truncates, so a 45 px row gives
                    // 427.5 and then 427.
                    double mheight = list_item.getMeasuredHeight() * 9.5;
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mheight);
                    listView.setLayoutParams(lp);
                }
            } else {
                if (madapter.getCount() > 2) {
                    View list_item = madapter.getView(0, null, listView);
                    list_item.measure(0, 0);
                    double mheight = list_item.getMeasuredHeight() * 9.5;
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mheight);
                    listView.setLayoutParams(lp);
                }
            }
        }
        // llContainer must exist in list_dialog, because it takes the theme background.
        LinearLayout llContainer = view.findViewById(R.id.llContainer);

        // The catalog must hold a THEME entry of type EventsPromptDialog: a missing entry makes
        // getValue() throw NullPointerException, and another type fails the cast. Any value other
        // than the light-theme string selects white text on cpb_grey.
        EventsPromptDialog eventsPromptDialog = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        if (eventsPromptDialog.getValue().equals(activity.getResources().getString(R.string.theme_light))) {
            llContainer.setBackgroundColor(activity.getResources().getColor(R.color.textfocus));
            tvTitle.setTextColor(activity.getResources().getColor(R.color.dark_gray));
        } else {
            llContainer.setBackgroundColor(activity.getResources().getColor(R.color.cpb_grey));
            tvTitle.setTextColor(activity.getResources().getColor(R.color.white));
        }

        AppState.dialog = dialog = new Dialog(activity);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onReject();
                }
            }
        });

        // Android calls this listener after every cancel and after every dismiss() from the
        // buttons below, so onAccept, onNeutral and onDismiss are each followed by onReject as
        // well.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onReject();
                }
            }
        });
        // requestWindowFeature must run before setContentView, because Android throws once content
        // has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Touches outside the window do not close it, but the back key still cancels it and
        // reaches onCancel.
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            // Width scales the first LayoutMetrics size by the activity's scale factor, e.g. 720 ×
            // 0.9 = 648 px after the int cast. Height follows the content.
            lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // The view with id btCancel is the accepting button here: it calls onAccept before
        // closing.
        Button btOkay = view.findViewById(R.id.btCancel);
        btOkay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAccept();
                }
                dismiss();
            }
        });

        Button btNeutral = view.findViewById(R.id.btNeutral);
        btNeutral.setText(R.string.str_skip);
        btNeutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNeutral();
                }
                dismiss();
            }
        });

        Button btnMore = view.findViewById(R.id.btnMore);
        // GONE keeps users from tapping it, but its onDismiss handler stays attached.
        btnMore.setVisibility(View.GONE);
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDismiss();
                }
                dismiss();
            }
        });
        try {
            // show() runs only when the dialog is not already showing. An exception from it, such
            // as one raised while the activity is finishing, is printed rather than thrown to the
            // caller.
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Closes the dialog in the static field if it is showing. Its dismiss listener then reports
     * onReject, and any error is printed and swallowed.
     */
    protected static void dismiss() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
