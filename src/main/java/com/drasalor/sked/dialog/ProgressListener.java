/*
 * Callback for the 1 to 72 value a progress picker confirms.
 */
package com.drasalor.sked.dialog;

public interface ProgressListener
{
    void onValueSelected(int value);
}
