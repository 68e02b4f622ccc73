/*
 * Converts hour, minute and meridiem text into derived 12- and 24-hour fields, formatted strings
 * and a TimeOfDay record, and separately shows a static confirmation dialog for a Lesson. The
 * constructor does all the conversion: when clockText is non-empty it subtracts the numeric offset
 * from the entered time and applies period corrections, otherwise it copies the entered values
 * unchanged. The dialog side keeps one Dialog in a static field that showTimeDialog replaces and
 * dismissDialog closes, the latter called from TimeConfirmListener. A static Hashtable of
 * instances is shared through its getter and setter.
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
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.state.AppState;

import java.util.Hashtable;
import java.util.UUID;

@SuppressWarnings("WeakerAccess")
public class TimeValue
{
    /**
     * Shared by all callers; stays null until setInstances is called.
     */
    private static Hashtable<String, TimeValue> instances = null;

    /**
     * The dialog last built by showTimeDialog, kept apart from AppState.dialog so dismissDialog
     * closes only this one.
     */
    private static Dialog activeDialog = null;

    /**
     * A dialog never built or already hidden is left alone, and any exception from dismiss is
     * printed rather than thrown.
     */
    protected static void dismissDialog()
    {
        try
        {
            if ( activeDialog != null && activeDialog.isShowing() )
            {
                activeDialog.dismiss();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * -1 from the constructor until setPosition assigns another value.
     */
    private int position;
    /**
     * hour and minute hold the parsed input before any offset is applied.
     */
    private int hour;
    private int minute;
    /**
     * 0 only when meridiemText is exactly "AM"; any other text, lowercase "am" included, gives 1.
     */
    private int meridiem;
    /**
     * The digits of offsetText as an integer, subtracted from the total minutes; stays 0 when
     * clockText is empty.
     */
    private int offset;
    /**
     * The hour after the offset shift and corrections, as it appears in displayTime.
     */
    private int hour12;
    private int displayMinute;
    /**
     * 0 when period is "AM", otherwise 1; together with hour12 it decides hour24.
     */
    private int pmFlag;
    private int hour24;

    private String uuid;
    private String hourText;
    private String minuteText;
    private String meridiemText;
    private String offsetText;
    private String clockText;
    /**
     * Unpadded numbers in the offset path but copied verbatim from the input text otherwise; both
     * feed the TimeOfDay record.
     */
    private String hourDigits;
    private String minuteDigits;
    private String period;
    /**
     * Zero-padded "hh:mm period", e.g. "02:45 PM".
     */
    private String displayTime;
    private String label;
    private String paddedHour;
    /**
     * Zero-padded 24-hour "HH:mm", e.g. "14:45".
     */
    private String timeLabel;
    /**
     * The constructor never sets this or label, so both stay null until their setters are called.
     */
    private String timeDisplay;

    private TimeOfDay record;

    /**
     * Both branches parse hourText and minuteText with Integer.valueOf, so non-numeric text throws
     * NumberFormatException, and a null clockText fails at the first check.
     */
    public TimeValue(String offsetText, String hourText, String minuteText, String meridiemText, String clockText)
    {
        int offsetHours;

        this.setPosition(-1);
        // A fresh random UUID per instance, so two instances built from the same text still
        // differ.
        this.setUuid(UUID.randomUUID().toString());

        // Non-empty clockText selects the offset-adjusted path; empty clockText keeps the entered
        // time unchanged.
        if ( !clockText.equals("") )
        {
            setHourText(hourText);
            setMinuteText(minuteText);
            setMeridiemText(meridiemText);
            setClockText(clockText);
            setOffsetText(offsetText);

            if ( ! offsetText.equals("") )
            {
                // All non-digits are stripped before parsing, so a sign is dropped ("+30" and
                // "-30" both give 30) and text without any digit throws.
                offsetHours = Integer.valueOf(offsetText.replaceAll("[^0-9]", ""));
                setOffset(offsetHours);
            }
            else
            {
                offsetHours = 0;
                setOffset(0);
            }

            setHour(Integer.valueOf(hourText));
            setMinute(Integer.valueOf(minuteText));

            // The hour before shifting, needed by the period corrections below.
            int rawHour = hour;

            // period starts as the entered meridiem and only the special cases that follow change
            // it.
            setPeriod(meridiemText);

            if (meridiemText.equals("AM"))
            {
                setMeridiem(0);
            }
            else
            {
                setMeridiem(1);
            }

            int offsetMinutes = offset;
            // Working in total minutes lets the offset cross hour boundaries: 3:15 with offset 30
            // gives 195 − 30 = 165, so hour12 is 2 and displayMinute 45.
            int rawMinutes = (hour * 60) + minute;
            int convertedMinutes = rawMinutes - offsetMinutes;

            hour12 = (convertedMinutes / 60);
            // Integer division truncates toward zero and abs drops the sign, so a total of −10
            // yields hour 0 and minute 10.
            displayMinute = Math.abs(convertedMinutes % 60);

            // Hour 0 is shown as 12, or as 11 when the offset is 90 or more: 1:10 with offset 30
            // gives 40 minutes, shown as 12:40.
            if (hour12 == 0)
            {
                if (offsetMinutes < 90)
                {
                    hour12 = hour12 + 12;
                } else
                {
                    hour12 = hour12 + 12 - 1;
                }
            }

            // Shifting back across 12 flips the period: 12:15 PM with offset 30 gives 705 minutes,
            // hour 11, so the period becomes AM; from 12:15 AM it becomes PM.
            if (rawHour == 12 && hour12 < rawHour && meridiemText.equals("PM"))
            {
                period = "AM";
            } else if (rawHour == 12 && hour12 < rawHour && meridiemText.equals("AM"))
            {
                period = "PM";
            }

            if (rawHour == 1 && rawHour < hour12)
            {
                if (meridiemText.equals("PM"))
                {
                    period = "PM";
                } else if (meridiemText.equals("AM"))
                {
                    period = "AM";
                }
            }

            // Offset exactly 90 gets further corrections: 2:20 AM gives 50 minutes, hour12 is 11
            // by the rule above, then the increment makes it 12, shown as "12:50 AM".
            if (offsetMinutes == 90)
            {
                if ( meridiemText.equals("AM") )
                {
                    if ((rawHour == 1 && rawHour < hour12 && meridiemText.equals("AM")))
                    {
                        period = "PM";
                    }
                    else if (rawHour == 2 && minute <= 30 && meridiemText.equals("AM"))
                    {
                        hour12++;
                    }
                } else if (meridiemText.equals("PM"))
                {
                    // With PM, hour 1 and the TIME catalog item reading "24hour", the hour is
                    // forced to 11 and the period to AM.
                    if (rawHour == 1 && ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME")).getValue().equals("24hour"))
                    {
                        hour12 = 23 - 12;
                        period = "AM";
                    }
                }
            }

            String stringMinute = "";

            // Minutes and hours below 10 get one leading zero, e.g. 5 becomes "05".
            if (displayMinute < 10)
            {
                stringMinute = "0" + String.valueOf(displayMinute);
            }
            else
            {
                stringMinute = String.valueOf(displayMinute);
            }

            String stringHour = "";

            if (hour12 < 10)
            {
                stringHour = "0";
            }

            stringHour += String.valueOf(hour12);

            setDisplayTime(stringHour + ":" + stringMinute + " " + period);
            setHour12(hour12);
            // hourDigits and minuteDigits keep the unpadded numbers, so the record gets "2" and
            // "5" where displayTime shows "02:05".
            setHourDigits(String.valueOf(hour12));
            setDisplayMinute(displayMinute);
            setMinuteDigits(String.valueOf(displayMinute));
            setPeriod(period);

            // pmFlag follows the possibly corrected period, not the entered meridiem.
            if (period.equals("AM"))
            {
                setPmFlag(0);
            }
            else
            {
                setPmFlag(1);
            }

            // 12-hour to 24-hour: 2 PM gives 14, 12 AM gives 0, and 12 PM or any AM hour below 12
            // is kept as is.
            if (hour12 < 12 && pmFlag == 1)
            {
                setHour24(hour12 + 12);
            }
            else if (hour12 == 12 && pmFlag == 0)
            {
                setHour24(0);
            }
            else
            {
                setHour24(hour12);
            }
            setPaddedHour(String.valueOf(hour24));

            stringHour = "";

            if (hour24 < 10)
            {
                stringHour = "0";
            }

            stringHour += paddedHour;

            setTimeLabel(stringHour + ":" + stringMinute);
            // The record carries the shifted hour, minute and period.
            record = new TimeOfDay(hourDigits, minuteDigits, period);
        }
        else
        {
            // Without clock text, offsetText is only stored; offset stays 0 and the entered values
            // become the derived fields directly.
            setClockText(clockText);
            setOffsetText(offsetText);
            setHourText(hourText);
            setMinuteText(minuteText);
            setMeridiemText(meridiemText);

            setHour(Integer.valueOf(hourText));
            setMinute(Integer.valueOf(minuteText));

            if (meridiemText.equals("AM"))
            {
                setMeridiem(0);
            }
            else
            {
                setMeridiem(1);
            }

            // Unlike the offset path these copy the input text verbatim, so "03" reaches TimeOfDay
            // as "03".
            setHourDigits(getHourText());
            setMinuteDigits(getMinuteText());
            setPeriod(getMeridiemText());
            setHour12(getHour());
            setDisplayMinute(getMinute());
            // pmFlag reuses meridiem, so any meridiem text other than "AM" counts as PM when
            // computing hour24.
            setPmFlag(getMeridiem());

            if (hour12 < 12 && pmFlag == 1)
            {
                setHour24(hour12 + 12);
            }
            else if (hour12 == 12 && pmFlag == 0)
            {
                setHour24(0);
            }
            else
            {
                setHour24(hour12);
            }
            setPaddedHour(String.valueOf(hour24));

            String stringHour = "";
            String stringMinute = "";

            if (displayMinute < 10)
            {
                stringMinute = "0" + String.valueOf(displayMinute);
            }
            else
            {
                stringMinute = String.valueOf(displayMinute);
            }

            if (hour12 < 10)
            {
                stringHour = "0";
            }

            stringHour += String.valueOf(hour12);

            // Same padding and formats as the offset path: hour 3, minute 7, PM gives "03:07 PM"
            // and a timeLabel of "15:07".
            setDisplayTime(stringHour + ":" + stringMinute + " " + period);

            stringHour = "";
            if (hour24 < 10)
            {
                stringHour = "0";
            }

            stringHour += paddedHour;

            setTimeLabel(stringHour + ":" + stringMinute);
            record = new TimeOfDay(hourDigits, minuteDigits, period);
        }
        setRecord(record);
    }

    /**
     * Shows a confirm-the-time dialog whose OK button reports the given Lesson to listener and
     * closes the dialog. Whatever AppState.dialog refers to is dismissed first, but the new dialog
     * is stored only in activeDialog, so dismissDialog is what closes it.
     */
    @SuppressWarnings("unused")
    @SuppressLint("InflateParams")
    public static void showTimeDialog(final Activity activity, final Lesson time, final TimeSelectedListener listener)
    {
        try
        {
            if ( AppState.dialog != null && AppState.dialog.isShowing() )
            {
                AppState.dialog.dismiss();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Replaced in both theme branches: dark theme gives cyan title and instructions on a
        // lightGray title bar, any other theme gray on white.
        int primageColorID = R.color.cyan;

        LayoutInflater timeInflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View timeContent = timeInflator.inflate(R.layout.dialog_template, null);

        TextView title = timeContent.findViewById(R.id.dialog_title_text);
        title.setText(activity.getResources().getString(R.string.confirm_the_time));

        TextView instructions = timeContent.findViewById(R.id.dialog_instruction_text);
        instructions.setText(activity.getResources().getString(R.string.instruction_text));

        LinearLayout titleLayout = timeContent.findViewById(R.id.title_layout);

        if (((EventsPromptDialog)AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.option_dark)))
        {
            primageColorID = R.color.cyan;

            instructions.setTextColor(activity.getResources().getColor(R.color.cyan));

            titleLayout.setBackgroundColor( activity.getResources().getColor(R.color.lightGray) );
        }
        else
        {
            primageColorID = R.color.gray;

            instructions.setTextColor(activity.getResources().getColor(R.color.gray));

            titleLayout.setBackgroundColor( activity.getResources().getColor(R.color.white) );
        }

        title.setTextColor(activity.getResources().getColor(primageColorID));

        Button cancelButton = timeContent.findViewById(R.id.close_button);
        cancelButton.setOnClickListener(new TimeDialogCancelListener());

        Button okButton = timeContent.findViewById(R.id.ok_button);
        okButton.setText(activity.getResources().getString(R.string.ok));
        // OK reports the Lesson passed to this method, through the listener given here.
        okButton.setOnClickListener(new TimeConfirmListener(listener, time));

        activeDialog  = new Dialog(activity);
        activeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activeDialog.setContentView(timeContent);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = activeDialog.getWindow();

        if ( window != null )
        {
            layoutParams.copyFrom(window.getAttributes());
            // Same width rule as the other dialogs: first LayoutMetrics size times the display
            // scale factor, truncated.
            layoutParams.width = (int)( LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity) );
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        try
        {
            // Exceptions while showing are only printed, leaving activeDialog assigned but
            // possibly not visible.
            if (activeDialog != null && !activeDialog.isShowing())
            {
                activeDialog.show();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the caller's map reference itself, so later changes through either reference are seen
     * by both.
     */
    public static void setInstances(Hashtable<String, TimeValue> instance)
    {
        TimeValue.instances = instance;
    }

    public static Hashtable<String, TimeValue> getInstances()
    {
        return TimeValue.instances;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setRecord(TimeOfDay record)
    {
        this.record = record;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    public int getPosition()
    {
        return position;
    }

    public void setHour(int hour)
    {
        this.hour = hour;
    }

    public void setHourText(String hourText)
    {
        this.hourText = hourText;
    }

    public String getUuid()
    {
        return uuid;
    }

    public void setMinute(int minute)
    {
        this.minute = minute;
    }

    public void setMinuteText(String minuteText)
    {
        this.minuteText = minuteText;
    }

    public int getHour()
    {
        return hour;
    }

    public void setMeridiem(int meridiem)
    {
        this.meridiem = meridiem;
    }

    public void setMeridiemText(String meridiemText)
    {
        this.meridiemText = meridiemText;
    }

    public int getMinute()
    {
        return minute;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    public void setOffsetText(String offsetText)
    {
        this.offsetText = offsetText;
    }

    public int getMeridiem()
    {
        return meridiem;
    }

    public void setHour12(int hour12)
    {
        this.hour12 = hour12;
    }

    public void setDisplayTime(String displayTime)
    {
        this.displayTime = displayTime;
    }

    public String getHourText()
    {
        return hourText;
    }

    public void setDisplayMinute(int displayMinute)
    {
        this.displayMinute = displayMinute;
    }

    public void setClockText(String clockText)
    {
        this.clockText = clockText;
    }

    public String getMinuteText()
    {
        return minuteText;
    }

    public void setPmFlag(int pmFlag)
    {
        this.pmFlag = pmFlag;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getMeridiemText()
    {
        return meridiemText;
    }

    public void setHour24(int hour24)
    {
        this.hour24 = hour24;
    }

    public void setHourDigits(String hourDigits)
    {
        this.hourDigits = hourDigits;
    }

    public String getOffsetText()
    {
        return offsetText;
    }

    public void setMinuteDigits(String minuteDigits)
    {
        this.minuteDigits = minuteDigits;
    }

    public int getOffset()
    {
        return offset;
    }

    public void setPeriod(String period)
    {
        this.period = period;
    }

    public String getDisplayTime()
    {
        return displayTime;
    }

    public void setPaddedHour(String paddedHour)
    {
        this.paddedHour = paddedHour;
    }

    public String getClockText()
    {
        return clockText;
    }

    public void setTimeLabel(String timeLabel)
    {
        this.timeLabel = timeLabel;
    }

    public String getLabel()
    {
        return label;
    }

    public void setTimeDisplay(String timeDisplay)
    {
        this.timeDisplay = timeDisplay;
    }

    public String getHourDigits()
    {
        return hourDigits;
    }

    public String getMinuteDigits()
    {
        return minuteDigits;
    }

    public String getPeriod()
    {
        return period;
    }

    public int getHour12()
    {
        return hour12;
    }

    public int getDisplayMinute()
    {
        return displayMinute;
    }

    public int getPmFlag()
    {
        return pmFlag;
    }

    public int getHour24()
    {
        return hour24;
    }

    public String getPaddedHour()
    {
        return paddedHour;
    }

    public String getTimeLabel()
    {
        return timeLabel;
    }

    public String getTimeDisplay()
    {
        return timeDisplay;
    }

    /**
     * Assigned in both constructor branches, so it is set for any instance whose constructor
     * completed unless setRecord replaces it.
     */
    public TimeOfDay getRecord()
    {
        return record;
    }
}
