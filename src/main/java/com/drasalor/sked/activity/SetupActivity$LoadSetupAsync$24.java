/*
 * Handles taps on the notification-related setup rows. Each tap logs the row's key to analytics.
 * For the four known keys it builds two index-matched option arrays, wraps them with the current
 * AppState value and display text in a fresh PickerField, and shows AutoArrangeDialog with a
 * callback from $24$1 to $24$4. That callback saves the choice and refreshes the status
 * notification. Any other key only produces the analytics event.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$24 implements AdapterView.OnItemClickListener {
   /**
    * Package-visible and final so the callbacks can reach the activity through parent.loader.
    */
   final SetupActivity.LoadSetupAsync loader;

   SetupActivity$LoadSetupAsync$24(SetupActivity.LoadSetupAsync loader) {
      this.loader = loader;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
      PickerField item = (PickerField)parent.getAdapter().getItem(position);
      Analytics.getInstance(this.loader.setupActivity.activity).logEvent(item.getKey());
      String[] ids;
      String[] names;
      PickerField field;
      // Callback numbers do not follow case order: NOTIFICATION_PRIORITY uses $24$4,
      // UPCOMING_DISMISSAL $24$2, STATUS_BAR $24$1 and DISPLAY_PRIORITY $24$3. A switch on a
      // String throws NullPointerException for a null key.
      switch(item.getKey()) {
      case "NOTIFICATION_PRIORITY":
            // In every case the array named ids holds the visible strings and names holds the
            // matching *_id strings at the same index, and PickerField receives names before ids.
            ids = new String[]{this.loader.setupActivity.resources.getString(R.string.str_session_notification_priority_normal), this.loader.setupActivity.resources.getString(R.string.str_session_notification_priority_high)};
            names = new String[]{this.loader.setupActivity.resources.getString(R.string.str_calendar_notification_priority_normal_id), this.loader.setupActivity.resources.getString(R.string.str_calendar_notification_priority_high_id)};
            field = new PickerField("NOTIFICATION_PRIORITY", this.loader.setupActivity.resources.getString(R.string.str_calendar_prompt_notification_priority), "", AppState.notificationPriority.getValue(), AppState.notificationPriority.getDisplayText(), names, ids);
            // Only this case's callback also cancels the current notification and deletes the
            // channel before the refresh.
            AutoArrangeDialog.show(this.loader.setupActivity.activity, field, AppState.notificationPriority, new SetupActivity$LoadSetupAsync$24$4(this, item));
            break;
      case "UPCOMING_DISMISSAL":
            // Three options, kept in the same order in both arrays.
            ids = new String[]{this.loader.setupActivity.resources.getString(R.string.str_upcoming_notification_remove_time), this.loader.setupActivity.resources.getString(R.string.str_upcoming_notification_remove_leaving), this.loader.setupActivity.resources.getString(R.string.str_upcoming_notification_remove_never)};
            names = new String[]{this.loader.setupActivity.resources.getString(R.string.str_upcoming_notification_remove_time_id), this.loader.setupActivity.resources.getString(R.string.str_upcoming_notification_remove_leaving_id), this.loader.setupActivity.resources.getString(R.string.str_upcoming_notification_remove_never_id)};
            field = new PickerField("UPCOMING_DISMISSAL", this.loader.setupActivity.resources.getString(R.string.str_setup_label_upcoming_notification_dismissal), "", AppState.upcomingDismissal.getValue(), AppState.upcomingDismissal.getDisplayText(), names, ids);
            AutoArrangeDialog.show(this.loader.setupActivity.activity, field, AppState.upcomingDismissal, new SetupActivity$LoadSetupAsync$24$2(this, item));
            break;
      case "STATUS_BAR":
            // Both arrays list the resources as 0, 1, 3, 2, so the dialog shows them in that order
            // while each position still pairs a string with its own _id.
            ids = new String[]{this.loader.setupActivity.resources.getString(R.string.str_status_bar_0), this.loader.setupActivity.resources.getString(R.string.str_status_bar_1), this.loader.setupActivity.resources.getString(R.string.str_status_bar_3), this.loader.setupActivity.resources.getString(R.string.str_status_bar_2)};
            names = new String[]{this.loader.setupActivity.resources.getString(R.string.str_status_bar_0_id), this.loader.setupActivity.resources.getString(R.string.str_status_bar_1_id), this.loader.setupActivity.resources.getString(R.string.str_status_bar_3_id), this.loader.setupActivity.resources.getString(R.string.str_status_bar_2_id)};
            field = new PickerField("STATUS_BAR", this.loader.setupActivity.resources.getString(R.string.str_statusbar_label), "", AppState.statusBar.getValue(), AppState.statusBar.getDisplayText(), names, ids);
            AutoArrangeDialog.show(this.loader.setupActivity.activity, field, AppState.statusBar, new SetupActivity$LoadSetupAsync$24$1(this, item));
            break;
      case "DISPLAY_PRIORITY":
            ids = new String[]{this.loader.setupActivity.resources.getString(R.string.str_calendar_display_priority_normal), this.loader.setupActivity.resources.getString(R.string.str_calendar_display_priority_high)};
            names = new String[]{this.loader.setupActivity.resources.getString(R.string.str_calendar_display_priority_normal_id), this.loader.setupActivity.resources.getString(R.string.str_calendar_display_priority_high_id)};
            field = new PickerField("DISPLAY_PRIORITY", this.loader.setupActivity.resources.getString(R.string.str_label_display_priority), "", AppState.displayPriority.getValue(), AppState.displayPriority.getDisplayText(), names, ids);
            // The last case needs no break, because leaving the switch ends the method.
            AutoArrangeDialog.show(this.loader.setupActivity.activity, field, AppState.displayPriority, new SetupActivity$LoadSetupAsync$24$3(this, item));
         }

   }
}
