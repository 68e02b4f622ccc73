/*
 * Shows a dialog holding a SkedSchedulePicker preset to a given value and returns its selection
 * through a SelectionCallback2. The constructor runs dismissActive and builds and themes the view.
 * It then registers the new Dialog in both the inherited dialog field and AppState.dialog, sizes
 * it, shows it, and only then calls scheduleCancelOnOutsideTouch. The Done button sends
 * picker.getSelection() to the callback before dismissing, and the other button dismisses with no
 * callback.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.box.SkedSchedulePicker;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;

public final class SchedulePickerDialog extends BaseDialog {

	@SuppressLint("InflateParams")
	public SchedulePickerDialog(final Activity activity, String selectedValue, final SelectionCallback2 callback) {

		dismissActive();
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_schedule, null);

		TextView tv = view.findViewById(R.id.activity_dialog_options_txt);
		tv.setText(activity.getResources().getString(R.string.createNewSkedOverView));

		RelativeLayout layout = view.findViewById(R.id.activity_dialog_schedule_layout);
		// The picker is created in code, centred in the layout with no padding, and receives the
		// caller's value before it is attached.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		final SkedSchedulePicker picker = new SkedSchedulePicker(activity);
		picker.setSelectedValue(selectedValue);
		picker.setLayoutParams(params);
		picker.setPadding(0, 0, 0, 0);
		layout.addView(picker);
		
		// In this dialog, the theme colours the whole inflated view rather than an inner layout.
		if (((EventsPromptDialog)AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.blue))) {
			view.setBackgroundColor(activity.getResources().getColor(R.color.cadetblue));
			tv.setTextColor(activity.getResources().getColor(R.color.white));
		} else {
			view.setBackgroundColor(activity.getResources().getColor(R.color.panel_background_light));
			tv.setTextColor(activity.getResources().getColor(R.color.lightslategray));
		}
		
		final Button ignetActionOkay = view.findViewById(R.id.activity_dialog_options_nog_button);
		ignetActionOkay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismissDialog();
			}
		});

		// Storing it in AppState.dialog lets RingtoneDialog and SkedItem.showOptionsDialog close
		// it before they open.
		AppState.dialog = dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// Outside taps cannot cancel the dialog at first; scheduleCancelOnOutsideTouch is invoked
		// only after showDialog.
		dialog.setCanceledOnTouchOutside(false);

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		if(window != null) {
			layoutParams.copyFrom(window.getAttributes());
			// Multiply the base dialog width with the display's scale factor to get the desired width.
			int width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
			layoutParams.width = width;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);
		}
		
		// The Done handler reads the picker when tapped, so it returns the user's final selection
		// rather than selectedValue.
		final Button okay = view.findViewById(R.id.dialog_done_button);
		okay.setText(activity.getResources().getString(R.string.done));
		okay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// A null callback is skipped, but the dialog still closes.
				if (callback != null) {
					callback.onSelected(picker.getSelection());
				}

				dismissDialog();
			}
		});
		
		showDialog();
		scheduleCancelOnOutsideTouch();
	}
}
