package com.drasalor.sked.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.colors.ValueTable;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.state.AppState;

import java.util.Hashtable;

/**
 * Dropdown adapter, based on an ArrayAdapter
 *
 */
public final class DropDownAdapter<T> extends ArrayAdapter<T> {

    /**Setup table*/
    private ValueTable styler;

    /**Array with dataset*/
	private String[] values;

    /**Base context*/
    private Context context;

    /**Positions for the labels**/
    private Hashtable<String,Integer> positions;

	/**
	 * Creates the adapter and indexes the position of each label
	 * @param values <code>String[]</code> labels
	 */
	public DropDownAdapter(Context context, String[] values)  {
		// This cast is unchecked: the values are handed to ArrayAdapter as T[], so T is in effect
		// String.
		super(context, R.layout.list_item_tools_item,R.id.value_txt_list, (T[]) values);
        super.setDropDownViewResource(R.layout.list_item_tools_item);
        this.context = context;
		this.values = values;

        this.positions = new Hashtable<>();
        // Each label maps to its index. If a label appears twice, the later index wins.
        int i = 0; for (String key : this.values) this.positions.put(key, i++); //create the positions and were it is
        this.styler = new ValueTable(context);
	}

    /**Helper method to obtain dropdown view for a specific position
     * @return <code>View</code> for a particular position
     * @param position <code>int</code> asked position
     * @param convertView <code>View</code> recycled
     * @param parent <code>ViewGroup</code> with the recycleable children
     * @see ArrayAdapter#getDropDownView(int position, View convertView, ViewGroup parent)
     * */

    @Override
    public final View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // The dropdown reuses the normal item view and then only recolors the text for the theme.
        final View v = super.getView(position, convertView, parent);
        TextView tv = v.findViewById(R.id.value_txt_list); //View child
        if (tv != null) { //SET LIST ITEMS AREA FOR THE BUILT IN THEMES-------------------------------------------------

            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(this.context.getResources().getString(R.string.settings_theme_black)))
                tv.setTextColor(this.context.getResources().getColor(R.color.white_slightly_less));
            else tv.setTextColor(this.context.getResources().getColor(R.color.dialog_text_light_theme));
        }
        return v;
    }
}
