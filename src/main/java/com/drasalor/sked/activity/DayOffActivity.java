/*
 * Lets the user edit the day-off entry's name, swatch color, text color and font style, and
 * whether days off are enabled. onCreate styles the screen for the theme, fills the views from
 * AppState.offStyle and AppState.offsSetting, and then wires the numbered listener classes. Those
 * listeners and the picker callback a(int) write straight into that object, and pickerTarget tells
 * a(int) which field to fill. The options menu saves the object and the setting, or resets name
 * and swatch, or just leaves; each of those three items finishes the activity.
 */
package com.drasalor.sked.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ColoredSpinnerAdapter;
import com.drasalor.sked.adapters.FontStyleSpinnerAdapter;
import com.drasalor.sked.colors.ArrayLookup;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.fontstyle.FontStyleMap;
import com.drasalor.sked.formatting.ViewUtils;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

/**
 * Settings screen for the day-off entry. All edits go to dayOffSettings, which is the shared
 * AppState.offStyle object, so changes are visible app-wide even before save.
 */
public class DayOffActivity extends RootActivity implements com.jaredrummler.android.colorpicker.g {
    EditText shortNameInput;
    EditText nameInput;
    /**
     * DayOffActivity$5 writes offsSetting from this checkbox; the switch toggles it by clicking,
     * so the two must start in the same state, which onCreate ensures before attaching listeners.
     */
    AppCompatCheckBox enabledCheckBox;
    /**
     * Reassigned by DayOffActivity$6 on each selection to the row's dropdown_text view.
     */
    TextView selectedItemText;
    /**
     * The last entry stands for a custom color that DayOffActivity$6 does not translate.
     */
    AppCompatSpinner colorSpinner;
    LinearLayout optionsContainer;
    View swatchView;
    Category dayOffSettings;
    /**
     * 0 sends the next a(int) color to setIcon (brush button); 1 sends it to setSortLabel and the
     * swatch (DayOffActivity$2$1 and $3).
     */
    int pickerTarget;
    private AppCompatSpinner fontSpinner;
    /**
     * Set to true in onCreate; DayOffActivity$6 clears it when a non-last color entry is chosen.
     */
    boolean skipSpinnerCallback;
    /**
     * Maps color spinner labels to color strings with translate, and color strings back to
     * positions with indexOf.
     */
    ArrayLookup colorHelper;
    private SwitchCompat enableSwitch;

    // Receives the color chosen in the color picker; pickerTarget tells which color it is for.
    @Override
    public final void a(int i) {
        try {
            // The mask keeps the low 24 bits, dropping alpha: 0xFF42A5F5 gives "#42A5F5", and %06X
            // zero-pads 0x0000FF to "#0000FF".
            String format = String.format("#%06X", Integer.valueOf(i & 16777215));
            switch (this.pickerTarget) {
                case 0:
                    this.dayOffSettings.setIcon(format);
                    // Choosing the last entry makes DayOffActivity$6 tint the text without
                    // replacing the icon just stored.
                    this.colorSpinner.setSelection(this.colorSpinner.getAdapter().getCount() - 1);
                    return;
                case 1:
                    this.dayOffSettings.setSortLabel(format);
                    ViewUtils.setSwatchColor(this.swatchView, format);
                    break;
            }
        } catch (Exception e) {
            // A failure shows a generic toast; any field already written keeps its new value.
            e.printStackTrace();
            Toaster.show(this, getString(R.string.generic_error));
        }
    }

    private void hideKeyboard() {
        // The window token is taken from the root layout; if that layout is absent, the keyboard
        // is left as is.
        LinearLayout linearLayout = findViewById(R.id.layout_day_off);
        if (linearLayout != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(linearLayout.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_options, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is consumed here after hiding the keyboard and finishing; every other key
        // goes to super.
        if (i == 4) {
            hideKeyboard();
            finish();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Home writes nothing to the database, though edits already made to AppState.offStyle stay
        // in memory.
        if (itemId == android.R.id.home) {
            hideKeyboard();
        } else {
            if (itemId == R.id.action_save_day_off) {
                hideKeyboard();
                // Persists both the decor and the enabled flag, then reloads the theme default
                // decor so it matches the saved data, picked as SplashActivity.loadThemeStyles does.
                AppState.database.updateDecor(this.dayOffSettings);
                // The enabled flag is saved separately from the decor because it lives in
                // AppState.offsSetting.
                AppState.database.updateSetting(AppState.offsSetting);
                if (this.theme.equals("dark")) {
                    AppState.defaultStyle = AppState.database.getDecor("DEFAULT_DARK");
                } else if (this.theme.equals("pitch")) {
                    AppState.defaultStyle = AppState.database.getDecor("DEFAULT_BLACK");
                } else {
                    AppState.defaultStyle = AppState.database.getDecor("DEFAULT_LIGHT");
                }
            } else {
                // Unhandled items return through super without finishing.
                if (itemId != R.id.action_default_day_off) {
                    return super.onOptionsItemSelected(menuItem);
                }
                hideKeyboard();
                // Reset clears the name and restores the theme's default swatch color: dark grey
                // for dark and pitch black (they share OFF_DARK), white for light.
                this.dayOffSettings.setColour("");
                if (this.theme.equals("dark") || this.theme.equals("pitch")) {
                    this.dayOffSettings.setSortLabel("#424242");
                } else {
                    this.dayOffSettings.setSortLabel("#FFFFFF");
                }
                // Reset stores only the decor: offsSetting is not written, and icon and font
                // description keep their current values.
                AppState.database.updateDecor(this.dayOffSettings);
            }
            // Both save and reset reach here, so other screens see decorChanged after either one.
            AppState.decorChanged = true;
            // Statistics' off-day row takes the saved name and colour.
            AppState.offShiftSetting.setKind(this.dayOffSettings.getSortLabel());
            AppState.offShiftSetting.setTitle(this.dayOffSettings.getColour());
        }
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        this.screenName = "day_off";
        super.onCreate(bundle);
        setContentView(R.layout.activity_day_off);
        final Toolbar toolbar = findViewById(R.id.tool_bar);
        if (toolbar != null) {
            String str = this.theme;
            byte themeIndex = -1;
            // themeIndex becomes 0 only when the hash matches and the string equals "dark"; pitch
            // and light fall to the light popup.
            switch (str.hashCode()) {
                case 3075958:
                    if (str.equals("dark")) {
                        themeIndex = 0;
                        break;
                    }
                    break;
            }
            switch (themeIndex) {
                case 0:
                    toolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Dark);
                    break;
                default:
                    toolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Light);
                    break;
            }
            toolbar.inflateMenu(R.menu.menu_options);
            toolbar.setTitle(getString(R.string.day_off));
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        RelativeLayout relativeLayout = findViewById(R.id.rl_rest);
        if (relativeLayout != null) {
            String str2 = this.theme;
            byte backgroundIndex = -1;
            // Only "dark" gets the fixed almost-black color; other themes parse
            // AppState.backgroundColor, which must hold a valid color string.
            switch (str2.hashCode()) {
                case 3075958:
                    if (str2.equals("dark")) {
                        backgroundIndex = 0;
                        break;
                    }
                    break;
            }
            switch (backgroundIndex) {
                case 0:
                    relativeLayout.setBackgroundColor(getResources().getColor(R.color.dark_almost_black));
                    break;
                default:
                    relativeLayout.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
                    break;
            }
        }
        // This is set before any spinner is wired.
        this.skipSpinnerCallback = true;
        this.swatchView = findViewById(R.id.day_off_color_view);
        this.nameInput = (EditText) findViewById(R.id.ev_full_name);
        this.shortNameInput = (EditText) findViewById(R.id.ev_short_name);
        this.enabledCheckBox = (AppCompatCheckBox) findViewById(R.id.cb_day_off_enable);
        this.fontSpinner = (AppCompatSpinner) findViewById(R.id.sp_font_style);
        this.colorSpinner = (AppCompatSpinner) findViewById(R.id.sp_text_color);
        this.enableSwitch = (SwitchCompat) findViewById(R.id.swt_enable_day_off);
        this.optionsContainer = (LinearLayout) findViewById(R.id.ll_enable_day_off);
        // The theme is read here from the THEME item of AppState.itemCatalog; only "dark" lightens
        // text, underline and hint, so pitch takes the black-text branch.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark")) {
            this.nameInput.setTextColor(getResources().getColor(R.color.white_light));
            this.shortNameInput.setTextColor(getResources().getColor(R.color.white_light));
            int color = getResources().getColor(R.color.white_most_translucent);
            this.nameInput.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            this.shortNameInput.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            color = getResources().getColor(R.color.white_medium);
            this.nameInput.setHintTextColor(color);
            this.shortNameInput.setHintTextColor(color);
        } else {
            this.nameInput.setTextColor(getResources().getColor(R.color.black_l));
            this.shortNameInput.setTextColor(getResources().getColor(R.color.black_l));
        }
        this.colorHelper = new ArrayLookup(this);
        this.dayOffSettings = AppState.offStyle;
        // A null name sets empty text and skips the short name below.
        this.nameInput.setText(this.dayOffSettings.getColour());
        String colour = this.dayOffSettings.getColour();
        if (colour != null) {
            // Short name example: "Holiday" gives "Hol", while "PH" stays "PH".
            if (colour.length() > 2) {
                this.shortNameInput.setText(this.dayOffSettings.getColour().substring(0, 3));
            } else {
                this.shortNameInput.setText(colour);
            }
        }
        ViewUtils.setSwatchColor(this.swatchView, this.dayOffSettings.getSortLabel());
        // The switch, checkbox and container are synced before their listeners are attached below,
        // so this start-up state fires no listener and does not write offsSetting.
        if (AppState.offsSetting.getValue().equals("enabled")) {
            this.enabledCheckBox.setChecked(true);
            this.optionsContainer.setVisibility(View.VISIBLE);
            this.enableSwitch.setChecked(true);
        } else {
            this.enabledCheckBox.setChecked(false);
            this.optionsContainer.setVisibility(View.GONE);
            this.enableSwitch.setChecked(false);
        }
        this.enableSwitch.setOnCheckedChangeListener(new DayOffActivity$1(this));
        // Dark theme uses DayOffActivity$2 with the dark swatch palette; pitch and light use
        // DayOffActivity$3 with the light palette.
        if (this.theme.equals("dark")) {
            this.swatchView.setOnClickListener(new DayOffActivity$2(this));
        } else {
            this.swatchView.setOnClickListener(new DayOffActivity$3(this));
        }
        // The name is edited through a dialog, which also fills the short name from the result.
        this.nameInput.setOnClickListener(new DayOffActivity$4(this));
        if (this.enabledCheckBox != null) {
            this.enabledCheckBox.setOnCheckedChangeListener(new DayOffActivity$5(this));
        }
        if (this.colorSpinner != null) {
            ColoredSpinnerAdapter coloredSpinnerAdapter = new ColoredSpinnerAdapter<>(this, this.colorHelper.getKeys());
            this.colorSpinner.setAdapter(coloredSpinnerAdapter);
            // The start position comes from the stored icon; a spinner still reports its selection
            // once laid out, so DayOffActivity$6 can run at start-up.
            this.colorSpinner.setSelection(this.colorHelper.indexOf(this.dayOffSettings.getIcon()));
            this.colorSpinner.setOnItemSelectedListener(new DayOffActivity$6(this));
        }
        ((ImageView) findViewById(R.id.iv_day_off_brush)).setOnClickListener(new DayOffActivity$7(this));
        // One FontStyleMap feeds the adapter labels, the start position from the stored
        // description key, and DayOffActivity$8's label-to-key lookup.
        FontStyleMap fontStyleMap = new FontStyleMap(this);
        if (this.fontSpinner != null) {
            FontStyleSpinnerAdapter fontStyleSpinnerAdapter = new FontStyleSpinnerAdapter<>(this, fontStyleMap.getLabels());
            this.fontSpinner.setAdapter(fontStyleSpinnerAdapter);
            this.fontSpinner.setSelection(fontStyleMap.indexOfKey(this.dayOffSettings.getDescription()));
            this.fontSpinner.setOnItemSelectedListener(new DayOffActivity$8(this, fontStyleMap));
        }
    }
}
