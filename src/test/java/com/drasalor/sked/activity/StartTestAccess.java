/*
 * Gives tests in other packages a public way to call the package-private launch, wait and tap
 * helpers of StartTest and SettingsTest. Each static method passes its arguments straight through
 * and returns the helper's result. The one method with its own logic, clearAppState, uses
 * reflection to null AppState's static object fields.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.drasalor.sked.state.AppState;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

/** Opens StartTest's launch helpers to tests in other packages. */
public final class StartTestAccess {

    private StartTestAccess() {
    }

    public static void resetStatics() throws Exception {
        StartTest.resetStatics();
    }

    public static Activity launch(Application app) throws Exception {
        return StartTest.launch(app);
    }

    public static Activity follow(Activity from) throws Exception {
        return StartTest.follow(from);
    }

    public static void closeDatabases() throws Exception {
        StartTest.closeDatabases();
    }

    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        StartTest.waitFor(condition, millis);
    }

    public static String today() {
        return StartTest.today();
    }

    public static void stopSessionTimers() throws Exception {
        StartTest.stopSessionTimers();
    }

    public static CalendarActivity openMain(Application app) throws Exception {
        return StartTest.openMain(app);
    }

    public static void storeTheme(Application app, String theme) {
        StartTest.storeTheme(app, theme);
    }

    public static SetupActivity settingsFrom(CalendarActivity main) throws Exception {
        return SettingsTest.settingsFrom(main);
    }

    public static int clickRow(ListView list, String key) {
        return StartTest.clickRow(list, key);
    }

    public static void fingerTap(View on, float x, float y) {
        StartTest.fingerTap(on, x, y);
    }

    public static void runTasksAtOnce() {
        StartTest.runTasksAtOnce();
    }

    /** Drops every object AppState holds, as a process restart does, keeping the database files. */
    public static void clearAppState() throws Exception {
        // Only fields that are static, not final and of an object type are cleared. Primitive
        // fields keep their values, final fields are skipped because they cannot be reassigned,
        // and statisticsState is left as it is. Each field is set on its own, so the order in
        // which getDeclaredFields returns them does not matter.
        for (Field field : AppState.class.getDeclaredFields()) {
            int mods = field.getModifiers();
            if (Modifier.isStatic(mods) && !Modifier.isFinal(mods) && !field.getType().isPrimitive()
                    && !field.getName().equals("statisticsState")) {
                // Needed because the fields may be private; without it, set would throw
                // IllegalAccessException.
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }
}
