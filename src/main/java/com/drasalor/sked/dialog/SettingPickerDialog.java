/*
 * Shows the options of one PickerField in a list dialog and, when it closes, applies the chosen
 * value to the setting catalog, the database, the picker and the calling row. A click stores the
 * choice in shared AppState fields and closes the dialog. The dismiss listener then saves the
 * catalog and runs key-specific work, such as locale, widget and menu updates. A changed language
 * or theme reloads colours and settings and restarts the app from the splash screen. Any exception
 * in the dismiss work is printed and logged as an analytics event, and the callback is then
 * skipped.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.SettingOptionAdapter;
import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.activity.SplashActivity;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.app2.SettingsRegistry;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.BackupLogTask;
import com.drasalor.sked.widget.WidgetUpdater;

public final class SettingPickerDialog extends BaseDialog{


    /**
     * Set by the dismiss listener when a language or theme value changes; reset in the constructor
     * so each dialog starts false, and true triggers the restart.
     */
    boolean changed = false;

    @SuppressLint("InflateParams")
    public SettingPickerDialog(final Activity activity, final View view, final PickerField picker, final DismissCallback2 callback) {
        dismissActive();
        changed = false;
        final Context context = activity.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog_layout = inflater.inflate(R.layout.dialog_list, null);

        //set the dialog title
        final TextView projectTitle = dialog_layout.findViewById(R.id.dialogHeaderText);
        // The header shows the picker's own label rather than the app title.
        projectTitle.setText(picker.getLabel());

        final LinearLayout layoutBase = dialog_layout.findViewById(R.id.settingsDialogBase);
        if(AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(activity.getResources().getString(R.string.light)))
        {
            layoutBase.setBackgroundColor(activity.getResources().getColor(R.color.windowBackgroundColorLight));
            projectTitle.setTextColor(activity.getResources().getColor(R.color.textColorPrimaryLight));

        }else{
            layoutBase.setBackgroundColor(activity.getResources().getColor(R.color.windowBackgroundColorDark));
            projectTitle.setTextColor(activity.getResources().getColor(R.color.textColorPrimaryDark));
        }

        final ListView listView = dialog_layout.findViewById(R.id.kitchen_listview);
        // The adapter wraps the picker, and the click handler reads the choice lists back from it
        // by position.
        listView.setAdapter(new SettingOptionAdapter(activity, picker));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                // previousValue keeps the value from before this click so the dismiss listener can
                // tell whether anything changed.
                AppState.previousValue = AppState.selectedValue;
                // getChoiceLabels supplies the stored value and getChoices the display text, both
                // at position i; e.g. clicking row 2 stores labels.get(2) as value, choices.get(2)
                // as text and "2" as the index.
                AppState.selectedValue = ((SettingOptionAdapter)adapterView.getAdapter()).getSetting().getChoiceLabels().get(i);
                AppState.selectedDisplayText = ((SettingOptionAdapter)adapterView.getAdapter()).getSetting().getChoices().get(i);
                AppState.selectedIndex = String.valueOf(i);

                dismissDialog();
            }
        });

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        dialog = new Dialog(activity);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                try {

					// Values come from the shared fields, so a dismissal without a click reuses
					// what they already held.
					String newValue = AppState.selectedValue;
					String newText = AppState.selectedDisplayText;
					String newIdentifier = AppState.selectedIndex;

                    TextView headerText = view.findViewById(R.id.value);
                    headerText.setText(newText);

                    AppState.itemCatalog.getItemsByName().get(picker.getKey()).setValue(newValue);
                    AppState.itemCatalog.getItemsByName().get(picker.getKey()).setTag(newText);
                    // The row index string becomes the item's label, and the whole catalog is then
                    // saved in one call.
                    AppState.itemCatalog.getItemsByName().get(picker.getKey()).setLabel(newIdentifier);
                    AppState.database.save(AppState.itemCatalog);

                    switch (picker.getKey())
                    {
                        case "LANGUAGE":

                            // Only a real change reloads the locale and refreshes the calendar's
                            // month names from the newly localized resources.
                            if(!AppState.previousValue.equals(AppState.selectedValue))
                            {
                                changed = true;
                                LocaleUtils.applySavedLanguage(context);
                                AppState.calendar.setMonthNames(context.getResources().getStringArray(R.array.months_array));
                            }
                            break;

                        case "PAYDAY":

                            android.arch.lifecycle.d.g(activity);

                            break;

                        case "START":
                            break;

                        case "THEME":

                            if(!AppState.previousValue.equals(AppState.selectedValue))
                            {
                                changed = true;
                                // Widgets are redrawn right away for the new theme; the activity
                                // restart happens further down.
                                WidgetUpdater.updateAllWidgets(activity.getApplicationContext());
                            }
                            break;

                        case "EDIT_MODE":


                            // Edit mode always raises its flag and rebuilds the options menu, even
                            // when the same value was picked; CalendarActivity.getInstance() must
                            // be non-null here.
                            AppState.editModeChanged = true;
                            CalendarActivity.getInstance().invalidateOptionsMenu();
                            break;

                    }



                    picker.setValue(newValue);
                    picker.setDisplayText(newText);

                    if(changed)
					{
						// This switch compares against the literal strings dark and light; any
						// other THEME value leaves the colours and default style untouched.
						switch (AppState.itemCatalog.getItemsByName().get("THEME").getValue())
						{
                            case "dark":

                                // Dark mode uses a fixed background colour and the DEFAULT_DARK
                                // decor.
                                AppState.backgroundColor.setValue("#303030");
                                AppState.backgroundColor.setLocation(activity.getResources().getString(R.string.dark));
                                AppState.defaultStyle = AppState.database.getDecor("DEFAULT_DARK");

                                break;

                            case "light":

                                //get the custom background color
                                AppState.backgroundColor = AppState.database.getExtra("BACKGROUND_COLOR");
                                AppState.defaultStyle = AppState.database.getDecor("DEFAULT_LIGHT");

                                break;
						}

                        //reload the settings and restart from the splash screen
                        SettingsRegistry.populate(activity);
                        // The calendar activity is finished if one exists, then the splash screen
                        // starts and this activity finishes, so every screen is rebuilt with the
                        // new settings.
                        CalendarActivity instance = CalendarActivity.getInstance();
                        if (instance != null) {
                            instance.finish();
                        }
                        activity.startActivity(new Intent(activity, SplashActivity.class));
                        activity.finish();
					}

                    // The backup runs whenever the value changed, whether or not a restart
                    // happened.
                    if(!AppState.previousValue.equals(AppState.selectedValue))
                    {
                        new BackupLogTask(activity, context).execute();
                    }


					// Reached only when nothing above threw.
					if(callback != null)
					{
						callback.onDismissed();
					}
                }catch (Exception ex){

                    ex.printStackTrace();

                    // Every failure is reported under the same event name, with no details
                    // attached.
                    Analytics.getInstance(activity).logEvent("setup_dialog_err");


                }
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialog_layout);

        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            // Same width rule as the other list dialogs: the first LayoutMetrics size scaled by
            // DisplayScale and truncated to int.
            lp.width = (int)(LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        showDialog();
    }
}
