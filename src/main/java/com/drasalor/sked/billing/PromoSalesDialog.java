/*
 * Shows a limited-time upgrade promotion to users without any premium purchase, only on three
 * fixed days as returned by MessageDialog.getToday. The first of those days uses one message
 * string and the other two share a second one. The dialog's callbacks log analytics events, open
 * StoreActivity, or offer a two-button purchase dialog that starts the upgrade through
 * CalendarActivity's BillingManager.
 */
package com.drasalor.sked.billing;

import android.app.Activity;
import android.content.Intent;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.activity.StoreActivity;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.ActionCallbacks;
import com.drasalor.sked.dialog.ListDialog3;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.MessageDialog2;
import com.drasalor.sked.dialog.MessageDialogListener;
import com.drasalor.sked.util.Toaster;

public abstract class PromoSalesDialog {

  /**
   * Public flag for other code to read; set whenever the day check passes, even if building the
   * dialog then throws, and never reset here.
   */
  public static boolean promoShown = false;

  public static void show(final Activity activity) {
    try {
      if (!BillingManager.hasAnyPremium()) {
        final String today = new MessageDialog().getToday();

        // Matching is exact string equality, so getToday must return the same text format as these
        // literals.
        if (today.equals("2018-06-23") || today.equals("2018-06-24") || today
            .equals("2018-06-25")) {
          promoShown = true;

          String dialogMessage = today.equals("2018-06-23") ?
              activity.getResources().getString(R.string.limited_promo_premium_1) :
              activity.getResources().getString(R.string.limited_promo_premium_2);

          ListDialog3.showList(activity,
              activity.getResources().getString(R.string.limited_promo_title),
              dialogMessage,
              new ActionCallbacks() {
                @Override
                public void onAccept() {
                  // onAccept only logs a cancellation event; onReject does nothing.
                  Analytics.getInstance(activity).logEvent("promo_sales_attempt_cancelled");
                }

                @Override
                public void onReject() {
                }

                @Override
                public void onNeutral() {
                  Intent i = new Intent(activity, StoreActivity.class);
                  activity.startActivity(i);
                  Analytics.getInstance(activity).logEvent("promo_sales_dialog_see_upgrades");
                }

                @Override
                public void onDismiss() {
                  try {
                    // onDismiss opens the follow-up purchase dialog; an exception while building
                    // it shows the err_upgrade toast instead.
                    MessageDialog2.showTwoButtonDialog(activity,
                        activity.getString(R.string.limited_promo_premium_ad_free_label),
                        activity.getString(R.string.limited_promo_premium_ad_free_text),
                        activity.getString(R.string.purchase), activity.getString(R.string.cancel),
                        new MessageDialogListener() {
                          @Override
                          public void onPositive() {
                            // The success event is logged right after startUpgradePurchase
                            // returns, before any purchase result is known.
                            CalendarActivity.current().getBillingManager().startUpgradePurchase();
                            Analytics.getInstance(activity)
                                .logEvent("promo_sales_upgrade_attempt_successful");
                          }

                          @Override
                          public void onNegative() {
                            Analytics.getInstance(activity)
                                .logEvent("promo_sales_upgrade_attempt_cancelled");
                          }

                          @Override
                          public void onCancel() {
                          }
                        });
                  } catch (Exception e) {
                    e.printStackTrace();
                    Toaster.showToast(activity,
                        activity.getResources().getString(R.string.err_upgrade));
                  }
                }
              });

          // Logged after showList returns, so it records that the dialog was requested, not what
          // the user chose.
          Analytics.getInstance(activity).logEvent("promo_sales_dialog_shown");
        }
      }
    } catch (Exception e) {
      // Errors in the premium check, date check or resource lookup are printed and show returns
      // without rethrowing.
      e.printStackTrace();
    }
  }
}
