/*
 * Inflates a color grid, fills it from a SelectableListAdapter and tracks one chosen item. A tap
 * stores the adapter item as selectedColor, shows that cell's name layout at full opacity, and
 * passes the choice to the adapter before the grid rebinds. The grid is expanded, so every cell is
 * measured.
 */
package com.drasalor.sked.gui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.SelectableListAdapter;
import com.drasalor.sked.grid.ExpandableGridView;

public class SkedColorPicker extends LinearLayout{

    /**
     * Selection state: selectedColor is the adapter item last tapped and selectedView is that
     * cell's name layout; both stay null until the first tap.
     */
    SelectableListAdapter adapter;
    String selectedColor;
    View selectedView;

    private ExpandableGridView grid;

    public SkedColorPicker(Context context) {
        super(context);

        inflate(context, R.layout.color_picker_gui, this);

        adapter = new SelectableListAdapter(context, null);

        grid = (ExpandableGridView) findViewById(R.id.color_picker_grid);

        // If the inflated layout has no grid, no adapter or click handling is installed and taps
        // do nothing.
        if (grid != null){
            grid.setAdapter(adapter);
            grid.setExpanded(true);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Later taps dim the previous cell to a quarter opacity and raise the tapped
                    // one, then record the choice in the adapter.
                    if (selectedView != null)
                    {
                        selectedView.setAlpha(.25f);
                        selectedColor = (String) adapter.getItem(position);

                        // The name layout inside the tapped cell becomes selectedView, so the next
                        // tap can dim it.
                        RelativeLayout selectedLayout = view.findViewById(R.id.color_picker_name);
                        selectedLayout.setAlpha(1f);

                        selectedView = selectedLayout;
                        adapter.setSelected(selectedColor);
                        // Rebinds the visible cells now that the adapter holds the new selection.
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // On the first tap there is no earlier cell to dim, so only the new choice
                        // is recorded.
                        selectedColor = (String) adapter.getItem(position);
                        RelativeLayout selectedLayout = view.findViewById(R.id.color_picker_name);
                        selectedLayout.setAlpha(1f);
                        selectedView = selectedLayout;
                        adapter.setSelected(selectedColor);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

}
