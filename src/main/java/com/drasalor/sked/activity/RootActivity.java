/*
 * Base activity that prepares shared app state and applies the stored theme when it is created and
 * on each later resume, and manages ads for non-premium users. applyTheme loads the database and
 * settings catalog into AppState on first use, then sets the `theme` field, which subclasses read
 * after super.onCreate. Ads run only when AdSettings.adsEnabled is set, the usage counter is above
 * 1, no premium purchase exists and adMode is 1. One AdMobAdManager is created lazily and reused,
 * and its views are paused, resumed and destroyed along with the activity. Rewarded-video
 * callbacks store the reward setting and close CalendarActivity's loading dialog.
 */
package com.drasalor.sked.activity;

import android.arch.lifecycle.d;
import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.drasalor.sked.R;
import com.drasalor.sked.adtimeout.InterstitialAdWaiter;
import com.drasalor.sked.ads.AdLoader;
import com.drasalor.sked.ads.AdMobAdManager;
import com.drasalor.sked.ads.AdSettings;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.app.EnableMultiDex;
import com.drasalor.sked.billing.BillingManager;
import com.drasalor.sked.x.Constants;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;
import com.drasalor.sked.util.AppInitializer;

public abstract class RootActivity extends SeedActivity implements RewardedVideoAdListener {

    /**
     * True from onCreate until the end of the first onResume, so that resume does not repeat the
     * initialize call onCreate has just made.
     */
    private boolean justCreated;
    /**
     * Stays null until createAdManager finds ads allowed; every lifecycle method null-checks it
     * before touching its views.
     */
    protected AdMobAdManager adManager;
    protected String screenName = "";
    /**
     * Value of the THEME setting; "dark" and "pitch" select their own styles and any other value
     * selects the default style.
     */
    protected String theme;

    private void applyTheme() {

        // The catalog and database are cached in AppState, so only the first call in the process
        // reads the setup settings.
        if(AppState.itemCatalog == null) {
            if(AppState.database == null) {
                AppState.database = DatabaseHelper.getInstance(getApplicationContext());
            }
            AppState.itemCatalog = AppState.database.getSetupSettings(this);
        }

        EventsPromptDialog themeSetting = AppState.itemCatalog.getItemsByName().get("THEME");
        theme =  themeSetting.getValue();

        // setTheme only affects views inflated afterwards, which is why onCreate runs this before
        // subclasses call setContentView.
        switch(theme) {
            case "dark" : setTheme(R.style.AppTheme_Dark); break;
            case "pitch" : setTheme(R.style.AppTheme_Pitch); break;
            default: setTheme(R.style.AppTheme_Default); break;
        }
    }

    private void initialize(Context context) {
        AppInitializer.setUpDisplay(this);
        AppInitializer.initAppState(context.getApplicationContext());
        // Runs after initAppState so that applyTheme reads state that has already been
        // initialized.
        applyTheme();
    }



    private void loadAd() {
        // The counter must exceed 1: a count of 1 shows no ad, while 2 lets the request through.
        if(AdSettings.adsEnabled && AppState.database.getUsageCounter() > 1) {
            try {
                if (!BillingManager.hasAnyPremium()) {
                    int adNetwork = Constants.adNetwork;
                    if (AdSettings.adMode == 1) {
                        createAdManager();
                        if (adManager != null) {
                            adManager.requestInterstitial(this);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createAdManager() {
        // Repeats the eligibility checks and only builds a manager while adManager is null, so
        // repeated calls keep a single instance.
        if (AdSettings.adsEnabled && AppState.database.getUsageCounter() > 1) {
            if (!BillingManager.hasAnyPremium() &&
                    AdSettings.adMode == 1 &&
                    adManager == null) {
                adManager = new AdMobAdManager(this);
            }
        }
    }

    /**
     * Subclass entry point for interstitials: the manager requests an ad, loadAd asks the same
     * manager again, then an InterstitialAdWaiter is started with CalendarActivity's calendar view
     * and 7500L. Any exception is printed and swallowed, so an ad failure never reaches the
     * caller.
     */
    protected final void startAds() {
        if(AdSettings.adsEnabled && AppState.database.getUsageCounter() > 1) {
            try {
                if(BillingManager.hasAnyPremium() == false) {
                    int adNetwork = Constants.adNetwork;
                    if (AdSettings.adMode == 1) {
                        createAdManager();
                        if(adManager != null) {
                            adManager.requestInterstitial(this);
                        }
                        if (AdSettings.adMode == 1 && AdSettings.adsEnabled ) {
                            loadAd();
                            InterstitialAdWaiter waiter = new InterstitialAdWaiter(this, adManager, CalendarActivity.getInstance().getCalendarView(), 7500L);
                            waiter.start();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so that the onResume following this creation sees it.
        justCreated = true;
        d.a(this);
        // The saved language is applied before super.onCreate, so the activity's resources are
        // loaded with it.
        LocaleUtils.applySavedLanguage(this);
        super.onCreate(savedInstanceState);
        initialize(this);

        /** CALL TO SUPER AND apply theme must be done before inflating view **/

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll()
                .build();
        // permitAll turns off StrictMode thread checks on this thread, so disk or network work on
        // the main thread is not flagged.
        StrictMode.setThreadPolicy(policy);


        // Banner setup checks only premium status and adMode, not adsEnabled or the usage counter.
        if (!BillingManager.hasAnyPremium()
                && AdSettings.adMode == 1) {
            AdLoader.setupAds(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adManager != null && adManager.getBannerView() != null) {
            adManager.getBannerView().destroy();
        }

        if(adManager != null && adManager.getMoPubInterstitial() != null) {
            adManager.getMoPubInterstitial().destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppState.paused = true;
        if (!BillingManager.hasAnyPremium()) {
            int adNetwork = Constants.adNetwork;
            if(AdSettings.adMode == 1 && adManager != null && adManager.getAdView() != null) {
                adManager.getAdView().pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a resume that follows a stop rather than a creation, app state and the theme setting
        // are read again.
        if(justCreated == false) {
            initialize(this);
        }
        // Logs the screenName that subclasses assign before calling super.onCreate.
        Analytics.getInstance(this).logEvent(screenName);
        if (!BillingManager.hasAnyPremium()) {
            int adNetwork = Constants.adNetwork;
            if(AdSettings.adMode == 1 && adManager != null && adManager.getAdView() != null) {
                adManager.getAdView().resume();
            }
        }
        justCreated = false;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        int reward = 1;
        // The stored value is fixed, and the toast always reports the fixed amount of 1.
        AppState.rewardSetting.setValue(d.g("1"));
        AppState.database.updateSetting(AppState.rewardSetting);
        Toaster.showLongToast(RootActivity.this, getString(R.string.reward_you_earned) + " " + reward + " "
                + getString(R.string.reward_unit_points) + "!");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        // do nothing
    }

    @Override
    public void onRewardedVideoAdClosed() {
        CalendarActivity.getInstance().getLoadingDialog().close();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // do nothing
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // do nothing
    }

    @Override
    public void onRewardedVideoAdOpened() {
        // do nothing
    }

    @Override
    public void onRewardedVideoCompleted() {
        // do nothing
    }

    @Override
    public void onRewardedVideoStarted() {
        // do nothing
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!BillingManager.hasAnyPremium()) {
            int adNetwork = Constants.adNetwork;
            int adMode = AdSettings.adMode;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (!BillingManager.hasAnyPremium()) {
            int adNetwork = Constants.adNetwork;
            int adMode = AdSettings.adMode;
        }
    }

    @Override
    public void onUserInteraction(){
        super.onUserInteraction();
        ((EnableMultiDex)getApplication()).stopTimer();
    }
}
