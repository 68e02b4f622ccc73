/*
 * Builds a one-screen form for creating a quick event and saving it. onCreate wires each field to
 * a dialog or picker that edits the EventDraft in eventDraft, which is also published as
 * AppState.currentDraft, and a Category in eventStyle that holds the text colour and font. The
 * toolbar save action checks the title and gives the event a UUID that is free in the shift table.
 * It then writes the event and its style to AppState.database, reloads the registries, starts a
 * background task to place the event, and brings the stored alarm data into line with the event's
 * rule. Back, home and the back key all go through loadAd, which either shows a message about
 * unsaved text or clears tile state and finishes.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaredrummler.android.colorpicker.g;
import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.adapters.ColoredSpinnerAdapter;
import com.drasalor.sked.adapters.FontStyleSpinnerAdapter;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.colors.ArrayLookup;
import com.drasalor.sked.dialog.ColorPickedListener;
import com.drasalor.sked.dialog.ColorPickerDialog;
import com.drasalor.sked.dialog.ColorSelectedListener;
import com.drasalor.sked.dialog.CountryCodeDialog;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.NameInputDialog;
import com.drasalor.sked.dialog.NameInputListener;
import com.drasalor.sked.dialog.RingtoneDialog;
import com.drasalor.sked.dialog.SelectionListener5;
import com.drasalor.sked.dialog.ShiftColorDialog;
import com.drasalor.sked.dialog.TextInputDialog2;
import com.drasalor.sked.dialog.TextInputListener2;
import com.drasalor.sked.dialog.TimePickerCallback;
import com.drasalor.sked.dialog.TimePickerDialog;
import com.drasalor.sked.dialog.TimeValue;
import com.drasalor.sked.fontstyle.FontStyleMap;
import com.drasalor.sked.formatting.ViewUtils;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.CompletionListener;
import com.drasalor.sked.task.DefaultEntryTask;
import com.drasalor.sked.task.RefreshListener;
import com.drasalor.sked.task.SyncItemsTask;
import com.drasalor.sked.util.Toaster;
import com.drasalor.sked.views.ADamClockTimePickerThatWorks;
import com.drasalor.sked.views.TimeSetListener;

import java.util.Hashtable;
import java.util.UUID;

public class QuickEventActivity extends RootActivity implements g
{ int colorTarget = 0;
  EditText titleField;
  TextView selectedColorText;
  /**
   * Starts true and is set to false when an entry other than the last one is picked in
   * colorSpinner.
   */
  boolean colorGuard = true;
  View colorPreview;
  EditText shortNameField;
  EditText locationField;
  EditText startTimeField;
  EditText endTimeField;
  EditText dateField;
  EditText reminderField;
  /**
   * Holds the start time text the last time the time fields were filled from the draft, in
   * whichever format the TIME preference selects.
   */
  String startTimeText;
  /**
   * The event being built. It is created near the end of onCreate, and every field listener reads
   * or changes its event, so no listener may run before that point.
   */
  EventDraft eventDraft;
  AppCompatSpinner colorSpinner;
  /**
   * Set to this at the very start of onCreate so that anonymous listeners can pass the activity as
   * a Context without qualifying this.
   */
  Activity hostActivity7;
  private AppCompatSpinner fontSpinner;
  /**
   * The display style saved with the event. Its colours are set from the THEME preference in
   * onCreate, and on save it is keyed by the event UUID.
   */
  Category eventStyle;
  ArrayLookup colorPalette;
  /**
   * The tile found for CalendarTile.getSelectedId() in onCreate, or null if that lookup throws. On
   * save it decides whether SyncItemsTask or DefaultEntryTask places the event.
   */
  private CalendarTile repeatGroup;

  /**
   * Its checked state picks the event summary: "ONE_TIME_EVENT" when checked and "EVENT" when not.
   */
  private AppCompatCheckBox oneTimeCheckBox;

  /**
   * Refreshes repeatGroup's tile, and refreshes every selected tile when AppState.tilesDirty is
   * set, then clears that flag. The selection set is cleared in every case, so the next screen
   * starts with no tiles selected.
   */
  private void applyTheme()
  { if (repeatGroup != null)
    { repeatGroup.refreshContent(); }
    if (AppState.tilesDirty)
    { for (CalendarTile instance : CalendarTile.getSelectedTiles())
      { instance.refreshContent(); }
      AppState.tilesDirty = false;
    }
    CalendarTile.getSelectedTiles().clear();
  }

  /**
   * Receives the colour chosen in the library picker as an ARGB int and drops the alpha byte
   * before formatting it as hex. colorTarget, set when the picker was opened, decides the
   * destination. Any exception is caught and reported with a toast, so a bad colour never closes
   * the screen.
   */
  @Override
  public final void a(int color)
  {
    try
    {
      // Masking keeps only the RGB bytes and %06X pads them to six digits. For example, 0xFF2196F3
      // becomes "#2196F3", and 0xFF0000FF becomes "#0000FF".
      String newColor = String.format("#%06X", (0xFFFFFF & color));
      switch(colorTarget)
      { case 0:
        { eventStyle.setIcon(newColor);
          // Moving to the last spinner entry fires onItemSelected's last-position branch, which
          // only recolours the label. The colour just written to eventStyle is therefore not
          // overwritten by a palette lookup.
          colorSpinner.setSelection(colorSpinner.getAdapter().getCount() - 1);
          break;
        }
        case 1:
        { eventDraft.getEvent().setKind(newColor);
          ViewUtils.applyColor(colorPreview, newColor);
          break;
        }
        default:
        { break; }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Toaster.showToast(this,
          getString(R.string.I_am_having_a_problem_displaying_the_color_selector));
    }

  }

  /**
   * Hides the keyboard and runs loadAd's save-or-exit check before the default back handling.
   */
  @Override
  public void onBackPressed()
  { hideKeyboard();
    loadAd();
    super.onBackPressed();
  }

  /**
   * If AppState.draftSaved is false and the title has more than two characters, which is the same
   * length the save action requires, it shows the exit-without-saving message and returns without
   * finishing. In every other case it clears tile state through applyTheme and finishes.
   */
  private void loadAd()
  { if (!AppState.draftSaved)
    { if (titleField.getText().length() > 2)
      { String dismiss = getResources().getString(R.string.exit_without_saving);
        MessageDialog.showMessage(this, dismiss);
      }
      else
      { applyTheme();
        createAdManager();
      }
    }
    else
    { applyTheme();
      createAdManager();
    }
  }

  /**
   * Resets AppState.draftSaved to false so that the next check starts from the unsaved state, then
   * finishes the activity.
   */
  private void createAdManager()
  { AppState.draftSaved = false;
    finish();
  }

  /**
   * Closes the soft keyboard using the window token of the root layout. It does nothing if the
   * layout or the input method service is not available.
   */
  private void hideKeyboard()
  { LinearLayout linearLayout = findViewById(R.id._quick_event);
    if (linearLayout != null)
    { InputMethodManager imm = (InputMethodManager) getSystemService(
        Context.INPUT_METHOD_SERVICE);
      if (imm != null)
      { imm.hideSoftInputFromWindow(linearLayout.getWindowToken(), 0); }
    }
  }

  /**
   * hostActivity7 and screenName are assigned before super.onCreate, so both are already set while
   * the base class runs its own onCreate.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  { int background;
    hostActivity7 = this;
    screenName = "event_create_quick";
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_quick_event);

    Toolbar toolbar = findViewById(R.id.quick_toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    { actionBar.setDisplayHomeAsUpEnabled(true); }

    LinearLayout linearLayout = findViewById(R.id.quick_event);
    // The dark theme uses a fixed background resource. Any other theme parses the colour string
    // stored in AppState.backgroundColor.
    switch(theme)
    { case "dark":
      { if (linearLayout != null)
        { background = getResources().getColor(R.color.BACKGROUND_DARK);
          linearLayout.setBackgroundColor(background); }
        break;
      }
      default:
      { if (linearLayout != null)
          { background = Color.parseColor(AppState.backgroundColor.getValue());
            linearLayout.setBackgroundColor(background); }
        break;
      }
    }

    if (toolbar != null)
    { toolbar.inflateMenu(R.menu.new_event);
      toolbar.setTitle(getString(R.string.quick_event));
    }

    if (getSupportActionBar() != null)
    { getSupportActionBar()
        .setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_left_white_24dp);
    }

    // Supplies the colour names shown in colorSpinner and translates a chosen name back to its hex
    // value.
    colorPalette = new ArrayLookup(this);

    fontSpinner = (AppCompatSpinner) findViewById(R.id.quick_font_spinner);
    colorSpinner = (AppCompatSpinner) findViewById(R.id.quick_color_spinner);

    oneTimeCheckBox = (AppCompatCheckBox) findViewById(R.id.one_time_only_checkbox);
    // The listener uses eventDraft, which is only created further down. It is safe only because
    // the checkbox fires on user taps after onCreate has finished.
    oneTimeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    { @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b)
      { if (!b)
        { eventDraft.getEvent().setSummary("EVENT"); }
        else
        { eventDraft.getEvent().setSummary("ONE_TIME_EVENT"); }
    }
    });

    colorPreview = findViewById(R.id.quick_preview);
    titleField = (EditText) findViewById(R.id._quick_title);
    shortNameField = (EditText) findViewById(R.id._quick_short_name);
    locationField = (EditText) findViewById(R.id._quick_location);
    startTimeField = (EditText) findViewById(R.id._quick_start_time);
    endTimeField = (EditText) findViewById(R.id._quick_end_time);
    dateField = (EditText) findViewById(R.id._quick_date);
    reminderField = (EditText) findViewById(R.id._quick_reminder);

    AppCompatCheckBox holidayCheck = findViewById(R.id.quick_holiday_check);
    // When checked, the event becomes a holiday: both times show "-", the date shows none, all
    // four time-related fields are disabled and the tag is set to the holiday string. When
    // unchecked, the fields are enabled again, the tag goes back to EVENT, and the times are
    // reloaded from the draft's span.
    holidayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b)
      { if (b)
        { startTimeField.setText("-");
          endTimeField.setText("-");
          dateField.setText(getResources().getString(R.string.none));
          startTimeField.setEnabled(false);
          endTimeField.setEnabled(false);
          dateField.setEnabled(false);
          reminderField.setEnabled(false);
          eventDraft.getEvent().setTag(getResources().getString(R.string.holiday)); }
        else
        { startTimeField.setEnabled(true);
          endTimeField.setEnabled(true);
          dateField.setEnabled(true);
          reminderField.setEnabled(true);
          eventDraft.getEvent().setTag(getResources().getString(R.string.EVENT));
          // The TIME preference is compared with the twelve-hour resource string here, and the
          // 12-hour case uses getDisplayTime while the 24-hour case uses getSortKey.
          if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME"))
              .getValue().equals(getResources().getString(R.string.notification_twelve_hour)))
          { startTimeText = eventDraft.getEvent().getSpan().getStart().getDisplayTime();
            startTimeField.setText(eventDraft.getEvent().getSpan().getStart().getDisplayTime());
            endTimeField.setText(eventDraft.getEvent().getSpan().getEnd().getDisplayTime()); }
          else
          { startTimeText = eventDraft.getEvent().getSpan().getStart().getSortKey();
            startTimeField.setText(eventDraft.getEvent().getSpan().getStart().getSortKey());
            endTimeField.setText(eventDraft.getEvent().getSpan().getEnd().getSortKey()); }
      }
    }
    });

    // Opens a name dialog seeded with the current title. The entered text becomes the title and
    // also fills in the initial and the short name, which are kept in both the field and the
    // draft.
    titleField.setOnClickListener(new View.OnClickListener()
    { @Override
    public void onClick(View view)
    { NameInputDialog nameInputDialog = new NameInputDialog(
          QuickEventActivity.this, eventDraft.getEvent().getTitle(), new NameInputListener(){
        @Override
        public void onNameEntered(String text)
        { titleField.setText(text);
          eventDraft.getEvent().setTitle(text);
          // A title longer than two characters gives a three-character short name, so "Meeting"
          // gives initial "M" and short name "Mee". A shorter title is used whole, so "Hi" gives
          // "H" and "Hi".
          if (text.length() > 2)
          { eventDraft.getEvent().setInitial(text.substring(0, 1));
            shortNameField.setText(text.substring(0, 3));
            eventDraft.getEvent().setEndSuffix(text.substring(0, 3)); }
          else if (text.length() > 0)
          { eventDraft.getEvent().setInitial(text.substring(0, 1));
            shortNameField.setText(text);
            eventDraft.getEvent().setEndSuffix(text); }
          else
          { eventDraft.getEvent().setEndSuffix(text);
            shortNameField.setText(text);
            eventDraft.getEvent().setEndSuffix(text); }
      }
      });
    }
    });

    // The entered text is stored as the event's note and shown in the location field.
    locationField.setOnClickListener(new View.OnClickListener()
    { @Override
      public void onClick(View view)
    { new TextInputDialog2(QuickEventActivity.this,
        eventDraft.getEvent().getNote(), new TextInputListener2(){
          @Override
          public void onTextEntered(String text)
          { eventDraft.getEvent().setNote(text);
            locationField.setText(text);
          }
        });
    }
    });

    // Edits the event's kind colour. In dialog mode "0" it opens ShiftColorDialog with the
    // shift_colors_a presets and a ColorPickerDialog for custom colours. If building that pair
    // throws, it opens ShiftColorDialog again with null in place of the custom dialog. In any
    // other mode it opens the library picker, and the result arrives in a(int).
    colorPreview.setOnClickListener(new View.OnClickListener()
    { @Override
      public void onClick(View view)
      { if (AppState.dialogMode.getValue().equals("0"))
        { try
          { ColorPickerDialog selectColorDialog = new ColorPickerDialog(QuickEventActivity.this, eventDraft
                  .getEvent().getKind(),
                new ColorSelectedListener()
                {
                  @Override
                  public void onColorSelected(String color)
                  { eventDraft.getEvent().setKind(color);
                    ViewUtils.applyColor(colorPreview, color);
                  }
                }
            );
            new ShiftColorDialog(eventDraft.getEvent().getKind(), QuickEventActivity.this,
                getResources()
                .getStringArray(R.array.shift_colors_a), selectColorDialog,
                new ColorPickedListener()
                { @Override
                  public void onColorPicked(String color)
                  { eventDraft.getEvent().setKind(color);
                    ViewUtils.applyColor(colorPreview, color);
                  }
                });
          }
          catch (Exception e)
          { new ShiftColorDialog(eventDraft.getEvent().getKind(), QuickEventActivity.this,
              getResources().getStringArray(R.array.shift_colors_a),
              null,
              new ColorPickedListener()
              { @Override
                public void onColorPicked(String color)
                {
                  eventDraft.getEvent().setKind(color);
                  ViewUtils.applyColor(colorPreview, color);
                }
              });
          }
        }
        else
        { colorTarget = 1;
          // colorTarget must be set before the picker opens, because a(int) reads it when the
          // colour comes back.
          com.jaredrummler.android.colorpicker.e.a().a(Color.parseColor(eventDraft.getEvent().getKind())).a(
              QuickEventActivity.this);
        }
      }
    });
    // Opens a picker seeded with the draft's start time. Mode "0" uses TimePickerDialog; other
    // modes use the clock picker in 12- or 24-hour form according to the TIME preference.
    startTimeField.setOnClickListener(new View.OnClickListener()
    { @Override
      public void onClick(View view)
    { int hour = 0;
      int minute = 0;
      if (AppState.dialogMode.getValue().equals("0"))
      { TimePickerDialog timePickerDialog = new TimePickerDialog(hostActivity7,
            eventDraft.getEvent().getSpan().getStart(), new TimePickerCallback(){
          @Override
          public void onTimeSelected(TimeOfDay timeOfDay)
          { eventDraft.getEvent().getSpan().setStart(timeOfDay);
            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME"))
                .getValue().equals("12hour"))
            { startTimeField.setText(timeOfDay.getDisplayTime()); }
            else
            { startTimeField.setText(timeOfDay.getSortKey()); }
            // Choosing a start time resets any date rule: the date field goes back to none, the
            // rule is cleared and a toast explains why. The rule is only cleared when the field
            // does not already show none.
            if (!dateField.getText().toString().equals(getResources().getString(R.string.none)))
            { dateField.setText(getResources().getString(R.string.none));
              eventDraft.getEvent().setRule(null);
              Toaster.showToast(hostActivity7, getResources().getString(R.string.recurring_time));
            }
          }
        });
      }
      else
      { hour = eventDraft.getEvent().getSpan().getStart().getHour24();
        minute = eventDraft.getEvent().getSpan().getStart().getMinute();
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME"))
            .getValue().equals("12hour"))
        { ADamClockTimePickerThatWorks aDamClock = new ADamClockTimePickerThatWorks(
            hostActivity7, theme, new TimeSetListener()
          {
            // Converts a 0 to 23 hour into 12-hour text. For example, 13:05 becomes ("1", "05",
            // "PM"), 0:30 becomes ("12", "30", "AM"), and 12:00 becomes ("12", "00", "PM") because
            // 12 - 12 = 0 is shown as 12.
            @Override
            public void onTimeSet(int hour, int minute)
            { String am = "AM";
              if (hour > 11)
              { am = "PM";
                hour -= 12;
              }
              String hourStamp = "" + hour;
              if (hourStamp.equals("0"))
              { hourStamp = "12";
              }
              String minuteStamp = "" + minute;
              if (minute < 10)
              { minuteStamp = "0" + minuteStamp;
              }

              TimeOfDay timeOfDay = new TimeOfDay(hourStamp, minuteStamp, am);

              eventDraft.getEvent().getSpan().setStart(timeOfDay);
              startTimeField.setText(timeOfDay.getDisplayTime());
              if (!dateField.getText().toString().equals(getResources().getString(R.string.none)))
              { dateField.setText(getResources().getString(R.string.none));
                eventDraft.getEvent().setRule(null);
                Toaster.showToast(hostActivity7, getResources().getString(R.string.recurring_time));
              }
            }
          }, hour, minute, false);
          aDamClock.show();
        }
        else
        { ADamClockTimePickerThatWorks aDamClock = new ADamClockTimePickerThatWorks(
            hostActivity7, theme, new TimeSetListener()
          {
            // Keeps the hour as 0 to 23 but still works out AM or PM. Only hour 0 is padded, to
            // "00"; 7 stays "7". For example, 14:30 becomes ("14", "30", "PM"), and the field
            // shows getSortKey.
            @Override
            public void onTimeSet(int hour, int minute)
            { String am = "AM";
              if (hour > 11)
              { am = "PM"; }
              String hourStamp = "" + hour;
              if (hourStamp.equals("0"))
              { hourStamp = "00";
              }
              String minuteStamp = "" + minute;
              if (minute < 10)
              { minuteStamp = "0" + minuteStamp;
              }
              TimeOfDay timeOfDay = new TimeOfDay(hourStamp, minuteStamp, am);
              eventDraft.getEvent().getSpan().setStart(timeOfDay);
              startTimeField.setText(timeOfDay.getSortKey());
              if (!dateField.getText().toString().equals(getResources().getString(R.string.none)))
              { dateField.setText(getResources().getString(R.string.none));
                eventDraft.getEvent().setRule(null);
                Toaster.showToast(hostActivity7, getResources().getString(R.string.recurring_time));
              }
            }
          }, hour, minute, true);
          aDamClock.show();
        }
      }
    }
    });

    // Mirrors the start-time handler but writes the span's end, and it leaves the date rule
    // unchanged.
    endTimeField.setOnClickListener(new View.OnClickListener()
    { @Override
      public void onClick(View view)
    { int hour = 0;
      int minute = 0;
      if (AppState.dialogMode.getValue().equals("0"))
      { TimePickerDialog timePickerDialog = new TimePickerDialog(hostActivity7,
          eventDraft.getEvent().getSpan().getEnd(), new TimePickerCallback(){
            @Override
            public void onTimeSelected(TimeOfDay timeOfDay)
            { eventDraft.getEvent().getSpan().setEnd(timeOfDay);
              if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME"))
                  .getValue().equals("12hour"))
              { endTimeField.setText(timeOfDay.getDisplayTime()); }
              else
              { endTimeField.setText(timeOfDay.getSortKey()); }
            }
          });
      }
      else
      { hour = eventDraft.getEvent().getSpan().getEnd().getHour24();
        minute = eventDraft.getEvent().getSpan().getEnd().getMinute();

        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME"))
            .getValue().equals("12hour"))
        { ADamClockTimePickerThatWorks aDamClock = new ADamClockTimePickerThatWorks(
            hostActivity7, theme, new TimeSetListener()
          {
            @Override
            public void onTimeSet(int hour, int minute)
            { String am = "AM";
              if (hour > 11)
              { am = "PM";
                hour -= 12;
              }
              String hourStamp = "" + hour;
              if (hourStamp.equals("0"))
              { hourStamp = "12";
              }
              String minuteStamp = "" + minute;
              if (minute < 10)
              { minuteStamp = "0" + minuteStamp;
              }

              TimeOfDay timeOfDay = new TimeOfDay(hourStamp, minuteStamp, am);

              eventDraft.getEvent().getSpan().setEnd(timeOfDay);
              endTimeField.setText(timeOfDay.getDisplayTime());
            }
          }, hour, minute, false);
          aDamClock.show();
        }
        else
        { ADamClockTimePickerThatWorks aDamClock = new ADamClockTimePickerThatWorks(
            hostActivity7, theme, new TimeSetListener()
          {
            @Override
            public void onTimeSet(int hour, int minute)
            { String am = "AM";
              if (hour > 11)
              { am = "PM"; }
              String hourStamp = "" + hour;
              if (hourStamp.equals("0"))
              { hourStamp = "00";
              }
              String minuteStamp = "" + minute;
              if (minute < 10)
              { minuteStamp = "0" + minuteStamp;
              }
              TimeOfDay timeOfDay = new TimeOfDay(hourStamp, minuteStamp, am);
              eventDraft.getEvent().getSpan().setEnd(timeOfDay);
              endTimeField.setText(timeOfDay.getSortKey());
            }
          }, hour, minute, true);
          aDamClock.show();
        }
      }
    }
    });

    // Lets the user pick a rule for the event. A null result shows none, otherwise the label is
    // chosen by the TIME preference. The result is stored as the event's rule in both cases, so
    // null clears an earlier rule.
    dateField.setOnClickListener(new View.OnClickListener()
    { @Override
      public void onClick(View v)
    { new CountryCodeDialog(QuickEventActivity.this, theme,
          eventDraft.getEvent(), new SelectionListener5()
      { @Override
        public void onSelected(TimeValue timeValue)
        { if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME"))
            .getValue().equals("12hour"))
          { if (timeValue != null)
            { dateField.setText(timeValue.getDisplayTime()); }
            else
            { dateField.setText(getResources().getString(R.string.none)); }
          }
          else
          { if (timeValue != null)
            { dateField.setText(timeValue.getTimeLabel()); }
            else
            { dateField.setText(getResources().getString(R.string.none)); }
          }
          eventDraft.getEvent().setRule(timeValue);
        }
      });
    }
    });

    // Hands the field and the event to RingtoneDialog, which updates both directly; nothing is
    // returned to this class.
    reminderField.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View onClick)
      { RingtoneDialog.showRingtoneDialog(QuickEventActivity.this,
          reminderField, eventDraft.getEvent());
      }
    });

    // In the dark theme, all seven fields get the dark font colour and hint colour, and the title,
    // short name and location underlines are tinted with the accent. In any other theme only the
    // font colour is set.
    if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME"))
        .getValue().equals("dark"))
    { titleField.setTextColor(getResources().getColor(R.color.FONT_DARK));
      shortNameField.setTextColor(getResources().getColor(R.color.FONT_DARK));
      locationField.setTextColor(getResources().getColor(R.color.FONT_DARK));
      startTimeField.setTextColor(getResources().getColor(R.color.FONT_DARK));
      endTimeField.setTextColor(getResources().getColor(R.color.FONT_DARK));
      dateField.setTextColor(getResources().getColor(R.color.FONT_DARK));
      reminderField.setTextColor(getResources().getColor(R.color.FONT_DARK));
      int color = getResources().getColor(R.color.ACCENT_DARK);
      // SRC_IN keeps the drawable's shape but replaces its pixels with the accent colour.
      titleField.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
      shortNameField.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
      locationField.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
      color = getResources().getColor(R.color.DIVIDER_DARK);
      titleField.setHintTextColor(color);
      shortNameField.setHintTextColor(color);
      locationField.setHintTextColor(color);
      startTimeField.setHintTextColor(color);
      endTimeField.setHintTextColor(color);
      dateField.setHintTextColor(color);
      reminderField.setHintTextColor(color);
    }
    else
    { titleField.setTextColor(getResources().getColor(R.color.FONT_LIGHT));
      shortNameField.setTextColor(getResources().getColor(R.color.FONT_LIGHT));
      locationField.setTextColor(getResources().getColor(R.color.FONT_LIGHT));
      startTimeField.setTextColor(getResources().getColor(R.color.FONT_LIGHT));
      endTimeField.setTextColor(getResources().getColor(R.color.FONT_LIGHT));
      dateField.setTextColor(getResources().getColor(R.color.FONT_LIGHT));
      reminderField.setTextColor(getResources().getColor(R.color.FONT_LIGHT));
    }

    // Any exception from the lookup leaves repeatGroup null, which sends the save action to its
    // selected-date branch.
    try
    { repeatGroup = CalendarTile.getTilesByDate().get(CalendarTile.getSelectedId()); }
    catch (Exception e)
    { e.printStackTrace();
      repeatGroup = null;
    }
    // A new draft is made on every onCreate and shared through AppState.currentDraft. Text fields
    // start empty and the kind colour starts at "#FF8A65".
    AppState.currentDraft = eventDraft = new EventDraft();
    eventDraft.getEvent().setTitle("");
    eventDraft.getEvent().setEndSuffix("");
    eventDraft.getEvent().setInitial("");
    eventDraft.getEvent().setNote("");
    eventDraft.getEvent().withPadding(Color.WHITE);
    eventDraft.getEvent().setKind("#FF8A65"); // default color for all events.
    // The summary follows the checkbox state as it is at this point, so it agrees with the box
    // before the user touches it.
    if (!oneTimeCheckBox.isChecked())
    { eventDraft.getEvent().setSummary("EVENT"); }
    else
    { eventDraft.getEvent().setSummary("ONE_TIME_EVENT"); }
    ViewUtils.applyColor(colorPreview, eventDraft.getEvent().getKind());
    if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME"))
        .getValue().equals(getResources().getString(R.string.notification_twelve_hour)))
    { startTimeText = eventDraft.getEvent().getSpan().getStart().getDisplayTime();
      startTimeField.setText(eventDraft.getEvent().getSpan().getStart().getDisplayTime());
      endTimeField.setText(eventDraft.getEvent().getSpan().getEnd().getDisplayTime()); }
    else
    { startTimeText = eventDraft.getEvent().getSpan().getStart().getSortKey();
      startTimeField.setText(eventDraft.getEvent().getSpan().getStart().getSortKey());
      endTimeField.setText(eventDraft.getEvent().getSpan().getEnd().getSortKey());
    }
    dateField.setText(getResources().getString(R.string.none));
    reminderField.setText(getResources().getString(R.string.mute));
    // Dark theme styles start as white text on #424242, and other themes as #212121 text on white,
    // with "normal" in the font position.
    if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME"))
        .getValue().equals("dark"))
    { eventStyle = new Category("", "", "", "normal", "#FFFFFF", "#424242"); }
    else
    { eventStyle = new Category("", "", "", "normal", "#212121", "#FFFFFF"); }

    // Starts on the palette entry that matches eventStyle's icon colour. Entries other than the
    // last one translate their label to hex and store it as the icon. White is drawn in the accent
    // colour so its label stays visible.
    if (colorSpinner != null) {
      ColoredSpinnerAdapter<String> adapter = new ColoredSpinnerAdapter<>(this,
          colorPalette.getKeys());
      colorSpinner.setAdapter(adapter);
      colorSpinner.setSelection(colorPalette.indexOf(eventStyle.getIcon()));
      colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
          selectedColorText = (TextView) view.findViewById(R.id.dropdown_text);
          // The last entry stands for a colour chosen in a picker, so it only turns its label teal
          // and keeps the colour already in eventStyle.
          if (position == adapterView.getCount() - 1) {
            selectedColorText.setTextColor(Color
                .parseColor("#0097A7"));
          } else {
            colorGuard = false;
            eventStyle.setIcon(colorPalette
                .translate(selectedColorText.getText().toString())
            );
            if (eventStyle.getIcon().equals("#FFFFFF"))
            { selectedColorText.setTextColor(
                Color.parseColor(getResources().getString(R.string.accent_dark))); }
            else
            { selectedColorText.setTextColor(Color.parseColor(eventStyle.getIcon())); }
          }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
      });
    }

    // Picks the text colour for eventStyle in the same two ways as the preview, but with the
    // shift_colors_b presets. Every path moves colorSpinner to its last entry so that the custom
    // colour is kept.
    final ImageView currentColor = findViewById(R.id.color_btn);
    currentColor.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (AppState.dialogMode.getValue().equals("0")) {
          ColorPickerDialog selectColorDialog = new ColorPickerDialog(QuickEventActivity.this, eventStyle
              .getIcon(), new ColorSelectedListener() {
            @Override
            public void onColorSelected(String color) {
              eventStyle.setIcon(color);
              colorSpinner.setSelection(colorSpinner.getAdapter().getCount() - 1);
            }
          }
          );

          new ShiftColorDialog(eventStyle.getIcon(), QuickEventActivity.this,
                  getResources().getStringArray(R.array.shift_colors_b),
                  selectColorDialog,
                  new ColorPickedListener() {
                    @Override
                    public void onColorPicked(String color) {
                      eventStyle.setIcon(color);
                      colorSpinner.setSelection(colorSpinner.getAdapter().getCount() - 1);

                    }
                  }
          );
        } else {
          // Sends the library picker's result to eventStyle's icon in a(int).
          colorTarget = 0;
          com.jaredrummler.android.colorpicker.e.a().a(Color.parseColor(eventStyle
              .getIcon())).a(QuickEventActivity.this);
        }
      }
    });

    // Maps font keys to display labels. The spinner starts at eventStyle's description key, and
    // each selection changes the label back into a key that is stored as the description.
    final FontStyleMap fontStyleMap = new FontStyleMap(this);

    if (fontSpinner != null) {
      FontStyleSpinnerAdapter<String> adapterTwo = new
              FontStyleSpinnerAdapter<>(this,
          fontStyleMap.getLabels());
      fontSpinner.setAdapter(adapterTwo);
      fontSpinner.setSelection(fontStyleMap.indexOfKey(eventStyle.getDescription()));
      fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
          // Any failure while applying a font is caught and logged as an analytics event, so the
          // spinner keeps working.
          try {
            TextView selectedText = view.findViewById(R.id.dropdown_text);
            String selectedFont = fontStyleMap.keyForLabel(selectedText.getText().toString());
            android.arch.lifecycle.d.a(selectedText, selectedFont);
            eventStyle.setDescription(selectedFont);
          } catch (Exception e) {
            e.printStackTrace();
            Analytics.getInstance(getBaseContext()).logEvent("new_event_font_select_exception");
          }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
      });
    }

    // Hides receipt_preview when tiles are marked dirty and more than one tile is selected.
    if (AppState.tilesDirty && (CalendarTile.getSelectedTiles().size() > 1)) {
      findViewById(R.id.receipt_preview)
          .setVisibility(View.GONE);
    }
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  { // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.new_event, menu);
    return true;
  }

  /**
   * Consumes the back key and returns true, so loadAd alone decides whether the screen closes.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  { if (keyCode == KeyEvent.KEYCODE_BACK)
    { hideKeyboard();
      loadAd();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Home behaves like back. Save runs the full store-and-schedule sequence and returns true on
   * every path.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int id = item.getItemId();

    if (id == android.R.id.home)
    { hideKeyboard();
      loadAd();
      return true;
    }
    else if (id == R.id.action_save_new_event)
    { hideKeyboard();
      // A title of two characters or fewer is refused with a toast, and the screen stays open.
      if (!(titleField.getText().length() > 2))
      { Toaster.showToast(getBaseContext(), getResources().getString(R.string.title_required));
        return true;
      }
      // The title and initial are taken again from the field, so the saved values match what is on
      // screen, not only what the dialog last set.
      eventDraft.getEvent().setTitle(titleField.getText().toString());
      eventDraft.getEvent().setInitial(titleField.getText().toString().substring(0, 1));
      AppState.eventChanged = true;

      // Draws random UUIDs until the event's UUID is not a key in the stored shift table, so the
      // insert below cannot replace an existing event.
      Hashtable<String, AlarmSlot> eventTable = AppState.database.getShifts();
      while (eventTable.get(eventDraft.getEvent().getUuid()) != null)
      { eventDraft.getEvent().setUuid(UUID.randomUUID().toString()); }

      AppState.database.insertShift(eventDraft.getEvent());

      // The style takes the event's UUID, and its sort label holds the event's kind colour. Both
      // updateDecor and insertDecor are called with it.
      eventStyle.setUuid(eventDraft.getEvent().getUuid());
      eventStyle.setSortLabel(eventDraft.getEvent().getKind());
      AppState.database.updateDecor(eventStyle);
      AppState.database.insertDecor(eventStyle);

      // Reloads the shift and category registries from the database so that code using them sees
      // the new event.
      AlarmSlot.setRegistry(AppState.database.getShifts());
      Category.setCategoriesByName(AppState.database.loadDecors());

      // With a tile, it adds that tile to the selection and syncs the event across all selected
      // tiles. Otherwise DefaultEntryTask runs only when a date key is selected. Both callbacks
      // refresh CalendarActivity if an instance exists.
      if (repeatGroup != null)
      { CalendarTile.getSelectedTiles().add(repeatGroup);
        new SyncItemsTask(this, eventDraft.getEvent(), new CompletionListener()
        { @Override
          public void onComplete(){
            CalendarActivity hostActivity9 = CalendarActivity.getInstance();
            if(hostActivity9 != null)
            { hostActivity9.refresh(); }
          }
        }).execute(CalendarTile.getSelectedTiles());
      }
      else
      { if (AppState.selectedDateKey != null)
        { new DefaultEntryTask(this, eventDraft.getEvent(), new RefreshListener(){
          @Override
          public void onComplete()
          { CalendarActivity hostActivity9 = CalendarActivity.getInstance();
            if(hostActivity9 != null)
            { hostActivity9.refresh(); }
          }
        }).execute();
        }
      }

      // finish does not return early, so the alarm code below still runs in this call using the
      // saved event.
      createAdManager();
      Context context = hostActivity7;

      AlarmSlot event = eventDraft.getEvent();
      TimeValue timeValue = event.getRule();

      String offset = null;
      String time = null;
      if (timeValue != null)
      { offset = timeValue.getOffsetText();
        time = timeValue.getClockText();
      }

      // Offset text that is missing or equal to no_alarm clears the rule and removes the event's
      // stored alarm data. Other offsets rewrite the alarm data and reschedule all alarms only
      // when the offset is empty or the time text is longer than five characters with exactly two
      // digits. For example, "ab 12c" passes and "12:30" does not.
      if (offset != null)
      { if (offset.equals(context.getResources().getString(R.string.no_alarm)))
        { event.setRule(null);
          TimeValue.getInstances().remove(event.getUuid());
          AppState.database.deleteAlarmData(event);
          android.arch.lifecycle.d.a(context);
        }
        else
        { if (offset.equals("") || ((time.length() > 5) && (time.replaceAll(
            "[^0-9]", "").length() == 2)))
          { AppState.database.deleteAlarmData(event);
            // Before storing, the display text of the rule is set to the event's count.
            timeValue.setTimeDisplay(String.valueOf(event.getCount()));
            AppState.database.insertAlarmData(timeValue, event);
            android.arch.lifecycle.d.a(context);
            AlarmRescheduler.rescheduleAll(this);
          }
        }
        // Keeps the shared TimeValue map in step with the rule: the event's UUID maps to its rule,
        // or is removed when there is none.
        if (event.getRule() != null)
        { TimeValue.getInstances().put(event.getUuid(), event.getRule());
        }
        else
        { TimeValue.getInstances().remove(event.getUuid()); }
      }
      else
      { event.setRule(null);
        TimeValue.getInstances().remove(event.getUuid());
        AppState.database.deleteAlarmData(event);
        android.arch.lifecycle.d.a(context);
      }

      return true;
    }

    return super.onOptionsItemSelected(item);
  }
}
