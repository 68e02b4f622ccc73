/*
 * Binds an array of labels to rows that each hold a text label and a check box. Each row's checked
 * flag is kept in a table keyed by position, so the flag survives view recycling. getView reads
 * the table to restore a row, and the row's listener writes back to it, so getCheckedStates
 * reflects the user's toggles. The label color follows the THEME entry in AppState's catalog,
 * which is read again on every bind.
 */
package com.drasalor.sked.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.state.AppState;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public final class CheckListAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    private List<String> descriptions;
    /**
     * Keyed by row position. The constructor fills positions 0 to 7 with false, and getView treats
     * a position with no entry as unchecked. getCheckedStates returns this same table, not a copy.
     */
    Hashtable<Integer, Boolean> checkedStates = new Hashtable<>();
    private Hashtable<Integer, AppCompatCheckBox> checkBoxes = new Hashtable<>();

    /**
     * items drives getCount and getItem, while descriptions supplies the row text. descriptions
     * therefore needs at least as many entries as items, or getView throws on the extra positions.
     * Arrays.asList wraps the given arrays rather than copying them.
     */
    public CheckListAdapter(final Context context, final String[] items, final String[] descriptions) {

        this.context = context;
        this.items = Arrays.asList(items);
        this.descriptions = Arrays.asList(descriptions);
        for (int index = 0; index < 8; index++) {
            checkedStates.put(index, false);
        }
    }

    public final Hashtable<Integer, Boolean> getCheckedStates() {

        return checkedStates;
    }

    @Override
    public final int getCount() {

        return items.size();
    }

    @Override
    public final Object getItem(final int position) {

        return items.get(position);
    }

    @Override
    public final long getItemId(final int position) {

        // Every row reports the same id, -1.
        return -1L;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {

        CheckRowHolder holder;

        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new CheckRowHolder();
            convertView = inflater.inflate(R.layout.check_item, null);
            holder.label = convertView.findViewById(R.id.checkItemLabel);
            holder.checkBox = convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);
        } else {
            holder = (CheckRowHolder) convertView.getTag();
        }
        // Keeps the box that currently shows this position; a later bind of the same position
        // overwrites the entry.
        checkBoxes.put(position, holder.checkBox);
        // The listener is replaced on each bind so toggles are recorded under the current position
        // rather than the one the recycled view was first made for. The box's checked state is
        // restored from checkedStates here, with no listener attached while it is set.
        holder.checkBox.setOnCheckedChangeListener(null);
        final Boolean checked = checkedStates.get(position);
        holder.checkBox.setChecked(checked != null && checked);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                checkedStates.put(position, isChecked); // Set the value of checkbox to maintain its state
            }
        });
        holder.label.setText(descriptions.get(position));
        // The dark theme gets the white font color and any other THEME value gets the dark font
        // color. The cast requires the THEME entry to be an EventsPromptDialog.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.theme_dark))) {
            holder.label.setTextColor(context.getResources().getColor(R.color.whiteFontColor));
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.darkFontColor));
        }
        return convertView;
    }
}
