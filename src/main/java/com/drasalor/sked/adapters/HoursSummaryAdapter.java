/*
 * Fills one card view per ChartSeries in a list of hour summaries. getView inflates the card
 * layout once per row view, keeps its label and value TextViews in a HoursSummaryHolder stored as
 * the view's tag, then on every call recolours all those views from the THEME setting in AppState
 * and writes the series' values. Values such as the average, median, fences and minima are split
 * into whole hours plus the first two decimal digits shown as minutes. Q3, Q1, total, skew,
 * kurtosis, range and maximum are shown as currency text through formatAmount. getCount, getItem
 * and getView all read the list passed to the constructor or to setItems.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.ChartSeries;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.currency.CurrencyFormatter;
import com.drasalor.sked.state.AppState;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The Class HoursSummaryAdapter.
 */
public final class HoursSummaryAdapter extends BaseAdapter
{
    
    /** The context. */
    private Context context;
    
    /** The items. */
    private ArrayList<ChartSeries> items;

    
    
    /**
     * Instantiates a new hours summary adapter.
     * 
     * @param context the context
     * @param slotsList the slots list
     */
    public HoursSummaryAdapter(Context context, ArrayList<ChartSeries> slotsList)
    {
        // The context is needed later for the inflater service, resources and theme colours, and
        // by CurrencyFormatter.
        this.context = context;
        // The caller's list is kept as given, so later changes to it show up in getCount and
        // getView on their next call; a null list makes getCount throw.
        this.items = slotsList;
    }

    
    
    /**
     * Formats hours and minutes as text.
     * 
     * @param start the hours
     * @param stop the minutes
     * @return the string
     */
    private static String formatDuration(int start, int stop)
    {return (start + " hrs " + stop + " mins");}
    
    /**
     * Formats an amount with two decimals and the currency symbol.
     * 
     * @param msgTxt the amount
     * @return the string
     */
    private String formatAmount(Double msgTxt)
    {
	    // DecimalFormat rounds half-even and uses the default locale's symbols, so 7.5 becomes
	    // "7.50" and some locales print a comma as the separator.
	    DecimalFormat numberFormat = new DecimalFormat("#0.00");
        // The fixed two-decimal string, not the raw double, is what the currency helper receives.
        return(CurrencyFormatter.formatWithSymbol(this.context, numberFormat.format(msgTxt)));
    }
    
    /**
     * Sets the items.
     * 
     * @param items the new items
     */
    public final void setItems(ArrayList<ChartSeries> items)
    {this.items = items;}

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount()
    {return this.items.size();}

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position)
    {return this.items.get(position);}

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int itemId)
    {return 0;}

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // Starts as the recycled row, if any, so the same object is returned when it is reused.
        View view = convertView;
        // holding class
        HoursSummaryHolder holder;
        // Position comes from the AdapterView and lies in 0 to getCount() - 1.
        ChartSeries currentSlot = items.get(position);

        // Only a fresh row pays for inflation and the findViewById lookups; recycled rows take the
        // cached holder instead.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new HoursSummaryHolder((byte) 0);
        
            // Passing false leaves the row unattached; parent only supplies layout params, and the
            // list adds the returned view itself.
            view = inflater.inflate(R.layout.card_hours_summary, parent, false);
            // Holder fields are named for the value each view shows, not for the layout id, so
            // this mapping must stay in step with the setText calls further down.
            holder.infoLabel = (TextView) view.findViewById(R.id.info);
            holder.typeLabel = (TextView) view.findViewById(R.id.group_label);
            holder.typeText = (TextView) view.findViewById(R.id.hrs);
            holder.averageLabel = (TextView) view.findViewById(R.id.event_number);
            holder.averageText = (TextView) view.findViewById(R.id.hourly);
            holder.q3Label = (TextView) view.findViewById(R.id.category_count);
            holder.q3Text = (TextView) view.findViewById(R.id.q3);
            holder.rowCountLabel = (TextView) view.findViewById(R.id.number_label);
            holder.rowCountText = (TextView) view.findViewById(R.id.occurrence_number);
            holder.minValueLabel = (TextView) view.findViewById(R.id.hrly_label);
            holder.minValueText = (TextView) view.findViewById(R.id.estimate);
            holder.colorIndexLabel = (TextView) view.findViewById(R.id.contribution);
            holder.colorIndexText = (TextView) view.findViewById(R.id.final_clone);
            holder.upperFenceLabel = (TextView) view.findViewById(R.id.fifth_6);
            holder.upperFenceText = (TextView) view.findViewById(R.id.fourth_6);
            holder.medianLabel = (TextView) view.findViewById(R.id.fifth_5);
            holder.medianText = (TextView) view.findViewById(R.id.fourth_5);
            holder.minimumLabel = (TextView) view.findViewById(R.id.fifth_4);
            holder.minimumText = (TextView) view.findViewById(R.id.fourth_4);
            holder.lowerFenceLabel = (TextView) view.findViewById(R.id.fifth_3);
            holder.lowerFenceText = (TextView) view.findViewById(R.id.fourth_3);
            holder.totalLabel = (TextView) view.findViewById(R.id.fifth_2);
            holder.totalText = (TextView) view.findViewById(R.id.fourth_2);
            holder.q1Label = (TextView) view.findViewById(R.id.fifth_1);
            holder.q1Text = (TextView) view.findViewById(R.id.fourth_1);
            holder.skewLabel = (TextView) view.findViewById(R.id.fifth);
            holder.skewText = (TextView) view.findViewById(R.id.fourth);
            holder.kurtosisLabel = (TextView) view.findViewById(R.id.second_6);
            holder.kurtosisText = (TextView) view.findViewById(R.id.first_6);
            holder.rangeLabel = (TextView) view.findViewById(R.id.second_5);
            holder.rangeText = (TextView) view.findViewById(R.id.first_5);
            holder.maximumLabel = (TextView) view.findViewById(R.id.second_4);
            holder.maximumText = (TextView) view.findViewById(R.id.first_4);            
            
            // The else branch below reads the holder back from this tag, so the tag must be set
            // before the view is returned.
            view.setTag(holder);
        }
        
        else
        {
            // A recycled row already has its holder, so no lookups are repeated.
            holder = (HoursSummaryHolder) view.getTag();
        }
        
        //change textview colors based on theme
    	if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.theme_light)))
    	{
    		// Colours are reapplied on every call rather than only at inflation, so a recycled row
    		// always matches the current THEME value.
    		holder.infoLabel.setTextColor(context.getResources().getColor(R.color.black_themed));
    		holder.typeLabel.setTextColor(context.getResources().getColor(R.color.black_themed));
    		holder.typeText.setTextColor(context.getResources().getColor(R.color.black_themed));
    		holder.averageLabel.setTextColor(context.getResources().getColor(R.color.black_themed));
    		holder.averageText.setTextColor(context.getResources().getColor(R.color.black_themed));
    		holder.q3Label.setTextColor(context.getResources().getColor(R.color.black_themed));
    		holder.q3Text.setTextColor(context.getResources().getColor(R.color.black_themed));
    		holder.colorIndexLabel.setTextColor(context.getResources().getColor(R.color.black_themed));
    		holder.colorIndexText.setTextColor(context.getResources().getColor(R.color.black_themed));
    		holder.upperFenceLabel.setTextColor(context.getResources().getColor(R.color.black_themed));
    		holder.upperFenceText.setTextColor(context.getResources().getColor(R.color.black_themed));
    		holder.medianLabel.setTextColor(context.getResources().getColor(R.color.black_themed));
    		holder.medianText.setTextColor(context.getResources().getColor(R.color.black_themed));
    		holder.minimumLabel.setTextColor(context.getResources().getColor(R.color.black_themed));
    		holder.minimumText.setTextColor(context.getResources().getColor(R.color.black_themed));
    		holder.lowerFenceLabel.setTextColor(context.getResources().getColor(R.color.black_themed));
    		holder.lowerFenceText.setTextColor(context.getResources().getColor(R.color.black_themed));
	        holder.rowCountLabel.setTextColor(context.getResources().getColor(R.color.black_themed));
	        holder.rowCountText.setTextColor(context.getResources().getColor(R.color.black_themed));
	        holder.minValueLabel.setTextColor(context.getResources().getColor(R.color.black_themed));
	        holder.minValueText.setTextColor(context.getResources().getColor(R.color.black_themed));  
	        holder.totalLabel.setTextColor(context.getResources().getColor(R.color.black_themed));
	        holder.totalText.setTextColor(context.getResources().getColor(R.color.black_themed));
	        holder.q1Label.setTextColor(context.getResources().getColor(R.color.black_themed));
	        holder.q1Text.setTextColor(context.getResources().getColor(R.color.black_themed));
	        holder.skewLabel.setTextColor(context.getResources().getColor(R.color.black_themed));
	        holder.skewText.setTextColor(context.getResources().getColor(R.color.black_themed));
	        holder.kurtosisLabel.setTextColor(context.getResources().getColor(R.color.black_themed));
	        holder.kurtosisText.setTextColor(context.getResources().getColor(R.color.black_themed));
	        holder.rangeLabel.setTextColor(context.getResources().getColor(R.color.black_themed));
	        holder.rangeText.setTextColor(context.getResources().getColor(R.color.black_themed));
	        holder.maximumLabel.setTextColor(context.getResources().getColor(R.color.black_themed));
	        holder.maximumText.setTextColor(context.getResources().getColor(R.color.black_themed));
    	}
    	
    	else
    	{
    		// Any THEME value other than the light theme string, including dark, takes the gray
    		// text.
    		holder.infoLabel.setTextColor(context.getResources().getColor(R.color.gray_themed));
    		holder.typeLabel.setTextColor(context.getResources().getColor(R.color.gray_themed));
    		holder.typeText.setTextColor(context.getResources().getColor(R.color.gray_themed));
    		holder.averageLabel.setTextColor(context.getResources().getColor(R.color.gray_themed));
    		holder.averageText.setTextColor(context.getResources().getColor(R.color.gray_themed));
    		holder.q3Label.setTextColor(context.getResources().getColor(R.color.gray_themed));
    		holder.q3Text.setTextColor(context.getResources().getColor(R.color.gray_themed));
    		holder.colorIndexLabel.setTextColor(context.getResources().getColor(R.color.gray_themed));
    		holder.colorIndexText.setTextColor(context.getResources().getColor(R.color.gray_themed));
    		holder.upperFenceLabel.setTextColor(context.getResources().getColor(R.color.gray_themed));
    		holder.upperFenceText.setTextColor(context.getResources().getColor(R.color.gray_themed));
    		holder.medianLabel.setTextColor(context.getResources().getColor(R.color.gray_themed));
    		holder.medianText.setTextColor(context.getResources().getColor(R.color.gray_themed));
    		holder.minimumLabel.setTextColor(context.getResources().getColor(R.color.gray_themed));
    		holder.minimumText.setTextColor(context.getResources().getColor(R.color.gray_themed));
    		holder.lowerFenceLabel.setTextColor(context.getResources().getColor(R.color.gray_themed));
    		holder.lowerFenceText.setTextColor(context.getResources().getColor(R.color.gray_themed));
	        holder.rowCountLabel.setTextColor(context.getResources().getColor(R.color.gray_themed));
	        holder.rowCountText.setTextColor(context.getResources().getColor(R.color.gray_themed));
	        holder.minValueLabel.setTextColor(context.getResources().getColor(R.color.gray_themed));
	        holder.minValueText.setTextColor(context.getResources().getColor(R.color.gray_themed));  
	        holder.totalLabel.setTextColor(context.getResources().getColor(R.color.gray_themed));
	        holder.totalText.setTextColor(context.getResources().getColor(R.color.gray_themed));
	        holder.q1Label.setTextColor(context.getResources().getColor(R.color.gray_themed));
	        holder.q1Text.setTextColor(context.getResources().getColor(R.color.gray_themed));
	        holder.skewLabel.setTextColor(context.getResources().getColor(R.color.gray_themed));
	        holder.skewText.setTextColor(context.getResources().getColor(R.color.gray_themed));
	        holder.kurtosisLabel.setTextColor(context.getResources().getColor(R.color.gray_themed));
	        holder.kurtosisText.setTextColor(context.getResources().getColor(R.color.gray_themed));
	        holder.rangeLabel.setTextColor(context.getResources().getColor(R.color.gray_themed));
	        holder.rangeText.setTextColor(context.getResources().getColor(R.color.gray_themed));
	        holder.maximumLabel.setTextColor(context.getResources().getColor(R.color.gray_themed));
	        holder.maximumText.setTextColor(context.getResources().getColor(R.color.gray_themed));
       }
        
        //set label for which chart is in view
        holder.typeText.setText(String.valueOf(currentSlot.getType()));
        //set number of rows implemented
        holder.rowCountText.setText(String.valueOf(currentSlot.getRowCount())); 
        //whole hours of the average
        double avgHrs = (int) currentSlot.getAverage();
        // Example of the split: an average of 1.5 gives 1 whole hour, and the fraction 0.5 rounds
        // to 0.50, which times 100 gives "1 hrs 50 mins"; the decimals are read as minutes, not as
        // a fraction of an hour.
        double avgValue = currentSlot.getAverage();
        //minutes of the average, taken from the two decimals after the hours
        double avgMin = new BigDecimal(avgValue - avgHrs).setScale(2, RoundingMode.HALF_UP).doubleValue() * 100;
        
        double minHrs = currentSlot.getMinValue();
        double minMin = currentSlot.getMinValue() - minHrs;
        
        //average as mixed values eg, 1 hrs 50 mins
        String kls = (int) avgHrs + " hrs " + (int) Math.round(avgMin) + " mins";
        String hrs = (int) minHrs + " hrs " + (int) (minMin * 100) + " mins";
                
        holder.averageText.setText(kls);
        // The colour index is shown as a plain number, not as a colour.
        holder.colorIndexText.setText(String.valueOf(currentSlot.getColorIndex()));
        holder.minValueText.setText(hrs);
        
        double fifVal = currentSlot.getQ3();
        double fourVal = currentSlot.getQ1();
        double thirdVal = currentSlot.getTotal();
        double twoVal = currentSlot.getSkew();
        
        // These four values go through formatAmount, so they show as two-decimal currency text
        // rather than as durations.
        holder.q3Text.setText(formatAmount(fifVal));
        holder.q1Text.setText(formatAmount(fourVal));
        holder.totalText.setText(formatAmount(thirdVal));
        holder.skewText.setText(formatAmount(twoVal));
        
        double fifVal5 = currentSlot.getKurtosis();
        double fourVal4 = currentSlot.getRange();
        double thirdVal3 = currentSlot.getMaximum();
        
        // Kurtosis, range and maximum take the same currency formatting as the group above.
        holder.kurtosisText.setText(formatAmount(fifVal5));
        holder.rangeText.setText(formatAmount(fourVal4));
        holder.maximumText.setText(formatAmount(thirdVal3));
         
        //median as mixed values eg, 1 hrs 50 mins
        double resll = currentSlot.getMedian();
        // The cast truncates toward zero, so a negative median such as -1.25 gives -1 hrs and -25
        // mins.
        double resll5 = (int) resll;
        // Unlike the average, the fraction is rounded directly after multiplying by 100; 3.25
        // gives 25, and a fraction of 0.995 or more gives 100 mins with no carry into the hours.
        double resllMin = (int) Math.round((resll - resll5) * 100);
        
        // formatDuration only joins its two numbers with the units, so whatever hours and minutes
        // are passed in appear as they are.
        String ress = formatDuration((int) resll5, (int) resllMin);
        
        holder.medianText.setText(ress);
        
        // Lower fence, minimum, upper fence and min value below all use the same
        // truncate-then-round split as the median.
        double ols = currentSlot.getLowerFence();
        int ols4 = (int) ols;
        String olss = formatDuration(ols4, (int) Math.round((ols - ols4) * 100));
        
        holder.lowerFenceText.setText(olss);
        
        // Example: a minimum of 0.45 gives 0 whole hours and round(45.0) = 45, so "0 hrs 45 mins".
        double minll = currentSlot.getMinimum();
        int minll2 = (int) minll;
        
        String minlls = formatDuration(minll2, (int) Math.round((minll - minll2) * 100));
        
        holder.minimumText.setText(minlls);
        
        double maxll = currentSlot.getUpperFence();
        int maxll2 = (int) maxll;
        
        String maxlls = formatDuration(maxll2, (int) Math.round((maxll - maxll2) * 100));
        
        holder.upperFenceText.setText(maxlls);
        
        // getMinValue is read again here and split with rounding, and this text is what stays in
        // minValueText.
        double lll = currentSlot.getMinValue();
        int ll = (int) lll;
        
        String llls = formatDuration(ll, (int) Math.round((lll - ll) * 100));
        
        holder.minValueText.setText(llls);
        
        // Either the reused convertView or the newly inflated card, in both cases with the holder
        // tag set.
        return view;
    }
    
}
