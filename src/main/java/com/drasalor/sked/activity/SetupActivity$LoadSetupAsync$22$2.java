/*
 * Receives the minute count picked in the snooze duration dialog, stores it on the shared
 * AppState.snoozeSetting and the tapped row, and saves it; for 15 the stored value is "15min" and
 * the shown text is "15 min".
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.DurationListener;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$22$2 implements DurationListener {
   private SetupActivity$LoadSetupAsync$22 parent;
   private PickerField item;

   SetupActivity$LoadSetupAsync$22$2(SetupActivity$LoadSetupAsync$22 parent, PickerField item) {
      this.parent = parent;
      this.item = item;
   }

   @Override
   public final void onValueSelected(int value) {
      String uiValue = value + " min";
      AppState.snoozeSetting.setValue(value + "min");
      AppState.snoozeSetting.setDisplayText(uiValue);
      this.item.setValueAndDisplayText(value + "min", uiValue);
         AppState.database.saveSetting(AppState.snoozeSetting);
   }
}
