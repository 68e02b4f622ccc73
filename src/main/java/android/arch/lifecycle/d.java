/*
 * Static helpers for a scheduling app: byte-substitution text transforms, a cache of payday dates
 * per calendar, alarm scheduling through AlarmManager, cleanup of old data, a registry of open
 * activities, ringer-mode queries and text styling. g(Context) reads calendars and paydays from
 * DatabaseHelper and fills the two shared tables b and c. f() and g() hand those tables out, e()
 * reports whether they exist, and until g(Context) first runs they are null. The activity list a_3
 * likewise starts null, so c() must run before a(Activity) records anything, and d() later
 * finishes and forgets what was recorded. The alarm methods c(Context) and b(Context) build the
 * same broadcast PendingIntent, so whichever is called last sets the pending alarm.
 */
package android.arch.lifecycle;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.drasalor.sked.alarm.AlarmScheduler;
import com.drasalor.sked.broadcast.AlarmSchedulerReceiver;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.SkedItem;
import com.drasalor.sked.model.Booking;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.model.Moment;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.state.AppState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;

/**
 * All state here is static, so it is shared by every caller in the process.
 */
public abstract class d {
    @NonNull
    @MainThread
    public abstract Lifecycle.State a();
    @MainThread
    public abstract void a(@NonNull LifecycleObserver observer);
    @MainThread
    public abstract void b(@NonNull LifecycleObserver observer);

    /**
     * Activities recorded by a(Activity). It is null until c() runs, and c() and d() empty it but
     * keep it allocated.
     */
    private static ArrayList<Activity> a_3;
    /**
     * Per calendar uuid, payday dates keyed by their yyyy-MM-dd string. It is filled by g(Context)
     * and a(Event, Lesson).
     */
    private static Hashtable<String, Hashtable<String, CalendarDate>> b;
    /**
     * Per calendar uuid, OTHER-labelled paydays keyed by CalendarDate.getDay(). A later payday
     * with the same key replaces an earlier one.
     */
    private static Hashtable<String, Hashtable<Integer, CalendarDate>> c;

    /**
     * Reverses the text first and then maps each byte through a(byte). d(String) does the same two
     * steps in the other order, which for ASCII text gives the same characters, only as a String.
     * Bytes come from the platform default charset, so non-ASCII input may become several bytes,
     * which a(byte) leaves as they are.
     */
    public static byte[] a(String text) {
        byte[] contents = text.getBytes();
        contents = new StringBuilder(new String(contents)).reverse().toString().getBytes();
        for (int i = 0; i < contents.length; i++) {
            contents[i] = a(contents[i]);
        }
        return contents;
    }

    /**
     * Maps each byte, then reverses. Every a(byte) mapping is either a swap or a case flip, so
     * running d on the text produced by a(String) restores the original ASCII input.
     */
    public static String d(String text) {
        byte[] contents = text.getBytes();
        for (int i = 0; i < contents.length; i++) {
            contents[i] = a(contents[i]);
        }
        return new StringBuilder(new String(contents)).reverse().toString();
    }

    // Swaps vowels and mirrored digits; any other letter only has its case flipped.
    public static byte a(byte text) {
        // Branches are tested in order and the first match wins, so the vowel and digit cases keep
        // those bytes away from the case flip below. Bytes outside A-Z, a-z and 0-9, including
        // negative non-ASCII bytes, come back unchanged.
        byte result = text;
        if (text == 65) {
            result = 85;
        }
        else
        if (text == 69) {
            result = 79;
        }
        else
        if (text == 73) {
            result = 73;
        }
        else
        if (text == 79) {
            result = 69;
        }
        else
        if (text == 85) {
            result = 65;
        }
        else
        if (text == 97) {
            result = 117;
        }
        else
        if (text == 101) {
            result = 111;
        }
        else
        if (text == 105) {
            result = 105;
        }
        else
        if (text == 111) {
            result = 101;
        }
        else
        if (text == 117) {
            result = 97;
        }
        else
        if (text == 48) {
            result = 57;
        }
        else
        if (text == 49) {
            result = 56;
        }
        else
        if (text == 50) {
            result = 55;
        }
        else
        if (text == 51) {
            result = 51;
        }
        else
        if (text == 52) {
            result = 52;
        }
        else
        if (text == 53) {
            result = 53;
        }
        else
        if (text == 54) {
            result = 54;
        }
        else
        if (text == 55) {
            result = 50;
        }
        else
        if (text == 56) {
            result = 49;
        }
        else
        if (text == 57) {
            result = 48;
        }
        else
        if (text >= 65 && text <= 90) {
            // The case flip works by offset: 'Q' (81) minus 'A' (65) is 16, and 16 plus 'a' (97)
            // gives 113, which is 'q'.
            int index = text - 'A';
            index += 'a';
            result = (byte) index;
        }
        else
        if (text >= 97 && text <= 122) {
            int index = text - 'a';
            index += 'A';
            result = (byte) index;
        }
        return result;
    }

    // Pairwise byte swap used by the scrambled id helpers.
    private static byte b(byte text) {
        // Each byte matches at most one branch, and every branch has its reverse partner, so
        // applying b twice returns the byte. Unlisted bytes are kept as they are.
        byte result = text;
        if (text == 48) {
            result = 57;
        }
        else
        if (text == 49) {
            result = 56;
        }
        else
        if (text == 50) {
            result = 55;
        }
        else
        if (text == 51) {
            result = 120;
        }
        else
        if (text == 52) {
            result = 89;
        }
        else
        if (text == 53) {
            result = 122;
        }
        else
        if (text == 54) {
            result = 69;
        }
        else
        if (text == 55) {
            result = 50;
        }
        else
        if (text == 56) {
            result = 49;
        }
        else
        if (text == 57) {
            result = 48;
        }
        else
        if (text == 120) {
            result = 51;
        }
        else
        if (text == 89) {
            result = 52;
        }
        else
        if (text == 122) {
            result = 53;
        }
        else
        if (text == 69) {
            result = 54;
        }
        else
        if (text == 47) {
            result = 104;
        }
        else
        if (text == 104) {
            result = 47;
        }
        return result;
    }

    // Rebuilds an ad unit id from its scrambled form.
    public static String e(String text) {
        // Uses the same byte mapping and reversal as f(String) and adds the fixed prefix after
        // reversing, so e(x) equals that prefix followed by f(x).
        byte[] contents = text.getBytes();
        for (int i = 0; i < contents.length; i++) {
            contents[i] = b(contents[i]);
        }
        text = "ca-app-pub-" + new StringBuilder(new String(contents)).reverse().toString();
        return text;
    }

    /**
     * Neither table is set back to null anywhere in this class, so once g(Context) has run this
     * stays true.
     */
    public static boolean e() {
        return b != null && c != null;
    }

    // Caches the recurring payday dates of every calendar, by date string or by day.
    public static void g(Context context) {
        // Existing tables are cleared and reused rather than replaced, so references obtained
        // earlier from f() or g() see the rebuilt contents.
        if (c != null)
            c.clear();
        else
            c = new Hashtable<>();

        if (b != null)
            b.clear();
        else
            b = new Hashtable<>();

        DatabaseHelper database = DatabaseHelper.getInstance(context);
        ArrayList<Event> array = database.getCalendars();

        // With no calendars both tables end up empty but non-null, which still makes e() true.
        if (array.size() > 0) {
            for (Event event : array) {
                // Each calendar gets fresh inner tables before its paydays are read, so every
                // calendar uuid is present even if it has no paydays.
                b.put(event.getUuid(), new Hashtable<String, CalendarDate>());
                c.put(event.getUuid(), new Hashtable<Integer, CalendarDate>());
                // Paydays are read per calendar, so each payday lands only in its own calendar's
                // tables.
                ArrayList<Lesson> paydays = database.getPaydaysByCalendar(event.getUuid());

                if (paydays.size() > 0) {
                    for (Lesson lesson : paydays) {
                        // The label decides the path. Blank, "null" and NONE are skipped; ONCE
                        // stores only the payday's own date; OTHER goes into c; every other label
                        // expands into a run of dates in b.
                        if (lesson.getLabel() == null || lesson.getLabel().equals("") || lesson.getLabel().equals("null") || lesson.getLabel().equals("NONE"))
                            continue;
                        else if (lesson.getLabel().equals("ONCE"))
                            a(event, lesson);
                        else if (lesson.getLabel().equals("OTHER")) {
                            String key = lesson.getKey();
                            // OTHER paydays are keyed by whatever getDay() returns for the parsed
                            // key, not by a date string.
                            CalendarDate calendarDate = new CalendarDate(key);
                            calendarDate.withTag(lesson.getNote());
                            if (c.get(event.getUuid()) == null)
                                c.put(event.getUuid(), new Hashtable<Integer, CalendarDate>());
                            c.get(event.getUuid()).put(calendarDate.getDay(), calendarDate);
                        }
                        else {
                            String key = lesson.getKey();
                            // Repeating paydays need a start date, so a null or "null" key skips
                            // the payday entirely.
                            if (key != null && !key.equals("null")) {
                                // For the three month-end rules the start date itself is not
                                // stored, only the computed month dates. For the weekly rules and
                                // any unrecognised label, a(event, lesson) stores the start date
                                // first, and the loop below adds only later dates.
                                if (lesson.getLabel().equals("MONTHLY") || lesson.getLabel().equals("LAST_X_DAY") || lesson.getLabel().equals("LAST_WORK_DAY"))
                                    ;
                                else
                                    a(event, lesson);

                                CalendarDate calendarDate = new CalendarDate(key);
                                calendarDate.withTag(lesson.getNote());
                                // All three calendars start at the start date's evening time.
                                // calendar and scheduled drive the monthly or weekly stepping, and
                                // onSchedule holds the date that is actually written.
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(calendarDate.getEveningMillis());
                                Calendar scheduled = Calendar.getInstance();
                                scheduled.setTimeInMillis(calendarDate.getEveningMillis());
                                Calendar onSchedule = Calendar.getInstance();
                                onSchedule.setTimeInMillis(calendarDate.getEveningMillis());

                                switch (lesson.getLabel()) {
                                    case "MONTHLY":
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                        // Sixty iterations cover sixty consecutive months. The
                                        // first entry is the month end of the start date's own
                                        // month.
                                        for (int counter = 0; counter < 60; counter++) {
                                            scheduled.set(Calendar.DAY_OF_MONTH, 1);
                                            // Jumps to the month's last day and, if that is a
                                            // weekend, steps back to Friday. Example: a month
                                            // ending on Sunday the 31st yields Friday the 29th;
                                            // one ending on Saturday the 30th yields Friday the
                                            // 29th.
                                            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                                            long dateMillis = calendar.getTimeInMillis();
                                            int dateDay = calendar.get(Calendar.DAY_OF_WEEK);
                                            if (dateDay == Calendar.SUNDAY || dateDay == Calendar.SATURDAY) {
                                                dateMillis -= (24 * 60 * 60 * 1000L) * (dateDay == Calendar.SUNDAY ? 2 : 1);
                                            }
                                            onSchedule.setTimeInMillis(dateMillis);
                                            simpleDateFormat.format(scheduled.getTime());
                                            simpleDateFormat.format(calendar.getTime());
                                            String date = simpleDateFormat.format(onSchedule.getTime());
                                            try {
                                                // Dates are keyed by yyyy-MM-dd, so a date that is
                                                // computed twice simply overwrites the earlier
                                                // entry.
                                                b.get(event.getUuid()).put(date, new CalendarDate(date).withTag(lesson.getNote()));

                                            } catch (Exception ex) {
                                            }
                                            // Adding 31 days to the first of a month always lands
                                            // in the next month, because no month is longer than
                                            // 31 days or shorter than 28, so no month is skipped
                                            // or repeated. calendar then follows scheduled into
                                            // that month.
                                            scheduled.setTimeInMillis(scheduled.getTimeInMillis() + (31L * 24 * 60 * 60 * 1000));
                                            calendar.setTimeInMillis(scheduled.getTimeInMillis());
                                        }
                                        break;

                                    case "LAST_X_DAY":
                                        Calendar provided = Calendar.getInstance();
                                        provided.setTimeInMillis(calendarDate.getEveningMillis());
                                        // The start date's weekday is the one to find at the end
                                        // of every month. daysInMillis holds the month end's
                                        // DAY_OF_WEEK number.
                                        int dayOfWeek = provided.get(Calendar.DAY_OF_WEEK);
                                        int daysInMillis = 0;
                                        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                        for (int counter = 0; counter < 60; counter++) {
                                            scheduled.set(Calendar.DAY_OF_MONTH, 1);
                                            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                                            long dateMillis = calendar.getTimeInMillis();
                                            daysInMillis = calendar.get(Calendar.DAY_OF_WEEK);
                                            if (dayOfWeek != daysInMillis) {
                                                // diff counts the days back from the month end to
                                                // that weekday. Example: start on Friday (6) with
                                                // the month ending Tuesday (3) gives 7 - (6 - 3) = 4
                                                // days back, landing on Friday. Start on Monday (2)
                                                // with the month ending Wednesday (4) gives 7 - (2 -
                                                // 4) = 9, reduced to 2, landing on Monday. diff is
                                                // always 1 to 6 because the equal case is skipped.
                                                int diff = 7 - (dayOfWeek - daysInMillis);
                                                if (diff > 7)
                                                    diff -= 7;
                                                dateMillis -= (diff * 24 * 60 * 60 * 1000L);
                                            }
                                            onSchedule.setTimeInMillis(dateMillis);
                                            simpleDateFormat.format(scheduled.getTime());
                                            simpleDateFormat.format(calendar.getTime());
                                            String date = simpleDateFormat.format(onSchedule.getTime());
                                            try {
                                                b.get(event.getUuid()).put(date, new CalendarDate(date).withTag(lesson.getNote()));

                                            } catch (Exception ex) {
                                            }
                                            scheduled.setTimeInMillis(scheduled.getTimeInMillis() + (31L * 24 * 60 * 60 * 1000));
                                            calendar.setTimeInMillis(scheduled.getTimeInMillis());
                                        }
                                        break;

                                    case "LAST_WORK_DAY":
                                        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                        for (int counter = 0; counter < 60; counter++) {
                                            scheduled.set(Calendar.DAY_OF_MONTH, 1);
                                            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                                            long dateMillis = calendar.getTimeInMillis();
                                            // Uses the same weekend step-back as MONTHLY, with
                                            // dayOfMonth holding the DAY_OF_WEEK number: Sunday
                                            // goes back two days and Saturday goes back one.
                                            int dayOfMonth = calendar.get(Calendar.DAY_OF_WEEK);
                                            if (dayOfMonth == Calendar.SUNDAY || dayOfMonth == Calendar.SATURDAY) {
                                                if (dayOfMonth == Calendar.SUNDAY)
                                                    dateMillis -= 2 * (24 * 60 * 60 * 1000L);
                                                else
                                                    dateMillis -= (24 * 60 * 60 * 1000L);
                                            }
                                            onSchedule.setTimeInMillis(dateMillis);
                                            simpleDateFormat.format(scheduled.getTime());
                                            simpleDateFormat.format(calendar.getTime());
                                            String date = simpleDateFormat.format(onSchedule.getTime());
                                            try {
                                                b.get(event.getUuid()).put(date, new CalendarDate(date).withTag(lesson.getNote()));

                                            } catch (Exception ex) {
                                            }
                                            scheduled.setTimeInMillis(scheduled.getTimeInMillis() + (31L * 24 * 60 * 60 * 1000));
                                            calendar.setTimeInMillis(scheduled.getTimeInMillis());
                                        }
                                        break;

                                    default:
                                        // Every recognised interval covers the same span: 240
                                        // weeks, 120 fortnights and 60 four-week periods are each
                                        // 1680 days. An unrecognised label leaves counter at 0, so
                                        // the loop adds nothing and only the start date stored
                                        // earlier remains.
                                        long millis = 0;
                                        int counter = 0;
                                        switch (lesson.getLabel()) {
                                            case "WEEKLY":
                                                millis = (7L * 24 * 60 * 60 * 1000);
                                                counter = 240;
                                                break;

                                            case "BIWEEKLY":
                                                millis = ((7L * 24 * 60 * 60 * 1000) * 2);
                                                counter = 120;
                                                break;

                                            case "FOUR_WEEKLY":
                                                millis = ((7L * 24 * 60 * 60 * 1000) * 4);
                                                counter = 60;
                                                break;
                                        }

                                        String date;
                                        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                        for (int i = 0; i < counter; i++) {
                                            // The step is added before formatting, so the first
                                            // stored date is one interval after the start date.
                                            // The start date itself was stored by a(event,
                                            // lesson).
                                            long dateMillis = calendar.getTimeInMillis() + millis;
                                            scheduled.setTimeInMillis(scheduled.getTimeInMillis() + millis);
                                            calendar.setTimeInMillis(dateMillis);
                                            onSchedule.setTimeInMillis(dateMillis);
                                            simpleDateFormat.format(scheduled.getTime());
                                            simpleDateFormat.format(calendar.getTime());
                                            date = simpleDateFormat.format(onSchedule.getTime());
                                            try {
                                                if (b.get(event.getUuid()) != null)
                                                    b.get(event.getUuid()).put(date, new CalendarDate(date).withTag(lesson.getNote()));
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a live reference to the shared table, which is null until g(Context) runs. Callers
     * see later rebuilds because g(Context) clears and refills the same object.
     */
    public static Hashtable<String, Hashtable<String, CalendarDate>> f() {
        return b;
    }

    /**
     * Returns a live reference to the day-keyed table, under the same null and rebuild rules as
     * f().
     */
    public static Hashtable<String, Hashtable<Integer, CalendarDate>> g() {
        return c;
    }

    /**
     * Each byte passes through three chained steps: an ASCII case flip, then a substitution of ten
     * letters into digits, then a digit mirror. After that the whole string is reversed. The steps
     * are separate if chains, so a letter turned into a digit by the second step is mirrored again
     * by the third, and any digit already in the input is mirrored too.
     */
    public static String h(String text) {
        byte[] contents = text.getBytes();
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] >= 65 && contents[i] <= 90) {
                int index = contents[i] - 'A';
                index += 'a';
                contents[i] = (byte) index;
            }
            else
            if (contents[i] >= 97 && contents[i] <= 122) {
                int index = contents[i] - 'a';
                index += 'A';
                contents[i] = (byte) index;
            }
            if (contents[i] == 122)
                contents[i] = 48;
            else
            if (contents[i] == 85)
                contents[i] = 49;
            else
            if (contents[i] == 100)
                contents[i] = 50;
            else
            if (contents[i] == 84)
                contents[i] = 51;
            else
            if (contents[i] == 102)
                contents[i] = 52;
            else
            if (contents[i] == 67)
                contents[i] = 53;
            else
            if (contents[i] == 115)
                contents[i] = 54;
            else
            if (contents[i] == 86)
                contents[i] = 55;
            else
            if (contents[i] == 101)
                contents[i] = 56;
            else
            if (contents[i] == 78)
                contents[i] = 57;
            // This chain works on the result of the chain above, not on the original input byte.
            if (contents[i] == 48)
                contents[i] = 57;
            else
            if (contents[i] == 49)
                contents[i] = 56;
            else
            if (contents[i] == 50)
                contents[i] = 55;
            else
            if (contents[i] == 51)
                contents[i] = 54;
            else
            if (contents[i] == 52)
                contents[i] = 53;
            else
            if (contents[i] == 53)
                contents[i] = 52;
            else
            if (contents[i] == 54)
                contents[i] = 51;
            else
            if (contents[i] == 55)
                contents[i] = 50;
            else
            if (contents[i] == 56)
                contents[i] = 49;
            else
            if (contents[i] == 57)
                contents[i] = 48;
        }
        return new StringBuilder(new String(contents)).reverse().toString();
    }

    /**
     * Maps every byte through b(byte) and reverses, which gives the text that e(String) appends to
     * its prefix. Because b(byte) swaps bytes in pairs, calling f on its own output returns the
     * original ASCII text.
     */
    public static String f(String text) {
        byte[] contents = text.getBytes();
        for (int i = 0; i < contents.length; i++) {
            contents[i] = b(contents[i]);
        }
        text = new StringBuilder(new String(contents)).reverse().toString();
        return text;
    }

    // Turns a decimal point into a comma for Spanish and Portuguese.
    public static String c(String text) {
        // With no language setting, or a language other than spanish or portuguese, the text comes
        // back as given. Only an exact "." is replaced, so "3.5" is returned unchanged.
        if (AppState.languageSetting != null) {
            String language = AppState.languageSetting.getBody();
            switch (language) {
                case "french":
                    break;

                case "spanish":
                    if (text.equals(".")) {
                        text = ",";
                    }
                    break;

                case "portuguese":
                    if (text.equals(".")) {
                        text = ",";
                    }
                    break;

                case "english":
                    break;
            }
        }
        return text;
    }

    /**
     * Runs three per-byte steps in the reverse order of h(String): a digit mirror, then ten digits
     * into letters, then an ASCII case flip, and finally reverses the string. Each step reads the
     * value left by the step before, so a digit passes through both digit steps and then has the
     * resulting letter's case flipped.
     */
    public static String g(String text) {
        byte[] contents = text.getBytes();
        for (int i = 0; i < contents.length; i++) {
            byte value = contents[i];
            if (value == 48)
                value = 57;
            else
            if (value == 49)
                value = 56;
            else
            if (value == 50)
                value = 55;
            else
            if (value == 51)
                value = 54;
            else
            if (value == 52)
                value = 53;
            else
            if (value == 53)
                value = 52;
            else
            if (value == 54)
                value = 51;
            else
            if (value == 55)
                value = 50;
            else
            if (value == 56)
                value = 49;
            else
            if (value == 57)
                value = 48;
            if (value == 48)
                value = 122;
            else
            if (value == 49)
                value = 85;
            else
            if (value == 50)
                value = 100;
            else
            if (value == 51)
                value = 84;
            else
            if (value == 52)
                value = 102;
            else
            if (value == 53)
                value = 67;
            else
            if (value == 54)
                value = 115;
            else
            if (value == 55)
                value = 86;
            else
            if (value == 56)
                value = 101;
            else
            if (value == 57)
                value = 78;
            if (value >= 65 && value <= 90) {
                int index = value - 'A';
                index += 'a';
                value = (byte) index;
            }
            else
            if (value >= 97 && value <= 122) {
                int index = value - 'a';
                index += 'A';
                value = (byte) index;
            }
            contents[i] = value;
        }
        return new StringBuilder(new String(contents)).reverse().toString();
    }

    /**
     * Keeps the characters at even indices: "abcdef" gives "ace", a one-character string is kept
     * whole, and empty text gives an empty string.
     */
    public static String b(String text) {
        String sequence = "";
        char[] array = text.toCharArray();
        for (int i = 0; i < array.length; i++) {
            if (i % 2 == 0)
                sequence = sequence + array[i];
        }
        return sequence;
    }

    /**
     * Subtracts the two evening times and divides by a day's milliseconds with integer division.
     * The count is negative when finish is before begin, and any partial day is dropped toward
     * zero.
     */
    public static int a(CalendarDate begin, CalendarDate finish) {
        long firstMillis = begin.getEveningMillis();
        long secondMillis = finish.getEveningMillis();
        long difference = secondMillis - firstMillis;
        int days = (int)(difference / (24 * 60 * 60 * 1000));
        return days;
    }

    /**
     * Returns count dates: begin exactly as passed, then the count - 1 days that follow it,
     * formatted as yyyy-MM-dd. With count 3 the list holds begin and the next two days; with count
     * 0 or 1 it holds only begin.
     */
    public static ArrayList<String> a(String begin, int count) {
        Calendar calendar = Calendar.getInstance();

        CalendarDate calendarDate = new CalendarDate(begin);
        long millis = calendarDate.getEveningMillis();
        ArrayList<String> array = new ArrayList<>();
        array.add(begin);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        for (int i = 0; i < count - 1; i++) {
            // 24 * 60 * 60 * 1000 is 86,400,000, which fits in an int, and adding it to the long
            // millis promotes the sum to long.
            millis += (24 * 60 * 60 * 1000);
            calendar.setTimeInMillis(millis);
            array.add(simpleDateFormat.format(calendar.getTime()));
        }
        return array;
    }

    /**
     * Stores one payday date in b under the calendar's uuid, creating the inner table if it is
     * missing. The key is parsed and reformatted as yyyy-MM-dd, so the table holds the normalised
     * form rather than the raw stored key. b must already exist, and g(Context), the only caller
     * here, creates it first.
     */
    private static void a(Event event, Lesson lesson) {
        String key;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        CalendarDate item = new CalendarDate(lesson.getKey());
        item.withTag(lesson.getNote());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(item.getEveningMillis());
        key = simpleDateFormat.format(calendar.getTime());
        if (b.get(event.getUuid()) == null) {
            b.put(event.getUuid(), new Hashtable<String, CalendarDate>());
            b.get(event.getUuid()).put(key, new CalendarDate(key).withTag(lesson.getNote()));
        }
        else
            b.get(event.getUuid()).put(key, new CalendarDate(key).withTag(lesson.getNote()));
    }

    /**
     * Fires AlarmSchedulerReceiver about ten seconds from now, waking the device. Request code 1
     * with the same intent gives the same PendingIntent as b(Context), so either call replaces the
     * other's pending alarm. Any failure is only logged.
     */
    public static void c(Context context) {
        try {
            Calendar calendar = Calendar.getInstance();
            long ms = calendar.getTimeInMillis() + 10000;
            calendar.setTimeInMillis(ms);
            Intent intent = new Intent(context, AlarmSchedulerReceiver.class);
            PendingIntent pending = PendingIntent.getBroadcast(context.getApplicationContext(), 1, intent, 0);
            AlarmManager alarm = (AlarmManager)context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the same broadcast for one hour ahead, then writes that date and time into the stored
     * alarm schedule with id 1 so the database matches the alarm. If no such row exists, only the
     * alarm is set.
     */
    public static void b(Context context) {
        try {
            DatabaseHelper database = DatabaseHelper.getInstance(context.getApplicationContext());
            Calendar calendar = Calendar.getInstance();
            long ms = calendar.getTimeInMillis() + (60 * 60 * 1000);
            calendar.setTimeInMillis(ms);
            Intent intent = new Intent(context, AlarmSchedulerReceiver.class);
            PendingIntent pending = PendingIntent.getBroadcast(context.getApplicationContext(), 1, intent, 0);
            AlarmManager alarm = (AlarmManager)context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);

            SkedItem schedule = database.getAlarmSchedule(1);
            if (schedule != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                schedule.setName(new CalendarDate(simpleDateFormat.format(calendar.getTime())));
                schedule.setTime(new TimeOfDay(calendar));
                schedule.setSchedule(new Moment(schedule.getName(), schedule.getTime()));
                database.updateAlarmSchedule(schedule);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only while AppState.pendingAlarmReset is set: it removes today's stored alarm
     * notification, cancels its alarm and clears the flag. The flag is cleared even when there is
     * no notification for today, but an exception before that line leaves it set, so the next call
     * tries again.
     */
    public static void a(Context context) {
        try {
            // Falls back to the helper's instance when AppState holds no database.
            DatabaseHelper database = AppState.database;
            if (database == null)
                database = DatabaseHelper.getInstance(context.getApplicationContext());
            MessageDialog messageDialog = new MessageDialog();
            if (AppState.pendingAlarmReset) {
                String today = messageDialog.getToday();
                Booking booking = database.getAlarmNotification(today);
                if (booking != null) {
                    database.deleteAlarmNotification(booking);
                    AlarmScheduler.cancel2(context, booking);
                }
                AppState.pendingAlarmReset = false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void d(Context context) {
        try {
            DatabaseHelper database = DatabaseHelper.getInstance(context.getApplicationContext());
            // AUTO_DELETE holds a count, and "0" turns cleanup off. Other values are read as a
            // number of 28-day blocks, so "3" puts the cutoff 84 days before today's midnight. A
            // non-numeric value throws, the catch below logs it, and nothing is deleted.
            String days = database.getExtra("AUTO_DELETE").getBody();
            if (!days.equals("0")) {
                MessageDialog messageDialog = new MessageDialog();
                String today = messageDialog.getToday();
                CalendarDate calendarDate = new CalendarDate(today);
                long ms = calendarDate.getMidnightMillis() - (Integer.valueOf(days) * 28 * 24L * 60 * 60 * 1000);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(ms);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                CalendarDate pastDate = new CalendarDate(simpleDateFormat.format(calendar.getTime()));
                database.deleteDataBefore(pastDate.getDateString(), database.getDataItemsByCalendar("0123456789"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void a(Activity activity) {
        // Nothing is recorded until c() has created the list, and an activity already present is
        // not added twice.
        if (a_3 != null) {
            if (!a_3.contains(activity))
                a_3.add(activity);
        }
    }

    public static void d() {
        // Finishes every recorded activity that is not already finishing, then empties the list
        // but keeps it allocated, so later a(Activity) calls still record.
        if (a_3 != null) {
            for (Activity activity : a_3) {
                if (activity != null && !activity.isFinishing())
                    activity.finish();
            }
            a_3.clear();
        }
    }

    /**
     * Creates the registry on the first call and empties it on later ones. This is what lets
     * a(Activity) start recording.
     */
    public static void c() {
        if (a_3 == null)
            a_3 = new ArrayList<>();
        else
            a_3.clear();
    }

    /**
     * Returns the live list, or null before c() has run.
     */
    public static ArrayList<Activity> b() {
        return a_3;
    }

    /**
     * Returns true for silent and vibrate; normal and any unknown ringer mode give false.
     */
    public static boolean f(Context context) {
        boolean result = false;
        String mode = e(context);

        if (mode.equals("silent"))
            result = true;
        else
        if (mode.equals("vibrate"))
            result = true;

        return result;
    }

    /**
     * Maps the ringer mode to a word. A mode outside the three known constants stays "unknown".
     */
    public static String e(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        String mode = "unknown";
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                mode = "normal";
                break;
            case AudioManager.RINGER_MODE_SILENT:
                mode = "silent";
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                mode = "vibrate";
                break;
        }
        return mode;
    }

    /**
     * Always uses the default typeface with the chosen style. Any other style string leaves the
     * TextView unchanged.
     */
    public static void a(TextView textView, String style) {
        switch (style) {
            case "normal":
                textView.setTypeface(android.graphics.Typeface.DEFAULT, Typeface.NORMAL);
                break;

            case "bold":
                textView.setTypeface(android.graphics.Typeface.DEFAULT, Typeface.BOLD);
                break;

            case "italic":
                textView.setTypeface(android.graphics.Typeface.DEFAULT, Typeface.ITALIC);
                break;
        }
    }

}
