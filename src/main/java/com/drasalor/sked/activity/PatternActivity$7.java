/*
 * Long-press handler that PatternActivity$2 attaches after rebuilding the adapter when no patterns
 * remain. Its body matches PatternActivity$4 and PatternActivity.showItemMenu: it records the
 * pressed Section in AppState.selectedPattern and opens the pattern item popup.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.state.AppState;

final class PatternActivity$7 implements AdapterView.OnItemLongClickListener {
   private PatternActivity patternActivity;
   private Activity activity;

   PatternActivity$7(PatternActivity patternActivity, Activity activity) {
      this.patternActivity = patternActivity;
      this.activity = activity;
   }

   @Override
   public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      // The cast requires the adapter's items to be Section objects; the stored selection is what
      // PatternActivity$9 edits, moves or deletes.
      AppState.selectedPattern = (Section)parent.getAdapter().getItem(position);
      PopupMenu popup = new PopupMenu(this.activity, view);
      popup.getMenuInflater().inflate(R.menu.menu_pattern_item, popup.getMenu());
      popup.setOnMenuItemClickListener(new PatternActivity$9(this.patternActivity, this.activity));
      popup.show();
      return true;
   }
}
