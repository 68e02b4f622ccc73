/*
 * Decides whether to show the premium upgrade dialog to a non-premium user and logs why it was or
 * was not shown. The SELLER extra's body holds a date: an empty body is set to today and saved,
 * and the dialog appears only when today's midnight is more than seven days past that date and
 * AppState.sessionCount exceeds 25. Rejecting the dialog stores today again, restarting the wait;
 * the other callbacks open StoreActivity or start an upgrade purchase through CalendarActivity's
 * BillingManager, creating one if it is missing.
 */
package com.drasalor.sked.billing;

import android.app.Activity;
import android.content.Intent;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.activity.StoreActivity;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.ActionCallbacks;
import com.drasalor.sked.dialog.ListDialog3;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

public abstract class SalesDialog {

  public static boolean salesDialogShown = false;
  /**
   * Static so the anonymous callbacks update the same Note after show returns; each call to show
   * reloads it.
   */
  static Note seller;

  public static void show(final Activity activity) {
    try {
      final DatabaseHelper dbHelper = DatabaseHelper.getInstance(activity.getApplicationContext());

      if (!BillingManager.hasAnyPremium()) {
        // Read through AppState.database, while the updates below go through dbHelper.
        seller = AppState.database.getExtra("SELLER");

        // A missing SELLER extra is logged as an error and is not created here.
        if (seller == null) {
          Analytics.getInstance(activity).logEvent("sales_dialog_not_shown_error");
          return;
        }

        final CalendarDate currentDate = new CalendarDate(new MessageDialog().getToday());

        // Storing today for an empty body starts the count now, so the check below fails on this
        // call.
        if (seller.getBody().equals("")) {
          seller.setBody(currentDate.getDateString());
          dbHelper.updateExtra(seller);
        }

        // 604800000 is 7 × 86400000 ms; with 24-hour days, dates exactly seven days apart give
        // that difference, which is not greater, so the dialog first appears on the eighth day.
        final CalendarDate sellerDate = new CalendarDate(seller.getBody());

        // shown only more than a week after the stored date and after more than 25 sessions
        if ((currentDate.getMidnightMillis()
            - sellerDate.getMidnightMillis()) > 604800000L
            && AppState.sessionCount > 25) {

          salesDialogShown = true;

          ListDialog3.showList(activity,
              activity.getResources().getString(R.string.premium),
              activity.getResources().getString(R.string.upgrade_premium_msg),
              new ActionCallbacks() {
                @Override
                public void onAccept() {
                  Analytics.getInstance(activity).logEvent("sales_dialog_attempt_cancelled");
                }

                @Override
                public void onReject() {
                  try {
                    // Saving today as the new date restarts the seven-day wait; a failed save is
                    // only printed.
                    seller.setBody(currentDate.getDateString());
                    dbHelper.updateExtra(seller);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }

                @Override
                public void onNeutral() {
                  Intent i = new Intent(activity, StoreActivity.class);
                  activity.startActivity(i);
                  Analytics.getInstance(activity)
                      .logEvent("sales_dialog_premium_subscription_selection");
                }

                @Override
                public void onDismiss() {
                  try {
                    // If no CalendarActivity is current, nothing is purchased or logged.
                    CalendarActivity act = CalendarActivity.current();

                    if (act != null) {
                      BillingManager billingManager;
                      if (act.getBillingManager() != null) {
                        billingManager = act.getBillingManager();
                      } else {
                        // A BillingManager is created and attached to the activity when it has
                        // none, so the purchase can still start.
                        act.setBillingManager(new BillingManager(act));
                        billingManager = act.getBillingManager();
                      }
                      billingManager.startUpgradePurchase();
                      Analytics.getInstance(activity)
                          .logEvent("sales_dialog_premium_upgrade_selection");
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                    Toaster.showToast(activity,
                        activity.getResources().getString(R.string.err_upgrade));
                  }
                }
              });

          Analytics.getInstance(activity).logEvent("sales_dialog_shown");
        } else {
          // Each outcome logs its own event: not shown for date or session count, for premium
          // users, or for a missing extra.
          Analytics.getInstance(activity).logEvent("sales_dialog_not_shown_date");
        }
      } else {
        Analytics.getInstance(activity).logEvent("sales_dialog_not_shown_premium");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
