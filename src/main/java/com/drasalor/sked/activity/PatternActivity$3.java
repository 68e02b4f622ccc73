/*
 * Posted from loadAd when patterns exist: hides the empty-state text, shows the list and starts a
 * PatternLoadTask to fill it.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.TextView;
import com.drasalor.sked.R;

final class PatternActivity$3 implements Runnable {
   private PatternActivity patternActivity;

   PatternActivity$3(PatternActivity patternActivity) {
      this.patternActivity = patternActivity;
   }

   @Override
   public final void run() {
      TextView emptyView = this.patternActivity.findViewById(R.id.tap_to_create);
      // Each view is null-checked because findViewById returns null when the layout lacks that id.
      if(emptyView != null) {
         emptyView.setVisibility(View.GONE);
      }

      if(this.patternActivity.listView != null) {
         this.patternActivity.listView.setVisibility(View.VISIBLE);
      }

      (new PatternLoadTask(this.patternActivity, this.patternActivity)).execute(new Void[0]);
   }
}
