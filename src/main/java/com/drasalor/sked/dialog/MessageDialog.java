/*
 * Two separate parts share this class. The static showMessage builds an information dialog with
 * the given title, a fixed action message and two buttons. An instance, when constructed, captures
 * today's, tomorrow's and yesterday's dates as yyyy-MM-dd strings plus the current date and time
 * text. showMessage first closes AppState.dialog but keeps its own dialog only in this class's
 * static field, which dismiss() closes. The Close button also finishes the calling activity.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class MessageDialog {

    /**
     * Most recent dialog from showMessage. It is never written to AppState.dialog, so other
     * dialogs' check of AppState.dialog does not see it.
     */
    private static Dialog dialog;
    /**
     * Closes the stored dialog only if it is showing. Exceptions are printed and swallowed.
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
    private String tomorrow;
    private String yesterday;
    private String today;

    /**
     * One Calendar reading is formatted for today and time, then shifted forward a day for
     * tomorrow.
     */
    public MessageDialog() {
        Calendar mtoday = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        setToday(sdf.format(mtoday.getTime()));
        // Date.toLocaleString gives date and time in the default locale's style, unlike the
        // yyyy-MM-dd fields.
        setTime(mtoday.getTime().toLocaleString());

        // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day. This fits in int before it is widened to
        // long for the addition.
        mtoday.setTimeInMillis(mtoday.getTimeInMillis() + (24 * (60 * (60 * 1000))));
        setTomorrow(sdf.format(mtoday.getTime()));

        // A fresh Calendar is needed because mtoday now points a day ahead, and subtracting from
        // it would give today instead of yesterday.
        mtoday = Calendar.getInstance();
        mtoday.setTimeInMillis(mtoday.getTimeInMillis() - (24 * (60 * (60 * 1000))));
        setYesterday(sdf.format(mtoday.getTime()));

    }

    @SuppressLint("InflateParams")
    @SuppressWarnings("ConstantConditions")
    public static void showMessage(final Activity activity, final String title) {
        try {
            if (AppState.dialog != null && AppState.dialog.isShowing()) {
                AppState.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.info_dialog, null);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        // The message body is always the label_action string; only the title comes from the
        // caller.
        tvMessage.setText(activity.getResources().getString(R.string.label_action));

        LinearLayout llContainer = view.findViewById(R.id.llContainer);

        // A THEME entry of type EventsPromptDialog must exist, or this throws. Anything but the
        // light-theme value gives white title and message on cpb_grey.
        EventsPromptDialog eventsPromptDialog = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        if (eventsPromptDialog.getValue().equals(activity.getResources().getString(R.string.theme_light))) {
            tvMessage.setTextColor(activity.getResources().getColor(R.color.dark_gray));
            llContainer.setBackgroundColor(activity.getResources().getColor(R.color.textfocus));

            tvTitle.setTextColor(activity.getResources().getColor(R.color.dark_gray));
        } else {
            llContainer.setBackgroundColor(activity.getResources().getColor(R.color.cpb_grey));
            tvTitle.setTextColor(activity.getResources().getColor(R.color.white));
            tvMessage.setTextColor(activity.getResources().getColor(R.color.white));
        }

        // The view with id btCancel only closes the dialog and leaves the activity open.
        Button btDismiss = view.findViewById(R.id.btCancel);
        btDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Relabelled with str_close. It closes the dialog and then finishes the activity that
        // opened it.
        Button btLoad = view.findViewById(R.id.btLoad);
        btLoad.setText( activity.getResources().getString(R.string.str_close));
        btLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.finish();
            }
        });

        // No cancel or dismiss listeners are attached, and touch-outside cancelling is left at the
        // dialog theme's default.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            // Width is the first LayoutMetrics size times the activity scale factor, truncated to
            // int. Height wraps the content.
            lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        // The dialog is shown only if not already showing. An exception from show() is printed,
        // not thrown.
        try {
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getToday() {
        return today;
    }

    public void setTomorrow(String tomorrow) {
        this.tomorrow = tomorrow;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private String time;

    public String getYesterday() {
        return yesterday;
    }

    public void setYesterday(String yesterday) {
        this.yesterday = yesterday;
    }
}
