/*
 * Posted from the sort dialog when patterns exist. It hides the empty-state text, shows the list
 * and hands the already sorted list to a PatternFilteredLoadTask.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import com.drasalor.sked.R;

final class PatternActivity$6 implements Runnable {
   private PatternActivity patternActivity;
   /**
    * The list sorted by PatternActivity$2, passed on unchanged to the load task.
    */
   private ArrayList patternList;

   PatternActivity$6(PatternActivity patternActivity, ArrayList patternList) {
      this.patternActivity = patternActivity;
      this.patternList = patternList;
   }

   @Override
   public final void run() {
      TextView emptyView = this.patternActivity.findViewById(R.id.tap_to_create);
      if(emptyView != null) {
         emptyView.setVisibility(View.GONE);
      }

      if(this.patternActivity.listView != null) {
         this.patternActivity.listView.setVisibility(View.VISIBLE);
      }

      (new PatternFilteredLoadTask(this.patternActivity, this.patternActivity, this.patternList)).execute(new Void[0]);
   }
}
