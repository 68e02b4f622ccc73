/*
 * Robolectric tests that open the store, reward, credits and explore screens from the main
 * calendar activity's options menu, and that raise the feedback dialog. They check list contents,
 * status text and the intents that clicks start. Each test gets the main activity from
 * StartTest.openMain. setUp and tearDown clear StartTest's statics and the three Flags fields, so
 * purchase state from one test can't carry into the next. The premium test writes its SUBSCRIBER
 * record before it opens the store, because the store reads billing state when it opens.
 */
package com.drasalor.sked.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.billing.BillingManager;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.feedback.DialogFeedbackTask;
import com.drasalor.sked.flags.Flags;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.state.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The store, purchases (unpaid unless the test records one), the reward gate, the
 * feedback dialog's buttons and the credits list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreRewardsTest {

    /**
     * The application Robolectric provides for the running test; it is set again in each setUp.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StartTest.resetStatics();
        // Cleared before each test as well as after it, so a test starts unpaid even if the one
        // before it stopped partway.
        resetPurchases();
    }

    @After
    public void tearDown() throws Exception {
        StartTest.resetStatics();
        resetPurchases();
    }

    /** The purchase flags are statics outside AppState. */
    private static void resetPurchases() {
        Flags.alarmEnabled = false;
        Flags.vibrationEnabled = false;
        Flags.soundEnabled = false;
    }

    /**
     * clickMenuItem returns false when no item handles the click, and the assertion then fails the
     * test. StartTest.follow returns the activity the click started; callers cast it to the
     * expected screen.
     */
    private static Activity openFromMenu(CalendarActivity main, int itemId) throws Exception {
        assertTrue(shadowOf(main).clickMenuItem(itemId));
        return StartTest.follow(main);
    }

    /**
     * Each adapter item is a String array whose first element is the row's title. The cast throws
     * if the adapter holds another type.
     */
    private static String firstRewardTitle(Activity reward) {
        ListView list = reward.findViewById(R.id.rewardList);
        return ((String[]) list.getAdapter().getItem(0))[0];
    }

    @Test
    public void storeListsOffersAndABuyLeavesTheAppUnpaid() throws Exception {
        CalendarActivity main = StartTest.openMain(app);
        StoreActivity store = (StoreActivity) openFromMenu(main, R.id.calendar_main_store);

        ListView offers = store.findViewById(R.id.storeOffers);
        // Exactly two offers, in a fixed order: the upgrade first, then the subscription.
        assertEquals(2, offers.getAdapter().getCount());
        assertEquals(app.getString(R.string.store_upgrade_title), ((String[]) offers.getAdapter().getItem(0))[0]);
        assertEquals(app.getString(R.string.premium_subscription), ((String[]) offers.getAdapter().getItem(1))[0]);

        store.findViewById(R.id.storeUpgradeButton).performClick();
        store.findViewById(R.id.storeSubscribeButton).performClick();
        // Runs whatever the two clicks posted to the main looper before billing state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Without the licence key there is no billing: nothing was bought.
        assertFalse(BillingManager.hasAnyPremium());
        assertFalse(BillingManager.hasSubscription());
        // With nothing bought, the status line shows the free text.
        assertEquals(app.getString(R.string.store_status_free),
                ((TextView) store.findViewById(R.id.storeStatus)).getText().toString());
        // The reward screen still offers the ad-free reward, not the supporter row.
        store.finish();
        // The store is finished first, so the next menu click is handled by the main activity
        // again.
        Activity reward = openFromMenu(main, R.id.calendar_main_reward);
        assertEquals(app.getString(R.string.inAppAdDesc), firstRewardTitle(reward));
    }

    @Test
    public void purchaseRecordedByTheTestOpensThePremiumGate() throws Exception {
        CalendarActivity main = StartTest.openMain(app);

        // The test records a subscription where BillingManager keeps it, and lets it read it.
        AppState.databaseEnabled = true;
        // The flag is set before the helper is fetched and used below.
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        Note subscriber = db.getExtra("SUBSCRIBER");
        // Updates the row if one exists, and inserts it otherwise, so the body ends up "true"
        // either way.
        if (subscriber == null) {
            db.insertExtra(new Note("SUBSCRIBER", "true", ""));
        } else {
            subscriber.setBody("true");
            db.updateExtra(subscriber);
        }

        StoreActivity store = (StoreActivity) openFromMenu(main, R.id.calendar_main_store);
        // The subscription is read from the record written above.
        assertTrue(BillingManager.hasSubscription());
        assertEquals(app.getString(R.string.store_status_subscribed),
                ((TextView) store.findViewById(R.id.storeStatus)).getText().toString());
        store.finish();

        Activity reward = openFromMenu(main, R.id.calendar_main_reward);
        // Once subscribed, the first reward row is the supporter row and no longer the ad-free
        // one.
        assertEquals(app.getString(R.string.supportSked), firstRewardTitle(reward));
    }

    @Test
    public void feedbackRateAndEmailStartTheirIntents() throws Exception {
        CalendarActivity main = StartTest.openMain(app);
        // A user still asked for feedback, first seen more than a week ago, after 26 sessions.
        AppState.feedbackStatus.setBody("PENDING");
        // The history body is today, and its location is the first-seen date.
        AppState.feedbackHistory.setBody(StartTest.today());
        // 10 × 24 × 60 × 60 × 1000 = 864,000,000 ms is ten days. Formatted as yyyy-MM-dd, that
        // date is more than a week before today.
        AppState.feedbackHistory.setLocation(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - 10L * 24 * 60 * 60 * 1000)));
        AppState.sessionCount = 26;
        // The task runs asynchronously, so the test polls for a dialog that already holds the rate
        // button, with a limit of 10000.
        new DialogFeedbackTask(main).execute();
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rate_dialog_button) != null, 10000);
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertNotNull(feedback.findViewById(R.id.rate_dialog_button));

        feedback.findViewById(R.id.rate_dialog_button).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees the one
        // started by the email button.
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(app.getString(R.string.rate_app_url), rate.getDataString());

        feedback.findViewById(R.id.email_feedback_dialog_button).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The mail intent is wrapped in a chooser; the inner send intent is read back from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(app.getString(R.string.feedback_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The email button also closes the dialog.
        assertFalse(feedback.isShowing());
    }

    @Test
    public void creditsItemStartsAViewIntent() throws Exception {
        CalendarActivity main = StartTest.openMain(app);
        Activity credits = openFromMenu(main, R.id.calendar_main_credits);
        ListView list = credits.findViewById(R.id.creditsListView);
        // A row view for position 0 is built with getView and passed to performItemClick with
        // position 0 and id 0, which runs the list's item click listener.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent view = shadowOf(credits).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(app.getString(R.string.cats_photo_source_url), view.getDataString());
    }

    @Test
    public void explorePromosInALargeFontAreListedWhole() throws Exception {
        CalendarActivity main = StartTest.openMain(app);
        // The largest font size in the system settings, so each promo's description takes two lines.
        RuntimeEnvironment.setFontScale(2f);
        // The font scale is set before the explore screen opens, so its layout is measured at that
        // scale.
        Activity explore = openFromMenu(main, R.id.calendar_main_explore);
        ListView list = explore.findViewById(R.id.lvPromo);

        // The list is as tall as its rows and dividers, so none is cut off.
        int rows = 0;
        // Adds up the heights of the rows that were laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += list.getChildAt(i).getHeight();
        }
        // Every adapter item has a child view, so no promo is left out of the layout.
        assertEquals(list.getAdapter().getCount(), list.getChildCount());
        // The list's height must be the rows plus one divider between each pair. For example,
        // three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364.
        assertEquals(rows + list.getDividerHeight() * (list.getChildCount() - 1), list.getHeight());
    }
}
