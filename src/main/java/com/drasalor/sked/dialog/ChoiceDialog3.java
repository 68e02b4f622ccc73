/*
 * Shows a titled, themed list of strings in a modal dialog with a cancel button and a confirm
 * button labelled with the dismiss text. show() first closes any active dialog through the base
 * class and builds the view from a layout. It then stores the new Dialog in both the base class's
 * dialog field and AppState.dialog, so later dialogs can find it. Cancel closes the dialog without
 * a callback; confirm runs the DismissCallback first and then closes it.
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
import android.widget.Adapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.StringListAdapter;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public final class ChoiceDialog3 extends BaseDialog {
	@SuppressLint("InflateParams")
	public final void show(Activity activity, String title, ArrayList<String> values, DismissCallback listener) {
		dismissActive();

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View outterView = inflater.inflate(R.layout.dialog_string_list_choice,
				null);

		TextView titleTextView = outterView
				.findViewById(R.id.dialog_title);
		titleTextView.setText(title);

		ListView lv = outterView.findViewById(R.id.list_menu_list);

		// Lists of three or more items get a fixed height of four and a half rows whichever branch
		// the width test picks; shorter lists keep their layout height.
		if (lv != null) {
			lv.setAdapter(new StringListAdapter(activity, values));
			lv.setDividerHeight(0);

			Adapter adapter = lv.getAdapter();
			if(LayoutMetrics.getInstance().getSizes()[0] <= 600) {
				if (adapter.getCount() > 2) {
					View item = adapter.getView(0, null, lv);
					// measure(0, 0) passes UNSPECIFIED specs, so the first row reports its natural
					// height; with a 40 px row the list becomes (int)(40 * 4.5) = 180 px.
					item.measure(0, 0);
					double totalHeight = (item.getMeasuredHeight() * 4.5);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, (int) totalHeight);
					lv.setLayoutParams(params);
				}
			}else {
				if (adapter.getCount() > 2) {
					View item = adapter.getView(0, null, lv);
					item.measure(0, 0);
					double totalHeight = (item.getMeasuredHeight() * 4.5);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, (int) totalHeight);
					lv.setLayoutParams(params);
				}
			}
		}

		LinearLayout layoutToStyle = outterView
				.findViewById(R.id.list_string_wheel_dialog_top_layout);
		// The catalog must hold a THEME entry that is an EventsPromptDialog, or this cast and
		// lookup throw; a value equal to the dark theme string selects the dark colours.
		if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
				.equals(activity.getResources().getString(R.string.dark_theme))) {
			layoutToStyle.setBackgroundColor(activity.getResources().getColor(R.color.dark));
			titleTextView.setTextColor(activity.getResources().getColor(R.color.light));
		} else {
			layoutToStyle.setBackgroundColor(activity.getResources().getColor(R.color.background_light));
			titleTextView.setTextColor(activity.getResources().getColor(R.color.text_dark));
		}

		AppState.dialog = dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(outterView);
		// Taps outside the dialog do not cancel it at this point.
		dialog.setCanceledOnTouchOutside(false);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		if (window != null) {
			// Copying the current attributes keeps the window's other settings; only width and
			// height are replaced, the width being the first layout size times the display scale
			// factor.
			lp.copyFrom(window.getAttributes());
			lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		}

		Button cancelButton = outterView.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new ChoiceCancelListener(this, listener));

		Button confirmButton = outterView.findViewById(R.id.save_button);
		confirmButton.setText(activity.getResources().getString(R.string.dismiss));
		confirmButton.setOnClickListener(new ChoiceConfirmListener(this, listener));

		showDialog();
		scheduleCancelOnOutsideTouch();
	}
}
