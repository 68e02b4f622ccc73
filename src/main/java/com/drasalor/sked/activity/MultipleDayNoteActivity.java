package com.drasalor.sked.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Writes one note to every day selected on the month view (the multi-day menu), in the current
 * calendar; a day that already has a note gets its text replaced.
 */
public class MultipleDayNoteActivity extends RootActivity {

    EditText noteText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.screenName = "multiple_day_note";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_note);
        Toolbar toolbar = findViewById(R.id.day_note_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ((TextView) findViewById(R.id.day_note_date)).setText(String.valueOf(CalendarTile.getSelectedTiles().size()));
        noteText = (EditText) findViewById(R.id.day_note_text);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_day_note, menu);
        // Pictures belong to one day's note.
        menu.removeItem(R.id.day_note_picture);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.day_note_save) {
            saveNotes(noteText.getText().toString());
            finishSelection();
            return true;
        } else if (id == android.R.id.home || id == R.id.day_note_delete) {
            finishSelection();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the text as the note of each selected day, earliest first.
     */
    void saveNotes(String text) {
        if (text.trim().length() == 0) {
            return;
        }
        ArrayList<CalendarTile> tiles = new ArrayList<>(CalendarTile.getSelectedTiles());
        Collections.sort(tiles, new NoteTimeComparator(this, (byte) 0));
        String calendarUuid = AppState.currentUser.getUuid();
        for (CalendarTile tile : tiles) {
            Calendar2 note = AppState.database.getNoteByDateAndCalendar(tile.getDate(), calendarUuid);
            if (note != null) {
                note.setName(text);
                AppState.database.updateNote(note);
            } else {
                note = new Calendar2(text, tile.getDate());
                note.setEtag(calendarUuid);
                note.setOwnerId(String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.day_note_text_color)));
                note.setSyncToken(AppState.noteIcon.getValue());
                AppState.database.insertNote(note);
            }
            Calendar2.getCalendars().put(tile.getDate(), note);
        }
        AppState.dataChanged = true;
    }

    private void finishSelection() {
        for (CalendarTile tile : CalendarTile.getSelectedTiles()) {
            tile.refresh();
        }
        CalendarTile.getSelectedTiles().clear();
        finish();
    }
}
