/*
 * Shows the options of a PickerField in a themed list dialog and applies the tapped option to the
 * app's stored theme settings. A tap first copies the choice into static AppState fields, then
 * branches on its key. For dayNight, a ListDialog asks whether to follow device night mode. For
 * custom, a ShiftListDialog offers background colors. Any other key is written into the item
 * catalog entry named by the field. When the look changes, settings are saved through
 * AppState.database and the app is restarted at SplashActivity after the calendar and calling
 * activities are finished, and every tap ends with the dialog being dismissed 250 ms later.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.activity.SplashActivity;
import com.drasalor.sked.adapters.OptionListAdapter;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.app2.SettingsRegistry;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.storage.ThemeColors;
import com.drasalor.sked.util.AppInitializer;
import com.drasalor.sked.widget.WidgetUpdater;

import java.util.ArrayList;

/**
 * Suppresses the lint warning for inflating with a null parent, which the constructor does because
 * no parent view exists when the layout is inflated.
 */
@SuppressLint("InflateParams")
public final class ThemeDialog extends BaseDialog {

    /**
     * Set true only in the default branch when the THEME choice counts as changed. Only the
     * constructor resets it, so once set it stays true for this instance and triggers the style
     * reset and restart.
     */
    boolean themeChanged;

    /**
     * data is the list row whose subtitle shows the chosen name. field supplies the title, the
     * options and the catalog key. callback may be null and is called only for options other than
     * dayNight and custom.
     */
    public ThemeDialog(final Activity activity, final View data, final PickerField field, final ThemeCallback callback) {
        dismissActive();
        themeChanged = false;
        // AppState has to be initialized before the THEME entry of AppState.itemCatalog is read
        // below.
        AppInitializer.initAppState(activity.getApplicationContext());
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_prompt, null);
        TextView tvTitle = view.findViewById(R.id.textview_primary);
        tvTitle.setText(field.getLabel());
        LinearLayout container = view.findViewById(R.id.dialog_prompt_container);
        // Only an exact match with the localized dark string gives the dark colors; any other
        // stored value gets the light colors.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.dark))) {
            container.setBackgroundColor(activity.getResources().getColor(R.color.vibrant_gray));
            tvTitle.setTextColor(activity.getResources().getColor(R.color.vibrant_white));
        } else {
            container.setBackgroundColor(activity.getResources().getColor(R.color.background));
            tvTitle.setTextColor(activity.getResources().getColor(R.color.vibrant_black));
        }
        ListView listView = view.findViewById(R.id.listview_primary);
        // The click handler reads the options back through this adapter's getSource(), so list
        // positions must line up with the indices of its choice lists.
        OptionListAdapter adapter = new OptionListAdapter(activity, field);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long l) {
                try {
                    boolean error = false;
                    try {
                        // Initialized again on each tap, this time with the activity as context,
                        // before any AppState field is read or written.
                        AppInitializer.initAppState(activity);
                        // The previous value is captured before the new one is stored, so the
                        // default branch can tell whether the THEME choice actually changed.
                        AppState.previousTheme = field.getValue();
                        // The key that drives the switch below comes from getChoiceLabels, while
                        // the name shown to the user comes from getChoices, both at the tapped
                        // position.
                        AppState.selectedTheme = (String) ((OptionListAdapter) adapterView.getAdapter()).getSource().getChoiceLabels().get(position);
                        AppState.selectedThemeName = (String) ((OptionListAdapter) adapterView.getAdapter()).getSource().getChoices().get(position);
                        // Kept as a string because it is later written as the catalog entry's
                        // label; for example, a tap on the third row stores 2.
                        AppState.selectedIndex = String.valueOf(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        Analytics.getInstance(activity).logEvent("theme_dialog_exception_found");
                        error = true;
                    }
                    if (error) {
                        Analytics.getInstance(activity).logEvent("theme_dialog_error_found");
                    } else {
                        // A null selectedTheme makes this string switch throw
                        // NullPointerException, which the outer catch logs.
                        switch (AppState.selectedTheme) {
                            case "dayNight":
                                // The list dialog gets a single entry, the device night-mode text.
                                ArrayList<String> ids = new ArrayList<>();
                                ids.add(activity.getResources().getString(R.string.device_nightmode));
                                ListDialog.showList(activity, activity.getResources().getString(R.string.nightmode_info), ids, new ListDialogListener() {
                                    @Override
                                    public void onNegative() {
                                        // Declining only records disabled; the THEME entry is left
                                        // as it was and nothing restarts.
                                        AppState.dayNightMode.setValue("disabled");
                                        AppState.database.save(AppState.dayNightMode);
                                    }

                                    @Override
                                    public void onPositive() {
                                        // Accepting enables night mode and also stores dayNight
                                        // with label 4 as the THEME entry, so both records are
                                        // saved before the restart.
                                        AppState.dayNightMode.setValue("enabled");
                                        AppState.database.save(AppState.dayNightMode);
                                        ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).setValue("dayNight");
                                        ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).setLabel("4");
                                        AppState.database.save(AppState.itemCatalog);
                                        // Restart sequence: any open calendar activity is
                                        // finished, widgets are refreshed, then SplashActivity is
                                        // started and the current activity is closed.
                                        CalendarActivity instance = CalendarActivity.getInstance();
                                        if (instance != null) {
                                            instance.finish();
                                        }
                                        WidgetUpdater.updateAllWidgets(activity.getApplicationContext());
                                        activity.startActivity(new Intent(activity, SplashActivity.class));
                                        // A failure to finish the activity is only printed,
                                        // because SplashActivity has already been started.
                                        try {
                                            activity.finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                break;
                            case "custom":
                                // The stored THEME value must be non-null, since switching on a
                                // null string throws. Both cases read the same two arrays, so the
                                // id and display lists stay index-aligned either way.
                                String currentThemeKey = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();
                                String[] id, display;
                                switch(currentThemeKey) {
                                    case "dark":
                                        id = activity.getResources().getStringArray(R.array.theme_options_ids);
                                        display = activity.getResources().getStringArray(R.array.theme_options_displays);
                                        break;
                                    default:
                                        id = activity.getResources().getStringArray(R.array.theme_options_ids);
                                        display = activity.getResources().getStringArray(R.array.theme_options_displays);
                                        break;
                                }

                                // The color picker field starts from the current background
                                // color's value and location, with the display texts and ids just
                                // loaded as its choices.
                                PickerField colorField = new PickerField("BACKGROUND_COLOR", activity.getResources().getString(R.string.action_background_color), activity.getResources().getString(R.string.dialog_background_color), AppState.backgroundColor.getValue(), AppState.backgroundColor.getLocation(), display, id);
                                ShiftListDialog.show(activity, colorField, AppState.backgroundColor, new StringPairListener() {
                                            @Override
                                            public void onShiftSelected(String[] idStringPair) {
                                                try {
                                                    AppState.backgroundColor.setValue(idStringPair[0]);
                                                    AppState.backgroundColor.setLocation(idStringPair[1]);
                                                    ThemeColors themeColors = new ThemeColors(activity);
                                                    AppState.themeCustom.setFirstColor(idStringPair[0]);
                                                    // The second color is element 1 of the ThemeColors
                                                    // entry for the chosen id. An id missing from that
                                                    // map makes get return null and this line throw,
                                                    // which sends control to the catch below.
                                                    AppState.themeCustom.setSecondColor(themeColors.getColorMap().get(idStringPair[0])[1]);
                                                    AppState.presetStyles.setValue(idStringPair[0]);
                                                    field.setValue(idStringPair[0]);
                                                    field.setDisplayText(idStringPair[1]);
                                                    field.getView().getSummaryView().setText(idStringPair[1]);
                                                    ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).setValue("custom");
                                                    ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).setLabel("3");
                                                    // These records are saved only after every in-memory
                                                    // change above has succeeded, since any earlier
                                                    // exception jumps to the catch.
                                                    AppState.database.save(AppState.backgroundColor);
                                                    AppState.database.updateThemeSetup(AppState.themeCustom);
                                                    AppState.database.save(AppState.presetStyles);
                                                    AppState.database.save(AppState.itemCatalog);
                                                    // A custom color switches day/night mode off, and
                                                    // that change is saved too.
                                                    AppState.dayNightMode.setValue("disabled");
                                                    AppState.database.save(AppState.dayNightMode);
                                                    WidgetUpdater.updateAllWidgets(activity.getApplicationContext());
                                                    CalendarActivity instance = CalendarActivity.getInstance();
                                                    // As in the dayNight branch, the calendar activity
                                                    // may not exist, hence the null check before it is
                                                    // finished.
                                                    if (instance != null) {
                                                        instance.finish();
                                                    }
                                                    activity.startActivity(new Intent(activity, SplashActivity.class));
                                                    try {
                                                        activity.finish();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Crashlytics.logException(e);
                                                    AppInitializer.initAppState(activity.getApplication());
                                                    AppState.backgroundColor.setValue(idStringPair[0]);
                                                    AppState.backgroundColor.setLocation(idStringPair[1]);
                                                    ThemeColors themeColors = new ThemeColors(activity);
                                                    AppState.themeCustom.setFirstColor(idStringPair[0]);
                                                    AppState.themeCustom.setSecondColor(themeColors.getColorMap().get(idStringPair[0])[1]);
                                                    AppState.presetStyles.setValue(idStringPair[0]);
                                                    field.setValue(idStringPair[0]);
                                                    field.setDisplayText(idStringPair[1]);
                                                    field.getView().getSummaryView().setText(idStringPair[1]);
                                                    ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).setValue("custom");
                                                    ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).setLabel("3");
                                                    AppState.database.save(AppState.backgroundColor);
                                                    AppState.database.updateThemeSetup(AppState.themeCustom);
                                                    AppState.database.save(AppState.presetStyles);
                                                    AppState.database.save(AppState.itemCatalog);
                                                    AppState.dayNightMode.setValue("disabled");
                                                    AppState.database.save(AppState.dayNightMode);
                                                    WidgetUpdater.updateAllWidgets(activity.getApplicationContext());
                                                    CalendarActivity instance = CalendarActivity.getInstance();
                                                    if (instance != null) {
                                                        instance.finish();
                                                    }
                                                    activity.startActivity(new Intent(activity, SplashActivity.class));
                                                    try {
                                                        activity.finish();
                                                    } catch (Exception e2) {
                                                        e2.printStackTrace();
                                                    }
                                                    // The error event is logged only after the retry has
                                                    // completed.
                                                    Analytics.getInstance(activity).logEvent("theme_color_selection_error");
                                                }
                                            }
                                        });
                                break;
                            default:
                                // The tapped row's subtitle shows the chosen name at once, before
                                // the catalog is saved.
                                TextView tv = data.findViewById(R.id.widget_listitem_subtitle);
                                tv.setText(AppState.selectedThemeName);
                                ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get(field.getKey())).setValue(AppState.selectedTheme);
                                ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get(field.getKey())).setTag(AppState.selectedThemeName);
                                ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get(field.getKey())).setLabel(AppState.selectedIndex);
                                // The value, tag and label go to the catalog entry named by
                                // field.getKey(), which need not be THEME, and the whole catalog
                                // is saved.
                                AppState.database.save(AppState.itemCatalog);
                                // Only the THEME key can set themeChanged. While day/night mode is
                                // enabled, any choice here counts as a change. Otherwise the key
                                // must differ: for example, previous dark and selected dark leaves
                                // themeChanged false and nothing restarts.
                                switch(field.getKey()) {
                                    case "THEME":
                                        if (!AppState.selectedTheme.equals("dayNight") && AppState.dayNightMode.getValue().equals("enabled")) {
                                            themeChanged = true;
                                            WidgetUpdater.updateAllWidgets(activity.getApplicationContext());
                                        } else if (!AppState.previousTheme.equals(AppState.selectedTheme)) {
                                            themeChanged = true;
                                            WidgetUpdater.updateAllWidgets(activity.getApplicationContext());
                                        }
                                        break;
                                }
                                // The field is updated after the catalog save, so it mirrors what
                                // was stored.
                                field.setValue(AppState.selectedTheme);
                                field.setDisplayText(AppState.selectedThemeName);
                                if (themeChanged) {
                                    Category theme;
                                    // The THEME entry now holds the selection just stored. dark
                                    // gets a fixed background value and the DEFAULT_DARK decor;
                                    // any other value reloads BACKGROUND_COLOR from the database
                                    // and uses DEFAULT_LIGHT.
                                    switch(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()) {
                                        case "dark":
                                            AppState.backgroundColor.setValue("#303030");
                                            AppState.backgroundColor.setLocation(activity.getResources().getString(R.string.hex_charcoal));
                                            theme = AppState.database.getDecor("DEFAULT_DARK");
                                            break;
                                        default:
                                            AppState.backgroundColor = AppState.database.getExtra("BACKGROUND_COLOR");
                                            theme = AppState.database.getDecor("DEFAULT_LIGHT");
                                            break;
                                    }
                                    // The chosen decor becomes the default style and day/night
                                    // mode is saved as disabled. SettingsRegistry is repopulated
                                    // before the same restart sequence used by the other branches.
                                    AppState.defaultStyle = theme;
                                    AppState.dayNightMode.setValue("disabled");
                                    AppState.database.save(AppState.dayNightMode);
                                    SettingsRegistry.populate(activity);
                                    CalendarActivity instance = CalendarActivity.getInstance();
                                    if (instance != null) {
                                        instance.finish();
                                    }
                                    activity.startActivity(new Intent(activity, SplashActivity.class));
                                    try {
                                        activity.finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Only this branch calls the callback, after any restart has been
                                // started; it is skipped when null.
                                if (callback != null) {
                                    callback.onThemeApplied();
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    Analytics.getInstance(activity).logEvent("theme_dialog_exception");
                }

                // Close the dialog shortly after the selection was handled
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 250 ms after the tap. The no-argument Handler binds to the looper
                        // of the thread that created it, and item clicks arrive on the UI thread,
                        // so this also runs there.
                        dismissDialog();
                    }
                }, 250);

            }
        });

        // Only the inherited dialog field holds this instance; unlike the time picker dialogs,
        // AppState.dialog is not assigned here.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            // Width is the first LayoutMetrics size times the display scale factor, truncated to
            // int; for example, 320 × 2.0 gives 640 pixels. Height follows the content, and with
            // no window the defaults stay.
            layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        // Shown only after the list listener and window size are set.
        showDialog();
    }

}
