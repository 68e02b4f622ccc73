/*
 * Callbacks for a confirm action or a picked alarm slot row.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.AlarmSlot;

public interface SelectionListener4
{
    void onConfirm();
    void onItemSelected(AlarmSlot slot);
}
