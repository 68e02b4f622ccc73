/*
 * Lets one employee add, change or remove an overtime record for one of their assignments on one
 * date, with shared state passed in and out through AppState. onCreate chooses the date and the
 * employee, builds a blank placeholder record (uuid "TEMP") or adopts the record being edited, and
 * indexes that day's tasks by shift uuid. Picking a job swaps the record for the stored overtime
 * of that assignment, or for a fresh placeholder, and unlocks the type spinner. The type choice
 * sets the record's tag and may fill the duration. Done stores the record and an optional
 * adjustment, and the repush item deletes them. Each exit runs applyTheme first.
 */
package com.drasalor.sked.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.adapters.ThemedSpinnerAdapter2;
import com.drasalor.sked.dialog.ConfirmDialog;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.IndexSelectListener;
import com.drasalor.sked.dialog.ItemPickerDialog;
import com.drasalor.sked.dialog.ItemPickerListener;
import com.drasalor.sked.dialog.ListDialog6;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.TimeLapsePickerCallback;
import com.drasalor.sked.dialog.TimeLapsePickerDialog;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

public class OvertimeActivity extends RootActivity {
    /**
     * The overtime record being edited. A uuid of "TEMP" marks one that is not stored yet; Done
     * swaps it for a random uuid.
     */
    Reminder2 sked;
    /**
     * Calendar tile the date came from. It is only assigned when no date was handed over and no
     * record is being edited, and is null otherwise.
     */
    CalendarTile schedule;
    String selectedDate;
    private EditText dateField;
    EditText jobField;
    EditText durationField;
    EditText quantityField;
    AppCompatSpinner typeSpinner;
    /**
     * Task chosen through the job picker, looked up in assignmentsByKey. Done reads its uuid when
     * saving a placeholder.
     */
    Task2 selectedAssignment;
    /**
     * Maps a shift uuid to that day's task for the employee. If two tasks share a shift, the later
     * one in load order wins.
     */
    Hashtable<String, Task2> assignmentsByKey;
    /**
     * Either the current user's uuid or, when editing, the color field of the edited record; Done
     * stores it back in that field.
     */
    String employeeId;

    /**
     * Resets the shared editing state before the screen closes.
     */
    private void applyTheme() {
        // Set on every exit path (back key, back press, home, a successful Done, repush), whether
        // or not anything changed.
        AppState.calendarDirty = true;

        // Read before it is reset at the end of this method, so the flag still holds the value it
        // had while the screen was open.
        if(!AppState.editingOvertime) {
            if(schedule != null) {
                schedule.resetHighlight(false);
                schedule.refresh();
            }
        }

        Hashtable<String, CalendarTile> holder = CalendarTile.getHighlightedTiles();

        if(holder != null && holder.size() > 0) {
            holder.clear();
        }

        // The list's date is handed over once; a later opening from the day dialog takes its day.
        AppState.overtimeDate = null;

        // Cleared last. Callers that need the editing flag, such as the repush case, must read it
        // before calling this method.
        AppState.editingOvertime = false;
    }

    @Override
    public void onBackPressed() {
        applyTheme();
        finish();

        // Cleanup and finish run before the base handler, so the shared state is already reset
        // when the platform's back handling proceeds.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Assigned ahead of super.onCreate, so any use of it during the base class setup sees this
        // value.
        screenName = "overtime";

        super.onCreate(bundle);

        setContentView(R.layout.overtimelayout6);

        Toolbar toolbar = findViewById(R.id.toolbar);

        if(toolbar != null) {
            // The theme string comes from the base activity. "dark" picks the dark popup, and any
            // other value falls to the light one.
            switch(theme) {
                default:
                    toolbar.setPopupTheme(R.style.AppTheme_PopupOverlay_Light);
                    break;
                case "dark":
                    toolbar.setPopupTheme(R.style.AppTheme_PopupOverlay_Dark);
                    break;
            }
            toolbar.inflateMenu(R.menu.menu_timelapse);
            toolbar.setTitle(getString(R.string.str_assignovs));
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        // Overtime records keep the employee in their color field, so an edited record supplies
        // its own employee and a new one belongs to the signed-in user.
        employeeId = !AppState.editingOvertime?(AppState.currentUser.getUuid()):AppState.selectedOvertime.getColor();

        RelativeLayout box = findViewById(R.id.minimalcontainer8);

        if(box != null) {
            switch(theme) {
                default:
                    box.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
                    break;
                case "dark":
                    box.setBackgroundColor(getResources().getColor(R.color.morninggrey6));
                    break;
            }
        }

        // Date sources, highest priority first: the date handed over by the overtime list, the day
        // screen's key, the selected month tile, then today. An edited record skips all of these
        // and uses its own title.
        if(!AppState.editingOvertime && AppState.overtimeDate != null) {
            // The overtime list hands over the date picked there; it wins over a tile still
            // selected on the month.
            selectedDate = AppState.overtimeDate;
        } else if(!AppState.editingOvertime && AppState.selectedDateKey != null) {
            // The day screen hands over the day it shows, which may no longer be the tile's.
            selectedDate = AppState.selectedDateKey;
        } else if(!AppState.editingOvertime) {
            // With no selected tile the lookup or getDate throws. The catch then clears schedule
            // and falls back to today's date.
            try {
                schedule = (CalendarTile) CalendarTile.getTilesByDate().get(CalendarTile.getSelectedId());

                selectedDate = schedule.getDate();
            } catch(Exception e) {
                e.printStackTrace();

                schedule = null;
                selectedDate = new MessageDialog().getToday();
            }
        } else {
            // Records store their date in the title field (Done writes selectedDate there), so
            // editing reuses it.
            selectedDate = AppState.selectedOvertime.getTitle();
        }

        dateField = (EditText) findViewById(R.id.date);
        dateField.setText(DateFormatter.formatDateHeader(AppState.calendar.getWeekdayMaps(), this, selectedDate));
        jobField = (EditText) findViewById(R.id.jobFinder);
        durationField = (EditText) findViewById(R.id.durationFinder2);
        quantityField = (EditText) findViewById(R.id.quantityFinder3);
        // The THEME catalog item decides the field colors. Only the night-mode value also tints
        // the underline and hint colors; other values set just the text color.
        EventsPromptDialog flash = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");

        if(flash.getValue().equals(getResources().getString(R.string.str_nightmode))) {
            dateField.setTextColor(getResources().getColor(R.color.nightwhite6));
            jobField.setTextColor(getResources().getColor(R.color.nightwhite6));
            durationField.setTextColor(getResources().getColor(R.color.nightwhite6));
            quantityField.setTextColor(getResources().getColor(R.color.nightwhite6));

            int dark = getResources().getColor(R.color.nightdessert6);
            dateField.getBackground().setColorFilter(dark, PorterDuff.Mode.SRC_IN);
            jobField.getBackground().setColorFilter(dark, PorterDuff.Mode.SRC_IN);
            durationField.getBackground().setColorFilter(dark, PorterDuff.Mode.SRC_IN);
            quantityField.getBackground().setColorFilter(dark, PorterDuff.Mode.SRC_IN);

            int subGreen = getResources().getColor(R.color.nightsub6);
            dateField.setHintTextColor(subGreen);
            jobField.setHintTextColor(subGreen);
            durationField.setHintTextColor(subGreen);
            quantityField.setHintTextColor(subGreen);
        } else {
            dateField.setTextColor(getResources().getColor(R.color.morningholo6));
            jobField.setTextColor(getResources().getColor(R.color.morningholo6));
            durationField.setTextColor(getResources().getColor(R.color.morningholo6));
            quantityField.setTextColor(getResources().getColor(R.color.morningholo6));
        }

        // A new record starts at 00:00 with the str_flat tag, which the spinner shows at position
        // 2.
        if(!AppState.editingOvertime) {
            sked = new Reminder2();
            sked.setUuid("TEMP");
            sked.setTime(new TimeOfDay("00", "00", "AM"));
            sked.setTag(getResources().getString(R.string.str_flat));
        } else {
            sked = AppState.selectedOvertime;
        }

        assignmentsByKey = new Hashtable<String, Task2>();

        // Both branches pass the same date in practice, because selectedDate was set from the
        // edited record's title above.
        ArrayList<Task2> assignments = !AppState.editingOvertime?AppState.database.loadTasks(employeeId, selectedDate):AppState.database.loadTasks(employeeId, AppState.selectedOvertime.getTitle());

        String row;
        AlarmSlot shift;
        // The picker returns shifts rather than tasks, so tasks are keyed by the uuid of the shift
        // each one owns. That lets onItemPicked map the chosen shift back to its task.
        for(Task2 assignment : assignments) {
            shift = AppState.database.loadShift(assignment.getOwner());
            row = shift.getUuid();
            assignmentsByKey.put(row, assignment);
        }

        if(assignments.size() > 1) {
            // Orders by the shift's end time. If the 24-hour end hours differ they decide;
            // otherwise the minutes do. Example: ends at 17:45 and 18:10 compare 17 against 18,
            // while 17:45 and 17:20 compare 45 against 20.
            Collections.sort(assignments, new Comparator<Task2>() {
                public int compare(Task2 left, Task2 right) {
                    AlarmSlot lh = AppState.database.loadShift(left.getOwner());
                    AlarmSlot rh = AppState.database.loadShift(right.getOwner());

                    Integer lo, ro;

                    if(lh.getSpan().getEnd().getHour24() == rh.getSpan().getEnd().getHour24()) {
                        lo = lh.getSpan().getEnd().getMinute();
                        ro = rh.getSpan().getEnd().getMinute();
                    } else {
                        lo = lh.getSpan().getEnd().getHour24();
                        ro = rh.getSpan().getEnd().getHour24();
                    }

                    return lo.compareTo(ro);
                }
            });
        }

        jobField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tasks are reloaded on every click, so the picker reflects records changed since
                // the screen opened.
                ArrayList<Task2> placeholders = !AppState.editingOvertime?((schedule != null)?AppState.database.loadTasks(employeeId, schedule.getDate()):AppState.database.loadTasks(employeeId, selectedDate)):AppState.database.loadTasks(employeeId, AppState.selectedOvertime.getTitle());
                ItemPickerDialog.showItemPicker(OvertimeActivity.this, placeholders, new ItemPickerListener() {
                    @Override
                    public void onItemPicked(AlarmSlot item) {
                        jobField.setText(item.getTitle());

                        DecimalFormat formatter = new DecimalFormat("#.##");
                        quantityField.setText(formatter.format(item.getTotalValue()));

                        // Null if the picked shift's uuid is not among the tasks indexed at
                        // creation.
                        selectedAssignment = assignmentsByKey.get(item.getUuid());

                        // Both branches do the same thing. A stored overtime for the chosen
                        // assignment replaces the current record; without one, a fresh placeholder
                        // is built and tied to the shift through its location field.
                        if(sked.getUuid().equals("TEMP")) {
                            if(AppState.database.getOvertimeForTask(selectedAssignment) != null) {
                                sked = AppState.database.getOvertimeForTask(selectedAssignment);
                                durationField.setText(sked.getTime().getHour12() + " hrs " + sked.getTime().getMinute() + " mins");
                            } else {
                                sked = new Reminder2();
                                sked.setUuid("TEMP");
                                sked.setTime(new TimeOfDay("00", "00", "AM"));
                                sked.setLocation(item.getUuid());
                                sked.setTag(getResources().getString(R.string.str_flat));

                                durationField.setText(sked.getTime().getHour12() + " hrs " + sked.getTime().getMinute() + " mins");
                            }
                        } else {
                            if(AppState.database.getOvertimeForTask(selectedAssignment) != null) {
                                sked = AppState.database.getOvertimeForTask(selectedAssignment);
                                durationField.setText(sked.getTime().getHour12() + " hrs " + sked.getTime().getMinute() + " mins");
                            } else {
                                sked = new Reminder2();
                                sked.setUuid("TEMP");
                                sked.setTime(new TimeOfDay("00", "00", "AM"));
                                sked.setLocation(item.getUuid());
                                sked.setTag(getResources().getString(R.string.str_flat));

                                durationField.setText(sked.getTime().getHour12() + " hrs " + sked.getTime().getMinute() + " mins");
                            }
                        }

                        // Keeps the spinner in step with the record's tag using the same
                        // tag-to-position mapping as the initial setup below.
                        if(sked.getTag().equals(getResources().getString(R.string.str_appendSeparator))) {
                            typeSpinner.setSelection(0);
                        } else if(sked.getTag().equals(getResources().getString(R.string.str_addDay))) {
                            typeSpinner.setSelection(1);
                        } else if(sked.getTag().equals(getResources().getString(R.string.str_flat))) {
                            typeSpinner.setSelection(2);
                        }

                        // The spinner stays disabled from creation until a job is picked, so a
                        // type can't be chosen before the record is tied to a shift.
                        typeSpinner.setEnabled(true);
                        typeSpinner.setAlpha(1.0f);
                    }
                });
            }
        });

        durationField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty job field means no record has been chosen, so the picker is refused
                // with a message.
                if(!jobField.getText().toString().equals("")) {
                    new TimeLapsePickerDialog(OvertimeActivity.this, sked.getTime(), new TimeLapsePickerCallback() {
                        @Override
                        public void onTimeLapseSelected(TimeOfDay timelapse) {
                            durationField.setText(timelapse.getHour12() + " hrs " + timelapse.getMinute() + " mins");

                            sked.setTime(timelapse);

                            // Hours go to priority and minutes to position. The duration packs
                            // both as hours plus minutes times 0.001, so 2 h 30 min gives 2.030
                            // and 0 h 5 min gives 0.005.
                            sked.setPriority(timelapse.getHour12());
                            sked.setPosition(timelapse.getMinute());
                            sked.setDuration((((double)timelapse.getHour12()) + ((double)(timelapse.getMinute() * 0.001))));
                        }
                    });
                } else {
                    Toaster.showMessage(OvertimeActivity.this, getString(R.string.str_ovrmin));
                }
            }
        });

        typeSpinner = (AppCompatSpinner) findViewById(R.id.minimalFinderSpinner9);

         if(typeSpinner != null) {
            // Labels sit in the order flat, add day, append at positions 0 to 2, and only the row
            // layout depends on the night-mode setting. The listener below matches on label text,
            // so this order must agree with the setSelection calls.
            ThemedSpinnerAdapter2 adapter = !flash.getValue().equals(getResources().getString(R.string.str_nightmode))?(new ThemedSpinnerAdapter2(this, new String[]{getResources().getString(R.string.overtime_kind_flat), getResources().getString(R.string.overtime_kind_add_day), getResources().getString(R.string.overtime_kind_append)}, R.layout.spinnerlayouttop5)):(new ThemedSpinnerAdapter2(OvertimeActivity.this, new String[]{getResources().getString(R.string.overtime_kind_flat), getResources().getString(R.string.overtime_kind_add_day), getResources().getString(R.string.overtime_kind_append)}, R.layout.spinnerlayouttop4));

             typeSpinner.setAdapter(adapter);

             // The mapping is inverted by tag name: str_appendSeparator is position 0 (the flat
             // label), str_addDay is 1, and str_flat is 2 (the append label).
             if(sked.getTag().equals(getResources().getString(R.string.str_appendSeparator))) {
                 typeSpinner.setSelection(0);
             } else if(sked.getTag().equals(getResources().getString(R.string.str_addDay))) {
                 typeSpinner.setSelection(1);
             } else if(sked.getTag().equals(getResources().getString(R.string.str_flat))) {
                 typeSpinner.setSelection(2);
             }

             typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                 @Override
                 public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                     // The row's displayed text, not pos, decides the kind, so a renamed label
                     // string would change behavior.
                     TextView szi = view.findViewById(R.id.item_string);

                     // The flat kind takes its duration from the shift span stored under the
                     // record's location and locks the duration field, with the same
                     // packed-duration encoding as the time-lapse picker.
                     if(szi.getText().toString().equals(getResources().getString(R.string.overtime_kind_flat))) {
                         sked.setTag(getResources().getString(R.string.str_appendSeparator));

                         AlarmSlot slot = AppState.database.loadShift(sked.getLocation());
                         String scratch = slot.getSpan().getHoursText()+ " hrs " + slot.getSpan().getMinutesText() + " mins";

                         sked.setTime(new TimeOfDay(slot.getSpan().getHoursText(), slot.getSpan().getMinutesText(), "AM"));

                         sked.setPriority(sked.getTime().getHour12());
                         sked.setPosition(sked.getTime().getMinute());
                         sked.setDuration((((double)sked.getTime().getHour12()) + ((double)(sked.getTime().getMinute() * 0.001))));

                         durationField.setEnabled(false);
                         durationField.setAlpha(0.35f);
                         durationField.setText(scratch);
                     } else if(szi.getText().toString().equals(getResources().getString(R.string.overtime_kind_add_day))) {
                         sked.setTag(getResources().getString(R.string.str_addDay));
                         durationField.setEnabled(true);
                         durationField.setAlpha(1.0f);
                     } else if(szi.getText().toString().equals(getResources().getString(R.string.overtime_kind_append))) {
                         sked.setTag(getResources().getString(R.string.str_flat));
                         durationField.setEnabled(true);
                         durationField.setAlpha(1.0f);
                     }
                 }

                 @Override
                 public void onNothingSelected(AdapterView<?> parent) {
                     // Do nothing, just another required interface callback
                 }
             });
         }

        // Runs after the adapter setup, so the screen always opens with type and duration locked
        // until a job is chosen. If the spinner were missing from the layout, this line would
        // throw.
        typeSpinner.setEnabled(false);
        typeSpinner.setAlpha(0.35f);

        durationField.setEnabled(false);
        durationField.setAlpha(0.35f);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key itself, so cleanup and finish run here and the key goes no
        // further.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            applyTheme();
            finish();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_selectcontent2, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch(item.getItemId()) {
            case android.R.id.home:
                applyTheme();
                finish();

                return true;
            case R.id.action_done:
                // All four fields must hold text. Otherwise nothing is written and a message is
                // shown instead.
                boolean conditional = (dateField.getText().length() > 0 && jobField.getText().length() > 0 && durationField.getText().length() > 0 && quantityField.getText().length() > 0);

                if(conditional) {
                    // A placeholder is filled in as a new record: random uuid, the assignment's
                    // uuid in description, the employee in color and the date in title.
                    if(sked.getUuid().equals("TEMP")) {
                        sked.setUuid(UUID.randomUUID().toString());
                        sked.setDescription(selectedAssignment.getUuid());
                        sked.setColor(employeeId);
                        sked.setTitle(!AppState.editingOvertime?selectedDate:AppState.selectedOvertime.getTitle());
                    } else {
                        // An existing record is deleted and then reinserted below, so a save
                        // replaces it instead of adding a second copy.
                        if(AppState.editingOvertime)
                            sked.setTitle(AppState.selectedOvertime.getTitle());

                        AppState.database.deleteOvertime(sked);
                    }

                    AppState.database.insertOvertime(sked);

                    // The adjustment tied to the assignment is removed first, so switching to the
                    // str_flat tag leaves none behind and other tags get a fresh one.
                    ConfirmDialog adj = AppState.database.getAdjustment(sked.getDescription());

                    if(adj != null) {
                        AppState.database.deleteAdjust(adj);
                    }

                    // Records tagged str_flat (the append label) get no adjustment. Others get one
                    // carrying hours, minutes, date, assignment, shift, employee and the overtime
                    // uuid, weighted by the packed duration.
                    if(!sked.getTag().equals(getResources().getString(R.string.str_flat))) {
                        ConfirmDialog ca = new ConfirmDialog(sked.getPriority(), sked.getPosition(), sked.getTitle(), sked.getDescription(), sked.getLocation(), sked.getColor(), sked.getUuid());
                        ca.setWeight(sked.getDuration());

                        AppState.database.insertAdjustment(ca);
                    }

                    applyTheme();
                    finish();
                } else {
                    Toaster.showMessage(this, getResources().getString(R.string.str_mtovr));
                }

                return true;
            case R.id.action_repush:
                // Cleanup runs first, so when not editing, the highlight is already cleared while
                // the picker below is still open; the edit flag is read before cleanup resets it.
                boolean editing = AppState.editingOvertime;
                applyTheme();

                try {
                    // With no record being edited, the user picks which of the date's assignments
                    // loses its overtime. The current user's uuid matches employeeId here, because
                    // employeeId is only different when editing.
                    if(!editing) {
                        ArrayList<String> titles = new ArrayList<String>();
                        final ArrayList<Task2> assignments = AppState.database.loadTasks(AppState.currentUser.getUuid(), selectedDate);

                        // Shift titles come from the AlarmSlot registry in the same order as
                        // assignments, so the picked position indexes both lists.
                        for(Task2 selected : assignments) {
                            AlarmSlot referent = (AlarmSlot) AlarmSlot.getRegistry().get(selected.getOwner());
                            titles.add(referent.getTitle());
                        }

                        // No assignments on the date means no dialog and no message.
                        if(titles.size() > 0) {
                            new ListDialog6(this, getResources().getString(R.string.str_selecta), titles, new IndexSelectListener() {
                                @Override
                                public void onIndexSelected(int pos) {
                                    Reminder2 skedRemoved = AppState.database.getOvertimeForTask(assignments.get(pos));

                                    if(skedRemoved != null) {
                                        AppState.database.deleteOvertime(skedRemoved);
                                        ConfirmDialog adj = AppState.database.getAdjustment(skedRemoved.getDescription());

                                        if(adj != null) {
                                            AppState.database.deleteAdjust(adj);
                                        }

                                        // After a removal the screen is reset to a blank
                                        // placeholder, so a later Done creates a new record
                                        // instead of touching the deleted one.
                                        durationField.setText("");

                                        sked = new Reminder2();
                                        sked.setUuid("TEMP");
                                        sked.setTime(new TimeOfDay("00", "00", "AM"));
                                        sked.setTag(getResources().getString(R.string.str_flat));

                                        Toaster.showMessage(OvertimeActivity.this, OvertimeActivity.this.getString(R.string.str_ovsuc));
                                    } else {
                                        Toaster.showMessage(OvertimeActivity.this, OvertimeActivity.this.getString(R.string.str_ovwrg));
                                    }
                                }
                            });
                        }
                    } else {
                        // In edit mode the record handed in is deleted directly, along with its
                        // adjustment, with no prompt.
                        if(AppState.selectedOvertime != null) {
                            AppState.database.deleteOvertime(AppState.selectedOvertime);
                            ConfirmDialog adj = AppState.database.getAdjustment(AppState.selectedOvertime.getDescription());

                            if(adj != null) {
                                AppState.database.deleteAdjust(adj);
                            }

                            durationField.setText("");

                            sked = new Reminder2();
                            sked.setUuid("TEMP");
                            sked.setTime(new TimeOfDay("00", "00", "AM"));
                            sked.setTag(getResources().getString(R.string.str_flat));

                            Toaster.showMessage(OvertimeActivity.this, OvertimeActivity.this.getString(R.string.str_ovsuc));
                        } else {
                            Toaster.showMessage(OvertimeActivity.this, OvertimeActivity.this.getString(R.string.str_ovwrg));
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }

                return true;
            // Items not handled here go to the base activity's handler.
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
