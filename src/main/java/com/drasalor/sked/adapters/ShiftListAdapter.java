/*
 * Fills a list view with detailed shift rows: for each AlarmSlot it shows the time range, the
 * hourly rate, a net duration, the earnings, the alarm status icons, the ringtone and the note.
 * The constructor loads the light and dark icon drawables and takes the settings map once. getView
 * then reads the "TIME", "THEME" and "RINGTONE" entries from that map on every bind. Rows are
 * recycled through a ShiftViewHolder kept as the view tag, so each bind has to set every view it
 * uses or a row keeps the previous shift's state. The net duration is worked out from the span and
 * the offset and then feeds the earnings, so it must be computed first.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.drasalor.sked.R;
import com.drasalor.sked.currency.CurrencyFormatter;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.state.AppState;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;

public final class ShiftListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is kept as passed, not copied; getShifts hands back this same list, and getCount,
     * getItem and getView read it at call time.
     */
    private ArrayList<AlarmSlot> shifts;

    /**
     * Light and dark variants of the save circle and of the alarm status icon are loaded once in
     * the constructor and reused by every bind and by the switch listener.
     */
    Drawable defaultCircle;
    Drawable darkCircle;

    Drawable lightStatusOff;
    Drawable lightStatusOn;

    Drawable darkStatusOff;
    Drawable darkStatusOn;
    private Resources resources;
    /**
     * Settings looked up by name. getView reads the "TIME", "THEME" and "RINGTONE" keys;
     * Hashtable.get returns null for a missing key, so the getValue call that follows would throw.
     */
    Hashtable<String, EventsPromptDialog> settings;

    public ShiftListAdapter(Context context, ArrayList<AlarmSlot> shifts) {
        this.context = context;
        this.shifts = shifts;
        this.resources = context.getResources();

        //initialize the drawables
        this.defaultCircle  = resources.getDrawable(R.drawable.sked_save_circle);
        this.darkCircle     = resources.getDrawable(R.drawable.sked_save_circle_dark);

        this.lightStatusOn  = resources.getDrawable(R.drawable.sked_status_on);
        this.darkStatusOn   = resources.getDrawable(R.drawable.sked_status_on_dark);

        this.lightStatusOff = resources.getDrawable(R.drawable.sked_status_off);
        this.darkStatusOff  = resources.getDrawable(R.drawable.sked_status_off_dark);
        this.settings = AppState.itemCatalog.getItemsByName();
    }

    public ArrayList<AlarmSlot> getShifts() {
        return shifts;
    }

    @Override
    public int getCount() {
        return shifts.size();
    }

    @Override
    public Object getItem(int position) {
        return shifts.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // holder and shift are final because the switch listener created below captures them,
        // which ties each installed listener to the shift of this bind.
        final ShiftViewHolder holder;
        final AlarmSlot shift = this.shifts.get(position);
        Category category = shift.getRecurrence();
        shift.withPadding(position);

        // White is the fallback text colour for the dark theme and black for the light theme; both
        // are used when the shift has no category.
        int darkColor = this.resources.getColor(R.color.sked_white);
        int defaultColor   = this.resources.getColor(R.color.sked_black);


        // A null convertView means there is no row to recycle: the layout is inflated, each child
        // is looked up once and the holder is stored in the tag. A recycled row reuses that
        // holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new ShiftViewHolder();
            convertView = inflater.inflate(R.layout.fragment_alarm_slot, parent, false);

            holder.timeRange = convertView.findViewById(R.id.time_range);
            holder.title = convertView.findViewById(R.id.alarm_slot_title);
            holder.subtitle = convertView.findViewById(R.id.slot_category);
            holder.duration = convertView.findViewById(R.id.slot_duration);
            holder.colorBadge = convertView.findViewById(R.id.shift_badge);
            holder.alarmSwitch = convertView.findViewById(R.id.alarm_switch);
            holder.startNote = convertView.findViewById(R.id.start_note);
            holder.endNote = convertView.findViewById(R.id.end_note);
            holder.headerBackground = convertView.findViewById(R.id.alarm_slot_header);
            holder.leftIcon = convertView.findViewById(R.id.alarm_status_icon);
            holder.rateText = convertView.findViewById(R.id.shift_rate);
            holder.noteLabel = convertView.findViewById(R.id.alarm_slot_note_label);
            holder.earningsText = convertView.findViewById(R.id.slot_earnings);
            holder.indexText = convertView.findViewById(R.id.slot_index);
            holder.footerBackground = convertView.findViewById(R.id.alarm_slot_footer);
            holder.rightIcon = convertView.findViewById(R.id.save_slot_changes);
            holder.ringtoneText = convertView.findViewById(R.id.alarm_ringtone);
            holder.ringtoneRow = convertView.findViewById(R.id.alarm_ringtone_row);
            holder.noteText = convertView.findViewById(R.id.text_of_alarm_slot_row_note);

            convertView.setTag(holder);
        } else {

            holder = (ShiftViewHolder) convertView.getTag();
        }

        // Rows are numbered from 1, so position 0 shows "1".
        String index = String.valueOf(position + 1);
        holder.indexText.setText(index);


        String span;
        // Only the exact value "12hour" picks twelve-hour text; any other value gives the 24-hour
        // form.
        if (settings.get("TIME").getValue().equals("12hour")) {
            span = shift.getSpan().getStart().getTwelveHourText() + " ~ " + shift.getSpan().getEnd().getTwelveHourText();
        } else {
            span = shift.getSpan().getStart().getTwentyFourHourText() + " ~ " + shift.getSpan().getEnd().getTwentyFourHourText();
        }


        // The pattern keeps at least one integer digit and exactly two decimals, so 12.5 becomes
        // "12.50". DecimalFormat uses the default locale's symbols and half-even rounding.
        final DecimalFormat df = new DecimalFormat("#0.00");

        holder.timeRange.setText(span);

        // getLength is shown as an hourly rate here, and the same value is the multiplier for the
        // earnings below.
        String rate = df.format(shift.getLength()) + " / h";
        holder.rateText.setText(rate);

        int startHour = shift.getSpan().getHours();
        int startMinute = shift.getSpan().getMinutes();

        // the offset is stored as hours.minutes and is taken off the span
        double offsetValue =shift.getOffsetValue();
        // The whole part gives the hours and the two digits after the point give the minutes: 1.30
        // yields offsetHour 1 and offsetMinute round(0.30 * 100) = 30. The rounding removes the
        // small floating error left by the subtraction.
        double offsetHour = (double) ((int) offsetValue);
        double offsetMinute = (double) Math.round((offsetValue - offsetHour) * 100);

        // Start hour and minute go through a fractional-hour round trip and come back as whole
        // hours and minutes, rounded to the nearest minute. For example, 8:20 becomes 8.333, then
        // 8 h 20 min.
        double startTime = (double) startHour + ((double) startMinute / 60);
        int globalBeginHour = (int) startTime;
        int globalBeginMinute = (int) Math.round((startTime - (double) globalBeginHour) * 60);

        // The offset is subtracted part by part, and the compound -= casts the double from
        // Math.ceil back to int. With a span of 8 h 20 min and an offset of 1.30 this gives 7 h
        // and -10 min, which the borrow step below corrects.
        globalBeginHour -= (int) offsetHour;
        globalBeginMinute -= Math.ceil(offsetMinute);

        // Whole hours are carried out of a minute count of 60 or more, so 65 minutes becomes one
        // more hour and 5 minutes.
        if (globalBeginMinute >= 60) {
            int hourAdj = globalBeginMinute / 60;
            globalBeginHour += hourAdj;
            globalBeginMinute -= (hourAdj * 60);
        }

        // An hour is borrowed when the minute count is negative. For 7 h and -10 min, (420 - 10) /
        // 60 = 6 by integer division, and -10 + 60 = 50, giving 6 hrs 50 mins.
        if (globalBeginMinute < 0) {
            globalBeginHour = ((globalBeginHour * 60) + globalBeginMinute) / 60;
            globalBeginMinute += 60;
            globalBeginMinute = Math.abs(globalBeginMinute);


            if (globalBeginMinute >= 60) {
                int hourAdj = globalBeginMinute / 60;
                globalBeginHour += hourAdj;
                globalBeginHour--;
                globalBeginMinute -= (hourAdj * 60);
            }
        }

        // This net span is shown as the duration and also drives the earnings below.
        String calculatedDuration = globalBeginHour + " hrs " + globalBeginMinute + " mins";
        holder.duration.setText(calculatedDuration);

        holder.title.setText(shift.getInitial());

        View headerBackground = holder.headerBackground;
        View footerBackground = holder.footerBackground;

        final ImageView leftIcon = holder.leftIcon;

        final ImageView rightIcon = holder.rightIcon;

        // The theme is read here for the first icons; the switch listener reads it again each time
        // it fires.
        final String theme = settings.get("THEME").getValue();

        // Java matches the "dark" case even though it comes after default, so default handles
        // every other theme value. A null theme value throws in the switch.
        switch (theme) {
            default:
                if (category != null) {
                    String color = category.getIcon();
                    // In this theme only the exact upper-case "#FFFFFF" is swapped for the grey
                    // colour string. Color.parseColor throws IllegalArgumentException for a string
                    // it cannot read.
                    if (color.equals("#FFFFFF")) {
                        color = context.getResources().getString(R.string.sked_holo_grey);
                    }
                    int parsedColor = Color.parseColor(color);

                    holder.title.setTextColor(parsedColor);
                    holder.subtitle.setTextColor(parsedColor);
                    android.arch.lifecycle.d.a(holder.title, category.getDescription());
                    android.arch.lifecycle.d.a(holder.subtitle, category.getDescription());
                } else {
                    holder.title.setTextColor(defaultColor);
                    holder.subtitle.setTextColor(defaultColor);
                    android.arch.lifecycle.d.a(holder.title, AppState.defaultStyle.getDescription());
                    android.arch.lifecycle.d.a(holder.subtitle, AppState.defaultStyle.getDescription());
                }

                headerBackground.setBackgroundColor(context.getResources().getColor(R.color.sked_ui_background));
                footerBackground.setBackgroundColor(context.getResources().getColor(R.color.sked_ui_background));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rightIcon.setBackground(defaultCircle);
                } else {
                    rightIcon.setImageResource(R.drawable.sked_save_circle);
                }

                // A shift with no rule shows the off icon and the note label; a shift with a rule
                // shows the on icon and hides the label. The switch listener sets the same pairs.
                if (shifts.get(position).getRule() == null) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        leftIcon.setBackground(lightStatusOff);
                        rightIcon.setBackground(defaultCircle);
                    } else {
                        leftIcon.setImageResource(R.drawable.sked_status_off);
                        rightIcon.setImageResource(R.drawable.sked_save_circle);
                    }

                    holder.noteLabel.setVisibility(View.VISIBLE);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        leftIcon.setBackground(lightStatusOn);
                        rightIcon.setBackground(defaultCircle);
                    } else {
                        leftIcon.setImageResource(R.drawable.sked_status_on);
                        rightIcon.setImageResource(R.drawable.sked_save_circle);
                    }


                    holder.noteLabel.setVisibility(View.GONE);
                }

                break;

            case "dark":
                if (category != null) {
                    // The dark theme uses the category colour as given, with no swap for white.
                    int color = Color.parseColor(category.getIcon());
                    holder.title.setTextColor(color);
                    holder.subtitle.setTextColor(color);

                    android.arch.lifecycle.d.a(holder.title, category.getDescription());
                    android.arch.lifecycle.d.a(holder.subtitle, category.getDescription());
                } else {
                    holder.title.setTextColor(darkColor);
                    holder.subtitle.setTextColor(darkColor);

                    android.arch.lifecycle.d.a(holder.title, AppState.defaultStyle.getDescription());
                    android.arch.lifecycle.d.a(holder.subtitle, AppState.defaultStyle.getDescription());
                }

                headerBackground.setBackgroundColor(resources.getColor(R.color.App_dark_bg));
                footerBackground.setBackgroundColor(resources.getColor(R.color.App_dark_bg));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rightIcon.setBackground(darkCircle);
                } else {
                    rightIcon.setImageResource(R.drawable.sked_save_circle_dark);
                }

                if (shift.getRule() == null) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        leftIcon.setBackground(darkStatusOff);
                        rightIcon.setBackground(darkCircle);
                    } else {
                        leftIcon.setImageResource(R.drawable.sked_status_off_dark);
                        rightIcon.setImageResource(R.drawable.sked_save_circle_dark);
                    }

                    holder.noteLabel.setVisibility(View.VISIBLE);
                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        leftIcon.setBackground(darkStatusOn);
                        rightIcon.setBackground(darkCircle);
                    } else {
                        leftIcon.setImageResource(R.drawable.sked_status_on_dark);
                        rightIcon.setImageResource(R.drawable.sked_save_circle_dark);
                    }

                    holder.noteLabel.setVisibility(View.GONE);
                }

                break;
        }


        // The badge colour follows the shift's kind whatever the theme.
        DateFormatter.setViewColor(holder.colorBadge, shift.getKind());
        holder.subtitle.setText(shift.getTitle());


        // Both values are stored as text, and commas become dots so that "2,50" parses as 2.5. A
        // non-numeric string throws NumberFormatException.
        double breakRate = Double.parseDouble(shift.getSecondaryValue().replace(",","."));
        double extraWage = Double.parseDouble(shift.getPrimaryValue().replace(",", "."));

        // Earnings are the rate times the net duration in hours, plus both extra values. For
        // example, a rate of 12.50 over 6 h 50 min gives 12.5 * 6.8333 = 85.42; adding 5 and 0
        // makes 90.42.
        double shiftWage = (shift.getLength() * (globalBeginHour + (double) globalBeginMinute / 60)) + extraWage + breakRate;

        // A negative total is shown as 0.00.
        if (shiftWage < 0) {
            shiftWage = 0;
        }

        String formattedShiftWage = df.format(shiftWage);
        holder.earningsText.setText(CurrencyFormatter.formatWithSymbol(context, formattedShiftWage));

        //alarm activation and deactivation
        if (holder.alarmSwitch != null) {
            // On when the shift has an alarm; the last bind's listener is dropped first so this doesn't fire it.
            holder.alarmSwitch.setOnCheckedChangeListener(null);
            holder.alarmSwitch.setChecked(shift.getRule() != null);
            // The listener does not use isChecked. It sets the icons and the note label from the
            // shift's rule at the moment of the toggle, using the theme read at that moment.
            holder.alarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (shift.getRule() != null) {
                        holder.noteLabel.setVisibility(View.GONE);

                        String theme = settings.get("THEME").getValue();

                        switch (theme) {
                            default:

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    leftIcon.setBackground(lightStatusOn);
                                    rightIcon.setBackground(defaultCircle);
                                } else {
                                    leftIcon.setImageResource(R.drawable.sked_status_on);
                                    rightIcon.setImageResource(R.drawable.sked_save_circle);
                                }

                                break;

                            case "dark":

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    leftIcon.setBackground(darkStatusOn);
                                    rightIcon.setBackground(darkCircle);
                                } else {
                                    leftIcon.setImageResource(R.drawable.sked_status_on_dark);
                                    rightIcon.setImageResource(R.drawable.sked_save_circle_dark);
                                }

                                break;
                        }
                    } else {
                        holder.noteLabel.setVisibility(View.VISIBLE);

                        String theme = settings.get("THEME").getValue();

                        switch (theme) {
                            default:

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    leftIcon.setBackground(lightStatusOff);
                                    rightIcon.setBackground(defaultCircle);
                                } else {
                                    leftIcon.setImageResource(R.drawable.sked_status_off);
                                    rightIcon.setImageResource(R.drawable.sked_save_circle);
                                }

                                break;

                            case "dark":

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    leftIcon.setBackground(darkStatusOff);
                                    rightIcon.setBackground(darkCircle);
                                } else {
                                    leftIcon.setImageResource(R.drawable.sked_status_off_dark);
                                    rightIcon.setImageResource(R.drawable.sked_save_circle_dark);
                                }
                                break;
                        }
                    }
                }
            });
        }

        //set the ringtone row
        if (holder.ringtoneRow != null) {

            String ringtone;

            // A ringtone set on the shift takes precedence. Otherwise a saved value of "default",
            // or one equal to the system default's code, shows the default_value string, and any
            // other saved value shows the system default's description.
            if (shift.getRingtone() != null) {
                ringtone = shift.getRingtone().getDescription();

                holder.ringtoneText.setText(ringtone);
            } else {
                String savedRing = settings.get("RINGTONE").getValue();

                if (savedRing.equals("default")
                        || savedRing.equals(AppState.systemDefaultRingtone.getCode())) {

                    ringtone = resources.getString(R.string.default_value);
                    holder.ringtoneText.setText(ringtone);

                } else {

                    ringtone = AppState.systemDefaultRingtone.getDescription();
                    holder.ringtoneText.setText(ringtone);
                }
            }
        }

        // Both notes are cleared first so that a recycled row does not keep the previous shift's
        // alarm text.
        holder.startNote.setText("");
        holder.endNote.setText("");
        if (shift.getRule() != null) {
            String startLabel = shift.getRule().getClockText();
            holder.startNote.setText(startLabel);

            // The end note follows the same "12hour" setting as the time range.
            if (settings.get("TIME").getValue().equals("12hour")) {
                holder.endNote.setText(shift.getRule().getDisplayTime());
            } else {
                holder.endNote.setText(shift.getRule().getTimeLabel());
            }

        } else {
            holder.startNote.setText("");
            holder.endNote.setText("");
        }

        //note section
        String alarmNote = shift.getNote();

        // A note is shown only when it is non-null, non-empty and not the literal text "null".
        // Otherwise the view is emptied and hidden so that a recycled row shows no stale note.
        if (alarmNote != null && !alarmNote.equals("null") && !alarmNote.equals("")) {
            alarmNote = "" + shift.getNote();
            holder.noteText.setText(alarmNote);

            holder.noteText.setVisibility(View.VISIBLE);
        } else {
            holder.noteText.setText("");
            holder.noteText.setVisibility(View.GONE);
        }

        return convertView;
    }
}
