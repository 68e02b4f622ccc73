/*
 * Applies the event auto-arrange choice. inputs[0] becomes the value and inputs[1] the display
 * text on both AppState.eventAutoArrange and the tapped row, then the setting is saved, with no
 * notification refresh. inputs needs at least two elements.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$25$2 implements InputCallback {
   private SetupActivity$LoadSetupAsync$25 parent;
   private PickerField item;

   SetupActivity$LoadSetupAsync$25$2(SetupActivity$LoadSetupAsync$25 parent, PickerField item) {
      this.parent = parent;
      this.item = item;
   }

   @Override
   public final void onInput(String[] inputs) {
      AppState.eventAutoArrange.setValue(inputs[0]);
      AppState.eventAutoArrange.setDisplayText(inputs[1]);
      this.item.setValueAndDisplayText(inputs[0], inputs[1]);
         AppState.database.saveSetting(AppState.eventAutoArrange);
   }
}
