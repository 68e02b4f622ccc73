/*
 * Single-method callback that hands one String name to its implementer.
 */
package com.drasalor.sked.dialog;

public abstract interface NameListener
{
  public abstract void onName(String paramString);
}
