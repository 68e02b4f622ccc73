/*
 * Shows a modal list of all events from AppState.database, sorted by Sorter.sortTasks, and applies
 * the picked event to the calendar. When calendar tiles are selected, a pick saves the event to
 * them through AlarmSaveTask, and the Remove button deletes their entries through
 * EntryRemovalTask. The two listener constructors add a path that writes the event through
 * DefaultEntryTask when only AppState.selectedDateKey is set. All three constructors build the
 * same themed layout and differ only in the item-click handler and the listener callbacks they
 * fire. Each calls dismissActive first, stores its Dialog in AppState.dialog, and calls showDialog
 * only after every handler is attached; finished tasks refresh the CalendarActivity.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.adapters.SkedItemAdapter;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.sort.Sorter;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.AlarmSaveTask;
import com.drasalor.sked.task.DefaultEntryTask;
import com.drasalor.sked.task.EntryRemovalTask;
import com.drasalor.sked.task.RefreshListener;
import com.drasalor.sked.task.ResultListener;
import com.drasalor.sked.task.TaskListener;

import java.util.Vector;

/**
 * Everything happens in a constructor, so creating an instance is what builds and opens the
 * dialog; no method needs to be called afterwards.
 */
public final class CalendarChooser
  extends BaseDialog
{
  /**
   * Set true when the dialog closes without starting a save or removal task, and false when one is
   * started; on the selected-date path of the listener constructors it keeps whatever value it
   * had.
   */
  boolean dismissed;
  Activity activity;
  /**
   * Tile stored under the selected id, looked up only while the app is not locked and an id is
   * selected; otherwise it stays null and the cancel handler skips it.
   */
  CalendarTile session;
  
  public CalendarChooser(final Activity activity)
  {
    // Comes before AppState.dialog is reassigned below, while that field still refers to whatever
    // dialog was there before.
    dismissActive();
    
    this.activity = activity;
    if ((!AppState.locked) && (CalendarTile.getSelectedId() != null)) {
      this.session = ((CalendarTile)CalendarTile.getTilesByDate().get(CalendarTile.getSelectedId()));
    }
    LayoutInflater li = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    // Inflated with a null parent, so the root's own layout params are dropped and the window
    // width is set explicitly further down.
    View childView = li.inflate(R.layout.dialog_calendar_chooser, null);
    
    final TextView titleView = childView.findViewById(R.id.dialog_title_text);
    
    TextView linkView = childView.findViewById(R.id.dialog_link_text);
    
    titleView.setText(activity.getResources().getString(R.string.choose_event_title));
    
    linkView.setText(activity.getResources().getString(R.string.manage_events_link));
    
    // The manage-events link starts hidden; its click handler below is attached regardless.
    linkView.setVisibility(View.GONE);
    
    final ListView eventView = childView.findViewById(R.id.chooser_list);
    
    Button deleteView = childView.findViewById(R.id.dialog_remove_button);
    Button cancelView = childView.findViewById(R.id.dialog_cancel_button);
    

    LinearLayout outerLayout = childView.findViewById(R.id.dialog_header_layout);
    
    // The THEME catalog item is cast to EventsPromptDialog; only an exact match with the
    // dark-theme string picks dark colors, and any other value gets the light ones. Only the
    // header background and the title color change.
    EventsPromptDialog themeSetting = (EventsPromptDialog)AppState.itemCatalog.getItemsByName().get("THEME");
    if (themeSetting.getValue().equals(activity.getResources().getString(R.string.theme_dark_value)))
    {
      outerLayout.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_dark_theme));
      

      titleView.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
    }
    else
    {
      outerLayout.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_light_theme));
      

      titleView.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
    }
    // Closes this dialog before opening ItemPickerDialog2 so the two are not shown at once.
    linkView.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        dismissDialog();
        
        new ItemPickerDialog2(activity);
      }
    });
    // The removal work is posted with a 1 ms delay on a Handler bound to the click thread's
    // looper, while the highlighted tiles are cleared at once, so the clearing always happens
    // before the runnable reads the selection.
    deleteView.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        new Handler().postDelayed(new Runnable()
        {
          public final void run()
          {
            Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();
            // With a null or empty selection nothing is deleted and the dialog just closes, marked
            // dismissed.
            if ((selectedTiles != null) && (selectedTiles.size() > 0))
            {
              CalendarChooser.this.dismissed = false;
              
              // The selection goes in the first of three task parameters and the other two are
              // null. The completion callback casts activity to CalendarActivity, so opening this
              // dialog from any other activity ends in a ClassCastException once removal finishes.
              new EntryRemovalTask(activity, new ResultListener()
              {
                public final void onResult()
                {
                  ((CalendarActivity)activity).refresh();
                }
              }).execute(new Vector[] { selectedTiles, null, null });
            }
            else
            {
              CalendarChooser.this.dismissed = true;
            }
            // Runs in both branches, after the task has been started.
            dismissDialog();
          }
        }, 1L);
        
        CalendarTile.getHighlightedTiles().clear();
      }
    });
    // Cancel only closes the dialog and clears the highlights; this handler leaves the selected
    // tiles as they are.
    cancelView.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        dismissDialog();
        
        CalendarChooser.this.dismissed = true;
        
        CalendarTile.getHighlightedTiles().clear();
      }
    });
    // The list is filled once, in the order Sorter.sortTasks returns. The click handler casts each
    // row item to EventDraft, so the adapter must hold EventDraft objects.
    eventView.setAdapter(new SkedItemAdapter(activity, Sorter.sortTasks(AppState.database.getEvents())));
    


























    // The same Dialog is kept both here and in the shared AppState.dialog field.
    AppState.dialog = (this.dialog = new Dialog(activity));
    // On a cancel (back key or touch outside), this refreshes the session tile and every selected
    // tile, then empties the selection. Later handlers check the size first, so an emptied
    // selection makes them do nothing.
    AppState.dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
    {
      public final void onCancel(DialogInterface dialog)
      {
        if (CalendarChooser.this.session != null) {
          CalendarChooser.this.session.refresh();
        }
        for (CalendarTile tile : CalendarTile.getSelectedTiles()) {
          tile.refresh();
        }
        CalendarTile.getSelectedTiles().clear();
      }
    });
    // The value 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or
    // Android throws, which is why it comes first.
    this.dialog.requestWindowFeature(1);
    this.dialog.setContentView(childView);
    
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    Window window = this.dialog.getWindow();
    if (window != null)
    {
      layoutParams.copyFrom(window.getAttributes());
      // Width is the first LayoutMetrics size times the display scale factor, truncated to int;
      // for example 300 × 1.5 gives 450 pixels, and 300 × 1.33 gives 399.
      layoutParams.width = ((int)(LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity)));
      
      // -2 is WRAP_CONTENT, so the window is as tall as its content.
      layoutParams.height = -2;
      // copyFrom above keeps every other window attribute, so only width and height change.
      window.setAttributes(layoutParams);
    }
    eventView.scrollTo(0, 0);
    // With tiles selected, a pick saves the event's alarm to them; with none, nothing is saved and
    // the dialog closes marked dismissed.
    eventView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
    {
      public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();
        if ((selectedTiles != null) && (selectedTiles.size() > 0))
        {
          CalendarChooser.this.dismissed = false;
          
          // Only the draft's event goes to the task, and the task's single parameter is the
          // current selection Vector.
          EventDraft draft = (EventDraft)parent.getAdapter().getItem(position);
          
          new AlarmSaveTask(activity, draft.getEvent(), new TaskListener()
          {
            public final void onComplete()
            {
              ((CalendarActivity)activity).refresh();
            }
          }).execute(new Vector[] { CalendarTile.getSelectedTiles() });
        }
        else
        {
          CalendarChooser.this.dismissed = true;
        }
        dismissDialog();
      }
    });
    showDialog();
  }
  
  /**
   * Same dialog, but a pick with no tiles selected can still write the event for the selected
   * date. The listener, which may be null, hears onStart when that write begins and onSelect with
   * the event or null.
   */
  public CalendarChooser(final Activity activity, final SelectionListener listener)
  {
    dismissActive();
    
    this.activity = activity;
    if ((!AppState.locked) && (CalendarTile.getSelectedId() != null)) {
      this.session = ((CalendarTile)CalendarTile.getTilesByDate().get(CalendarTile.getSelectedId()));
    }
    LayoutInflater li = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    View childView = li.inflate(R.layout.dialog_calendar_chooser, null);
    
    final TextView titleView = childView.findViewById(R.id.dialog_title_text);
    
    TextView linkView = childView.findViewById(R.id.dialog_link_text);
    
    titleView.setText(activity.getResources().getString(R.string.choose_event_title));
    
    linkView.setText(activity.getResources().getString(R.string.manage_events_link));
    
    linkView.setVisibility(View.GONE);
    
    final ListView eventView = childView.findViewById(R.id.chooser_list);
    
    Button deleteView = childView.findViewById(R.id.dialog_remove_button);
    Button cancelView = childView.findViewById(R.id.dialog_cancel_button);
    

    LinearLayout outerLayout = childView.findViewById(R.id.dialog_header_layout);
    
    EventsPromptDialog themeSetting = (EventsPromptDialog)AppState.itemCatalog.getItemsByName().get("THEME");
    if (themeSetting.getValue().equals(activity.getResources().getString(R.string.theme_dark_value)))
    {
      outerLayout.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_dark_theme));
      

      titleView.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
    }
    else
    {
      outerLayout.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_light_theme));
      

      titleView.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
    }
    linkView.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        dismissDialog();
        
        new ItemPickerDialog2(activity);
      }
    });
    deleteView.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        // As in the first constructor, the selection is read inside the delayed runnable rather
        // than at the moment the button is pressed.
        new Handler().postDelayed(new Runnable()
        {
          public final void run()
          {
            Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();
            if ((selectedTiles != null) && (selectedTiles.size() > 0))
            {
              CalendarChooser.this.dismissed = false;
              
              new EntryRemovalTask(activity, new ResultListener()
              {
                public final void onResult()
                {
                  ((CalendarActivity)activity).refresh();
                }
              }).execute(new Vector[] { selectedTiles, null, null });
            }
            else
            {
              CalendarChooser.this.dismissed = true;
            }
            dismissDialog();
          }
        }, 1L);
        
        CalendarTile.getHighlightedTiles().clear();
      }
    });
    cancelView.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        dismissDialog();
        
        CalendarChooser.this.dismissed = true;
        
        CalendarTile.getHighlightedTiles().clear();
      }
    });
    eventView.setAdapter(new SkedItemAdapter(activity, Sorter.sortTasks(AppState.database.getEvents())));
    
















































    AppState.dialog = (this.dialog = new Dialog(activity));
    AppState.dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
    {
      public final void onCancel(DialogInterface dialog)
      {
        if (CalendarChooser.this.session != null) {
          CalendarChooser.this.session.refresh();
        }
        for (CalendarTile tile : CalendarTile.getSelectedTiles()) {
          tile.refresh();
        }
        CalendarTile.getSelectedTiles().clear();
      }
    });
    this.dialog.requestWindowFeature(1);
    this.dialog.setContentView(childView);
    
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    Window window = this.dialog.getWindow();
    if (window != null)
    {
      layoutParams.copyFrom(window.getAttributes());
      // Same width rule as above; a scale factor of 2 doubles the first LayoutMetrics size.
      layoutParams.width = ((int)(LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity)));
      
      layoutParams.height = -2;
      window.setAttributes(layoutParams);
    }
    eventView.scrollTo(0, 0);
    eventView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
    {
      public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // Selected tiles take priority; on that path the listener is not called at all.
        Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();
        if ((selectedTiles != null) && (selectedTiles.size() > 0))
        {
          CalendarChooser.this.dismissed = false;
          
          EventDraft draft = (EventDraft)parent.getAdapter().getItem(position);
          
          new AlarmSaveTask(activity, draft.getEvent(), new TaskListener()
          {
            public final void onComplete()
            {
              ((CalendarActivity)activity).refresh();
            }
          }).execute(new Vector[] { CalendarTile.getSelectedTiles() });
        }
        else if (AppState.selectedDateKey != null)
        {
          // Reached only with no tiles selected and a date key set. onStart fires before
          // DefaultEntryTask starts, and onSelect fires only after it completes and
          // CalendarActivity.getInstance() has been refreshed. dismissed is left unchanged here.
          if (listener != null) {
            listener.onStart();
          }
          // Declared final because the completion callback reads it after this handler has
          // returned.
          final EventDraft draft = (EventDraft)parent.getAdapter().getItem(position);
          
          new DefaultEntryTask(activity, draft.getEvent(), new RefreshListener()
          {
            public final void onComplete()
            {
              // Refreshes through the static CalendarActivity instance rather than the captured
              // activity.
              CalendarActivity.getInstance().refresh();
              if (listener != null) {
                listener.onSelect(draft.getEvent());
              }
            }
          }).execute(new Void[0]);
        }
        else
        {
          // With neither tiles nor a date key, no task runs and the listener gets onSelect(null),
          // which tells it nothing was applied.
          if (listener != null) {
            listener.onSelect(null);
          }
          CalendarChooser.this.dismissed = true;
        }
        dismissDialog();
      }
    });
    showDialog();
  }
  
  /**
   * Variant whose listener hears only onStart; it fires on every pick, and no completion callback
   * reaches it.
   */
  public CalendarChooser(final Activity activity, final StartListener listener)
  {
    dismissActive();
    
    this.activity = activity;
    if ((!AppState.locked) && (CalendarTile.getSelectedId() != null)) {
      this.session = ((CalendarTile)CalendarTile.getTilesByDate().get(CalendarTile.getSelectedId()));
    }
    LayoutInflater li = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    View childView = li.inflate(R.layout.dialog_calendar_chooser, null);
    
    final TextView titleView = childView.findViewById(R.id.dialog_title_text);
    
    TextView linkView = childView.findViewById(R.id.dialog_link_text);
    
    titleView.setText(activity.getResources().getString(R.string.choose_event_title));
    
    linkView.setText(activity.getResources().getString(R.string.manage_events_link));
    
    linkView.setVisibility(View.GONE);
    
    final ListView eventView = childView.findViewById(R.id.chooser_list);
    
    Button deleteView = childView.findViewById(R.id.dialog_remove_button);
    Button cancelView = childView.findViewById(R.id.dialog_cancel_button);
    

    LinearLayout outerLayout = childView.findViewById(R.id.dialog_header_layout);
    
    EventsPromptDialog themeSetting = (EventsPromptDialog)AppState.itemCatalog.getItemsByName().get("THEME");
    if (themeSetting.getValue().equals(activity.getResources().getString(R.string.theme_dark_value)))
    {
      outerLayout.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_dark_theme));
      

      titleView.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
    }
    else
    {
      outerLayout.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_light_theme));
      

      titleView.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
    }
    linkView.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        dismissDialog();
        
        new ItemPickerDialog2(activity);
      }
    });
    deleteView.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        new Handler().postDelayed(new Runnable()
        {
          public final void run()
          {
            Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();
            if ((selectedTiles != null) && (selectedTiles.size() > 0))
            {
              CalendarChooser.this.dismissed = false;
              
              new EntryRemovalTask(activity, new ResultListener()
              {
                public final void onResult()
                {
                  ((CalendarActivity)activity).refresh();
                }
              }).execute(new Vector[] { selectedTiles, null, null });
            }
            else
            {
              CalendarChooser.this.dismissed = true;
            }
            dismissDialog();
          }
        }, 1L);
        
        CalendarTile.getHighlightedTiles().clear();
      }
    });
    cancelView.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        dismissDialog();
        
        CalendarChooser.this.dismissed = true;
        
        CalendarTile.getHighlightedTiles().clear();
      }
    });
    eventView.setAdapter(new SkedItemAdapter(activity, Sorter.sortTasks(AppState.database.getEvents())));
    
















































    AppState.dialog = (this.dialog = new Dialog(activity));
    AppState.dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
    {
      public final void onCancel(DialogInterface dialog)
      {
        if (CalendarChooser.this.session != null) {
          CalendarChooser.this.session.refresh();
        }
        for (CalendarTile tile : CalendarTile.getSelectedTiles()) {
          tile.refresh();
        }
        CalendarTile.getSelectedTiles().clear();
      }
    });
    this.dialog.requestWindowFeature(1);
    this.dialog.setContentView(childView);
    
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    Window window = this.dialog.getWindow();
    if (window != null)
    {
      layoutParams.copyFrom(window.getAttributes());
      layoutParams.width = ((int)(LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity)));
      
      layoutParams.height = -2;
      window.setAttributes(layoutParams);
    }
    eventView.scrollTo(0, 0);
    eventView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
    {
      public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // Fires before the selection is checked, so it also fires when the pick ends with nothing
        // saved.
        if (listener != null) {
          listener.onStart();
        }
        Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();
        if ((selectedTiles != null) && (selectedTiles.size() > 0))
        {
          CalendarChooser.this.dismissed = false;
          
          EventDraft draft = (EventDraft)parent.getAdapter().getItem(position);
          
          new AlarmSaveTask(activity, draft.getEvent(), new TaskListener()
          {
            public final void onComplete()
            {
              ((CalendarActivity)activity).refresh();
            }
          }).execute(new Vector[] { CalendarTile.getSelectedTiles() });
        }
        else if (AppState.selectedDateKey != null)
        {
          // Same date path as the SelectionListener constructor, but with no listener calls; the
          // callback never reads draft, so it need not be final.
          EventDraft draft = (EventDraft)parent.getAdapter().getItem(position);
          
          new DefaultEntryTask(activity, draft.getEvent(), new RefreshListener()
          {
            public final void onComplete()
            {
              CalendarActivity.getInstance().refresh();
            }
          }).execute(new Void[0]);
        }
        else
        {
          // Neither tiles nor a date key: nothing is saved and the listener has already heard
          // onStart.
          CalendarChooser.this.dismissed = true;
        }
        dismissDialog();
      }
    });
    showDialog();
  }
}
