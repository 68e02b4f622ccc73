/*
 * A ListView whose rows stay clickable but which cannot be dragged to scroll, because move events
 * are consumed before ListView sees them. A down event records the row under the finger. If the
 * finger lifts over a different row, or over no row, the pressed state is cleared and the event is
 * consumed, so no click fires.
 */
package com.drasalor.sked.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollDisabledListView extends ListView {
  private int pressedPosition;
  
  public ScrollDisabledListView(Context context) {
    super(context);
  }

  public ScrollDisabledListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  public ScrollDisabledListView(Context context, AttributeSet attrs, 
      int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;
    
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        
        // pointToPosition returns INVALID_POSITION when no row is under the point, so a press
        // outside any row only matches a lift that is also outside any row.
        pressedPosition = pointToPosition((int)ev.getX(), (int)ev.getY());
        return super.dispatchTouchEvent(ev);
      
      case MotionEvent.ACTION_UP:
        if (pointToPosition((int)ev.getX(), (int)ev.getY()) != pressedPosition) {
          setPressed(false);
          invalidate();
          return true;
        }
        super.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
      case MotionEvent.ACTION_MOVE:
        return true;
    }
    
    return super.dispatchTouchEvent(ev);
  }
}
