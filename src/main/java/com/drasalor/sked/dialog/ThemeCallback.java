/*
 * Notified by ThemeDialog after a theme other than dayNight or custom is saved.
 */
package com.drasalor.sked.dialog;

public interface ThemeCallback {

    void onThemeApplied();

}
