/*
 * Receives the AlarmSlot behind the row tapped in the picker.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.AlarmSlot;

public interface ItemPickerListener {
    void onItemPicked(AlarmSlot slot);
}
