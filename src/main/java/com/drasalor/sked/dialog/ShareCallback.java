/*
 * Receives OptionsDialog's answer after a share request. Dismissing or declining refreshes the
 * tile. Confirming builds a plain-text message and starts an ACTION_SEND intent with it. The
 * message holds the formatted date, a blank line and a brief summary of this day's tile, then the
 * optional entries and note sections, and finally a footer and the app link.
 */
package com.drasalor.sked.dialog;

import android.content.Intent;

import com.drasalor.sked.R;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.summary.ShiftSummary;

import java.util.Vector;

final class ShareCallback
        implements OptionsListener
{
    /**
     * Gives access to the dialog, the activity, the entries list and the note record captured when
     * DayDialog was built.
     */
    private ShareDayClickListener parent;
    
    ShareCallback(ShareDayClickListener parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final void onDismiss()
    {
        if (this.parent.dayDialog.dayEntry != null) {
            this.parent.dayDialog.dayEntry.refresh();
        }
    }
    
    @Override
    public final void onConfirm(boolean includeEntries, boolean includeNote)
    {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        // Header: the tile's date formatted with the calendar's weekday maps, followed by one
        // blank line.
        String header = DateFormatter.formatDate(AppState.calendar.getWeekdayMaps(), this.parent.activity, this.parent.dayDialog.dayEntry.getDate()) + "\n\n";
        // The summary builder takes a collection of tiles; here the collection holds only this
        // day's tile.
        Vector tiles = new Vector<>();
        tiles.add(this.parent.dayDialog.dayEntry);
        String text = header + ShiftSummary.buildBriefSummary(this.parent.activity, tiles);
        if (includeEntries)
        {
            String details = "";
            if (this.parent.entries != null)
            {
                int size = this.parent.entries.size();
                if (size > 0)
                {
                    // One to three entries are listed (a day holds at most three); more give an
                    // empty list, so the entry section is left out.
                    switch (size)
                    {
                        case 1:
                        {
                            // Each entry line is "title - note", with "n/a" standing in for a null
                            // or empty note; for example, a slot titled Day with no note gives
                            // "Day - n/a".
                            AlarmSlot slot = ((Task2) this.parent.entries.get(0)).getTeam();
                            String slotNote = slot.getNote();
                            if ((slotNote == null) || (slotNote.equals(""))) {
                                slotNote = "n/a";
                            }
                            details = slot.getTitle() + " - " + slotNote;
                            break;
                        }
                        case 2:
                        {
                            AlarmSlot firstSlot = ((Task2) this.parent.entries.get(0)).getTeam();
                            AlarmSlot secondSlot = ((Task2) this.parent.entries.get(1)).getTeam();
                            String firstNote = firstSlot.getNote();
                            if ((firstNote == null) || (firstNote.equals(""))) {
                                firstNote = "n/a";
                            }
                            // Two lines are joined by a single newline, with no newline after the
                            // last one.
                            String firstLine = "" + firstSlot.getTitle() + " - " + firstNote + "\n";
                            String secondNote = secondSlot.getNote();
                            if ((secondNote == null) || (secondNote.equals(""))) {
                                secondNote = "n/a";
                            }
                            details = firstLine + secondSlot.getTitle() + " - " + secondNote;
                            break;
                        }
                        case 3:
                        {
                            for (int i = 0; i < 3; i++)
                            {
                                AlarmSlot slot = ((Task2) this.parent.entries.get(i)).getTeam();
                                String slotNote = slot.getNote();
                                if ((slotNote == null) || (slotNote.equals(""))) {
                                    slotNote = "n/a";
                                }
                                // A newline goes only before lines after the first, so three
                                // entries give "Day - n/a\nLate - keys\nNight - n/a".
                                details = details + (i > 0 ? "\n" : "") + slot.getTitle() + " - " + slotNote;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            // An empty details string, from no entries or from more than three, leaves the entries
            // heading out.
            if (!details.equals(""))
            {
                text = text + "\n" + this.parent.activity.getResources().getString(R.string.share_entries_heading) + ":\n\n" + details + "\n";
            }
        }
        // The note section needs both the flag and a note record with a non-empty name; otherwise
        // the text is unchanged.
        String withNote = (includeNote && (this.parent.calendar != null) && (this.parent.calendar.getName() != null) && (!this.parent.calendar.getName().equals("")))
                ? text + "\n" + this.parent.activity.getResources().getString(R.string.share_note_heading) + ":\n\n" + this.parent.calendar.getName() + "\n"
                : text;
        String withFooter = withNote + "\n" + this.parent.activity.getResources().getString(R.string.share_footer);
        String withSpace = withFooter + " ";
        // The final text ends with the footer, one space and the app link.
        intent.putExtra("android.intent.extra.TEXT", withSpace + this.parent.activity.getResources().getString(R.string.share_app_link));
        intent.setType("text/plain");
        this.parent.activity.startActivity(intent);
    }
    
    @Override
    public final void onNegative()
    {
        if (this.parent.dayDialog.dayEntry != null) {
            this.parent.dayDialog.dayEntry.refresh();
        }
    }
}
