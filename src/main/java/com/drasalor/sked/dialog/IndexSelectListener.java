/*
 * Callback that receives the zero-based position a user picked from a list.
 */
package com.drasalor.sked.dialog;

public interface IndexSelectListener {
    void onIndexSelected(int position);
}
