/*
 * Applies a new notification priority. The choice is stored on AppState.notificationPriority and
 * the tapped row and saved. The notification with id -1 is then cancelled, the notification
 * channel is deleted on API 26 and later, and the status notification is rebuilt. inputs needs at
 * least two elements.
 */
package com.drasalor.sked.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.notification.ShiftStatusNotifier;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$24$4 implements InputCallback {
   private SetupActivity$LoadSetupAsync$24 parent;
   private PickerField item;

   SetupActivity$LoadSetupAsync$24$4(SetupActivity$LoadSetupAsync$24 parent, PickerField item) {
      this.parent = parent;
      this.item = item;
   }

   @Override
   public final void onInput(String[] inputs) {
      AppState.notificationPriority.setValue(inputs[0]);
      AppState.notificationPriority.setDisplayText(inputs[1]);
      this.item.setValueAndDisplayText(inputs[0], inputs[1]);
         AppState.database.saveSetting(AppState.notificationPriority);
      NotificationManager mNotificationManager = (NotificationManager)this.parent.loader.setupActivity.baseContext.getSystemService(Context.NOTIFICATION_SERVICE);
      mNotificationManager.cancel(-1);
      // The channel is recreated with the new priority on the next notification update
      if (Build.VERSION.SDK_INT >= 26) {
         mNotificationManager.deleteNotificationChannel("shift_calendar_573");
      }

      ShiftStatusNotifier.updateStatusNotification(this.parent.loader.setupActivity.getApplicationContext(), true);
   }
}
