/*
 * Listener for a confirm prompt. A positive answer passes the parent task's setupActivity and its
 * activity field to SetupActivity.onPromptConfirmed, while a negative answer does nothing.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.ListDialogListener;

final class SetupActivity$LoadSetupAsync$26$1 implements ListDialogListener {
   private ExportItemClickListener parent;

   SetupActivity$LoadSetupAsync$26$1(ExportItemClickListener parent) {
      this.parent = parent;
   }

   @Override
   public final void onPositive() {
      SetupActivity.onPromptConfirmed(this.parent.task.setupActivity, this.parent.task.setupActivity.activity);
   }

   @Override
   public final void onNegative() {
   }
}
