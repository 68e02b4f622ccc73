/*
 * Builds a list adapter over calendars that keeps only the first calendar for each distinct,
 * non-empty name. Each kept calendar is shown as one title row, coloured for the current theme and
 * cut short when the name is long. The constructor filters the source once, and every other method
 * reads only the filtered list, so positions refer to that list and not to the source.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Hashtable;

public final class DistinctNameAdapter extends BaseAdapter {

    /**Current context*/
    private Context context;

    /**Array with dataset*/
    private ArrayList<Calendar2> items;

    /**
     * Constructor for the list adapter
     *
     * @param context <code>Context</code> activity
     * @param source  <code>ArrayList(Calendar2)</code> datatable to be shown in the list
     */
    public DistinctNameAdapter(Context context, ArrayList<Calendar2> source) {
        this.context = context;
        // The table only records names already seen, so the first calendar with a given name is
        // kept and later ones are dropped, with source order preserved; for example, names "A",
        // "B", "A", "" give the items A and B.
        Hashtable<String,Calendar2> dict = new Hashtable<>();
        items = new ArrayList<>();
        //removes duplications
        for (Calendar2 item : source) {
            // A null name would throw here, because Hashtable rejects null keys and the equals
            // call also needs a non-null name.
            if (dict.get(item.getName()) == null && !item.getName().equals("")) { //distinct and not empty
                items.add(item); dict.put(item.getName(), item);
            }
        }
    }
    /**Items of the adapter
     * @return <code>ArrayList(Calendar2)</code> items
     * **/
    public final ArrayList<Calendar2> getItems() { return items; }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        // Every row reports id 0, so ids do not tell items apart.
        return 0;
    }

    public final View getView(final int position, View convertView, ViewGroup parent) {

        Calendar2 item = items.get(position);
        View row = null;
        // This holder is only used for a freshly inflated row; for a recycled row it is replaced
        // by the holder stored in the view's tag.
        TitleHolder rowHolder = new TitleHolder();
        if (convertView == null) {
            LayoutInflater inflaterLayout = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflaterLayout.inflate(R.layout.list_item_list_title, parent, false);
            rowHolder.title = row.findViewById(R.id.txtEventModuleTitle);
            // The tag is what lets the else branch below recover the holder without repeating the
            // findViewById lookups.
            row.setTag(rowHolder);
        } else {
            row = convertView;
            rowHolder = (TitleHolder) row.getTag();
        }

        //SET LIST ITEMS AREA FOR THE BUILT IN THEMES-------------------------------------------------

        if (((EventsPromptDialog)AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(this.context.getResources().getString(R.string.settings_theme_black)))
            rowHolder.title.setTextColor(this.context.getResources().getColor(R.color.white_slightly_less));
        else rowHolder.title.setTextColor(this.context.getResources().getColor(R.color.dialog_text_light_theme));

        //MAIN VALUE FOR THE ITEM_LIST-------------------------------------------------------

        String string = item.getName();
        // Names of 30 or more characters keep their first 30 characters and get the text_over
        // suffix; a 35-character name shows 30 characters plus the suffix, and a 29-character name
        // is shown unchanged.
        int max = 30;
        if (string.length() >= max) string = string.substring(0, max) + this.context.getResources().getString(R.string.text_over);
        rowHolder.title.setText(string); //assume not null
        return row;
    }
}
