/*
 * Drives the app under Robolectric from the splash screen into CalendarActivity over three starts
 * and checks when the feedback dialog appears. The dialog is expected not on the first start,
 * where the terms are declined, then on the start after the stored usage counter is set to 3, and
 * not on the start after that. feedbackDialogAfter advances the main looper while real time passes
 * and finds the dialog by its rate button. startMain follows the splash into the main screen. The
 * app's statics are reset around each test, so the counter starts from a fresh install.
 */
package com.drasalor.sked.feedback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.activity.StartTestAccess;
import com.drasalor.sked.database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The main screen asks for feedback on the even sessions from 2 to 10 while the feedback status is
 * still pending, and on no other session.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPromptTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reset here as well as in tearDown, so the first session counts from a fresh install
        // whatever else ran earlier in the same process.
        StartTestAccess.resetStatics();
    }

    @After
    public void tearDown() throws Exception {
        StartTestAccess.resetStatics();
    }

    /** The feedback dialog on screen, or null, after letting the main screen's tasks run. */
    private static Dialog feedbackDialogAfter(long millis) throws InterruptedException {
        // The wait is measured in wall-clock time. Each round moves the looper clock on by 20 ms
        // for delayed posts, then sleeps 20 ms for background threads, so 3000 ms allows at most
        // about 150 rounds.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only a dialog that is still showing and holds the rate button counts, so other
                // dialogs shown along the way are passed over.
                if (dialog.isShowing() && dialog.findViewById(R.id.rate_dialog_button) != null) {
                    return dialog;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    private Activity startMain() throws Exception {
        Activity splash = StartTestAccess.launch(app);
        Activity main = StartTestAccess.follow(splash);
        // The splash is finished only after its next intent has been followed, which leaves just
        // the main screen open.
        splash.finish();
        assertTrue(main instanceof CalendarActivity);
        return main;
    }

    @Test
    public void mainScreenAsksForFeedbackOnlyOnItsSessions() throws Exception {
        // Session 1: the first start, skipping the setup.
        Activity splash = StartTestAccess.launch(app);
        splash.findViewById(R.id.button_disagree_terms).performClick();
        Activity main = StartTestAccess.follow(splash);
        assertTrue(main instanceof CalendarActivity);
        // Three seconds is used where nothing is expected, because a longer wait would only slow
        // the test down.
        assertFalse(feedbackDialogAfter(3000) != null);
        main.finish();
        splash.finish();

        // Sessions 2 and 3 have gone by: the next start is session 4.
        DatabaseHelper.getInstance(app).saveUsageCounter(3);
        main = startMain();
        // A longer wait is used here because the dialog is expected and may be posted after a
        // delay.
        Dialog feedback = feedbackDialogAfter(10000);
        assertNotNull(feedback);
        feedback.findViewById(R.id.no_feedback_dialog_button).performClick();
        // Lets the dismissal posted by the click run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(feedback.isShowing());
        main.finish();

        // Session 5: no feedback dialog.
        main = startMain();
        // The counter is not set again, so this start comes right after the prompted one.
        assertFalse(feedbackDialogAfter(3000) != null);
        main.finish();
    }
}
