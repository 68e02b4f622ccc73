/*
 * Long-press handler attached by loadAd when no patterns are stored. It records the pressed item
 * as AppState.selectedPattern and opens the pattern item popup, whose choices PatternActivity$9
 * handles.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.state.AppState;

final class PatternActivity$4 implements AdapterView.OnItemLongClickListener {
   private PatternActivity patternActivity;
   private Activity activity;

   PatternActivity$4(PatternActivity patternActivity, Activity activity) {
      this.patternActivity = patternActivity;
      this.activity = activity;
   }

   @Override
   public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      // The selection must be stored before the menu shows, because PatternActivity$9 acts on
      // AppState.selectedPattern and not on the row position.
      AppState.selectedPattern = (Section)parent.getAdapter().getItem(position);
      PopupMenu popup = new PopupMenu(this.activity, view);
      popup.getMenuInflater().inflate(R.menu.menu_pattern_item, popup.getMenu());
      popup.setOnMenuItemClickListener(new PatternActivity$9(this.patternActivity, this.activity));
      popup.show();
      // Returning true consumes the long press, so the row's plain click handler does not also
      // fire.
      return true;
   }
}
