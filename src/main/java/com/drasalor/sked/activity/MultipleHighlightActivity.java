/*
 * Edits one highlight style and applies it to every calendar tile in the shared CalendarTile
 * selection. onCreate builds a draft Category for the first selected tile's date. The background
 * preview, the text color spinner with its custom color button, and the font spinner each write
 * their choice into that draft. Colors come from the app's own ShiftColorDialog or, depending on
 * AppState.dialogMode, from the external picker, whose result returns through a(int) and is routed
 * by pickerTarget. Apply writes one copy per selected tile to the database and the category map,
 * and delete removes each tile's stored one. Every exit path refreshes the selected tiles and
 * empties the selection.
 */
package com.drasalor.sked.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.adapters.FontStyleSpinnerAdapter;
import com.drasalor.sked.adapters.ThemedSpinnerAdapter;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.colors.ArrayLookup;
import com.drasalor.sked.dialog.ColorPickedListener;
import com.drasalor.sked.dialog.ColorSelectedListener;
import com.drasalor.sked.dialog.ColorPickerDialog;
import com.drasalor.sked.dialog.ShiftColorDialog;
import com.drasalor.sked.fontstyle.FontStyleMap;
import com.drasalor.sked.formatting.ViewUtils;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

import java.util.UUID;

public class MultipleHighlightActivity
        extends RootActivity
        implements com.jaredrummler.android.colorpicker.g {

    /**
     * The draft being edited. It is never stored itself; on apply its icon, sort label and
     * description are copied onto a new Category for each selected tile.
     */
    Category highlight;
    View colorPreview;
    AppCompatSpinner colorSpinner;
    TextView selectedText;
    ArrayLookup highlightStore;
    boolean suppressSelect;
    /**
     * Tells a(int) which draft field the external picker result updates: 0 for the icon color
     * shown through colorSpinner, 1 for the sort label color shown in colorPreview.
     */
    int pickerTarget;
    private EditText nameInput;
    private EditText noteInput;
    private AppCompatSpinner fontSpinner;
    /**
     * The first selected tile, captured in onCreate. It supplies the draft's date and is refreshed
     * again by applyTheme.
     */
    private CalendarTile session;

    /**
     * Refreshes the captured tile and every tile still in the selection, then empties the shared
     * selection so it holds no tiles afterwards. Every exit path calls this before finish. The
     * apply and delete loops must run before it, because they walk the same selection it clears.
     * The first tile is refreshed twice when it is still selected.
     */
    private void applyTheme() {

        if (this.session != null) {
            this.session.refreshContent();
        }
        for (CalendarTile tile : CalendarTile.getSelectedTiles()) {
            tile.refreshContent();
        }
        CalendarTile.getSelectedTiles().clear();
    }

    // Called by the color picker dialog with the chosen color
    @Override
    public final void a(int color) {
        try {
            // Masking with 0xFFFFFF drops the alpha byte, so the string is always # followed by
            // six upper-case hex digits; for example, the opaque color 0xFF1E88E5 gives "#1E88E5".
            String shadeHex = String.format("#%06X", (0xFFFFFF & color));

            // Routing depends on pickerTarget having been set by the click handler that opened the
            // picker. Any value other than 0 or 1 changes nothing.
            switch (pickerTarget) {
                case 0:
                    highlight.setIcon(shadeHex);
                    // Moving the spinner to its last entry marks the color as custom.
                    // onItemSelected only tints that entry's label and leaves the icon stored here
                    // untouched.
                    colorSpinner.setSelection(colorSpinner.getAdapter().getCount() - 1);
                    break;
                case 1:
                    highlight.setSortLabel(shadeHex);
                    ViewUtils.applyColor(colorPreview, shadeHex);
                    break;
            }
        } catch (Exception ex) {
            // Any failure in storing or showing the color is printed and reported to the user by a
            // toast instead of propagating.
            ex.printStackTrace();
            Toaster.showMessage(this, getString(R.string.could_not_load_shift_color_data));
        }
    }

    @Override
    public void onBackPressed() {
        applyTheme();
        finish();
        super.onBackPressed();
    }

    /**
     * screenName is set before super.onCreate so the base activity already sees it. At least one
     * tile must be selected, since elementAt(0) throws on an empty selection.
     */
    protected void onCreate(Bundle paramBundle) {
        screenName = "day_settings";
        super.onCreate(paramBundle);
        setContentView(R.layout.multi_highlight_view);
        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            // Only the exact theme "dark" makes the ternary yield 0, which picks the light popup
            // overlay. Any other theme yields -1, which is non-zero and picks the dark overlay.
            // The hash test is paired with equals, so another string with the same hash does not
            // count.
            toolbar.setPopupTheme((this.theme.hashCode() != 3075958 || !this.theme.equals("dark") ? -1 : 0) != 0
                    ? R.style.ThemeOverlay_PopOverDarkTheme : R.style.ThemeOverlay_PopOverLightTheme);
            toolbar.inflateMenu(R.menu.menu_create_note);
            toolbar.setTitle(getString(R.string.highlight_label));

            setSupportActionBar(toolbar);

            ActionBar supportActionBar = getSupportActionBar();

            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }

            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_close_dark);
            }
        }

        RelativeLayout relativeLayout = findViewById(R.id.rootContainer);

        if (relativeLayout != null) {
            // Here the test is reversed: "dark" yields 0 and the transparent dark card color,
            // while any other theme parses the color string held in AppState.backgroundColor.
            relativeLayout.setBackgroundColor((theme.hashCode() == 3075958 && theme.equals("dark") ? 0 : -1) != 0
                    ? Color.parseColor(AppState.backgroundColor.getValue()) : getResources().getColor(R.color.card_dark_transparent));
        }

        highlightStore = new ArrayLookup(this);
        colorPreview = findViewById(R.id.pickedColor);
        fontSpinner = findViewById(R.id.fontColors);
        colorSpinner = findViewById(R.id.highlightColors);
        nameInput = findViewById(R.id.directionInput);
        noteInput = findViewById(R.id.instructionInput);
        // The captured tile gives the draft its date. The name field shows that date formatted,
        // and the note field shows the current user's label.
        session = CalendarTile.getSelectedTiles().elementAt(0);
        CalendarDate calendarDate = new CalendarDate(session.getDate());
        nameInput.setText(calendarDate.getDisplayDate());
        noteInput.setText(AppState.currentUser.getLabel());
        AppState.highlightEdited = false;
        // The draft starts from fixed default style values rather than from any highlight already
        // stored for the tile. The preview is painted from its sort label right away.
        highlight = new Category(session.getDate(), "", AppState.currentUser.getUuid(), "bold", "#F57C00", "#D4E157");
        ViewUtils.applyColor(colorPreview, highlight.getSortLabel());

        colorPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View paramView) {
                // Mode "0" opens the app's palette of basic colors, with a full ColorPickerDialog
                // passed in alongside it. Both callbacks store the hex string as the sort label
                // and repaint the preview directly, without going through a(int).
                if (AppState.dialogMode.getValue().equals("0")) {
                    new ShiftColorDialog(highlight.getSortLabel(), MultipleHighlightActivity.this,
                            getResources().getStringArray(R.array.basic_color_selection),
                            new ColorPickerDialog(MultipleHighlightActivity.this, highlight.getSortLabel(),
                                    new ColorSelectedListener() {
                                        @Override
                                        public void onColorSelected(String color) {
                                            highlight.setSortLabel(color);
                                            ViewUtils.applyColor(colorPreview, color);
                                        }
                                    }),
                            new ColorPickedListener() {
                                @Override
                                public void onColorPicked(String color) {
                                    highlight.setSortLabel(color);
                                    ViewUtils.applyColor(colorPreview, color);
                                }
                            });

                } else {
                    // pickerTarget must be set before the external picker opens, because its
                    // result arrives later in a(int) with nothing else to say which field it is
                    // for.
                    pickerTarget = 1;
                    com.jaredrummler.android.colorpicker.e.a()
                            .a(Color.parseColor(highlight.getSortLabel()))
                            .a(MultipleHighlightActivity.this);
                }

            }
        });

        if (colorSpinner != null) {
            ThemedSpinnerAdapter colorAdapter = new ThemedSpinnerAdapter<>(this, highlightStore.getKeys());

            colorSpinner.setAdapter(colorAdapter);
            // The starting position is the lookup index of the draft's icon color in
            // highlightStore.
            colorSpinner.setSelection(highlightStore.indexOf(highlight.getIcon()));
            colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> param1AdapterView, View param1View, int param1Int, long param1Long) {
                    try {
                        selectedText = param1View.findViewById(R.id.dropdown_text);

                        // The last entry stands for a custom color: its label gets a fixed accent
                        // tint, and the icon keeps whatever a picker already set. Other entries
                        // map their shown label back to a hex color through highlightStore.
                        if (param1Int == param1AdapterView.getCount() - 1) {
                            selectedText.setTextColor(Color.parseColor("#0097A7"));
                        } else {
                            suppressSelect = false;
                            highlight.setIcon(highlightStore.translate(selectedText.getText().toString()));
                            // Pure white text is replaced by a resource color only when drawing
                            // the label, so the entry is not drawn white; the stored icon stays
                            // "#FFFFFF".
                            if (!highlight.getIcon().equals("#FFFFFF")) {
                                selectedText.setTextColor(Color.parseColor(highlight.getIcon()));
                            } else {
                                selectedText.setTextColor(Color.parseColor(getResources().getString(R.string.white_label_color)));
                            }
                        }

                    } catch (Exception ex) {
                        // Failures here are not shown to the user; they are only printed and
                        // counted as an analytics event.
                        ex.printStackTrace();
                        Analytics.getInstance(getBaseContext()).logEvent("multi_highlight_color_select_exception");
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> param1AdapterView) {
                }
            });
        }

        ImageView tickmark = findViewById(R.id.highlightColorPicker);
        tickmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View paramView) {
                // Follows the same two routes as the preview click, but for the icon, using the
                // text color palette. Every result also moves the spinner to its custom entry.
                if (AppState.dialogMode.getValue().equals("0")) {
                    new ShiftColorDialog(highlight.getIcon(), MultipleHighlightActivity.this,
                            getResources().getStringArray(R.array.text_color_selection),
                            new ColorPickerDialog(MultipleHighlightActivity.this, highlight.getIcon(),
                                    new ColorSelectedListener() {
                                        @Override
                                        public void onColorSelected(String selectedColor) {
                                            highlight.setIcon(selectedColor);
                                            colorSpinner.setSelection(colorSpinner.getAdapter().getCount() - 1);
                                        }
                                    }),
                            new ColorPickedListener() {
                                @Override
                                public void onColorPicked(String color) {
                                    highlight.setIcon(color);
                                    colorSpinner.setSelection(colorSpinner.getAdapter().getCount() - 1);
                                }
                            });

                } else {
                    // Routes the external picker's result in a(int) to the icon.
                    pickerTarget = 0;
                    com.jaredrummler.android.colorpicker.e.a()
                            .a(Color.parseColor(highlight.getIcon()))
                            .a(MultipleHighlightActivity.this);
                }
            }
        });

        final FontStyleMap fontStore = new FontStyleMap(this);

        if (fontSpinner != null) {
            FontStyleSpinnerAdapter fontAdapter = new FontStyleSpinnerAdapter<>(this, fontStore.getLabels());

            fontSpinner.setAdapter(fontAdapter);
            // The spinner shows labels, while the draft's description holds a key. fontStore maps
            // between the two in both directions: key to index here, and label to key on
            // selection.
            fontSpinner.setSelection(fontStore.indexOfKey(highlight.getDescription()));
            fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                               @Override
                               public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                   TextView selected = view.findViewById(R.id.dropdown_text);
                                   String label = selected.getText().toString();
                                   String key = fontStore.keyForLabel(label);

                                   android.arch.lifecycle.d.a(selected, key);
                                   highlight.setDescription(key);
                               }

                               @Override
                               public void onNothingSelected(AdapterView<?> adapterView) {
                               }
                           }
            );

        }
    }

    public boolean onCreateOptionsMenu(Menu paramMenu) {
        getMenuInflater().inflate(R.menu.menu_highlight, paramMenu);
        return true;
    }

    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Handled like back: the selection is refreshed and cleared before finishing, and the
        // event is consumed so the base handler does not run.
        if (paramInt == 4) {
            applyTheme();
            finish();
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        int i = paramMenuItem.getItemId();
        // This item id leaves the same way as back, without saving anything.
        if (i == 16908332) {
            applyTheme();
            finish();
            return true;
        }

        if (i == R.id.action_apply_change) {
            //save multiple highlights in data store and context
            AppState.dataChanged = true;
            // Each tile gets its own Category copied from the edited one, with that tile's date as
            // its name and a new UUID, so every map entry is a separate instance.
            for (CalendarTile tile : CalendarTile.getSelectedTiles()) {
                // Any stored highlight for this date and user is removed first, so the insert
                // replaces it instead of adding a second one beside it.
                Category cat = AppState.database.getDecor(tile.getDate(), AppState.currentUser.getUuid());
                if (cat != null) {
                    AppState.database.deleteDecor(cat);
                }
                Category copy = new Category(tile.getDate(), "", AppState.currentUser.getUuid(), "bold", "#F57C00", "#D4E157");
                copy.setIcon(highlight.getIcon());
                copy.setSortLabel(highlight.getSortLabel());
                copy.setDescription(highlight.getDescription());
                copy.setUuid(UUID.randomUUID().toString());
                AppState.database.insertDecor(copy);
                // The map entry is keyed by getName, so a later apply for the same tile overwrites
                // the earlier entry.
                Category.getCategoriesByUuid().put(copy.getName(), copy);
            }
            // Refreshing and clearing happen only after the loop, since the loop walks the same
            // selection that applyTheme empties.
            applyTheme();
            finish();
        } else if (i == R.id.action_delete_cal) {
            // Nothing is inserted here, so a tile with no stored highlight is simply skipped.
            AppState.dataChanged = true;
            // Deletes the stored highlight of every selected tile for the current calendar.
            for (CalendarTile tile : CalendarTile.getSelectedTiles()) {
                Category cat = AppState.database.getDecor(tile.getDate(), AppState.currentUser.getUuid());
                if (cat != null) {
                    AppState.database.deleteDecor(cat);
                }
            }
            applyTheme();
            finish();
        }
        // Both actions still fall through to the base handler, and its result is returned after
        // finish.
        return super.onOptionsItemSelected(paramMenuItem);
    }

}
