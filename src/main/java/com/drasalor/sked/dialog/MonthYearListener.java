/*
 * Callback that receives the picked month index and year from a month-year dialog.
 */
package com.drasalor.sked.dialog;

public interface MonthYearListener {

    void onMonthYearSet(int month, int year);
}
