/*
 * Builds the store screen from a list of the two offers, a status line and one button per offer. A
 * single BillingManager is created in onCreate, used by both buttons, given the purchase results
 * in onActivityResult and released in onDestroy, so its lifetime matches the screen's.
 */
package com.drasalor.sked.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.RowAdapter;
import com.drasalor.sked.billing.BillingManager;

import java.util.ArrayList;

/**
 * The store: lists the two offers, the one-time upgrade and the premium subscription, and says
 * which of them the user already holds. Its buttons start the purchases through this screen's own
 * BillingManager, which picks the SKU; the purchase result comes back in onActivityResult.
 */
public class StoreActivity extends RootActivity {

    private BillingManager billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        screenName = "store";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        Toolbar toolbar = findViewById(R.id.storeToolbar);
        toolbar.setTitle(getString(R.string.store_title));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Created before the buttons are wired, so neither click listener can see a null manager.
        billingManager = new BillingManager(this);

        // Each row is three strings, a title, a description and an empty third entry, as the row
        // adapter takes them.
        ArrayList<String[]> offers = new ArrayList<>();
        offers.add(new String[]{getString(R.string.store_upgrade_title), getString(R.string.store_upgrade_desc), ""});
        offers.add(new String[]{getString(R.string.premium_subscription), getString(R.string.store_subscription_desc), ""});
        ListView offerList = findViewById(R.id.storeOffers);
        offerList.setAdapter(new RowAdapter(this, offers));

        TextView status = findViewById(R.id.storeStatus);
        // The subscription is checked first, so a user who holds both offers sees the subscribed
        // status.
        if (BillingManager.hasSubscription()) {
            status.setText(getString(R.string.store_status_subscribed));
        } else if (BillingManager.hasRemovedAds()) {
            status.setText(getString(R.string.store_status_ads_removed));
        } else {
            status.setText(getString(R.string.store_status_free));
        }

        Button upgradeButton = findViewById(R.id.storeUpgradeButton);
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager chooses the upgrade SKU and runs the flow; the result comes back in
                // onActivityResult.
                billingManager.startUpgradePurchase();
            }
        });

        Button subscribeButton = findViewById(R.id.storeSubscribeButton);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingManager.startSubscriptionPurchase();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase flows are launched with request code 10001.
        if (requestCode == 10001 && billingManager != null
                && billingManager.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Releasing here ends the manager's billing work when the screen is destroyed.
        if (billingManager != null) {
            billingManager.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate just closes the store.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
