/*
 * Builds the popup for the selected calendar day. It fills the popup from that date's task list,
 * its note, and the theme and time-format settings, then wires each control to a small listener
 * that holds this dialog. Those listeners talk back through package-level fields. Most of them set
 * pendingAction and call dismissDialog, and DismissListener reads pendingAction, entryPicked and
 * shareRequested after the close to decide what opens next. The layout is picked by how many tasks
 * the date has. Each build also increments a stored counter and logs an analytics event.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.adapters.ThumbnailAdapter;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.sort.Sorter;
import com.drasalor.sked.state.AppState;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public final class DayDialog
        extends BaseDialog
{
    /**
     * Set by ExistingEntryClickListener once an entry is chosen for editing; while true,
     * DismissListener skips its default tile refresh.
     */
    boolean entryPicked;
    /**
     * Set by ShareDayClickListener; like entryPicked, it stops DismissListener's default refresh,
     * and ShareCallback refreshes the tile itself.
     */
    boolean shareRequested;
    private int selection = 0;
    /**
     * Read by RefreshRunnable, and by RefreshCallback, which casts it to CalendarActivity to
     * redraw the calendar.
     */
    Activity activity;
    // Tells the dismiss listener what to open once the dialog has closed
    int pendingAction;
    /**
     * Tile of the selected date. Its getDate() keys the Task2 group index, and the follow-up flows
     * add it to CalendarTile's selected tiles.
     */
    CalendarTile dayEntry;
    /**
     * Visible only for a date without a task list; CollapseClickListener hides it and shows
     * detailsLayout.
     */
    ImageView expandIcon;
    LinearLayout detailsLayout;
    /**
     * Kept as a field so that EditClickListener can call performClick on it, which makes the edit
     * image and this button run the same ExistingEntryClickListener.
     */
    Button editButton;
    /**
     * Kept for ShareClickListener, which calls performClick on it so that the share image reaches
     * ShareDayClickListener.
     */
    Button shareButton;
    
    /**
     * The whole body sits in one try block. An exception at any step is printed and the
     * constructor returns normally, which can leave the dialog partly wired or not shown.
     */
    @SuppressLint({"InflateParams"})
    public DayDialog(Activity activity) {
        try {
            dismissActive();
            this.activity = activity;
            ThumbnailAdapter.reloadImages();
            // Default follow-up. The value 2 matches none of DismissListener's special values (0
            // day note, 1 shift flow, 3 time-off flow, 4 pending items, 5 restyle, 7 nothing). A
            // close with no other choice therefore refreshes the tile, unless the dialog was
            // suppressed, picked or shared.
            this.pendingAction = 2;
            // The selected id indexes the tile map; if there is no match, dayEntry is left null.
            this.dayEntry = (CalendarTile) CalendarTile.getTilesByDate().get(CalendarTile.getSelectedId());
            if (this.dayEntry != null) {
                this.dayEntry.applyHighlight();
            }
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The date's task list from the shared group index, or null when the date has no list.
            // This same list object is passed to the overtime, dismiss, edit and share listeners
            // below.
            ArrayList entries = (ArrayList) Task2.getGroupIndex().get(this.dayEntry.getDate());
            View view;
            // Two tasks use the two-row layout and three tasks the three-row layout. Null, an
            // empty list, one task, or four or more tasks all fall to the one-row layout; for
            // example, size 4 reaches default.
            if (entries != null) {
                switch (entries.size()) {
                    case 2:
                        view = inflater.inflate(R.layout.dialog_day_two, null);
                        break;
                    case 3:
                        view = inflater.inflate(R.layout.dialog_day_three, null);
                        break;
                    default:
                        view = inflater.inflate(R.layout.dialog_day_one, null);
                        break;
                }
            } else {
                view = inflater.inflate(R.layout.dialog_day_one, null);
            }
            TextView dateText = view.findViewById(R.id.dialog_title_text);
            TextView firstTitleText = view.findViewById(R.id.day_first_title);
            TextView firstTimeText = view.findViewById(R.id.day_first_time);
            TextView noteText = view.findViewById(R.id.day_note_text);
            TextView secondTitleText = view.findViewById(R.id.day_second_title);
            TextView secondTimeText = view.findViewById(R.id.day_second_time);
            TextView thirdTitleText = view.findViewById(R.id.day_third_title);
            TextView thirdTimeText = view.findViewById(R.id.day_third_time);
            // Reads the THEME setting from the item catalog. Any value other than the dark-theme
            // string gets the light colors.
            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_dark_value))) {
                firstTitleText.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
                firstTimeText.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
                secondTitleText.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
                secondTimeText.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
                thirdTitleText.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
                thirdTimeText.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
                dateText.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
                noteText.setTextColor(activity.getResources().getColor(R.color.day_note_text_color));
            } else {
                dateText.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
                firstTitleText.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
                firstTimeText.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
                secondTitleText.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
                thirdTitleText.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
                thirdTimeText.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
                noteText.setTextColor(activity.getResources().getColor(R.color.day_note_text_color));
            }
            // The title shows the tile's date in CalendarDate's display format.
            dateText.setText(new CalendarDate(this.dayEntry.getDate()).getDisplayDate());
            // Read once here and used twice: for the note row below and as the record handed to
            // ShareDayClickListener.
            Calendar2 note = this.dayEntry.getNoteData();
            // Rows are filled according to the entry count. Counts above three reach default and
            // keep the texts of the inflated layout.
            if ((entries != null) && (entries.size() > 0)) {
                switch (entries.size()) {
                    case 1:
                    {
                        // The one-entry case reads the task's team directly, while the two- and
                        // three-entry cases look slots up in the registry by owner.
                        AlarmSlot slot = ((Task2) entries.get(0)).getTeam();
                        // With no slot, the row shows the default slot's title as an all-day entry
                        // whose hours come from the 12:00 AM to 11:59 PM span, and the second row
                        // is hidden.
                        if (slot == null)
                        {
                            firstTitleText.setText(AppState.defaultSlot.getTitle());
                            firstTimeText.setText(activity.getResources().getString(R.string.all_day_label));
                            secondTitleText.setVisibility(View.GONE);
                            secondTimeText.setVisibility(View.GONE);
                            // The pattern "#.##" with HALF_EVEN prints at most two decimals and
                            // drops trailing zeros: 8.0 gives "8", 7.5 gives "7.5", and 7.125
                            // gives "7.12".
                            DecimalFormat format = new DecimalFormat("#.##");
                            format.setRoundingMode(RoundingMode.HALF_EVEN);
                            String hours = format.format(new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")).getDecimalHours()) + " hrs";
                            ((TextView) view.findViewById(R.id.day_first_hours)).setText(hours);
                        }
                        else
                        {
                            firstTitleText.setText(slot.getTitle());
                            DecimalFormat format = new DecimalFormat("#.##");
                            format.setRoundingMode(RoundingMode.HALF_EVEN);
                            String hours = format.format(slot.getSpan().getDecimalHours()) + " hrs";
                            ((TextView) view.findViewById(R.id.day_first_hours)).setText(hours);
                            String timeRange;
                            // The TIME setting chooses the format for both ends. The 12-hour value
                            // uses getDisplayTime, any other value uses getSortKey, and the two
                            // ends are joined by " ~ ".
                            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME")).getValue().equals(activity.getResources().getString(R.string.time_format_12_value))) {
                                timeRange = slot.getSpan().getStart().getDisplayTime() + " ~ " + slot.getSpan().getEnd().getDisplayTime();
                            } else {
                                timeRange = slot.getSpan().getStart().getSortKey() + " ~ " + slot.getSpan().getEnd().getSortKey();
                            }
                            // A slot whose label contains "EVENT" shows the all-day label instead
                            // of a range, while the hours line above still comes from its span.
                            if (slot.getLabel().contains("EVENT")) {
                                firstTimeText.setText(activity.getResources().getString(R.string.all_day_label));
                            } else {
                                firstTimeText.setText(timeRange);
                            }
                        }
                        break;
                    }
                    case 2:
                    {
                        // Both slots are looked up by task owner and shown in the order Sorter
                        // returns, so row one shows ordered[0]. An owner missing from the registry
                        // gives null here.
                        AlarmSlot[] ordered = Sorter.orderPair(
                                (AlarmSlot) AlarmSlot.getRegistry().get(((Task2) entries.get(0)).getOwner()),
                                (AlarmSlot) AlarmSlot.getRegistry().get(((Task2) entries.get(1)).getOwner()));
                        AlarmSlot firstSlot = ordered[0];
                        AlarmSlot secondSlot = ordered[1];
                        // A missing first slot falls back to the default slot's title with the
                        // all-day label, and hides the second row's views.
                        if (firstSlot == null)
                        {
                            firstTitleText.setText(AppState.defaultSlot.getTitle());
                            firstTimeText.setText(activity.getResources().getString(R.string.all_day_label));
                            secondTitleText.setVisibility(View.GONE);
                            secondTimeText.setVisibility(View.GONE);
                        }
                        else
                        {
                            firstTitleText.setText(firstSlot.getTitle());
                            DecimalFormat format = new DecimalFormat("#.##");
                            format.setRoundingMode(RoundingMode.HALF_EVEN);
                            String hours = format.format(firstSlot.getSpan().getDecimalHours()) + " hrs";
                            ((TextView) view.findViewById(R.id.day_first_hours)).setText(hours);
                            String timeRange;
                            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME")).getValue().equals(activity.getResources().getString(R.string.time_format_12_value))) {
                                timeRange = firstSlot.getSpan().getStart().getDisplayTime() + " ~ " + firstSlot.getSpan().getEnd().getDisplayTime();
                            } else {
                                timeRange = firstSlot.getSpan().getStart().getSortKey() + " ~ " + firstSlot.getSpan().getEnd().getSortKey();
                            }
                            firstTimeText.setText(timeRange);
                        }
                        // With no second slot, default texts are set and the second row is then
                        // hidden.
                        if (secondSlot == null)
                        {
                            secondTitleText.setText(AppState.defaultSlot.getTitle());
                            secondTimeText.setText(activity.getResources().getString(R.string.all_day_label));
                            secondTitleText.setVisibility(View.GONE);
                            secondTimeText.setVisibility(View.GONE);
                        }
                        else
                        {
                            secondTitleText.setText(secondSlot.getTitle());
                            DecimalFormat format = new DecimalFormat("#.##");
                            format.setRoundingMode(RoundingMode.HALF_EVEN);
                            String hours = format.format(secondSlot.getSpan().getDecimalHours()) + " hrs";
                            ((TextView) view.findViewById(R.id.day_second_hours)).setText(hours);
                            String timeRange;
                            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME")).getValue().equals(activity.getResources().getString(R.string.time_format_12_value))) {
                                timeRange = secondSlot.getSpan().getStart().getDisplayTime() + " ~ " + secondSlot.getSpan().getEnd().getDisplayTime();
                            } else {
                                timeRange = secondSlot.getSpan().getStart().getSortKey() + " ~ " + secondSlot.getSpan().getEnd().getSortKey();
                            }
                            secondTimeText.setText(timeRange);
                        }
                        break;
                    }
                    case 3:
                    {
                        // The three-slot version of the pair case. Each slot comes from the
                        // registry by owner, in the order Sorter.orderTriple returns.
                        AlarmSlot[] ordered = Sorter.orderTriple(
                                (AlarmSlot) AlarmSlot.getRegistry().get(((Task2) entries.get(0)).getOwner()),
                                (AlarmSlot) AlarmSlot.getRegistry().get(((Task2) entries.get(1)).getOwner()),
                                (AlarmSlot) AlarmSlot.getRegistry().get(((Task2) entries.get(2)).getOwner()));
                        AlarmSlot firstSlot = ordered[0];
                        AlarmSlot secondSlot = ordered[1];
                        AlarmSlot thirdSlot = ordered[2];
                        // A missing first slot is handled as in the pair case, and the views it
                        // hides are the second row's.
                        if (firstSlot == null)
                        {
                            firstTitleText.setText(AppState.defaultSlot.getTitle());
                            firstTimeText.setText(activity.getResources().getString(R.string.all_day_label));
                            secondTitleText.setVisibility(View.GONE);
                            secondTimeText.setVisibility(View.GONE);
                        }
                        else
                        {
                            firstTitleText.setText(firstSlot.getTitle());
                            DecimalFormat format = new DecimalFormat("#.##");
                            format.setRoundingMode(RoundingMode.HALF_EVEN);
                            String hours = format.format(firstSlot.getSpan().getDecimalHours()) + " hrs";
                            ((TextView) view.findViewById(R.id.day_first_hours)).setText(hours);
                            String timeRange;
                            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME")).getValue().equals(activity.getResources().getString(R.string.time_format_12_value))) {
                                timeRange = firstSlot.getSpan().getStart().getDisplayTime() + " ~ " + firstSlot.getSpan().getEnd().getDisplayTime();
                            } else {
                                timeRange = firstSlot.getSpan().getStart().getSortKey() + " ~ " + firstSlot.getSpan().getEnd().getSortKey();
                            }
                            firstTimeText.setText(timeRange);
                        }
                        if (secondSlot == null)
                        {
                            secondTitleText.setText(AppState.defaultSlot.getTitle());
                            secondTimeText.setText(activity.getResources().getString(R.string.all_day_label));
                            secondTitleText.setVisibility(View.GONE);
                            secondTimeText.setVisibility(View.GONE);
                        }
                        else
                        {
                            secondTitleText.setText(secondSlot.getTitle());
                            DecimalFormat format = new DecimalFormat("#.##");
                            format.setRoundingMode(RoundingMode.HALF_EVEN);
                            String hours = format.format(secondSlot.getSpan().getDecimalHours()) + " hrs";
                            ((TextView) view.findViewById(R.id.day_second_hours)).setText(hours);
                            String timeRange;
                            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME")).getValue().equals(activity.getResources().getString(R.string.time_format_12_value))) {
                                timeRange = secondSlot.getSpan().getStart().getDisplayTime() + " ~ " + secondSlot.getSpan().getEnd().getDisplayTime();
                            } else {
                                timeRange = secondSlot.getSpan().getStart().getSortKey() + " ~ " + secondSlot.getSpan().getEnd().getSortKey();
                            }
                            secondTimeText.setText(timeRange);
                        }
                        // A missing third slot gets default texts, and its row is hidden.
                        if (thirdSlot == null)
                        {
                            thirdTitleText.setText(AppState.defaultSlot.getTitle());
                            thirdTimeText.setText(activity.getResources().getString(R.string.all_day_label));
                            thirdTitleText.setVisibility(View.GONE);
                            thirdTimeText.setVisibility(View.GONE);
                        }
                        else
                        {
                            thirdTitleText.setText(thirdSlot.getTitle());
                            DecimalFormat format = new DecimalFormat("#.##");
                            format.setRoundingMode(RoundingMode.HALF_EVEN);
                            String hours = format.format(thirdSlot.getSpan().getDecimalHours()) + " hrs";
                            ((TextView) view.findViewById(R.id.day_third_hours)).setText(hours);
                            String timeRange;
                            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME")).getValue().equals(activity.getResources().getString(R.string.time_format_12_value))) {
                                timeRange = thirdSlot.getSpan().getStart().getDisplayTime() + " ~ " + thirdSlot.getSpan().getEnd().getDisplayTime();
                            } else {
                                timeRange = thirdSlot.getSpan().getStart().getSortKey() + " ~ " + thirdSlot.getSpan().getEnd().getSortKey();
                            }
                            thirdTimeText.setText(timeRange);
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else {
                // Reached for a null or empty task list. The row shows the default all-day entry
                // with full-day hours, and both the second row and the edit image are hidden.
                firstTitleText.setText(AppState.defaultSlot.getTitle());
                firstTimeText.setText(activity.getResources().getString(R.string.all_day_label));
                secondTitleText.setVisibility(View.GONE);
                secondTimeText.setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.day_edit_image)).setVisibility(View.GONE);
                DecimalFormat format = new DecimalFormat("#.##");
                format.setRoundingMode(RoundingMode.HALF_EVEN);
                String hours = format.format(new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")).getDecimalHours()) + " hrs";
                ((TextView) view.findViewById(R.id.day_first_hours)).setText(hours);
            }
            // Holds a View visibility constant: 0 is View.VISIBLE and 8 is View.GONE.
            int noteVisibility;
            if (note != null)
            {
                String noteName = note.getName();
                // A note record whose name is null or empty hides the note row.
                if ((noteName != null) && (!noteName.equals("")))
                {
                    // Over 250 characters, the entries area is fixed at full width (-1 is
                    // MATCH_PARENT) and 200 pixels tall. A 251-character note triggers this; a
                    // 250-character note does not.
                    if (noteName.length() > 250)
                    {
                        ((LinearLayout) view.findViewById(R.id.day_entries_layout)).setLayoutParams(new LinearLayout.LayoutParams(-1, 200));
                    }
                    noteText.setText(noteName);
                    noteVisibility = 0;
                }
                else
                {
                    noteVisibility = 8;
                }
            }
            else
            {
                // With no note record at all, the row is shown with placeholder text instead of
                // being hidden.
                noteText.setText(activity.getResources().getString(R.string.no_note_label));
                noteVisibility = 0;
            }
            noteText.setVisibility(noteVisibility);
            LinearLayout headerLayout = view.findViewById(R.id.dialog_header_layout);
            int headerColor;
            // The header background follows the same THEME check as the text colors.
            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_dark_value))) {
                headerColor = activity.getResources().getColor(R.color.dialog_background_dark_theme);
            } else {
                headerColor = activity.getResources().getColor(R.color.dialog_background_light_theme);
            }
            headerLayout.setBackgroundColor(headerColor);
            ((Button) view.findViewById(R.id.day_close_button)).setOnClickListener(new CloseClickListener(this));
            Button shiftButton = view.findViewById(R.id.day_shift_button);
            Button timeOffButton = view.findViewById(R.id.day_time_off_button);
            Button expensesButton = view.findViewById(R.id.day_expenses_button);
            ((Button) view.findViewById(R.id.day_add_button)).setOnClickListener(new AddItemClickListener(this, activity));
            ((Button) view.findViewById(R.id.day_rotation_button)).setOnClickListener(new RotationClickListener(this, activity));
            ((Button) view.findViewById(R.id.day_settings_button)).setOnClickListener(new DaySettingsClickListener(this, activity));
            ((Button) view.findViewById(R.id.day_overtime_button)).setOnClickListener(new OvertimeClickListener(this, entries, activity));
            ((Button) view.findViewById(R.id.day_payday_button)).setOnClickListener(new PaydayClickListener(this, activity));
            ((Button) view.findViewById(R.id.day_payment_bonus_button)).setOnClickListener(new PaymentBonusClickListener(this, activity));
            ((Button) view.findViewById(R.id.dialog_remove_button)).setOnClickListener(new ReminderClickListener(this, activity));
            // The time off, expenses and shift listeners each set a pendingAction (3, 4 and 1)
            // only when matching records exist; otherwise they show a prompt.
            timeOffButton.setOnClickListener(new TimeOffClickListener(this, activity));
            expensesButton.setOnClickListener(new ExpensesClickListener(this, activity));
            shiftButton.setOnClickListener(new ShiftClickListener(this, activity));
            // The new Dialog goes both into the inherited field used by showDialog and
            // dismissDialog and into AppState.dialog.
            AppState.dialog = (this.dialog = new Dialog(activity));
            // Attached before the dialog is shown, and given the same entries list, so that its
            // follow-up choices match the rows on screen.
            this.dialog.setOnDismissListener(new DismissListener(this, entries, activity));
            // Stored as fields so that CollapseClickListener can switch the icon and the details
            // area.
            this.expandIcon = ((ImageView) view.findViewById(R.id.day_expand_icon));
            this.expandIcon.setOnClickListener(new CollapseClickListener(this));
            this.detailsLayout = ((LinearLayout) view.findViewById(R.id.day_details_layout));
            ((ImageView) view.findViewById(R.id.day_edit_image)).setOnClickListener(new EditClickListener(this, activity));
            ((ImageView) view.findViewById(R.id.day_share_image)).setOnClickListener(new ShareClickListener(this, activity));
            ((ImageView) view.findViewById(R.id.day_sweep_image)).setOnClickListener(new SweepClickListener(this, activity));
            ((ImageView) view.findViewById(R.id.day_expand_image)).setOnClickListener(new ExpandClickListener(this, activity));
            // Any non-null task list, even an empty one, opens with the details visible. Only a
            // date with no list at all starts collapsed, with the expand icon showing.
            if (entries != null)
            {
                this.expandIcon.setVisibility(View.GONE);
                this.detailsLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                this.expandIcon.setVisibility(View.VISIBLE);
                this.detailsLayout.setVisibility(View.GONE);
            }
            this.editButton = ((Button) view.findViewById(R.id.day_edit_button));
            this.editButton.setOnClickListener(new ExistingEntryClickListener(this, entries, activity));
            this.shareButton = ((Button) view.findViewById(R.id.day_share_button));
            this.shareButton.setOnClickListener(new ShareDayClickListener(this, activity, entries, note));
            // The info button is hidden, and it still gets its listener.
            Button infoButton = view.findViewById(R.id.day_info_button);
            infoButton.setVisibility(View.GONE);
            infoButton.setOnClickListener(new InfoClickListener(this, activity));
            // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before
            // setContentView.
            this.dialog.requestWindowFeature(1);
            this.dialog.setContentView(view);
            // Outside taps cannot cancel the dialog for the first second; DismissOutsideRunnable,
            // posted below, turns this on after 1000 ms.
            this.dialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            Window window = this.dialog.getWindow();
            // If there is no window, the dialog keeps its default size.
            if (window != null)
            {
                params.copyFrom(window.getAttributes());
                // Width is the first LayoutMetrics size scaled by DisplayScale's factor, then
                // truncated by the cast; for example, 1000 times 0.9555 gives 955.5, stored as
                // 955.
                params.width = ((int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity, 0.95F)));
                // -2 is WRAP_CONTENT, so the height follows the inflated layout.
                params.height = -2;
                window.setAttributes(params);
            }
            // The no-argument Handler posts to the current thread's looper, so the runnable runs
            // on the thread that built the dialog.
            new Handler().postDelayed(new DismissOutsideRunnable(this), 1000L);
            ((Button) view.findViewById(R.id.dialog_done_button)).setOnClickListener(new CancelClickListener(this));
            // The counter is stored as a string. For example, "4" is parsed, becomes 5, is saved
            // back as "5" and is written through updateExtra. A non-numeric value throws into the
            // catch before the dialog is shown.
            int dialogCount = Integer.valueOf(AppState.counterSetting.getValue()).intValue() + 1;
            AppState.counterSetting.setValue(String.valueOf(dialogCount));
            AppState.database.updateExtra(AppState.counterSetting);
            // When suppressed, the dialog is fully built and wired but not shown.
            if (!AppState.suppressDayDialog) {
                showDialog();
            }
            // Logged whether or not the dialog was shown.
            Analytics.getInstance(activity).logEvent("day_dialog");
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
