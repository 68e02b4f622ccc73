/*
 * Builds and shows, inside its constructor, a dialog holding a SkedRatePickerAlt seeded with the
 * given rate and coloured by the THEME setting. The okay button passes the picker's current rate
 * to the optional listener and then dismisses. The close button dismisses without reporting
 * anything. The new dialog is registered in AppState.dialog so other dialogs can close it before
 * they open.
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
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.gui.SkedRatePickerAlt;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.model.DecimalTime;

@SuppressWarnings("ConstantConditions")
public final class RatePickerDialog2 extends BaseDialog {

	@SuppressLint("InflateParams")
	public RatePickerDialog2(final Activity activity,
							DecimalTime rate,
							final RatePickedListener listener) {

		dismissActive();

		LayoutInflater inflater =
				(LayoutInflater) activity.getSystemService
						(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(
				R.layout.dialog_rate_picker,
				null);

		TextView titleText = view.findViewById(R.id.dialog_title);
		titleText.setText(activity.getResources().getString(R.string.hourly_rate));

		RelativeLayout pickerLayout = view.findViewById(R.id.layout_picker);

		// Wrap-content and centred in its container, so the picker keeps its own measured size.
		RelativeLayout.LayoutParams params =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		final SkedRatePickerAlt ratePicker = new SkedRatePickerAlt(activity);
		ratePicker.setRate(rate);
		ratePicker.setLayoutParams(params);
		ratePicker.setPadding(0,0,0,0);
		pickerLayout.addView(ratePicker);

		if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources()
				.getString(R.string.theme_3_id))) {

			view.setBackgroundColor(activity.getResources().getColor(R.color.colorBackground));
			titleText.setTextColor(activity.getResources().getColor(R.color.WHITE));

		} else {

			view.setBackgroundColor(activity.getResources().getColor(R.color.colorBackgroundLight));
			titleText.setTextColor(activity.getResources().getColor(R.color.WORD_GRAY));

		}

		Button closeButton = view.findViewById(R.id.button_close);

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		// Assigned both to the inherited field and to AppState.dialog, which ListPickerDialog.show
		// dismisses before opening its own dialog.
		AppState.dialog = dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);

		// Outside touches do not cancel at this point, so the two buttons and back press are what
		// close the dialog.
		dialog.setCanceledOnTouchOutside(false);

		final WindowManager.LayoutParams layoutParams =
				new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		if (window != null) {
			layoutParams.copyFrom(window.getAttributes());
			// Same width rule as the other dialogs: the first LayoutMetrics size times the display
			// scale factor, truncated to int.
			layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);
		}

		Button resetImageButton = view.findViewById(R.id.btn_okay);
		resetImageButton.setText(activity.getResources().getString(R.string.okay));
		resetImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The picker is read only when okay is pressed, so changing the picker alone
				// reports nothing; a null listener still lets the dialog dismiss.
				if (listener != null) {
					listener.onRatePicked(ratePicker.getRate());
				}

				dismissDialog();
			}
		});

		// Shown from the constructor, so creating the object is enough to display it.
		showDialog();
		scheduleCancelOnOutsideTouch();
	}
}
