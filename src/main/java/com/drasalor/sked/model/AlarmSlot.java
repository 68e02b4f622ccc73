/*
 * Holds one shift: its TimeSpan, display texts built from that span, numeric values and alarm
 * settings. Both span constructors call setSummary("SHIFT") first, which sets label and summary.
 * buildDetail then overwrites only summary, so label stays "SHIFT" while summary becomes the
 * two-line time text. recalculate and buildKey read span, which the no-argument constructor leaves
 * null, so they throw until setSpan is called. Two static collections are shared by every
 * instance: a replaceable registry table and an instances list appended to only by the title
 * constructor.
 */
package com.drasalor.sked.model;

import com.drasalor.sked.dialog.TimeValue;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.UUID;

/**
 * Domain model of a shift: its time span, display texts, values and alarm settings.
 */
public final class AlarmSlot
{

    /**
     * Assigned only by the first constructor and setCode.
     */
    private int code; //identification code
    private String initial;
    private String title;
    private String tag;
    private String kind;
    private String summary;
    private String fullText;
    private String extra;
    private String primaryValue;
    private String secondaryValue;
    private String label;
    private String note;
    private double length;
    private float position;
    private double totalValue;
    private double offsetValue;
    private int padding;
    private double adjusted;
    private float roundedValue;
    private int hour;
    private int minute;
    private int deltaHours;
    private int deltaMinutes;
    private String uuid;
    private TimeSpan span;
    private DecimalTime rate;
    private DecimalTime amount;
    private TimeOfDay timeOfDay;
    private Choice ringtone;
    private TimeValue rule;
    private int count;
    private int mode;
    /**
     * startPoint and endPoint hold "hour:minute" texts of the span, with the meridiems in
     * startSuffix and endSuffixValue.
     */
    private String startPoint;
    private String endPoint;
    private String startSuffix;
    private String endSuffixValue;
    private Category recurrence;
    private String pairKey;
    /**
     * endLabel and endSuffix are separate from the constructor-built end fields and are set only
     * through their setters.
     */
    private String endLabel;
    private String endSuffix;

    /**
     * Hashtable is synchronized. setRegistry swaps in a whole new table, so a table obtained
     * earlier from getRegistry no longer reflects later changes.
     */
    private static Hashtable<String, AlarmSlot> registry = new Hashtable<>();
    private static ArrayList<AlarmSlot> instances = new ArrayList<>();

    /**
     * The "start" fields and texts are taken from span.getStart() and the "end" ones from
     * span.getEnd().
     */
    public AlarmSlot(int code, String initial, String kind, String title, TimeSpan span)
    {
        setSummary("SHIFT");
        this.code = code;
        this.title = title;
        this.initial = initial;
        this.kind = kind;
        this.span = span;
        // The int constructor gives each slot a fresh random uuid; the title constructor leaves
        // uuid null until setUuid.
        this.uuid = UUID.randomUUID().toString();

        this.startPoint = span.getStart().getHourText() + ":" + span.getStart().getMinuteText();
        this.endPoint = span.getEnd().getHourText() + ":" + span.getEnd().getMinuteText();

        this.startSuffix = span.getStart().getMeridiem();
        this.endSuffixValue = span.getEnd().getMeridiem();

        buildDetail(span.getStart().getHourText() + ":" + span.getStart().getMinuteText(), span.getStart()
                .getMeridiem(), span.getEnd().getHourText() + ":" + span.getEnd().getMinuteText(), span.getEnd()
                .getMeridiem());

        buildFullText(span.getStart().getHourText() + ":" + span.getStart().getMinuteText(), span.getStart()
                .getMeridiem(), span.getEnd().getHourText() + ":" + span.getEnd().getMinuteText(), span.getEnd()
                .getMeridiem());
    }

    /**
     * Throws NullPointerException on a null title, since the first character becomes the initial;
     * an empty title (an off day with no name) gives an empty initial.
     */
    public AlarmSlot(String title, String kind, TimeSpan span)
    {
        setSummary("SHIFT");
        this.title = title;
        this.initial = title.isEmpty() ? "" : title.substring(0, 1);
        this.kind = kind;
        this.span = span;

        this.startPoint = span.getStart().getHourText() + ":" + span.getStart().getMinuteText();
        this.endPoint = span.getEnd().getHourText() + ":" + span.getEnd().getMinuteText();

        this.startSuffix = span.getStart().getMeridiem();
        this.endSuffixValue = span.getEnd().getMeridiem();

        buildDetail(span.getStart().getHourText() + ":" + span.getStart().getMinuteText(), span.getStart()
                .getMeridiem(), span.getEnd().getHourText() + ":" + span.getEnd().getMinuteText(), span.getEnd()
                .getMeridiem());
        buildFullText(span.getStart().getHourText() + ":" + span.getStart().getMinuteText(), span.getStart()
                .getMeridiem(), span.getEnd().getHourText() + ":" + span.getEnd().getMinuteText(), span.getEnd()
                .getMeridiem());

        // Only this constructor adds to the static list, which keeps a reference to every slot
        // built this way.
        instances.add(this);
    }

    public AlarmSlot()
    {
        setSummary("SHIFT");
        String defaultPrimaryValue = "0";
        String defaultSecondaryValue = "0";
        this.primaryValue = defaultPrimaryValue;
        this.secondaryValue = defaultSecondaryValue;
        // Values start as "0", the same text the getters return for a missing value.
        this.uuid = UUID.randomUUID().toString();
    }

    public static Hashtable<String, AlarmSlot> getRegistry()
    {
        // Returns the live static table, not a copy.
        return registry;
    }

    public static void setRegistry(Hashtable<String, AlarmSlot> registry)
    {
        AlarmSlot.registry = registry;
    }

    public static ArrayList<AlarmSlot> getInstances()
    {
        // Returns the live static list, so changes made by callers affect every later reader.
        return instances;
    }

    private void buildDetail(String startTime, String startSuffix, String endTime, String endSuffix)
    {
        // Hour text "9", minute text "00" and meridiem "AM" to "5", "00", "PM" give "9:00AM \n
        // 5:00PM".
        summary = startTime + startSuffix + " \n " + endTime + endSuffix;
    }

    private void buildFullText(String startTime, String startSuffix, String endTime, String endSuffix)
    {
        // The same times give the one-line "9:00AM ~ 5:00PM".
        fullText = startTime + startSuffix + " ~ " + endTime + endSuffix;
    }

    public int getPadding()
    {
        return padding;
    }

    public AlarmSlot withPadding(int val)
    {
        this.padding = val;
        return this;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setTag(String tagData)
    {
        this.tag = tagData;
    }

    public String getTag()
    {
        return this.tag;
    }

    public void setLength(double len)
    {
        this.length = len;
        // Also replaces amount with a DecimalTime of the new length; a later setAmount overrides
        // it.
        this.amount = new DecimalTime(len);
    }

    public double getLength()
    {
        return this.length;
    }

    public double getTotalValue()
    {
        return this.totalValue;
    }

    public void setTotalValue(double total)
    {
        this.totalValue = total;
    }

    public void setOffsetValue(double offset)
    {
        this.offsetValue = offset;
    }

    public double getOffsetValue()
    {
        return this.offsetValue;
    }

    public void setCode(int id)
    {
        this.code = id;
    }

    public int getCode()
    {
        return this.code;
    }

    public void setInitial(String init)
    {
        this.initial = init;
    }

    public String getInitial()
    {
        return this.initial;
    }

    public void setAmount(DecimalTime val)
    {
        this.amount = val;
    }

    public DecimalTime getAmount()
    {
        return this.amount;
    }

    public void setRate(DecimalTime pay)
    {
        this.rate = pay;
    }

    public DecimalTime getRate()
    {
        return this.rate;
    }

    public void setSpan(TimeSpan tSpan)
    {
        this.span = tSpan;
    }

    public TimeSpan getSpan()
    {
        return this.span;
    }

    public void setKind(String sharedKind)
    {
        this.kind = sharedKind;
    }

    public String getKind()
    {
        return this.kind;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
        // label follows every setSummary call, but buildDetail writes summary directly, so the two
        // can differ.
        this.label = summary;
    }

    public void setTimeOfDay(TimeOfDay tod)
    {
        this.timeOfDay = tod;
    }

    /**
     * Returns the value that recalculate overwrites with the offset's hour and minute.
     */
    public TimeOfDay getTime()
    {
        return this.timeOfDay;
    }

    public void setRecurrence(Category cat)
    {
        this.recurrence = cat;
    }

    public Category getRecurrence()
    {
        return this.recurrence;
    }

    public void setRingtone(Choice ringtone)
    {
        this.ringtone = ringtone;
    }

    public Choice getRingtone()
    {
        return this.ringtone;
    }

    public void setRule(TimeValue boolData)
    {
        this.rule = boolData;
    }

    public TimeValue getRule()
    {
        return this.rule;
    }

    public String getSummary()
    {
        return this.summary;
    }

    public String getLabel()
    {
        return this.label;
    }

    public String getEndLabel()
    {
        return this.endLabel;
    }

    public String getEndSuffix()
    {
        return this.endSuffix;
    }

    public void setEndLabel(String endLabel)
    {
        this.endLabel = endLabel;
    }

    public void setEndSuffix(String endSuffix)
    {
        this.endSuffix = endSuffix;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public String getNote()
    {
        return this.note;
    }

    public int getCount()
    {
        return this.count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public String getFullText()
    {
        return this.fullText;
    }

    public void setFlag(int val)
    {
        this.mode = val;
    }

    public void setPrimaryValue(String val)
    {
        this.primaryValue = val;
    }

    public String getPrimaryValue()
    {
        // Treats both null and the literal text "null" as missing and returns "0" for them.
        if (this.primaryValue == null || this.primaryValue.equals("null"))
        {
            return "0";
        }
        else
        {
            return this.primaryValue;
        }
    }

    public void setSecondaryValue(String val)
    {
        this.secondaryValue = val;
    }

    public String getSecondaryValue()
    {
        // Same rule as getPrimaryValue: null or "null" gives "0".
        if (this.secondaryValue == null || this.secondaryValue.equals("null"))
        {
            return "0";
        }
        else
        {
            return this.secondaryValue;
        }
    }

    public void setExtra(String val)
    {
        this.extra = val;
    }

    /**
     * @return The uuid
     */
    public String getUuid()
    {
        return uuid;
    }

    /**
     * @param uuid The uuid
     */
    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    public int getMinute()
    {
        return minute;
    }

    public int getHour()
    {
        return hour;
    }

    /**
     * Derives the adjusted value from the span and the offset, and splits the offset into hour and minute parts.
     */
    public void recalculate()
    {
        double decimalVal;

        float capturedHours = span.getHours();

        float capturedMinutes = span.getMinutes();

        decimalVal = offsetValue;

        // Reads span time as hours plus minutes/100 and takes away offsetValue, scaled by length.
        // For span 9h30, offset 1.15 and length 2, this gives (0.30 + 9 - 1.15) * 2 = 16.3.
        float adjustFactor = (capturedMinutes * 0.01F + capturedHours - (float)offsetValue) * (float)length;

        adjusted = adjustFactor;
        roundedValue = adjustFactor;

        // offsetValue is read as hours.minutes, with the fraction times 100 as the minutes, so
        // 1.15 is 1 hour 15 minutes.
        hour = (int)decimalVal;

        decimalVal = decimalVal - hour;

        decimalVal *= 100;

        // The fraction of 1.15 is 0.1499... as a double, and 14.99... after *100. The float cast
        // rounds that to 15 before the int cast, where it would otherwise truncate to 14.
        minute = (int)(float)decimalVal;

        deltaHours = (int)capturedHours - hour;
        deltaMinutes = (int)capturedMinutes - minute;

        // For a 9:30 span and offset 1.15 this gives 8 and 15, so position 8.15. deltaMinutes can
        // be negative, as 9:10 less 1:15 gives 8 and -5, so position 7.95.
        position = ((float)deltaHours + ((float)deltaMinutes * 0.01F));

        // Overwrites any rate given through setRate.
        rate = new DecimalTime(totalValue);

        // The meridiem is always "AM", whatever the hour.
        timeOfDay = new TimeOfDay(String.valueOf(hour), String.valueOf(minute), "AM");
    }

    public void buildKey()
    {
        TimeOfDay stopTime = this.span.getEnd();
        TimeOfDay startTime = this.span.getStart();
        // Uses 24-hour texts for both times, with the start time first, e.g. "21:00/05:00".
        this.pairKey = startTime.getHour24Text() + ":" + startTime.getMinuteText() + "/" + stopTime.getHour24Text() + ":" + stopTime.getMinuteText();
    }

    /**
     * Null until buildKey has been called.
     */
    public String getKey()
    {
        return this.pairKey;
    }

}
