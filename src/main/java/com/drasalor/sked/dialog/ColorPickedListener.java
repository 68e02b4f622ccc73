/*
 * Callback through which a dialog reports the name of the color left selected.
 */
package com.drasalor.sked.dialog;

public interface ColorPickedListener {

    void onColorPicked(String colorName);
}
