/*
 * Receives the Event looked up for the row tapped in ItemPickDialog.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.Event;

public interface ItemPickListener2 {
    void onItemPicked(Event item);
}
