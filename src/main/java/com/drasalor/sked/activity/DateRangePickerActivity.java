/*
 * Lets the user pick a start and an end date and hands them back through shared AppState rather
 * than an activity result. Both dates start from MessageDialog.getToday() and are shown in two
 * EditText fields. Tapping a field opens the platform DatePickerDialog on API 24 and up, or a
 * DatePickerHelper on older versions. Each pick replaces the matching slot of the dates array.
 * Saving stores that array in AppState.dateRange and sets AppState.dateRangeSelected to true,
 * while system back, the back key and the close arrow set the flag to false and leave
 * AppState.dateRange unchanged.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.DatePickerHelper;
import com.drasalor.sked.dialog.DateSelectionListener2;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

public class DateRangePickerActivity extends RootActivity {

    /**
     * Fields for the start and end dates; the save action checks their text, not the dates array.
     */
    EditText startDateField;
    EditText endDateField;

    /**
     * Two slots: index 0 is the start date and index 1 the end date. Save stores this same array
     * object in AppState, not a copy.
     */
    CalendarDate[] dates;

    /**
     * Kept so the anonymous listeners below can pass this activity as the dialog context.
     */
    Activity activity;

    @Override
    public void onBackPressed() {
        AppState.dateRangeSelected = false;

        finish();

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        screenName = "date_picker";

        activity = this;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_date_picker);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.activity_title_activity_date_picker));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Swaps the default up arrow for a clear icon; pressing it cancels the same way back does.
        if(getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_24px);
        }

        RelativeLayout screenContainer = findViewById(R.id.dateRangePickerDisplay);

        if(screenContainer != null) {
            int bg;

            // The THEME value is compared with the literal "dark" here, whereas CreditsActivity
            // compares it with a string resource. Color.parseColor throws IllegalArgumentException
            // on an invalid accent value.
            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark")) {
                bg = getResources().getColor(R.color.light_background);
            }
            else {
                bg =  Color.parseColor(AppState.accentColor.getValue());
            }

            screenContainer.setBackgroundColor(bg);
        }

        startDateField = (EditText) findViewById(R.id.dateRangeStartDate);
        endDateField = (EditText) findViewById(R.id.dateRangeEndDate);

        // Each slot gets its own CalendarDate built from a separate getToday() string.
        dates = new CalendarDate[] {
            new CalendarDate(new MessageDialog().getToday()),
            new CalendarDate(new MessageDialog().getToday())
        };

        // The fields start out filled, so saving passes its check unless the user deletes a
        // field's text.
        startDateField.setText(dates[0].getDisplayDate());
        endDateField.setText(dates[1].getDisplayDate());

        if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark")) {
            startDateField.setTextColor(getResources().getColor(R.color.light_hex_background));
            endDateField.setTextColor(getResources().getColor(R.color.light_hex_background));
            startDateField.getBackground().setColorFilter(getResources().getColor(R.color.light_black_hr), PorterDuff.Mode.SRC_IN);
            endDateField.getBackground().setColorFilter(getResources().getColor(R.color.light_black_hr), PorterDuff.Mode.SRC_IN);
            startDateField.setHintTextColor(getResources().getColor(R.color.light_black_bg));
            endDateField.setHintTextColor(getResources().getColor(R.color.light_black_bg));
        }
        else {
            startDateField.setTextColor(getResources().getColor(R.color.light_grey_header));
            endDateField.setTextColor(getResources().getColor(R.color.light_grey_header));
        }

        startDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The DatePickerDialog(Context) constructor requires API 24, so older versions use
                // DatePickerHelper instead.
                if (Build.VERSION.SDK_INT >= 24) {
                    DatePickerDialog picker1 =  new DatePickerDialog(activity);
                    picker1.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            // The picker reports months from 0, so 1 is added. Month and day are
                            // then zero-padded to two digits to build a year-month-day string:
                            // month 2 and day 5 become "-03-05" after the year.
                            month = month + 1;
                            String dateString = year + "-";

                            if (month > 9) {
                                dateString = dateString + month + "-";
                            } else {
                                dateString = dateString + "0" + month + "-";
                            }

                            if (day > 9) {
                                dateString = dateString + day;
                            } else {
                                dateString = dateString + "0" + day;
                            }

                            // The start slot is replaced with a CalendarDate parsed from that
                            // string, and the field shows its display form.
                            dates[0] = new CalendarDate(dateString);

                            startDateField.setText(dates[0].getDisplayDate());
                        }
                    });

                    picker1.show();
                }
                else {
                    // On older versions the helper reports the choice through
                    // DateSelectionListener2, and slot 0 gets a new CalendarDate rebuilt from the
                    // chosen date's string.
                    new DatePickerHelper(activity, dates[0], new DateSelectionListener2() {
                        @Override
                        public void onDateSelected(CalendarDate date) {
                            dates[0] = new CalendarDate(date.getDateString());
                        }
                    });
                }
            }
        });

        endDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the start field, but the result goes to slot 1 and is shown in
                // endDateField.
                if (Build.VERSION.SDK_INT >= 24) {
                    DatePickerDialog picker2 =  new DatePickerDialog(activity);
                    picker2.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            month = month + 1;
                            String dateString = year + "-";

                            if (month > 9) {
                                dateString = dateString + month + "-";
                            } else {
                                dateString = dateString + "0" + month + "-";
                            }

                            if (day > 9) {
                                dateString = dateString + day;
                            } else {
                                dateString = dateString + "0" + day;
                            }

                            dates[1] = new CalendarDate(dateString);

                            endDateField.setText(dates[1].getDisplayDate());
                        }
                    });

                    picker2.show();
                }
                else {
                    new DatePickerHelper(activity, dates[1], new DateSelectionListener2() {
                        @Override
                        public void onDateSelected(CalendarDate date) {
                            dates[1] = new CalendarDate(date.getDateString());
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_date_picker, menu);

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Cancelling through the back key clears the flag; AppState.dateRange keeps whatever
            // it held before.
            AppState.dateRangeSelected = false;

            finish();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == android.R.id.home) {
            AppState.dateRangeSelected = false;

            finish();

            return true;
        }
        else if(id == R.id.menu_item_date_picker_save) {
            // A range counts as selected when both fields hold any text; the dates themselves are
            // not compared.
            boolean dateRangeSelected = (startDateField.getText().length() > 0 && endDateField.getText().length() > 0);

            if(dateRangeSelected) {
                // AppState receives a reference to this activity's array, and the flag is set just
                // before the screen closes.
                AppState.dateRange = dates;
                AppState.dateRangeSelected = true;

                finish();
            }
            else {
                // If either field is empty, the screen stays open and the retry prompt is shown as
                // a toast.
                Toaster.show(DateRangePickerActivity.this, getResources().getString(R.string.date_range_options_try_again_prompt_title));
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
