/*
 * Shows the ringtone list in a dialog and records the pick in shared AppState fields. When the
 * dialog closes, the dismiss listener writes those fields into the RINGTONE catalog item, the
 * picker and the calling row's text views. Clicking the entry with an empty code launches a system
 * audio file chooser, requesting storage permission first when needed; while a permission request
 * is pending, the dialog stays open. Rows 0 and 1 also persist AppState.ringtoneSetting as custom
 * or default. On dismiss any playing preview is stopped and released, a backup task runs when the
 * value changed, and the optional callback fires last.
 */
package com.drasalor.sked.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.RingtoneAdapter;
import com.drasalor.sked.model.Choice;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.BackupLogTask;

/**
 * All work happens in the constructor, which builds, wires and shows the dialog through the
 * inherited dialog field and helpers.
 */
public final class RingtonePickerDialog extends BaseDialog {

    /**
     * Both storage permissions are requested together under request code 1; the outcome goes to
     * the activity's onRequestPermissionsResult, not to this dialog.
     */
    static final String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @SuppressLint("InflateParams")
    public RingtonePickerDialog(final Activity activity, final View view, final PickerField picker, final RingtoneDismissCallback callback) {
        dismissActive();
        final Ringtone ringToneSelected;
        final Choice currentRingtone;

        //no ringtone lookup for the default or the pending custom value
        if(picker.getValue().equals("default") || picker.getValue().equals("...//pending/.")) {

            ringToneSelected = null;
        }else{

            // getRingtone can return null for a URI it cannot resolve; that case then uses the
            // default title below, just like the two special values.
            ringToneSelected = RingtoneManager.getRingtone(activity, Uri.parse(picker.getValue()));
        }

        if(ringToneSelected != null)
        {
            // The current Choice keeps the stored value as its code in both branches; only the
            // title differs between them.
            currentRingtone = new Choice("TEMP", ringToneSelected.getTitle(activity), picker.getValue());
        }else{

            currentRingtone = new Choice("TEMP", activity.getResources().getString(R.string.ringtone_default), picker.getValue());
        }

        final Context context = activity.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog_layout = inflater.inflate(R.layout.dialog_list, null);

        //set the app name
        final TextView projectTitle = dialog_layout.findViewById(R.id.dialogHeaderText);
        projectTitle.setText(context.getResources().getText(R.string.app_title));

        final LinearLayout layoutBase = dialog_layout.findViewById(R.id.settingsDialogBase);
        // Same theme rule as the options dialog: only the localized light string selects the light
        // colours.
        if(AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(activity.getResources().getString(R.string.light)))
        {
            layoutBase.setBackgroundColor(activity.getResources().getColor(R.color.windowBackgroundColorLight));
            projectTitle.setTextColor(activity.getResources().getColor(R.color.textColorPrimaryLight));

        }else{
            layoutBase.setBackgroundColor(activity.getResources().getColor(R.color.windowBackgroundColorDark));
            projectTitle.setTextColor(activity.getResources().getColor(R.color.textColorPrimaryDark));

        }

        final ListView listView = dialog_layout.findViewById(R.id.kitchen_listview);
        // Rows come from AppState.ringtoneChoices, and the current choice is passed to the adapter
        // separately.
        listView.setAdapter(new RingtoneAdapter(activity, currentRingtone, AppState.ringtoneChoices));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int i, long l) {

                // Reset on every click so that a request made by an earlier click cannot stop this
                // click from closing the dialog.
                AppState.permissionRequested = false;

                Choice typeSelected = (Choice)adapterView.getAdapter().getItem(i);

                // An empty code marks the entry that opens the file chooser instead of naming a
                // ringtone.
                if(typeSelected.getCode().equals(""))
                {
                    Intent chooseFile = null;

                    // READ_EXTERNAL_STORAGE exists only from API 16; on older devices the chooser
                    // opens with no permission check.
                    if(Build.VERSION.SDK_INT >= 16)
                    {
                        // 0 is PackageManager.PERMISSION_GRANTED; only with read access granted is
                        // the chooser prepared and pickingRingtoneFile set.
                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == 0) {

                            chooseFile = new Intent();
                            chooseFile.setType("audio/*");
                            AppState.pickingRingtoneFile = true;
                        }else{

                            // A request is made only when write access is missing too; if write is
                            // granted but read is not, chooseFile stays null and no chooser opens
                            // on this click.
                            if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0)
                            {
                                //need to trigger the permissions request
                                ActivityCompat.requestPermissions(activity, storagePermissions, 1);
                                AppState.permissionRequested = true;
                            }
                        }
                    }else{

                        chooseFile = new Intent();
                        chooseFile.setType("audio/*");
                    }


                    if(chooseFile != null)
                    {
                        chooseFile.setAction(Intent.ACTION_GET_CONTENT);
                        // The chosen file comes back through the activity's onActivityResult under
                        // request code 2.
                        activity.startActivityForResult(chooseFile, 2);

                        // Logged only when the chooser is actually launched.
                        Analytics.getInstance(context).logEvent("custom_ringtone_shift");

                        dismissDialog();
                    }
                }else{

                    

                    //update the setting value
                    AppState.previousValue = AppState.selectedValue;
                    // The dismiss listener reads these shared fields rather than the clicked item,
                    // and previousValue lets it detect whether the value changed.
                    AppState.selectedValue = typeSelected.getCode();
                    AppState.selectedDisplayText = typeSelected.getDescription();
                    AppState.selectedIndex = String.valueOf(i);
                }

                // While a permission request is pending, the dialog stays open and no selection or
                // setting is saved. Rows past 1 save nothing here; their value reaches the catalog
                // through the dismiss listener.
                if(!AppState.permissionRequested) {

                    //remember whether the custom or the default ringtone was chosen
                    if (i == 0) {


                        // Row 0 always stores the same sentinel that the constructor treats as
                        // having no ringtone to look up, whatever its code, and saves the setting
                        // as custom.
                        AppState.previousValue = AppState.selectedValue;
                        AppState.selectedValue = "...//pending/.";
                        AppState.selectedDisplayText = context.getResources().getString(R.string.ringtone_custom);
                        AppState.selectedIndex = String.valueOf(i);
                        AppState.ringtoneSetting.setBody("custom");

                        //save the setting
                        AppState.database.save(AppState.ringtoneSetting);

                    } else if (i == 1) {
                        // Row 1 only sets the saved setting's body; its selection fields were
                        // filled by the branch above.
                        AppState.ringtoneSetting.setBody("default");
                        //save the setting
                        AppState.database.save(AppState.ringtoneSetting);
                    }

                    // view is the constructor's row view, not the clicked item, so this updates
                    // the row that opened the dialog; the id may be absent, hence the null check.
                    TextView selectedValue = view.findViewById(R.id.normalButtonDateKeeper);

                    if (selectedValue != null)
                        selectedValue.setText(AppState.selectedDisplayText);


                    dismissDialog();
                }
            }
        });
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        dialog = new Dialog(activity);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                //cancel the pending preview callback
                if(AppState.handler != null && AppState.handlerTask != null)
                    AppState.handler.removeCallbacks(AppState.handlerTask);

                //stop the ringtone that was playing to give a preview
                if(AppState.mediaPlayer != null)
                {
                    // The preview player is stopped, released and cleared, so a later preview
                    // starts with a new instance.
                    AppState.mediaPlayer.stop();
                    AppState.mediaPlayer.release();
                    AppState.mediaPlayer = null;

                }

                // Because the values come from shared state, closing without a click writes back
                // whatever selectedValue and selectedDisplayText already held.
                String newValue = AppState.selectedValue;
                String newText = AppState.selectedDisplayText;
                // The RINGTONE item is written whatever key the picker has: its value holds the
                // code and its tag the display text.
                AppState.itemCatalog.getItemsByName().get("RINGTONE").setValue(newValue);
                AppState.itemCatalog.getItemsByName().get("RINGTONE").setTag(newText);

                // The calling row view must contain an R.id.value text view, because this lookup
                // is used without a null check.
                TextView headerText = view.findViewById(R.id.value);
                headerText.setText(newText);

                switch (picker.getKey())
                {
                    case "THEME":
                        // Only a THEME picker whose value actually changed raises themeChanged and
                        // refreshRequired.
                        if(!AppState.previousValue.equals(AppState.selectedValue))
                        {
                            AppState.themeChanged = true;
                            AppState.refreshRequired = true;
                        }
                        break;

                }

                picker.setValue(newValue);
                picker.setDisplayText(newText);


                if(!AppState.previousValue.equals(AppState.selectedValue))
                {
                    // The backup task runs only when the value differs from the one held before
                    // the last click.
                    new BackupLogTask(activity, activity).execute();
                }

                //remember the selected ringtone
                AppState.selectedRingtone = new Choice("", newText, newValue);

                // The callback is optional and fires after all state has been updated.
                if(callback != null)
                {
                    callback.onDismissed();
                }
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialog_layout);

        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            // Same width rule as the options dialog: the first LayoutMetrics size times the
            // DisplayScale factor, cast to int.
            lp.width = (int)(LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // showDialog runs only after the listeners and the window size are in place.
        showDialog();
    }
}
