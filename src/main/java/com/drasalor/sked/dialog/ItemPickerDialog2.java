/*
 * Shows a dialog listing every stored alarm slot in sorted order and applies the tapped slot to
 * the calendar, then closes. Each of the three constructors builds the same view and listeners and
 * shows the dialog at once. They differ only in whether a PickerListener is kept for callbacks or
 * a PreClickListener runs before a tap is handled. Selection state is read from CalendarTile's
 * static collections and from AppState, so the dialog's outcome depends on what other screens left
 * selected. Work that touches the database is handed to AlarmSaveTask, DefaultEntryTask or
 * EntryRemovalTask, whose callbacks refresh the calendar activity.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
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
import com.drasalor.sked.adapters.EventListAdapter2;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.sort.Sorter;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.AlarmSaveTask;
import com.drasalor.sked.task.DefaultEntryTask;
import com.drasalor.sked.task.EntryRemovalTask;
import com.drasalor.sked.task.RefreshListener;
import com.drasalor.sked.task.ResultListener;
import com.drasalor.sked.task.TaskListener;
import com.drasalor.sked.util.AppInitializer;

import java.util.ArrayList;
import java.util.Vector;

/*
 * Dialog listing the entries that can be applied to the selected calendar tiles.
 */

public class ItemPickerDialog2 extends BaseDialog implements TaskListener {

	/**
	 * Receives onReset before a default entry is applied, and onSelected with the slot or with
	 * null; of the three constructors only the second assigns it, and every call site checks it
	 * for null.
	 */
	PickerListener listener;
	/**
	 * Set true when a button or tap applies nothing (no selected tiles, or the no button) and
	 * false when selected tiles are handed to a task.
	 */
	boolean empty;
	/**
	 * Tile for the clicked date, looked up only while AppState.initialized is false; otherwise it
	 * stays null, and onCancel refreshes it only when non-null.
	 */
	CalendarTile current;
	/**
	 * Kept for the task constructors and for onComplete, which checks its exact runtime class
	 * before refreshing.
	 */
	Activity activity;
	
	
	/**
	 * Builds and shows the picker without assigning listener, so the null checks in the click
	 * handler skip every listener call unless the field is set after construction.
	 */
	@SuppressLint("InflateParams") 
	public ItemPickerDialog2(final Activity activity)
	{
		dismissActive();
		this.activity = activity;
		
		//retrieve specific CalendarTile object if currently clicked on
		if (!AppState.initialized) 
		{
			try {
				// The fallback to AppState.selectedDateKey runs only when this lookup throws, not
				// when it returns null; if the fallback also throws, current is set to null.
				this.current = CalendarTile.getTilesByDate().get(CalendarTile.getSelectedId());
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				try 
				{
					this.current = CalendarTile.getTilesByDate().get(AppState.selectedDateKey);
				}
				catch (Exception f)
				{
					f.printStackTrace();
					this.current = null;
				}
			}
		}

		//inflate dialog
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, hence the InflateParams suppression; the dialog window gets
		// its size from the layout parameters set further down.
		View v = inflater.inflate(R.layout.event_prompt2, null);

		//set various UI elements and associated onClick listeners
		TextView heading = v.findViewById(R.id.eventTitle);
		TextView selectCalendar = v.findViewById(R.id.selectCalendar);
		heading.setText(activity.getResources().getString(R.string.select_title));
		selectCalendar.setText(activity.getResources().getString(R.string.select_calendar_button));
		// The calendar chooser link is hidden, so the click listener attached to it below cannot
		// fire while the view stays GONE.
		selectCalendar.setVisibility(View.GONE);
		final ListView list = v.findViewById(R.id.listEvents);
		Button yes = v.findViewById(R.id.button_yes_event);
		Button no = v.findViewById(R.id.button_no_event);
		LinearLayout mainLayout = v.findViewById(R.id.main_event_layout);
	
		int headingColor;
		
		// Only a stored THEME value equal to the dark theme string gives the dark background and
		// light heading; any other value falls back to white with dark text. The lookup expects a
		// THEME item in the catalog, and a missing one throws during construction.
		if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(activity.getResources().getString(R.string.dark_theme)))
		{	
			mainLayout.setBackgroundColor(activity.getResources().getColor(R.color.theme_dark_background));
			headingColor = R.color.light_gray;
		}
		else
		{
			mainLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
			headingColor = R.color.dark_gray;
		}
		heading.setTextColor(activity.getResources().getColor(headingColor));
		
		
		// The work is posted through a Handler on the current thread's looper with a 1 ms delay,
		// so the highlighted tiles are cleared below before the runnable runs.
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		
				new Handler().postDelayed(new Runnable() {
					@Override 
					public void run() {
						// Selected tiles, when any, go to EntryRemovalTask, and the calendar
						// refreshes in its result callback; that cast requires the activity to be
						// a CalendarActivity. A null or empty selection only marks empty, and the
						// dialog is dismissed either way.
						Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();
						if (selectedTiles!=null && selectedTiles.size() > 0) 
						{
							empty = false;	
							new EntryRemovalTask(activity, new ResultListener() {
								
								@Override
								public void onResult() {
									((CalendarActivity)activity).refresh();									
								}
							}).execute(selectedTiles, null, null);
								
						}
						else
						{
							empty = true;
						}
						dismissDialog();
					}
				}, 1);
				CalendarTile.getHighlightedTiles().clear();
		
			}
		});

		// Clears highlighted tiles but leaves the selected tiles alone, so the dismiss listener
		// still counts them.
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				empty = true;
				
				CalendarTile.getHighlightedTiles().clear();
				
				dismissDialog();
			}
		});
		
		
		// Item positions in the click handler index into this sorted list, so the order
		// Sorter.sortEvents returns decides which slot a tap picks.
		EventListAdapter2 adapter = new EventListAdapter2(activity, Sorter.sortEvents(AppState.database.loadShifts()));
		
		list.setAdapter(adapter);
		
	
	
		selectCalendar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
				new CalendarChooser(activity);
			}
		});
		
		// The new dialog is stored both in the inherited field and in AppState.dialog, replacing
		// whatever AppState held before.
		dialog = new Dialog(activity);
		AppState.dialog = dialog;
		
		// On cancel, the current tile and every selected tile are refreshed and the selection is
		// emptied. Android delivers the cancel callback before the dismiss callback, so after a
		// cancel the dismiss listener finds no selected tiles.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override	
			public void onCancel(DialogInterface dialog) {

				//refresh the current tile if one was found
		  		if (current!=null) current.refresh();
		  		
		  		//refresh the selected tiles
		  		for (CalendarTile tile: CalendarTile.getSelectedTiles()) 
		  		{
		  			tile.refresh();
		  		}
		  		
		  		CalendarTile.getSelectedTiles().clear();

		  }
		});
		
		// Android requires requestWindowFeature before setContentView, so these two calls must
		// stay in this order.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(v);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window lpWindow = dialog.getWindow();
		if (lpWindow != null) {
			lp.copyFrom(lpWindow.getAttributes());
			// Width is the first LayoutMetrics size times the display scale factor, truncated to
			// int: 320 × 1.5 gives 480, and 320 × 1.33 = 425.6 gives 425. Copying the current
			// attributes first keeps the window's other settings, and when getWindow returns null
			// the default size is kept.
			lp.width = (int)(LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lpWindow.setAttributes(lp);
		}
		
		// Posted to the list's queue instead of run now, so the scroll happens after this setup
		// has finished and the list is attached.
		list.post(new Runnable() {
            public void run() {
            	//force list back to top after opening

                list.scrollTo(0, 0);
            }
        });

        // Exactly one selected tile at dismissal sets AppState.reopenNeeded; zero or several tiles
        // leave the flag as it was, since nothing here clears it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override 
			public void onDismiss(DialogInterface dialog) {
				if (CalendarTile.getSelectedTiles().size()==1) 
				{
					AppState.reopenNeeded= true;
				}
				
			}
        });
        
        //save the chosen entry on item click
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {


				// Branches are tried in order: selected tiles receive the slot, else a non-null
				// selected date key receives it as a default entry, else nothing is applied and
				// onSelected gets null.
				try 
		        {
		        	
		        	Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();
			        if (selectedTiles != null && selectedTiles.size()>0) 
					{	
			        	//tiles are selected: drop their unlabeled tasks, then save the entry to them
			        	empty = false;
			        	
			        	
						// Each selected tile's date list in the Task2 group index is scanned. A
						// task whose owning slot cannot be loaded is deleted from the database
						// only; a task whose owner has a null label is deleted and also removed
						// from the index list under its own name; a task with a labelled owner is
						// kept. For example, a date holding one labelled-slot task and one
						// orphaned task keeps only the first.
						for (CalendarTile s : selectedTiles) 
			    		{	
							ArrayList<Task2> tasks = Task2.getGroupIndex().get(s.getDate());
			    			if (tasks!=null && tasks.size() > 0) 
			    			{
			    				//find if unlabeled
								for (final Task2 t: tasks) 
								{	
									AlarmSlot parent = AppState.database.loadShift(t.getOwner());
									if (parent != null)
									{
										if (parent.getLabel() == null)
										{
											//if unlabeled remove from database
											AppState.database.deleteTask(t);
						    				
											String name = t.getName();
											
						    				if (Task2.getGroupIndex().get(name) != null) Task2.getGroupIndex().get(name).remove(t);
										}
									}
									else
									{
										AppState.database.deleteTask(t);
									}	
								}
							}
						}

						// arg2 is the tapped position in the sorted adapter list, and the cast
						// requires each adapter item to be an AlarmSlot.
						AlarmSlot event = (AlarmSlot) list.getAdapter().getItem(arg2);
						
						// The selection is fetched again for the task, and this dialog is passed
						// as its TaskListener, so onComplete refreshes the calendar afterwards.
						new AlarmSaveTask(activity, event, ItemPickerDialog2.this).execute(CalendarTile.getSelectedTiles());
						
					}
			        else if (AppState.selectedDateKey != null) 
			        {	
			        	//no selection but a default tile is set
			        	if (listener != null) listener.onReset();
			        	
			        	// onReset has already been called before this point; onSelected comes only
			        	// from the task's completion callback, after the calendar activity
			        	// instance has refreshed.
			        	final AlarmSlot event = (AlarmSlot) list.getAdapter().getItem(arg2);
			        	new DefaultEntryTask(activity, event, new RefreshListener() {
							
							@Override
							public void onComplete() {
								CalendarActivity.getInstance().refresh();
				        		if (listener != null) listener.onSelected(event);								
							}
						}).execute();
			        	
						
					}
			        else 
			        {
			        	// With neither a selection nor a date key, nothing is saved and the
			        	// listener is told null.
			        	if (listener != null) listener.onSelected(null);
						empty= true;
			        }
			        
		        }
		        catch (Exception e)
		        {
		        	// Any exception in the attempt above, including one from the tile, index or
		        	// database lookups, lands here. App state is reinitialized and the same
		        	// three-way logic runs once more. Deletions already made in the first pass are
		        	// not undone, and an exception in this second pass is not caught, so it leaves
		        	// onItemClick before dismissDialog.
		        	e.printStackTrace();
		        	//reinitialize app state and retry
		        	AppInitializer.initAppState(activity.getApplicationContext());
		        	
		        	Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();
			        if (selectedTiles != null && selectedTiles.size()>0) 
					{	
			        	//tiles are selected: drop their unlabeled tasks, then save the entry to them
			        	empty = false;
			        	
			  
						for (CalendarTile s : selectedTiles) 
			    		{	
			    			ArrayList<Task2> tasks = Task2.getGroupIndex().get(s.getDate());
			    			if (tasks!=null && tasks.size() > 0) 
			    			{
			    				//find if unlabeled
			    				for (final Task2 t: tasks) 
			    				{	
			    					AlarmSlot parent = AppState.database.loadShift(t.getOwner());
			    					if (parent != null)
			    					{
			    						if (parent.getLabel() == null)
			    						{
			    							//if unlabeled remove from database
											AppState.database.deleteTask(t);
						    				
											String name = t.getName();
						    				if (Task2.getGroupIndex().get(name) != null) Task2.getGroupIndex().get(name).remove(t);
			    						}
			    					}
			    					else
			    					{
			    						AppState.database.deleteTask(t);
			    					}
								}
							}
						}
		
						AlarmSlot event = (AlarmSlot) list.getAdapter().getItem(arg2);
						
						new AlarmSaveTask(activity, event, ItemPickerDialog2.this).execute(CalendarTile.getSelectedTiles());
					}
			        else if (AppState.selectedDateKey != null) 
			        {	
			        	//no selection but a default tile is set
			        	if (listener != null) listener.onReset();
			        	
			        	final AlarmSlot event = (AlarmSlot) list.getAdapter().getItem(arg2);
			        	new DefaultEntryTask(activity, event, new RefreshListener() {
							
							@Override
							public void onComplete() {
								CalendarActivity.getInstance().refresh();
				        		if (listener != null) listener.onSelected(event);								
							}
						}).execute();
			        	
						
					}
			        else 
			        {
			        	if (listener != null) listener.onSelected(null);
						empty= true;
			        }
		        }
			
		        // Reached whenever one of the two passes completes, whichever branch ran, so the
		        // picker closes after the tap.
		        dismissDialog();
			}   
		});

		// Shown as the last step of construction, so creating an instance is enough to display it.
		showDialog();

	}
	
	/**
	 * Same dialog as the first constructor, but it keeps listener, so a tap reports back: onReset
	 * before a default entry is applied, onSelected with the slot once DefaultEntryTask completes,
	 * or onSelected(null) when nothing can be applied.
	 */
	@SuppressLint("InflateParams") 
	public ItemPickerDialog2(final Activity activity, final PickerListener listener)
	{
		dismissActive();
		this.activity = activity;
		// Assigned before the handlers are built; they read the field when they run, not a copy
		// taken here.
		this.listener = listener;
		
		//retrieve specific CalendarTile object if currently clicked on
		if (!AppState.initialized) 
		{
			try {
				this.current = CalendarTile.getTilesByDate().get(CalendarTile.getSelectedId());
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				try 
				{
					this.current = CalendarTile.getTilesByDate().get(AppState.selectedDateKey);
				}
				catch (Exception f)
				{
					f.printStackTrace();
					this.current = null;
				}
			}
		}

		//inflate dialog
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.event_prompt2, null);

		//set various UI elements and associated onClick listeners
		TextView heading = v.findViewById(R.id.eventTitle);
		TextView selectCalendar = v.findViewById(R.id.selectCalendar);
		heading.setText(activity.getResources().getString(R.string.select_title));
		selectCalendar.setText(activity.getResources().getString(R.string.select_calendar_button));
		selectCalendar.setVisibility(View.GONE);
		final ListView list = v.findViewById(R.id.listEvents);
		Button yes = v.findViewById(R.id.button_yes_event);
		Button no = v.findViewById(R.id.button_no_event);
		LinearLayout mainLayout = v.findViewById(R.id.main_event_layout);
	
		int headingColor;
		
		if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(activity.getResources().getString(R.string.dark_theme)))
		{	
			mainLayout.setBackgroundColor(activity.getResources().getColor(R.color.theme_dark_background));
			headingColor = R.color.light_gray;
		}
		else
		{
			mainLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
			headingColor = R.color.dark_gray;
		}
		heading.setTextColor(activity.getResources().getColor(headingColor));
		
		
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		
				new Handler().postDelayed(new Runnable() {
					@Override 
					public void run() {
						Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();
						if (selectedTiles!=null && selectedTiles.size() > 0) 
						{
							empty = false;	
							new EntryRemovalTask(activity, new ResultListener() {
								
								@Override
								public void onResult() {
									((CalendarActivity)activity).refresh();									
								}
							}).execute(selectedTiles, null, null);
								
						}
						else
						{
							empty = true;
						}
						dismissDialog();
					}
				}, 1);
				CalendarTile.getHighlightedTiles().clear();
		
			}
		});

		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				empty = true;
				
				CalendarTile.getHighlightedTiles().clear();
				
				dismissDialog();
			}
		});
		
		
		EventListAdapter2 adapter = new EventListAdapter2(activity, Sorter.sortEvents(AppState.database.loadShifts()));
		
		list.setAdapter(adapter);
		
	
	
		selectCalendar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
				new CalendarChooser(activity);
			}
		});
		
		dialog = new Dialog(activity);
		AppState.dialog = dialog;
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override	
			public void onCancel(DialogInterface dialog) {

				//refresh the current tile if one was found
		  		if (current!=null) current.refresh();
		  		
		  		//refresh the selected tiles
		  		for (CalendarTile tile: CalendarTile.getSelectedTiles()) 
		  		{
		  			tile.refresh();
		  		}
		  		
		  		CalendarTile.getSelectedTiles().clear();

		  }
		});
		
		// As in the first constructor, the title feature must be requested before the content view
		// is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(v);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window lpWindow = dialog.getWindow();
		if (lpWindow != null) {
			lp.copyFrom(lpWindow.getAttributes());
			lp.width = (int)(LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lpWindow.setAttributes(lp);
		}
		
		list.post(new Runnable() {
            public void run() {
            	//force list back to top after opening

                list.scrollTo(0, 0);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override 
			public void onDismiss(DialogInterface dialog) {
				if (CalendarTile.getSelectedTiles().size()==1) 
				{
					AppState.reopenNeeded= true;
				}
				
			}
        });
        
        //save the chosen entry on item click
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {


				try 
		        {
		        	
		        	// Even with a listener, the selected-tiles branch gives it no callback; only
		        	// the date-key and empty branches call it.
		        	Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();
			        if (selectedTiles != null && selectedTiles.size()>0) 
					{	
			        	//tiles are selected: drop their unlabeled tasks, then save the entry to them
			        	empty = false;
			        	
			        	
						for (CalendarTile s : selectedTiles) 
			    		{	
							ArrayList<Task2> tasks = Task2.getGroupIndex().get(s.getDate());
			    			if (tasks!=null && tasks.size() > 0) 
			    			{
			    				//find if unlabeled
								for (final Task2 t: tasks) 
								{	
									AlarmSlot parent = AppState.database.loadShift(t.getOwner());
									if (parent != null)
									{
										if (parent.getLabel() == null)
										{
											//if unlabeled remove from database
											AppState.database.deleteTask(t);
						    				
											String name = t.getName();
											if (Task2.getGroupIndex().get(name) != null) Task2.getGroupIndex().get(name).remove(t);
										}
									}
									else
									{
										AppState.database.deleteTask(t);
									}	
								}
							}
						}

						AlarmSlot event = (AlarmSlot) list.getAdapter().getItem(arg2);
						
						new AlarmSaveTask(activity, event, ItemPickerDialog2.this).execute(CalendarTile.getSelectedTiles());
						
					}
			        else if (AppState.selectedDateKey != null) 
			        {	
			        	//no selection but a default tile is set
			        	if (listener != null) listener.onReset();
			        	
			        	final AlarmSlot event = (AlarmSlot) list.getAdapter().getItem(arg2);
			        	// The callback reads the listener field when the task completes, not when
			        	// the tap happened.
			        	new DefaultEntryTask(activity, event, new RefreshListener() {
							
							@Override
							public void onComplete() {
								CalendarActivity.getInstance().refresh();
				        		if (listener != null) listener.onSelected(event);								
							}
						}).execute();
			        	
						
					}
			        else 
			        {
			        	// The listener is told null here, and empty records that nothing was
			        	// applied.
			        	if (listener != null) listener.onSelected(null);
						empty= true;
			        }
			        
		        }
		        catch (Exception e)
		        {
		        	// The retry repeats the listener calls as well, so one tap can deliver onReset
		        	// twice if the first pass threw after calling it.
		        	e.printStackTrace();
		        	//reinitialize app state and retry
		        	AppInitializer.initAppState(activity.getApplicationContext());
		        	
		        	Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();
			        if (selectedTiles != null && selectedTiles.size()>0) 
					{	
			        	//tiles are selected: drop their unlabeled tasks, then save the entry to them
			        	empty = false;
			        	
			  
						for (CalendarTile s : selectedTiles) 
			    		{	
			    			ArrayList<Task2> tasks = Task2.getGroupIndex().get(s.getDate());
			    			if (tasks!=null && tasks.size() > 0) 
			    			{
			    				//find if unlabeled
			    				for (final Task2 t: tasks) 
			    				{	
			    					AlarmSlot parent = AppState.database.loadShift(t.getOwner());
			    					if (parent != null)
			    					{
			    						if (parent.getLabel() == null)
			    						{
			    							//if unlabeled remove from database
											AppState.database.deleteTask(t);
						    				
											String name = t.getName();
						    				if (Task2.getGroupIndex().get(name) != null) Task2.getGroupIndex().get(name).remove(t);
			    						}
			    					}
			    					else
			    					{
			    						AppState.database.deleteTask(t);
			    					}
								}
							}
						}
		
						AlarmSlot event = (AlarmSlot) list.getAdapter().getItem(arg2);
						
						new AlarmSaveTask(activity, event, ItemPickerDialog2.this).execute(CalendarTile.getSelectedTiles());
					}
			        else if (AppState.selectedDateKey != null) 
			        {	
			        	//no selection but a default tile is set
			        	if (listener != null) listener.onReset();
			        	
			        	final AlarmSlot event = (AlarmSlot) list.getAdapter().getItem(arg2);
			        	new DefaultEntryTask(activity, event, new RefreshListener() {
							
							@Override
							public void onComplete() {
								CalendarActivity.getInstance().refresh();
				        		if (listener != null) listener.onSelected(event);								
							}
						}).execute();
			        	
						
					}
			        else 
			        {
			        	if (listener != null) listener.onSelected(null);
						empty= true;
			        }
		        }
			
		        // Skipped when the retry itself throws.
		        dismissDialog();
			}   
		});

		showDialog();

	}
	
	/**
	 * Same dialog without a PickerListener; preClickListener, when non-null, runs at the start of
	 * every item tap, before the selection is read.
	 */
	@SuppressLint("InflateParams") 
	public ItemPickerDialog2(final Activity activity, final PreClickListener preClickListener)
	{
		dismissActive();
		this.activity = activity;
		
		//retrieve specific CalendarTile object if currently clicked on
		if (!AppState.initialized) 
		{
			try {
				this.current = CalendarTile.getTilesByDate().get(CalendarTile.getSelectedId());
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				try 
				{
					this.current = CalendarTile.getTilesByDate().get(AppState.selectedDateKey);
				}
				catch (Exception f)
				{
					f.printStackTrace();
					this.current = null;
				}
			}
		}

		//inflate dialog
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.event_prompt2, null);

		//set various UI elements and associated onClick listeners
		TextView heading = v.findViewById(R.id.eventTitle);
		TextView selectCalendar = v.findViewById(R.id.selectCalendar);
		heading.setText(activity.getResources().getString(R.string.select_title));
		selectCalendar.setText(activity.getResources().getString(R.string.select_calendar_button));
		selectCalendar.setVisibility(View.GONE);
		final ListView list = v.findViewById(R.id.listEvents);
		Button yes = v.findViewById(R.id.button_yes_event);
		Button no = v.findViewById(R.id.button_no_event);
		LinearLayout mainLayout = v.findViewById(R.id.main_event_layout);
	
		int headingColor;
		
		if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(activity.getResources().getString(R.string.dark_theme)))
		{	
			mainLayout.setBackgroundColor(activity.getResources().getColor(R.color.theme_dark_background));
			headingColor = R.color.light_gray;
		}
		else
		{
			mainLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
			headingColor = R.color.dark_gray;
		}
		heading.setTextColor(activity.getResources().getColor(headingColor));
		
		
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		
				new Handler().postDelayed(new Runnable() {
					@Override 
					public void run() {
						Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();
						if (selectedTiles!=null && selectedTiles.size() > 0) 
						{
							empty = false;	
							new EntryRemovalTask(activity, new ResultListener() {
								
								@Override
								public void onResult() {
									((CalendarActivity)activity).refresh();									
								}
							}).execute(selectedTiles, null, null);
								
						}
						else
						{
							empty = true;
						}
						dismissDialog();
					}
				}, 1);
				CalendarTile.getHighlightedTiles().clear();
		
			}
		});

		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				empty = true;
				
				CalendarTile.getHighlightedTiles().clear();
				
				dismissDialog();
			}
		});
		
		
		EventListAdapter2 adapter = new EventListAdapter2(activity, Sorter.sortEvents(AppState.database.loadShifts()));
		
		list.setAdapter(adapter);
		
	
	
		selectCalendar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
				new CalendarChooser(activity);
			}
		});
		
		// Each construction replaces AppState.dialog with its own new dialog.
		dialog = new Dialog(activity);
		AppState.dialog = dialog;
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override	
			public void onCancel(DialogInterface dialog) {

				//refresh the current tile if one was found
		  		if (current!=null) current.refresh();
		  		
		  		//refresh the selected tiles
		  		for (CalendarTile tile: CalendarTile.getSelectedTiles()) 
		  		{
		  			tile.refresh();
		  		}
		  		
		  		CalendarTile.getSelectedTiles().clear();

		  }
		});
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(v);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window lpWindow = dialog.getWindow();
		if (lpWindow != null) {
			lp.copyFrom(lpWindow.getAttributes());
			lp.width = (int)(LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lpWindow.setAttributes(lp);
		}
		
		list.post(new Runnable() {
            public void run() {
            	//force list back to top after opening

                list.scrollTo(0, 0);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override 
			public void onDismiss(DialogInterface dialog) {
				if (CalendarTile.getSelectedTiles().size()==1) 
				{
					AppState.reopenNeeded= true;
				}
				
			}
        });
        
        //save the chosen entry on item click
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {


				try 
		        {
		        	// The call sits inside the try, so if it throws, the tap goes to the retry
		        	// path, which reinitializes state and does not call it again.
		        	if (preClickListener != null)
		        	{
		        		preClickListener.onPreClick();
		        	}
		        	Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();
			        if (selectedTiles != null && selectedTiles.size()>0) 
					{	
			        	//tiles are selected: drop their unlabeled tasks, then save the entry to them
			        	empty = false;
			        	
			        	
						for (CalendarTile s : selectedTiles) 
			    		{	
							ArrayList<Task2> tasks = Task2.getGroupIndex().get(s.getDate());
			    			if (tasks!=null && tasks.size() > 0) 
			    			{
			    				//find if unlabeled
								for (final Task2 t: tasks) 
								{	
									AlarmSlot parent = AppState.database.loadShift(t.getOwner());
									if (parent != null)
									{
										if (parent.getLabel() == null)
										{
											//if unlabeled remove from database
											AppState.database.deleteTask(t);
						    				
											String name = t.getName();
											if (Task2.getGroupIndex().get(name) != null) Task2.getGroupIndex().get(name).remove(t);
										}
									}
									else
									{
										AppState.database.deleteTask(t);
									}	
								}
							}
						}

						AlarmSlot event = (AlarmSlot) list.getAdapter().getItem(arg2);
						
						new AlarmSaveTask(activity, event, ItemPickerDialog2.this).execute(CalendarTile.getSelectedTiles());
						
					}
			        else if (AppState.selectedDateKey != null) 
			        {	
			        	//no selection but a default tile is set
			        	if (listener != null) listener.onReset();
			        	
			        	final AlarmSlot event = (AlarmSlot) list.getAdapter().getItem(arg2);
			        	new DefaultEntryTask(activity, event, new RefreshListener() {
							
							@Override
							public void onComplete() {
								CalendarActivity.getInstance().refresh();
				        		if (listener != null) listener.onSelected(event);								
							}
						}).execute();
			        	
						
					}
			        else 
			        {
			        	if (listener != null) listener.onSelected(null);
						empty= true;
			        }
			        
		        }
		        catch (Exception e)
		        {
		        	// The retry reruns only the apply logic; preClickListener is not called a
		        	// second time.
		        	e.printStackTrace();
		        	//reinitialize app state and retry
		        	AppInitializer.initAppState(activity.getApplicationContext());
		        	Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();
			        if (selectedTiles != null && selectedTiles.size()>0) 
					{	
			        	//tiles are selected: drop their unlabeled tasks, then save the entry to them
			        	empty = false;
			        	
			  
						for (CalendarTile s : selectedTiles) 
			    		{	
			    			ArrayList<Task2> tasks = Task2.getGroupIndex().get(s.getDate());
			    			if (tasks!=null && tasks.size() > 0) 
			    			{
			    				//find if unlabeled
			    				for (final Task2 t: tasks) 
			    				{	
			    					AlarmSlot parent = AppState.database.loadShift(t.getOwner());
			    					if (parent != null)
			    					{
			    						if (parent.getLabel() == null)
			    						{
			    							//if unlabeled remove from database
											AppState.database.deleteTask(t);
						    				
											String name = t.getName();
						    				if (Task2.getGroupIndex().get(name) != null) Task2.getGroupIndex().get(name).remove(t);
			    						}
			    					}
			    					else
			    					{
			    						AppState.database.deleteTask(t);
			    					}
								}
							}
						}
		
						AlarmSlot event = (AlarmSlot) list.getAdapter().getItem(arg2);
						
						new AlarmSaveTask(activity, event, ItemPickerDialog2.this).execute(CalendarTile.getSelectedTiles());
					}
			        else if (AppState.selectedDateKey != null) 
			        {	
			        	//no selection but a default tile is set
			        	if (listener != null) listener.onReset();
			        	
			        	final AlarmSlot event = (AlarmSlot) list.getAdapter().getItem(arg2);
			        	new DefaultEntryTask(activity, event, new RefreshListener() {
							
							@Override
							public void onComplete() {
								CalendarActivity.getInstance().refresh();
				        		if (listener != null) listener.onSelected(event);								
							}
						}).execute();
			        	
						
					}
			        else 
			        {
			        	if (listener != null) listener.onSelected(null);
						empty= true;
			        }
		        }
			
		        // Closes the picker after either pass, and is skipped only when the retry throws.
		        dismissDialog();
			}   
		});

		// Displayed at the end of construction, like the other two constructors.
		showDialog();

	}
	/**
	 * TaskListener callback for AlarmSaveTask, which receives this dialog. It refreshes only when
	 * the activity's runtime class equals CalendarActivity exactly, so a subclass instance is not
	 * refreshed.
	 */
	@Override
	public void onComplete() {
		if (activity.getClass().equals(CalendarActivity.class)) ((CalendarActivity)activity).refresh();
		
	}
	
	
}
