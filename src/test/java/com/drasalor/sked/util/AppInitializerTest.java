/*
 * Checks that app state lost between screens is rebuilt when a later screen opens. The test runs a
 * first start through the splash, disagreeing with the terms and closing the screen that follows,
 * so the database gets seeded. It then wipes the static AppState and asserts the catalog is gone.
 * Finally it opens the calendar screen directly and asserts that every AppState field it reads is
 * back. The selected calendar must be the default one, and the today colour must match the stored
 * THEME.
 */
package com.drasalor.sked.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.activity.StartTestAccess;
import com.drasalor.sked.state.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A screen opened after the process lost its state (every AppState field back to null) loads the
 * state again from the database that the first start seeded: RootActivity.onCreate runs
 * AppInitializer.initAppState.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppInitializerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Statics survive from one test to the next, so the state is wiped both before and after
        // the test; otherwise a previous run could already have filled AppState and hide a failed
        // reload.
        app = RuntimeEnvironment.getApplication();
        StartTestAccess.resetStatics();
    }

    @After
    public void tearDown() throws Exception {
        StartTestAccess.resetStatics();
    }

    @Test
    public void screenOpenedAfterStateLossLoadsAppStateFromTheDatabase() throws Exception {
        // The first launch seeds the database; the activity it starts is looked up with follow and
        // closed before the splash itself.
        Activity splash = StartTestAccess.launch(app);
        splash.findViewById(R.id.button_disagree_terms).performClick();
        StartTestAccess.follow(splash).finish();
        splash.finish();

        // The wipe stands in for the process losing its state; the null catalog confirms nothing
        // is left over from the first start.
        StartTestAccess.clearAppState();
        assertNull(AppState.itemCatalog);

        // setup() drives the activity through create, start and resume, so the reload must happen
        // somewhere along that path.
        Robolectric.buildActivity(CalendarActivity.class, new Intent(app, CalendarActivity.class)).setup();

        assertNotNull(AppState.database);
        assertNotNull(AppState.itemCatalog);
        assertNotNull(AppState.themeSetup);
        assertNotNull(AppState.calendar);
        assertNotNull(AppState.selectedCalendar);
        assertEquals(app.getString(R.string.default_calendar_id), AppState.selectedCalendar.getUuid());
        // The THEME item must exist in the catalog or this lookup throws; only the value "dark"
        // expects TODAY_COLOR_DARK, and any other value expects TODAY_COLOR_LIGHT.
        String theme = AppState.itemCatalog.getItemsByName().get("THEME").getValue();
        assertEquals(theme.equals("dark") ? "TODAY_COLOR_DARK" : "TODAY_COLOR_LIGHT", AppState.todayColor.getTitle());
    }
}
