/*
 * Shows the choices of one PickerField as rows, each with a text label and a radio button, and
 * checks the row whose choice label equals the selected string passed in. getCount and getView
 * read getChoices, while getItem and the checked test read getChoiceLabels, so both lists need the
 * same length and order for a row's text to match its checked state. Each row's text colour
 * follows the THEME entry in the AppState item catalog. When the first LayoutMetrics size is under
 * 900, the option container gets a fixed height.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

public final class RadioOptionAdapter extends BaseAdapter {
    private Context context;
    private PickerField setting;
    /**
     * Choice label of the row to check; it is compared with equals, so a null or unmatched value
     * leaves every row unchecked.
     */
    private String selected;

    public RadioOptionAdapter(Context newContext, PickerField newSetting, String selected) {
        this.context = newContext;
        this.setting = newSetting;
        this.selected = selected;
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

        RadioOptionHolder holder;
        // A row is inflated only when there is no recycled view, and its holder is stored as the
        // tag so later calls reuse the looked-up child views.
        if (settingView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            holder = new RadioOptionHolder();

            settingView = inflater.inflate(R.layout.set_picker_option_row,
                    parent, false);
            holder.text = settingView.findViewById(R.id.text_picker_option_view);
            holder.container = settingView.findViewById(R.id.layout_sub_container);
            holder.radio = settingView.findViewById(R.id.button_setting_toggle);

            settingView.setTag(holder);
        } else {
            holder = (RadioOptionHolder) settingView.getTag();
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

        LinearLayout subContainer = settingView.findViewById(R.id.layout_option_container);
        int [] sizes = LayoutMetrics.getInstance().getSizes();
        int smallestWidth = sizes[0];

        // The density scale is densityDpi / 160, so the 50 here is in dp: at 480 dpi the
        // multiplier is 3.0 and the container becomes 150 px tall.
        if (smallestWidth < 900) {

            float multiplier = context.getResources().getDisplayMetrics().densityDpi /
                    160f;
            int viewHeight = (int) (multiplier * 50);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    viewHeight);

            subContainer.setLayoutParams(params);
        }

        if (setting.getChoiceLabels().get(position).equals(selected)) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }

        // The button only shows state and takes no clicks of its own.
        holder.radio.setClickable(false);

        return settingView;
    }
}
