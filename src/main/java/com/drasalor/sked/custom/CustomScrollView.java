/*
 * A ScrollView whose scrolling can be switched off at run time. While it is disabled, both the
 * intercept and touch handlers return false, so the view neither takes touches from its children
 * nor consumes them itself. Every constructor starts with scrolling enabled.
 */
package com.drasalor.sked.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
  private boolean scrollEnabled;
  
  public CustomScrollView(Context context) {
    super(context);
    scrollEnabled = true;
  }

  public CustomScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    scrollEnabled = true;
  }
  
  public CustomScrollView(Context context, AttributeSet attrs, 
      int defStyle) {
    super(context, attrs, defStyle);
    scrollEnabled = true;
  }

  public void setScrollEnabled(boolean enabled) {
    scrollEnabled = enabled;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (scrollEnabled) {
      return super.onInterceptTouchEvent(ev);
    }
    
    return false;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (scrollEnabled) {
      return super.onTouchEvent(ev);
    }
    
    return false;
  }
}
