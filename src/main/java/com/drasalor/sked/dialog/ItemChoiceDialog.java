/*
 * Builds and shows, entirely from the constructor, a two-button confirmation dialog titled with an
 * itinerary's location. The inherited dismissActive runs first. The view is then inflated, themed
 * and wired, placed in a new Dialog stored in the inherited dialog field, sized, and finally shown
 * through showDialog. The confirm button passes the same Itinerary to the callback before
 * dismissing, while the other button only dismisses.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.Itinerary;
import com.drasalor.sked.state.AppState;

public final class ItemChoiceDialog extends BaseDialog {

	@SuppressLint("InflateParams")
	public ItemChoiceDialog(final Activity activity, final Itinerary itinerary, final ItemCallback callback) {

		dismissActive();

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.activity_dialog_options, null);

		TextView tv = view.findViewById(R.id.activity_dialog_options_txt);
		tv.setText(itinerary.getLocation());
		
		TextView content = view.findViewById(R.id.activity_dialog_options_text);
		content.setText(activity.getResources().getString(R.string.youllRemainHere));
		
		LinearLayout lay = view.findViewById(R.id.activity_dialog_options);
		
		// The theme comes from the catalog entry named THEME, cast to EventsPromptDialog. A value
		// equal to the blue string resource gives white text on cadet blue, and any other value
		// gives the light scheme.
		if (((EventsPromptDialog)AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.blue))) {
			content.setTextColor(activity.getResources().getColor(R.color.white));
			lay.setBackgroundColor(activity.getResources().getColor(R.color.cadetblue));
			tv.setTextColor(activity.getResources().getColor(R.color.white));
		} else {
			content.setTextColor(activity.getResources().getColor(R.color.lightslategray));
			lay.setBackgroundColor(activity.getResources().getColor(R.color.navajowhite));
			tv.setTextColor(activity.getResources().getColor(R.color.lightslategray));
		}
		
		final Button ignetActionOkay = view.findViewById(R.id.activity_dialog_options_nog_button);
		ignetActionOkay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismissDialog();
			}
		});

		Button okay = view.findViewById(R.id.activity_dialog_options_okay_button);
		okay.setText(activity.getResources().getString(R.string.iCanLeaveHere));
		okay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A null callback is allowed; the dialog still closes.
				if (callback != null) {
					callback.onItemPicked(itinerary);
				}

				dismissDialog();
			}
		});

		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		// Without a window, the dialog is shown at its default size.
		if (window != null) {
			// copyFrom keeps the window's existing attributes, so only width and height change.
			// The int cast truncates, so a base of 300 at scale 1.333 gives 399.9, which becomes
			// 399.
			layoutParams.copyFrom(window.getAttributes());
			// Multiply the base dialog width with the display's scale factor to get the desired width.
			int width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
			layoutParams.width = width;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);
		}

		showDialog();
	}
}
