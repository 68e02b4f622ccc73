/*
 * Builds and shows a themed numeric keypad dialog that edits a decimal value as text. The
 * constructor closes any active dialog through the base class, seeds value and the input field,
 * and connects a twelve-key grid to NumpadKeyListener. That listener rewrites value on each key
 * and mirrors it into input. The package-private input and value fields are the state that
 * NumpadKeyListener and NumpadConfirmListener share; on save, the confirm listener passes the
 * field's text to the NumpadCallback.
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
import android.widget.GridView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.DividedStringAdapter;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public final class NumpadDialog extends BaseDialog {

	EditText input;
	/**
	 * Current keypad text, kept in step with input; a lone "0" is cleared by the key listener
	 * before the next key is applied.
	 */
	String value;

	@SuppressLint("InflateParams")
	public NumpadDialog(Activity activity, String preValue, NumpadCallback callback) {

		dismissActive();

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View outterView = inflater.inflate(R.layout.dialog_set_height_weight,
				null);

		TextView titleTextView = outterView.findViewById(R.id.dialog_title);
		titleTextView.setText(activity.getResources().getString(R.string.enter_value));

		input = (EditText) outterView.findViewById(R.id.input_text_value);
		// Null, the text "null" and "0.0" all start from "0"; otherwise any comma in preValue is
		// replaced with the same separator string used on the grid's separator key.
		if (preValue != null && !preValue.equals("null") && !preValue.equals("0.0")) {
			value = preValue.replace(",", android.arch.lifecycle.d.c("."));
			input.setText(value);
		} else {
			value = "0";
			input.setText(value);
		}

		GridView grid = outterView.findViewById(R.id.set_nutrient_height_weight_grid);

		// Order matters: NumpadKeyListener maps grid indexes 0 to 11 to these keys, with index 9
		// the separator, 10 zero and 11 backspace.
		ArrayList<String> values = new ArrayList<String>(){{
			add("7");
			add("8");
			add("9");
			add("4");
			add("5");
			add("6");
			add("1");
			add("2");
			add("3");
			add(android.arch.lifecycle.d.c("."));
			add("0");
			add("<");
		}};

		DividedStringAdapter adapter = new DividedStringAdapter(activity, values);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new NumpadKeyListener(this));

		// Needs a THEME catalog entry; under the dark theme, the field's background drawable is
		// also tinted light grey.
		if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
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
		cancelButton.setOnClickListener(new NumpadCancelListener(this));

		AppState.dialog = dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(outterView);
		// Taps outside the dialog do not cancel it at this point.
		dialog.setCanceledOnTouchOutside(false);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		if (window != null) {
			lp.copyFrom(window.getAttributes());
			// The width is the first layout size times the display scale factor; copying the
			// attributes first keeps the window's other settings.
			lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		}

		Button confirmButton = outterView.findViewById(R.id.save_button);
		confirmButton.setText(activity.getResources().getString(R.string.save));
		confirmButton.setOnClickListener(new NumpadConfirmListener(this, callback));

		showDialog();
		scheduleCancelOnOutsideTouch();
	}
}
