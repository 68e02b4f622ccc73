/*
 * Runs after the remove action's dialog reports the payday. It deletes the payday from the
 * database, recounts paydays, drops the payday from the current event's catalog by its key, and
 * updates the list.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.TimeSelectedListener;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.state.AppState;

import java.util.Hashtable;

final class PaydaysActivity$3$1 implements TimeSelectedListener {

    private PaydaysActivity$3 owner;

    PaydaysActivity$3$1(PaydaysActivity$3 enclosing) {
        this.owner = enclosing;
    }

    @Override
    public final void onSelected(Lesson payday) {

        AppState.dataChanged = true;
        AppState.database.deletePayday(payday);
        AppState.database.deletePayday(payday);

        AppState.paydayCount = AppState.database.countPaydays();
        ((Hashtable) Lesson.getCatalogs().get(AppState.currentEvent.getUuid())).remove(payday.getKey());

        // While paydays remain stored, the row is removed in place and an emptied list switches to
        // the create message; a count of zero switches to the message straight away.
        if (AppState.paydayCount != 0) {

            this.owner.owner.adapter.getAssignments().remove(payday);
            this.owner.owner.adapter.notifyDataSetChanged();

            if (this.owner.owner.adapter.getAssignments().size() == 0) {
                this.owner.owner.loadAd();
            }
        } else {
            this.owner.owner.loadAd();
        }

        android.arch.lifecycle.d.g(this.owner.hostActivity);
    }
}
