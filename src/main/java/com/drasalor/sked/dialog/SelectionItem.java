/*
 * Pairs a small value type for a selectable entry with a static dialog that lets the user pick one
 * choice of a PickerField. On a click, the dialog records the previous and new selection in
 * AppState, writes the choice into the matching settings entry and saves the catalog. It then
 * updates the field itself, calls the listener and closes. The chart choice is saved to settings
 * only when BillingManager reports a subscription, while the field and AppState still receive it.
 * The dialog lives in a static field so the click handler can dismiss it.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.PreferenceChoiceAdapter;
import com.drasalor.sked.billing.BillingManager;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

import java.util.UUID;

public class SelectionItem {
    private static Dialog currentDialog;

    private int position;
    private String label;
    private int sortOrder;
    private String description;

    public SelectionItem(int position, int sortOrder, String label, String description) {
        this.setPosition(position);
        this.setLabel(label);
        this.setSortOrder(sortOrder);
        this.setDescription(description);
    }

    /**
     * Builds an entry from an event: position is set to -1, the label is a fresh random UUID so
     * two entries built from one event get different labels, the sort order is the event key and
     * the description is its UUID.
     */
    public SelectionItem(Event item) {
        this.setPosition(-1);
        this.setLabel(UUID.randomUUID().toString());
        this.setSortOrder(item.getKey());
        this.setDescription(item.getUuid());
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSortOrder(int sort) {
        this.sortOrder = sort;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Acts only on the dialog stored by the last showSelectionPicker call; exceptions are printed
     * and swallowed.
     */
    protected static void dismissDialog() {
        try {
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Displays a picker dialog of the field's choices
     */
    @SuppressLint("InflateParams")
    public static void showSelectionPicker(final Activity activity, final PickerField className,
                                           final SelectionListener3 listener) {

        try {
            if (AppState.dialog != null && AppState.dialog.isShowing()) {
                AppState.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Resources res = activity.getResources();

        // Set up title

        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.task_list_dialog, null);

        TextView tv2 = view.findViewById(R.id.taskListDialogTitle);
        // The dialog title is the field's own label.
        tv2.setText(className.getLabel());

        LinearLayout ll = view.findViewById(R.id.card_view);

        // Needs a THEME catalog entry that is an EventsPromptDialog; the dark colours apply only
        // on an exact match with black_theme.
        String theme = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();

        if (theme.equals(activity.getResources().getString(R.string.black_theme))) {
            ll.setBackgroundColor(res.getColor(R.color.dropdown_bg_dark));
            tv2.setTextColor(res.getColor(R.color.dropdown_text_dark_mode));
        } else {
            ll.setBackgroundColor(res.getColor(R.color.white));
            tv2.setTextColor(res.getColor(R.color.dropdown_text));
        }

        // Build list of choices

        ListView listView = view.findViewById(R.id.task_list_dialog);
        // The adapter is built on the field, and the click handler reads the choices back through
        // its getModel, so both lists there must cover every row.
        listView.setAdapter(new PreferenceChoiceAdapter(activity, className));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The old selection is saved before it is replaced, so previousValue holds the
                // value chosen before this click.
                AppState.previousValue = AppState.selectedValue;

                // value is taken from the model's choice labels and label from its choices, at the
                // same position, so the two lists must be aligned.
                String value = (String) ((PreferenceChoiceAdapter)parent.getAdapter()).
                        getModel().getChoiceLabels().get(position);

                String label = (String) ((PreferenceChoiceAdapter)parent.getAdapter()).
                        getModel().getChoices().get(position);

                AppState.selectedValue = value;
                AppState.selectedLabel = label;
                // The index is stored as text, so position 2 becomes "2", and it is later written
                // as the settings entry's label.
                AppState.selectedIndex = String.valueOf(position);

                // The "chart" choice is only stored with a subscription
                if (!value.equals("chart") || BillingManager.hasSubscription()) {
                    ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get(className.getKey())).setValue(value);
                    ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get(className.getKey())).setTag(label);
                    ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get(className.getKey())).setLabel(AppState.selectedIndex);
                    // Saves the whole catalog after the three setters, and only inside the
                    // subscription check, so a chart pick without a subscription changes nothing
                    // in stored settings. The field's key must map to an EventsPromptDialog entry,
                    // or the casts above throw.
                    AppState.database.updateSettings(AppState.itemCatalog);
                }

                // The field gets the new value even when settings were not saved, so the field can
                // hold a chart choice that is not stored.
                className.setValue(value);
                className.setDisplayText(label);

                if (listener != null) {
                    // The listener runs before the dialog closes and takes no arguments; the
                    // result is already in the field and in AppState.
                    listener.onSelected();
                }

                dismissDialog();
            }

        });

        // Create dialog

        currentDialog = new Dialog(activity);
        // The title feature is requested before content is set, as Android requires.
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(view);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = currentDialog.getWindow();

        if (window != null) {
            lp.copyFrom(window.getAttributes());

            LayoutMetrics m = LayoutMetrics.getInstance();
            int width = m.getSizes()[0];
            float sf = DisplayScale.getScaleFactor(activity);

            // The first LayoutMetrics size times the scale factor, truncated; for example 720
            // times 0.9 gives 648 pixels.
            lp.width = (int)(width * sf);
            lp.height = (int) WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
        }

        try {
            // Shown only if not already visible; failures are printed instead of thrown.
            if (currentDialog != null && !currentDialog.isShowing()) {
                currentDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
