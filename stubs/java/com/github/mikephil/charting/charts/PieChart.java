/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which the app uses under its
 * shrunk names; a small working replacement holding only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.b.Entry;
import com.github.mikephil.charting.b.o;
import com.github.mikephil.charting.b.p;
import com.github.mikephil.charting.e.b;

/**
 * A pie chart: one plain slice per entry, its angle in proportion to its value; tapping a slice
 * tells the listener which entry it holds.
 */
public class PieChart extends Chart<o> {

    private boolean usePercentValues;
    private boolean drawHole;
    private boolean drawSliceText;
    private boolean rotationEnabled = true;
    private float extraOffset;
    private float holeRadius;
    private float rotationAngle;
    private b listener;
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Draws a hole in the centre or not. */
    public void a(boolean hole) {
        drawHole = hole;
    }

    /** Draws the x label on each slice or not. */
    public void b(boolean text) {
        drawSliceText = text;
    }

    /** Writes the values as percentages of the whole or not. */
    public void c(boolean percent) {
        usePercentValues = percent;
    }

    /** Lets the pie be turned by touch or not. */
    public void d(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** Sets the space kept around the pie, in dp. */
    public void b(float offset) {
        extraOffset = offset;
    }

    /** Sets the hole radius, in percent of the pie radius. */
    public void c(float radius) {
        holeRadius = radius;
    }

    /** Sets the angle of the first slice, in degrees. */
    public void d(float angle) {
        rotationAngle = angle;
    }

    /** Clears the highlighted slices (null) or sets them. */
    public void highlightValues$5935eb7c(Object[] highlights) {
        invalidate();
    }

    public void setOnChartValueSelectedListener(b listener) {
        this.listener = listener;
    }

    /** Number of slices. */
    public int getValueCount() {
        return data == null ? 0 : data.getEntryCount();
    }

    private float total() {
        float sum = 0;
        for (Entry entry : data.getDataSet().getEntries()) {
            sum += Math.abs(entry.b());
        }
        return sum;
    }

    private void layoutOval() {
        float pad = dp(extraOffset);
        float legend = getLegend().isEnabled() ? dp(getLegend().getTextSize()) * 2 : 0;
        float w = getWidth() - getPaddingLeft() - getPaddingRight() - pad * 2;
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - pad * 2 - legend;
        float r = Math.max(0, Math.min(w, h) / 2);
        float cx = getPaddingLeft() + pad + w / 2;
        float cy = getPaddingTop() + pad + h / 2;
        oval.set(cx - r, cy - r, cx + r, cy + r);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawNoData(canvas)) {
            return;
        }
        layoutOval();
        p set = data.getDataSet();
        float sum = total();
        float angle = rotationAngle;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntries().get(i);
            float sweep = sum > 0 ? 360f * Math.abs(entry.b()) / sum : 0;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, Math.max(0, sweep - set.getSliceSpace()), true, paint);
            double mid = Math.toRadians(angle + sweep / 2);
            float tx = (float) (oval.centerX() + Math.cos(mid) * oval.width() * 0.35);
            float ty = (float) (oval.centerY() + Math.sin(mid) * oval.height() * 0.35);
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(dp(data.getValueTextSize()));
            float value = usePercentValues && sum > 0 ? 100f * entry.b() / sum : entry.b();
            canvas.drawText(data.format(value), tx, ty, paint);
            if (drawSliceText && entry.a() < data.getXVals().size()) {
                canvas.drawText(data.getXVals().get(entry.a()), tx, ty + paint.getTextSize(), paint);
            }
            angle += sweep;
        }
        if (drawHole && holeRadius > 0) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(oval.centerX(), oval.centerY(), oval.width() / 2 * holeRadius / 100f, paint);
        }
        drawLegend(canvas, set);
    }

    /** The entry under the given point, or null. */
    public Entry getEntryAt(float x, float y) {
        if (data == null || data.getEntryCount() == 0) {
            return null;
        }
        layoutOval();
        float dx = x - oval.centerX();
        float dy = y - oval.centerY();
        if (Math.sqrt(dx * dx + dy * dy) > oval.width() / 2) {
            return null;
        }
        float touch = (float) Math.toDegrees(Math.atan2(dy, dx));
        touch = ((touch - rotationAngle) % 360 + 360) % 360;
        float sum = total();
        float angle = 0;
        for (Entry entry : data.getDataSet().getEntries()) {
            angle += sum > 0 ? 360f * Math.abs(entry.b()) / sum : 0;
            if (touch <= angle) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            Entry entry = getEntryAt(event.getX(), event.getY());
            if (entry != null) {
                listener.a(entry);
                performClick();
            }
        }
        return listener != null || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
