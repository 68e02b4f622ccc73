/*
 * Draws an X across its whole area: two corner-to-corner diagonals share one antialiased paint.
 * The paint's colour and stroke width come from app resources. Each constructor calls initPaint,
 * so the paint exists before the first onDraw.
 */
package com.drasalor.sked.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drasalor.sked.R;

public class CrossedOutView extends View {
    private Paint paint;


    public CrossedOutView(Context context) {
        super(context);
        initPaint(context);
    }

    public CrossedOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public CrossedOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(final Context context) {
        final Resources resources = context.getResources();
        final int myColor = resources.getColor(R.color.cross_out);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(myColor);
        // getDimension returns the dimension already converted to pixels for the current display.
        this.paint.setStrokeWidth(resources.getDimension(R.dimen.swipeable_check_stroke_width));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        final float viewWidth = getWidth();
        final float viewHeight = getHeight();

        // For a 100 by 40 view, the lines run from (0,0) to (100,40) and from (100,0) to (0,40);
        // half of the stroke near each edge falls outside the view and is clipped.
        canvas.drawLine(0, 0, viewWidth, viewHeight, paint);
        canvas.drawLine(viewWidth, 0, 0, viewHeight, paint);
    }
}
