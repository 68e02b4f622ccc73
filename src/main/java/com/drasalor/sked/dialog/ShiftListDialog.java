/*
 * Shows a themed list dialog of choices for a PickerField, titled with the field's label and
 * filled by a ColorChoiceAdapter built from the field and a Note. Tapping a row writes the row's
 * label into the field's value and its choice text into the field's display text, passes both to
 * the listener, and dismisses. The static show path keeps its Dialog in a private static field and
 * first dismisses whatever AppState.dialog holds, but never stores its own Dialog there. The
 * constructor and its three public fields are separate and are not used by show.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ColorChoiceAdapter;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

public class ShiftListDialog {

    /**
     * Stores the three values as given; nothing else in this class reads them.
     */
    public ShiftListDialog(float value, int index, com.github.mikephil.charting.b.k<?> entry) {
        this.value = value;
        this.index = index;
        this.entry = entry;
    }

    public float value;

    public int index;

    public com.github.mikephil.charting.b.k<?> entry;

    /**
     * The latest Dialog from show, kept apart from the field of the same name in MonthYearDialog.
     */
    private static Dialog dialog;

    /**
     * Closes the stored Dialog only if it exists and is showing; exceptions are printed, not
     * rethrown.
     */
    protected static void dismiss() {
        try {
            if ( dialog != null && dialog.isShowing() ) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("InflateParams")
    public static void show(Activity act, PickerField field, Note note, final StringPairListener listener) {
        try {
            // Closes the dialog recorded in AppState.dialog. The Dialog built below is not written
            // back there, so a later show of another dialog does not see it through that field.
            if( AppState.dialog != null && AppState.dialog.isShowing() ) {
                AppState.dialog.dismiss();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        LayoutInflater inflater = (LayoutInflater) act.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.sked_dialog_template, null);
        final TextView header = dialogView.findViewById(R.id.dialogHeaderTitleTV);
        header.setText(field.getLabel());
        LinearLayout bground = dialogView.findViewById(R.id.skedDialogBackground);
        if(AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(act.getResources().getString(R.string.theme_dark))) {
            bground.setBackgroundColor(act.getResources().getColor(R.color.right_background));
            header.setTextColor(act.getResources().getColor(R.color.normal_text));
        } else {
            bground.setBackgroundColor(act.getResources().getColor(R.color.left_background));
            header.setTextColor(act.getResources().getColor(R.color.alt_text));
        }
        ListView listView = dialogView.findViewById(R.id.sked_dialog_choice_list);
        ColorChoiceAdapter adapter = new ColorChoiceAdapter(act, field, note);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Label and choice come from two lists in the adapter's model indexed by the same
            // position, so the lists must stay aligned. For example, tapping row 2 uses
            // getChoiceLabels().get(2) as key and getChoices().get(2) as val.
            String key = ((ColorChoiceAdapter)parent.getAdapter()).getModel().getChoiceLabels().get(position);
            String val = ((ColorChoiceAdapter)parent.getAdapter()).getModel().getChoices().get(position);
            // The field is updated before the listener runs, so a listener can read the new value
            // and display text from the field.
            field.setValue(key);
            field.setDisplayText(val);
            // The array order is fixed: index 0 holds the label and index 1 the choice text.
            String[] data = new String[2];
            data[0] = key;
            data[1] = val;
            if (listener != null){
                listener.onShiftSelected(data);
            }
            dismiss();
        });
        dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if(window != null ) {
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(act));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        // Shows the Dialog only if it is not already showing; exceptions from show are printed and
        // swallowed.
        try {
            if(dialog != null && !dialog.isShowing() ) {
                dialog.show();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
