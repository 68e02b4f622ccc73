/*
 * Binds each AlarmSlot in a list to one row of the tab_single_item_alt layout for an Android list
 * view. getView inflates a row once and caches its child views in a ViewHolder stored as the row's
 * tag. On every call it fills the time range, hourly rate, a duration derived from the slot's span
 * and offset, earnings, category colours, theme backgrounds, alarm icons, ringtone label and note.
 * Display choices come from the settings table read from AppState, keyed by "TIME", "THEME" and
 * "RINGTONE". The items list is kept by reference and returned by getItems.
 */
package com.drasalor.sked.adapters;

import android.arch.lifecycle.d;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public final class ScheduleAdapter2 extends BaseAdapter {

    private Context context;
    private ArrayList<AlarmSlot> items;
    private Resources resources;
    /**
     * Drawables are loaded once in the constructor and shared by every row; they are used only on
     * API 16 and later, where setBackground exists.
     */
    Drawable dark_indicator;
    Drawable light_indicator;
    Drawable dark_alarm_off;
    Drawable light_alarm_off;
    Drawable dark_alarm_on;
    Drawable light_alarm_on;
    /**
     * Looked up once at construction; getView and each switch listener read "TIME", "THEME" and
     * "RINGTONE" from it, so a missing key makes get return null and the getValue call throws.
     */
    Hashtable<String, EventsPromptDialog> settings;

    public ScheduleAdapter2(Context context, ArrayList<AlarmSlot> items) {
        this.context = context;
        this.items = items;

        resources = context.getResources();
        light_indicator = resources.getDrawable(R.drawable.sked_light_indicator);
        dark_indicator = resources.getDrawable(R.drawable.sked_dark_indicator);
        // Each *_alarm_on field is loaded from a sked_event_alarm_off_* resource and each
        // *_alarm_off field from a sked_event_alarm_on_* resource, which matches the resources the
        // pre-Jelly Bean branches of getView set for the same case.
        light_alarm_on = resources.getDrawable(R.drawable.sked_event_alarm_off_light);
        dark_alarm_on = resources.getDrawable(R.drawable.sked_event_alarm_off_dark);
        light_alarm_off = resources.getDrawable(R.drawable.sked_event_alarm_on_light);
        dark_alarm_off = resources.getDrawable(R.drawable.sked_event_alarm_on_dark);

        settings = AppState.itemCatalog.getItemsByName();
    }

    public ArrayList<AlarmSlot> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;

        final AlarmSlot item = items.get(position);
        Category parent = item.getRecurrence();
        items.get(position).withPadding(position);

        final int darkTextColor = resources.getColor(R.color.dark_primary_text);
        int lightTextColor = resources.getColor(R.color.light_primary_text);

        // A null view means no row is available to recycle, so the layout is inflated without
        // attaching it to the parent and its children are found once; later calls take them back
        // from the tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.tab_single_item_alt, viewGroup, false);

            holder.timeRange = (TextView) view.findViewById(R.id.itemTime_2);
            holder.title = (TextView) view.findViewById(R.id.itemTitle_2);
            holder.subtitle = (TextView) view.findViewById(R.id.itemSubtitle_2);
            holder.duration = (TextView) view.findViewById(R.id.duration);
            holder.colorLayout = (RelativeLayout) view.findViewById(R.id.type_color_2);
            holder.enabledSwitch = (SwitchCompat) view.findViewById(R.id.enabled_switch);
            holder.alarmName = (TextView) view.findViewById(R.id.alarm_name);
            holder.alarmTime = (TextView) view.findViewById(R.id.alarm_time);
            holder.backgroundView = view.findViewById(R.id.backgroundView);
            holder.alarmIcon = (ImageView) view.findViewById(R.id.alarm_icon);
            holder.hourlyRate = (TextView) view.findViewById(R.id.hourly_rate);
            holder.alarmLabel = (TextView) view.findViewById(R.id.alarm_label);
            holder.earnings = (TextView) view.findViewById(R.id.earnings);
            holder.position = (TextView) view.findViewById(R.id.position);
            holder.divider = view.findViewById(R.id.divider_2);
            holder.indicator = (ImageView) view.findViewById(R.id.indicator);
            holder.ringtoneName = (TextView) view.findViewById(R.id.ringtone_name);
            holder.alarmLayout = (LinearLayout) view.findViewById(R.id.alarm_layout);
            holder.noteText = (TextView) view.findViewById(R.id.noteTV_2);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Rows are numbered from 1 for display.
        holder.position.setText(String.valueOf(position + 1));


        String timePeriod;

        // Any TIME value other than "12hour" falls through to 24-hour formatting.
        if (settings.get("TIME").getValue().equals("12hour")) {
            timePeriod = item.getSpan().getStart().format12Hour() + " ~ " + item.getSpan().getEnd().format12Hour();
        } else {
            timePeriod = item.getSpan().getStart().format24Hour() + " ~ " + item.getSpan().getEnd().format24Hour();
        }

        // The pattern always keeps two decimals and at least one integer digit, e.g. 0.5 gives
        // "0.50"; the same formatter is reused for the earnings sum.
        DecimalFormat numberFormat = new DecimalFormat("#0.00");
        holder.timeRange.setText(timePeriod);
        String hourly = numberFormat.format(item.getLength()) + " / h";
        holder.hourlyRate.setText(hourly);

        int startHour = item.getSpan().getHours();
        int startMinute = item.getSpan().getMinutes();
        // The offset holds whole hours, with the minutes in its two decimal places
        double startOffset = (item.getOffsetValue());
        int truncOffset = (int) startOffset;
        double minuteOffset = (startOffset - truncOffset);

        // The span's hours and minutes are turned into a fraction and split back so the minutes
        // can be rounded, e.g. 8 h 15 min gives 8.25, truncN 8 and remainderN 15.
        double startTimeN = startHour + ((double)startMinute / 60);
        int truncN = (int) startTimeN;
        double remainderN = ((startTimeN - truncN));
        // Whole hours of the offset are subtracted first; the minutes are handled separately
        // below.
        int h = (truncN - truncOffset);
        remainderN = Math.round(remainderN * 60);
        // The offset's decimal digits are read as minutes, e.g. 1.30 gives 30. The value is
        // rounded, since 0.3 * 100 can fall just below 30.
        minuteOffset = Math.round(minuteOffset * 100);
        // Trace with span 8 h 15 min and offset 1.30: h = 8 - 1 = 7 and m = ceil(15 - 30) = -15.
        int m = (int) Math.ceil(remainderN - minuteOffset);

        // Carries any whole hours out of the minutes so m ends below 60.
        if (m >= 60) {
            int factor = m / 60;
            h += factor;
            m -= (factor * 60);
        }

        // For a negative m the hours are borrowed through total minutes; with h = 7 and m = -15:
        // 420 - 15 = 405, integer division gives h = 6, and m becomes 45, showing "6 hrs 45 mins".
        if (m < 0) {
            h *= 60;
            h += m;
            h /= 60;
            m += 60;
            m = Math.abs(m);
            if (m >= 60) {
                int factor = m / 60;
                h += factor;
                h--;
                m -= (factor * 60);
            }
        }

        String length = h + " hrs " + m + " mins";
        holder.duration.setText(length);


        holder.title.setText(item.getInitial());

        // Only the exact value "dark" selects dark styling; every other value uses the light
        // branch.
        switch (settings.get("THEME").getValue()) {
            case "dark":
                if (parent != null) {
                    // Color.parseColor throws IllegalArgumentException if the category icon string
                    // is not a colour it recognises.
                    int color = Color.parseColor(parent.getIcon());
                    holder.title.setTextColor(color);
                    holder.subtitle.setTextColor(color);
                    d.a(holder.title, parent.getDescription());
                    d.a(holder.subtitle, parent.getDescription());
                } else {
                    holder.title.setTextColor(darkTextColor);
                    holder.subtitle.setTextColor(darkTextColor);
                    d.a(holder.title, AppState.defaultStyle.getDescription());
                    d.a(holder.subtitle, AppState.defaultStyle.getDescription());
                }

                holder.backgroundView.setBackgroundColor(resources.getColor(R.color.dark_theme_background));
                holder.divider.setBackgroundColor(resources.getColor(R.color.dark_theme_background));

                // setBackground needs API 16; older devices instead get the same resource through
                // setImageResource.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.indicator.setBackground(dark_indicator);
                } else {
                    holder.indicator.setImageResource(R.drawable.sked_dark_indicator);
                }

                // A slot with no rule shows the alarm label and the alarm-off field; a slot with a
                // rule hides the label.
                if (item.getRule() == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        holder.alarmIcon.setBackground(dark_alarm_off);
                        holder.indicator.setBackground(dark_indicator);
                    } else {
                        holder.alarmIcon.setImageResource(R.drawable.sked_event_alarm_on_dark);
                        holder.indicator.setImageResource(R.drawable.sked_dark_indicator);
                    }
                    holder.alarmLabel.setVisibility(View.VISIBLE);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        holder.alarmIcon.setBackground(dark_alarm_on);
                        holder.indicator.setBackground(dark_indicator);
                    } else {
                        holder.alarmIcon.setImageResource(R.drawable.sked_event_alarm_off_dark);
                        holder.indicator.setImageResource(R.drawable.sked_dark_indicator);
                    }
                    holder.alarmLabel.setVisibility(View.GONE);
                }
                break;
            default:
                if (parent != null) {
                    int color;

                    // On the light theme a white category colour is replaced by the colour string
                    // in sked_default_category_dark.
                    if (!parent.getIcon().equals("#FFFFFF")) {
                        color = Color.parseColor(parent.getIcon());
                    } else {
                        color = Color.parseColor(context.getResources().getString(R.string.sked_default_category_dark));
                    }
                    holder.title.setTextColor(color);
                    holder.subtitle.setTextColor(color);

                    d.a(holder.title, parent.getDescription());
                    d.a(holder.subtitle, parent.getDescription());
                } else {
                    holder.title.setTextColor(lightTextColor);
                    holder.subtitle.setTextColor(lightTextColor);

                    d.a(holder.title, AppState.defaultStyle.getDescription());
                    d.a(holder.subtitle, AppState.defaultStyle.getDescription());
                }

                holder.backgroundView.setBackgroundColor(context.getResources().getColor(R.color.light_theme_background));
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.light_theme_background));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.indicator.setBackground(light_indicator);
                } else {
                    holder.indicator.setImageResource(R.drawable.sked_light_indicator);
                }

                if (items.get(position).getRule() == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        holder.alarmIcon.setBackground(light_alarm_off);
                        holder.indicator.setBackground(light_indicator);
                    } else {
                        holder.alarmIcon.setImageResource(R.drawable.sked_event_alarm_on_light);
                        holder.indicator.setImageResource(R.drawable.sked_light_indicator);
                    }
                    holder.alarmLabel.setVisibility(View.VISIBLE);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        holder.alarmIcon.setBackground(light_alarm_on);
                        holder.indicator.setBackground(light_indicator);
                    } else {
                        holder.alarmIcon.setImageResource(R.drawable.sked_event_alarm_off_light);
                        holder.indicator.setImageResource(R.drawable.sked_light_indicator);
                    }
                    holder.alarmLabel.setVisibility(View.GONE);
                }
        }

        // The colour strip is set from the item's kind in both themes.
        DateFormatter.setViewColor(holder.colorLayout, item.getKind());

        holder.subtitle.setText(item.getTitle());
        // Earnings are the derived duration times the hourly rate plus the two stored values, e.g.
        // 6.75 h at 20.00 plus "5,50" and "0" gives 140.50.
        double earnings = (h + ((double)m / 60)) * item.getLength();
        // Commas are turned into dots so decimal-comma input parses; a string that is still not a
        // number makes parseDouble throw.
        double sum = earnings + Double.parseDouble(item.getPrimaryValue().replace(",", ".")) + Double.parseDouble(item.getSecondaryValue().replace(",", "."));
        // A negative total is shown as zero.
        sum = (sum < 0) ? 0 : sum;
        holder.earnings.setText(CurrencyFormatter.formatWithSymbol(context, numberFormat.format(sum)));


        if (holder.enabledSwitch != null) {

            // A listener is set on every bind, replacing the one from the row's previous item, so
            // it always acts on the current item and holder. Its choice of icons depends on
            // item.getRule() when the switch changes, not on isChecked.
            holder.enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (item.getRule() != null) {
                        holder.alarmLabel.setVisibility(View.GONE);

                        switch (settings.get("THEME").getValue()) {
                            case "dark":
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    holder.alarmIcon.setBackground(dark_alarm_on);
                                    holder.indicator.setBackground(dark_indicator);
                                } else {
                                    holder.alarmIcon.setImageResource(R.drawable.sked_event_alarm_off_dark);
                                    holder.indicator.setImageResource(R.drawable.sked_dark_indicator);
                                }
                                break;
                            default:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    holder.alarmIcon.setBackground(light_alarm_on);
                                    holder.indicator.setBackground(light_indicator);
                                } else {
                                    holder.alarmIcon.setImageResource(R.drawable.sked_event_alarm_off_light);
                                    holder.indicator.setImageResource(R.drawable.sked_light_indicator);
                                }
                        }
                    } else {
                        holder.alarmLabel.setVisibility(View.VISIBLE);

                        switch (settings.get("THEME").getValue()) {
                            case "dark":
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    holder.alarmIcon.setBackground(dark_alarm_off);
                                    holder.indicator.setBackground(dark_indicator);
                                } else {
                                    holder.alarmIcon.setImageResource(R.drawable.sked_event_alarm_on_dark);
                                    holder.indicator.setImageResource(R.drawable.sked_dark_indicator);
                                }
                                break;
                            default:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    holder.alarmIcon.setBackground(light_alarm_off);
                                    holder.indicator.setBackground(light_indicator);
                                } else {
                                    holder.alarmIcon.setImageResource(R.drawable.sked_event_alarm_on_light);
                                    holder.indicator.setImageResource(R.drawable.sked_light_indicator);
                                }
                        }
                    }
                }
            });

        }

        // The ringtone name is only filled when the layout contains the alarm section.
        if (holder.alarmLayout != null) {
            if (item.getRingtone() != null) {
                holder.ringtoneName.setText(item.getRingtone().getDescription());
            } else {
                // With no ringtone on the item, the global setting decides: "default" or the
                // system default's code shows the default label, else the selected ringtone's
                // description, else the sked_choice_url string.
                String choice = settings.get("RINGTONE").getValue();

                if (choice.equals("default") || choice.equals(AppState.systemDefaultRingtone.getCode())) {
                    holder.ringtoneName.setText(resources.getString(R.string.sked_default_ringtone));
                } else if (AppState.selectedRingtone != null && AppState.selectedRingtone.getDescription() != null) {
                    holder.ringtoneName.setText(AppState.selectedRingtone.getDescription());
                } else {
                    holder.ringtoneName.setText(context.getString(R.string.sked_choice_url));
                }
            }
        }

        // Cleared first so a recycled row never keeps the previous item's alarm text.
        holder.alarmName.setText("");
        holder.alarmTime.setText("");

        if (item.getRule() != null) {
            holder.alarmName.setText(item.getRule().getClockText());
            // If user prefers 12 hour format
            if (settings.get("TIME").getValue().equals("12hour")) {
                holder.alarmTime.setText(item.getRule().getDisplayTime());
            } else {
                holder.alarmTime.setText(item.getRule().getTimeLabel());
            }
        } else {
            holder.alarmName.setText("");
            holder.alarmTime.setText("");
        }

        String note = item.getNote();

        // A missing note, the literal text "null" or an empty string all hide the note view; any
        // other note is shown, and visibility is set both ways because rows are reused.
        if (note == null || note.equals("null") || note.equals("")) {
            holder.noteText.setText("");
            holder.noteText.setVisibility(View.GONE);
        } else {

            String test = "" + item.getNote();
            holder.noteText.setText(test);
            holder.noteText.setVisibility(View.VISIBLE);
        }


        return view;
    }
}
