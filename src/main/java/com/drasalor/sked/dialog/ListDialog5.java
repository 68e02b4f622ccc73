/*
 * Shows a themed list of distinct entries built from AppState.database.getNotes() and reports the
 * name of the tapped entry through ItemPickListener. showItemPicker closes any dialog in
 * AppState.dialog, then inflates and themes the list layout. A dialog is built only when the
 * adapter holds at least one item. With none, a toast is shown instead and no dialog is created.
 * The dialog lives in a static field, so dismissDialog acts on the latest one.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.DistinctItemAdapter;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

public abstract class ListDialog5 {
	
	/**
	 * Latest picker dialog. It is reassigned only when the list is non-empty and is never stored
	 * in AppState.dialog.
	 */
	private static Dialog dialog;
	
	@SuppressLint("InflateParams")
	public static void showItemPicker(final Activity activity, final ItemPickListener listener) {

		try {

			// Exceptions from closing the shared dialog are printed and ignored, so the picker is
			// still built.
			if (AppState.dialog != null && AppState.dialog.isShowing()) {
				AppState.dialog.dismiss();
			}

		} catch (Exception e) {

			e.printStackTrace();

		}
		
		LayoutInflater inflater = (LayoutInflater) 
				activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogLayout = inflater.inflate(R.layout.delete_dialog, null);

		TextView title = dialogLayout.findViewById(R.id.dialog_title);
		title.setText(activity.getResources().getString(R.string.list_dialog_title_1));

		ListView listView = dialogLayout.findViewById(R.id.dialog_list);
		Button one = dialogLayout.findViewById(R.id.dialog_button_3);
		Button two = dialogLayout.findViewById(R.id.dialog_button_1);

		LinearLayout parent = dialogLayout.findViewById(R.id.dialog_parent);

		if (((EventsPromptDialog)AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_night))) {
			parent.setBackgroundColor(activity.getResources().getColor(R.color.color_black));
			title.setTextColor(activity.getResources().getColor(R.color.text_theme_black));
		} else {
			parent.setBackgroundColor(activity.getResources().getColor(R.color.color_white));
			title.setTextColor(activity.getResources().getColor(R.color.text_theme_white));
		}

		// Both buttons only close the dialog; neither reports a choice to the listener.
		one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		DistinctItemAdapter adapter =
				new DistinctItemAdapter(activity,
						AppState.database.getNotes());

		listView.setAdapter(adapter);

		// With zero items the else branch shows notification_list_toast_2 and skips building a
		// dialog. The static field keeps whatever dialog it held before.
		if (adapter.getItems().size() > 0) {

			dialog = new Dialog(activity);
			// Back-press cancel and every dismissal both route through dismissDialog. Its
			// isShowing check makes the call do nothing once the dialog is already hidden.
			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					dismissDialog();
				}
			});

			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					dismissDialog();
				}
			});

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(dialogLayout);

			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();		
			Window window = dialog.getWindow();

			if (window != null) {

				lp.copyFrom(window.getAttributes());
				// Window width is the first LayoutMetrics size times the scale factor, truncated
				// toward zero. For example, 360 × 1.1 = 396.0 gives 396. Height wraps the content.
				lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT; 
				window.setAttributes(lp);

			}
			
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter row is cast to Calendar2, so the adapter must hold Calendar2
					// objects. For example, tapping position 2 reports the third row's name. The
					// listener runs before the dialog closes.
					Calendar2 item = (Calendar2) parent.getAdapter().getItem(position);
					if (listener != null) {
						listener.onItemPicked(item.getName());
					}
					dismissDialog();
				}
			});

			try {

				// Showing is skipped if this dialog is already visible. An exception from show is
				// printed, not propagated.
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {

			Toaster.showToast(activity, activity.getResources().getString(R.string.notification_list_toast_2));

		}

		
	}
	
	/**
	 * Closes the latest picker if one exists and is showing. Exceptions from dismiss are printed
	 * and swallowed.
	 */
	protected static void dismissDialog() {
		
		try {

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
