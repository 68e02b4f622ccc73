/*
 * Builds the screen that edits one calendar day's decoration, a Category record holding a day
 * color (sort label), a text color (icon) and a font style key (description). onCreate works out
 * which date is being edited, loads its record from AppState.database or builds a default one, and
 * wires the preview, the color spinner, the custom-color button and the style spinner so that each
 * edits daySetting in memory. The color choices reach daySetting either through ShiftColorDialog
 * callbacks or through a(int), which uses pickerMode to choose the field. Nothing is written to
 * the database until the save or clear menu item is chosen; every exit path first refreshes the
 * tile being edited.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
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
import com.drasalor.sked.colors.ArrayLookup;
import com.drasalor.sked.dialog.ColorPickedListener;
import com.drasalor.sked.dialog.ColorPickerDialog;
import com.drasalor.sked.dialog.ColorSelectedListener;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.ShiftColorDialog;
import com.drasalor.sked.fontstyle.FontStyleMap;
import com.drasalor.sked.formatting.ViewUtils;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.util.Toaster;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.analytics.firebase.Analytics;

import java.util.Map;

/**
 * Implementing the one-letter colorpicker interface lets this activity be passed to that library's
 * builder chain, and a(int) below is the method that receives its int color.
 */
public class DaySettingsActivity extends RootActivity implements com.jaredrummler.android.colorpicker.g {

    /**
     * Lists the named text colors from colorNameList, plus a final custom entry.
     */
    private AppCompatSpinner colorSpinner;
    TextView selectedLabel;
    /**
     * The record being edited; all controls write into it, and the save item persists it.
     */
    Category daySetting;

    ArrayLookup colorNameList;
    private AppCompatSpinner styleSpinner;

    /**
     * 0 means a(int) writes the text color (icon); 1 means it writes the day color (sort label);
     * each click handler sets it before opening the picker.
     */
    int pickerMode;

    // This is set to true when populating spinner from existing data on load
    boolean ignoreSelection;

    // Activity context
    Activity hostActivity4;

    /**
     * The tile for the selected id, or null when the lookup fails; only applyTheme reads it, to
     * redraw that tile on exit.
     */
    private CalendarTile template;

    View colorView;

    private EditText nameInput;

    private EditText noteInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept so anonymous listeners can pass the activity without qualifying this.
        hostActivity4 = this;
        screenName = "day_settings";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.day_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (null != toolbar) {
            // Any theme other than "dark" gets the light popup style.
            switch (theme) {
                case "dark":
                    toolbar.setPopupTheme(R.style.DayOptionsMenuThemeDark);
                    break;
                default:
                    toolbar.setPopupTheme(R.style.DayOptionsMenuThemeLight);
                    break;
            }
            toolbar.inflateMenu(R.menu.menu_day_settings);
            toolbar.setTitle(getString(R.string.day_settings));
            setSupportActionBar(toolbar);
            ActionBar actionbar = getSupportActionBar();
            if (null != actionbar) {
                actionbar.setDisplayHomeAsUpEnabled(true);
            }
        }

        RelativeLayout si = findViewById(R.id.rlSettings);
        if (si != null) {
            // Dark theme uses a white background; every other theme uses the accent color, which
            // must be a string Color.parseColor accepts.
            switch (theme) {
                case "dark":
                    si.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                default:
                    si.setBackgroundColor(Color.parseColor(AppState.accentColor.getValue()));
                    break;
            }
        }

        ignoreSelection = true;

        colorNameList = new ArrayLookup(DaySettingsActivity.this);

        colorView = findViewById(R.id.day_color_preview);

        styleSpinner = (AppCompatSpinner) findViewById(R.id.style_spinner);
        colorSpinner = (AppCompatSpinner) findViewById(R.id.color_spinner);

        nameInput = (EditText) findViewById(R.id.name_input);
        noteInput = (EditText) findViewById(R.id.note_input);

        // Any failure in the tile lookup, including a missing entry, leaves template null, so the
        // date falls back to today below.
        try {
            Map tilesByUuid = CalendarTile.getTilesByDate();
            String tileId = CalendarTile.getSelectedId();
            template = (CalendarTile) tilesByUuid.get(tileId);
        } catch (Exception e) {
            e.printStackTrace();
            template = null;
        }

        CalendarDate calendarDate;
        String selectedId;

        // Date priority: an explicitly selected date key, then the template tile's date, then
        // today; the chosen date feeds both the database lookup for this user and the CalendarDate
        // used for display.
        if (AppState.selectedDateKey != null) {
            selectedId = AppState.selectedDateKey;
            daySetting = AppState.database.getDecor(selectedId, AppState.currentUser.getUuid());
            calendarDate = new CalendarDate(selectedId);
        } else if (template != null) {
            daySetting = AppState.database.getDecor(template.getDate(), AppState.currentUser.getUuid());
            calendarDate = new CalendarDate(template.getDate());
        } else {
            // Default to Today
            selectedId = new MessageDialog().getToday();
            daySetting = AppState.database.getDecor(selectedId, AppState.currentUser.getUuid());
            calendarDate = new CalendarDate(selectedId);
        }

        String displayDate = calendarDate.getDisplayDate();

        nameInput.setText(displayDate);
        // The note field starts with the current user's label, not with anything stored in
        // daySetting.
        noteInput.setText(AppState.currentUser.getLabel());

        // Existing setting found, modify it
        if (daySetting != null) {
            // This global flag decides on save whether insertDecor or updateDecor is called.
            AppState.hasExistingSetting = true;
        } else {
            // Starting from scratch, create new setting
            AppState.hasExistingSetting = false;
            // A fresh record for this date and user with default style and colors; it is not
            // stored until save.
            daySetting = new Category(calendarDate.getDateString(), "", AppState.currentUser.getUuid(), "bold", "#F57C00", "#D4E157");

        }

        // Set color of preview
        ViewUtils.applyColor(colorView, daySetting.getSortLabel());

        // Tapping the preview edits the day color (sort label); both callback paths write the hex
        // string and repaint the preview.
        colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogMode "0" uses the in-app ShiftColorDialog; any other value sets pickerMode
                // to 1 and uses the library chain, whose result comes back through a(int).
                if (AppState.dialogMode.getValue().equals("0")) {
                    new ShiftColorDialog(
                            daySetting.getSortLabel(),
                            DaySettingsActivity.this,
                            getResources().getStringArray(R.array.CATEGORY_HEADINGS),
                            new ColorPickerDialog(DaySettingsActivity.this, daySetting.getSortLabel(), new ColorSelectedListener() {
                                @Override
                                public void onColorSelected(String hexColor) {
                                    daySetting.setSortLabel(hexColor);
                                    ViewUtils.applyColor(colorView, hexColor);
                                }
                            }),
                            new ColorPickedListener() {
                                @Override
                                public void onColorPicked(String pickedColor) {
                                    daySetting.setSortLabel(pickedColor);
                                    ViewUtils.applyColor(colorView, pickedColor);
                                }
                            });
                } else {
                    pickerMode = 1;
                    com.jaredrummler.android.colorpicker.e.a().a(Color.parseColor(daySetting.getSortLabel())).a(DaySettingsActivity.this);
                }
            }
        });

        // Set Color spinner
        if (colorSpinner != null) {
            ThemedSpinnerAdapter<String> adapter = new ThemedSpinnerAdapter<String> (DaySettingsActivity.this, colorNameList.getKeys());
            colorSpinner.setAdapter(adapter);
            // Preselects the entry matching the stored text color.
            colorSpinner.setSelection(colorNameList.indexOf(daySetting.getIcon()));

            // Respond to user selection
            colorSpinner.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int selectedPosition, long id) {
                            try {
                                pickerMode = 0;
                                selectedLabel = (TextView) view.findViewById(R.id.dropdown_text);
                                // Custom option (always last in array)
                                if (selectedPosition == (parent.getCount() -1)) {
                                    selectedLabel.setTextColor(Color.parseColor("#0097A7"));
                                } else {
                                    ignoreSelection = false;
                                    // Translates the visible label back to its hex value and
                                    // stores it as the text color.
                                    daySetting.setIcon(colorNameList.translate(selectedLabel.getText().toString()));

                                    // Apply local color
                                    if (!daySetting.getIcon().equals("#FFFFFF")) {
                                        selectedLabel.setTextColor(Color.parseColor(daySetting.getIcon()));
                                    } else {
                                        selectedLabel.setTextColor(Color.parseColor(getResources().getString(R.string.light_grey_text_day_option)));
                                    }
                                }
                            } catch (Exception e) {
                                // A bad color string or a missing label view is logged and
                                // reported to analytics instead of crashing the screen.
                                e.printStackTrace();
                                Analytics.getInstance(getBaseContext()).logEvent("day_settings_color_select_exception");
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    }
            );

        }

        // Handle color select
        ImageView customColorSelect = findViewById(R.id.ivColorPickerButton);
        // Tapping the picker button edits the text color (icon); after the color is stored, the
        // spinner is moved to its last, custom entry so it shows that state.
        customColorSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppState.dialogMode.getValue().equals("0")) {
                    new ShiftColorDialog(
                            daySetting.getIcon(),
                            hostActivity4,
                            getResources().getStringArray(R.array.WEEKDAYS),
                            new ColorPickerDialog(hostActivity4, daySetting.getIcon(), new ColorSelectedListener() {
                                @Override
                                public void onColorSelected(String hexColor) {
                                    daySetting.setIcon(hexColor);
                                    colorSpinner.setSelection(colorSpinner.getAdapter().getCount() - 1);
                                }
                            }),
                            new ColorPickedListener() {
                                @Override
                                public void onColorPicked(String pickedColor) {
                                    daySetting.setIcon(pickedColor);
                                    colorSpinner.setSelection(colorSpinner.getAdapter().getCount() - 1);
                                }
                            });
                } else {
                    // Marks the result for the text color before the library chain hands this
                    // activity on.
                    pickerMode = 0;
                    com.jaredrummler.android.colorpicker.e.a().a(Color.parseColor(daySetting.getIcon())).a(hostActivity4);
                }
            }
        });

        final FontStyleMap styleMap = new FontStyleMap(DaySettingsActivity.this);

        // Create Font Style spinner
        if (styleSpinner != null) {
            FontStyleSpinnerAdapter<String> style = new FontStyleSpinnerAdapter<>(DaySettingsActivity.this, styleMap.getLabels());
            styleSpinner.setAdapter(style);
            // Preselects the style whose key matches the stored description.
            styleSpinner.setSelection(styleMap.indexOfKey(daySetting.getDescription()));

            // Respond to user selection on spinners
            styleSpinner.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int selectedPosition, long id) {
                            try {
                                TextView selectedLabel = view.findViewById(R.id.dropdown_text);
                                String selectedLabelText = selectedLabel.getText().toString();
                                // Maps the displayed label back to its style key, which is what is
                                // stored.
                                String styleKey = styleMap.keyForLabel(selectedLabelText);
                                android.arch.lifecycle.d.a(selectedLabel, styleKey);
                                // Set style for this category
                                daySetting.setDescription(styleKey);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Analytics.getInstance(getBaseContext()).logEvent("day_settings_color_select_exception");
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    }
            );

        }

    }

    @Override
    public final void a(int color) {
        try {
            // Drops alpha and formats RGB as six hex digits: 0xFFF57C00 becomes "#F57C00".
            String string = String.format("#%06X", 0xFFFFFF & color);
            // Any pickerMode other than 0 or 1 leaves daySetting unchanged.
            switch (pickerMode) {
                case 0:
                    // Set text color of spinner selection
                    daySetting.setIcon(string);
                    // Selecting the last position puts the spinner into its custom state without
                    // overwriting the hex just stored.
                    colorSpinner.setSelection(colorSpinner.getAdapter().getCount() - 1);
                    break;
                case 1:
                    // Set day color
                    daySetting.setSortLabel(string);
                    ViewUtils.applyColor(colorView, string);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Shows a toast instead of letting a picker failure close the screen.
            Toaster.showToast(this, getString(R.string.color_picker_error));
        }
    }

    @Override
    public void onBackPressed() {
        applyTheme();
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_day_settings, menu);
        return true;
    }

    /**
     * Consumes the back key itself, so the tile is refreshed before the screen closes and super is
     * skipped.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                applyTheme();
                finish();
                return true;
            default:
                return super.onKeyDown(keycode, e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home icon
        if (id == android.R.id.home) {
            applyTheme();
            finish();
            return true;
        }

        // Save button
        if (id == R.id.action_ok) {
            applyTheme();

            // A record loaded in onCreate is updated; a default one built there is inserted.
            if (!AppState.hasExistingSetting) {
                AppState.database.insertDecor(daySetting);
            } else {
                // Update settings to db
                AppState.database.updateDecor(daySetting);
            }

            // Flag parent that changes have been made
            AppState.settingsChanged = true;
            // Refresh cache
            Map<String, Category> categoryMap = Category.getCategoriesByUuid();
            categoryMap.put(daySetting.getName(), daySetting);

            finish();
        }

        // Clear from database
        if (id == R.id.action_clear) {
            applyTheme();
            // Flag parent that changes have been made
            AppState.settingsChanged = true;
            // Deletes the record as loaded or defaulted; the category cache is left as it is.
            AppState.database.deleteDecor(daySetting);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    // Apply theme to existing tile being altered
    private void applyTheme() {
        if (template != null) {
            template.refreshContent();
        }
    }

}
