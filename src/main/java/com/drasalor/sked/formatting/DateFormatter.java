/*
 * Builds locale-dependent display strings from "yyyy-MM-dd" dates, using the months_array and
 * days_array string resources. formatDate prefixes a weekday label, which it finds in the months
 * vector of hashtables keyed by date. formatDateHeader delegates to formatFullDate, which yields
 * an abbreviated month with no weekday. The remaining helpers recolour a view's background
 * drawable and test a colour's darkness against a threshold.
 */
package com.drasalor.sked.formatting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import com.drasalor.sked.R;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public abstract class DateFormatter {

    /**
     * Maps "01" through "12" to indexes 0 through 11 of months_array. Any other suffix returns "".
     * The order of the cases has no effect.
     */
    private static String getMonthName(Context context, String suffix) {
        String[] monthsArray = context.getResources().getStringArray(R.array.months_array);

        switch (suffix) {
            case "01":
                return monthsArray[0];
            case "07":
                return monthsArray[6];
            case "12":
                return monthsArray[11];
            case "08":
                return monthsArray[7];
            case "10":
                return monthsArray[9];
            case "05":
                return monthsArray[4];
            case "02":
                return monthsArray[1];
            case "06":
                return monthsArray[5];
            case "03":
                return monthsArray[2];
            case "09":
                return monthsArray[8];
            case "11":
                return monthsArray[10];
            case "04":
                return monthsArray[3];
        }
        return "";
    }

    /**
     * Expects date as "yyyy-MM-dd". The first hashtable holding a value for date supplies the
     * weekday key. If none matches, key stays "" and the prefix is just ", ".
     */
    public static String formatDate(Vector<Hashtable<String, String>> months, Context context, String date) {

        String key = "";

        for (Hashtable<String, String> ht : months) {

            if (ht.get(date) != null) {
                key = ht.get(date);
                break;
            }
        }

        String s =  key + ", ";
        // Strips a leading zero from the day, so "2019-03-05" gives "5" and "2019-03-15" gives
        // "15". A non-numeric day throws NumberFormatException.
        int dateInt = Integer.valueOf(date.substring(8));

        String day;

        if (dateInt < 10) {
            day = date.substring(9);
        } else {
            day = date.substring(8);
        }

        String month = date.substring(5, 7);
        String monthString = getMonthName(context, month);

        String year = date.substring(0, 4);
        String s2;

        // Only the word order changes per language. For "2019-03-05", key "Tue" and month entry
        // "March", English gives "Tue, March 5 2019" and German gives "Tue, 5 March 2019".
        if (Locale.getDefault().getLanguage().equals("de")) {
            s2 = s + day + " " + monthString + " " + year;
        } else if (Locale.getDefault().getLanguage().equals("ja")) {
            s2 = s + year + " " + monthString + " " + day;
        } else if (Locale.getDefault().getLanguage().equals("es")) {
            s2 = s + day + " de " + monthString.toLowerCase() + " de " + year;
        } else if (Locale.getDefault().getLanguage().equals("en")) {
            s2 = s + monthString + " " + day + " " + year;
        } else {
            s2 = s + monthString + " " + day + " " + year;
        }

        // The first three characters of s2 are the first three of key. Only keys starting with an
        // English abbreviation are translated below; any other text is kept as it is.
        String dayN = s2.substring(0, 3);

        String[] daysArray = context.getResources().getStringArray(R.array.days_array);

        // days_array is indexed with Sunday at 0 and Monday through Saturday at 1 through 6.
        switch (dayN) {
            case "Mon":
                dayN = daysArray[1];
                break;
            case "Tue":
                dayN = daysArray[2];
                break;
            case "Wed":
                dayN = daysArray[3];
                break;
            case "Thu":
                dayN = daysArray[4];
                break;
            case "Fri":
                dayN = daysArray[5];
                break;
            case "Sat":
                dayN = daysArray[6];
                break;
            case "Sun":
                dayN = daysArray[0];
                break;
        }


        // Drops the first four characters, which are the three-letter key and its comma when key
        // is exactly three characters long.
        s2 = s2.substring(4);


        // Spanish weekday names are lowercased, matching the lowercased month in the Spanish
        // branch above.
        if (Locale.getDefault().getLanguage().equals("es")) {
            dayN = dayN.toLowerCase();
        }

        // Keeps only the first three characters of the localized weekday. A name shorter than that
        // throws StringIndexOutOfBoundsException.
        return dayN.substring(0, 3) + ", " + s2;
    }

    /**
     * A null view or colour does nothing. Color.parseColor throws IllegalArgumentException for
     * unparseable text. GradientDrawable and ColorDrawable are mutated first, so other views
     * sharing the same drawable state are not recoloured. Other drawable types are left unchanged.
     */
    public static void setViewColor(View vw, String clr) {

        if (vw == null || clr == null) {
            return;
        }
        Drawable background;

        background = vw.getBackground();

        if (background instanceof ShapeDrawable) {
            ShapeDrawable shapeDrawable = (ShapeDrawable) background;

            shapeDrawable.getPaint().setColor(Color.parseColor(clr));

        } else if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background.mutate();

            gradientDrawable.setColor(Color.parseColor(clr));
            // A zero-width stroke in the same colour keeps any outline from showing a different
            // colour.
            gradientDrawable.setStroke(0, Color.parseColor(clr));

        } else if (background instanceof ColorDrawable) {

            ColorDrawable colorDrawable = (ColorDrawable) background.mutate();

            colorDrawable.setColor(Color.parseColor(clr));
        }
    }

    /**
     * Computes darkness from weighted luminance and returns true when darkness is at least escape.
     * White gives 0 and black gives 1. Grey (128,128,128) gives about 0.498, so escape 0.5 returns
     * false.
     */
    public static boolean isLightColor(int clr, float escape) {

        double darkness = 1 - (0.299 * (double) Color.red(clr) + 0.587 * (double) Color.green(clr) + 0.114 * (double) Color.blue(clr)) / 255;
        return darkness >= escape;
    }

    /**
     * Both branches return the formatFullDate result unchanged.
     */
    public static String formatDateHeader(Vector<Hashtable<String, String>> months, Context context, String date) {

        String s = formatFullDate(months, context, date);

        if (Locale.getDefault().getLanguage().equals("es")) {
            return s;
        }
        return s;
    }

    /**
     * Produces the date with an abbreviated month and no weekday. The months loop only breaks and
     * does not affect the result.
     */
    private static String formatFullDate(Vector<Hashtable<String, String>> months, Context context, String date) {
        String month;

        for (Hashtable<String, String> ht : months) {

            if (ht.get(date) != null) {
                // the weekday is looked up but not part of the result
                ht.get(date).substring(0, 3);
                break;
            }
        }

        int dateInt = Integer.valueOf(date.substring(8));

        String day;
        if (dateInt < 10) {
            day = date.substring(9);
        } else {
            day = date.substring(8);
        }

        // Abbreviates the month to three characters. A shorter name, including "" for an unknown
        // month, throws; the catch then falls back to the full name.
        try {
            month = getMonthName(context, date.substring(5, 7));
            month = month.substring(0, 3);
        } catch (Exception e) {
            e.printStackTrace();
            month = getMonthName(context, date.substring(5, 7));
        }
        String year = date.substring(0, 4);
        String s2;
        // With date "2019-03-05" and abbreviation "Mar": English gives "Mar 5 2019", Spanish and
        // Portuguese give "5 mar. 2019", and Japanese gives "2019年 Mar 5日".
        if (Locale.getDefault().getLanguage().equals("de")) {
            s2 = day + " " + month + " " + year;
        } else if (Locale.getDefault().getLanguage().equals("ja")) {
            s2 = year + "年" + " " + month + " " + day + "日";
        } else if (Locale.getDefault().getLanguage().equals("es")) {
            s2 = day + " " + month.toLowerCase() + ". " + year;
        } else if (Locale.getDefault().getLanguage().equals("pt")) {
            s2 = day + " " + month.toLowerCase() + ". " + year;
        } else if (Locale.getDefault().getLanguage().equals("en")) {
            s2 = month + " " + day + " " + year;
        } else {
            s2 = month + " " + day + " " + year;
        }


        return s2;
    }

}
