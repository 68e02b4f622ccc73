/*
 * Shows the rewards screen: a one-row list that describes either the ad-free reward or a support
 * offer depending on premium status, the user's points, a goal field and a purchase button. The
 * points come from AppState.rSetting and pass through the same conversion both on display and in
 * the button check. The button opens a dialog of billing options only above 10000 points. Each
 * option starts its purchase through the CalendarActivity instance's billing manager unless that
 * item is already owned.
 */
package com.drasalor.sked.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.RowAdapter;
import com.drasalor.sked.billing.BillingManager;
import com.drasalor.sked.dialog.DialogHelper;
import com.drasalor.sked.dialog.IndexSelectListener;
import com.drasalor.sked.dialog.ListDialog6;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

import java.util.ArrayList;
import java.util.List;

public class RewardActivity extends RootActivity {
    private void applyTheme() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Sets the list's height to fit all rows, so the list does not scroll on its own. Each row is
     * built by the adapter, reusing the previous row view, and measured at the list's width with
     * no height limit. Dividers are added between rows, so three 60px rows with 2px dividers give
     * 184px.
     */
    private static void fitListHeight(ListView myListView) {

            ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            return;
        }
        // measure every row to get the final size
        int totalHeight = 0;
        View listItem = null;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(myListView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            listItem = myListAdapter.getView(size, listItem, myListView);
            if(size == 0){
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // There is one divider fewer than rows, so a single row gives exactly its own height.
        params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
        myListView.setLayoutParams(params);

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // screenName is set before super.onCreate runs.
        screenName = "rewards";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);

        Toolbar toolbar = findViewById(R.id.dialogToolbar);
        setSupportActionBar(toolbar);
        applyTheme();

        if (toolbar != null) {
            // A theme of "dark" selects the dark overflow popup and the black background; any
            // other theme uses the user's background colour.
            toolbar.setPopupTheme(theme.equals("dark") ?
                    R.style.OverflowMenuStyleDark : R.style.OverflowMenuStyle);
            toolbar.inflateMenu(R.menu.activity_dialog_small);
            toolbar.setTitle(getString(R.string.rewardsActivityTitle));
            setSupportActionBar(toolbar);
            applyTheme();

        }
        RelativeLayout layout = findViewById(R.id.reward_layout);
        if (layout != null) {
            layout.setBackgroundColor(theme.equals("dark") ?
                    getResources().getColor(R.color.blackBackground) :
                    Color.parseColor(AppState.backgroundColor.getValue()));

        }

        ListView list = findViewById(R.id.rewardList);
        TextView message = findViewById(R.id.textMessage);
        ArrayList<String[]> AdditionalRewards = new ArrayList<>();
        // Each row is {title, description, points label}, and the premium branch leaves the label
        // empty. Both branches show the list and hide the message.
        if (!BillingManager.hasAnyPremium()) {
            String[] withAd = {getString(R.string.inAppAdDesc), getString(R.string.reward_ad_free_desc), "12,500pts"};
            AdditionalRewards.add(withAd);
            RowAdapter adapter = new RowAdapter(this, AdditionalRewards);
            list.setAdapter(adapter);
            fitListHeight(list);
            message.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        } else {
            list.setVisibility(View.VISIBLE);
            message.setVisibility(View.GONE);
            String[] noAd = {getString(R.string.supportSked), getString(R.string.inAppPurchaseDesc), ""};
            AdditionalRewards.add(noAd);
            RowAdapter adapter = new RowAdapter(this, AdditionalRewards);
            list.setAdapter(adapter);
            fitListHeight(list);
        }

        EditText points = findViewById(R.id.rewardPoints);
        points.setText(String.valueOf(android.arch.lifecycle.d.h(AppState.rSetting.getValue())));

        AppCompatButton buyButton = findViewById(R.id.purchaseButton);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Integer.valueOf throws if the converted setting is not a whole number. The check
                // is strictly greater, so exactly 10000 points shows the not-enough toast. From
                // 10001 to 24999 points one option is offered, and from 25000 up two are offered,
                // so index 1 can only be chosen at 25000 or more.
                int pts = Integer.valueOf(android.arch.lifecycle.d.h(AppState.rSetting.getValue()));
                if (pts > 10000) {
                    ArrayList<String> options = new ArrayList<>();
                    if (pts >= 25000) {
                        options.add(getString(R.string.inAppPurchase));
                        options.add(getString(R.string.removeAdActionLabel));
                    } else
                        options.add(getString(R.string.inAppPurchase));
                    ListDialog6 listDialog = new ListDialog6(RewardActivity.this,
                            getString(R.string.purchaseSkedMessage), options, new IndexSelectListener() {
                        @Override
                        public void onIndexSelected(int index) {
                            switch (index) {
                                // Option 0 starts the upgrade purchase only if ads have not
                                // already been removed; otherwise it shows a warning toast.
                                case 0:
                                    //check for package
                                    if (!BillingManager.hasRemovedAds()) {

                                        CalendarActivity.getInstance().getBillingManager().startUpgradePurchase();

                                    } else Toaster.show(RewardActivity.this, getString(R.string.packagePurchaseWarningAlt));

                                    break;
                                case 1:
                                    // Option 1 starts the subscription purchase only when no
                                    // subscription is held; otherwise it shows a warning toast.
                                    if (!BillingManager.hasSubscription()) {
                                        CalendarActivity.getInstance().getBillingManager().startSubscriptionPurchase();

                                    } else Toaster.show(RewardActivity.this, getString(R.string.subscriptionPurchaseWarning));

                                    break;

                            }

                        }
                    });

                } else
                    Toaster.show(RewardActivity.this, getString(R.string.notEnoughRewardPointsMessage));
            }
        });

        // Nothing stores a goal: it is the threshold the purchase button checks, kept encoded like
        // the points.
        AppState.rewardGoal = new Note("G", android.arch.lifecycle.d.g("10000"), "");
        // Built again on each onCreate and shown through the same conversion the points field
        // uses.
        EditText goal = findViewById(R.id.rewardGoal);
        goal.setText(android.arch.lifecycle.d.h(AppState.rewardGoal.getValue()));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_dialog_small, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        // default menu action may handle different interactions eg. MENU home button on a dialog activity
        // fires finish() instead of going to home
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        switch (item.getItemId()) {
            case R.id.about:
                DialogHelper.showMessage(this, getString(R.string.aboutSkedTitle), getString(R.string.aboutSkedMessage));
                return true;
            // The more item is consumed here with no action of its own.
            case R.id.more:
                return true;
            case R.id.help:
                DialogHelper.showMessage(this, getString(R.string.helpQuickActionLabel), getString(R.string.activityHelpMessage));
                return true;

        }

        return super.onOptionsItemSelected(item);
    }


}
