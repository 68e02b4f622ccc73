/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which the app uses under its
 * shrunk names; a small working replacement holding only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.b.a;
import com.github.mikephil.charting.b.b;
import com.github.mikephil.charting.b.c;
import com.github.mikephil.charting.components.Axis;

/**
 * A bar chart: one plain bar per entry, at its x index, as high as its value, with the value above
 * it and the x label below.
 */
public class BarChart extends Chart<a> {

    private final Axis axisLeft = new Axis();
    private final Axis axisRight = new Axis();
    private final Axis xAxis = new Axis();
    private boolean drawGridBackground = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The bar data (null before any is set). */
    public a e() {
        return data;
    }

    public Axis getAxisLeft() {
        return axisLeft;
    }

    public Axis getAxisRight() {
        return axisRight;
    }

    public Axis getXAxis() {
        return xAxis;
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    /**
     * Only the bars, their values and the x labels are drawn: the left and right axes, grid lines,
     * the description and the legend never appear on this bar chart, unlike the library's.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawNoData(canvas)) {
            return;
        }
        int slots = Math.max(1, data.getXVals().size());
        float max = 0;
        for (b set : data.getDataSets()) {
            for (c entry : set.getEntries()) {
                max = Math.max(max, entry.b());
                slots = Math.max(slots, entry.a() + 1);
            }
        }
        if (max <= 0) {
            max = 1;
        }
        float label = dp(xAxis.getTextSize());
        float left = getPaddingLeft();
        float top = getPaddingTop() + dp(data.getValueTextSize());
        float bottom = getHeight() - getPaddingBottom() - label * 2;
        float slot = (getWidth() - getPaddingRight() - left) / slots;
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(left, top, left + slot * slots, bottom, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (b set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                c entry = set.getEntries().get(i);
                float x = left + slot * entry.a();
                float height = (bottom - top) * entry.b() / max;
                paint.setColor(set.getColor(entry.a()));
                canvas.drawRect(x + slot * 0.15f, bottom - height, x + slot * 0.85f, bottom, paint);
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(dp(data.getValueTextSize()));
                canvas.drawText(data.format(entry.b()), x + slot / 2, bottom - height - dp(2), paint);
            }
        }
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(label);
        for (int i = 0; i < data.getXVals().size(); i++) {
            canvas.drawText(data.getXVals().get(i), left + slot * i + slot / 2, bottom + label, paint);
        }
    }
}
