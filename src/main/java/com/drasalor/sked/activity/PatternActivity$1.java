/*
 * Handles the choice made in the new-pattern method dialog by opening the matching pattern editor.
 * It holds the activity that starts the editor and the context used to build the Intent.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.content.Intent;

import com.drasalor.sked.dialog.IndexSelectListener;

final class PatternActivity$1 implements IndexSelectListener {
   private PatternActivity patternActivity;
   private Activity activity;

   PatternActivity$1(PatternActivity patternActivity, Activity activity) {
      this.patternActivity = patternActivity;
      this.activity = activity;
   }

   @Override
   public final void onIndexSelected(int index) {
      // Index 0 opens PatternCreateActivity and index 1 opens PatternWeekdayActivity, in the order
      // the two entries are added to the dialog; any other index does nothing.
      switch (index) {
         case 0:
            this.patternActivity.startActivity(new Intent(this.activity, PatternCreateActivity.class));
            return;
         case 1:
            this.patternActivity.startActivity(new Intent(this.activity, PatternWeekdayActivity.class));
            return;
         default:
      }
   }
}
