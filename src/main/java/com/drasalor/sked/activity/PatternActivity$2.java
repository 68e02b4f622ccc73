/*
 * Applies the sort option chosen in the filter dialog to the list returned by the activity
 * adapter's getShifts, then reloads the screen. If any patterns are stored, loading is posted to
 * the main looper through PatternActivity$6 with the sorted list. Otherwise the empty-state text
 * is shown, and a fresh adapter built from the database is attached with the PatternActivity$7
 * long-press and PatternActivity$8 tap listeners.
 */
package com.drasalor.sked.activity;

import android.os.Handler;

import com.drasalor.sked.adapters.ShiftDayAdapter;
import com.drasalor.sked.dialog.IndexSelectListener;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Collections;

final class PatternActivity$2 implements IndexSelectListener {
   private PatternActivity patternActivity;

   PatternActivity$2(PatternActivity patternActivity) {
      this.patternActivity = patternActivity;
   }

   @Override
   public final void onIndexSelected(int index) {
      PatternActivity activity = this.patternActivity;
      ArrayList patternList = activity.adapter.getShifts();
      switch (index) {
         case 0:
            // Index 0 sorts with PatternComparator in mode 0.
            Collections.sort(patternList, new PatternComparator(activity, (byte)0));
            AppState.patternCount = AppState.database.countPatterns();
            if(AppState.patternCount > 0) {
               (new Handler()).postDelayed(new PatternActivity$6(activity, patternList), 0L);
            } else {
               activity.createAdManager();
               activity.adapter = new ShiftDayAdapter(activity, AppState.database.getPatternList());
               if(activity.listView != null) {
                  activity.listView.setAdapter(activity.adapter);
                  activity.listView.setOnItemLongClickListener(new PatternActivity$7(activity, activity));
                  activity.listView.setOnItemClickListener(new PatternActivity$8(activity));
               }
            }
            break;
         case 1:
            Collections.sort(patternList, new PatternComparator(activity, (byte)0));
            // Index 1 uses the same comparator and then reverses the result, so its order is the
            // opposite of index 0; any other index does nothing.
            Collections.reverse(patternList);
            // The count is read again from the database rather than taken from the cached value,
            // because it decides which branch runs.
            AppState.patternCount = AppState.database.countPatterns();
            if(AppState.patternCount > 0) {
               (new Handler()).postDelayed(new PatternActivity$6(activity, patternList), 0L);
            } else {
               activity.createAdManager();
               activity.adapter = new ShiftDayAdapter(activity, AppState.database.getPatternList());
               if(activity.listView != null) {
                  activity.listView.setAdapter(activity.adapter);
                  activity.listView.setOnItemLongClickListener(new PatternActivity$7(activity, activity));
                  activity.listView.setOnItemClickListener(new PatternActivity$8(activity));
               }
            }
      }

   }
}
