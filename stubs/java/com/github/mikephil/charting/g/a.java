/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which the app uses under its
 * shrunk names; a small working replacement holding only the members the app calls.
 */
package com.github.mikephil.charting.g;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour helpers.
 */
public final class a {

    private a() {
    }

    /** The given colours as a list. */
    public static List<Integer> a(int[] colors) {
        List<Integer> list = new ArrayList<>();
        if (colors != null) {
            for (int color : colors) {
                list.add(color);
            }
        }
        return list;
    }
}
