/*
 * Builds and shows, inside its constructor, a themed dialog that asks for a payroll identifier.
 * The okay button accepts the text only when it has at least three characters, passes it to the
 * optional listener and then dismisses; shorter input shows a toast and keeps the dialog open. The
 * close button dismisses without reporting anything. The dialog is registered in AppState.dialog
 * so other dialogs can close it.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.util.Toaster;

@SuppressWarnings("ConstantConditions")
public final class TextInputDialog5 extends BaseDialog {

	@SuppressLint("InflateParams")
	public TextInputDialog5(final Activity activity,
                        	final TextInputListener4 listener) {

		dismissActive();

		LayoutInflater inflater =
				(LayoutInflater) activity.getSystemService
						(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(
				R.layout.dialog_text_input_5,
				null);

		TextView titleText = view.findViewById(R.id.dialog_title);
		titleText.setText(activity.getResources().getString(R.string.payroll_identifier));

		final EditText inputText = view.findViewById(R.id.text_input);
		// Starts empty each time; the hint states the three-character minimum that the okay button
		// enforces.
		inputText.setText("");
		inputText.setHint(activity.getResources().getString(R.string.enter_at_least_three_chars));

		if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources()
				.getString(R.string.theme_3_id))) {
			view.setBackgroundColor(activity.getResources().getColor(R.color.colorNeutral));
			inputText.setTextColor(activity.getResources().getColor(R.color.WHITE));
			titleText.setTextColor(activity.getResources().getColor(R.color.WHITE));
			int color = activity.getResources().getColor(R.color.colorTextHighlightedLight);
			// SRC_IN tints the input's background drawable with the highlight colour, keeping the
			// drawable's shape.
			inputText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
			inputText.setHintTextColor(activity.getResources().getColor(R.color.GRAY_EXTRA_LIGHT));
		} else {
			view.setBackgroundColor(activity.getResources().getColor(R.color.colorBackgroundLight));
			inputText.setTextColor(activity.getResources().getColor(R.color.WORD_GRAY));
			titleText.setTextColor(activity.getResources().getColor(R.color.WORD_GRAY));
		}

		Button closeButton = view.findViewById(R.id.button_close);

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		// Registered app-wide so the next dialog that opens can dismiss this one first.
		AppState.dialog = dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);

		// Outside touches do not cancel at this point; the buttons and back press close the
		// dialog.
		dialog.setCanceledOnTouchOutside(false);

		final WindowManager.LayoutParams layoutParams =
				new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		if (window != null) {
			layoutParams.copyFrom(window.getAttributes());
			layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);
		}

		Button resetImageButton = view.findViewById(R.id.btn_okay);
		resetImageButton.setText(activity.getResources().getString(R.string.okay));
		resetImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A length over 2 means three or more characters, spaces included: "ab" shows the
				// toast and keeps the dialog open, while "abc" is passed on exactly as typed,
				// untrimmed.
				if (inputText.getText().length() > 2) {
					if (listener != null) {
						listener.onTextEntered(inputText.getText().toString());
					}
					dismissDialog();
				}
				else {
					Toaster.showMessage(activity, activity.getResources().getString(R.string.enter_at_least_three_chars));
				}
			}
		});

		// Shown from the constructor, so no separate show call is needed.
		showDialog();
		scheduleCancelOnOutsideTouch();
	}
}
