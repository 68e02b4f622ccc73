/*
 * Shows a themed prompt built from the no_patterns strings; its cancel button closes it and its
 * create_now button opens PatternActivity. It first dismisses whatever AppState.dialog refers to
 * and keeps its own dialog in a static field shared by every call, leaving AppState.dialog
 * unchanged. dismissDialog and both click handlers act on that field. Instances are separately a
 * plain record of strings, flags, model objects and a millisecond timestamp; only the timestamp is
 * derived, from code, in the constructor.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public class PatternPromptDialog {

    //Declare the objects
    private static Dialog activeDialog;
    /**
     * The list reference is stored and returned as given, not copied, so changes by the holder of
     * the list show through getItems.
     */
    private ArrayList<Task2> items;
    private Calendar2 organizer;
    private Reminder2 reminder;
    private CalendarDate primaryItem;
    private CalendarDate pending;
    private Category first;
    private Category second;
    private Task2 host;
    private AlarmSlot trigger;
    private String code;
    private String title;
    private String message;
    private String hint;
    private String note;
    private String tag;
    private String footer;
    private String date;
    private String time;
    private String location;
    private boolean selected;
    private boolean repeat;
    /**
     * Set in the constructor to CalendarDate(code).getMidnightMillis(). setTimestamp can replace
     * it, and setCode does not recompute it.
     */
    private long timestamp;

    /**
     * Setters run in this order, ending with the timestamp. code must be a value CalendarDate's
     * constructor accepts, since it is passed straight to it. Fields with no parameter start as
     * null, false or 0.
     */
    public PatternPromptDialog(String code, String title, String message, String hint, String note, String tag) {
        this.setTitle(title);
        this.setCode(code);
        this.setMessage(message);
        this.setHint(hint);
        this.setNote(note);
        this.setTag(tag);
        this.setTimestamp(new CalendarDate(code).getMidnightMillis());
    }

    @SuppressLint("InflateParams")
    public static void showPatternPrompt(final Activity activity) {
        // Errors while closing the earlier dialog are printed and ignored so the new prompt is
        // still built.
        try {
            if (AppState.dialog != null) {
                if (AppState.dialog.isShowing()) {
                    AppState.dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Inflates the same dialog_prompt_alert layout as the other prompts, with a null parent,
        // so no container layout parameters are applied to the root.
        View alertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_prompt_alert, null);
        TextView alertTitle = alertView.findViewById(R.id.alert_title);
        alertTitle.setText(activity.getResources().getString(R.string.no_patterns_title));
        TextView alertBody = alertView.findViewById(R.id.text_content);
        alertBody.setText(activity.getResources().getString(R.string.no_patterns_message));
        LinearLayout linearLayout = alertView.findViewById(R.id.dialog_ll);

        // Only theme_dark_value picks the dark colours; any other value picks light, and a null
        // THEME entry or value throws.
        if (((EventsPromptDialog) AppState.itemCatalog.
                getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_dark_value))) {
            linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_dark_theme));
            alertTitle.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
            alertBody.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
        } else {
            linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_light_theme));
            alertTitle.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
            alertBody.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
        }
        Button cancelButton = alertView.findViewById(R.id.negative_button);
        // Cancel only closes the prompt through PatternDismissListener; no callback is notified.
        cancelButton.setOnClickListener(new PatternDismissListener());

        Button returnButton = alertView.findViewById(R.id.neutral_button);
        returnButton.setText(activity.getResources().getString(R.string.create_now_label));
        // create_now starts PatternActivity, then dismisses this prompt.
        returnButton.setOnClickListener(new PatternOpenListener(activity));

        // Replaces the shared static reference, so a prompt from an earlier call that is still
        // showing is no longer reachable through dismissDialog.
        activeDialog = new Dialog(activity);
        activeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activeDialog.setContentView(alertView);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = activeDialog.getWindow();
        // When the Dialog has no window, the default size is kept.
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            // Truncating cast: a size of 320 and factor 2.625 give 840, while 321 × 2.625 =
            // 842.625 gives 842.
            layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        // Show failures are printed, not rethrown.
        try {
            if (activeDialog != null) {
                if (!activeDialog.isShowing()) {
                    activeDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No effect when no prompt was created or the last one is hidden.
     */
    protected static void dismissDialog() {
        try {
            if (activeDialog != null) {
                if (activeDialog.isShowing()) {
                    activeDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overrides the value the constructor derived from code.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Model objects are kept as given, not copied, so the caller and this record share one object.
     */
    public void setHost(Task2 host) {
        this.host = host;
    }

    public void setPrimaryItem(CalendarDate primaryItem) {
        this.primaryItem = primaryItem;
    }

    public void setFirst(Category first) {
        this.first = first;
    }

    public void setOrganizer(Calendar2 organizer) {
        this.organizer = organizer;
    }

    public void setReminder(Reminder2 reminder) {
        this.reminder = reminder;
    }

    public void setTrigger(AlarmSlot trigger) {
        this.trigger = trigger;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(ArrayList<Task2> items) {
        this.items = items;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public String getTitle() {
        return this.title;
    }

    public void setPending(CalendarDate pending) {
        this.pending = pending;
    }

    public void setSecond(Category second) {
        this.second = second;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getMessage() {
        return this.message;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return this.hint;
    }

    /**
     * Changes code alone; timestamp keeps the value derived at construction.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return this.note;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public Calendar2 getOrganizer() {
        return this.organizer;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public CalendarDate getPrimaryItem() {
        return this.primaryItem;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Task2 getHost() {
        return this.host;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public AlarmSlot getTrigger() {
        return this.trigger;
    }

    public Category getFirst() {
        return this.first;
    }

    public String getFooter() {
        return this.footer;
    }

    public String getDate() {
        return this.date;
    }

    public String getTime() {
        return this.time;
    }

    public String getLocation() {
        return this.location;
    }

    public boolean isRepeat() {
        return this.repeat;
    }

    public Category getSecond() {
        return this.second;
    }

    public CalendarDate getPending() {
        return this.pending;
    }

    public Reminder2 getReminder() {
        return this.reminder;
    }

    /**
     * Returns the stored list itself, which callers can modify in place.
     */
    public ArrayList<Task2> getItems() {
        return this.items;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
