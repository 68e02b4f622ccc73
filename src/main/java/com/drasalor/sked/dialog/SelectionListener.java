/*
 * Pick callbacks: onStart as work begins, onSelect with the result or null.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.AlarmSlot;

public abstract interface SelectionListener
{
  public abstract void onStart();
  
  public abstract void onSelect(AlarmSlot paramAlarmSlot);
}
