/*
 * Applies the status bar choice from the picker. inputs[0] and inputs[1] become the value and
 * display text of AppState.statusBar and of the tapped row, the setting is saved, and the status
 * notification is refreshed through ShiftStatusNotifier with the application context.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.notification.ShiftStatusNotifier;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$24$1 implements InputCallback {
   private SetupActivity$LoadSetupAsync$24 parent;
   private PickerField item;

   SetupActivity$LoadSetupAsync$24$1(SetupActivity$LoadSetupAsync$24 parent, PickerField item) {
      this.parent = parent;
      this.item = item;
   }

   @Override
   public final void onInput(String[] inputs) {
      AppState.statusBar.setValue(inputs[0]);
      AppState.statusBar.setDisplayText(inputs[1]);
      this.item.setValueAndDisplayText(inputs[0], inputs[1]);
         AppState.database.saveSetting(AppState.statusBar);
      ShiftStatusNotifier.updateStatusNotification(this.parent.loader.setupActivity.getApplicationContext(), true);
   }
}
