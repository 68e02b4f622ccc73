/*
 * Shows a grid of preset color names for a shift, with a preview swatch, in a dialog; the grid's
 * last cell opens a color picker instead. A plain click on a preset stores it as colorName, marks
 * it in the adapter, recolors the preview and closes the dialog set with setDialog. The custom
 * cell and a long click hand off to the ColorPickerDialog held by the ShiftColorDialog host, which
 * reports the chosen hex through the host's listener. The shown code sets no other fields on the
 * host, so it owns that picker's lifetime.
 */
package com.drasalor.sked.box;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.SelectableStringAdapter;
import com.drasalor.sked.dialog.ColorPickerDialog;
import com.drasalor.sked.dialog.ColorSelectedListener;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.ShiftColorDialog;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.AppInitializer;

public class SkedDialogShiftColorBox extends LinearLayout {

    String colorName;
    Dialog dialog;
    ShiftColorDialog colorHost;
    Activity activity;
    View selectedItemView, previewView;
    SelectableStringAdapter adapter;
    String selectedItem;
    private AppCompatCheckBox checkBox;
    private GridView gridView;
    private String[] colors;
    private TextView titleView;
    private RelativeLayout container;

    public SkedDialogShiftColorBox(Activity activity, String[] colors, String colorName, ShiftColorDialog colorHost) {
        super(activity);
        this.activity = activity;
        this.colorHost = colorHost;
        // The layout must be inflated into this view before any findViewById below can find its
        // children.
        inflate(activity, R.layout.dialog_box_color, this);
        this.colors = colors;
        previewView = findViewById(R.id.view_color);
        titleView = findViewById(R.id.textview_title);
        checkBox = findViewById(R.id.ch_color);
        gridView = findViewById(R.id.gridview_color);
        container = findViewById(R.id.relative_box_container);
        // The adapter gets the constructor's colorName for its initial mark, but the colorName
        // field itself stays null until a click or applyColor sets it.
        adapter = new SelectableStringAdapter(getContext(), colorName, colors);
        gridView.setAdapter(adapter);
        // Grid and preview are both shrunk to 90% so they sit inside the dialog box at the same
        // scale.
        gridView.setScaleX(0.9f);
        gridView.setScaleY(0.9f);
        previewView.setScaleX(0.9f);
        previewView.setScaleY(0.9f);
        // The checkbox from the shared layout is unused here, so it is cleared and hidden.
        checkBox.setChecked(false);
        checkBox.setSelected(false);
        checkBox.setVisibility(View.GONE);
        // AppState must be initialized before its item catalog is read for the theme.
        AppInitializer.initAppState(getContext());
        // Background depends on the THEME item: "dark" gives the opaque color; "custom" and every
        // other theme give light grey.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(this.getResources().getString(R.string.custom))) {
            container.setBackgroundColor(this.getResources().getColor(R.color.lightgrey));
        } else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(this.getResources().getString(R.string.dark))) {
            container.setBackgroundColor(this.getResources().getColor(R.color.opaque));
        } else {
            container.setBackgroundColor(this.getResources().getColor(R.color.lightgrey));
        }
        if (gridView != null) {
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (adapter != null) {
                        // The last grid position is the custom-color cell; every earlier position
                        // is a preset color.
                        if (position != parent.getCount() - 1) {
                            // Every pick, the first and any later one, updates the adapter and
                            // redraws it.
                            if (selectedItemView != null) {
                                selectedItem = (String) adapter.getItem(position);
                                setColorName(selectedItem);
                                selectedItemView = view.findViewById(R.id.green);
                                adapter.setSelected(selectedItem);
                                adapter.notifyDataSetChanged();
                                String color = selectedItem;
                                DateFormatter.setViewColor(null, colorName);
                            } else {
                                selectedItem = (String) adapter.getItem(position);
                                setColorName(selectedItem);
                                selectedItemView = view.findViewById(R.id.green);
                                adapter.setSelected(selectedItem); //notify the adapter that there is a new color selected
                                adapter.notifyDataSetChanged();
                                String color = selectedItem;
                                DateFormatter.setViewColor(null, colorName);
                            }
                        } else {  // Custom Color Option
                            adapter.getIndexMap().get(AppState.presetStyles.getValue());
                            // The picker is created only once and kept on the host, so later
                            // custom clicks reuse it. Its callback forwards the picker's own
                            // getColorHex() to the host's listener, if one is set.
                            if (colorHost.getShiftColor() == null) {
                                colorHost.setShiftColor(new ColorPickerDialog(activity, colorHost.getShiftName(), new ColorSelectedListener() {
                                    @Override
                                    public void onColorSelected(String colorHex) {
                                        if (colorHost.getListener() != null) {
                                            colorHost.getListener().onColorPicked(colorHost.getShiftColor().getColorHex());
                                        }
                                    }
                                }));
                            }
                            // The picker is reset to the shift's name before it is shown, and the
                            // color box closes under it.
                            colorHost.getShiftColor().setColor(colorHost.getShiftName());
                            colorHost.getShiftColor().show();
                            dialog.dismiss();
                        }

                        // Runs after either branch whenever a preset has been picked in this box,
                        // repainting the preview with colorName and closing the dialog if one is
                        // set.
                        if (selectedItem != null) {
                            String color = selectedItem;
                            color.equals(AppState.presetStyles.getValue());
                            switch (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()) {
                                case "dark":
                                    break;
                                case "light":
                                    break;
                                case "custom":
                                    break;
                                default:
                                    break;
                            }
                            DateFormatter.setViewColor(previewView, colorName);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                }
            });

            // A long click opens the existing picker prefilled with the pressed color. If no
            // picker was created yet, it only records selectedItem. Returning true consumes the
            // event, so no plain click follows.
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedItem = (String) adapter.getItem(position);
                    if (colorHost.getShiftColor() != null) {
                        colorHost.getShiftColor().setColor(selectedItem);
                        colorHost.getShiftColor().show();
                        dialog.dismiss();
                    }
                    return true;
                }
            });
        }
        titleView.setVisibility(View.GONE);
    }

    /**
     * Inflates nothing and leaves every view and the adapter null, so applyColor on such an
     * instance only stores the name.
     */
    public SkedDialogShiftColorBox(Context context) {
        super(context);
    }

    public final String getColorName() {
        return colorName;
    }

    public final void setColorName(String colorName) {
        this.colorName = colorName;
    }

    /**
     * The custom-color and long-click paths call dismiss on this dialog with no null check, so it
     * must be set before the grid is used.
     */
    public final void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * A null name is ignored. Otherwise a fresh adapter is built so the grid marks the new name.
     * That happens only if an adapter already exists, then the preview is repainted with it.
     */
    public final void applyColor(String colorName) {
        if (colorName != null) {
            this.colorName = colorName;
            if (adapter != null) {
                adapter = new SelectableStringAdapter(getContext(), colorName, colors);
            }
            if (gridView != null) {
                gridView.setAdapter(adapter);
            }
            if (previewView != null) {
                DateFormatter.setViewColor(previewView, colorName);
            }
        }
    }
}
