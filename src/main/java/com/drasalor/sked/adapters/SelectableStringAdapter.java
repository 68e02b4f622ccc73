/*
 * Works like SelectableListAdapter but takes its names from the caller's array. Each row shows a
 * name, with a theme-coloured check icon on the row equal to the selected string, and the last row
 * is a special row with a chevron. getIndexMap exposes the name-to-index map, so callers can find
 * a name's row or test whether a value is among the names. Both icons here are chosen by comparing
 * the THEME value to the literal "dark".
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
 * Selectable string adapter
 */
public final class SelectableStringAdapter extends BaseAdapter {
    /**
     * The names
     */
    private List<String> names;

    /**
     * the extras
     */
    private List<String> extras;

    /**
     * Parallel to names: index i in each refers to the i-th supplied string.
     */
    private List<s> entries;

    /**
     * Built once in the constructor; duplicate names keep their last index.
     */
    private Hashtable<String, Integer> indexByName;

    private Context context;
    /**
     * Overwritten on every bind, so it reflects only the most recently bound row, -1 when that row
     * is not selected.
     */
    private int selectedPosition;

    private View selectedView;

    private String selected = null;

    /**
     * @param context   the context
     * @param selected  the selected value
     * @param unselectedNames   the unselected names
     */
    public SelectableStringAdapter(Context context, String selected, String[] unselectedNames){
        this.selected = selected;
        this.context = context;
        this.indexByName = new Hashtable<>();
        names = new ArrayList<>();
        extras = new ArrayList<>();
        entries = new ArrayList<>();

        // The strings are copied into names, so later changes to the caller's array do not alter
        // the rows.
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
     * @return  the index map
     */
    public Hashtable<String, Integer> getIndexMap(){
        // Returns the live map, not a copy; changing it alters which values getView treats as
        // outside the list.
        return indexByName;
    }
    
    /**
     * Sets the selected row
     * @param s    the selected row
     */
    public void setSelected(String s){
        // Takes effect only when rows are rebound.
        this.selected = s;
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
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_line_category, null);
        }

        View caption = (convertView).findViewById(R.id.lbl_caption);
        ImageView checkMark = convertView.findViewById(R.id.check_mark);
        ImageView accessory = convertView.findViewById(R.id.accessory);
        RelativeLayout wrapper = convertView.findViewById(R.id.innerWrapper);

        // Requires a THEME entry in the catalog; a missing entry throws here.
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

        img = theme.equals("dark")
                ? R.drawable.ic_check_circle_white_24dp
                : R.drawable.ic_check_circle_black_24dp;

        // checkMark is used without a null check, so the layout must contain check_mark. It is
        // reset to INVISIBLE on each bind, keeping its space, and only the selected row makes it
        // VISIBLE.
        checkMark.setImageResource(img);
        checkMark.setVisibility(View.INVISIBLE);

        if(selected != null){
            if(selected.equals(names.get(position))){
                selectedView = convertView;
                selectedPosition = position;
                checkMark.setVisibility(View.VISIBLE);
            }
            else{
                // Unselected rows, and all rows when selected is null, pass their wrapper to
                // setViewColor with their own name.
                DateFormatter.setViewColor(wrapper, names.get(position));
                selectedView = null;
                selectedPosition = -1;
            }
        }
        else{
            DateFormatter.setViewColor(wrapper, names.get(position));
            selectedView = null;
            selectedPosition = -1;
        }

        // Ordinary rows colour caption and wrapper from their name and hide the chevron; the last
        // row shows it.
        if(position != (names.size() - 1)){
            DateFormatter.setViewColor(caption, names.get(position));
            DateFormatter.setViewColor(wrapper, names.get(position));
            ((ImageView)convertView.findViewById(R.id.accessory)).setVisibility(View.GONE);
        }
        else{
            ((ImageView)convertView.findViewById(R.id.accessory)).setVisibility(View.VISIBLE);

            // Last row: a selected value missing from indexByName tints both caption and wrapper
            // from it. Example: names A, B, C with selected X tint row 2 from X; selected B gets
            // colorAccent.
            if(selected != null
                    && indexByName.get(selected) == null){
                ViewUtils.tintWithColorString(caption, selected);
                ViewUtils.tintWithColorString(wrapper, selected);
            }
            else{
                ViewUtils.tintWithColor(caption,
                        context.getResources().getColor(R.color.colorAccent));
                ViewUtils.tintWithColor(wrapper,
                        context.getResources().getColor(R.color.colorAccent));
            }
        }

        entries.get(position).a(caption);
        entries.get(position).a(wrapper);

        return convertView;
    }
}
