/*
 * Steps the shared calendar month forward by one, refreshes it, redraws the month label and
 * reloads the payday list; onSwipeLeft triggers it through performClick.
 */
package com.drasalor.sked.activity;

import android.view.View;

import com.drasalor.sked.state.AppState;

final class PaydaysActivity$15 implements View.OnClickListener {

    private PaydaysActivity activity;

    PaydaysActivity$15 (PaydaysActivity paydaysActivity){
        this.activity = paydaysActivity;
    }

    @Override
    public final void onClick (View view){
        AppState.calendarDate.nextMonth();
        AppState.calendarDate.refresh();

        activity.dateText.setText(activity.formatDateLabel(activity.activity, AppState.calendarDate));
        activity.reloadList();
    }
}
