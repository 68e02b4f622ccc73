/*
 * Wraps the Firebase Analytics client in a lazily created singleton that logs events and sets user
 * properties. The constructor turns collection on only when AppConstants.schemaVersion is 1, and
 * every public method returns at once for any other value. Each Firebase call sits in a try block,
 * so failures are printed, not thrown to the caller.
 */
package com.drasalor.sked.analytics.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.drasalor.sked.billing.BillingManager;
import com.drasalor.sked.constants.AppConstants;

public final class Analytics {

  private FirebaseAnalytics firebaseAnalytics;
  /**
   * Created on the first getInstance call and reused after that, so any context passed on later
   * calls is ignored.
   */
  private static Analytics instance = null;

  /**
   * This class handles analytics logging tasks
   */
  private Analytics(Context context) {
    try {
      this.firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
      if (AppConstants.schemaVersion != 1) {

        firebaseAnalytics.setAnalyticsCollectionEnabled(false);
      } else {
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
      }
    } catch (Exception e) {
      // If setup fails, firebaseAnalytics stays null; logEvent checks for that, while the property
      // setters end up in their own catch blocks.
      e.printStackTrace();
    }
  }

  public static Analytics getInstance(Context context) {
    if (instance != null) {
      return instance;
    } else {
      // Only the application context is passed on, so the caller's activity never reaches the
      // constructor.
      instance = new Analytics(context.getApplicationContext());
      return instance;
    }
  }

  public final void setMarketplaceProperty() {
    if (AppConstants.schemaVersion != 1) {
      return;
    }
    try {
      // The property is always set to the same fixed value.
      firebaseAnalytics.setUserProperty("marketplace", "google_play_store");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void logEvent(String event) {
    if (AppConstants.schemaVersion != 1) {

      return;
    }
    try {
      if (firebaseAnalytics != null) {
        // A null event is not dropped but logged under the name unknown.
        if (event != null) {
          Bundle bundle = new Bundle();
          bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, event);
          // The event name is lowercased while ITEM_NAME keeps the original text, e.g. Store_Open
          // is logged as store_open with item name Store_Open.
          firebaseAnalytics.logEvent(event.toLowerCase(), bundle);
        } else {
          Bundle bundle = new Bundle();
          bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "unknown");
          firebaseAnalytics.logEvent("unknown".toLowerCase(), bundle);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void setUserTypeProperty() {
    if (AppConstants.schemaVersion != 1) {

      return;
    }
    try {
      // userType is premium when BillingManager reports any premium purchase, otherwise regular.
      String value = BillingManager.hasAnyPremium() ? "premium" : "regular";
      firebaseAnalytics.setUserProperty("userType", value);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void setPremiumTypeProperty() {
    if (AppConstants.schemaVersion != 1) {

      return;
    }
    try {
      // Non-premium users get no userTypePremium property at all; a premium user with neither ad
      // removal nor a subscription gets unknown.
      if (BillingManager.hasAnyPremium()) {
        String value;
        if (BillingManager.hasRemovedAds() && BillingManager.hasSubscription()) {
          value = "both";
        } else if (BillingManager.hasRemovedAds()) {
          value = "premium";
        } else if (BillingManager.hasSubscription()) {
          value = "subscription";
        } else {
          value = "unknown";
        }
        firebaseAnalytics.setUserProperty("userTypePremium", value);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
