/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which the app uses under its
 * shrunk names; a small working replacement holding only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.b.ChartData;
import com.github.mikephil.charting.components.c;

/**
 * What both charts share: the data, a description, the no-data text and the legend.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T data;
    protected String description = "";
    protected String noDataText = "";
    protected String noDataTextDescription = "";
    private final c legend = new c();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /**
     * Stored only, as is the no-data text description: no chart here draws either, while the
     * library draws both.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public c getLegend() {
        return legend;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Draws the no-data text when there is no data; true when it did. */
    protected boolean drawNoData(Canvas canvas) {
        if (data != null && data.getEntryCount() > 0) {
            return false;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF888888);
        paint.setTextSize(dp(12));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
        return true;
    }

    /** Draws the legend (one colour square and x label per entry of the first set) at the bottom. */
    protected void drawLegend(Canvas canvas, com.github.mikephil.charting.b.k<?> set) {
        if (!legend.isEnabled() || set == null) {
            return;
        }
        float size = dp(legend.getTextSize());
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.LEFT);
        float x = getPaddingLeft();
        float y = getHeight() - getPaddingBottom() - size / 3;
        for (int i = 0; i < set.getEntryCount(); i++) {
            int index = set.getEntries().get(i).a();
            String label = index >= 0 && index < data.getXVals().size() ? data.getXVals().get(index) : set.getLabel();
            paint.setColor(set.getColor(i));
            canvas.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, paint);
            x += size;
            paint.setColor(legend.getTextColor());
            canvas.drawText(label == null ? "" : label, x, y, paint);
            x += paint.measureText(label == null ? "" : label) + dp(legend.getXEntrySpace());
        }
    }
}
