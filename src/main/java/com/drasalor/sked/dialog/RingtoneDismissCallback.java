/*
 * Callback that RingtonePickerDialog runs after its dismiss listener stores the choice.
 */
package com.drasalor.sked.dialog;

public interface RingtoneDismissCallback {

    void onDismissed();
}
