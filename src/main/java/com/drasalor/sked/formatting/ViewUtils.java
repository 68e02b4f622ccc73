/*
 * All five colour setters that take a string pass it straight to DateFormatter.setViewColor, so
 * they behave identically. tintWithColor first turns an int into a hex string. setFontStyle acts
 * only on text views.
 */
package com.drasalor.sked.formatting;

import android.arch.lifecycle.d;
import android.view.View;
import android.widget.TextView;

/**
 * View colouring and font helpers. The colour setters recolour the view's background drawable as
 * DateFormatter.setViewColor does; setFontStyle applies "normal", "bold" or "italic" to a text view.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void applyColor(View view, String color) {
        DateFormatter.setViewColor(view, color);
    }

    public static void setViewColor(View view, String color) {
        DateFormatter.setViewColor(view, color);
    }

    public static void applyHighlight(View view, String color) {
        DateFormatter.setViewColor(view, color);
    }

    public static void setSwatchColor(View view, String color) {
        DateFormatter.setViewColor(view, color);
    }

    public static void tintWithColorString(View view, String color) {
        DateFormatter.setViewColor(view, color);
    }

    public static void tintWithColor(View view, int color) {
        // %08X writes all 32 bits, alpha first, as eight upper-case hex digits. For example,
        // 0xFF336699 becomes "#FF336699", and a negative int prints its unsigned bit pattern.
        DateFormatter.setViewColor(view, String.format("#%08X", color));
    }

    public static void setFontStyle(View view, String style) {
        // Views that are not a TextView are left unchanged.
        if (view instanceof TextView) {
            d.a((TextView) view, style);
        }
    }
}
