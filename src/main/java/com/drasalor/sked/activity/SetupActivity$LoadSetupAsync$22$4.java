/*
 * Applies the vibration pattern chosen in the picker dialog: inputs[0] becomes the value and
 * inputs[1] the display text, on both AppState.vibrationPattern and the tapped row, then the
 * setting is saved. inputs needs at least two elements.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$22$4 implements InputCallback {
   private SetupActivity$LoadSetupAsync$22 parent;
   private PickerField item;

   SetupActivity$LoadSetupAsync$22$4(SetupActivity$LoadSetupAsync$22 parent, PickerField item) {
      this.parent = parent;
      this.item = item;
   }

   @Override
   public final void onInput(String[] inputs) {
      AppState.vibrationPattern.setValue(inputs[0]);
      AppState.vibrationPattern.setDisplayText(inputs[1]);
      this.item.setValueAndDisplayText(inputs[0], inputs[1]);
         AppState.database.saveSetting(AppState.vibrationPattern);
   }
}
