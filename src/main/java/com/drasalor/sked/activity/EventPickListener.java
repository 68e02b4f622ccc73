/*
 * When an event is picked, stores its UUID as the selected-event setting and saves it, raises the
 * flags marking the selection changed and events due for reload, and shows the event's label on
 * the row.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.ItemPickListener2;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class EventPickListener implements ItemPickListener2 {
    private EventSettingsItemClickListener parent;
    private PickerField item;
    EventPickListener(EventSettingsItemClickListener parent, PickerField item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void onItemPicked(Event item2) {
        // Only the UUID is persisted; the label shown on the row is not saved with it.
        AppState.selectedEventSetting.setValue(item2.getUuid());
        AppState.database.updateSetting(AppState.selectedEventSetting);
        AppState.selectedEventChanged = true; AppState.eventsReloadNeeded = true;
        item.setValueAndDisplayText(item2.getLabel(), item2.getLabel());
    }
}
