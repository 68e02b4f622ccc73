/*
 * Receives the event picked for the widget calendar and stores its UUID as the calendar setting's
 * display text. The setting's value is left as it was, and only the in-memory setting changes
 * here.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.ItemPickListener2;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$19$1 implements ItemPickListener2 {
    private SetupActivity$LoadSetupAsync$19 listener;

    SetupActivity$LoadSetupAsync$19$1(SetupActivity$LoadSetupAsync$19 setupActivity$LoadSetupAsync$19) {
        this.listener = setupActivity$LoadSetupAsync$19;
    }

    @Override
    public final void onItemPicked(Event event) {
        AppState.calendarSetting.setDisplayText(event.getUuid());
    }
}
