/*
 * Builds the screen that edits one weekday highlight and pushes highlight changes to storage.
 * onCreate themes the toolbar and background, then wires three controls: the day-background
 * preview, the colour spinner with its swatch button, and the font-style spinner. Each control
 * writes straight into dayHighlight, an object taken from the shared AppState.highlights map.
 * Nothing reaches the database until a menu action. Those actions walk every highlight, save it
 * through AppState.database and set AppState.dataChanged.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ColoredSpinnerAdapter;
import com.drasalor.sked.adapters.FontStyleSpinnerAdapter;
import com.drasalor.sked.adapters.WeekdayCheckAdapter;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.colors.ArrayLookup;
import com.drasalor.sked.dialog.ColorPickedListener;
import com.drasalor.sked.dialog.ColorPickerDialog;
import com.drasalor.sked.dialog.ColorSelectedListener;
import com.drasalor.sked.dialog.ShiftColorDialog;
import com.drasalor.sked.fontstyle.FontStyleMap;
import com.drasalor.sked.formatting.ViewUtils;
import com.drasalor.sked.model.Highlight;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

import java.util.Enumeration;

/**
 * Edits Sunday's highlight entry in AppState.highlights: its colour, day background and font
 * style. It also receives picker results through a(int).
 */
public class HighlightActivity extends RootActivity implements com.jaredrummler.android.colorpicker.g {

	/**
	 * Holds this same instance, assigned at the start of onCreate.
	 */
	private Activity activity;

	//--- Views ---//

	AppCompatSpinner colorSpinner;

	/**
	 * Maps colour spinner labels to colour strings through translate and gives a colour's row
	 * through indexOf; built in onCreate before the spinner needs it.
	 */
	ArrayLookup colorPalette;

	/**
	 * Text view of the most recently selected dropdown row, reassigned on every selection.
	 */
	TextView selectedItemText;

	//--- State ---//

	Highlight dayHighlight;

	boolean suppressSelection;

	//--- Events ---//

	@Override
	public final void a(int color){
		try{
			// Masking drops the alpha byte and %06X pads to six uppercase hex digits, so
			// 0xFF0000FF becomes "#0000FF".
			String colorString = String.format("#%06X", (0xFFFFFF & color));
			dayHighlight.setColor(colorString);
			// The last spinner row stands for a custom colour; its selection handler only tints
			// the label, so the colour just stored is not replaced by a palette lookup.
			colorSpinner.setSelection(colorSpinner.getAdapter().getCount() - 1);
		}catch(Exception ex){
			// A failure here, for example while formatting or updating, ends in a toast instead of
			// a crash.
			ex.printStackTrace();
			Toaster.show(HighlightActivity.this, HighlightActivity.this.getString(R.string.pick_color_intent_msg));
		}
	}

	//--- Init ---//

	@Override
	public void onBackPressed() {
		// Back closes without saving; edits live only in the in-memory highlight until a menu
		// action writes them out.
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already set while the base class's
		// onCreate runs.
		screenName = "highlight";
		activity = this;

		super.onCreate(savedInstanceState);

		setContentView(R.layout.highlight);
        
		Toolbar toolbar = findViewById(R.id.my_toolbar);
		if (toolbar != null){
			int theme;
			// this.theme is the inherited string; "dark" picks the dark popup overlay and any
			// other value the light one.
			switch (this.theme) {
			    case "dark": theme = R.style.ThemeOverlay_AppCompat_Dark;
					break;
				default: theme = R.style.ThemeOverlay_AppCompat_Light;
			}

			toolbar.setPopupTheme(theme);
			toolbar.inflateMenu(R.menu.highlight_menu);
			toolbar.setTitle(getString(R.string.title_activity_highlight_edit));
			setSupportActionBar(toolbar);
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null)
			    actionBar.setDisplayHomeAsUpEnabled(true);
		}

		RelativeLayout root = findViewById(R.id.highlight_root);
		if (root != null){
			// This theme is the inherited string again; the int of the same name existed only
			// inside the toolbar block.
			switch (theme) {
				case "dark": root.setBackgroundColor(getResources().getColor(R.color.screen_settings_menu_bg_dark));
					break;
				default: root.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
			}
		}

		suppressSelection = true;

		colorPalette = new ArrayLookup(this);

		//Sunday's highlight is the one being edited
		dayHighlight = AppState.highlights.get("sunday");

		//--- Views ---//
		colorSpinner = (AppCompatSpinner) findViewById(R.id.event_color_spin);

		GridView weekdayCheckList = findViewById(R.id.day_list);
		weekdayCheckList.setAdapter(new WeekdayCheckAdapter(getBaseContext()));

		//Day background colour
		View firstImg = findViewById(R.id.day_preview);
		// Tapping the preview opens the background picker seeded with the day's current
		// background.
		firstImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Kept final so the listeners below can repaint the tapped preview.
				final View view = v;
				final String rgbString = dayHighlight.getBackgroundColor();
				// "default" is a marker rather than a colour, so that case seeds both dialogs with
				// "#FFFFFF" instead; the two branches differ only in this starting colour.
				if (!rgbString.equals("default")) {
					// Both listener paths, preset and full picker, store the colour on
					// dayHighlight and repaint the preview through ViewUtils.applyHighlight.
					new ShiftColorDialog(rgbString, HighlightActivity.this, getResources().getStringArray(R.array.day_backgrounds), new ColorPickerDialog(HighlightActivity.this, rgbString, new ColorSelectedListener() {
						@Override
						public void onColorSelected(String color) {
							dayHighlight.setBackgroundColor(color);
							ViewUtils.applyHighlight(view, color);
						}
					}), new ColorPickedListener() {
						@Override
						public void onColorPicked(String color) {
							dayHighlight.setBackgroundColor(color);
							ViewUtils.applyHighlight(view, color);
						}
					});
				} else {
					new ShiftColorDialog("#FFFFFF", HighlightActivity.this, getResources().getStringArray(R.array.day_backgrounds), new ColorPickerDialog(HighlightActivity.this, "#FFFFFF", new ColorSelectedListener() {
						@Override
						public void onColorSelected(String color) {
							dayHighlight.setBackgroundColor(color);
							ViewUtils.applyHighlight(view, color);
						}
					}), new ColorPickedListener() {
						@Override
						public void onColorPicked(String color) {
							dayHighlight.setBackgroundColor(color);
							ViewUtils.applyHighlight(view, color);
						}
					});
				}
			}
		});

		if(colorSpinner != null){
			// The labels are the palette's keys, so spinner rows line up with colorPalette.indexOf
			// for the initial selection.
			final ColoredSpinnerAdapter colorAdapter = new ColoredSpinnerAdapter(HighlightActivity.this, colorPalette.getKeys());
			colorSpinner.setAdapter(colorAdapter);
			colorSpinner.setSelection(colorPalette.indexOf(dayHighlight.getColor()));
			colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					try{
						selectedItemText = (TextView) view.findViewById(R.id.dropdown_text);
						// Choosing the custom row keeps the stored colour and only tints the label
						// teal.
						if (position == (parent.getCount() - 1)) {
							selectedItemText.setTextColor(Color.parseColor("#0097A7"));
						} else{
							suppressSelection = false;
							// The row's label is translated back to its colour string, so the
							// highlight stores a colour, not a label.
							dayHighlight.setColor(colorPalette.translate(selectedItemText.getText().toString()));
							// White text would be unreadable on the dropdown, so a white highlight
							// shows its label in the darkgraytext colour instead.
							if (!dayHighlight.getColor().equals("#FFFFFF")) {
								selectedItemText.setTextColor(Color.parseColor(dayHighlight.getColor()));
							} else{
								selectedItemText.setTextColor(Color.parseColor(getResources().getString(R.string.darkgraytext)));
							}
						}
					}catch (Exception ex){
						ex.printStackTrace();
						// Errors are reported as an analytics event rather than ending the
						// activity.
						Analytics.getInstance(getBaseContext()).logEvent("highlight_color_select_exception");
					}
				}
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

		}

		//Highlight colour
		ImageView colorBox = findViewById(R.id.eventdetail_eventcolor_button);
		colorBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Dialog mode "0" uses the app's ShiftColorDialog with the
				// highlight_color_patterns presets. Any other value hands the current colour,
				// parsed to an int, to the com.jaredrummler.android.colorpicker builder chain
				// along with this activity.
				if (AppState.dialogMode.getValue().equals("0")) {
					new ShiftColorDialog(dayHighlight.getColor(),
							HighlightActivity.this,
							getResources().getStringArray(R.array.highlight_color_patterns),
							new ColorPickerDialog(HighlightActivity.this, dayHighlight.getColor(), new ColorSelectedListener() {
								@Override
								public void onColorSelected(String color) {
									dayHighlight.setColor(color);
									// As in a(int), moving to the custom row keeps the picked
									// colour from being overwritten.
									colorSpinner.setSelection(colorSpinner.getAdapter().getCount() - 1);
								}
							}), new ColorPickedListener() {
								@Override
								public void onColorPicked(String color) {
									dayHighlight.setColor(color);
									colorSpinner.setSelection(colorSpinner.getAdapter().getCount() - 1);
								}
							});

				} else {
					com.jaredrummler.android.colorpicker.e.a().a(Color.parseColor(dayHighlight.getColor())).a(HighlightActivity.this);
				}

			}
		});

		//Font style select
		final FontStyleMap fontStyles = new FontStyleMap(this);

		AppCompatSpinner fontSpinner = findViewById(R.id.event_font_style);
		if(fontSpinner != null){
			// The spinner shows labels while the highlight stores keys; indexOfKey turns the saved
			// key into the starting row.
			final FontStyleSpinnerAdapter fontAdapter = new FontStyleSpinnerAdapter(HighlightActivity.this, fontStyles.getLabels());
			fontSpinner.setAdapter(fontAdapter);
			fontSpinner.setSelection(fontStyles.indexOfKey(dayHighlight.getFontStyle()));
			fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					try{
						TextView fontText = view.findViewById(R.id.dropdown_text);
						// The label is mapped back to its key so that the key, not the display
						// text, is saved.
						String fontKey = fontStyles.keyForLabel(fontText.getText().toString());
						android.arch.lifecycle.d.a(fontText,fontKey);
						dayHighlight.setFontStyle(fontKey);

					}catch (Exception ex){
						ex.printStackTrace();
						Analytics.getInstance(getBaseContext()).logEvent("highlight_font_select_exception");
					}
				}
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

		}

	}

	//--- Menu Callbacks ---//

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.highlight_menu, menu);
		return true;
	}

	//--- Key event callback ---//

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes directly, without going through onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//--- Event Callbacks ---//

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();

		if (id == android.R.id.home){
			finish();
			return true;

		} else if (id == R.id.changeDayColor ) {
			// Each highlight's colour is passed back to setColor and the highlight is saved;
			// dataChanged is set once per saved entry.
			for (Enumeration<Highlight> en = AppState.highlights.elements(); en.hasMoreElements(); ){
				Highlight dayFlag = en.nextElement();
				dayFlag.setColor(dayFlag.getColor());
				AppState.database.updateHighlight(dayFlag);
				AppState.dataChanged = true;
			}

			finish();
			return true;
		} else if (id == R.id.changeDayBG) {
			for (Enumeration<Highlight> en = AppState.highlights.elements(); en.hasMoreElements(); ){
				Highlight dayFlag = en.nextElement();
				// Only sunday and saturday get the flag "TRUE"; every other day, monday for
				// example, gets "FALSE".
				if(dayFlag.getDayName().equals("sunday") || dayFlag.getDayName().equals("saturday"))
					dayFlag.setFlag("TRUE");
				else
					dayFlag.setFlag("FALSE");

				// Every highlight, weekend or not, has its colour reset to the no_theme_no_sync
				// string before saving.
				dayFlag.setColor(getResources().getString(R.string.no_theme_no_sync));
				AppState.database.updateHighlight(dayFlag);
				AppState.dataChanged = true;
			}

			finish();
			return true;
		}

		// Any other item, for example one from the base class, falls through to the default
		// handling.
		return super.onOptionsItemSelected(item);
	}

}
