/*
 * Shows a numeric keypad dialog for entering a decimal time, starting from currentValue and
 * reporting the result as a DecimalTime. The typed text lives in the package-visible value field
 * and is mirrored in the display EditText. KeypadKeyListener edits both on each key tap,
 * KeypadConfirmListener parses value on OK and calls the KeypadValueListener, and
 * KeypadCloseListener dismisses without reporting. The key order built here must match the grid
 * positions KeypadKeyListener switches on.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.DividedStringAdapter;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.DecimalTime;
import com.drasalor.sked.state.AppState;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class KeypadDialog extends BaseDialog
{
    /**
     * Shows value and is rewritten by the listeners after each change.
     */
    EditText display;
    /**
     * Working text of the entry, starting as the formatted current value or "0"; the listeners
     * edit and parse it.
     */
    String value;

    /**
     * Builds, styles, sizes and shows the dialog in one pass, so there is nothing left to call
     * after construction.
     */
    @SuppressLint("InflateParams")
    public KeypadDialog(final Activity activity, final DecimalTime currentValue, final KeypadValueListener listener)
    {
        dismissActive();

        int primaryColorID = R.color.cyan;

        LayoutInflater rateInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's XML layout parameters are not applied; the window
        // width is set explicitly further down.
        View keypadContent = rateInflater.inflate(R.layout.dialog_template_keypad, null);

        //
        // Set the dialog title
        //
        TextView title = keypadContent.findViewById(R.id.dialog_title_text);
        title.setText(activity.getResources().getString(R.string.keypad_title));

        //
        // Add the keypad
        //
        String defaultValue = "";

        // "#.##" keeps at most two fraction digits and drops trailing zeros, so 2.5 shows as "2.5"
        // and 3.0 as "3".
        DecimalFormat format = new DecimalFormat("#.##");
        defaultValue = format.format(currentValue.getDecimalTime()).replace(",", android.arch.lifecycle.d.c("."));

        // Either of these texts starts the entry at "0", which the first key tap clears.
        if ( defaultValue.equals("null") || defaultValue.equals( "0.0" ) )
        {
            defaultValue = "0";
        }

        display = (EditText)keypadContent.findViewById(R.id.display);
        value = defaultValue;
        display.setText(value);

        GridView keypad = keypadContent.findViewById(R.id.keypad);

        // Order matters: grid position 0 is "7" through position 11 "<", and KeypadKeyListener
        // maps taps by position, not by label.
        ArrayList<String> characters = new ArrayList<String>();
        characters.add("7");
        characters.add("8");
        characters.add("9");
        characters.add("4");
        characters.add("5");
        characters.add("6");
        characters.add("1");
        characters.add("2");
        characters.add("3");

        characters.add( android.arch.lifecycle.d.c(".") );
        characters.add("0");
        characters.add("<");

        DividedStringAdapter adapter = new DividedStringAdapter(activity, characters);
        keypad.setAdapter(adapter);

        // A single key listener handles every grid cell and edits value directly.
        keypad.setOnItemClickListener(new KeypadKeyListener(this));

        //
        // Set the theme's styling
        //
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.option_dark)))
        {
            // Dark theme gets a lightGray background with cyan text; any other THEME value gets a
            // light background with gray text.
            keypadContent.setBackgroundColor( activity.getResources().getColor(R.color.lightGray) );
            primaryColorID = R.color.cyan;
        }
        else
        {
            keypadContent.setBackgroundColor( activity.getResources().getColor(R.color.light) );
            primaryColorID = R.color.gray;
        }

        title.setTextColor( activity.getResources().getColor( primaryColorID ) );

        // The entry text shares the title's color.
        display.setTextColor( activity.getResources().getColor( primaryColorID ) );

        //
        // Configure the cancel button
        //
        Button cancelButton = keypadContent.findViewById(R.id.close_button);
        cancelButton.setOnClickListener(new KeypadCloseListener(this));

        //
        // Create the dialog and configure its size
        //
        AppState.dialog = dialog = new Dialog(activity);
        // The Dialog created above is held both in the inherited dialog field and in
        // AppState.dialog; it has no system title bar, and touches outside are not set to cancel
        // it here.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(keypadContent);
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams dialogParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if ( window != null )
        {
            dialogParams.copyFrom(window.getAttributes());
            // Width is the first LayoutMetrics size scaled by the display factor and truncated,
            // e.g. 300 × 2.5 = 750; copyFrom keeps the window's other attributes.
            dialogParams.width = (int)( LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity) );
            dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(dialogParams);
        }

        //
        // Add the customized button title
        //
        Button okButton = keypadContent.findViewById(R.id.save_button);
        okButton.setText(activity.getResources().getString(R.string.select));
        // Only the OK button passes listener on; the cancel button's listener never receives it.
        okButton.setOnClickListener(new KeypadConfirmListener(this, listener));

        // scheduleCancelOnOutsideTouch is invoked only after the dialog has been shown.
        this.showDialog();
        this.scheduleCancelOnOutsideTouch();
    }
}
