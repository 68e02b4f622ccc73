/*
 * Builds a date-picking dialog: it inflates the picker layout, centres a SkedDatePicker preset to
 * the given date in the content panel, colours the view by the THEME setting and wires the cancel
 * and pick buttons. The constructor itself calls showDialog; this class has no separate show step.
 * PickListener hands the picker's date to the DateSelectionListener2 before calling dismissDialog,
 * and CancelListener only calls dismissDialog.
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
import com.drasalor.sked.gui.SkedDatePicker;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.state.AppState;

public final class DatePickerHelper extends BaseDialog
{		
	@SuppressLint("InflateParams")
	public DatePickerHelper(Activity activity, CalendarDate date, DateSelectionListener2 listener)
	{
		dismissActive();
								
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View promptsView = inflater.inflate(R.layout.date_picker_layout, null);
		TextView caption = promptsView.findViewById(R.id.dialog_caption);
		caption.setText(activity.getResources().getString(R.string.choose_date));
		RelativeLayout panel = promptsView.findViewById(R.id.content_panel);		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		SkedDatePicker datePickerView = new SkedDatePicker(activity);
		datePickerView.setDate(date);
		datePickerView.setLayoutParams(params);
		datePickerView.setPadding(0, 0, 0, 0);
		panel.addView(datePickerView);
		boolean dark = ((EventsPromptDialog)AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.prefs_theme_dark));

		if(dark)
		{
			promptsView.setBackgroundColor(activity.getResources().getColor(R.color.bright_bg));
			caption.setTextColor(activity.getResources().getColor(R.color.dark_text_med));
		}
		else
		{
			// The light setting paints the whole view with the dark_text_med colour and a
			// bright_text caption; the dark setting uses bright_bg.
			promptsView.setBackgroundColor(activity.getResources().getColor(R.color.dark_text_med));
			caption.setTextColor(activity.getResources().getColor(R.color.bright_text));
		}

		Button cancel = promptsView.findViewById(R.id.cancel_dialog_button);
		cancel.setOnClickListener(new CancelListener(this));
		dialog = new Dialog(activity);
		// Stored in AppState.dialog as well, so FeedbackDialog and AutoArrangeDialog dismiss this
		// picker when they open.
		AppState.dialog = dialog;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(promptsView);
		// Touches outside the window do not cancel it; only the buttons and the inherited calls
		// below act on it.
		dialog.setCanceledOnTouchOutside(false);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();

		if(window != null)
		{
			lp.copyFrom(window.getAttributes());
			int dialogWidth = (int)(LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
			lp.width = dialogWidth;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		}

		Button ok = promptsView.findViewById(R.id.ok_dialog_button);
		ok.setText(activity.getResources().getString(R.string.btn_pick));
		// The picker itself is passed, so the date is read when Pick is clicked and includes the
		// user's changes.
		ok.setOnClickListener(new PickListener(this, listener, datePickerView));
		showDialog();
		scheduleCancelOnOutsideTouch();
	}
}
