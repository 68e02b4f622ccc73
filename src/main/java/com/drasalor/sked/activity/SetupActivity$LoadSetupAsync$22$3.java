/*
 * Takes the volume seek bar result, keeps it on AppState.volumeSetting as the bare number with a
 * fraction as display text, and saves it; progress 40 becomes value "40" and text "40/100".
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.ProgressSelectListener;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$22$3 implements ProgressSelectListener {
   private SetupActivity$LoadSetupAsync$22 parent;
   private PickerField item;

   SetupActivity$LoadSetupAsync$22$3(SetupActivity$LoadSetupAsync$22 parent, PickerField item) {
      this.parent = parent;
      this.item = item;
   }

   @Override
   public final void onProgressSelected(int progress) {
      String value = progress + "/100";
      AppState.volumeSetting.setValue("" + progress);
      AppState.volumeSetting.setDisplayText(value);
      // Only the row's value view text changes here, and the PickerField's own value is not set by
      // this callback.
      this.item.getView().getValueView().setText(value);
      AppState.database.saveSetting(AppState.volumeSetting);
   }
}
