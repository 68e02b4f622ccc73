/*
 * Applies the event display choice. inputs[0] and inputs[1] are stored as value and display text
 * on AppState.eventDisplay and the tapped row, the setting is saved, the status notification is
 * refreshed, and AppState.eventDisplayChanged is set to true. Nothing in this class clears that
 * flag.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.notification.ShiftStatusNotifier;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$25$1 implements InputCallback {
   private SetupActivity$LoadSetupAsync$25 parent;
   private PickerField item;

   SetupActivity$LoadSetupAsync$25$1(SetupActivity$LoadSetupAsync$25 parent, PickerField item) {
      this.parent = parent;
      this.item = item;
   }

   @Override
   public final void onInput(String[] inputs) {
      AppState.eventDisplay.setValue(inputs[0]);
      AppState.eventDisplay.setDisplayText(inputs[1]);
      this.item.setValueAndDisplayText(inputs[0], inputs[1]);
         AppState.database.saveSetting(AppState.eventDisplay);
      ShiftStatusNotifier.updateStatusNotification(this.parent.loader.setupActivity.getApplicationContext(), true);
      AppState.eventDisplayChanged = true;
   }
}
