/*
 * Callback that receives the confirmed color as a "#RRGGBB" string.
 */
package com.drasalor.sked.dialog;

public interface ColorSelectedListener {
    void onColorSelected(String colorHex);
}
