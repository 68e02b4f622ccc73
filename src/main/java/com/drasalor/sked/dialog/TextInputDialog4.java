/*
 * Builds and shows a themed dialog for entering a text value of at most two characters. The
 * constructor closes any active dialog through the base class and prefills the field from
 * oldValue. It stores the new Dialog in both the base class's dialog field and AppState.dialog.
 * InputCancelListener closes the dialog unchanged; InputConfirmListener passes non-empty text to
 * the InputCallback2 and closes it, or keeps it open with a toast when the field is empty.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.state.AppState;

public final class TextInputDialog4 extends BaseDialog {
	@SuppressLint("InflateParams")
	public TextInputDialog4(Activity activity, String oldValue, int inputType, InputCallback2 callback) {

		dismissActive();

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View outterView = inflater.inflate(R.layout.dialog_input_text,
				null);

		TextView titleTextView = outterView.findViewById(R.id.dialog_title);
		titleTextView.setText(activity.getResources().getString(R.string.enter_value));

		EditText input = outterView.findViewById(R.id.input_text_value);
		// The two-character limit also applies to text set in code, so an oldValue of "123" is
		// shown as "12".
		input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
		// The caller's input type (a number, for the weeks and repeat fields that parse it).
		input.setInputType(inputType);
		// Null and the text "null" show "0".
		if(oldValue != null && !oldValue.equals("null")) {
			input.setText(oldValue);
		}else {
			input.setText("0");
		}

		// Needs a THEME catalog entry; under the dark theme, the field's background is also tinted
		// light grey.
		if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
				.equals(activity.getResources().getString(R.string.dark_theme))) {
			outterView.setBackgroundColor(activity.getResources().getColor(R.color.dark));
			input.setTextColor(activity.getResources().getColor(R.color.light));
			titleTextView.setTextColor(activity.getResources().getColor(R.color.light));
			int color = activity.getResources().getColor(R.color.light_grey);
			input.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		} else {
			outterView.setBackgroundColor(activity.getResources().getColor(R.color.light_html));
			input.setTextColor(activity.getResources().getColor(R.color.text_dark));
			titleTextView.setTextColor(activity.getResources().getColor(R.color.text_dark));
		}

		Button cancelButton = outterView.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new InputCancelListener(this));

		AppState.dialog = dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(outterView);
		// Taps outside the dialog do not cancel it when it first opens.
		dialog.setCanceledOnTouchOutside(false);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		if (window != null) {
			lp.copyFrom(window.getAttributes());
			// The width is 95% of the first layout size, with no display scale factor: a size of
			// 600 gives 570.
			lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * 0.95f);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		}

		Button confirmButton = outterView.findViewById(R.id.save_button);
		confirmButton.setText(activity.getResources().getString(R.string.save));
		confirmButton.setOnClickListener(new InputConfirmListener(this, input, callback, activity));

		showDialog();
		scheduleCancelOnOutsideTouch();
	}
}
