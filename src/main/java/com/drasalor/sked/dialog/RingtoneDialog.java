/*
 * Shows a list of ringtone choices for one alarm slot and saves the tapped choice.
 * showRingtoneDialog first closes any dialog held in AppState.dialog. It then builds a themed list
 * backed by RingtoneAdapter over AppState.ringtoneChoices and shows it in the static dialog field,
 * which dismissDialog closes. An entry with an empty code starts a system audio picker, checking
 * storage permission first on Jelly Bean and later. Any other entry is written to the database,
 * the alarm, the Choice cache and the given text field.
 */
package com.drasalor.sked.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.RingtoneAdapter;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Choice;
import com.drasalor.sked.state.AppState;

public final class RingtoneDialog {

	private static Dialog dialog;
	/**
	 * Read and write storage permissions, requested together with request code 2 when neither is
	 * granted.
	 */
	static final String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	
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
	public static void showRingtoneDialog(final Activity activity, final View editText, final AlarmSlot alarm) {
		
		try {
			// Only AppState.dialog is closed here; this class's own dialog lives in the static
			// field and is not registered there.
			if (AppState.dialog != null) {
				if (AppState.dialog.isShowing()) {
					AppState.dialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The alarm's current ringtone, possibly null; it decides between updating and inserting
		// below.
		final Choice choice = alarm.getRingtone();
		final Context context = activity.getApplicationContext();
		
		LayoutInflater inflater = (LayoutInflater) 	activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.dialog_ring_picker, null);
		
		TextView tv = view.findViewById(R.id.activity_dialog_options_txt);
		tv.setText(context.getResources().getText(R.string.selectRingTone));
		LinearLayout lay = view.findViewById(R.id.activity_dialog_options);

		if (((EventsPromptDialog)AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.blue))) {
			
			lay.setBackgroundColor(activity.getResources().getColor(R.color.cadetblue));
			tv.setTextColor(activity.getResources().getColor(R.color.white));
		} else {
			
			lay.setBackgroundColor(activity.getResources().getColor(R.color.navajowhite));
			tv.setTextColor(activity.getResources().getColor(R.color.lightslategray));
		}
		
		ListView listView = view.findViewById(R.id.dialog_ring_picker_list);
		RingtoneAdapter adapter = new RingtoneAdapter(activity, choice, AppState.ringtoneChoices); 
		listView.setAdapter(adapter);
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Object item = parent.getAdapter().getItem(position);
				Choice chose = (Choice) item;
				// An empty code sends the user to a system audio picker with request code 1
				// instead of saving a listed tone.
				if (chose.getCode().equals("")) {

					// Before Jelly Bean, no runtime permission check is made and
					// AppState.ringtoneFromStorage is left unchanged.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						
						Intent intent = new Intent();
				        intent.setType("audio/*");
				        intent.setAction(Intent.ACTION_GET_CONTENT);
				        activity.startActivityForResult(intent, 1);
						
						Analytics.getInstance(context).logEvent("custom_ringtone_shift");
						dismissDialog();
						return;
					} else {
						
						// Without read access, the picker is not opened and the dialog stays open;
						// permissions are requested only if write access is missing too.
						if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

							if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								ActivityCompat.requestPermissions(activity, storagePermissions, 2);
							}
							return;
						} else {
							Intent intent = new Intent();
						    intent.setType("audio/*");
						    AppState.ringtoneFromStorage = true;
						    intent.setAction(Intent.ACTION_GET_CONTENT);
						    activity.startActivityForResult(intent, 1);
							
							Analytics.getInstance(context).logEvent("custom_ringtone_shift");
						}
					}
				} else {
					
					Choice input = null;
					// An existing ringtone row is updated in place, keeping its id and uuid;
					// otherwise a new row is inserted. Either way, the new Choice carries the
					// alarm's uuid and replaces both the alarm's ringtone and the cached entry
					// under that uuid. editText must be an EditText, because it is cast before its
					// text is set to the chosen description.
					if (choice != null) {

						input = new Choice(alarm.getUuid(), chose.getDescription(), chose.getCode());
						input.setId(choice.getId());
						input.setUuid(choice.getUuid());
						AppState.database.updateShiftAlarmRingtone(input);
					} else {

						input = new Choice(alarm.getUuid(), chose.getDescription(), chose.getCode());
						AppState.database.insertAlarmRingtone(input);
					}
					
					alarm.setRingtone(input);
					Choice.getChoices().put(alarm.getUuid(), input);
					
					((EditText)editText).setText(chose.getDescription());
				}
				
				// Reached after a saved choice or a storage picker launch; the permission-missing
				// path returned earlier and leaves the dialog up.
				dismissDialog();
			}
		};
		listView.setOnItemClickListener(listener);

		dialog = new Dialog(activity);
		// Stopping AppState.mediaPlayer on dismiss covers every way the dialog closes, including
		// back presses and outside taps.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				
				if (AppState.mediaPlayer != null) {
					if (AppState.mediaPlayer.isPlaying()) {
						AppState.mediaPlayer.stop();
					}
				}
			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		// A missing window leaves the default size; the cast drops any fraction of the scaled
		// width.
		if(window != null) {
			layoutParams.copyFrom(window.getAttributes());
			// Multiply the base dialog width with the display's scale factor to get the desired width.
			int width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
			layoutParams.width = width;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);
		}
		

		// Showing is skipped if the dialog is already visible, and a failure here is printed
		// rather than thrown.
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
}
