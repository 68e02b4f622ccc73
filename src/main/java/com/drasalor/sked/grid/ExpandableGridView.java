/*
 * A GridView that, once expanded, measures itself against a huge height limit and writes the
 * measured height into its layout params, so its parent sees the full height of all rows; when not
 * expanded it measures like a plain GridView.
 */
package com.drasalor.sked.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableGridView extends GridView
{

    /**
     * Off by default; setExpanded triggers no new layout, so a change only shows at the next
     * measure pass.
     */
    private boolean expanded = false;

    // Constructors ========================================================
    public ExpandableGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public ExpandableGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ExpandableGridView(Context context)
    {
        super(context);
    }

    // Setters =============================================================
    public final void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    // View ================================================================
    @Override
    public void onMeasure(int WidthMeasureSpec, int heightMeasureSpec)
    {

        if (expanded)
        {
            // Measure with a very large height limit so every row is laid out.
            super.onMeasure (WidthMeasureSpec, MeasureSpec.makeMeasureSpec (Integer.MAX_VALUE >> 7, MeasureSpec.AT_MOST));
            // Integer.MAX_VALUE >> 7 is 16777215, which fits in the size bits of a MeasureSpec;
            // copying the measured height into the layout params holds that full height for the
            // following layout.
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = getMeasuredHeight ();
        }
        else
        {
            super.onMeasure (WidthMeasureSpec, heightMeasureSpec);
        }
    }

}
