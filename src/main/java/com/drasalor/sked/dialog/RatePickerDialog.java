/*
 * Shows a dialog holding a SkedRatePickerAlt preset to the given hourly rate and reports the
 * picked rate through RateSelectedListener. The constructor does everything: it inflates the light
 * template, centers the picker inside it, applies theme colors from the THEME catalog item, wires
 * cancel to RatePickerCloseListener and select to RatePickerConfirmListener, sizes the window and
 * shows it. Because the confirm listener holds the picker itself, the reported rate is whatever
 * the picker holds when select is tapped.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.gui.SkedRatePickerAlt;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.DecimalTime;
import com.drasalor.sked.state.AppState;

public final class RatePickerDialog extends BaseDialog
{
    /**
     * All setup happens here, so constructing the object is what displays the dialog.
     */
    @SuppressLint("InflateParams")
    public RatePickerDialog(final Activity activity, DecimalTime hourlyRate, final RateSelectedListener listener)
    {
        dismissActive();

        int primaryColorID = R.color.cyan;

        LayoutInflater rateInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's XML layout parameters are not applied; the window
        // width is set below.
        View rateContent = rateInflater.inflate(R.layout.dialog_template_light, null);

        //
        // Set the dialog title
        //
        TextView title = rateContent.findViewById(R.id.dialog_title_text);
        title.setText(activity.getResources().getString(R.string.rate_dialog_title));

        //
        // Add the rate picker view
        //
        RelativeLayout dialogLayout = rateContent.findViewById(R.id.dialog_layout);
        // WRAP_CONTENT with CENTER_IN_PARENT keeps the picker at its natural size in the middle of
        // dialog_layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        SkedRatePickerAlt rateView = new SkedRatePickerAlt(activity);
        // The picker starts from the caller's rate.
        rateView.setRate(hourlyRate);
        rateView.setLayoutParams(layoutParams);
        rateView.setPadding(0, 0, 0, 0);
        dialogLayout.addView(rateView);

        //
        // Set the theme's styling
        //
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.option_dark)))
        {
            // Dark theme uses a dark background with a cyan title, any other THEME value a light
            // background with a gray title; both branches replace the initial cyan.
            rateContent.setBackgroundColor( activity.getResources().getColor(R.color.dark) );
            primaryColorID = R.color.cyan;
        }
        else
        {
            rateContent.setBackgroundColor( activity.getResources().getColor(R.color.light) );
            primaryColorID = R.color.gray;
        }

        title.setTextColor(activity.getResources().getColor(primaryColorID));

        //
        // Configure the cancel button
        //
        Button cancelButton = rateContent.findViewById(R.id.close_button);
        cancelButton.setOnClickListener(new RatePickerCloseListener(this));

        //
        // Create the dialog and configure its size
        //
        AppState.dialog = dialog = new Dialog(activity);
        // The new Dialog is stored both in the inherited dialog field and in AppState.dialog; it
        // has no system title bar and is not set to cancel on outside touches here.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rateContent);
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams dialogParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if ( window != null )
        {
            dialogParams.copyFrom(window.getAttributes());
            // Width is the first LayoutMetrics size times the display scale factor, truncated to
            // int; height wraps the content, and copyFrom keeps the other window attributes.
            dialogParams.width = (int)( LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity) );
            dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(dialogParams);
        }

        //
        // Add the customized button title
        //
        Button okButton = rateContent.findViewById(R.id.save_button);
        okButton.setText(activity.getResources().getString(R.string.select));
        // The confirm listener receives the picker view, not a rate captured now.
        okButton.setOnClickListener(new RatePickerConfirmListener(this, listener, rateView));

        // Outside-touch cancelling is scheduled only once the dialog is showing.
        this.showDialog();
        this.scheduleCancelOnOutsideTouch();
    }
}
