/*
 * Applies the upcoming-notification dismissal choice. inputs[0] and inputs[1] become the value and
 * display text of AppState.upcomingDismissal and of the tapped row, the setting is saved, and only
 * then is the status notification refreshed with the application context. inputs needs at least
 * two elements.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.notification.ShiftStatusNotifier;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$24$2 implements InputCallback {
   private SetupActivity$LoadSetupAsync$24 parent;
   private PickerField item;

   SetupActivity$LoadSetupAsync$24$2(SetupActivity$LoadSetupAsync$24 parent, PickerField item) {
      this.parent = parent;
      this.item = item;
   }

   @Override
   public final void onInput(String[] inputs) {
      AppState.upcomingDismissal.setValue(inputs[0]);
      AppState.upcomingDismissal.setDisplayText(inputs[1]);
      this.item.setValueAndDisplayText(inputs[0], inputs[1]);
         AppState.database.saveSetting(AppState.upcomingDismissal);
      ShiftStatusNotifier.updateStatusNotification(this.parent.loader.setupActivity.getApplicationContext(), true);
   }
}
