/*
 * Callback for the 1 to 30 value a duration picker confirms.
 */
package com.drasalor.sked.dialog;

public interface DurationListener
{
    void onValueSelected(int value);
}
