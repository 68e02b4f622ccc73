package com.drasalor.sked.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.state.AppState;

import java.util.Hashtable;

/**
 * The Class ThemedSpinnerAdapter2.
 *
 * @param <T> the generic type
 */
public final class ThemedSpinnerAdapter2<T> extends ArrayAdapter<T>
{
    
    /** The context. */
    private Context context;
    
    /** The labels. */
    private String[] labels;
    
    /** The index by label. */
    private Hashtable<String, Integer> indexByLabel;

    
    
    /**
     * Instantiates a new themed spinner adapter2.
     * 
     * @param context the context
     * @param labels the labels
     * @param layoutResourceId the layout resource id
     */
    public ThemedSpinnerAdapter2(Context context, String[] labels, int layoutResourceId)
    {
        // The labels array becomes the adapter's items through an unchecked cast, so T is in
        // practice String.
        super(context, layoutResourceId, R.id.item_string, (T[]) labels);
        
        // The drop-down resource is stored but not used by getDropDownView below, which builds its
        // rows with super.getView.
        super.setDropDownViewResource(R.layout.custom_spinner_item);
        this.context = context;
        this.labels = labels;
        this.indexByLabel = new Hashtable<String, Integer>();
    
        //index of each of the first three labels
        int n = 3;
        
        // At least three labels are needed, or an ArrayIndexOutOfBoundsException is thrown. If two
        // of the first three labels are the same, that label keeps the later index.
        for(int i=0; i<n; i++)
        {this.indexByLabel.put(labels[i], i);}
    }
    
    
    
    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getDropDownView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getDropDownView(int position, View view, @NonNull ViewGroup parent)
    {
        // The row is built from the layout passed to the constructor and is then recoloured to
        // match the current theme.
        View v = super.getView(position, view, parent);
        TextView tv = v.findViewById(R.id.item_string);
        int color;
        
        //dark text for the light theme, gray text on a dark background otherwise
        if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(this.context.getResources().getString(R.string.theme_light)))
        {
            tv.setTextColor(this.context.getResources().getColor(R.color.black_themed));
            color = this.context.getResources().getColor(R.color.grey_light);
        }
        
        else
        {
        	tv.setTextColor(this.context.getResources().getColor(R.color.gray_themed));
            color = this.context.getResources().getColor(R.color.black_themed);
        }
        
           // The background is set on every call, so a recycled row does not keep the colour of
           // the other theme.
           v.setBackgroundColor(color);
           
        return(v);
    }
}
