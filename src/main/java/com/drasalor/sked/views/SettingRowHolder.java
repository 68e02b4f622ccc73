/*
 * Binds one row of a settings list to a PickerField and turns taps on its checkbox into stored
 * preference changes. The constructor looks up the row's child views once. bind then fills the
 * texts, shows the arrow or the checkbox depending on the setting key, ticks the checkbox from the
 * stored value, and last installs a listener that switches on the same key. Each listener case
 * writes an on or off token into both the bound PickerField and the matching AppState entry, then
 * saves that entry through AppState.database. Some keys first need a confirming ListDialog,
 * notification policy access or a paid plan, and untick the box with setChecked(false) when that
 * is refused.
 */
package com.drasalor.sked.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Vibrator;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.action.ModeScheduler;
import com.drasalor.sked.activity.StoreActivity;
import com.drasalor.sked.billing.BillingManager;
import com.drasalor.sked.dialog.DialogHelper;
import com.drasalor.sked.dialog.ListDialog;
import com.drasalor.sked.dialog.ListDialogListener;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.notification.ShiftStatusNotifier;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

/**
 * Holds the looked-up views of one inflated row so that bind can be called again for a different
 * PickerField without searching the view tree each time.
 */
public final class SettingRowHolder {
    private TextView titleView;
    private TextView summaryView;
    private TextView valueView;
    private LinearLayout headerLayout;
    private LinearLayout containerLayout;
    private View dividerView;
    private TextView badgeView;
    private View separatorView;
    private View spacerView;
    private AppCompatCheckBox checkBoxOne;
    private ImageView iconView;
    private ImageView arrowView;
    /**
     * The only checkbox that bind and its listener use; package-private like the next four fields,
     * which the anonymous listener and dialog callbacks also read.
     */
    AppCompatCheckBox toggleCheckBox;
    /**
     * Replaced on every bind. The listener and dialog callbacks read it through this holder when
     * they run, not as a copy taken at bind time.
     */
    PickerField setting;
    Context context;
    Activity activity;
    Resources resources;
    private View rootView;

    @SuppressLint("InflateParams")
    public SettingRowHolder(Activity pActivity, Context pContext, View pRootView) {
        rootView = pRootView;
        context = pContext;
        activity = pActivity;
        resources = pContext.getResources();
        titleView = rootView.findViewById(R.id.title);
        summaryView = rootView.findViewById(R.id.summary);
        valueView = rootView.findViewById(R.id.value);
        headerLayout = rootView.findViewById(R.id.header_container);
        containerLayout = rootView.findViewById(R.id.container);
        dividerView = rootView.findViewById(R.id.divider);
        badgeView = rootView.findViewById(R.id.badge);
        separatorView = rootView.findViewById(R.id.separator);
        spacerView = rootView.findViewById(R.id.spacer);
        checkBoxOne = rootView.findViewById(R.id.checkbox_one);
        iconView = rootView.findViewById(R.id.icon_view);
        arrowView = rootView.findViewById(R.id.arrow_view);
        toggleCheckBox = rootView.findViewById(R.id.checkbox);
    }

    public final TextView getTitleView() {
        return titleView;
    }

    public final void bind(PickerField pSetting) {
        // Detaches the listener from a previous bind first, so the setChecked calls below only
        // show the stored state and do not save it again or open dialogs.
        toggleCheckBox.setOnCheckedChangeListener(null);
        setting = pSetting;
        String key = pSetting.getKey();
        titleView.setText(pSetting.getHint());
        summaryView.setText(pSetting.getLabel());
        // These two keys always show the fixed "custom" string instead of the field's own display
        // text.
        if(key.equals("OFF") || key.equals("HIGHLIGHT")){
            valueView.setText(context.getResources().getString(R.string.custom));
        }else {
            // The THEME row shows the day-and-night label whenever AppState.dayNightMode holds
            // "enabled", whatever theme value the field carries.
            if(key.equals("THEME") &&
                    AppState.dayNightMode.getBody().equals("enabled")){
                //change value when day and night mode is enabled
                valueView.setText(activity.getResources().getString(R.string.day_and_night));
            }else {
                valueView.setText(pSetting.getDisplayText());
            }
        }
        // Only these eight keys show the arrow; every other key hides it with GONE so it takes no
        // space.
        if(key.equals("UI") || key.equals("SYNC") || key.equals("DATA") || key.equals("OFF")
                || key.equals("DATA_TO_SYNC") || key.equals("DRIVE_BACKUP")
                || key.equals("SECURITY_MODE") || key.equals("HIGHLIGHT")){
            arrowView.setVisibility(View.VISIBLE);
        }else {
            arrowView.setVisibility(View.GONE);
        }
        // Only these thirteen keys get a visible checkbox; every other row hides it.
        if(key.equals("IM_ON") || key.equals("LOADING") || key.equals("MEDIA")
                || key.equals("CENTER_LAYOUT") || key.equals("VOLUME_FLAG")
                || key.equals("VIBRATION") || key.equals("AUTO_SYNC")
                || key.equals("CALENDAR")
                || key.equals("SILENT_MODE") || key.equals("NIGHT_MODE")
                || key.equals("DAY_NIGHT_MODE") || key.equals("SILENT_AT_WORK")
                || key.equals("DISPLAY_PRIORITY")){
            // getValue must not return null for these keys, because equals is called on it
            // directly.
            String value = pSetting.getValue();
            toggleCheckBox.setVisibility(View.VISIBLE);
            // These five strings are the on tokens the listener below writes, one per kind of
            // setting. For example SILENT_MODE stored as "bypass" shows ticked and "keep" shows
            // unticked.
            if(value.equals("true") || value.equals("show") || value.equals("bypass")
                    || value.equals("enabled") || value.equals("vibrate")){
                toggleCheckBox.setChecked(true);
            }else {
                toggleCheckBox.setChecked(false);
            }
        }else {
            toggleCheckBox.setVisibility(View.GONE);
        }
        // Because && binds tighter than ||, the condition is false only for AUTO_SYNC without a
        // subscription; every other key gets true.
        if(key.equals("AUTO_SYNC") && BillingManager.hasSubscription() ||
                !key.equals("AUTO_SYNC")){
            toggleCheckBox.setEnabled(true);
        }else {
            toggleCheckBox.setEnabled(false);
        }
        // Same precedence as the block above: false only for CENTER_LAYOUT without a subscription.
        // This block runs after that one, so its setEnabled call is the one that stays, except
        // where the VIBRATION branch below sets it again.
        if(key.equals("CENTER_LAYOUT") && BillingManager.hasSubscription() ||
                !key.equals("CENTER_LAYOUT")){
            toggleCheckBox.setEnabled(true);
        }else {
            toggleCheckBox.setEnabled(false);
        }
        // getSystemService may return null, which is checked before hasVibrator is called.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if(key.equals("VIBRATION")){
            String value = pSetting.getValue();
            // On a device with no vibrator the toggle is forced off and disabled, whatever value
            // was stored.
            if(vibrator == null || !vibrator.hasVibrator()){
                toggleCheckBox.setChecked(false);
                toggleCheckBox.setEnabled(false);
            }else {
                toggleCheckBox.setEnabled(true);
                if(value.equals("vibrate")){
                    toggleCheckBox.setChecked(true);
                }else {
                    toggleCheckBox.setChecked(false);
                }
            }

        }
        // Installed only after all the state above is set. key is the local captured at bind time,
        // while setting is read from the holder field.
        toggleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (key){
                    case "MEDIA":
                        if(isChecked){
                            ArrayList<String> listItems = new ArrayList<>();
                            listItems.add(resources.getString(R.string.media));
                            // Ticking does not save anything yet. Only onPositive stores "true";
                            // the box stays ticked while the dialog is open.
                            ListDialog.showList(activity, resources.getString(R.string.manage_media), listItems, new ListDialogListener() {
                                @Override
                                public void onPositive() {
                                    setting.setValue("true");
                                    AppState.mediaSetting.setBody("true");
                                    AppState.database.save(AppState.mediaSetting);
                                    DialogHelper.showMessage(activity, activity.getResources().getString(R.string.manage_media), activity.getResources().getString(R.string.media_info));
                                }

                                @Override
                                public void onNegative() {
                                    // Unticking re-enters this listener with isChecked false,
                                    // which takes the else branch and saves "false".
                                    toggleCheckBox.setChecked(false);
                                }
                            });
                        }else {
                            // Turning media off saves at once, with no dialog.
                            setting.setValue("false");
                            AppState.mediaSetting.setBody("false");
                            AppState.database.save(AppState.mediaSetting);
                        }
                        break;
                    case "IM_ON":
                        if(isChecked){
                            setting.setValue("show");
                            AppState.imOnSetting.setBody("show");
                        }else {
                            setting.setValue("hide");
                            AppState.imOnSetting.setBody("hide");
                        }
                        // Saved once after either branch, so both "show" and "hide" are written.
                        AppState.database.save(AppState.imOnSetting);
                        break;
                    case "SILENT_AT_WORK":
                        // From Android M on, changing ringer or do-not-disturb state needs
                        // notification policy access. Without it, turning on opens the system
                        // settings screen and resets the toggle.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Uses the application context for the system service instead of the
                            // activity.
                            @SuppressLint("WrongConstant") NotificationManager nm = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            if (isChecked && !nm.isNotificationPolicyAccessGranted()) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                activity.startActivity(intent);
                                toggleCheckBox.setChecked(false);
                                // Returns here. The setChecked(false) above has already
                                // re-entered this listener, which saved the off state.
                                return;
                            }
                            // With access granted, the same confirm-then-save pattern as MEDIA
                            // applies. applySilentAtWork runs only after the new value has been
                            // saved.
                            if(isChecked){
                                ArrayList<String> listItems = new ArrayList<>();
                                listItems.add(resources.getString(R.string.see_warning));
                                ListDialog.showList(activity, resources.getString(R.string.part_morning_mode_title), listItems, new ListDialogListener() {
                                    @Override
                                    public void onPositive() {
                                        setting.setValue("true");
                                        AppState.silentAtWork.setBody("true");
                                        AppState.database.save(AppState.silentAtWork);
                                        ModeScheduler.applySilentAtWork(context);
                                    }

                                    @Override
                                    public void onNegative() {
                                        // Unticking re-enters the listener, which saves "false"
                                        // and runs applySilentAtWork again.
                                        toggleCheckBox.setChecked(false);
                                    }
                                });
                            }else {
                                // Turning off saves and reapplies at once, with no dialog.
                                setting.setValue("false");
                                AppState.silentAtWork.setBody("false");
                                AppState.database.save(AppState.silentAtWork);
                                ModeScheduler.applySilentAtWork(context);
                            };

                        }else {
                            // Below Android M no policy access is checked; the confirm dialog and
                            // the save steps match the branch above.
                            if(isChecked){
                                ArrayList<String> listItems = new ArrayList<>();
                                listItems.add(resources.getString(R.string.see_warning));
                                ListDialog.showList(activity, resources.getString(R.string.part_morning_mode_title), listItems, new ListDialogListener() {
                                    @Override
                                    public void onPositive() {
                                        setting.setValue("true");
                                        AppState.silentAtWork.setBody("true");
                                        AppState.database.save(AppState.silentAtWork);
                                        ModeScheduler.applySilentAtWork(context);
                                    }

                                    @Override
                                    public void onNegative() {
                                        toggleCheckBox.setChecked(false);
                                    }
                                });
                            }else {
                                setting.setValue("false");
                                AppState.silentAtWork.setBody("false");
                                AppState.database.save(AppState.silentAtWork);
                                ModeScheduler.applySilentAtWork(context);
                            };

                        }
                        break;
                    case "DISPLAY_PRIORITY":
                        if(isChecked){
                            setting.setValue("show");
                            AppState.displayPriority.setBody("show");
                        }else {
                            setting.setValue("hide");
                            AppState.displayPriority.setBody("hide");
                        }
                        AppState.database.save(AppState.displayPriority);
                        // The status notification is refreshed only after the new value has been
                        // saved.
                        ShiftStatusNotifier.updateStatusNotification(context.getApplicationContext(),true);
                        break;
                    case "DAY_NIGHT_MODE":
                        if(isChecked){
                            setting.setValue("enabled");
                            AppState.dayNightMode.setBody("enabled");
                        }else {
                            setting.setValue("disabled");
                            AppState.dayNightMode.setBody("disabled");
                        }
                        AppState.database.save(AppState.dayNightMode);
                        break;

                    case "CALENDAR":
                        if(isChecked){
                            setting.setValue("show");
                            // The catalog must hold an entry named "CALENDAR", or get returns null
                            // and setValue throws. The value changes inside the catalog item, and
                            // the whole catalog is saved.
                            AppState.itemCatalog.getItemsByName().get("CALENDAR").setValue("show");
                        }else {
                            setting.setValue("hide");
                            AppState.itemCatalog.getItemsByName().get("CALENDAR").setValue("hide");
                        }
                        // One save after either branch writes the whole item catalog, not just the
                        // changed entry.
                        AppState.database.save(AppState.itemCatalog);
                        break;

                    case "LOADING":
                        if(isChecked){
                            setting.setValue("show");
                            AppState.loadingSetting.setBody("show");
                        }else {
                            setting.setValue("hide");
                            AppState.loadingSetting.setBody("hide");
                        }
                        // Saved after either branch, matching the IM_ON pattern.
                        AppState.database.save(AppState.loadingSetting);
                        break;

                    case "SILENT_MODE":
                        if(isChecked){
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                @SuppressLint("WrongConstant") NotificationManager nm = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                // Without policy access, the settings screen opens and the box is
                                // unticked. That re-entry takes the outer else branch and saves
                                // "keep" before this return runs.
                                if (!nm.isNotificationPolicyAccessGranted()) {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                    activity.startActivity(intent);
                                    toggleCheckBox.setChecked(false);
                                    return;
                                }
                                ArrayList<String> listItems = new ArrayList<>();
                                listItems.add(resources.getString(R.string.make_sure));
                                ListDialog.showList(activity, resources.getString(R.string.silence_mode_title), listItems, new ListDialogListener() {
                                    @Override
                                    public void onPositive() {
                                        // "bypass" is the on token for this key, and bind reads it
                                        // back as ticked.
                                        setting.setValue("bypass");
                                        AppState.silentMode.setBody("bypass");
                                        AppState.database.save(AppState.silentMode);
                                    }

                                    @Override
                                    public void onNegative() {
                                        // Declining unticks the box, which re-enters the listener
                                        // and stores "keep".
                                        toggleCheckBox.setChecked(false);
                                    }
                                });
                            }

                        }else {
                            // "keep" is the off token for silent mode; bind reads any value other
                            // than the five on tokens as unticked.
                            setting.setValue("keep");
                            AppState.silentMode.setBody("keep");
                            AppState.database.save(AppState.silentMode);
                        }
                        break;
                    case "AUTO_SYNC":
                        // hasSubscription is checked at tap time, not just at bind, so a plan that
                        // changes while the row is shown takes effect here.
                        if(BillingManager.hasSubscription()){
                            if(isChecked){
                                setting.setValue("true");
                                AppState.autoSync.setBody("true");
                                AppState.database.save(AppState.autoSync);
                            }else {
                                setting.setValue("false");
                                AppState.autoSync.setBody("false");
                                AppState.database.save(AppState.autoSync);
                            }
                        }else {
                            // Without a subscription nothing is saved: the store screen opens and
                            // the box is unticked.
                            Intent i = new Intent(activity, StoreActivity.class);
                            activity.startActivity(i);
                            toggleCheckBox.setChecked(false);
                        }
                        break;
                    case "CENTER_LAYOUT":
                        // This listener gates on hasAnyPremium, while bind's enable check for the
                        // same key uses hasSubscription.
                        if(BillingManager.hasAnyPremium()){
                            if(isChecked){
                                setting.setValue("true");
                                AppState.centerLayout.setBody("true");
                                AppState.database.save(AppState.centerLayout);
                                // The flag is set on both on and off, so any change to this
                                // setting marks centerLayoutChanged.
                                AppState.centerLayoutChanged = true;
                            }else {
                                setting.setValue("false");
                                AppState.centerLayout.setBody("false");
                                AppState.database.save(AppState.centerLayout);
                                AppState.centerLayoutChanged = true;
                            }
                        }else {
                            // Without premium only an upgrade message is shown and the box is
                            // unticked; the stored value is left as it was.
                            DialogHelper.showMessage(activity, activity.getString(R.string.upgrade),
                                    activity.getString(R.string.upgrade_text));
                            toggleCheckBox.setChecked(false);
                        }
                        break;
                    case "VIBRATION":
                        if(isChecked){
                            // "vibrate" and "still" are this key's tokens; bind's hardware check
                            // also compares against "vibrate".
                            setting.setValue("vibrate");
                            AppState.vibrationSetting.setBody("vibrate");
                            AppState.database.save(AppState.vibrationSetting);
                        }else {
                            setting.setValue("still");
                            AppState.vibrationSetting.setBody("still");
                            AppState.database.save(AppState.vibrationSetting);

                        }
                        break;
                }
            }
        });

    }

    public final TextView getSummaryView() {
        return summaryView;
    }

    public final TextView getValueView() {
        return valueView;
    }

    /**
     * Returns the same view passed to the constructor, which holds all the child views looked up
     * there.
     */
    public final View getRootView() {
        return rootView;
    }

    /**
     * The container looked up from R.id.container. bind never changes it, so callers own its
     * layout.
     */
    public final LinearLayout getContainerLayout() {
        return containerLayout;
    }

    /**
     * Returned for callers to style or hide. bind never changes it, so its state stays as the
     * caller last left it.
     */
    public final View getDividerView() {
        return dividerView;
    }

    public final View getSeparatorView() {
        return separatorView;
    }
}
