/*
 * Edits the bonus entry for one day: the calendar tile currently selected on another screen.
 * onCreate finds that tile by its selected id and looks up a Memo for the tile's date in the
 * shared memo index. If none exists it builds a new one, and AppState.editingBonus records which
 * case applies. The amount and note fields open input dialogs whose callbacks write straight into
 * that Memo, so the screen keeps no second copy of the values. Save inserts or updates the entry
 * through the shared database and delete removes it. The back, home, delete and successful save
 * paths all run applyTheme before finish.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.dialog.NumpadCallback;
import com.drasalor.sked.dialog.NumpadDialog;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.TextInputDialog2;
import com.drasalor.sked.dialog.TextInputListener2;
import com.drasalor.sked.model.Memo;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

import java.util.Vector;

public class BonusActivity extends RootActivity {

    /**
     * Holds this activity so the anonymous click listeners below can pass it to the dialogs as
     * their context.
     */
    Activity hostActivity2;
    private EditText nameEdit;
    EditText amountEdit;
    EditText noteEdit;
    /**
     * The entry being edited: its author field carries the amount and its body carries the note,
     * both here and on the save path.
     */
    com.drasalor.sked.model.Memo bonusEntry;
    /**
     * Tile for the date being edited; set in onCreate and read again by applyTheme.
     */
    private CalendarTile selectedCalendar;

    // Resets the selection state of the calendar tiles before leaving the screen.
    private void applyTheme() {
        // Raised first, so the flag is set on every path that calls this method, including delete
        // and save.
        AppState.dataChanged = true;

        // Only when a new entry was being created is the tile's highlight reset and the tile
        // redrawn; after editing an existing entry the tile is left as it is.
        if (!AppState.editingBonus && selectedCalendar != null) {
            selectedCalendar.resetHighlight(false);
            selectedCalendar.refresh();
        }

        // Empties the shared selection list so later screens start with no tiles selected; a null
        // or empty list is skipped.
        Vector<CalendarTile> selected = CalendarTile.getSelectedTiles();
        if (selected != null && selected.size() > 0) {
            selected.clear();
        }

        // Cleared only after the check above, which still needs the value onCreate set.
        AppState.editingBonus = false;
    }

    @Override
    public void onBackPressed() {
        // Selection state is reset before finish so the screen underneath sees it already cleared.
        applyTheme();
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set while the base class runs.
        screenName = "bonus";
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bonus);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // "dark" selects the dark popup style; any other theme value falls through to the
            // light one.
            switch (theme) {
                case "dark":
                    toolbar.setPopupTheme(R.style.PopupDarkTheme);
                    break;
                default:
                    toolbar.setPopupTheme(R.style.PopupLightTheme);
                    break;
            }
            toolbar.inflateMenu(R.menu.menu_add);
            toolbar.setTitle(getString(R.string.preference_group_bonus));
            setSupportActionBar(toolbar);
            final ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
            }
        }

        RelativeLayout dialog = findViewById(R.id.dialog);

        if (dialog != null) {
            switch (theme) {
                case "dark":
                    dialog.setBackgroundColor(getResources().getColor(R.color.gray_flat));
                    break;
                default:
                    dialog.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
                    break;
            }
        }

        final Activity hostActivity = this;
        this.hostActivity2 = hostActivity;

        nameEdit = (EditText) findViewById(R.id.name);
        amountEdit = (EditText) findViewById(R.id.amount);
        noteEdit = (EditText) findViewById(R.id.note);

        // Precondition: a tile must be selected and present in the by-date map, because its date
        // is read on the next lines without a null check.
        String selectedId = CalendarTile.getSelectedId();

        selectedCalendar = (CalendarTile) CalendarTile.getTilesByDate().get(selectedId);

        String date = selectedCalendar.getDate();

        String userId = AppState.currentUser.getUuid();

        // The memo index is keyed by date; a missing entry means a new one with "0", empty text
        // and the current user's uuid, and editingBonus is false.
        bonusEntry = (Memo) Memo.getMemoIndex().get(date);
        if (bonusEntry == null) {
            bonusEntry = new Memo(date, "0", "", userId);
            AppState.editingBonus = false;
        } else {
            AppState.editingBonus = true;
        }

        // The formatted date header fills the name field, so that field is already non-empty when
        // the save check runs.
        String dateHeader = com.drasalor.sked.formatting.DateFormatter.formatDateHeader(AppState.calendar.getWeekdayMaps(), hostActivity2, date);

        nameEdit.setText(dateHeader);

        // The active theme comes from the item catalog's "THEME" entry and is compared with the
        // dark theme's name string.
        String themeType = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();

        if (themeType.equals(getResources().getString(R.string.theme_name_dark))) {
            nameEdit.setTextColor(getResources().getColor(R.color.text_primary_material_dark));
            amountEdit.setTextColor(getResources().getColor(R.color.text_primary_material_dark));
            noteEdit.setTextColor(getResources().getColor(R.color.text_primary_material_dark));

            int color = getResources().getColor(R.color.color_accent_light_gray);
            int hintColor = getResources().getColor(R.color.text_primary);

            // SRC_IN recolours each field's background drawable with the light grey accent, so the
            // underline shows on the dark background.
            nameEdit.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            amountEdit.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            noteEdit.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);

            nameEdit.setHintTextColor(hintColor);
            amountEdit.setHintTextColor(hintColor);
            noteEdit.setHintTextColor(hintColor);
        } else {
            nameEdit.setTextColor(getResources().getColor(R.color.txt_secondary));
            amountEdit.setTextColor(getResources().getColor(R.color.txt_secondary));
            noteEdit.setTextColor(getResources().getColor(R.color.txt_secondary));
        }

        // A new entry shows blank fields even though its Memo already holds "0", so the amount
        // must be entered before save accepts it.
        if (AppState.editingBonus) {
            amountEdit.setText(bonusEntry.getAuthor());
            noteEdit.setText(bonusEntry.getBody());
        } else {
            amountEdit.setText("");
            noteEdit.setText("");
        }

        amountEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numpad starts from the memo's current amount; its callback updates both the
                // Memo and the field, and save reads the Memo.
                NumpadDialog numpad = new NumpadDialog(hostActivity2, bonusEntry.getAuthor(), new NumpadCallback() {
                    @Override
                    public void onValue(String value) {
                        bonusEntry.setAuthor(value);
                        amountEdit.setText(value);
                    }
                });
            }
        });

        noteEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for the note: the dialog starts from the memo body and writes the
                // result back to the Memo and to the field.
                final TextInputDialog2 input = new TextInputDialog2(hostActivity2, bonusEntry.getBody(), new TextInputListener2() {
                    @Override
                    public void onTextEntered(String value) {
                        bonusEntry.setBody(value);
                        noteEdit.setText(value);
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                applyTheme();
                finish();
                break;
            case R.id.action_delete:
                applyTheme();
                // Selection state is reset first; the row is then deleted by the memo's title and
                // source.
                AppState.database.deleteBonus(bonusEntry.getTitle(), bonusEntry.getSource());
                finish();
                break;
            case R.id.action_save:
                // Both the name and amount fields must be non-empty. Because the name field holds
                // the date header, in practice this requires an amount, for example after the
                // numpad has returned a value.
                boolean complete = (nameEdit.getText().length() > 0 && amountEdit.getText().length() > 0);
                if (complete) {
                    // Update only when editing and the row still loads by title and source;
                    // otherwise insert, so an entry removed in the meantime is written again.
                    if (AppState.editingBonus && AppState.database.loadBonus(bonusEntry.getTitle(), bonusEntry.getSource()) != null) {
                        AppState.database.updateBonus(bonusEntry);
                    } else {
                        AppState.database.insertBonus(bonusEntry);
                    }
                    applyTheme();
                    finish();
                } else {
                    Toaster.show(this, getResources().getString(R.string.toast_incomplete));
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here and returns true, so the event is not passed on to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            applyTheme();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
