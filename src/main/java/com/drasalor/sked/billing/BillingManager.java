/*
 * Keeps track of which paid upgrades the user owns, starts new purchases and applies their
 * results. The constructor loads three saved settings into fields and Flags, then starts the
 * billing client only if a key check passes. When setup succeeds it registers a broadcast receiver
 * and queries the inventory. onInventoryReceived rebuilds the ad-free, subscriber and unlock-all
 * state from the purchases found, saves it and sets AdSettings. The two start methods pick a SKU
 * and launch a purchase flow, and onPurchaseFinished applies the result. The static queries
 * combine AppConstants.schemaVersion with Flags.
 */
package com.drasalor.sked.billing;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.ads.AdSettings;
import com.drasalor.sked.billing.util.BillingClient;
import com.drasalor.sked.billing.util.BillingException;
import com.drasalor.sked.billing.util.BillingResult;
import com.drasalor.sked.billing.util.BroadcastListener;
import com.drasalor.sked.billing.util.ConsumeFinishedListener;
import com.drasalor.sked.billing.util.IabBroadcastReceiver;
import com.drasalor.sked.billing.util.Inventory;
import com.drasalor.sked.billing.util.InventoryListener;
import com.drasalor.sked.billing.util.Purchase;
import com.drasalor.sked.billing.util.PurchaseFinishedListener;
import com.drasalor.sked.constants.AppConstants;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.DialogHelper;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.dialog.VoidCallback;
import com.drasalor.sked.flags.Flags;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for inventory results, purchase results, broadcasts and dialog
 * dismissal, so every billing callback ends up on this same instance and shares its fields.
 */
public class BillingManager
    implements BroadcastListener, PurchaseFinishedListener, InventoryListener, VoidCallback {

  /**
   * Static, so the unlock-all state is shared by every instance and can be read through
   * isUnlockedAll without one. The constructor, onPurchaseFinished and onInventoryReceived write
   * it.
   */
  private static boolean unlockedAll;
  /**
   * Always holds the same value as Flags.alarmEnabled: the constructor, onPurchaseFinished and
   * onInventoryReceived assign both together.
   */
  private boolean adsRemoved = false;
  /**
   * True when the auto-renewing subscription chosen by the last inventory scan exists, or from
   * isAutoRenewing of a subscription just bought. It is reset to false when no auto-renewing one
   * is found.
   */
  private boolean subscriptionEntitled = false;
  private boolean subscribed = false;
  /**
   * SKU of the current auto-renewing subscription, or "" when there is none.
   * startSubscriptionPurchase passes it as the old SKU when it differs from the SKU being bought.
   */
  private String subscriptionSku = "";
  private String pendingSku;
  private String alertMessage = "";
  private String alertTitle = "";
  /**
   * Only filled from pendingSku when it is empty, and cleared after each subscription launch, so
   * each attempt normally uses the SKU just chosen.
   */
  private String pendingPurchaseSku = "";
  /**
   * Both listener fields point at this instance. This one goes to the launch calls, so purchase
   * results reach onPurchaseFinished.
   */
  private PurchaseFinishedListener inventoryListener = this;
  /**
   * Passed to every inventory query, so results reach onInventoryReceived.
   */
  InventoryListener purchaseListener = this;
  Activity activity;
  /**
   * Non-null only while a progress dialog created by showProgress(true) has not yet been hidden.
   */
  MessageDialog3 progressDialog;
  private DatabaseHelper databaseHelper;
  /**
   * Created and registered at most once, after a successful setup; release unregisters it.
   */
  IabBroadcastReceiver broadcastReceiver;
  /**
   * Stays null when the key check fails or after release, which is why most methods check it
   * first.
   */
  BillingClient billingClient;

  /**
   * Every exception is caught and printed, so a failed setup leaves billingClient null instead of
   * stopping the caller.
   */
  public BillingManager(Activity activity) {
    try {
      this.activity = activity;
      // With the database turned off, the fields keep their false defaults and Flags are left as
      // they were.
      if (AppState.databaseEnabled) {
        this.databaseHelper = DatabaseHelper.getInstance(activity.getApplicationContext());
        AppState.noAdsSetting = this.databaseHelper.getExtra("NO_ADS");
        // On first run the row does not exist yet, so it is created with "false" and the
        // entitlement starts off.
        if (AppState.noAdsSetting == null) {
          AppState.noAdsSetting = new Note("NO_ADS", "false", "");
          this.databaseHelper.insertExtra(AppState.noAdsSetting);
        }
        AppState.subscriberSetting = this.databaseHelper.getExtra("SUBSCRIBER");
        if (AppState.subscriberSetting == null) {
          AppState.subscriberSetting = new Note("SUBSCRIBER", "false", "");
          this.databaseHelper.insertExtra(AppState.subscriberSetting);
        }
        AppState.paidOffSetting = this.databaseHelper.getExtra("PAID_OFF");
        if (AppState.paidOffSetting == null) {
          AppState.paidOffSetting = new Note("PAID_OFF", "false", "");
          this.databaseHelper.insertExtra(AppState.paidOffSetting);
        }
        // Boolean.valueOf returns true only for "true", ignoring case. Any other body gives false,
        // so a saved value that is malformed counts as not purchased.
        Flags.alarmEnabled = adsRemoved = Boolean.valueOf(AppState.noAdsSetting.getBody());
        Flags.vibrationEnabled = subscribed = Boolean.valueOf(AppState.subscriberSetting.getBody());
        Flags.soundEnabled = unlockedAll = Boolean.valueOf(AppState.paidOffSetting.getBody());
      }
      // The billing public key is assembled from encoded parts and only used if it passes the integrity check.
      byte[] keyBytes = android.arch.lifecycle.d.a(android.arch.lifecycle.d.b(
          android.arch.lifecycle.d.d(
              "v14QDyQCWzWpOUk6hcNEaI6cgiHTuVScV2wvlTMftuKnF9zitbJ0QEMRMJR4mUxrwdb/TzBmfQJI6c9hEulAxEnQ8AyCTK5g3C+B0IdIEMxAo8zQnAyCfOCAWAsFDE4QBA2Bb0wwT9uGxiNk9hfqTk+gFBjNwAIjDIABQIAIBM")
              + "wpRL8ndbi4Hg1UXj2jX1AfP+yUVdcaATb0Vc0KiSfRFOolu2pg/comCnBs+5TW043wcWccoiv1hemsjl/2bTpv30cDBA4viLaRqVR5nKTBKxPHmh81yy4zESvHGGHkHjAYv4sfrU8ySfmFz2Gpi0mbAGxAO9ooacfABkjdHb2t"
              + android.arch.lifecycle.d.d(
                  "tbkXphMH18YY4ZOsVhgghKhJUyV4SFRA1YsFMfZ7gPi9MBUgXUE0eeuCFUbKJDhB7TMxrUu/kPVfUP3mcLm1kInslN4lenLus/rV6E2ltzZ1SRVMgkddl33lddkgMVRS1Zztl2E6Vr/suLnel4NlsnIk1mLcm3PUfVPk/uUrxM")
              + "Kn5RVqRaLiv4ABDc03vpTb2/ljsmeh1vioccWcw340WT5+sBnCmoc/gp2uloOFRfSiK0cV0bTAacdVUy+PfA1Xj2jXU1gH4ibdn8LRpwV84qdYqcwZwPEAK6HCnOuI6CGihtavsCv7WVLtmFTakNf0ZiTBj9qOmrmjr4MAXRWD"
              + activity.getResources().getString(R.string.app_license)));
      // The bytes become a String using the platform default charset, and the characters are then
      // put in reverse order before use.
      String base64EncodedPublicKey = new StringBuilder(new String(keyBytes)).reverse().toString();

      // Only when this check matches is the client created. Otherwise billingClient stays null and
      // the null checks below turn purchases and queries into no-ops.
      if (android.arch.lifecycle.s.a(base64EncodedPublicKey)
          .equals(android.arch.lifecycle.d.d("778BBu2557D2Bu3DDu7oFC6Do3BD9uCu"))) {
        this.billingClient = new BillingClient(activity, base64EncodedPublicKey);
        this.billingClient.enableDebugLogging(true);
        // Setup finishes asynchronously. The receiver registration and the first inventory query
        // happen only in this callback, after a successful result.
        this.billingClient.startSetup(new ConsumeFinishedListener() {
          @Override
          public final void onConsumeFinished(BillingResult billingResult) {
            if (billingResult.isSuccess()) {
              // The client may have been released and set to null before setup reports back.
              if (billingClient != null) {
                // This guard stops a second registration if setup reports success more than once.
                if (broadcastReceiver == null) {
                  broadcastReceiver = new IabBroadcastReceiver(BillingManager.this);
                  IntentFilter intentFilter =
                      new IntentFilter("com.appcoins.billing.PURCHASES_UPDATED");
                  // The receiver is built with this instance as its BroadcastListener. It listens
                  // only for the purchases-updated action named in the filter.
                  activity.registerReceiver(broadcastReceiver, intentFilter);
                }
                try {
                  // The result comes back asynchronously in onInventoryReceived. A
                  // BillingException is only printed, leaving the state loaded from the database
                  // in place.
                  billingClient.queryInventoryAsync(purchaseListener);
                } catch (BillingException e) {
                  e.printStackTrace();
                }
              }
            }
          }
        });
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Passing false hides and clears the current dialog. Passing true shows a new one and schedules
   * it to be hidden 2000 ms later. new Handler() binds to the calling thread's looper, so this
   * must run on a thread that has one, such as the UI thread.
   */
  private void showProgress(boolean showing) {
    try {
      if (!showing) {
        if (this.progressDialog != null) {
          this.progressDialog.hide();
          this.progressDialog = null;
        }
        return;
      }
      this.progressDialog =
          new MessageDialog3(activity, activity.getResources().getString(R.string.please_wait));
      this.progressDialog.show();
      // The delayed task hides whatever dialog the field holds when it runs, which may be one
      // shown by a later call.
      new Handler().postDelayed(new Runnable() {
        @Override
        public final void run() {
          if (progressDialog != null) {
            progressDialog.hide();
            progressDialog = null;
          }
        }
      }, 2000);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @Override
  public void onPurchaseFinished(BillingResult billingResult, Purchase purchase) {
    try {
      if (purchase != null) {
        if (this.billingClient == null) {
          return;
        }
        if (billingResult.isFailure()) {
          showProgress(false);
          return;
        }
        if (!isValidPurchase(purchase)) {
          Toaster.show(activity, activity.getResources().getString(R.string.error_message));
          showProgress(false);
          return;
        }
        String title;
        String message;
        // Each case sets the in-memory state and Flags, logs an event, hides progress and shows a
        // thank-you dialog whose dismiss callback is a separate redirect object for that SKU. No
        // database setting is written here; onInventoryReceived saves them on the next inventory
        // query.
        switch (purchase.getSku()) {
          case "premium_upgrade_remove_ads":
            Analytics.getInstance(activity.getApplication())
                .logEvent("upgrade_purchased");
            // Setting both the field and Flags.alarmEnabled keeps them equal, and hasRemovedAds
            // reads Flags.alarmEnabled.
            adsRemoved = true;
            Flags.alarmEnabled = true;
            showProgress(false);
            title = activity.getResources().getString(R.string.purchase_complete);
            message = activity.getResources().getString(R.string.thank_you_upgrade_message);
            DialogHelper
                .showMessageWithDismiss(activity, title, message, new SplashRedirectNine(this));
            return;
          case "premium_upgrade_remove_ads_default":
            Analytics.getInstance(activity.getApplication())
                .logEvent("upgrade_purchased");
            adsRemoved = true;
            Flags.alarmEnabled = true;
            showProgress(false);
            title = activity.getResources().getString(R.string.purchase_complete);
            message = activity.getResources().getString(R.string.thank_you_upgrade_message);
            DialogHelper
                .showMessageWithDismiss(activity, title, message, new SplashRedirectOne(this));
            return;
          case "premium_upgrade_remove_ads_anniversary":
            Analytics.getInstance(activity.getApplication())
                .logEvent("upgrade_purchased_anniversary");
            adsRemoved = true;
            Flags.alarmEnabled = true;
            showProgress(false);
            title = activity.getResources().getString(R.string.purchase_complete);
            message = activity.getResources().getString(R.string.thank_you_upgrade_message);
            DialogHelper.showMessageWithDismiss(activity, title, message,
                new SplashRedirectEleven(this));
            return;
          // The reward price is paid partly in points. The stored body goes through d.h before
          // parsing and through d.g before being stored back. For example, 12500 points become
          // 2500.
          case "premium_upgrade_remove_ads_reward_discount":
            Analytics.getInstance(activity.getApplication())
                .logEvent("upgrade_purchased");
            adsRemoved = true;
            Flags.alarmEnabled = true;
            showProgress(false);
            // A body that does not parse as an integer throws here. The outer catch then ends the
            // method after progress is hidden but before the dialog appears.
            int points =
                Integer.valueOf(android.arch.lifecycle.d.h(AppState.pointsSetting.getBody()));
            points -= 10000;
            AppState.pointsSetting.setBody(android.arch.lifecycle.d.g(String.valueOf(points)));
            // This update goes through AppState.database, not the databaseHelper field used
            // elsewhere in this class.
            AppState.database.updateExtra(AppState.pointsSetting);
            title = activity.getResources().getString(R.string.purchase_complete);
            message = activity.getResources().getString(R.string.thank_you_upgrade_message);
            DialogHelper.showMessageWithDismiss(activity, title, message,
                new SplashRedirectTen(this));
            return;
          // An unlisted SKU is ignored, and no state changes.
          default:
            return;
          case "skedlab_shift_calendar_remove_ads_3.99":
            Analytics.getInstance(activity.getApplication())
                .logEvent("upgrade_purchased");
            adsRemoved = true;
            Flags.alarmEnabled = true;
            showProgress(false);
            title = activity.getResources().getString(R.string.purchase_complete);
            message = activity.getResources().getString(R.string.thank_you_upgrade_message);
            DialogHelper.showMessageWithDismiss(activity, title, message,
                new SplashRedirectTwelve(this));
            return;
          // Monthly and yearly plans share the same handling. The entitlement comes from
          // isAutoRenewing of the purchase just made.
          case "premium_subscription_monthly_plan":
          case "premium_subscription_yearly_plan":
            Analytics.getInstance(activity.getApplication())
                .logEvent("subscription_purchased");
            subscribed = true;
            Flags.vibrationEnabled = true;
            subscriptionSku = purchase.getSku();
            subscriptionEntitled = purchase.isAutoRenewing();
            showProgress(false);
            title = activity.getResources().getString(R.string.premium_subscription);
            message =
                activity.getResources().getString(R.string.thank_you_subscription_message);
            DialogHelper
                .showMessageWithDismiss(activity, title, message, new SplashRedirectSixteen(this));
            return;
          case "premium_subscription_extra_features_default":
            Analytics.getInstance(activity.getApplication())
                .logEvent("promo_subscription_purchased");
            subscribed = true;
            Flags.vibrationEnabled = true;
            subscriptionSku = purchase.getSku();
            subscriptionEntitled = purchase.isAutoRenewing();
            showProgress(false);
            title = activity.getResources().getString(R.string.premium_subscription);
            message =
                activity.getResources().getString(R.string.thank_you_subscription_message);
            DialogHelper
                .showMessageWithDismiss(activity, title, message, new SplashRedirectTwo(this));
            return;
          case "premium_subscription_extra_features_4.99":
            Analytics.getInstance(activity.getApplication())
                .logEvent("promo_subscription_purchased");
            subscribed = true;
            Flags.vibrationEnabled = true;
            subscriptionSku = purchase.getSku();
            subscriptionEntitled = purchase.isAutoRenewing();
            showProgress(false);
            title = activity.getResources().getString(R.string.premium_subscription);
            message =
                activity.getResources().getString(R.string.thank_you_subscription_message);
            DialogHelper
                .showMessageWithDismiss(activity, title, message, new SplashRedirectThree(this));
            return;
          case "premium_subscription_extra_features_discount":
            Analytics.getInstance(activity.getApplication())
                .logEvent("promo_subscription_purchased");
            subscribed = true;
            Flags.vibrationEnabled = true;
            subscriptionSku = purchase.getSku();
            subscriptionEntitled = purchase.isAutoRenewing();
            showProgress(false);
            title = activity.getResources().getString(R.string.premium_subscription);
            message =
                activity.getResources().getString(R.string.thank_you_subscription_message);
            DialogHelper
                .showMessageWithDismiss(activity, title, message, new SplashRedirectFour(this));
            return;
          case "premium_subscription_extra_features_intro":
            Analytics.getInstance(activity.getApplication())
                .logEvent("promo_subscription_purchased");
            subscribed = true;
            Flags.vibrationEnabled = true;
            subscriptionSku = purchase.getSku();
            subscriptionEntitled = purchase.isAutoRenewing();
            showProgress(false);
            title = activity.getResources().getString(R.string.premium_subscription);
            message =
                activity.getResources().getString(R.string.thank_you_subscription_message);
            DialogHelper
                .showMessageWithDismiss(activity, title, message, new SplashRedirectFive(this));
            return;
          // Deducts 25000 points in the same way as the ad-removal reward case. For example, 30000
          // points become 5000.
          case "premium_subscription_extra_features_reward_discount":
            Analytics.getInstance(activity.getApplication())
                .logEvent("promo_subscription_purchased");
            subscribed = true;
            Flags.vibrationEnabled = true;
            subscriptionSku = purchase.getSku();
            subscriptionEntitled = purchase.isAutoRenewing();
            showProgress(false);
            points = Integer.valueOf(android.arch.lifecycle.d.h(AppState.pointsSetting.getBody()));
            points -= 25000;
            AppState.pointsSetting.setBody(android.arch.lifecycle.d.g(String.valueOf(points)));
            AppState.database.updateExtra(AppState.pointsSetting);
            title = activity.getResources().getString(R.string.premium_subscription);
            message =
                activity.getResources().getString(R.string.thank_you_subscription_message);
            DialogHelper
                .showMessageWithDismiss(activity, title, message, new SplashRedirectSix(this));
            return;
          case "premium_subscription_extra_features_anniversary":
            Analytics.getInstance(activity.getApplication())
                .logEvent("subscription_purchased_anniversary");
            subscribed = true;
            Flags.vibrationEnabled = true;
            subscriptionSku = purchase.getSku();
            subscriptionEntitled = purchase.isAutoRenewing();
            showProgress(false);
            title = activity.getResources().getString(R.string.premium_subscription);
            message =
                activity.getResources().getString(R.string.thank_you_subscription_message);
            DialogHelper
                .showMessageWithDismiss(activity, title, message, new SplashRedirectSeven(this));
            return;
          case "skedlab_shift_calendar_premium_features_promo_6.99":
          case "skedlab_shift_calendar_premium_features_6.99":
            Analytics.getInstance(activity.getApplication())
                .logEvent("subscription_purchased");
            subscribed = true;
            Flags.vibrationEnabled = true;
            subscriptionSku = purchase.getSku();
            subscriptionEntitled = purchase.isAutoRenewing();
            showProgress(false);
            title = activity.getResources().getString(R.string.premium_subscription);
            message =
                activity.getResources().getString(R.string.thank_you_subscription_message);
            DialogHelper
                .showMessageWithDismiss(activity, title, message, new SplashRedirectEight(this));
            return;
          // The unlock-all tiers turn on all three entitlements at once. subscriptionSku and
          // subscriptionEntitled are left unchanged.
          case "skedlab_shift_calendar_unlock_all_one_time_fee_9.99":
            Analytics.getInstance(activity.getApplication())
                .logEvent("upgrade_purchased_unlock_all");
            unlockedAll = true;
            adsRemoved = true;
            Flags.alarmEnabled = true;
            subscribed = true;
            Flags.vibrationEnabled = true;
            showProgress(false);
            title = activity.getResources().getString(R.string.purchase_complete_unlock_all);
            message = activity.getResources().getString(R.string.thank_you_upgrade_message);
            DialogHelper.showMessageWithDismiss(activity, title, message,
                new SplashRedirectThirteen(this));
            return;
          case "skedlab_shift_calendar_unlock_all_one_time_fee_19.99":
            Analytics.getInstance(activity.getApplication())
                .logEvent("upgrade_purchased_unlock_all_19.99");
            unlockedAll = true;
            adsRemoved = true;
            Flags.alarmEnabled = true;
            subscribed = true;
            Flags.vibrationEnabled = true;
            showProgress(false);
            title = activity.getResources().getString(R.string.purchase_complete_unlock_all);
            message = activity.getResources().getString(R.string.thank_you_upgrade_message);
            DialogHelper.showMessageWithDismiss(activity, title, message,
                new SplashRedirectFourteen(this));
            return;
          case "skedlab_shift_calendar_unlock_all_one_time_fee_14.99":
            Analytics.getInstance(activity.getApplication())
                .logEvent("upgrade_purchased_unlock_all_14.99");
            unlockedAll = true;
            adsRemoved = true;
            Flags.alarmEnabled = true;
            subscribed = true;
            Flags.vibrationEnabled = true;
            showProgress(false);
            title = activity.getResources().getString(R.string.purchase_complete_unlock_all);
            message = activity.getResources().getString(R.string.thank_you_upgrade_message);
            DialogHelper.showMessageWithDismiss(activity, title, message,
                new SplashRedirectFifteen(this));
            return;
        }
      } else {
        showProgress(false);
        return;
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Returns true only when the purchase, its payload and its SKU are all non-null, the SKU is one
   * of the listed ones, and the payload equals the literal that the launch calls in this class
   * pass as payload. Unlisted SKUs and any exception give false.
   */
  private static boolean isValidPurchase(Purchase purchase) {
    try {
      if (purchase != null) {
        if (purchase.getDeveloperPayload() != null) {

          String developerPayload = purchase.getDeveloperPayload();

          if (purchase.getSku() != null) {
            switch (purchase.getSku()) {

              case "premium_upgrade_remove_ads_default":
                return developerPayload.equals("");

              case "premium_upgrade_remove_ads":
                return developerPayload.equals("");

              case "premium_upgrade_remove_ads_anniversary":
                return developerPayload.equals("");

              case "premium_upgrade_remove_ads_reward_discount":
                return developerPayload.equals("");

              case "skedlab_shift_calendar_remove_ads_3.99":
                return developerPayload.equals("");

              case "premium_subscription_monthly_plan":
                return developerPayload.equals("");

              case "premium_subscription_yearly_plan":
                return developerPayload.equals("");

              case "premium_subscription_extra_features_default":
                return developerPayload.equals("");

              case "premium_subscription_extra_features_promo":
                return developerPayload.equals("");

              case "premium_subscription_extra_features_4.99":
                return developerPayload.equals("");

              case "premium_subscription_extra_features_discount":
                return developerPayload.equals("");

              case "premium_subscription_extra_features_intro":
                return developerPayload.equals("");

              case "premium_subscription_extra_features_reward_discount":
                return developerPayload.equals("");

              case "premium_subscription_extra_features_anniversary":
                return developerPayload.equals("");

              case "skedlab_shift_calendar_premium_features_promo_6.99":
                return developerPayload.equals("");

              case "skedlab_shift_calendar_premium_features_6.99":
                return developerPayload.equals("");

              case "skedlab_shift_calendar_unlock_all_one_time_fee_9.99":
                return developerPayload.equals("");

              case "skedlab_shift_calendar_unlock_all_one_time_fee_19.99":
                return developerPayload.equals("");

              case "skedlab_shift_calendar_unlock_all_one_time_fee_14.99":
                return developerPayload.equals("");

              // An unlisted SKU falls through to the false below.
              default:
                break;
            }
          }

          return false;
        }
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    return false;
  }

  /**
   * Reflects the last value loaded from the database or set by a purchase or inventory result, or
   * false if none of these has run.
   */
  public static boolean isUnlockedAll() {
    return unlockedAll;
  }

  /**
   * schemaVersion 2 always gives false and 0 always gives true. Any other value follows
   * Flags.alarmEnabled, so schemaVersion 1 with the flag set returns true.
   */
  public static boolean hasRemovedAds() {
    return AppConstants.schemaVersion != 2
        && (AppConstants.schemaVersion == 0 || Flags.alarmEnabled);
  }

  /**
   * Same rule as hasRemovedAds, applied to Flags.vibrationEnabled.
   */
  public static boolean hasSubscription() {
    return AppConstants.schemaVersion != 2
        && (AppConstants.schemaVersion == 0 || Flags.vibrationEnabled);
  }

  /**
   * True under schemaVersion 0, false under 2. Under any other value it is true when either flag
   * is set, for example when only Flags.vibrationEnabled is true.
   */
  public static boolean hasAnyPremium() {
    return AppConstants.schemaVersion != 2 && (AppConstants.schemaVersion == 0
        || Flags.alarmEnabled || Flags.vibrationEnabled);
  }

  /**
   * Used as the dismiss callback of the subscription info dialog, so closing that dialog does
   * nothing further.
   */
  @Override
  public void onComplete() {
  }

  @Override
  public void onInventoryReceived(BillingResult billingResult, Inventory inventory) {
    try {
      if (this.billingClient != null) {
        // On failure only a toast is shown, and the earlier in-memory and saved state stay as they
        // were.
        if (billingResult.isFailure()) {
          Toaster.show(activity, activity.getResources().getString(R.string.error_message));
          return;
        }
        Purchase removeAdsPurchase = inventory.getPurchase("premium_upgrade_remove_ads");
        Purchase removeAdsPurchaseDefault =
            inventory.getPurchase("premium_upgrade_remove_ads_default");
        Purchase removeAdsPurchaseAnniversary =
            inventory.getPurchase("premium_upgrade_remove_ads_anniversary");
        Purchase removeAdsPurchaseRewardDiscount =
            inventory.getPurchase("premium_upgrade_remove_ads_reward_discount");
        Purchase removeAdsPurchase399 =
            inventory.getPurchase("skedlab_shift_calendar_remove_ads_3.99");

        // Any one valid purchase among the five ad-removal SKUs is enough. The !noAdsPurchase
        // guards only skip further checks once one is found.
        boolean noAdsPurchase = false;
        if (removeAdsPurchaseDefault != null && isValidPurchase(removeAdsPurchaseDefault)) {
          noAdsPurchase = true;
        }
        if (!noAdsPurchase && removeAdsPurchase != null && isValidPurchase(removeAdsPurchase)) {
          noAdsPurchase = true;
        }
        if (!noAdsPurchase
            && removeAdsPurchaseAnniversary != null
            && isValidPurchase(removeAdsPurchaseAnniversary)) {
          noAdsPurchase = true;
        }
        if (!noAdsPurchase
            && removeAdsPurchaseRewardDiscount != null
            && isValidPurchase(removeAdsPurchaseRewardDiscount)) {
          noAdsPurchase = true;
        }
        if (!noAdsPurchase && removeAdsPurchase399 != null && isValidPurchase(removeAdsPurchase399)) {
          noAdsPurchase = true;
        }

        // Assigned on every scan, so a purchase missing from the inventory clears the ad-free
        // state and its saved setting.
        adsRemoved = noAdsPurchase;
        Flags.alarmEnabled = noAdsPurchase;
        if (AppState.databaseEnabled) {
          if (adsRemoved) {
            AppState.noAdsSetting.setBody("true");
            this.databaseHelper.updateExtra(AppState.noAdsSetting);
          } else {
            AppState.noAdsSetting.setBody("false");
            this.databaseHelper.updateExtra(AppState.noAdsSetting);
          }
        }

        showProgress(false);

        Purchase subscriber01Purchase =
            inventory.getPurchase("premium_subscription_extra_features_intro");

        Purchase subscriber02Purchase =
            inventory.getPurchase("premium_subscription_extra_features_discount");

        Purchase subscriber03Purchase =
            inventory.getPurchase("premium_subscription_extra_features_4.99");

        Purchase subscriber04Purchase =
            inventory.getPurchase("premium_subscription_extra_features_default");

        Purchase subscriber05Purchase =
            inventory.getPurchase("premium_subscription_extra_features_promo");

        Purchase subscriber06Purchase =
            inventory.getPurchase("premium_subscription_extra_features_anniversary");

        Purchase subscriber07Purchase =
            inventory.getPurchase("premium_subscription_yearly_plan");

        Purchase subscriber08Purchase =
            inventory.getPurchase("premium_subscription_monthly_plan");

        Purchase subscriber09Purchase =
            inventory.getPurchase("premium_subscription_extra_features_reward_discount");

        Purchase subscriber10Purchase =
            inventory.getPurchase("skedlab_shift_calendar_premium_features_6.99");

        Purchase subscriber11Purchase =
            inventory.getPurchase("skedlab_shift_calendar_premium_features_promo_6.99");

        // The last auto-renewing subscription found in this order becomes the current one.
        boolean autoRenewingFound = false;

        // This chain checks only isAutoRenewing, not isValidPurchase, and it leaves out the yearly
        // and monthly plans. Because later matches overwrite earlier ones, if both the intro and
        // the promo 6.99 SKUs auto-renew, subscriptionSku ends as the promo 6.99 SKU.
        if (subscriber01Purchase != null) {
          if (subscriber01Purchase.isAutoRenewing()) {
            subscriptionSku = "premium_subscription_extra_features_intro";
            subscriptionEntitled = true;
            autoRenewingFound = true;
          }
        }

        if (subscriber03Purchase != null) {
          if (subscriber03Purchase.isAutoRenewing()) {
            subscriptionSku = "premium_subscription_extra_features_4.99";
            subscriptionEntitled = true;
            autoRenewingFound = true;
          }
        }

        if (subscriber02Purchase != null) {
          if (subscriber02Purchase.isAutoRenewing()) {
            subscriptionSku = "premium_subscription_extra_features_discount";
            subscriptionEntitled = true;
            autoRenewingFound = true;
          }
        }

        if (subscriber04Purchase != null) {
          if (subscriber04Purchase.isAutoRenewing()) {
            subscriptionSku = "premium_subscription_extra_features_default";
            subscriptionEntitled = true;
            autoRenewingFound = true;
          }
        }

        if (subscriber05Purchase != null) {
          if (subscriber05Purchase.isAutoRenewing()) {
            subscriptionSku = "premium_subscription_extra_features_promo";
            subscriptionEntitled = true;
            autoRenewingFound = true;
          }
        }

        if (subscriber09Purchase != null) {
          if (subscriber09Purchase.isAutoRenewing()) {
            subscriptionSku = "premium_subscription_extra_features_reward_discount";
            subscriptionEntitled = true;
            autoRenewingFound = true;
          }
        }

        if (subscriber06Purchase != null) {
          if (subscriber06Purchase.isAutoRenewing()) {
            subscriptionSku = "premium_subscription_extra_features_anniversary";
            subscriptionEntitled = true;
            autoRenewingFound = true;
          }
        }

        if (subscriber10Purchase != null) {
          if (subscriber10Purchase.isAutoRenewing()) {
            subscriptionSku = "skedlab_shift_calendar_premium_features_6.99";
            subscriptionEntitled = true;
            autoRenewingFound = true;
          }
        }

        if (subscriber11Purchase != null) {
          if (subscriber11Purchase.isAutoRenewing()) {
            subscriptionSku = "skedlab_shift_calendar_premium_features_promo_6.99";
            subscriptionEntitled = true;
            autoRenewingFound = true;
          }
        }

        // With no auto-renewing subscription, the SKU and entitlement are cleared, so
        // startSubscriptionPurchase passes no old SKU.
        if (!autoRenewingFound) {
          subscriptionSku = "";
          subscriptionEntitled = false;
        }

        // A second pass decides subscribed. It requires a purchase that is both valid and
        // auto-renewing among the same nine SKUs. The yearly and monthly plans never count here,
        // and any single match makes it true.
        boolean newSubscriber = false;

        if (subscriber01Purchase != null) {
          if (isValidPurchase(subscriber01Purchase)) {
            if (subscriber01Purchase.isAutoRenewing()) {
              newSubscriber = true;
            }
          }
        }

        if (subscriber10Purchase != null) {
          if (isValidPurchase(subscriber10Purchase)) {
            if (subscriber10Purchase.isAutoRenewing()) {
              newSubscriber = true;
            }
          }
        }

        if (subscriber11Purchase != null) {
          if (isValidPurchase(subscriber11Purchase)) {
            if (subscriber11Purchase.isAutoRenewing()) {
              newSubscriber = true;
            }
          }
        }

        if (subscriber02Purchase != null) {
          if (isValidPurchase(subscriber02Purchase)) {
            if (subscriber02Purchase.isAutoRenewing()) {
              newSubscriber = true;
            }
          }
        }

        if (subscriber03Purchase != null) {
          if (isValidPurchase(subscriber03Purchase)) {
            if (subscriber03Purchase.isAutoRenewing()) {
              newSubscriber = true;
            }
          }
        }

        if (subscriber04Purchase != null) {
          if (isValidPurchase(subscriber04Purchase)) {
            if (subscriber04Purchase.isAutoRenewing()) {
              newSubscriber = true;
            }
          }
        }

        if (subscriber05Purchase != null) {
          if (isValidPurchase(subscriber05Purchase)) {
            if (subscriber05Purchase.isAutoRenewing()) {
              newSubscriber = true;
            }
          }
        }

        if (subscriber06Purchase != null) {
          if (isValidPurchase(subscriber06Purchase)) {
            if (subscriber06Purchase.isAutoRenewing()) {
              newSubscriber = true;
            }
          }
        }

        if (subscriber09Purchase != null) {
          if (isValidPurchase(subscriber09Purchase)) {
            if (subscriber09Purchase.isAutoRenewing()) {
              newSubscriber = true;
            }
          }
        }

        // Flags.vibrationEnabled is kept equal to subscribed, since hasSubscription reads the
        // flag.
        if (!newSubscriber) {
          subscribed = false;
          Flags.vibrationEnabled = false;
        } else {
          subscribed = true;
          Flags.vibrationEnabled = true;
        }
        if (AppState.databaseEnabled) {
          if (subscribed) {
            AppState.subscriberSetting.setBody("true");
            this.databaseHelper.updateExtra(AppState.subscriberSetting);
          } else {
            AppState.subscriberSetting.setBody("false");
            this.databaseHelper.updateExtra(AppState.subscriberSetting);
          }
        }

        // Explicit parentheses make this read as (monthly valid or yearly valid) and entitled. The
        // entitlement comes from the auto-renewing chain above, which does not look at these two
        // plans.
        if ((subscriber08Purchase != null && isValidPurchase(subscriber08Purchase)
            || subscriber07Purchase != null && isValidPurchase(subscriber07Purchase))
            && subscriptionEntitled) {
          // The note is changed only while its body is "", so the body is set once and later scans
          // leave it alone.
          Note messageNote = this.databaseHelper.getExtra("ALERT");
          if (messageNote.getBody().equals("")) {
            messageNote.setBody("...");
            this.databaseHelper.updateExtra(messageNote);
          }
        }

        Purchase unlockAllPurchase =
            inventory.getPurchase("skedlab_shift_calendar_unlock_all_one_time_fee_9.99");

        Purchase unlockAllPurchase19 =
            inventory.getPurchase("skedlab_shift_calendar_unlock_all_one_time_fee_19.99");

        Purchase unlockAllPurchase14 =
            inventory.getPurchase("skedlab_shift_calendar_unlock_all_one_time_fee_14.99");

        // && binds tighter than ||, so this is true when any one of the three unlock-all purchases
        // is present and valid.
        if (unlockAllPurchase != null &&
            isValidPurchase(unlockAllPurchase) ||
            unlockAllPurchase19 != null &&
            isValidPurchase(unlockAllPurchase19) ||
            unlockAllPurchase14 != null &&
            isValidPurchase(unlockAllPurchase14)) {

          // Under schemaVersion 2 even a valid unlock-all purchase turns every entitlement off and
          // ads on. In this branch the saved paid-off setting is not written.
          if (AppConstants.schemaVersion == 2) {

            Flags.vibrationEnabled = false;
            Flags.alarmEnabled = false;
            subscribed = false;
            adsRemoved = false;

            unlockedAll = false;

            AdSettings.showAds = true;
            AdSettings.adMode = 1;
          } else {

            // Unlock-all overrides the ad and subscription results computed above and hides ads.
            // Only the paid-off setting is saved here; the no-ads and subscriber settings keep the
            // values written earlier in this scan.
            Flags.vibrationEnabled = true;
            Flags.alarmEnabled = true;
            subscribed = true;
            adsRemoved = true;

            unlockedAll = true;

            AdSettings.showAds = false;
            AdSettings.adMode = 0;

            if (AppState.databaseEnabled) {
              AppState.paidOffSetting.setBody("true");
              this.databaseHelper.updateExtra(AppState.paidOffSetting);
            }
          }
        } else {

          // Without unlock-all, ads are hidden when either flag is set. For example, under
          // schemaVersion 1 with only Flags.vibrationEnabled true, showAds becomes false and
          // adMode 0.
          if (AppConstants.schemaVersion == 2 || !Flags.alarmEnabled && !Flags.vibrationEnabled) {
            AdSettings.showAds = true;
            AdSettings.adMode = 1;
          } else {
            AdSettings.showAds = false;
            AdSettings.adMode = 0;
          }

          // Clearing unlockedAll here means a refunded unlock-all no longer counts after the next
          // scan.
          unlockedAll = false;
          if (AppState.databaseEnabled) {
            AppState.paidOffSetting.setBody("false");
            this.databaseHelper.updateExtra(AppState.paidOffSetting);
          }
        }
        // The database singleton is fetched again here, whether or not AppState.databaseEnabled is
        // set.
        DatabaseHelper userDatabase =
            DatabaseHelper.getInstance(activity.getApplicationContext());
        AppState.userSetting = userDatabase.getExtra("USER");
        // When the USER row is created for the first time the method returns with an empty body.
        // The "$" marker is written only by the next scan.
        if (AppState.userSetting == null) {
          AppState.userSetting = new Note("USER", "", "");
          userDatabase.insertExtra(AppState.userSetting);
          return;
        }
        // "$" marks any user who has unlock-all or an active subscription. An ad-free purchase
        // alone leaves the body empty.
        if (unlockedAll ||
            subscribed) {
          AppState.userSetting.setBody("$");
        } else {
          AppState.userSetting.setBody("");
        }
        userDatabase.updateExtra(AppState.userSetting);
      }
    } catch (Exception exception) {
      // Any exception ends the scan at that point. Steps already applied stay applied, and the
      // exception is also sent to crash reporting.
      exception.printStackTrace();
      Crashlytics.logException(exception);
    }
  }

  /**
   * Delegates to the billing client, which decides whether the result belongs to it. Returns false
   * when no client exists.
   */
  public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    if (this.billingClient != null) {
      return this.billingClient
          .handleActivityResult(requestCode, resultCode, data);
    }
    return false;
  }

  /**
   * Starts a fresh inventory query, whose result reaches onInventoryReceived. Only
   * BillingException is caught.
   */
  @Override
  public final void refreshPurchases() {
    try {
      this.billingClient.queryInventoryAsync(this.purchaseListener);
    } catch (BillingException e) {
      e.printStackTrace();
    }
  }

  /**
   * Unregisters the receiver, then disposes of the client and sets it to null, so later calls that
   * check billingClient do nothing. Any exception is printed and does not reach the caller.
   */
  public final void release() {
    try {
      if (this.broadcastReceiver != null) {
        this.activity.unregisterReceiver(this.broadcastReceiver);
      }
      if (this.billingClient != null) {
        this.billingClient.dispose();
        this.billingClient = null;
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Queries the upgrade SKUs before choosing what to sell. That query is asynchronous, so the
   * adsRemoved check below still sees the state from before it completes.
   */
  public final void startUpgradePurchase() {
    try {
      Analytics.getInstance(this.activity.getApplication())
          .logEvent("upgrade_attempt");
      try {
        List<String> skuList = new ArrayList<>();
        skuList.add("premium_upgrade_remove_ads");
        skuList.add("premium_upgrade_remove_ads_default");
        skuList.add("premium_upgrade_remove_ads_anniversary");
        skuList.add("skedlab_shift_calendar_unlock_all_one_time_fee_9.99");
        skuList.add("premium_upgrade_remove_ads_reward_discount");
        skuList.add("skedlab_shift_calendar_unlock_all_one_time_fee_19.99");
        skuList.add("skedlab_shift_calendar_unlock_all_one_time_fee_14.99");
        skuList.add("skedlab_shift_calendar_remove_ads_3.99");

        try {
          // Its result also arrives through purchaseListener, so it refreshes entitlements like
          // any other scan.
          this.billingClient.queryInventoryAsync(true, skuList, null, this.purchaseListener);
        } catch (BillingException e) {
          e.printStackTrace();
        }

      } catch (Exception exception) {
        exception.printStackTrace();
        Crashlytics.logException(exception);
      }

      // Users who are not ad-free get exactly one offer. The first match wins: a dated anniversary
      // SKU, then the unlock offer when AppState.showUnlockOffer is set, then the reward price if
      // enough points exist, and otherwise the 3.99 SKU.
      if (!this.adsRemoved) {
        showProgress(false);
        try {
          if (this.billingClient != null) {
            // ensureReady throws BillingException when the client cannot launch a flow. The catch
            // below prints it and hides progress.
            this.billingClient.ensureReady();
            MessageDialog messageDialog = new MessageDialog();

            String today = messageDialog.getToday();

            // getToday is compared with three fixed day strings; only on those days is the
            // anniversary SKU sold.
            if (today.equals("2018-06-23") ||
                today.equals("2018-06-24") ||
                today.equals("2018-06-25")) {
              this.billingClient.launchPurchaseFlow(
                  this.activity,
                  "premium_upgrade_remove_ads_anniversary",
                  10001,
                  this.inventoryListener,
                  "");
            } else if (AppState.showUnlockOffer) {
              this.billingClient.launchPurchaseFlow(
                  this.activity,
                  "skedlab_shift_calendar_unlock_all_one_time_fee_9.99",
                  10001,
                  this.inventoryListener,
                  "");
              // The flag is cleared right after launching, so the unlock offer is shown once per
              // time it is set.
              AppState.showUnlockOffer = false;
            } else {
              // The threshold is inclusive: 10000 points gets the reward SKU, while 9999 gets the
              // 3.99 SKU.
              if (Integer.valueOf(android.arch.lifecycle.d.h(AppState.pointsSetting.getBody())) >=
                  10000) {
                this.billingClient.launchPurchaseFlow(
                    this.activity,
                    "premium_upgrade_remove_ads_reward_discount",
                    10001,
                    this.inventoryListener,
                    "");
              } else {
                this.billingClient.launchPurchaseFlow(
                    this.activity,
                    "skedlab_shift_calendar_remove_ads_3.99",
                    10001,
                    this.inventoryListener,
                    "");
              }
            }
          }
        } catch (BillingException e) {
          e.printStackTrace();
          showProgress(false);
        }
      } else {
        showProgress(false);
        try {
          if (!unlockedAll) {
            if (this.billingClient != null) {
              this.billingClient.ensureReady();
              if (AppState.showUnlockOffer) {
                this.billingClient.launchPurchaseFlow(
                    this.activity,
                    "skedlab_shift_calendar_unlock_all_one_time_fee_9.99",
                    10001,
                    this.inventoryListener,
                    "");
                AppState.showUnlockOffer = false;
              }
            }
          }
        } catch (BillingException e) {
          e.printStackTrace();
          showProgress(false);
        }
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Devices without subscription support get a toast and an analytics event. Otherwise a SKU is
   * chosen, and either an info dialog is shown or a subscription flow is launched.
   */
  public final void startSubscriptionPurchase() {
    try {
      Analytics.getInstance(this.activity.getApplication())
          .logEvent("subscription_attempt");
      if (!this.billingClient.isSubscriptionsSupported()) {
        Toaster.show(this.activity,
            this.activity.getResources().getString(R.string.requires_update));
        Analytics.getInstance(this.activity.getApplication())
            .logEvent("subscription_attempt_device_unsupported");
      } else {
        // This local variable hides the subscriptionSku field. Later references through this. use
        // the field, the current subscription.
        String subscriptionSku = "";
        // An entitled subscriber gets no SKU, since that path only shows the info dialog.
        if (subscribed && subscriptionEntitled) {
          subscriptionSku = "";
        } else {
          MessageDialog messageDialog = new MessageDialog();
          String today = messageDialog.getToday();
          if (today.equals("2018-06-23") ||
              today.equals("2018-06-24") ||
              today.equals("2018-06-25")) {
            subscriptionSku = "premium_subscription_extra_features_anniversary";
          } else {
            // At 25000 points or more the reward SKU is chosen. Below that, users who are not
            // ad-free get the default SKU and ad-free users get the intro SKU; for example, 100
            // points with ads removed gives the intro SKU.
            int points =
                Integer.valueOf(android.arch.lifecycle.d.h(AppState.pointsSetting.getBody()));
            if (points >= 25000) {
              subscriptionSku = "premium_subscription_extra_features_reward_discount";
            } else {
              if (!Flags.alarmEnabled) {
                subscriptionSku = "premium_subscription_extra_features_default";
              } else {
                subscriptionSku = "premium_subscription_extra_features_intro";
              }
            }
          }
        }
        this.pendingSku = subscriptionSku;
        // Only subscribed and entitled users reach the dialog that uses this resource.
        int messageResId;
        if (!subscribed) {
          messageResId = R.string.enable_subscription_message;
        } else if (!subscriptionEntitled) {
          messageResId = R.string.cancel_subscription_message;
        } else {
          messageResId = R.string.support_subscription_message;
        }
        if (subscribed && subscriptionEntitled) {
          DialogHelper.showMessageWithDismiss(this.activity,
              this.activity.getResources().getString(R.string.premium_subscription),
              this.activity.getString(messageResId),
              this);
        } else {
          // Keeps any SKU already pending, otherwise uses the one just chosen. Both are cleared
          // after the launch.
          if (TextUtils.isEmpty(this.pendingPurchaseSku)) {
            this.pendingPurchaseSku = this.pendingSku;
          }
          List<String> oldSkus = null;
          // The current subscription is passed as the old SKU only when one exists and differs
          // from the SKU being bought; otherwise null is passed.
          if (!TextUtils.isEmpty(this.subscriptionSku) &&
              !this.subscriptionSku.equals(this.pendingPurchaseSku)) {
            oldSkus = new ArrayList<>();
            oldSkus.add(this.subscriptionSku);
          }
          // Progress is shown before launching and hidden at the end of the method once the launch
          // call returns. The 2000 ms timer in showProgress also hides it.
          showProgress(true);
          try {
            if (this.billingClient != null) {
              this.billingClient.ensureReady();
              // Uses the "subs" item type, request code 10001 and the same payload literal that
              // isValidPurchase checks for.
              this.billingClient.launchSubscriptionPurchaseFlow(this.activity,
                  this.pendingPurchaseSku, "subs", oldSkus,
                  10001, this.inventoryListener, "");
            }
          } catch (BillingException e) {
            e.printStackTrace();
            showProgress(false);
          }
          this.pendingSku = "";
          this.pendingPurchaseSku = "";
        }
      }
      // Reached after every branch that does not throw, including the unsupported-device case. An
      // exception skips it, and the timer set by showProgress(true) still hides any dialog shown.
      showProgress(false);
    } catch (Exception exception) {
      exception.printStackTrace();
      Crashlytics.logException(exception);
    }
  }
}
