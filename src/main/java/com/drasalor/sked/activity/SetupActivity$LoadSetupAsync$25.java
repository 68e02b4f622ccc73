/*
 * Handles taps on the EVENT_DISPLAY and EVENT_AUTO_ARRANGE setup rows. Each tap logs the row's key
 * to analytics, then shows AutoArrangeDialog over a fresh PickerField seeded from the matching
 * AppState setting, with $25$1 or $25$2 to store the choice. Other keys only produce the analytics
 * event.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$25 implements AdapterView.OnItemClickListener {
   final SetupActivity.LoadSetupAsync loader;

   SetupActivity$LoadSetupAsync$25(SetupActivity.LoadSetupAsync loader) {
      this.loader = loader;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
      PickerField item = (PickerField)parent.getAdapter().getItem(position);
      Analytics.getInstance(this.loader.setupActivity.activity).logEvent(item.getKey());
      if (item.getKey().equals("EVENT_DISPLAY")) {
            // Eight options. The array named ids holds the visible strings and names holds their
            // *_id strings at the same index, so both arrays must grow or shrink together.
            String[] ids = new String[]{this.loader.setupActivity.resources.getString(R.string.str_display_when_busy_only), this.loader.setupActivity.resources.getString(R.string.str_display_always), this.loader.setupActivity.resources.getString(R.string.str_display_on_tap), this.loader.setupActivity.resources.getString(R.string.str_display_on_shake), this.loader.setupActivity.resources.getString(R.string.str_display_on_flip), this.loader.setupActivity.resources.getString(R.string.str_display_on_press), this.loader.setupActivity.resources.getString(R.string.str_display_one_minute), this.loader.setupActivity.resources.getString(R.string.str_display_never)};
            String[] names = new String[]{this.loader.setupActivity.resources.getString(R.string.str_display_busy_only_id), this.loader.setupActivity.resources.getString(R.string.str_display_always_id), this.loader.setupActivity.resources.getString(R.string.str_display_on_tap_id), this.loader.setupActivity.resources.getString(R.string.str_display_on_shake_id), this.loader.setupActivity.resources.getString(R.string.str_display_on_flip_id), this.loader.setupActivity.resources.getString(R.string.str_display_on_press_id), this.loader.setupActivity.resources.getString(R.string.str_display_one_minute_id), this.loader.setupActivity.resources.getString(R.string.str_display_never_id)};
            PickerField field = new PickerField("EVENT_DISPLAY", this.loader.setupActivity.resources.getString(R.string.str_calendar_prompt_set_night_mode), "", AppState.eventDisplay.getValue(), AppState.eventDisplay.getDisplayText(), names, ids);
            // Besides saving, $25$1 refreshes the status notification and sets
            // AppState.eventDisplayChanged.
            AutoArrangeDialog.show(this.loader.setupActivity.activity, field, AppState.eventDisplay, new SetupActivity$LoadSetupAsync$25$1(this, item));
      } else if (item.getKey().equals("EVENT_AUTO_ARRANGE")) {
               // Here the options come from string-array resources read through baseContext, and a
               // description string fills the third argument that the other rows leave empty. How
               // the ids and values arrays pair up depends on their order in the resources.
               PickerField field = new PickerField("EVENT_AUTO_ARRANGE", this.loader.setupActivity.resources.getString(R.string.str_event_arrange_mode), this.loader.setupActivity.resources.getString(R.string.str_event_arrange_mode_text), AppState.eventAutoArrange.getValue(), AppState.eventAutoArrange.getDisplayText(), this.loader.setupActivity.baseContext.getResources().getStringArray(R.array.str_event_arrange_ids), this.loader.setupActivity.baseContext.getResources().getStringArray(R.array.str_event_arrange_values));
               // $25$2 only stores and saves the choice.
               AutoArrangeDialog.show(this.loader.setupActivity.activity, field, AppState.eventAutoArrange, new SetupActivity$LoadSetupAsync$25$2(this, item));
      }

   }
}
