/*
 * Decides what happens to stored shift items still tied to an edited pattern. The class listens
 * both to the selection dialog and to the range-clear task. onAlternate starts a
 * MultiRangeClearTask over the items, and onComplete then saves the schedule with a
 * ScheduleSaveTask. onConfirm posts a Runnable that runs after 100 ms, blanks the items' titles
 * and closes the screen. onCancel puts edit mode back, updates the pattern in the database and
 * returns currentItem to the day list.
 */
package com.drasalor.sked.activity;

import android.os.Handler;

import com.drasalor.sked.dialog.SelectionListener2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.CompletionListener3;
import com.drasalor.sked.task.MultiRangeClearTask;
import com.drasalor.sked.task.ScheduleSaveTask;

import java.util.ArrayList;

class PatternCreateActivity$5 implements CompletionListener3, SelectionListener2 {

    final PatternCreateActivity activity;
    /**
     * Shift items returned by getRotationsByPattern for the saved pattern's UUID.
     */
    final ArrayList items;

    PatternCreateActivity$5(PatternCreateActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onAlternate() {
        // This object is passed as the completion listener, so the save in onComplete follows the
        // clearing.
        MultiRangeClearTask task = new MultiRangeClearTask(activity, items, this);
        task.execute();
    }

    /**
     * Save the schedule once the ranges have been cleared
     */
    @Override
    public void onComplete() {
        ScheduleSaveTask scheduleSaveTask = new ScheduleSaveTask(activity, items, activity.pattern, new PatternCreateFinishCallback(this));
        scheduleSaveTask.execute();
    }

    @Override
    public final void onConfirm() {
        // Update shifts that fall in the period with the new values
        new Handler().postDelayed(new PatternCreateActivity$5$1(this), 100L);
    }

    /**
     * Reset pattern changes
     */
    @Override
    public final void onCancel() {
        // Save had cleared this flag and removed currentItem, so both are restored here to
        // continue editing.
        AppState.editingPattern = true;
        AppState.database.updatePattern(activity.pattern);
        activity.adapter.getDays().add(activity.currentItem);
        activity.adapter.notifyDataSetChanged();
    }

}
