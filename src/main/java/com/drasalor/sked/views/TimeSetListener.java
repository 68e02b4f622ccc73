/*
 * Receives the hour and minute picked when the clock dialog's Done is pressed.
 */
package com.drasalor.sked.views;

public interface TimeSetListener {
    void onTimeSet(int hour, int minute);
}
