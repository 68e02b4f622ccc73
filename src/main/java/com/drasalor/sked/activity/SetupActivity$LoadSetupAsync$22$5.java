/*
 * Applies the display mode chosen in the picker dialog: inputs[0] becomes the value and inputs[1]
 * the display text, on both AppState.displayModeSetting and the tapped row, then the setting is
 * saved. inputs needs at least two elements.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$22$5 implements InputCallback {
   private SetupActivity$LoadSetupAsync$22 parent;
   private PickerField item;

   SetupActivity$LoadSetupAsync$22$5(SetupActivity$LoadSetupAsync$22 parent, PickerField item) {
      this.parent = parent;
      this.item = item;
   }

   @Override
   public final void onInput(String[] inputs) {
      AppState.displayModeSetting.setValue(inputs[0]);
      AppState.displayModeSetting.setDisplayText(inputs[1]);
      this.item.setValueAndDisplayText(inputs[0], inputs[1]);
         AppState.database.saveSetting(AppState.displayModeSetting);
   }
}
