/*
 * Edits the app's colours: the background, a light and a dark decor row, four today and header
 * colour notes in AppState, and a preset table for the custom theme. onCreate reads these values,
 * paints the previews and wires the controls, which change objects in memory only. A colour comes
 * from a spinner of names or from a button, which opens a ShiftColorDialog when dialogMode is "0"
 * and otherwise records pickTarget and runs an e.a() chain; a(int) writes an int colour to that
 * target. Apply saves everything to AppState.database and refreshes theme and widgets; revert
 * writes resource defaults.
 */
package com.drasalor.sked.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaredrummler.android.colorpicker.e;
import com.jaredrummler.android.colorpicker.g;
import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ColoredSpinnerAdapter;
import com.drasalor.sked.adapters.DropDownAdapter;
import com.drasalor.sked.adapters.FontStyleSpinnerAdapter;
import com.drasalor.sked.colors.ArrayLookup;
import com.drasalor.sked.colors.ValueTable;
import com.drasalor.sked.dialog.ColorPickedListener;
import com.drasalor.sked.dialog.ColorPickerDialog;
import com.drasalor.sked.dialog.ColorSelectedListener;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.ShiftColorDialog;
import com.drasalor.sked.fontstyle.FontStyleMap;
import com.drasalor.sked.formatting.ViewUtils;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Tag;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.storage.ThemeColors;
import com.drasalor.sked.storage.ThemeManager;
import com.drasalor.sked.util.Toaster;
import com.drasalor.sked.widget.WidgetUpdater;

/**
 * Implements g through a(int) at the end of the class; each e.a() chain below is given this
 * activity as its last argument.
 */
public class AppearanceActivity extends RootActivity implements g {
    /**
     * Opened at start only for the "custom" theme with customSwitch on; after that the switch
     * listener shows or hides it whatever the theme.
     */
    LinearLayout customLayout;
    /**
     * Its checked state mirrors AppState.presetSetting, which keeps it as the string "true" or
     * "false".
     */
    SwitchCompat customSwitch;
    /**
     * Shared by every colour spinner listener, so it only holds the label of whichever spinner
     * reported a selection last and is meaningful only inside the listener that just set it.
     */
    TextView selectedText;
    /**
     * Converts between colour names shown in the spinners and the colour strings kept in the
     * model, through getKeys, indexOf and translate.
     */
    ArrayLookup colorNames;
    RelativeLayout backgroundLayout;
    /**
     * Its sort label is the light preview colour, its icon the light icon colour and its
     * description a font style key; edits stay in this object until apply or revert writes a row.
     */
    Category lightTheme;
    /**
     * Holds the same three values as lightTheme for the dark section.
     */
    Category darkTheme;
    /**
     * Its body is the background colour string; apply saves it and copies it into the active theme
     * setup as the first colour.
     */
    Note backgroundColor;
    /**
     * This and the next two views are colour swatches for the background, the light decor and the
     * dark decor; tapping one opens an editor for its colour.
     */
    View backgroundPreview;
    View lightPreview;
    View darkPreview;
    /**
     * Shows AppState.accentColor by name but gets no listener, so this screen never changes that
     * note.
     */
    private AppCompatSpinner accentSpinner;
    private LinearLayout darkThemeLayout;
    private LinearLayout lightThemeLayout;
    /**
     * Each named-colour spinner maps a chosen name to a colour string and writes it into one model
     * value, except for its last entry, which only recolours the label.
     */
    AppCompatSpinner lightPrimarySpinner;
    AppCompatSpinner darkPrimarySpinner;
    AppCompatSpinner lightSecondarySpinner;
    AppCompatSpinner darkSecondarySpinner;
    AppCompatSpinner lightColorSpinner;
    private AppCompatSpinner lightStyleSpinner;
    AppCompatSpinner darkColorSpinner;
    private AppCompatSpinner darkStyleSpinner;
    private AppCompatSpinner presetSpinner;
    AppCompatSpinner customThemeSpinner;
    /**
     * Each button edits the value its spinner shows and then moves that spinner to its last entry.
     */
    private ImageView lightPrimaryButton, darkPrimaryButton, lightSecondaryButton, darkSecondaryButton, lightColorButton, darkColorButton;
    /**
     * Written just before an e.a() chain and read by a(int): 0 light icon, 1 dark icon, 2 light
     * preview, 3 dark preview, 4 headerColorLight, 5 headerColorDark, 6 todayColorLight, 7
     * todayColorDark. As an int field it starts at 0.
     */
    int pickTarget;
    private boolean initializing;

    /**
     * Leaves without the apply step, so nothing reaches the database, yet AppState notes edited on
     * this screen keep their new bodies in memory.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Builds the screen in a fixed order: toolbar and section visibility by theme, background,
     * switch state, view lookups, the decor and background rows, then one listener per control.
     * The rows are read and painted into the previews before any listener is attached, because the
     * listeners edit those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        screenName = "appearance";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appearance);
        Toolbar toolbar = findViewById(R.id.toolbar);
        darkThemeLayout = (LinearLayout) findViewById(R.id.dark_theme_layout);
        lightThemeLayout = (LinearLayout) findViewById(R.id.light_theme_layout);
        if (null != toolbar) {
            // theme is the inherited theme name; "dark" shows only the dark section and any other
            // value shows only the light one.
            switch (theme) {
                case "dark":
                    toolbar.setPopupTheme(R.style.ActionBarDark);
                    if (null != lightThemeLayout) {
                        lightThemeLayout.setVisibility(View.GONE);
                    }
                    if (null != darkThemeLayout) {
                        darkThemeLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    toolbar.setPopupTheme(R.style.ActionBarDefault);
                    if (null != lightThemeLayout) {
                        lightThemeLayout.setVisibility(View.VISIBLE);
                    }
                    if (null != darkThemeLayout) {
                        darkThemeLayout.setVisibility(View.GONE);
                    }
                    break;
            }
            toolbar.inflateMenu(R.menu.menu_appearance);
            toolbar.setTitle(getString(R.string.settings_appearance));
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (null != actionBar) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        backgroundLayout = (RelativeLayout) findViewById(R.id.background_layout);
        if (null != backgroundLayout) {
            // The default label is written first but, as in any Java switch, it still runs only
            // when theme is not "dark".
            switch (theme) {
                default:
                    // Non-dark themes take the app background from AppState.backgroundColor, which
                    // must hold a colour string that Color.parseColor accepts, or onCreate throws.
                    backgroundLayout.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getBody()));
                    break;
                case "dark":
                    backgroundLayout.setBackgroundColor(getResources().getColor(R.color.backgroundDark));
                    break;
            }
        }
        initializing = true;
        customSwitch = (SwitchCompat) findViewById(R.id.theme_layout_switch);
        // Boolean.valueOf gives true only for "true" in any letter case, so null or any other text
        // leaves the switch off. The switch is set here, before its listener is attached, so
        // restoring it neither moves customThemeSpinner nor rewrites presetSetting.
        if (Boolean.valueOf(AppState.presetSetting.getValue())) {
            customSwitch.setChecked(true);
        }
        customLayout = (LinearLayout) findViewById(R.id.theme_layout);
        // With any other theme, or with the switch off, the section keeps the visibility it has in
        // the layout.
        if (theme.equals("custom")) {
            if (customSwitch.isChecked()) {
                customLayout.setVisibility(View.VISIBLE);
            }
        }
        lightPreview = (View) findViewById(R.id.preview1);
        lightStyleSpinner = (AppCompatSpinner) findViewById(R.id.spinner_light_style);
        lightColorSpinner = (AppCompatSpinner) findViewById(R.id.spinner_icon_light);
        darkPreview = (View) findViewById(R.id.preview2);
        darkStyleSpinner = (AppCompatSpinner) findViewById(R.id.spinner_dark_style);
        darkColorSpinner = (AppCompatSpinner) findViewById(R.id.spinner_icon_dark);
        backgroundPreview = (View) findViewById(R.id.preview3);
        customThemeSpinner = (AppCompatSpinner) findViewById(R.id.spinner_custom_theme);
        presetSpinner = (AppCompatSpinner) findViewById(R.id.spinner_color_preset);
        lightPrimarySpinner = (AppCompatSpinner) findViewById(R.id.spinner_primary_light);
        accentSpinner = (AppCompatSpinner) findViewById(R.id.spinner_accent);
        darkPrimarySpinner = (AppCompatSpinner) findViewById(R.id.spinner_primary_dark);
        lightSecondarySpinner = (AppCompatSpinner) findViewById(R.id.spinner_secondary_light);
        darkSecondarySpinner = (AppCompatSpinner) findViewById(R.id.spinner_secondary_dark);
        lightColorButton = (ImageView) findViewById(R.id.icon_light);
        lightPrimaryButton = (ImageView) findViewById(R.id.primary_light);
        darkPrimaryButton = (ImageView) findViewById(R.id.primary_dark);
        darkColorButton = (ImageView) findViewById(R.id.icon_dark);
        lightSecondaryButton = (ImageView) findViewById(R.id.secondary_light);
        darkSecondaryButton = (ImageView) findViewById(R.id.secondary_dark);
        colorNames = new ArrayLookup(AppearanceActivity.this);
        // Keys of the built-in decor rows. "revert" writes defaults back under the same keys,
        // set on the rebuilt decors with setUuid.
        lightTheme = AppState.database.getDecor("DEFAULT_LIGHT");
        // Each preview is painted from its stored colour as soon as its row is read.
        ViewUtils.applyColor(lightPreview, lightTheme.getSortLabel());
        darkTheme = AppState.database.getDecor("DEFAULT_DARK");
        ViewUtils.applyColor(darkPreview, darkTheme.getSortLabel());
        backgroundColor = AppState.database.getExtra("BACKGROUND_COLOR");
        ViewUtils.applyColor(backgroundPreview, backgroundColor.getBody());
        // Final so the custom theme listener can use it; it maps preset labels to colour values
        // and values to spinner positions.
        final ValueTable valueTable = new ValueTable(AppearanceActivity.this);
        // The new state goes into presetSetting at once, but only apply writes it to the database.
        // Turning the switch on also moves customThemeSpinner to position 10, which reports to its
        // listener and replaces the background and light preview colours when that spinner has
        // been set up.
        customSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    customThemeSpinner.setSelection(10);
                    customLayout.setVisibility(View.VISIBLE);
                } else {
                    customLayout.setVisibility(View.GONE);
                }
                AppState.presetSetting.setValue(String.valueOf(isChecked));
            }
        });
        backgroundPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only while the switch is off; with it on, the background follows the custom
                // theme spinner instead.
                if (!customSwitch.isChecked()) {
                    // Both callbacks do the same work, keeping the new string in backgroundColor
                    // and repainting its preview; each editor here gets its own preset array, this
                    // one the background presets.
                    new ShiftColorDialog(backgroundColor.getBody(), AppearanceActivity.this, getResources().getStringArray(R.array.shift_preset_background),
                            new ColorPickerDialog(AppearanceActivity.this, backgroundColor.getBody(), new ColorSelectedListener() {
                                @Override
                                public void onColorSelected(String colorSequence) {
                                    backgroundColor.setBody(colorSequence);
                                    ViewUtils.applyColor(backgroundPreview, colorSequence);
                                }
                            }),
                            new ColorPickedListener() {
                                @Override
                                public void onColorPicked(String colorSequence) {
                                    backgroundColor.setBody(colorSequence);
                                    ViewUtils.applyColor(backgroundPreview, colorSequence);
                                }
                            }
                    );
                }
            }
        });
        lightPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogMode "0" takes the ShiftColorDialog path; any other value takes the e.a()
                // path, and every colour control below makes the same choice.
                if (AppState.dialogMode.getValue().equals("0")) {
                    new ShiftColorDialog(lightTheme.getSortLabel(), AppearanceActivity.this, getResources().getStringArray(R.array.shift_preset),
                            new ColorPickerDialog(AppearanceActivity.this, lightTheme.getSortLabel(), new ColorSelectedListener() {
                                @Override
                                public void onColorSelected(String colorSequence) {
                                    lightTheme.setSortLabel(colorSequence);
                                    ViewUtils.applyColor(lightPreview, colorSequence);
                                }
                            }),
                            new ColorPickedListener() {
                                @Override
                                public void onColorPicked(String colorSequence) {
                                    lightTheme.setSortLabel(colorSequence);
                                    ViewUtils.applyColor(lightPreview, colorSequence);
                                }
                            }
                    );
                } else {
                    // pickTarget must be set before the chain because a(int) reads it to choose
                    // the field. Color.parseColor throws IllegalArgumentException for a string it
                    // cannot read, and nothing in this click handler catches it.
                    pickTarget = 2; // light preview
                    e.a()
                            .a(Color.parseColor(lightTheme.getSortLabel()))
                            .a(AppearanceActivity.this);
                }
            }
        });
        // Final for the custom theme listener; for each preset value, getColorMap gives a String
        // array whose element 0 paints the background preview and element 1 the light preview.
        final ThemeColors themeColors = new ThemeColors(AppearanceActivity.this);
        // Set up only when THEME is "custom"; under any other theme this spinner gets no adapter
        // and no listener.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("custom") && null != customThemeSpinner) {
            DropDownAdapter customThemeAdapter = new DropDownAdapter(AppearanceActivity.this, valueTable.getKeys());
            customThemeSpinner.setAdapter(customThemeAdapter);
            // presetStyles must hold a value found in getIndexByValue, or get returns null and the
            // unboxing throws; apply only copies a background colour into presetStyles when it is
            // in that table.
            customThemeSpinner.setSelection(((Integer) valueTable.getIndexByValue().get(AppState.presetStyles.getValue())).intValue());
            customThemeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen preset is read back from the row's text, so that text must match
                    // a key of getValueByKey.
                    TextView tx = view.findViewById(R.id.value_txt_list);
                    String bg = tx.getText().toString();
                    if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(getResources().getString(R.string.theme_dark))) {
                        tx.setTextColor(getResources().getColor(R.color.colorBlack));
                    } else {
                        tx.setTextColor(getResources().getColor(R.color.appearance_custom_theme_value));
                    }
                    // For a label L, backColor is getValueByKey(L): it paints the whole layout and
                    // becomes the background body. The colour map entry for that same value
                    // supplies element 0 for the background preview and element 1 for the light
                    // preview and lightTheme's sort label.
                    String backColor = (String) valueTable.getValueByKey().get(bg);
                    String viewColor = ((String[]) themeColors.getColorMap().get(valueTable.getValueByKey().get(bg)))[1];
                    backgroundLayout.setBackgroundColor(Color.parseColor(backColor));
                    ViewUtils.applyColor(backgroundPreview, ((String[]) themeColors.getColorMap().get(valueTable.getValueByKey().get(bg)))[0]);
                    ViewUtils.applyColor(lightPreview, viewColor);
                    backgroundColor.setBody(backColor);
                    lightTheme.setSortLabel(viewColor);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        if (null != presetSpinner) {
            DropDownAdapter colorAdapter = new DropDownAdapter(AppearanceActivity.this, new String[]{
                    getResources().getString(R.string.classic),
                    getResources().getString(R.string.shift),
                    getResources().getString(R.string.default_theme),
                    getResources().getString(R.string.custom)
            });
            presetSpinner.setAdapter(colorAdapter);
            // Opens on the fourth entry, the custom label; selecting any entry only recolours its
            // text and changes no colour state.
            presetSpinner.setSelection(3);
            presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String theme = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();
                    // Only the label colour depends on the theme: white for the dark theme
                    // resource value or "pitch", the custom value colour otherwise.
                    if (theme.equals(getResources().getString(R.string.theme_dark)) || theme.equals("pitch")) {
                        ((TextView) view.findViewById(R.id.value_txt_list)).setTextColor(getResources().getColor(R.color.colorWhite));
                    } else {
                        ((TextView) view.findViewById(R.id.value_txt_list)).setTextColor(getResources().getColor(R.color.appearance_custom_theme_value));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        if (null != lightPrimarySpinner) {
            ColoredSpinnerAdapter lightPrimaryAdapter = new ColoredSpinnerAdapter(AppearanceActivity.this, colorNames.getKeys());
            lightPrimarySpinner.setAdapter(lightPrimaryAdapter);
            // Opens on the name of the stored colour. Spinner also reports this first selection to
            // the listener once laid out, so the listener writes the translated name back into the
            // note.
            lightPrimarySpinner.setSelection(colorNames.indexOf(AppState.todayColorLight.getBody()));
            lightPrimarySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedText = (TextView) view.findViewById(R.id.dropdown_text);
                    // The last entry is chosen after a button stores a colour that has no name;
                    // this branch only gives the label a fixed colour and keeps that custom value.
                    // Any other entry overwrites todayColorLight with the colour behind its name.
                    if (position == parent.getCount() - 1) {
                        selectedText.setTextColor(Color.parseColor("#0097A7"));
                    } else {
                        AppState.todayColorLight.setBody(colorNames.translate(selectedText.getText().toString()));
                        // Text in white would not show as a tinted label, so white takes the
                        // accent colour resource instead; any other colour tints the label with
                        // itself.
                        if (AppState.todayColorLight.getBody().equals("#FFFFFF")) {
                            selectedText.setTextColor(Color.parseColor(getResources().getString(R.string.accent_color_hex)));
                        } else {
                            selectedText.setTextColor(Color.parseColor(AppState.todayColorLight.getBody()));
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        lightPrimaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppState.dialogMode.getValue().equals("0")) {
                    new ShiftColorDialog(AppState.todayColorLight.getBody(), AppearanceActivity.this, getResources().getStringArray(R.array.shift_preset_accent),
                            new ColorPickerDialog(AppearanceActivity.this, AppState.todayColorLight.getBody(), new ColorSelectedListener() {
                                @Override
                                public void onColorSelected(String colorSequence) {
                                    AppState.todayColorLight.setBody(colorSequence);
                                    // Moving to the last entry sends the listener into its no-name
                                    // branch, so the custom string just stored is not replaced by
                                    // a named colour.
                                    lightPrimarySpinner.setSelection(lightPrimarySpinner.getAdapter().getCount() - 1);
                                }
                            }),
                            new ColorPickedListener() {
                                @Override
                                public void onColorPicked(String colorSequence) {
                                    AppState.todayColorLight.setBody(colorSequence);
                                    lightPrimarySpinner.setSelection(lightPrimarySpinner.getAdapter().getCount() - 1);
                                }
                            }
                    );
                } else {
                    pickTarget = 6; // light primary
                    e.a()
                            .a(Color.parseColor(AppState.todayColorLight.getBody()))
                            .a(AppearanceActivity.this);
                }
            }
        });

        if (null != lightSecondarySpinner) {
            ColoredSpinnerAdapter lightSecondaryAdapter = new ColoredSpinnerAdapter(AppearanceActivity.this, colorNames.getKeys());
            lightSecondarySpinner.setAdapter(lightSecondaryAdapter);
            // This spinner and its button edit AppState.todayColorDark, not a light secondary
            // colour. The label pairs are crossed in the same way as the pickTarget codes.
            lightSecondarySpinner.setSelection(colorNames.indexOf(AppState.todayColorDark.getBody()));
            lightSecondarySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedText = (TextView) view.findViewById(R.id.dropdown_text);
                    if (position == parent.getCount() - 1) {
                        selectedText.setTextColor(Color.parseColor("#0097A7"));
                    } else {
                        AppState.todayColorDark.setBody(colorNames.translate(selectedText.getText().toString()));
                        if (AppState.todayColorDark.getBody().equals("#FFFFFF")) {
                            selectedText.setTextColor(Color.parseColor(getResources().getString(R.string.accent_color_hex)));
                        } else {
                            selectedText.setTextColor(Color.parseColor(AppState.todayColorDark.getBody()));
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // Same pattern as the primary button, on AppState.todayColorDark; on the e.a() path,
        // a(int) acts on target 7 only when theme is "dark".
        lightSecondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppState.dialogMode.getValue().equals("0")) {
                    new ShiftColorDialog(AppState.todayColorDark.getBody(), AppearanceActivity.this, getResources().getStringArray(R.array.shift_preset_accent),
                            new ColorPickerDialog(AppearanceActivity.this, AppState.todayColorDark.getBody(), new ColorSelectedListener() {
                                @Override
                                public void onColorSelected(String colorSequence) {
                                    AppState.todayColorDark.setBody(colorSequence);
                                    lightSecondarySpinner.setSelection(lightSecondarySpinner.getAdapter().getCount() - 1);
                                }
                            }),
                            new ColorPickedListener() {
                                @Override
                                public void onColorPicked(String colorSequence) {
                                    AppState.todayColorDark.setBody(colorSequence);
                                    lightSecondarySpinner.setSelection(lightSecondarySpinner.getAdapter().getCount() - 1);
                                }
                            }
                    );
                } else {
                    pickTarget = 7; // dark primary
                    e.a()
                            .a(Color.parseColor(AppState.todayColorDark.getBody()))
                            .a(AppearanceActivity.this);
                }
            }
        });

        if (null != accentSpinner) {
            ColoredSpinnerAdapter accentAdapter = new ColoredSpinnerAdapter(AppearanceActivity.this, colorNames.getKeys());
            accentSpinner.setAdapter(accentAdapter);
            // Only the first name is set; apply still saves accentColor as it stands.
            accentSpinner.setSelection(colorNames.indexOf(AppState.accentColor.getBody()));
        }

        if (null != darkPrimarySpinner) {
            ColoredSpinnerAdapter darkPrimaryAdapter = new ColoredSpinnerAdapter(AppearanceActivity.this, colorNames.getKeys());
            darkPrimarySpinner.setAdapter(darkPrimaryAdapter);
            // Crossed in the same way: darkPrimarySpinner edits AppState.headerColorLight.
            darkPrimarySpinner.setSelection(colorNames.indexOf(AppState.headerColorLight.getBody()));
            darkPrimarySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedText = (TextView) view.findViewById(R.id.dropdown_text);
                    if (position == parent.getCount() - 1) {
                        selectedText.setTextColor(Color.parseColor("#0097A7"));
                    } else {
                        AppState.headerColorLight.setBody(colorNames.translate(selectedText.getText().toString()));
                        if (AppState.headerColorLight.getBody().equals("#FFFFFF")) {
                            selectedText.setTextColor(Color.parseColor(getResources().getString(R.string.accent_color_hex)));
                        } else {
                            selectedText.setTextColor(Color.parseColor(AppState.headerColorLight.getBody()));
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // On the e.a() path, a(int) acts on target 4 only when theme is not "dark".
        darkPrimaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppState.dialogMode.getValue().equals("0")) {
                    new ShiftColorDialog(AppState.headerColorLight.getBody(), AppearanceActivity.this, getResources().getStringArray(R.array.shift_preset_accent),
                            new ColorPickerDialog(AppearanceActivity.this, AppState.headerColorLight.getBody(), new ColorSelectedListener() {
                                @Override
                                public void onColorSelected(String colorSequence) {
                                    AppState.headerColorLight.setBody(colorSequence);
                                    darkPrimarySpinner.setSelection(darkPrimarySpinner.getAdapter().getCount() - 1);
                                }
                            }),
                            new ColorPickedListener() {
                                @Override
                                public void onColorPicked(String colorSequence) {
                                    AppState.headerColorLight.setBody(colorSequence);
                                    darkPrimarySpinner.setSelection(darkPrimarySpinner.getAdapter().getCount() - 1);
                                }
                            }
                    );
                } else {
                    pickTarget = 4; // light secondary
                    e.a()
                            .a(Color.parseColor(AppState.headerColorLight.getBody()))
                            .a(AppearanceActivity.this);
                }
            }
        });

        // Works like the spinners above but writes AppState.headerColorDark.
        if (null != darkSecondarySpinner) {
            ColoredSpinnerAdapter darkSecondaryAdapter = new ColoredSpinnerAdapter(AppearanceActivity.this, colorNames.getKeys());
            darkSecondarySpinner.setAdapter(darkSecondaryAdapter);
            darkSecondarySpinner.setSelection(colorNames.indexOf(AppState.headerColorDark.getBody()));
            darkSecondarySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedText = (TextView) view.findViewById(R.id.dropdown_text);
                    if (position == parent.getCount() - 1) {
                        selectedText.setTextColor(Color.parseColor("#0097A7"));
                    } else {
                        AppState.headerColorDark.setBody(colorNames.translate(selectedText.getText().toString()));
                        if (AppState.headerColorDark.getBody().equals("#FFFFFF")) {
                            selectedText.setTextColor(Color.parseColor(getResources().getString(R.string.accent_color_hex)));
                        } else {
                            selectedText.setTextColor(Color.parseColor(AppState.headerColorDark.getBody()));
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // On the e.a() path, a(int) acts on target 5 only under the "dark" theme.
        darkSecondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppState.dialogMode.getValue().equals("0")) {
                    new ShiftColorDialog(AppState.headerColorDark.getBody(), AppearanceActivity.this, getResources().getStringArray(R.array.shift_preset_accent),
                            new ColorPickerDialog(AppearanceActivity.this, AppState.headerColorDark.getBody(), new ColorSelectedListener() {
                                @Override
                                public void onColorSelected(String colorSequence) {
                                    AppState.headerColorDark.setBody(colorSequence);
                                    darkSecondarySpinner.setSelection(darkSecondarySpinner.getAdapter().getCount() - 1);
                                }
                            }),
                            new ColorPickedListener() {
                                @Override
                                public void onColorPicked(String colorSequence) {
                                    AppState.headerColorDark.setBody(colorSequence);
                                    darkSecondarySpinner.setSelection(darkSecondarySpinner.getAdapter().getCount() - 1);
                                }
                            }
                    );
                } else {
                    pickTarget = 5; // dark secondary
                    e.a()
                            .a(Color.parseColor(AppState.headerColorDark.getBody()))
                            .a(AppearanceActivity.this);
                }
            }
        });

        // Names lightTheme's icon colour; the listener writes through the decor object, which
        // apply saves with updateDecor.
        if (null != lightColorSpinner) {
            ColoredSpinnerAdapter lightColorAdapter = new ColoredSpinnerAdapter(AppearanceActivity.this, colorNames.getKeys());
            lightColorSpinner.setAdapter(lightColorAdapter);
            lightColorSpinner.setSelection(colorNames.indexOf(lightTheme.getIcon()));
            lightColorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedText = (TextView) view.findViewById(R.id.dropdown_text);
                    if (position == parent.getCount() - 1) {
                        selectedText.setTextColor(Color.parseColor("#0097A7"));
                    } else {
                        lightTheme.setIcon(colorNames.translate(selectedText.getText().toString()));
                        if (lightTheme.getIcon().equals("#FFFFFF")) {
                            selectedText.setTextColor(Color.parseColor(getResources().getString(R.string.accent_color_hex)));
                        } else {
                            selectedText.setTextColor(Color.parseColor(lightTheme.getIcon()));
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // On the e.a() path, a(int) acts on target 0 under every theme except "dark".
        lightColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppState.dialogMode.getValue().equals("0")) {
                    new ShiftColorDialog(lightTheme.getIcon(), AppearanceActivity.this, getResources().getStringArray(R.array.shift_preset_accent),
                            new ColorPickerDialog(AppearanceActivity.this, lightTheme.getIcon(), new ColorSelectedListener() {
                                @Override
                                public void onColorSelected(String colorSequence) {
                                    lightTheme.setIcon(colorSequence);
                                    lightColorSpinner.setSelection(lightColorSpinner.getAdapter().getCount() - 1);
                                }
                            }),
                            new ColorPickedListener() {
                                @Override
                                public void onColorPicked(String colorSequence) {
                                    lightTheme.setIcon(colorSequence);
                                    lightColorSpinner.setSelection(lightColorSpinner.getAdapter().getCount() - 1);
                                }
                            }
                    );
                } else {
                    pickTarget = 0; // light icon
                    e.a()
                            .a(Color.parseColor(lightTheme.getIcon()))
                            .a(AppearanceActivity.this);
                }
            }
        });

        // Final so both style listeners can use it; the spinners show labels while the decor rows
        // keep the matching keys.
        final FontStyleMap fontStyleMap = new FontStyleMap(AppearanceActivity.this);
        if (null != lightStyleSpinner) {
            FontStyleSpinnerAdapter lightStyleAdapter = new FontStyleSpinnerAdapter(AppearanceActivity.this, fontStyleMap.getLabels());
            lightStyleSpinner.setAdapter(lightStyleAdapter);
            // indexOfKey turns the stored key into the position to show.
            lightStyleSpinner.setSelection(fontStyleMap.indexOfKey(lightTheme.getDescription()));
            lightStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView tx = view.findViewById(R.id.dropdown_text);
                    // The label on the row is mapped back to its key before storing, since the
                    // decor keeps keys rather than the labels shown.
                    String style = fontStyleMap.keyForLabel(tx.getText().toString());
                    android.arch.lifecycle.d.a(tx, style);
                    lightTheme.setDescription(style);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // Uses the dark preset array; a(int) acts on target 3 only under the "dark" theme.
        darkPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppState.dialogMode.getValue().equals("0")) {
                    new ShiftColorDialog(darkTheme.getSortLabel(), AppearanceActivity.this, getResources().getStringArray(R.array.shift_preset_dark),
                            new ColorPickerDialog(AppearanceActivity.this, darkTheme.getSortLabel(), new ColorSelectedListener() {
                                @Override
                                public void onColorSelected(String colorSequence) {
                                    darkTheme.setSortLabel(colorSequence);
                                    ViewUtils.applyColor(darkPreview, colorSequence);
                                }
                            }),
                            new ColorPickedListener() {
                                @Override
                                public void onColorPicked(String colorSequence) {
                                    darkTheme.setSortLabel(colorSequence);
                                    ViewUtils.applyColor(darkPreview, colorSequence);
                                }
                            }
                    );
                } else {
                    pickTarget = 3; // dark preview
                    e.a()
                            .a(Color.parseColor(darkTheme.getSortLabel()))
                            .a(AppearanceActivity.this);
                }
            }
        });

        // Same as the light icon spinner, writing darkTheme's icon.
        if (null != darkColorSpinner) {
            ColoredSpinnerAdapter darkColorAdapter = new ColoredSpinnerAdapter(AppearanceActivity.this, colorNames.getKeys());
            darkColorSpinner.setAdapter(darkColorAdapter);
            darkColorSpinner.setSelection(colorNames.indexOf(darkTheme.getIcon()));
            darkColorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedText = (TextView) view.findViewById(R.id.dropdown_text);
                    if (position == parent.getCount() - 1) {
                        selectedText.setTextColor(Color.parseColor("#0097A7"));
                    } else {
                        darkTheme.setIcon(colorNames.translate(selectedText.getText().toString()));
                        if (darkTheme.getIcon().equals("#FFFFFF")) {
                            selectedText.setTextColor(Color.parseColor(getResources().getString(R.string.accent_color_hex)));
                        } else {
                            selectedText.setTextColor(Color.parseColor(darkTheme.getIcon()));
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // This button passes the shift_preset_icon_dark array, while the light icon and colour
        // note buttons pass shift_preset_accent.
        darkColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppState.dialogMode.getValue().equals("0")) {
                    new ShiftColorDialog(darkTheme.getIcon(), AppearanceActivity.this, getResources().getStringArray(R.array.shift_preset_icon_dark),
                            new ColorPickerDialog(AppearanceActivity.this, darkTheme.getIcon(), new ColorSelectedListener() {
                                @Override
                                public void onColorSelected(String colorSequence) {
                                    darkTheme.setIcon(colorSequence);
                                    darkColorSpinner.setSelection(darkColorSpinner.getAdapter().getCount() - 1);
                                }
                            }),
                            new ColorPickedListener() {
                                @Override
                                public void onColorPicked(String colorSequence) {
                                    darkTheme.setIcon(colorSequence);
                                    darkColorSpinner.setSelection(darkColorSpinner.getAdapter().getCount() - 1);
                                }
                            }
                    );
                } else {
                    pickTarget = 1; // dark icon
                    e.a()
                            .a(Color.parseColor(darkTheme.getIcon()))
                            .a(AppearanceActivity.this);
                }
            }
        });

        // Same as the light style spinner, writing darkTheme's description.
        if (null != darkStyleSpinner) {
            FontStyleSpinnerAdapter darkStyleAdapter = new FontStyleSpinnerAdapter(AppearanceActivity.this, fontStyleMap.getLabels());
            darkStyleSpinner.setAdapter(darkStyleAdapter);
            darkStyleSpinner.setSelection(fontStyleMap.indexOfKey(darkTheme.getDescription()));
            darkStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView tx = view.findViewById(R.id.dropdown_text);
                    String style = fontStyleMap.keyForLabel(tx.getText().toString());
                    android.arch.lifecycle.d.a(tx, style);
                    darkTheme.setDescription(style);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        initializing = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_appearance, menu);
        // The menu is also inflated into the toolbar in onCreate; returning true here lets the
        // options menu show.
        return true;
    }

    /**
     * Finishes on the back key, so neither onBackPressed nor the apply step runs; the decor rows
     * and background stay unsaved, while AppState notes already edited keep their in-memory
     * bodies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Home finishes at once, apply saves every edit and revert writes resource defaults. Apply and
     * revert both finish and then still fall through to super.onOptionsItemSelected, whose result
     * is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.apply) {
            AppState.themeChanged = true;
            // Both decor rows are saved whatever the theme, so edits made before a theme change
            // are kept for the hidden section too.
            AppState.database.updateDecor(darkTheme);
            AppState.database.updateDecor(lightTheme);
            String targetTheme = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();
            // The active theme setup takes the background as its first colour and a preview colour
            // as its second: darkTheme's for "dark", lightTheme's for "classic", "light" and
            // "custom". Any other THEME value, such as "pitch", updates no theme setup.
            switch (targetTheme) {
                case "dark":
                    AppState.themeDark.setFirstColor(backgroundColor.getBody());
                    AppState.themeDark.setSecondColor(darkTheme.getSortLabel());
                    AppState.database.updateThemeSetup(AppState.themeDark);
                    break;
                case "classic":
                    AppState.themeClassic.setFirstColor(backgroundColor.getBody());
                    AppState.themeClassic.setSecondColor(lightTheme.getSortLabel());
                    AppState.database.updateThemeSetup(AppState.themeClassic);
                    break;
                case "light":
                    AppState.themeLight.setFirstColor(backgroundColor.getBody());
                    AppState.themeLight.setSecondColor(lightTheme.getSortLabel());
                    AppState.database.updateThemeSetup(AppState.themeLight);
                    break;
                case "custom":
                    AppState.themeCustom.setFirstColor(backgroundColor.getBody());
                    AppState.themeCustom.setSecondColor(lightTheme.getSortLabel());
                    AppState.database.updateThemeSetup(AppState.themeCustom);
                    break;
            }
            // The custom theme colour follows the background colour, whichever theme is active,
            // when that colour is one of the preset table values.
            if (new ValueTable(AppearanceActivity.this).getIndexByValue().containsKey(backgroundColor.getBody())) {
                AppState.presetStyles.setValue(backgroundColor.getBody());
            }
            // presetStyles and presetSetting are written even when unchanged; the switch state
            // reaches the database only here.
            AppState.database.updateSetting(AppState.presetStyles);
            AppState.database.updateExtra(backgroundColor);
            AppState.database.updateSetting(AppState.presetSetting);
            AppState.database.updateExtra(AppState.todayColorDark);
            AppState.database.updateExtra(AppState.todayColorLight);
            AppState.database.updateExtra(AppState.headerColorDark);
            AppState.database.updateExtra(AppState.headerColorLight);
            // Any theme but "dark" takes the light pair. The active fields now refer to the same
            // note objects edited here, not copies, so later changes to those notes show through
            // them.
            switch (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()) {
                default:
                    AppState.activePrimaryColor = AppState.todayColorLight;
                    AppState.activeSecondaryColor = AppState.headerColorLight;
                    break;
                case "dark":
                    AppState.activePrimaryColor = AppState.todayColorDark;
                    AppState.activeSecondaryColor = AppState.headerColorDark;
                    break;
            }
            AppState.database.updateExtra(AppState.accentColor);
            // Runs after all database writes and the active colour change; widgets are then
            // refreshed with the application context, which outlives this activity as it finishes.
            ThemeManager.applyDefaultTheme();
            WidgetUpdater.updateAllWidgets(getApplicationContext());
            finish();
        } else if (id == R.id.revert) {
            // Unlike apply, revert leaves the today, header and accent notes, presetStyles,
            // presetSetting and the widgets untouched, and resets no theme setup except the custom
            // one.
            AppState.themeChanged = true;
            // Rebuilds both decor rows from resource defaults. They are stored under the keys set
            // on each with setUuid, and differ in the text and background colours.
            lightTheme = new Category(
                    "null",
                    getResources().getString(R.string.decor_default),
                    "null",
                    getResources().getString(R.string.off_preset),
                    getResources().getString(R.string.default_light_preset),
                    getResources().getString(R.string.blank)
            );
            lightTheme.setUuid("DEFAULT_LIGHT");
            darkTheme = new Category(
                    "null",
                    getResources().getString(R.string.decor_default),
                    "null",
                    getResources().getString(R.string.off_preset),
                    getResources().getString(R.string.default_dark_preset),
                    getResources().getString(R.string.blank1)
            );
            darkTheme.setUuid("DEFAULT_DARK");
            AppState.database.updateDecor(darkTheme);
            AppState.database.updateDecor(lightTheme);
            // AppState.backgroundColor is replaced by a new note, while this activity's
            // backgroundColor field still holds the object read in onCreate.
            AppState.backgroundColor = new Note("BACKGROUND_COLOR", getResources().getString(R.string.color_day), getResources().getString(R.string.default_light_background));
            AppState.database.updateExtra(AppState.backgroundColor);
            // The custom theme setup goes back to two fixed colours stored under "THEME_CUSTOM",
            // whichever theme is active.
            AppState.themeCustom = new Tag("#AED581", "#DCEDC8");
            AppState.themeCustom.setUuid("THEME_CUSTOM");
            AppState.database.updateThemeSetup(AppState.themeCustom);
            ThemeManager.applyDefaultTheme();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes an int colour for the control named by pickTarget. For example 0xFF2196F3 masks to
     * 0x2196F3 and formats as "#2196F3": the alpha byte is dropped and exactly six hex digits
     * remain. Any exception while routing is printed and reported with a generic toast instead of
     * escaping.
     */
    @Override
    public final void a(int color) {
        try {
            String colorSequence = String.format("#%06X", 0xFFFFFF & color);
            // Routing depends on theme as well as on pickTarget: under "dark" only 1, 3, 5 and 7
            // act, otherwise only 0, 2, 4 and 6, and any other pairing changes nothing.
            switch (theme) {
                case "dark":
                    switch (pickTarget) {
                        case 1:
                            darkTheme.setIcon(colorSequence);
                            darkColorSpinner.setSelection(darkColorSpinner.getAdapter().getCount() - 1);
                            break;
                        case 3:
                            darkTheme.setSortLabel(colorSequence);
                            ViewUtils.applyColor(darkPreview, colorSequence);
                            break;
                        case 5:
                            AppState.headerColorDark.setBody(colorSequence);
                            darkSecondarySpinner.setSelection(darkColorSpinner.getAdapter().getCount() - 1);
                            break;
                        case 7:
                            AppState.todayColorDark.setBody(colorSequence);
                            // Target 7 is AppState.todayColorDark, which the UI shows in
                            // lightSecondarySpinner. The last entry marks a colour with no name.
                            lightSecondarySpinner.setSelection(darkColorSpinner.getAdapter().getCount() - 1);
                            break;
                    }
                    break;
                default:
                    switch (pickTarget) {
                        case 0:
                            lightTheme.setIcon(colorSequence);
                            lightColorSpinner.setSelection(darkColorSpinner.getAdapter().getCount() - 1);
                            break;
                        case 2:
                            lightTheme.setSortLabel(colorSequence);
                            ViewUtils.applyColor(lightPreview, colorSequence);
                            break;
                        case 4:
                            AppState.headerColorLight.setBody(colorSequence);
                            // Target 4 is AppState.headerColorLight, which is shown in
                            // darkPrimarySpinner.
                            darkPrimarySpinner.setSelection(darkColorSpinner.getAdapter().getCount() - 1);
                            break;
                        case 6:
                            AppState.todayColorLight.setBody(colorSequence);
                            lightPrimarySpinner.setSelection(darkColorSpinner.getAdapter().getCount() - 1);
                            break;
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toaster.showMessage(this, getString(R.string.ERROR_GENERIC));
        }
    }
}
