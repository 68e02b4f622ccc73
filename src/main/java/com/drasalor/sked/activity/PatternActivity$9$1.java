/*
 * Callback from ItemInfoDialog that removes one pattern from every place it is held: the database
 * pattern and shift rows, the shared Section list and the adapter's list. It then updates the
 * screen to match the new count.
 */
package com.drasalor.sked.activity;

import android.view.View;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.ItemInfoListener;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.state.AppState;

final class PatternActivity$9$1 implements ItemInfoListener {
   private PatternActivity$9 menuOwner;

   PatternActivity$9$1(PatternActivity$9 menuOwner) {
      this.menuOwner = menuOwner;
   }

   @Override
   public final void onItemInfo(Section section) {
      // AppState.patternsChanged is raised before any deletion takes place.
      AppState.patternsChanged = true;
      AppState.database.deletePattern(section);
      AppState.database.deleteShift(section);
      Section.getSections().remove(section);
      // The count is read again after the deletions. At 0 the empty-state text replaces the list;
      // otherwise the list stays visible and only the removed row is dropped from the adapter,
      // which notifyDataSetChanged then redraws.
      AppState.patternCount = AppState.database.countPatterns();
      AppState.database.getPatterns();
      if(AppState.patternCount == 0) {
         this.menuOwner.patternActivity.createAdManager();
      } else {
         View emptyView = this.menuOwner.patternActivity.findViewById(R.id.tap_to_create);
         if(emptyView != null) {
            emptyView.setVisibility(View.GONE);
         }
         if(this.menuOwner.patternActivity.listView != null) {
            this.menuOwner.patternActivity.listView.setVisibility(View.VISIBLE);
         }

         this.menuOwner.patternActivity.adapter.getShifts().remove(section);
         this.menuOwner.patternActivity.adapter.notifyDataSetChanged();
      }

   }
}
