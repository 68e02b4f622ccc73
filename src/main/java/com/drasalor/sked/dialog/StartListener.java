/*
 * Single callback fired when a pick starts, before any outcome.
 */
package com.drasalor.sked.dialog;

public abstract interface StartListener
{
  public abstract void onStart();
}
