/*
 * Inflates a two-part panel and colors its top and bottom halves, the surrounding panel and a
 * divider line according to the stored THEME setting, read once when the view is built.
 */
package com.drasalor.sked.gui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.state.AppState;

public class SkedPanel extends LinearLayout {

    public SkedPanel(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.layout_sked_panel, this);
        View divider = findViewById(R.id.lineView2);
        topPanel = findViewById(R.id.top_panel);
        bottomPanel = findViewById(R.id.bottom_panel);
        LinearLayout panel = findViewById(R.id.panel);
        // If any of the four views is missing from the layout, no colors are set and the layout's
        // own backgrounds remain.
        if(panel != null && divider != null && topPanel != null && bottomPanel != null){
            // Three outcomes: light gives the background color for both halves with the divider
            // color behind them, while dark, and any theme value matching neither string, give
            // black halves with dividerWhite.
            if (!AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(
                    getResources().getString(R.string.dialog_setting_theme_dark))) {
                if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(
                        getResources().getString(R.string.dialog_setting_theme_light))){
                    topPanel.setBackgroundColor(getResources().getColor(R.color
                            .background));
                    bottomPanel.setBackgroundColor(getResources().getColor(R.color
                            .background));
                    panel.setBackgroundColor(getResources()
                            .getColor(R.color.divider));
                    divider.setBackgroundColor(getResources().getColor(R.color.divider));
                }
                else {
                    // Reached when the theme is neither dark nor light; it sets the same colors as
                    // the dark branch below.
                    topPanel.setBackgroundColor(getResources()
                            .getColor(R.color.standardBlack));
                    bottomPanel.setBackgroundColor(getResources()
                            .getColor(R.color.standardBlack));
                    panel.setBackgroundColor(getResources()
                            .getColor(R.color.dividerWhite));
                    divider.setBackgroundColor(getResources().getColor(R.color.dividerWhite));

                }
            }
            else {
                topPanel.setBackgroundColor(getResources().getColor(R.color
                        .standardBlack));
                bottomPanel.setBackgroundColor(getResources().getColor(R.color
                        .standardBlack));
                panel.setBackgroundColor(getResources()
                        .getColor(R.color.dividerWhite));
                divider.setBackgroundColor(getResources().getColor(R.color.dividerWhite));
            }
        }
    }

    private Context context;      // reference to the context
    /**
     * Top and bottom halves, held so their backgrounds can be set from the theme.
     */
    private RelativeLayout topPanel;
    private RelativeLayout bottomPanel;
}
