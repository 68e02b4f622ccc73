/*
 * Handles the choices of the conflict dialog shown when a saved weekday pattern is still used by
 * schedule rotations; it keeps the activity and the list of those rotations. onAlternate starts a
 * MultiRangeClearTask and passes this object as its listener. onComplete saves the schedule
 * through ScheduleSaveTask. onCancel puts the activity back into editing, and onConfirm clears the
 * rotations' titles and closes the activity.
 */
package com.drasalor.sked.activity;

import android.os.Handler;

import com.drasalor.sked.dialog.SelectionListener2;
import com.drasalor.sked.model.Itinerary;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.CompletionListener3;
import com.drasalor.sked.task.MultiRangeClearTask;
import com.drasalor.sked.task.ScheduleSaveTask;

import java.util.ArrayList;

class PatternConflictListener implements CompletionListener3, SelectionListener2 {

    final PatternWeekdayActivity activity;
    /**
     * Rotations whose pattern uuid matched the saved pattern. This is a raw list, and it is cast
     * to Itinerary only when iterated.
     */
    final ArrayList shifts;


    PatternConflictListener(PatternWeekdayActivity a, ArrayList s)
    {
        this.activity = a;
        this.shifts = s;
    }

    @Override
    public void onComplete() {
        new ScheduleSaveTask(activity, this.shifts, activity.pattern, new WeekdayDoneCallback(this)).execute();
    }

    @Override
    public final void onCancel()
    {
        // Undoes the save steps: the editing flag goes back to true, and newEntry, which was
        // removed from the adapter before saving, is added again so editing can go on.
        AppState.editingPattern = true;
        AppState.database.updatePattern(activity.pattern);
        activity.adapter.getDays().add(activity.newEntry);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onConfirm()
    {
        // The Handler is bound to the calling thread's Looper, so the reset and finish run 100 ms
        // later on that thread, after this callback has returned.
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public final void run() {
                                          if (shifts.size() > 0) {
                                              for (Itinerary itemToReset : (Iterable<Itinerary>) shifts) {
                                                  // Each rotation is given an empty title and written
                                                  // back on its own.
                                                  itemToReset.setTitle("");
                                                  AppState.database.updateRotation(itemToReset);
                                              }
                                          }
                                          activity.finish();
                                      }
                                  }
                , 100L);
    }

    @Override
    public final void onAlternate() {
        new MultiRangeClearTask(activity, this.shifts, this).execute();
    }
}
