/*
 * Lists the choices of one PickerField as rows, each with a label and a radio button whose checked
 * state mirrors the value stored in the AppState item catalog under the field's key. The THEME
 * field has its own rule when day/night mode is enabled. For the LANGUAGE field, every row except
 * the English one is hidden. Text colour follows the catalog's THEME entry.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

public final class SettingOptionAdapter extends BaseAdapter {
    private Context context;
    /**
     * Supplies the key, choices and labels. Choices are shown as text and compared with the stored
     * tag; labels are returned by getItem and used for the dayNight and language tests.
     */
    private PickerField setting;

    public SettingOptionAdapter(Context newContext, PickerField newSetting) {
        context = newContext;
        setting = newSetting;
    }

    /**
     * Get setting.
     *
     * @return PickerField for Setting
     */
    public final PickerField getSetting() {
        return setting;
    }

    @Override
    public final int getCount() {
        return setting.getChoices().size();
    }

    @Override
    public final Object getItem(int position) {
        return setting.getChoiceLabels().get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        View settingView = convertView;

        SettingOptionHolder holder;
        if (settingView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            holder = new SettingOptionHolder();

            settingView = inflater.inflate(R.layout.set_setting_option_row,
                    parent, false);
            holder.text = settingView.findViewById(R.id.text_picker_option_view);
            holder.container = settingView.findViewById(R.id.layout_sub_container);
            holder.radio = settingView.findViewById(R.id.button_setting_toggle);

            settingView.setTag(holder);
        } else {
            holder = (SettingOptionHolder) settingView.getTag();
        }

        //Set the color according to Theme
        EventsPromptDialog daynight = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        if (daynight.getValue().equals(context.getResources().getString(R.string.theme_night))) {
            holder.text.setTextColor(context.getResources().getColor
                    (R.color.colorPrimaryText));
        } else
            holder.text.setTextColor(context.getResources().getColor
                    (R.color.colorSpaceCadet));

        holder.text.setText((CharSequence) setting.getChoices().get(position));
        // Both states are cleared first so a recycled row starts unchecked; if the checks below
        // are skipped or throw, the row stays that way.
        holder.radio.setChecked(false);
        holder.radio.setSelected(false);

        try {
            // A row is only considered when the catalog holds an entry for this key and the field
            // has display text and choices.
            if (AppState.itemCatalog.getItemsByName().get(setting.getKey()) != null
                    && setting != null &&
                    setting.getDisplayText() != null && setting.getChoices() != null) {
                // Outside the day/night case, a row is checked when the catalog entry's tag equals
                // that row's choice: for example, tag "B" with choices {"A","B"} checks only the
                // second row.
                if (setting.getKey().equals("THEME")) {
                    // When day/night mode is enabled, only the row whose label is exactly
                    // "dayNight" is checked, whatever the stored theme tag is.
                    if (AppState.dayNightMode.getBody().equals("enabled")) {
                        if (!"dayNight".equals(setting.getChoiceLabels().get
                                (position))) {
                            holder.radio.setChecked(false);
                        } else
                            holder.radio.setChecked(true);
                    } else if (!((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get(setting
                            .getKey())).getTag().equals(setting.getChoices().get(position))) {
                        holder.radio.setChecked(false);
                    } else
                        holder.radio.setChecked(true);
                } else if (!((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get(setting
                        .getKey())).getTag().equals(setting.getChoices().get(position))) {
                    holder.radio.setChecked(false);
                } else
                    holder.radio.setChecked(true);

            }
        } catch (Exception e) {
            // Any exception is only printed, which leaves the row unchecked.
            e.printStackTrace();
        }

        // The button only shows state and takes no clicks itself.
        holder.radio.setClickable(false);

        // For LANGUAGE, rows whose label differs from the English value are disabled and collapsed
        // with GONE. The English row is set back to enabled and visible because views are
        // recycled.
        if (setting.getKey().equals("LANGUAGE")) {
            if (!setting.getChoiceLabels().get(position).
                    equals(context.getResources().getString(R.string.pref_route_language_value_english))) {
                settingView.setEnabled(false);
                settingView.setVisibility(View.GONE);
            } else {
                settingView.setEnabled(true);
                settingView.setVisibility(View.VISIBLE);
            }
        }

        return settingView;
    }
}
