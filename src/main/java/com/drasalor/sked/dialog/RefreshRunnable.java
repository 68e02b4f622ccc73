/*
 * Adds the day's tile to the shared selected-tile vector and, when the vector is present, runs
 * EntryRemovalTask on it with RefreshCallback to redraw afterwards. It then closes the day dialog.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.task.EntryRemovalTask;

import java.util.Vector;

final class RefreshRunnable
        implements Runnable
{
    final DayDialog dayDialog;
    
    RefreshRunnable(DayDialog dayDialog)
    {
        this.dayDialog = dayDialog;
    }
    
    @Override
    public final void run()
    {
        Vector<CalendarTile> tiles = CalendarTile.getSelectedTiles();
        // With no vector, only the dismiss happens.
        if (tiles != null)
        {
            // The vector is the shared selection list itself, so the tile is added to whatever was
            // already selected.
            tiles.add(this.dayDialog.dayEntry);
            if (tiles.size() > 0) {
                // The task gets an array whose first slot is the tile vector and whose other two
                // slots are null.
                new EntryRemovalTask(this.dayDialog.activity, new RefreshCallback(this)).execute(new Vector[] { tiles, null, null });
            }
        }
        this.dayDialog.dismissDialog();
    }
}
