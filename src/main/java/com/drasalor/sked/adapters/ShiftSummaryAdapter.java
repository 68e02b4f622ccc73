/*
 * Builds one list row per shift, showing how many times it occurs, its total, regular, overtime
 * and night time, and a pay amount. The constructor supplies the context and shift list, and
 * setters supply per-shift tables keyed by the shift object, plus rate entries keyed by segment
 * uuid. getView reads these tables, so they must be set before the list draws a row. A "THEME"
 * setting in AppState chooses between light and dark colouring. Rows whose uuid is "OFF" or whose
 * label is "DUMMY" show only whole days and zero pay; every other row derives its times and pay
 * from the tables and the shift's own fields.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasalor.sked.R;
import com.drasalor.sked.currency.CurrencyFormatter;
import com.drasalor.sked.dialog.ConfirmDialog;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.state.AppState;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;

public final class ShiftSummaryAdapter extends BaseAdapter
{
    private Context                                context;
    private ArrayList<AlarmSlot>                   shifts;
    /**
     * Segments for each shift; getView loops over the list for the row's shift, so every shown
     * shift needs an entry here.
     */
    private Hashtable<AlarmSlot, ArrayList<Task2>> segments;
    /**
     * Values pack hours and minutes into one number as hours + minutes/1000, so 7.030 means 7 hrs
     * 30 mins.
     */
    private Hashtable<AlarmSlot, Double>           hours;
    /**
     * Break time for each shift, packed the same way as hours, so 0.045 means 45 mins.
     */
    private Hashtable<AlarmSlot, Double>           breaks;
    private Hashtable<AlarmSlot, Integer>          quantities;
    private Hashtable<AlarmSlot, Integer>          counts;
    /**
     * Keyed by segment uuid; getView reads each entry's weight as that segment's rate.
     */
    private Hashtable<String, ConfirmDialog>       rates;

    /**
     * quantities stays null until setQuantities is called, and getView unboxes its entries, so
     * that setter must run before any row is drawn.
     */
    public ShiftSummaryAdapter(Context c, ArrayList<AlarmSlot> shifts, Hashtable<AlarmSlot, Integer> counts)
    {
        this.context = c;
        this.shifts = shifts;
        this.quantities = null;
    }

    /**
     * Truncates toward zero at two decimals, so 0.756 gives 0.75. Because BigDecimal takes the
     * exact binary value of the double, 0.29 (stored slightly below 0.29) gives 0.28.
     */
    private static double roundDown(double d, int decimalPlace)
    {
        return new BigDecimal(d).setScale(2, RoundingMode.DOWN).doubleValue();
    }

    public final ArrayList<AlarmSlot> getShifts()
    {
        return this.shifts;
    }

    public final void setHours(Hashtable<AlarmSlot, Double> hours)
    {
        this.hours = hours;
    }

    public final void setCounts(Hashtable<AlarmSlot, Integer> counts)
    {
        this.counts = counts;
    }

    public final void setBreaks(Hashtable<AlarmSlot, Double> breaks)
    {
        this.breaks = breaks;
    }

    public final void setSegments(Hashtable<AlarmSlot, ArrayList<Task2>> segments)
    {
        this.segments = segments;
    }

    public final void setRates(Hashtable<String, ConfirmDialog> rates)
    {
        this.rates = rates;
    }

    public final void setQuantities(Hashtable<AlarmSlot, Integer> quantities)
    {
        this.quantities = quantities;
    }

    public final int getCount()
    {
        return this.shifts.size();
    }

    public final Object getItem(int position)
    {
        return this.shifts.get(position);
    }

    public final long getItemId(int position)
    {
        return 0;
    }

    public final View getView(final int position, View convertView, ViewGroup parent)
    {
        AlarmSlot shift = shifts.get(position);
        Category category = shift.getRecurrence();

        ShiftSummaryHolder holder;

        // A freshly inflated row caches its child views in a holder stored as the tag; a recycled
        // row gets them back from that tag, so findViewById runs once per inflated row.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ShiftSummaryHolder();
            convertView = inflater.inflate(R.layout.shift_summary_item, parent, false);

            holder.leftBar = convertView.findViewById(R.id.first_barx);
            holder.rightBar = convertView.findViewById(R.id.second_barx);

            holder.title = convertView.findViewById(R.id.shift_titlex);
            holder.subtitle = convertView.findViewById(R.id.shift_subtitlex);

            holder.countLabel = convertView.findViewById(R.id.count_titlex);
            holder.count = convertView.findViewById(R.id.countx);

            holder.hoursLabel = convertView.findViewById(R.id.total_titlex);
            holder.totalTime = convertView.findViewById(R.id.hours_and_minsx);

            holder.amountLabel = convertView.findViewById(R.id.amount_titlex);
            holder.amount = convertView.findViewById(R.id.amountx);

            holder.container = convertView.findViewById(R.id.regular_timex);

            holder.regularLabel = convertView.findViewById(R.id.regular_hrsx);
            holder.nightTime = convertView.findViewById(R.id.night_hrs_minsx);

            holder.overtimeLabel = convertView.findViewById(R.id.overtimex);
            holder.regularTime = convertView.findViewById(R.id.reg_hrs_minsx);

            holder.nightLabel = convertView.findViewById(R.id.night_titlex);
            holder.overtimeTime = convertView.findViewById(R.id.ot_hrs_minsx);

            convertView.setTag(holder);
        }
        else
            holder = (ShiftSummaryHolder) convertView.getTag();

        holder.title.setText(this.shifts.get(position).getInitial());

        // Casts the catalog's "THEME" item and compares its value with the light string resource;
        // any other value takes the dark branch.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.light)))
        {
            if (category != null)
            {
                // The category's icon string is parsed as a colour, and Color.parseColor throws
                // IllegalArgumentException if it is not a valid colour string.
                int color = Color.parseColor(category.getIcon());
                holder.title.setTextColor(color);
                holder.subtitle.setTextColor(color);

                android.arch.lifecycle.d.a(holder.title, category.getDescription());
                android.arch.lifecycle.d.a(holder.subtitle, category.getDescription());
            }
            else
            {
                int color = context.getResources().getColor(R.color.grey);

                holder.title.setTextColor(color);
                holder.subtitle.setTextColor(color);

                android.arch.lifecycle.d.a(holder.title, AppState.defaultStyle.getDescription());
                android.arch.lifecycle.d.a(holder.subtitle, AppState.defaultStyle.getDescription());
            }

            int accentColor = context.getResources().getColor(R.color.whiteBackground);

            holder.leftBar.setBackgroundColor(accentColor);
            holder.rightBar.setBackgroundColor(accentColor);

            holder.countLabel.setTextColor(context.getResources().getColor(R.color.grey));
            holder.count.setTextColor(context.getResources().getColor(R.color.grey));

            holder.hoursLabel.setTextColor(context.getResources().getColor(R.color.grey));
            holder.totalTime.setTextColor(context.getResources().getColor(R.color.grey));

            holder.amountLabel.setTextColor(context.getResources().getColor(R.color.grey));
            holder.amount.setTextColor(context.getResources().getColor(R.color.grey));

        }
        else
        {
            // In the dark theme the side bars take the user's accent colour from AppState instead
            // of the white background.
            int accentColor = Color.parseColor(AppState.accentColor.getValue());

            holder.leftBar.setBackgroundColor(accentColor);
            holder.rightBar.setBackgroundColor(accentColor);

            int textColor = context.getResources().getColor(R.color.normal);

            holder.countLabel.setTextColor(textColor);
            holder.count.setTextColor(textColor);

            holder.hoursLabel.setTextColor(textColor);
            holder.totalTime.setTextColor(textColor);

            holder.amountLabel.setTextColor(textColor);
            holder.amount.setTextColor(textColor);

            holder.regularLabel.setTextColor(textColor);
            holder.nightTime.setTextColor(textColor);

            holder.overtimeLabel.setTextColor(textColor);
            holder.regularTime.setTextColor(textColor);

            holder.nightLabel.setTextColor(textColor);
            holder.overtimeTime.setTextColor(textColor);

            if (category != null)
            {
                // Only the exact string "#FFFFFF" is swapped for the light grey resource, so a
                // white icon written in lower case stays white.
                int color = Color.parseColor(category.getIcon().equals("#FFFFFF") ? context.getResources().getString(R.string.light_grey) : category.getIcon());
                holder.title.setTextColor(color);
                holder.subtitle.setTextColor(color);

                android.arch.lifecycle.d.a(holder.title, category.getDescription());
                android.arch.lifecycle.d.a(holder.subtitle, category.getDescription());
            }
            else
            {
                holder.title.setTextColor(textColor);
                holder.subtitle.setTextColor(textColor);

                android.arch.lifecycle.d.a(holder.title, AppState.defaultStyle.getDescription());
                android.arch.lifecycle.d.a(holder.subtitle, AppState.defaultStyle.getDescription());
            }
        }

        DateFormatter.setViewColor(holder.container, shift.getKind());

        holder.subtitle.setText(shift.getTitle());

        if (shift.getUuid().equals("OFF") || shift.getLabel().equals("DUMMY"))
        {
            // Unboxing throws NullPointerException when this shift has no quantity entry. For
            // example, c = 3 shows "72 hrs 0 mins" and an amount of 0.00.
            int c = quantities.get(shift);

            double dC = (double) c;

            DecimalFormat df = new DecimalFormat("#0.00");

            double d = dC * 24.00;

            holder.count.setText(String.valueOf(c));
            holder.totalTime.setText((int) d + " hrs " + 0 + " mins");
            holder.amount.setText(CurrencyFormatter.formatWithSymbol(this.context, df.format(0.00)));
        }
        else
        {
            ArrayList<Task2> shiftSegments = segments.get(shift);

            int c = quantities.get(shift);

            TimeSpan clockOnOff = new TimeSpan(shift.getSpan().getStart(), shift.getSpan().getEnd());

            double rHours = hours.get(shift);

            // Splits the packed hours value, so 7.030 gives tHours 7 and tMins 30. Rounding
            // absorbs the floating-point error from multiplying by 1000.
            int tHours = (int) rHours;
            int tMins = (int) Math.round((rHours - tHours) * 1000.00);

            double bHours = breaks.get(shift);

            int bH = (int) bHours;
            int bM = (int) Math.round((bHours - bH) * 1000.00);

            // Time ON for whole cycle

            double timeOnHrs = clockOnOff.getHours();
            double timeOnMins = clockOnOff.getMinutes();

            // The span's hours and minutes are each scaled by the occurrence count c; breaks are
            // subtracted from them later, just once.
            double h = clockOnOff.getHours() * c;
            double m = (double) clockOnOff.getMinutes() * c;

            double db = timeOnMins / 1000.00;

            // Packs the clock-on span the same way as the hours table, so 8 h 30 m becomes 8.030;
            // segment rates are compared with this value.
            double d = timeOnHrs + db;

            double hT = shift.getHour() * c;
            double cHT = shift.getMinute() * c;

            double rH = 0.00;
            double rM = 0.00;
            double rHT = 0.00;
            double rMT = 0.00;

            // A segment counts as matched when its rate entry equals the shift's clock-on time
            boolean b   = false;

            // Every segment adds the shift's own hour and minute to one of two sums: rH/rM when it
            // is unmatched, or rHT/rMT when its rate equals d exactly. A segment with no assignee
            // or no rate entry keeps rate 0 and counts as unmatched.
            for (Task2 callback : shiftSegments)
            {
                b = false;
                double rate = 0.00;

                Reminder2 reminder2 = callback.getAssignee();

                if (reminder2 != null)
                {
                    ConfirmDialog dialog = rates.get(callback.getUuid());

                    if (dialog != null)
                    {
                        rate = dialog.getWeight();
                        b = (rate == d);
                    }
                }

                int nH = (int) rate;
                int nM = (int) Math.round((rate - nH) * 1000.00);

                if (!b)
                {
                    rH += shift.getHour() * 1;
                    rM += shift.getMinute() * 1;
                }

                if (b)
                {
                    rHT += shift.getHour() * 1;
                    rMT += shift.getMinute() * 1;
                }
            }

            // regular Time on hours and minutes

            h = h - bH;
            m = m - bM;

            // Regular time is the packed hours value minus the totals added by matched segments.
            int hours = ((int) (tHours - rHT));
            int mins = ((int) (tMins - rMT));

            // Carries whole hours out of the minutes, so 75 mins becomes +1 hour and 15 mins.
            if (mins >= 60)
            {
                int h2 = mins / 60;
                hours += h2;
                mins -= h2 * 60;
            }

            // Borrows an hour for negative minutes. For example, 5 hrs and -20 mins gives (300 -
            // 20) / 60 = 4 hrs by integer division, then 40 mins.
            if (mins < 0)
            {
                hours = (hours * 60 + mins) / 60;
                mins = 60 + mins;
                mins = Math.abs(mins);
            }

            holder.regularTime.setText(hours + " hrs " + mins + " mins");

            // regular Over-time hours and minutes

            if (cHT >= 60.00)
            {
                int hours2 = ((int) cHT) / 60;

                hT += hours2;
                cHT -= hours2 * 60;
            }

            // Scaling by 0.01 here and by 100 at display returns the same minute count, so 30
            // minutes shows as 30.
            double minutesOT = cHT * 0.01;

            if (minutesOT < 0.00)
            {
                int h3 = (int) minutesOT / 60;
                hT -= h3;
                minutesOT += h3 * 60;
            }

            int hourOT = (int) hT;
            int minsOT = (int) Math.round(minutesOT * 100.00);

            holder.overtimeTime.setText(hourOT + " hrs " + minsOT + " mins");

            // night hours

            double nightHour = h - rH;
            double nightMins = Math.ceil(m - rM);

            if (nightMins >= 60.00)
            {
                int hours2 = ((int) nightMins) / 60;

                nightHour += hours2;
                nightMins -= hours2 * 60;
            }

            // Borrows for negative minutes. For example, 3 hrs and -20 mins gives (180 - 20) / 60
            // truncated to 2 hrs, and |(-20) + 60| = 40 mins.
            if (nightMins < 0.00)
            {
                int h3 = (int) ((nightHour * 60.00 + nightMins) / 60.00);
                nightHour = h3;
                nightMins = Math.abs(nightMins + 60) / 100 * 100;

                // This is reached only when the minutes were -120 or less, as in -130 giving 70.
                // The carried hour is offset by the decrement, leaving 10 mins with the hour
                // unchanged.
                if (nightMins >= 60)
                {
                    int h2 = ((int) nightMins) / 60;
                    nightHour += h2;
                    nightHour -= 1;

                    nightMins -= h2 * 60;
                }
            }

            holder.nightTime.setText((int) nightHour + " hrs " + (int) nightMins + " mins");

            // total time

            double totalHours = (h + hours) + rHT;
            double totalMins = (m + mins) + rMT;

            // Sixty or more minutes are carried into the hours.
            if (totalMins >= 60.00)
            {
                int hours2 = ((int) totalMins) / 60;
                totalHours += hours2;
                totalMins -= hours2 * 60;
            }

            if (totalMins < 0.00)
                totalMins = totalMins * 100.00 + 60;

            double totalRHours = (double) (hours);
            double totalRMins = (double) mins;

            // pay

            double nightPay = shift.getLength() * (nightHour + roundDown((nightMins < 0.00 ? nightMins * 100.00 : nightMins) / 60.00, 2));

            double hMin = roundDown((totalRMins / 60.00), 2);

            // For example, 4 hrs 40 mins gives hMin 0.66, and at a value of 12 that is 4.66 × 12 =
            // 55.92.
            double regularPay = (totalRHours + hMin) * shift.getTotalValue();

            // A comma decimal separator is turned into a dot before parsing. Double.parseDouble
            // throws NumberFormatException on text that is not a number.
            double primary = Double.parseDouble(shift.getPrimaryValue().replace(",", "."));
            double secondary = Double.parseDouble(shift.getSecondaryValue().replace(",", "."));

            // Both fixed values are added once per occurrence, so c = 2 adds twice their sum.
            double pay = regularPay + (secondary * (double) c + primary * (double) c) + nightPay;

            // A negative result is shown as zero pay.
            pay = pay < 0.00 ? 0.00 : pay;

            // DecimalFormat built from a pattern uses the default locale's symbols, so the decimal
            // separator may be a comma.
            DecimalFormat df = new DecimalFormat("#0.00");

            holder.count.setText(String.valueOf(c));
                holder.totalTime.setText((int) (totalHours) + " hrs " + (int) Math.round(totalMins * 0.01 * 100.00) + " mins");
            holder.amount.setText(CurrencyFormatter.formatWithSymbol(this.context, df.format(pay)));
        }

        return convertView;
    }
}
