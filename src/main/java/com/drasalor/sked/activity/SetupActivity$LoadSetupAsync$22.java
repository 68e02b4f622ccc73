/*
 * Handles taps on the setup rows for ringtone, snooze, volume, vibration pattern and display mode.
 * Each tap logs the row's key to analytics, then opens the matching dialog seeded from the shared
 * AppState setting. The dialog's callback ($22$1 to $22$5) later writes the choice back to
 * AppState, the tapped row and the database. Any other key only produces the analytics event.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.dialog.DurationPickerDialog;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.RingtonePickerDialog;
import com.drasalor.sked.dialog.SeekBarDialog;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$22 implements AdapterView.OnItemClickListener {
   private SetupActivity.LoadSetupAsync loader;

   SetupActivity$LoadSetupAsync$22(SetupActivity.LoadSetupAsync loader) {
      this.loader = loader;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
      PickerField item = (PickerField)parent.getAdapter().getItem(position);
      Analytics.getInstance(this.loader.setupActivity.activity).logEvent(item.getKey());
      if (item.getKey().equals("RINGTONE")) {
         // Both previousValue and selectedValue start as the current ringtone, and the display
         // text and label go into shared AppState fields before the picker is built.
         AppState.previousValue = AppState.selectedValue = item.getValue();
         AppState.selectedDisplayText = item.getDisplayText();
         // The catalog entry under the same key is cast to EventsPromptDialog, so a missing entry
         // throws NullPointerException and an entry of another type throws ClassCastException.
         AppState.selectedLabel = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get(item.getKey())).getLabel();
            new RingtonePickerDialog(this.loader.setupActivity.activity, v, item, new SetupActivity$LoadSetupAsync$22$1(this, item));
      } else if (item.getKey().equals("SNOOZE")) {
            // Once a value has been chosen through this dialog, the value seeded here is in the
            // "Nmin" form that $22$2 writes.
            new DurationPickerDialog(this.loader.setupActivity.activity, 30, this.loader.setupActivity.resources.getString(R.string.str_session_snooze_duration), AppState.snoozeSetting.getValue(), AppState.snoozeSetting.getDisplayText(), new SetupActivity$LoadSetupAsync$22$2(this, item));
      } else if (item.getKey().equals("VOLUME")) {
               // The maximum of 100 matches the "/100" suffix used here and written by $22$3, so
               // the row text has one format before and after a change.
               new SeekBarDialog(this.loader.setupActivity.activity, 100, this.loader.setupActivity.resources.getString(R.string.str_toast_volume), AppState.volumeSetting.getValue(), AppState.volumeSetting.getValue() + "/" + 100, new SetupActivity$LoadSetupAsync$22$3(this, item));
      } else if (item.getKey().equals("VIBRATION_PATTERN")) {
               // The array named ids holds the visible pattern strings and names holds their *_id
               // counterparts at the same index, so any added option must go into both arrays at
               // one position.
               final String[] ids = new String[]{this.loader.setupActivity.resources.getString(R.string.str_vibration_pattern_1), this.loader.setupActivity.resources.getString(R.string.str_vibration_pattern_2)};
               final String[] names = new String[]{this.loader.setupActivity.resources.getString(R.string.str_vibration_pattern_1_id), this.loader.setupActivity.resources.getString(R.string.str_vibration_pattern_2_id)};
                  // A fresh PickerField describes the dialog's options, and the tapped item goes
                  // separately to the callback so the visible row is the one updated.
                  PickerField field = new PickerField("VIBRATION_PATTERN", this.loader.setupActivity.resources.getString(R.string.str_calendar_prompt_set_vibration), "", AppState.vibrationPattern.getValue(), AppState.vibrationPattern.getDisplayText(), names, ids);
                  AutoArrangeDialog.show(this.loader.setupActivity.activity, field, AppState.vibrationPattern, new SetupActivity$LoadSetupAsync$22$4(this, item));
      } else if (item.getKey().equals("DISPLAY_MODE")) {
               // Built like the vibration branch: two index-matched arrays for night mode on and
               // off, seeded from AppState.displayModeSetting, with $22$5 applying the choice.
               final String[] ids = new String[]{this.loader.setupActivity.resources.getString(R.string.str_night_mode_on), this.loader.setupActivity.resources.getString(R.string.str_night_mode_off)};
               final String[] names = new String[]{this.loader.setupActivity.resources.getString(R.string.str_night_mode_on_id), this.loader.setupActivity.resources.getString(R.string.str_night_mode_off_id)};
                  PickerField field = new PickerField("DISPLAY_MODE", this.loader.setupActivity.resources.getString(R.string.str_calendar_prompt_set_night_mode), "", AppState.displayModeSetting.getValue(), AppState.displayModeSetting.getDisplayText(), names, ids);
                  AutoArrangeDialog.show(this.loader.setupActivity.activity, field, AppState.displayModeSetting, new SetupActivity$LoadSetupAsync$22$5(this, item));
      }

   }
}
