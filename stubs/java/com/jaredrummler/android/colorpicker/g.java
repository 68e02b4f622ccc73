// Stands in for the colour picker library's (com.jaredrummler.android.colorpicker) obfuscated
// listener interface, which no registry serves: a(int) receives the colour chosen in the picker.
package com.jaredrummler.android.colorpicker;

public interface g {

    void a(int color);
}
