package com.drasalor.sked.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.formatting.DateFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Adapter for the slots of a week view.
 * When a SHIFT section has more than seven slots, the seventh cell shows how many slots are left.
 */

public final class WeekScheduleAdapter extends BaseAdapter
{
	//variables that are global to all methods
    private Context context;
    private ArrayList<AlarmSlot> items = new ArrayList<AlarmSlot>();
    private Hashtable<String, AlarmSlot> itemsByDay = new Hashtable<String, AlarmSlot>();
    private Section scheduleData;
    private int itemCount;
	private List<String> weekdayLabels;
	private List<String> dayNames;
   
	//initialize and load value data into variables
    WeekScheduleAdapter(Context context, Section scheduleData)
    {
    	this.context = context;
        this.scheduleData = scheduleData;
        	
		//weekday labels and day keys in the order given by the START setting
        try
	    {
        	// If START matches none of the seven values, weekdayLabels and dayNames both stay
        	// null.
        	if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.start_sunday)))
	        {
	        	weekdayLabels = Arrays.asList(context.getResources().getStringArray(R.array.sunday_first_labels));
		        dayNames = Arrays.asList(context.getResources().getStringArray(R.array.sunday_first_keys));
	        }
	     
	        else if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.start_monday)))
	        {
		        weekdayLabels = Arrays.asList(context.getResources().getStringArray(R.array.monday_first_labels));
		        dayNames = Arrays.asList(context.getResources().getStringArray(R.array.monday_first_keys));
	        }
	     
	        else if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.start_tuesday)))
	        {
	        	weekdayLabels = Arrays.asList(context.getResources().getStringArray(R.array.tuesday_first_labels));
	        	dayNames = Arrays.asList(context.getResources().getStringArray(R.array.tuesday_first_keys));
	        }
	     
	        else if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.start_wednesday)))
	        {
		        weekdayLabels = Arrays.asList(context.getResources().getStringArray(R.array.wednesday_first_labels));
		        dayNames = Arrays.asList(context.getResources().getStringArray(R.array.wednesday_first_keys));
	        }
	     
	        else if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.start_thursday)))
	        {
	        	weekdayLabels = Arrays.asList(context.getResources().getStringArray(R.array.thursday_first_labels));
	        	dayNames = Arrays.asList(context.getResources().getStringArray(R.array.thursday_first_keys));
	        }
	     
	        else if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.start_friday)))
	        {
		        weekdayLabels = Arrays.asList(context.getResources().getStringArray(R.array.friday_first_labels));
		        dayNames = Arrays.asList(context.getResources().getStringArray(R.array.friday_first_keys));
	        }
	     
	        else if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.start_saturday)))
	        {
		        weekdayLabels = Arrays.asList(context.getResources().getStringArray(R.array.saturday_first_labels));
		        dayNames = Arrays.asList(context.getResources().getStringArray(R.array.saturday_first_keys));
	        }
        }
        
        catch(Exception e) 
        { e.printStackTrace();
        	// A second attempt runs the same START lookup after any exception in the first; if it
        	// fails again, the trace is printed and the lists keep whatever the first attempt
        	// assigned.
        	try
        	{
            	if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.start_sunday)))
    	        {
    	        	weekdayLabels = Arrays.asList(context.getResources().getStringArray(R.array.sunday_first_labels));
    		        dayNames = Arrays.asList(context.getResources().getStringArray(R.array.sunday_first_keys));
    	        }
    	     
    	        else if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.start_monday)))
    	        {
    		        weekdayLabels = Arrays.asList(context.getResources().getStringArray(R.array.monday_first_labels));
    		        dayNames = Arrays.asList(context.getResources().getStringArray(R.array.monday_first_keys));
    	        }
    	     
    	        else if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.start_tuesday)))
    	        {
    	        	weekdayLabels = Arrays.asList(context.getResources().getStringArray(R.array.tuesday_first_labels));
    	        	dayNames = Arrays.asList(context.getResources().getStringArray(R.array.tuesday_first_keys));
    	        }
    	     
    	        else if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.start_wednesday)))
    	        {
    		        weekdayLabels = Arrays.asList(context.getResources().getStringArray(R.array.wednesday_first_labels));
    		        dayNames = Arrays.asList(context.getResources().getStringArray(R.array.wednesday_first_keys));
    	        }
    	     
    	        else if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.start_thursday)))
    	        {
    	        	weekdayLabels = Arrays.asList(context.getResources().getStringArray(R.array.thursday_first_labels));
    	        	dayNames = Arrays.asList(context.getResources().getStringArray(R.array.thursday_first_keys));
    	        }
    	     
    	        else if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.start_friday)))
    	        {
    		        weekdayLabels = Arrays.asList(context.getResources().getStringArray(R.array.friday_first_labels));
    		        dayNames = Arrays.asList(context.getResources().getStringArray(R.array.friday_first_keys));
    	        }
    	     
    	        else if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.start_saturday)))
    	        {
    		        weekdayLabels = Arrays.asList(context.getResources().getStringArray(R.array.saturday_first_labels));
    		        dayNames = Arrays.asList(context.getResources().getStringArray(R.array.saturday_first_keys));
    	        }
        	}
 	        
 	        catch(Exception e1) 
 	        {e1.printStackTrace();}
    }
        
        //a section without a footer is treated as a SHIFT section
    	if(this.scheduleData.getFooter()==null)
    	{this.scheduleData.setFooter("SHIFT");}
        
    	//if footer is not SHIFT, the slots are ordered by week day, else they are used as they are
        if(!this.scheduleData.getFooter().equals("SHIFT"))
        {loadWeek();}
     
        else
        {items = scheduleData.getItems();}
        
        //number of slots before any are folded into the summary
        itemCount = items.size();
          
        /*
    	 * If footer is SHIFT and there are more than 7 slots,
    	 * keep the first 6 and add a summary slot for the remaining ones
    	 */
        if(scheduleData.getFooter().equals("SHIFT"))
        {
	        // The summary slot is built for every SHIFT section but used only when itemCount is
	        // above 7.
	        AlarmSlot moreItem;
	        //set colors depending on theme selected
        	if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.theme_dark)))
	        {moreItem = new AlarmSlot(". . .", "#FFFFFF", new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("12", "00", "AM")));}
        
	        else
	        {moreItem = new AlarmSlot(". . .", "#424242", new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("12", "00", "AM")));}
        
        	//summary with the number of slots that are not shown
	        moreItem.setTitle(String.valueOf(itemCount-7+1) + " " + context.getResources().getString(R.string.more));
	        moreItem.setInitial("+");
	        // "MORE" marks the summary slot. It is not an OFF uuid, so getView does not replace it
	        // with the dummy.
	        moreItem.setUuid("MORE");
	        moreItem.setSummary("JUNK");
            
        	// With exactly seven slots all seven are shown and no summary is used.
        	if (itemCount > 7) 
            {
        		//replacement list of the first six slots and the summary
                ArrayList<AlarmSlot> tempItems = new ArrayList<AlarmSlot>();
                // The first six slots keep their order. Slot 7 onward is represented only by the
                // count in the summary title.
                for(int i=0; i<6; i++)
                {
         		   tempItems.add(items.get(i));
         	    }
                
                //add summary object at index 6
                tempItems.add(moreItem);
                //replace itemlist with temp items
                items = tempItems;
            }
        }
    	
    }

	/**
	 * Map the first seven slots of the section to the week days
	 * and add them in the order of the configured day keys
	 */
	private void loadWeek()
	{
        // At least seven slots are needed, or get throws IndexOutOfBoundsException. Slots past the
        // seventh are ignored. Slot 0 is always Sunday, whatever START says.
        ArrayList<AlarmSlot> selectedList = scheduleData.getItems();
        itemsByDay.put("sunday", selectedList.get(0));
        itemsByDay.put("monday", selectedList.get(1));
        itemsByDay.put("tuesday", selectedList.get(2));
        itemsByDay.put("wednesday", selectedList.get(3));
        itemsByDay.put("thursday", selectedList.get(4));
        itemsByDay.put("friday", selectedList.get(5));
        itemsByDay.put("saturday", selectedList.get(6));
        
        // The table always holds the seven fixed keys, so this runs seven times. The start-day
        // order comes only from dayNames.
        for(int i=0; i<itemsByDay.size(); i++)
        {
        	//get stored timeslot of day name
        	AlarmSlot currentSlot = itemsByDay.get(dayNames.get(i));
        	// items is appended to, never cleared, so it starts empty only because loadWeek runs
        	// once, from the constructor.
        	items.add(currentSlot);
        }
	}
    
	//returns the number of items in the adapter
    @Override
    public final int getCount() 
    {return items.size();}

    //returns the item at the given position
    @Override
    public final Object getItem(int position) 
    {return items.get(position);}

    /**
     * Item ids are not used, always returns 0
     */
    @Override
    public final long getItemId(int position) 
    {return 0;}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {		
		View view = convertView;
        AlarmSlot item;
        //get currently selected alarmslot to base display on
        item = items.get(position);
        
        //a missing slot is shown as a dummy OFF slot
        if(item == null)
        {
        	// The dummy covers the whole day, 12:00 AM to 11:59 PM, with the off day's name and
        	// colour.
        	Category dummyRecurr = AppState.offStyle;
			
			// The null slot and the OFF slot get the same replacement, so both look identical in
			// the grid.
			item = new AlarmSlot(dummyRecurr.getColour(), dummyRecurr.getSortLabel(), new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
            item.setUuid("OFF");
            item.setSummary("DUMMY");
        }
        
        //an OFF slot is also replaced by a dummy OFF slot
        else if(item.getUuid() != null && item.getUuid().equals("OFF"))
        {
        	Category dummyRecurr = AppState.offStyle;
			
			item = new AlarmSlot(dummyRecurr.getColour(), dummyRecurr.getSortLabel(), new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
            item.setUuid("OFF");
            item.setSummary("DUMMY");
        }
        
		// This is the slot's own category object, so the icon change below stays on it for later
		// calls.
		Category recurrence = item.getRecurrence();
		
		//without a category, use default colors of the theme
		if(recurrence == null)
    	{
        	// This check compares with the literal "dark", unlike the resource string used for
        	// THEME further down.
        	if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark"))
    		{
        		recurrence = new Category("", "", "", "normal", "#FFFFFF", "#424242");
    		}
        	else
    		{	
        		recurrence = new Category("", "", "", "normal", "#212121", "#FFFFFF");
    		}
    	}
    	
	    else if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark") != true && recurrence.getIcon().equals("#FFFFFF") == true)
	    {
		    //white text would not be readable outside the dark theme
		    recurrence.setIcon(context.getResources().getString(R.string.light_theme_text_color));
	    }
	    
        // The view holder caches the four child views so that a recycled row skips the
        // findViewById lookups.
        DayViewHolder holder;
        if(convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new DayViewHolder();

            if (inflater != null)
            {
                view = inflater.inflate(R.layout.schedule_adapter, parent, false);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.subtitleView = (TextView) view.findViewById(R.id.time);
                holder.container = (RelativeLayout) view.findViewById(R.id.schedule_container);
                holder.dayNumberView = (TextView) view.findViewById(R.id.day_number);
                
                view.setTag(holder);
            }
        }
        
        else
        {
        	// A recycled row brings the holder set on it when it was first inflated.
        	holder = (DayViewHolder) view.getTag();
        	view = convertView;
        }

        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(item.getInitial());
        
        /*
         * The seventh cell is the summary when there are more than seven slots
         */
        if(position == 6 && itemCount > 7)
        {
        	holder.dayNumberView.setText("");
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.summary_color));
        }
        
        else
        {
        	/*
        	 * If footer is WEEKDAY, show the first letter of the week day, else the day number
        	 */
    		if(!scheduleData.getFooter().equals("WEEKDAY"))
    		{holder.dayNumberView.setText(String.valueOf(position+1));}
        
        	else
        	{holder.dayNumberView.setText(weekdayLabels.get(position).substring(0, 1));}
        }
        
        int width;
        int height;
 	    
        // Both branches give the same square cell size for either width.
        if(LayoutMetrics.getInstance().getSizes()[0] <= 480)
 	    {
     	   width = context.getResources().getDimensionPixelSize(R.dimen.slot_size); // Width of each day cell
     	   height = context.getResources().getDimensionPixelSize(R.dimen.slot_size); // Height of each day cell
        }
 	    
        else
        {
            width = context.getResources().getDimensionPixelSize(R.dimen.slot_size); // Width of each day cell
            height = context.getResources().getDimensionPixelSize(R.dimen.slot_size); // Height of each day cell
 	    }
 	   
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        
        holder.container.setLayoutParams(params);
        
        /*
     	 * For the dark and light themes the text uses the category colors and font style,
     	 * otherwise the time text is gray
     	 */
     	if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.theme_dark)))
     	{
     		holder.subtitleView.setTextColor(Color.parseColor(recurrence.getIcon()));
     		holder.titleView.setTextColor(Color.parseColor(recurrence.getIcon()));
     		android.arch.lifecycle.d.a(holder.subtitleView, recurrence.getDescription());
     		android.arch.lifecycle.d.a(holder.titleView, recurrence.getDescription());
     		//the summary cell keeps the summary background
     		if(!item.getLabel().equals("DUMMY") && position == 6 && itemCount > 7)
            {
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.summary_color));
                return view;
            }
     	}
     
     	else if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.theme_light)))
     	{
     		holder.subtitleView.setTextColor(Color.parseColor(recurrence.getIcon()));
     		holder.titleView.setTextColor(Color.parseColor(recurrence.getIcon()));
     		android.arch.lifecycle.d.a(holder.subtitleView, recurrence.getDescription());
     		android.arch.lifecycle.d.a(holder.titleView, recurrence.getDescription());
     		
     		//the summary cell keeps the summary background
            if(!item.getLabel().equals("DUMMY") && position == 6 && itemCount > 7)
            {
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.summary_color));
                return view;
            }
     	}
     
     	else
     	{
     		holder.subtitleView.setTextColor(this.context.getResources().getColor(R.color.gray_themed));
            
            //the summary cell keeps the summary background
            if(!item.getLabel().equals("DUMMY") && position == 6 && itemCount > 7)
            {
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.summary_color));
                return view;
            }
     	}
        
        // For all other cells the background colour comes from the slot kind and overrides any
        // earlier background on a recycled row.
        DateFormatter.setViewColor(holder.container, item.getKind());
        
        return view;
    }
    
}
