/*
 * Tap handler for pattern rows: a tap shows the pattern_long_press_hint string as a toast, and the
 * row's actions are reached by long press instead.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.util.Toaster;

final class PatternActivity$5 implements AdapterView.OnItemClickListener {
   private PatternActivity patternActivity;

   PatternActivity$5(PatternActivity patternActivity) {
      this.patternActivity = patternActivity;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Toaster.showToast(this.patternActivity.getBaseContext(), this.patternActivity.getResources().getString(R.string.pattern_long_press_hint));
   }
}
