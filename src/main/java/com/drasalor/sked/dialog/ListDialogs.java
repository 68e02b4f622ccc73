/*
 * Shows a read-only, themed list of strings in a modal dialog whose single button, labelled save,
 * only closes it. The static currentDialog is shared with DismissClickListener, which closes it,
 * and with EnableCancelTask, which lets outside taps cancel it one second after showing. show()
 * closes whatever AppState.dialog holds, then builds and sizes the view. It stores the new Dialog
 * in both currentDialog and AppState.dialog and shows it. Any exception during building is
 * printed, and the method returns normally.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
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
import com.drasalor.sked.adapters.ThemedStringAdapter;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public abstract class ListDialogs {

	/**
	 * Set by every show call and null before the first one; EnableCancelTask and dismiss act on
	 * whatever it holds at the time they run.
	 */
	protected static Dialog currentDialog;

	/**
	 * Closes currentDialog only when it is showing; exceptions are printed and not rethrown.
	 */
	protected static void dismiss() {
		try {
			if (currentDialog != null && currentDialog.isShowing()) {
				currentDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	public static void show(Activity activity, String title, ArrayList<String> values) {
		try {

			if (AppState.dialog != null && AppState.dialog.isShowing()) {
				AppState.dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final View outterView = inflater.inflate(
					R.layout.dialog_string_list, null);

			TextView titleTextView = outterView
					.findViewById(R.id.dialog_title);
			titleTextView.setText(title);

			ListView lv = outterView.findViewById(R.id.list_menu_list);

			if (lv != null) {
				lv.setAdapter(new ThemedStringAdapter(activity, values));
				lv.setDividerHeight(0);

				// Long lists are capped to a fixed number of visible rows
				Adapter adapter = lv.getAdapter();
				// Widths up to 600 show seven and a half rows once there are seven or more items;
				// wider layouts show ten and a half rows once there are ten or more. With a 48 px
				// row and 8 items on a narrow layout, the list is (int)(48 * 7.5) = 360 px.
				if (LayoutMetrics.getInstance().getSizes()[0] <= 600) {
					if (adapter.getCount() > 6) {
						View item = adapter.getView(0, null, lv);
						item.measure(0, 0);
						double height = (item.getMeasuredHeight() * 7.5);
						lv.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, (int) height));
					}
				} else {
					if (adapter.getCount() > 9) {
						View item = adapter.getView(0, null, lv);
						item.measure(0, 0);
						double height = (item.getMeasuredHeight() * 10.5);
						lv.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, (int) height));
					}
				}
			}

			LinearLayout layoutToStyle = outterView
					.findViewById(R.id.list_string_wheel_dialog_top_layout);
			// A missing THEME entry throws here; the outer catch prints it and no new dialog is
			// shown.
			if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName()
					.get("THEME")).getValue()
					.equals(activity.getResources().getString(R.string.dark_theme))) {
				layoutToStyle.setBackgroundColor(activity.getResources().getColor(R.color.dark));
				titleTextView.setTextColor(activity.getResources().getColor(R.color.light));
			} else {
				layoutToStyle.setBackgroundColor(activity.getResources().getColor(R.color.background_light));
				titleTextView.setTextColor(activity.getResources().getColor(R.color.text_dark));
			}

			AppState.dialog = currentDialog = new Dialog(activity);
			currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			currentDialog.setContentView(outterView);
			// Taps outside the dialog stay ignored until EnableCancelTask runs.
			currentDialog.setCanceledOnTouchOutside(false);

			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			Window window = currentDialog.getWindow();
			if (window != null) {
				lp.copyFrom(window.getAttributes());
				// Copying the attributes first keeps the window's other settings; the width is the
				// first layout size times the display scale factor.
				lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(lp);
			}

			Button confirmButton = outterView.findViewById(R.id.save_button);
			confirmButton.setText(activity.getResources().getString(R.string.save));
			confirmButton.setOnClickListener(new DismissClickListener());

			try {
				if (currentDialog != null && !currentDialog.isShowing()) {
					currentDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// new Handler() binds to the calling thread's Looper, so show must run on a thread
			// that has one; after 1000 ms the task acts on whatever currentDialog holds then.
			new Handler().postDelayed(new EnableCancelTask(), 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
