/*
 * Lets the user fill in or edit a rotation (name, code, color, date range, type and pattern) and
 * save it, starting from values held in AppState. onCreate styles the screen, builds a new
 * Itinerary or takes AppState.selectedRotation in edit mode, fills the fields, and wires each
 * field to a dialog whose listener writes to both the model and the field text. The save item
 * checks the fields and the range. In create mode it inserts the rotation and runs
 * PatternRotationTask over the selected calendar tiles; in edit mode PatternClearTask runs first,
 * and RotationSaveCallback chains the rest.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.dialog.ColorPickedListener;
import com.drasalor.sked.dialog.ColorPickerDialog;
import com.drasalor.sked.dialog.ColorSelectedListener;
import com.drasalor.sked.dialog.DatePickerDialog2;
import com.drasalor.sked.dialog.DateSelectionListener;
import com.drasalor.sked.dialog.ItemChooserDialog;
import com.drasalor.sked.dialog.ItemChooserListener;
import com.drasalor.sked.dialog.ItemPickDialog;
import com.drasalor.sked.dialog.ItemPickListener2;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.NameInputDialog;
import com.drasalor.sked.dialog.NameInputListener;
import com.drasalor.sked.dialog.PatternPromptDialog;
import com.drasalor.sked.dialog.ShiftColorDialog;
import com.drasalor.sked.dialog.TextInputDialog2;
import com.drasalor.sked.dialog.TextInputListener2;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.formatting.ViewUtils;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Itinerary;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.PatternClearTask;
import com.drasalor.sked.task.PatternRotationTask;
import com.drasalor.sked.task.RotationCallback;
import com.drasalor.sked.task.TaskDoneListener;
import com.drasalor.sked.util.Toaster;

import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

public class RotationCreateActivity extends RootActivity {

    /**
     * Color swatch that shows rotation.getCode() and opens the color dialogs when tapped.
     */
    View previewView;
    /**
     * The rotation being built or edited. Every dialog listener writes into it, and save stores
     * this object; the only part of save that reads the EditText contents is the required-field
     * check.
     */
    Itinerary rotation;
    EditText nameEdit;
    EditText codeEdit;
    EditText startTimeEdit;
    EditText endTimeEdit;
    EditText typeEdit;
    EditText patternEdit;
    /**
     * Tile found under the calendar's selected id, or null when nothing is selected or the id has
     * no tile. Its date seeds a new rotation opened from a tile, and it is refreshed after closing
     * or saving.
     */
    private CalendarTile currentRotation;
    /**
     * Same object as this, kept as the Context that DateFormatter receives from inside the
     * anonymous listeners.
     */
    Activity hostActivity9;

    /**
     * Clears AppState.editMode and AppState.fromTile so the next opening of this screen starts in
     * plain create mode, then finishes the activity; back press, the back key and the close item
     * all go through here.
     */
    private void applyTheme() {
        AppState.editMode = false;
        AppState.fromTile = false;
        finish();
    }

    @Override
    public void onBackPressed() {
        applyTheme();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hostActivity9 = this;
        // screenName is assigned before super.onCreate so it is already in place while the base
        // class's onCreate runs.
        screenName = "rotation_create";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotation_create);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.create_rotation));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24px);
        }

        // The dark theme paints the content black; every other theme value, "light" included, uses
        // the accent color parsed from its hex string.
        RelativeLayout background = findViewById(R.id.create_rotation_content);
        if (background != null) {
            switch (theme) {
                case "dark":
                    background.setBackgroundColor(getResources().getColor(R.color.SKED_BLACK));
                    break;
                case "light":
                    background.setBackgroundColor(Color.parseColor(AppState.accentColor.getValue()));
                    break;
                default:
                    background.setBackgroundColor(Color.parseColor(AppState.accentColor.getValue()));
                    break;
            }
        }
        previewView = findViewById(R.id.color_preview);
        nameEdit = findViewById(R.id.rotation_name_edit);
        codeEdit = findViewById(R.id.rotation_code_edit);
        startTimeEdit = findViewById(R.id.rotation_start_date);
        endTimeEdit = findViewById(R.id.rotation_end_date);
        typeEdit = findViewById(R.id.rotation_type_edit);
        patternEdit = findViewById(R.id.rotation_pattern_edit);

        // apply theme colors
        switch (theme) {
            // Dark theme: reversed text color, and each field underline is tinted with SRC_IN so
            // the drawable keeps its shape but takes the gray, plus gray hint text.
            case "dark":
                nameEdit.setTextColor(getResources().getColor(R.color.text_reverse));
                codeEdit.setTextColor(getResources().getColor(R.color.text_reverse));
                startTimeEdit.setTextColor(getResources().getColor(R.color.text_reverse));
                endTimeEdit.setTextColor(getResources().getColor(R.color.text_reverse));
                typeEdit.setTextColor(getResources().getColor(R.color.text_reverse));
                patternEdit.setTextColor(getResources().getColor(R.color.text_reverse));
                int innerBackgroundColor = getResources().getColor(R.color.SKED_DARK_GRAY);
                nameEdit.getBackground().setColorFilter(innerBackgroundColor, PorterDuff.Mode.SRC_IN);
                codeEdit.getBackground().setColorFilter(innerBackgroundColor, PorterDuff.Mode.SRC_IN);
                startTimeEdit.getBackground().setColorFilter(innerBackgroundColor, PorterDuff.Mode.SRC_IN);
                endTimeEdit.getBackground().setColorFilter(innerBackgroundColor, PorterDuff.Mode.SRC_IN);
                typeEdit.getBackground().setColorFilter(innerBackgroundColor, PorterDuff.Mode.SRC_IN);
                patternEdit.getBackground().setColorFilter(innerBackgroundColor, PorterDuff.Mode.SRC_IN);

                int hintTextColor = getResources().getColor(R.color.SKED_DARK_GRAY_TEXT);
                nameEdit.setHintTextColor(hintTextColor);
                codeEdit.setHintTextColor(hintTextColor);
                startTimeEdit.setHintTextColor(hintTextColor);
                endTimeEdit.setHintTextColor(hintTextColor);
                typeEdit.setHintTextColor(hintTextColor);
                patternEdit.setHintTextColor(hintTextColor);
                break;
            // Other themes change only the text color and leave the underline and hint colors as
            // they are.
            default:
                nameEdit.setTextColor(getResources().getColor(R.color.text_city));
                codeEdit.setTextColor(getResources().getColor(R.color.text_city));
                startTimeEdit.setTextColor(getResources().getColor(R.color.text_city));
                endTimeEdit.setTextColor(getResources().getColor(R.color.text_city));
                typeEdit.setTextColor(getResources().getColor(R.color.text_city));
                patternEdit.setTextColor(getResources().getColor(R.color.text_city));
                break;
        }
        if (CalendarTile.getSelectedId() != null) {
            currentRotation = CalendarTile.getTilesByDate().get(CalendarTile.getSelectedId());
        }
        // Edit mode shows the stored pattern and type names and falls back to text_none when
        // either is missing; that non-empty text still passes the required-field check on save.
        if (AppState.editMode) {
            rotation = AppState.selectedRotation;

            if (rotation.getSection() != null) {
                patternEdit.setText(rotation.getSection().getName());
            } else {
                patternEdit.setText(getResources().getString(R.string.text_none));
            }

            if (rotation.getTimestamp() != null) {
                typeEdit.setText(rotation.getTimestamp().getLabel());
            } else {
                typeEdit.setText(getResources().getString(R.string.text_none));
            }
        } else {
            // Defaults for a new rotation: empty name, code and title, sort index 0, color
            // #4DD0E1, and the current user object as the type, with its uuid in the subtitle, the
            // same pairing the type picker keeps.
            rotation = new Itinerary();
            rotation.setLocation("");
            rotation.setNote("");
            rotation.setTitle("");
            rotation.withSortIndex(0);
            rotation.setCode("#4DD0E1");

            rotation.setTimestamp(AppState.currentUser);
            rotation.setSubtitle(AppState.currentUser.getUuid());

            // Opened from a tile that was found, the range is that single day; otherwise it is
            // today. Start and end each get their own CalendarDate instance.
            if (AppState.fromTile) {
                if (currentRotation != null) {
                    rotation.setStart(new CalendarDate(currentRotation.getDate()));
                    rotation.setEnd(new CalendarDate(currentRotation.getDate()));
                } else {
                    rotation.setStart(new CalendarDate(new MessageDialog().getToday()));
                    rotation.setEnd(new CalendarDate(new MessageDialog().getToday()));
                }
            } else {
                rotation.setStart(new CalendarDate(new MessageDialog().getToday()));
                rotation.setEnd(new CalendarDate(new MessageDialog().getToday()));
            }
            // The pattern text starts empty, so saving a new rotation fails the required-field
            // check until a pattern is chosen.
            patternEdit.setText("");
        }

        nameEdit.setText(rotation.getLocation());
        // This runs for both modes and shows the rotation's own type label.
        typeEdit.setText(rotation.getTimestamp() != null ? rotation.getTimestamp().getLabel() : getResources().getString(R.string.text_none));
        codeEdit.setText(rotation.getNote());
        // Dates are shown through the calendar's configured formats, while the CalendarDate
        // objects keep the raw value.
        // The first day of the range is held in end and the last day in start, as the database
        // stores them and getDayCount counts them.
        startTimeEdit.setText(DateFormatter.formatDateHeader(AppState.calendar.getWeekdayMaps(), hostActivity9, rotation.getEnd().getDateString()));
        endTimeEdit.setText(DateFormatter.formatDateHeader(AppState.calendar.getWeekdayMaps(), hostActivity9, rotation.getStart().getDateString()));

        // The preview takes the rotation's current color, which is the default hex for a new
        // rotation or the stored one in edit mode.
        ViewUtils.applyColor(previewView, rotation.getCode());


        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The first attempt offers the preset colors plus a custom ColorPickerDialog. If
                // building either throws, the dialog is opened again with no custom picker and
                // only the preset listener. Every listener stores the hex and recolors the
                // preview.
                try {
                    new ShiftColorDialog(rotation.getCode(), RotationCreateActivity.this, getResources().getStringArray(R.array.preset_shift_colors),
                            new ColorPickerDialog(RotationCreateActivity.this, rotation.getCode(), new ColorSelectedListener() {

                                @Override
                                public void onColorSelected(String hex) {
                                    rotation.setCode(hex);
                                    ViewUtils.applyColor(previewView, hex);
                                }
                            }), new ColorPickedListener() {

                                @Override
                                public void onColorPicked(String hex) {
                                    rotation.setCode(hex);
                                    ViewUtils.applyColor(previewView, hex);
                                }
                            });
                } catch (Exception ignored) {
                    new ShiftColorDialog(rotation.getCode(), RotationCreateActivity.this, getResources().getStringArray(R.array.preset_shift_colors),
                            null, new ColorPickedListener() {

                                @Override
                                public void onColorPicked(String hex) {
                                    rotation.setCode(hex);
                                    ViewUtils.applyColor(previewView, hex);
                                }
                            });
                }


            }
        });

        nameEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog opens on the current name, and the result goes into both the field
                // and rotation.getLocation; save replaces an empty name with unnamed_shift.
                new NameInputDialog(RotationCreateActivity.this, rotation.getLocation(), new NameInputListener() {

                    @Override
                    public void onNameEntered(String name) {
                        nameEdit.setText(name);
                        rotation.setLocation(name);
                    }
                });

            }
        });

        codeEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The code field is backed by the rotation's note, so the entered text is stored
                // there and not in getCode, which holds the color.
                new TextInputDialog2(RotationCreateActivity.this, rotation.getNote(), new TextInputListener2() {

                    @Override
                    public void onTextEntered(String name) {
                        codeEdit.setText(name);
                        rotation.setNote(name);
                    }
                });

            }
        });

        startTimeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The start field edits rotation.getEnd, in line with how onCreate displays it.
                // The picker opens on the current value, and the chosen date replaces it and is
                // formatted with the calendar's weekday maps.
                new DatePickerDialog2(RotationCreateActivity.this, rotation.getEnd(), new DateSelectionListener() {
                    @Override
                    public void onDateSelected(CalendarDate date) {
                        rotation.setEnd(date);
                        startTimeEdit.setText(DateFormatter.formatDateHeader(AppState.calendar.getWeekdayMaps(), hostActivity9, date.getDateString()));
                    }
                });
            }
        });

        endTimeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The end field edits rotation.getStart, mirroring the start field above.
                new DatePickerDialog2(RotationCreateActivity.this, rotation.getStart(), new DateSelectionListener() {
                    @Override
                    public void onDateSelected(CalendarDate date) {
                        rotation.setStart(date);
                        endTimeEdit.setText(DateFormatter.formatDateHeader(AppState.calendar.getWeekdayMaps(), hostActivity9, date.getDateString()));
                    }
                });

            }
        });

        typeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker is given the subtitle uuid of the current type. A picked event
                // becomes the timestamp, and its uuid becomes the subtitle, so the two always
                // change together.
                ItemPickDialog.showPick(RotationCreateActivity.this, rotation.getSubtitle(), new ItemPickListener2() {
                    @Override
                    public void onItemPicked(Event event) {
                        rotation.setTimestamp(event);
                        rotation.setSubtitle(event.getUuid());
                        typeEdit.setText(event.getLabel());
                    }
                });

            }
        });

        patternEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When patternCount is zero, a prompt is shown instead of the chooser and nothing
                // changes. A chosen section is kept twice: its uuid in the title and the object in
                // the section.
                if (AppState.patternCount > 0) {
                    ItemChooserDialog.showItemChooser(RotationCreateActivity.this, rotation.getTitle(), new ItemChooserListener() {
                        @Override
                        public void onItemChosen(Section section) {

                            rotation.setTitle(section.getUuid());
                            rotation.setSection(section);
                            patternEdit.setText(section.getName());
                        }
                    });
                } else {
                    PatternPromptDialog.showPatternPrompt(RotationCreateActivity.this);
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_shift, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: flags are reset and the activity finished without passing
        // the key to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            applyTheme();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Close discards the form. It refreshes the tile, drops the tile selection, resets the
        // flags and finishes without saving.
        if (id == android.R.id.home) {
            if (currentRotation != null) {
                currentRotation.refresh();
            }

            CalendarTile.getSelectedTiles().clear();
            applyTheme();

            return true;
        } else if (id == R.id.action_save) {
            boolean acceptable = true;
            // Flags hold day count + 1, so the checks below test flags - 1, which is the day
            // count. Example: a day count of 6 gives flags 7 and passes; 0 gives flags 1 and shows
            // error_range_too_small; above 9126 shows error_range_too_long and returns before
            // anything is stored.
            rotation.setFlags(1 + rotation.getDayCount());

            // Only the two date texts, the type text and the pattern text are required; the name
            // and code may be empty.
            if ((startTimeEdit.getText().length() < 1)
                    || (endTimeEdit.getText().length() < 1)
                    || (typeEdit.getText().length() < 1)
                    || (patternEdit.getText().length() < 1)) {
                acceptable = false;
            }
            if (acceptable) {
                if (rotation.getFlags() - 1 > 9126) {
                    Toaster.show(this, getResources().getString(R.string.error_range_too_long));
                    return true;
                }
                if (rotation.getFlags() - 1 > 0) {

                    // The edit path updates an existing rotation, keeping its uuid.
                    if (AppState.editMode) {

                        if (rotation.getLocation().equals("")) {
                            rotation.setLocation(getResources().getString(R.string.unnamed_shift));
                        }

                        PatternClearTask lista;
                        // With both a type and a pattern, clearing runs first with the type's
                        // uuid, and RotationSaveCallback then applies the pattern and writes the
                        // rotation. Otherwise the rotation is written at once, the list reloaded
                        // and the cache refreshed, and the clear task runs with a listener that
                        // does nothing, so no pattern is applied afterwards.
                        if (rotation.getTimestamp() != null && rotation.getSection() != null) {
                            lista = new PatternClearTask(RotationCreateActivity.this, rotation.getTimestamp().getUuid(), rotation.getUuid(), new RotationSaveCallback(this));
                            lista.execute();
                        } else {
                            AppState.database.updateRotation(rotation);
                            AppState.rotationList = AppState.database.getRotations();
                            AppState.database.refreshCache();

                            // With no calendar object, the calendar uuid kept in the subtitle
                            // names the calendar to clear.
                            lista = new PatternClearTask(RotationCreateActivity.this, rotation.getSubtitle(), rotation.getUuid(), new TaskDoneListener() {

                                @Override
                                public void onDone() {
                                    return;
                                }
                            });
                            lista.execute();
                        }

                        // The tile is refreshed right after the tasks are started, not after they
                        // finish.
                        if (currentRotation != null) {
                            currentRotation.refresh();
                        }
                    } else {

                        if (rotation.getLocation().equals("")) {
                            rotation.setLocation(getResources().getString(R.string.unnamed_shift));
                        }
                        // A new rotation is stored with sort index -1 instead of the 0 set in
                        // onCreate.
                        rotation.withSortIndex(-1);

                        // The current uuid is kept if no stored rotation uses it; otherwise random
                        // uuids are drawn until one is absent from this index, and only then is
                        // the rotation inserted.
                        Hashtable<String, Itinerary> rotationIndex = AppState.database.getRotations2();

                        // pick a uuid no other rotation uses yet
                        while (rotationIndex.get(rotation.getUuid()) != null) {
                            rotation.setUuid(UUID.randomUUID().toString());
                        }
                        AppState.database.insertRotation(rotation);
                        AppState.rotationList = AppState.database.getRotations();

                        Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();

                        PatternRotationTask lista;

                        if (AppState.fromTile) {
                            lista = new PatternRotationTask(RotationCreateActivity.this, rotation, new RotationCallback() {
                                @Override
                                public void onRotationComplete(Activity activity) {
                                    // This callback runs after the pattern has been applied. It
                                    // flags the change, updates the stored rotation, reloads the
                                    // list and closes the activity the task reports.
                                    AppState.rotationsChanged = true;
                                    AppState.database.updateRotation(rotation);
                                    AppState.rotationList = AppState.database.getRotations();

                                    activity.finish();
                                }
                            });
                            // The task receives the selected-tiles vector. The activity is
                            // finished by the callback once the pattern is applied, not here.
                            lista.execute(selectedTiles);
                        } else {
                            lista = new PatternRotationTask(RotationCreateActivity.this, rotation, new RotationCallback() {
                                @Override
                                public void onRotationComplete(Activity activity) {
                                    AppState.rotationsChanged = true;
                                    AppState.database.updateRotation(rotation);
                                    AppState.rotationList = AppState.database.getRotations();

                                    activity.finish(); 
                                }
                            });
                            // Same task and callback as the from-tile branch; the selected tiles
                            // are passed here too.
                            lista.execute(selectedTiles);
                        }

                        if (currentRotation != null) {
                            currentRotation.refresh();
                        }
                    }

                    // After either path has started its task, the tile selection and edit mode are
                    // reset. The activity stays open until a task callback finishes it.
                    CalendarTile.getSelectedTiles().clear();
                    AppState.editMode = false;
                } else {
                    Toaster.show(this, getResources().getString(R.string.error_range_too_small));
                }

            } else {
                Toaster.show(this, getResources().getString(R.string.error_missing_field));
            }
            // Returns true whether or not the save went ahead, so the menu event is always
            // consumed once it reaches the save item.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
