/*
 * Callback that receives a chosen shift as two strings: the label first, then the choice text.
 */
package com.drasalor.sked.dialog;

public interface StringPairListener {

    void onShiftSelected(String[] entry);
}
