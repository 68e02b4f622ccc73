/*
 * Receives the Event whose deletion the user confirmed in ConfirmItemDialog.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.Event;

public interface ItemConfirmListener2 {
    void onConfirm(Event item);
}
