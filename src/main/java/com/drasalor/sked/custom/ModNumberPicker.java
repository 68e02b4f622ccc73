/*
 * A NumberPicker that sets text size 16 on each EditText child added through the three overridden
 * addView overloads. TextView.setTextSize(float) takes scaled pixels. Exceptions raised while
 * resizing are printed and ignored, so the add still completes.
 */
package com.drasalor.sked.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

public class ModNumberPicker extends NumberPicker {
  public ModNumberPicker(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  private static void applyTextSize(View v) {
    final int tSize = 16;
    
    try {
      if (v instanceof EditText) {
        ((EditText) v).setTextSize(tSize);
      }
      
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  @Override
  public void addView(View child) {
    super.addView(child);
    applyTextSize(child);
  }
  
  @Override
  public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
    super.addView(child, index, params);
    applyTextSize(child);
  }
  
  @Override
  public void addView(View child, android.view.ViewGroup.LayoutParams params) {
    super.addView(child, params);
    applyTextSize(child);
  }
}
