/*
 * Inflates a bar with two buttons and two dividers and colors them from the current theme. The red
 * theme gets red button text and light red dividers. Every other theme gets white text and dark
 * red dividers. Both dividers are then hidden but keep their colors.
 */
package com.drasalor.sked.gui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.state.AppState;

public class SkedController extends LinearLayout{

    private Button primaryButton;

    private Button secondaryButton;

    private View divider;

    public SkedController(Context context) {
        super(context);

        inflate(context, R.layout.sked_controller, this);

        primaryButton = (Button) findViewById(R.id.sked_controller_primary_button);

        secondaryButton = (Button) findViewById(R.id.sked_controller_secondary_button);

        divider = findViewById(R.id.sked_controller_primary_divider);

        // The secondary divider is held only in a local, so nothing can reach it after
        // construction.
        View secondaryDivider = findViewById(R.id.sked_controller_secondary_divider);

        // Takes the red branch when the THEME entry's value equals the red theme key and differs
        // from the dark theme key. This needs AppState.itemCatalog to hold a THEME entry before
        // the bar is built.
        if (!((EventsPromptDialog)AppState.itemCatalog.
                getItemsByName().get("THEME")).
                getValue().
                equals(getResources().getString(R.string.dark_theme_key))
                && ((EventsPromptDialog)AppState.itemCatalog.
                    getItemsByName().get("THEME")).
                    getValue().equals(getResources().getString(R.string.red_theme_key)))
        {

            /*
            * The user has the red theme.
            * */

            divider.setBackgroundColor(getResources().getColor(R.color.event_light_red));

            secondaryDivider.setBackgroundColor(getResources().getColor(R.color.event_light_red));

            primaryButton.setTextColor(getResources().getColor(R.color.event_red));
            secondaryButton.setTextColor(getResources().getColor(R.color.event_red));
        }
        else
        {
            /*
            * Every other theme uses these colors.
            * */

            divider.setBackgroundColor(getResources().getColor(R.color.event_dark_red));

            secondaryDivider.setBackgroundColor(getResources().getColor(R.color.event_dark_red));

            primaryButton.setTextColor(getResources().getColor(R.color.event_white));
            secondaryButton.setTextColor(getResources().getColor(R.color.event_white));
        }

        // Hiding comes after coloring, so both dividers start invisible with their theme colors
        // already applied.
        divider.setVisibility(INVISIBLE);

        secondaryDivider.setVisibility(INVISIBLE);
    }

}
