/*
 * Receives the option string the user tapped in the series picker.
 */
package com.drasalor.sked.dialog;

public interface StringPickerListener {
    void onStringPicked(String option);
}
