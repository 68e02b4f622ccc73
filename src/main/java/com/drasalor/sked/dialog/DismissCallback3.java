/*
 * Callback run when a MessageDialog3 built with it is dismissed.
 */
package com.drasalor.sked.dialog;

public interface DismissCallback3 {

    void onDismissed();

}
