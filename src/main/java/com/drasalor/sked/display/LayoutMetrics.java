/*
 * Derives cell sizes for a seven-column grid from a pair of sizes and the screen's display
 * metrics. Every instance the three-argument constructor builds is kept in a shared static list,
 * so getInstance hands back the earliest one.
 */
package com.drasalor.sked.display;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Vector;

import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.settings.ItemCatalog;

public final class LayoutMetrics {

    /**
     * Grows by one on each three-argument construction and is never cleared.
     */
    private static Vector<LayoutMetrics> instances = new Vector<>();

    private int[] sizes;
    private int columnWidth;
    private int rowHeight;
    private int columnWidthPx;
    private int rowHeightPx;
    private DatabaseHelper store;
    private ItemCatalog config;
    private ArrayList<String> labels;
    private int statusBarHeight;
    private float scale;
    private int statusBarHeightDp;
    private DisplayMetrics displayMetrics;
    private Context context;

    public LayoutMetrics()
    {
        sizes = new int[0];
    }

    public LayoutMetrics(Context context, ItemCatalog config, int[] sizes)
    {
        this.context = context;
        this.sizes = sizes;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
        statusBarHeightDp = Math.round(statusBarHeight * (context.getResources().getDisplayMetrics().xdpi / 160));
        store = DatabaseHelper.getInstance(context.getApplicationContext());
        displayMetrics = context.getResources().getDisplayMetrics();
        this.config = null;
        labels = new ArrayList<>();
        // sizes must hold at least two values: sizes[0] is split into seven columns and sizes[1]
        // scales the row height.
        columnWidth = sizes[0] / 7;
        // The row factor grows with density but never drops below 0.105. At density 3.0 it is
        // 0.1035, so 0.105 is used; at density 4.0 it is 0.138, so a sizes[1] of 1000 gives a row
        // height of 138.
        float scaleFactor = 0.03450f * displayMetrics.density;

        if ( scaleFactor > 0.105 ) rowHeight = (int)(sizes[1] * scaleFactor);
        else rowHeight = (int)(sizes[1] * 0.105);

        columnWidthPx = toDp(columnWidth);
        rowHeightPx = toDp(rowHeight);
        instances.add(this);
    }

    private int toDp(int pixels)
    {
        return Math.round(pixels / (context.getResources().getDisplayMetrics().xdpi / 160));
    }

    public static LayoutMetrics getInstance()
    {
        // Without a registered instance this returns a new one with an empty sizes array, and that
        // one is not added to the list.
        return instances != null && instances.size() > 0 ? instances.get(0) : new LayoutMetrics();
    }

    public final void setScale(float scale)
    {
        this.scale = scale;
    }

    public final DisplayMetrics getDisplayMetrics2()
    {
        return displayMetrics;
    }

    public final int[] getSizes() {
        return sizes;
    }
}
