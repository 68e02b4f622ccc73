/*
 * Shows the names from the currencies string-array resource as selectable rows, marking the row
 * equal to the selected string with a theme-coloured check icon. The constructor builds the name
 * list, a name-to-index map and one entry object per name. setSelected changes which name is
 * marked on the next bind. Every row except the last passes its caption and wrapper to
 * DateFormatter.setViewColor with its own name. The last row is a special row with a chevron,
 * tinted from a selected value not in the list, or else with the accent colour.
 */
package com.drasalor.sked.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.formatting.ViewUtils;
import com.drasalor.sked.state.AppState;

import io.fabric.sdk.android.services.b.s;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * Selectable list adapter
 */
public final class SelectableListAdapter extends BaseAdapter {
    /**
     * names and entries are parallel: index i in each refers to the i-th array string.
     */
    private List<String> names;
    private List<s> entries;

    /**
     * Maps each name to its row index, the last index winning for duplicate names; getView uses it
     * to tell whether selected is one of the listed names.
     */
    private Hashtable<String, Integer> indexByName;
    private Hashtable<Integer, View> viewsByPosition;

    private Context context;
    /**
     * selectedPosition and selectedView are overwritten on every bind, so they describe only the
     * most recently bound row, with -1 and null when that row is not the selected one.
     */
    private int selectedPosition;

    private View selectedView;

    /**
     * Null means no row shows the check mark.
     */
    private String selected = null;

    /**
     * Initializer
     * @param context   the context
     */
    public SelectableListAdapter(Context context, String selected){
        this.context = context;
        this.selected = selected;
        this.indexByName = new Hashtable<>();
        viewsByPosition = new Hashtable<>();

        names = new ArrayList<>();
        entries = new ArrayList<>();

        // The array's order fixes the row order, so its last string becomes the special row.
        String[] unselectedNames = context.getResources().getStringArray(R.array.currencies);

        Collections.addAll(names, unselectedNames);

        int i = 0;
        int count = unselectedNames.length;
        for (; i < count; i++) {
            indexByName.put(unselectedNames[i], i);
            s entry = new s(null, null, i, unselectedNames[i]);
            entries.add(entry);
        }
    }

    /**
     * Sets the selected value
     * @param   selected    the selected value
     */
    public void setSelected(String selected){
        // Takes effect only when rows are rebound, for example after notifyDataSetChanged.
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates without a parent, hence the lint suppression, and only when no recycled view is
        // passed in.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_line_category, null);
        }

        viewsByPosition.put(position, convertView);

        View caption = (convertView).findViewById(R.id.lbl_caption);
        ImageView checkMark = convertView.findViewById(R.id.check_mark);
        ImageView accessory = convertView.findViewById(R.id.accessory);
        RelativeLayout wrapper = convertView.findViewById(R.id.innerWrapper);
        
        // The chevron is white only when the THEME value is exactly "dark"; every other value gets
        // the black one.
        String theme = AppState.itemCatalog.getItemsByName().get("THEME").getValue();
        int img;
        
        switch(theme){
            case "dark":
                img = R.drawable.ic_chevron_right_white_24dp;
                break;
            default: 
                img = R.drawable.ic_chevron_right_black_24dp;
                break;
        }
        
        accessory.setImageResource(img);

        // checkMark is null-checked at each use, so a layout without check_mark still binds.
        if(checkMark != null) {
            img = AppState.itemCatalog.getItemsByName().get("THEME")
                    .getValue().equals(context.getResources().getString(R.string.DARK_THEME))
                    ? R.drawable.ic_check_circle_white_24dp
                    : R.drawable.ic_check_circle_black_24dp;
            
            checkMark.setImageResource(img);
        }

        // Only the row whose name equals selected shows the check; every other row hides it and
        // passes its wrapper to setViewColor with its name.
        if(selected != null){
            if(selected.equals(names.get(position))){
                selectedView = convertView;
                if(checkMark != null) checkMark.setVisibility(View.VISIBLE);
                selectedPosition = position;
            }
            else{
                if(checkMark != null) checkMark.setVisibility(View.GONE);

                DateFormatter.setViewColor(wrapper, names.get(position));
                selectedView = null;
                selectedPosition = -1;
            }
        }
        else{
            if(checkMark != null) checkMark.setVisibility(View.GONE);

            DateFormatter.setViewColor(wrapper, names.get(position));
            selectedView = null;
            selectedPosition = -1;
        }

        /* Set the rows for a nonspecial category */
        if(position != (names.size() - 1)){
            // Ordinary rows: caption and wrapper are both passed to setViewColor with the row's
            // name, and the chevron is hidden.
            DateFormatter.setViewColor(caption, names.get(position));
            DateFormatter.setViewColor(wrapper, names.get(position));
            accessory.setVisibility(View.GONE);
        }

        /* Select the special rows */
        else{
            // Last row: a non-null selected missing from indexByName tints caption and wrapper
            // from that value. Example: names A, B, C with selected X tint row 2 from X; selected
            // B or null gives colorAccent.
            if(selected != null
                    && indexByName.get(selected) == null){
                DateFormatter.setViewColor(caption, selected);
                ViewUtils.tintWithColorString(wrapper, selected);
            }
            else{
                ViewUtils.tintWithColor(caption,
                        context.getResources().getColor(R.color.colorAccent));
                ViewUtils.tintWithColor(wrapper,
                        context.getResources().getColor(R.color.colorAccent));
            }

            // Shown only on the last row; ordinary rows hide it, so recycled views end up correct
            // either way.
            accessory.setVisibility(View.VISIBLE);
        }

        entries.get(position).a(caption);
        entries.get(position).a(wrapper);

        // Hides the check mark on every row other than the selected one.
        if(checkMark != null && selectedPosition != position) checkMark.setVisibility(View.GONE);

        return convertView;
    }
}
