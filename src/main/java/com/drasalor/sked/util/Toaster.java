/*
 * Wraps Toast.makeText behind a set of entry points that all forward to one private helper with a
 * fixed duration, so every method but showLongToast shows the same short toast and none of them
 * style the text differently.
 */
package com.drasalor.sked.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message to the user as a toast. All the names do the same, except showLongToast,
 * which keeps the toast up longer.
 */
public final class Toaster {

    private Toaster() {
    }

    /**
     * A null context returns at once with no toast and no exception, so callers need no null check
     * of their own; the text goes to the toast unchanged.
     */
    private static void toast(Context context, String text, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }

    public static void show(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_LONG);
    }

    public static void showError(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showWarning(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showHint(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showSecondary(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }
}
