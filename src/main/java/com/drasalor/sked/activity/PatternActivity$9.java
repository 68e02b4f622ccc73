/*
 * Acts on the popup menu choice for AppState.selectedPattern: it opens the item info dialog, opens
 * an editor, opens linked rotations, or moves the pattern within the adapter's list. Each move
 * changes the list, redraws it with notifyDataSetChanged and then starts a PatternPositionUpdater
 * on the adapter, the same task PatternActivity runs when leaving the screen. Moves require
 * AppState.patternCount of at least 2; below that a message is shown and nothing changes.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.ItemInfoDialog;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.PatternPositionUpdater;
import com.drasalor.sked.util.Toaster;

final class PatternActivity$9 implements PopupMenu.OnMenuItemClickListener {
   final PatternActivity patternActivity;
   private Activity activity;

   PatternActivity$9(PatternActivity patternActivity, Activity activity) {
      this.patternActivity = patternActivity;
      this.activity = activity;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem menuItem) {
      int itemId = menuItem.getItemId();
      PatternPositionUpdater updater;
      Activity target;
      // The if-chain checks the info, edit and linked-rotation items first and sends any other id
      // to the switch; an id matching no case does nothing but still returns true.
      if(itemId != R.id.multiple_day_more_menu_item) {
         if(itemId != R.id.pattern_menu_edit) {
            if(itemId != R.id.pattern_menu_linked_rotations) {
               switch(itemId) {
               // Move to bottom
               case R.id.pattern_menu_move_bottom:
                  // The guard reads the cached AppState.patternCount, not the list size. Removing
                  // and re-adding appends the pattern at the end, so [A, B, C] with B selected
                  // becomes [A, C, B].
                  if(AppState.patternCount >= 2) {
                     this.patternActivity.adapter.getShifts().remove(AppState.selectedPattern);
                     this.patternActivity.adapter.getShifts().add(AppState.selectedPattern);
                     this.patternActivity.adapter.notifyDataSetChanged();
                     updater = new PatternPositionUpdater(this.patternActivity.adapter);
                     updater.execute(new Void[0]);
                  } else {
                     Toaster.showMessage(this.activity, this.activity.getResources().getString(R.string.move_needs_two_items));
                  }
                  break;
               // Move down one place
               case R.id.pattern_menu_move_down:
                  if(AppState.patternCount >= 2) {
                     // The bound uses the pattern's stored position, not its index in the list.
                     // With 5 rows and position 2, 3 < 5 holds, so the pattern is removed and
                     // reinserted at index 3. At position 4 the check fails and the list is left
                     // as it is, though it is still redrawn and the updater still runs.
                     if(AppState.selectedPattern.getPosition() + 1 < this.patternActivity.adapter.getShifts().size()) {
                        this.patternActivity.adapter.getShifts().remove(AppState.selectedPattern);
                        // Insertion happens after removal, so the index refers to the shortened
                        // list; when the stored position equals the list index, this moves the
                        // pattern exactly one place down.
                        this.patternActivity.adapter.getShifts().add(AppState.selectedPattern.getPosition() + 1, AppState.selectedPattern);
                     }

                     this.patternActivity.adapter.notifyDataSetChanged();
                     updater = new PatternPositionUpdater(this.patternActivity.adapter);
                     updater.execute(new Void[0]);
                  } else {
                     Toaster.showMessage(this.activity, this.activity.getResources().getString(R.string.move_needs_two_items));
                  }
                  break;
               // Move to top
               case R.id.pattern_menu_move_top:
                  if(AppState.patternCount >= 2) {
                     this.patternActivity.adapter.getShifts().remove(AppState.selectedPattern);
                     // Removing the pattern and inserting it at index 0 puts it first, so [A, B,
                     // C] with C selected becomes [C, A, B].
                     this.patternActivity.adapter.getShifts().add(0, AppState.selectedPattern);
                     this.patternActivity.adapter.notifyDataSetChanged();
                     updater = new PatternPositionUpdater(this.patternActivity.adapter);
                     updater.execute(new Void[0]);
                  } else {
                     Toaster.showMessage(this.activity, this.activity.getResources().getString(R.string.move_needs_two_items));
                  }
                  break;
               // Move up one place
               case R.id.pattern_menu_move_up:
                  if(AppState.patternCount >= 2) {
                     // At position 0 the check fails and nothing moves; from position 2 the
                     // pattern is reinserted at index 1.
                     if(AppState.selectedPattern.getPosition() - 1 >= 0) {
                        this.patternActivity.adapter.getShifts().remove(AppState.selectedPattern);
                        this.patternActivity.adapter.getShifts().add(AppState.selectedPattern.getPosition() - 1, AppState.selectedPattern);
                     }

                     this.patternActivity.adapter.notifyDataSetChanged();
                     updater = new PatternPositionUpdater(this.patternActivity.adapter);
                     updater.execute(new Void[0]);
                  } else {
                     Toaster.showMessage(this.activity, this.activity.getResources().getString(R.string.move_needs_two_items));
                  }
               }
            } else {
               // Linked rotations are started from the pattern activity itself, whereas the edit
               // branches use the activity passed in.
               target = this.patternActivity;
               target.startActivity(new Intent(this.patternActivity, LinkedRotationsActivity.class));
            }
         } else {
            // AppState.editingPattern is set before either editor starts. A footer equal to
            // "SHIFT" picks PatternCreateActivity and any other footer picks
            // PatternWeekdayActivity, the same two screens offered for a new pattern.
            AppState.editingPattern = true;
            if(AppState.selectedPattern.getFooter().equals("SHIFT")) {
               target = this.activity;
               target.startActivity(new Intent(this.activity, PatternCreateActivity.class));
            } else {
               target = this.activity;
               target.startActivity(new Intent(this.activity, PatternWeekdayActivity.class));
            }
         }
      } else {
         // The dialog gets PatternActivity$9$1 as its callback, and that callback performs the
         // deletion and the screen update.
         new ItemInfoDialog(this.activity, AppState.selectedPattern, new PatternActivity$9$1(this));
      }

      // Every menu item, handled or not, reports the click as consumed.
      return true;
   }
}
