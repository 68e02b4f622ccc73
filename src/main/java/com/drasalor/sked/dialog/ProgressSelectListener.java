/*
 * Callback that receives the progress value chosen in a seek bar dialog.
 */
package com.drasalor.sked.dialog;

public interface ProgressSelectListener {
    void onProgressSelected(int progress);
}
