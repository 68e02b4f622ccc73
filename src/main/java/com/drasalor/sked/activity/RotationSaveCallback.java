/*
 * Continues an edit-mode save after clearing. When PatternClearTask reports done, onDone starts
 * PatternRotationTask with the activity's current rotation and the selected tiles, passing itself
 * as the callback. onRotationComplete then flags the change, writes the rotation, reloads the list
 * and finishes the activity that the task reports.
 */
package com.drasalor.sked.activity;

import android.app.Activity;

import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.PatternRotationTask;
import com.drasalor.sked.task.RotationCallback;
import com.drasalor.sked.task.TaskDoneListener;

import java.util.Vector;

class RotationSaveCallback implements RotationCallback, TaskDoneListener {
    final RotationCreateActivity outerActivity;

    RotationSaveCallback(RotationCreateActivity activity) {
        this.outerActivity = activity;
    }

    @Override
    public final void onDone() {
        Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();
        // The rotation is read from the activity when the clear task finishes, so any changes made
        // after saving are included.
        PatternRotationTask lista = new PatternRotationTask(outerActivity, outerActivity.rotation, this);
        lista.execute(selectedTiles);
    }

    @Override
    public void onRotationComplete(Activity activity) {
        AppState.rotationsChanged = true;
        // The stored rotation is updated before the list is reloaded, just as in the create path.
        AppState.database.updateRotation(outerActivity.rotation);
        AppState.rotationList = AppState.database.getRotations();

        activity.finish();
    }
}
