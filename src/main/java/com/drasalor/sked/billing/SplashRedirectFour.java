/*
 * Starts SplashActivity from the owning BillingManager's activity once onComplete is called, then
 * finishes that activity so only the splash screen remains.
 */
package com.drasalor.sked.billing;

import android.content.Intent;

import com.drasalor.sked.activity.SplashActivity;
import com.drasalor.sked.dialog.VoidCallback;

final class SplashRedirectFour implements VoidCallback {

  private BillingManager owner;

  SplashRedirectFour(BillingManager billingManager) {
    this.owner = billingManager;
  }

  @Override
  public final void onComplete() {
    Intent intent = new Intent(owner.activity, SplashActivity.class);
    owner.activity.startActivity(intent);
    owner.activity.finish();
  }
}
