/*
 * Holds one schedule entry as a CalendarDate, a TimeOfDay and a Moment built from both, plus an
 * index and a uuid. It also offers a static backup-options dialog. showOptionsDialog closes any
 * dialog in AppState.dialog and shows its own in the static dialog field. Its confirm button opens
 * a ListDialog6 of three backup actions, routing the chosen index to export, auto-restore or a
 * file picker.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.activity2.BackupTasks;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Moment;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

public class SkedItem {

	/**
	 * Shared by every instance; it holds only the options dialog, which dismissDialog closes.
	 */
	private static Dialog dialog;
	/**
	 * Holds the CalendarDate built from the date string passed to either constructor.
	 */
	private CalendarDate name;
	private TimeOfDay time;
	/**
	 * Derived from name and time at construction; calling setName or setTime afterwards does not
	 * rebuild it.
	 */
	private Moment schedule;
	private int index;
	private String uuid;
	
	/**
	 * Builds an entry from given parts; the time strings go to TimeOfDay unchanged.
	 */
	public SkedItem(int index, String uuid, String date, String hours, String minutes, String seconds, String amPmIndicator) {

		this.setIndex(index);
		this.setUuid(uuid);
		this.setName(new CalendarDate(date));
		this.setTime(new TimeOfDay(hours, minutes, seconds, amPmIndicator));
		// Built last because the Moment reads the date and time just set through the getters.
		this.setSchedule(new Moment(this.getName(), this.getTime()));
	}

	public SkedItem(String date) {

		// A date-only entry gets index -1 and a fresh random UUID, and its time is the current
		// moment.
		this.setIndex(-1);
		this.setUuid(UUID.randomUUID().toString());
		this.setName(new CalendarDate(date));

		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(System.currentTimeMillis());
		// Calendar.HOUR is the 12-hour field (0 to 11, with 0 read as 12), paired with AM_PM as 0
		// or 1; at 14:05:09 this gives "2", "05", "9", "1".
		String hours = String.valueOf(cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR));
		String minutes = (cal.get(Calendar.MINUTE) < 10 ? "0" : "") + cal.get(Calendar.MINUTE);
		String seconds = String.valueOf(cal.get(Calendar.SECOND));
		String amPmIndicator = String.valueOf(cal.get(Calendar.AM_PM));
		this.setTime(new TimeOfDay(hours, minutes, seconds, amPmIndicator));
		this.setSchedule(new Moment(this.getName(), this.getTime()));
	}
	
	protected static void dismissDialog() {

		// Failures while closing are printed, not thrown.
		try {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	public static void showOptionsDialog(final Activity activity) {
		
		try {
			// Only the dialog in AppState.dialog is closed; this class's own static dialog is not
			// registered there.
			if (AppState.dialog != null) {
				if (AppState.dialog.isShowing()) {
					AppState.dialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.activity_dialog_options, null);

		TextView tv = view.findViewById(R.id.activity_dialog_options_txt);
		tv.setText(activity.getResources().getString(R.string.skedDialogText));
		
		TextView content = view.findViewById(R.id.activity_dialog_options_text);
		content.setText(activity.getResources().getString(R.string.chooseOptionToBackup));
		
		LinearLayout lay = view.findViewById(R.id.activity_dialog_options);
		
		// Same THEME catalog check as the other dialogs: a value equal to the blue string gives
		// white text on cadet blue.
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
		
		Button backupButton = view.findViewById(R.id.activity_dialog_options_okay_button);
		backupButton.setText(activity.getResources().getString(R.string.gotIt));

		// List order sets the indices handled below: 0 export, 1 restore, 2 choose a backup file.
		final ArrayList<String> displayValues = new ArrayList<String>();
		displayValues.add(activity.getResources().getString(R.string.performManualBackup));
		displayValues.add(activity.getResources().getString(R.string.startRestoreOperation));
		displayValues.add(activity.getResources().getString(R.string.selectBackup));

		backupButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// This dialog is dismissed right after ListDialog6 is constructed, so the index
				// listener runs only when ListDialog6 invokes it.
				new ListDialog6(activity, activity.getResources().getString(R.string.chooseBackupOption), displayValues, new IndexSelectListener() {
					
					@Override
					public void onIndexSelected(int index) {
						
						// Any index outside 0 to 2 does nothing.
						switch (index) {
						
							case 0: {
								
								BackupTasks.startExportBackup(activity);
								break;
							}
							case 1: {
								
								BackupTasks.startAutoRestore(activity);
								break;
							}
							case 2: {
								
								// Accepts any file type and uses request code 1, the same code
								// RingtoneDialog uses for its audio picker.
								Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					            intent.setType("*/*");
					            activity.startActivityForResult(intent, 1);
								break;
							}
							default: break;
						}
					}
				});
				
				dismissDialog();
			}
		});
		
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		if(window != null) {
			layoutParams.copyFrom(window.getAttributes());
			// Multiply the base dialog width with the display's scale factor to get the desired width.
			int width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
			layoutParams.width = width;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);
		}
		

		// Skipped when the dialog is already showing; failures are printed rather than thrown.
		try {
			if (dialog != null) {
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setTime(TimeOfDay time) {
		this.time = time;
	}
	
	public void setSchedule(Moment schedule) {
		this.schedule = schedule;
	}
	
	public void setName(CalendarDate name) {
		this.name = name;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public CalendarDate getName() {
		return this.name;
	}
	
	public TimeOfDay getTime() {
		return this.time;
	}
	
	public Moment getSchedule() {
		return this.schedule;
	}
	
	public int getIndex() {
		return this.index;
	}
	
	public String getUuid() {
		return this.uuid;
	}
}
