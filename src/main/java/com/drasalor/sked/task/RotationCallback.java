/*
 * Callback that PatternRotationTask invokes with its activity once it finishes.
 */
package com.drasalor.sked.task;

import android.app.Activity;

/**
 *
 *  Pattern rotation callback.
 *
 */

public interface RotationCallback {
    void onRotationComplete(Activity activity);
}
