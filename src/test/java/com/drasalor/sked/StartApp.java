/*
 * Robolectric run that boots the app from the activity its manifest marks as launcher, after
 * optionally seeding the usage counter. It polls the main looper until that first screen either
 * starts another activity or shows its terms or login panel, follows at most one started activity
 * and waits for AppState.refreshing to clear. The window is then rendered into a bitmap saved as
 * PNG, and the screen's class and title are printed. Each wait is capped at 30 seconds; running
 * out of time does not fail the test, the picture simply shows whatever is on screen then.
 */
package com.drasalor.sked;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.state.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way a user does: sends the manifest's launcher intent, lets the app load,
 * saves a picture of the screen the user lands on to target/screens/start.png and prints that
 * screen's title. Run with
 * {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false};
 * add {@code -Dsked.agreed=true} to start as a user who already agreed to the terms (lands on the
 * month instead of the first-run terms panel).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // Boolean.getBoolean reads a JVM system property, so this branch runs only when
        // -Dsked.agreed=true is passed.
        if (Boolean.getBoolean("sked.agreed")) {
            // The terms were agreed on an earlier start: the app's usage counter is past 0.
            DatabaseHelper db = DatabaseHelper.getInstance(app);
            // A usage row is inserted only when the count is 0, then the counter is set to 1,
            // which the class comment ties to the terms having been agreed.
            if (db.getUsageCount() == 0) {
                db.insertUsage(0, 0);
            }
            db.saveUsageCounter(1);
        }

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the launcher intent's component, so the test starts
        // whichever activity the manifest declares rather than a fixed one.
        Class<? extends Activity> type =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and becoming visible before
        // polling starts.
        Activity screen = Robolectric.buildActivity(type, launcher).setup().get();

        // Let the splash's background loading run to its end.
        long end = System.currentTimeMillis() + 30000;
        Intent next = null;
        while (System.currentTimeMillis() < end) {
            // idle() runs the main-looper tasks already due; the sleep below gives background
            // threads time to post their results before the next pass.
            shadowOf(Looper.getMainLooper()).idle();
            // peek leaves the started intent in place; it is consumed by getNextStartedActivity
            // only once the loop has ended with one.
            next = shadowOf(screen).peekNextStartedActivity();
            View terms = screen.findViewById(R.id.panel_welcome);
            View login = screen.findViewById(R.id.linearLayout_login);
            // Stops at the first landing sign: another activity requested, the terms panel
            // visible, or the login panel visible.
            if (next != null || (terms != null && terms.getVisibility() == View.VISIBLE)
                    || (login != null && login.getVisibility() == View.VISIBLE)) {
                break;
            }
            Thread.sleep(20);
        }
        if (next != null) {
            shadowOf(screen).getNextStartedActivity();
            Class<? extends Activity> nextType =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Only this one hop is followed; an activity started by the second screen is not
            // opened.
            screen = Robolectric.buildActivity(nextType, next).setup().get();
            end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!AppState.refreshing) {
                    break;
                }
                Thread.sleep(20);
            }
            // A last idle runs whatever the end of the refresh posted before the screen is drawn.
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = screen.getWindow().getDecorView();
        DisplayMetrics metrics = screen.getResources().getDisplayMetrics();
        // A window not yet laid out reports 0, so the display size is used instead and the tree is
        // measured exactly and laid out at that size, giving draw() real bounds.
        int width = root.getWidth() > 0 ? root.getWidth() : metrics.widthPixels;
        int height = root.getHeight() > 0 ? root.getHeight() : metrics.heightPixels;
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder is relative to the working directory, so under Maven the picture lands in the
        // module's target/screens; mkdirs does nothing when the folder already exists.
        File dir = new File(System.getProperty("user.dir"), "target/screens");
        dir.mkdirs();
        File file = new File(dir, "start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        String title = String.valueOf(screen.getTitle());
        // The month screen's title gets the shown month appended, and any other screen the terms
        // text when its terms panel is visible, so the printed line tells the two start paths
        // apart.
        if (screen instanceof CalendarActivity) {
            TextView month = screen.findViewById(R.id.calendarTitle);
            title = title + " - " + month.getText();
        } else {
            View terms = screen.findViewById(R.id.panel_welcome);
            if (terms != null && terms.getVisibility() == View.VISIBLE) {
                title = title + " - " + screen.getString(R.string.splash_terms_text);
            }
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + ": " + title);
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
