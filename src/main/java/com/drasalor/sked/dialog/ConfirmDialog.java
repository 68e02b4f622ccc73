/*
 * Holds a set of plain fields with getters and setters, and separately builds a static two-button
 * dialog that hands a Reminder2 to an ItemConfirmListener. showConfirm first closes whatever
 * dialog AppState.dialog holds. It then inflates the layout, colours it for the current theme,
 * sizes the window and shows it. The dialog is kept in one static field shared by every caller, so
 * each call replaces the dialog that dismissDialog will later close. showConfirm is static and
 * reads none of the instance fields.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.state.AppState;

import java.util.UUID;

public class ConfirmDialog {

	private String title;
	private String subtitle;
	private int type;
	private int count;
	private String uuid;
	private String note;
	private String extra;
	private String color;
	private int position;
	private double weight;
	/**
	 * Static slot for the most recently built confirm dialog. showConfirm never stores it in
	 * AppState.dialog, so code that closes AppState.dialog does not reach it through that field.
	 */
	private static Dialog dialog;
	
	public ConfirmDialog() {
		super();
	} 
	
	/**
	 * Position starts at -1 and a fresh random UUID string is assigned, so two objects built with
	 * identical arguments still get different uuid values. Weight keeps its default of 0.0 until
	 * setWeight is called.
	 */
	public ConfirmDialog(int type, int count, String title, String subtitle, String note, String extra, String color) {
		super();
		this.setPosition(-1);
		this.setType(type);
		this.setCount(count);
		this.setTitle(title);
		this.setUuid(UUID.randomUUID().toString());
		this.setSubtitle(subtitle);
		this.setNote(note);
		this.setExtra(extra);
		this.setColor(color);
	}
	
	public void setWeight(double weight) {
		this.weight = weight;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getCount() {
		return count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setNote(String note) {
		this.note = note;
	}
	
	public String getUuid() {
		return uuid;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public String getNote() {
		return note;
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setColor(String color) {
		this.color = color;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public String getExtra() {
		return extra;
	}
	
	/**
	 * Returns the value given to the constructor or setColor.
	 */
	public String getColor2() {
		return color;
	}
	
	public double getWeight() {
		return weight;
	}
	
	@SuppressLint("InflateParams")
	public static void showConfirm(final Activity activity, final Reminder2 reminder, final ItemConfirmListener listener) {

		try {

			// Closes the dialog registered in the shared AppState slot (PinDialog stores itself
			// there) before a new one is built. Any exception from this check or from dismiss is
			// printed and ignored, so the confirm dialog is still created.
			if (AppState.dialog != null && AppState.dialog.isShowing()) {
				AppState.dialog.dismiss();
			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		LayoutInflater inflater = (LayoutInflater) 
				activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The layout is inflated without a parent view, which the InflateParams suppression on
		// this method covers.
		View dialogLayout = inflater.inflate(R.layout.delete_dialog2, null);
		
		TextView title = dialogLayout.findViewById(R.id.dialog_title);
		title.setText(activity.getResources().getString(R.string.quick_actions));

		TextView message = dialogLayout.findViewById(R.id.dialog_message);
		message.setText(activity.getResources().getString(R.string.rate_message));
		
		LinearLayout parent = dialogLayout.findViewById(R.id.dialog_parent);
		
		// The THEME catalog entry is cast to EventsPromptDialog and its value is compared with the
		// theme_night string. A match picks the black background and text_theme_black colours; any
		// other value picks the white ones.
		if (((EventsPromptDialog)AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_night))) {
			message.setTextColor(activity.getResources().getColor(R.color.text_theme_black));
			parent.setBackgroundColor(activity.getResources().getColor(R.color.color_black));
			title.setTextColor(activity.getResources().getColor(R.color.text_theme_black));
		} else {
			message.setTextColor(activity.getResources().getColor(R.color.text_theme_white));
			parent.setBackgroundColor(activity.getResources().getColor(R.color.color_white));
			title.setTextColor(activity.getResources().getColor(R.color.text_theme_white));
		}

		Button cancel = dialogLayout.findViewById(R.id.dialog_button_1);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		
		Button delete = dialogLayout.findViewById(R.id.dialog_button_2);
		delete.setText(activity.getResources().getString(R.string.com_delete));
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reminder goes to the listener before the dialog closes. With a null listener
				// the button only closes the dialog.
				if (listener != null) {
					listener.onConfirm(reminder);
				}
				dismissDialog();
			}
		});
		
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(dialogLayout);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();		
		Window window = dialog.getWindow();

		if (window != null) {

			lp.copyFrom(window.getAttributes());
			// Width is the first LayoutMetrics size times the activity's scale factor, truncated
			// toward zero. For example, 300 × 1.5 gives 450, and 301 × 1.5 = 451.5 gives 451.
			// Height follows the content.
			lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT; 
			window.setAttributes(lp);

		}
		
		try {

			// An exception thrown while showing is printed rather than passed to the caller.
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Closes the latest dialog built by showConfirm. It does nothing when none was built or when
	 * that dialog is already hidden, and it prints and swallows exceptions from dismiss.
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
