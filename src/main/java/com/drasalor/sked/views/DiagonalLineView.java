/*
 * Draws one diagonal across its full area, from the bottom-left corner to the top-right. It uses
 * the same antialiased paint colour and stroke width as CrossedOutView, and each constructor
 * builds that paint.
 */
package com.drasalor.sked.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drasalor.sked.R;

public class DiagonalLineView extends View {
    private Paint paint;


    public DiagonalLineView(Context context) {
        super(context);
        initPaint(context);
    }

    public DiagonalLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public DiagonalLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(final Context context) {
        final Resources resources = context.getResources();
        final int myColor = resources.getColor(R.color.cross_out);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(myColor);
        // Stroke width is in pixels, since getDimension converts the dimension resource for the
        // display.
        this.paint.setStrokeWidth(resources.getDimension(R.dimen.swipeable_check_stroke_width));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Size is read at draw time, so the line follows resizes: a 100 by 40 view gets a line
        // from (0,40) to (100,0).
        canvas.drawLine(0, this.getHeight(), this.getWidth(), 0, this.paint);
    }
}
