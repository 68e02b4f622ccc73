/*
 * Runs after the user confirms deleting a day note. It removes the note from the database and
 * retakes the note snapshot. It then deletes the image attachments found for the note from disk
 * and database. Finally it swaps the first row of the note list for a record with the no-calendars
 * text.
 */
package com.drasalor.sked.activity;

import java.io.File;
import java.util.ArrayList;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.SelectionCallback;
import com.drasalor.sked.model.Attachment;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.state.AppState;

final class DayActivity$10$1 implements SelectionCallback {

  DayActivity$10$1(DayActivity$10 menuListener) {
    this.menuListener = menuListener;
  }

  private DayActivity$10 menuListener;

  @Override
  public final void onSelected(Calendar2 customCalendar) {
    AppState.needsRefresh = true;
    AppState.database.deleteNote(customCalendar);

    // The snapshot is taken after the delete, so it no longer holds this note.
    AppState.previousSnapshot = AppState.database.getNotes();
    try {
      ArrayList<Attachment> allAttachments;
      // Outside day-note mode the attachment lookup uses the confirmed record's color value; in
      // day-note mode it uses the long-pressed calendar's value. Both lookups stay within the
      // selected calendar's uuid.
      if (!AppState.dayNoteMode) {
        allAttachments = AppState.database.getImagesForDate(customCalendar.getColor(), AppState.selectedCalendar.getUuid());
      } else {
        allAttachments = AppState.database.getImagesForDate(AppState.longPressedCalendar.getColor(), AppState.selectedCalendar.getUuid());
      }
      for (Attachment attachment : allAttachments) {
        File file = new File(attachment.getPath());
        // A row is removed when its file was deleted or was already missing. A file that exists
        // but fails to delete keeps its row.
        if (file.exists()) {
          boolean result = file.delete();
          if (result) {
            AppState.database.deleteImage(attachment);
            if (attachment.getSourcePath() != null && attachment.getSourcePath() != null) {
              file = new File(attachment.getSourcePath());
              file.delete();
            }
          }
        } else {
          AppState.database.deleteImage(attachment);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    Calendar2 emptyRecord = new Calendar2(menuListener.dayActivity.getString(R.string.no_calendars), menuListener.dayActivity.currentDate.getDateString());
    // The shown note row is dropped and replaced by a record for the current date, so the list
    // still has one row.
    menuListener.dayActivity.noteAdapter.getItems().remove(0);
    menuListener.dayActivity.noteAdapter.getItems().add(emptyRecord);
    menuListener.dayActivity.noteAdapter.notifyDataSetChanged();
  }
}
