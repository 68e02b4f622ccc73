/*
 * Shows one checkbox row for each sync type name from SyncTypes.getFieldNames(), labelled by
 * position. Each choice is stored as note "1" or "0" on the Reminder that AppState.dataItems holds
 * under that type name. Each bind reads the stored note to set the checkbox, except row 1, which
 * is always checked and cannot be changed.
 */
package com.drasalor.sked.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.Reminder;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SyncOptionsAdapter extends BaseAdapter {

    private Context context;

    /**List of Options (types)**/
    List<String> options = new ArrayList<>();

    /**Labels for the <code>List(String)</code>**/
    private List<String> labels = new ArrayList<>();

    public SyncOptionsAdapter(Context context) {
        this.context = context;

        // options and labels line up by index, so SyncTypes.getFieldNames() must return exactly three
        // types in that order.
        options = Arrays.asList(SyncTypes.getFieldNames());
        // The labels are fixed and in order: label, events, module.
        labels = Arrays.asList(new String[]{context.getResources().getString(R.string.label_label), context.getResources().getString(R.string.Events), context.getResources().getString(R.string.module_Module)});
    }

    public final int getCount() {
        return options.size();
    }

    public final Object getItem(int position) {
        return options.get(position);
    }

    public final long getItemId(int position) {
        // Every row reports id -1.
        return -1;
    }

    @SuppressLint("InflateParams")
    public final View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;

        if (row == null) {
//create your inflater and layout here
            LayoutInflater inflaterLayout = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated without a parent, which is why the InflateParams lint warning is
            // suppressed.
            row = inflaterLayout.inflate(R.layout.list_item_home_reminder, null);
        }
//create your textviews and checkboxes here
        final TextView txtReminderLabel = row.findViewById(R.id.txtReminderLabel);
        final AppCompatCheckBox chkboxReminder = row.findViewById(R.id.chkboxReminder);
        // The listener is replaced before the checkbox state is loaded below, so if loading
        // changes the state, it writes back the same value it was read from, for this row's own
        // type.
        chkboxReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A missing reminder gives null here, and the resulting exception is caught and
                // printed. The reminder is stored back under its title rather than under the type
                // name.
                Reminder reminder = AppState.dataItems.get(options.get(position));
                try {
                    reminder.setNote(isChecked ? "1" : "0");
                    AppState.dataItems.put(reminder.getTitle(), reminder);
                } catch (Exception e) { e.printStackTrace();}
            }
        });

        txtReminderLabel.setText(labels.get(position));

//SET LIST ITEMS AREA FOR THE BUILT IN THEMES
        if (((EventsPromptDialog)AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(this.context.getResources().getString(R.string.settings_theme_black))) {
            // if its black
            txtReminderLabel.setTextColor(this.context.getResources().getColor(R.color.white_slightly_less));
        } else {
            // If its white
            txtReminderLabel.setTextColor(this.context.getResources().getColor(R.color.dialog_text_light_theme));
        }


//we load the remider data
        if (position == 1) {
            // Row 1 ignores the stored note; if this changes the checkbox state, the listener
            // above writes "1" for its type.
            chkboxReminder.setChecked(true); //when disabled always true
            chkboxReminder.setEnabled(false);
        } else {

            // Unlike the listener, this read is not guarded, so a missing reminder or a null note
            // throws here.
            if (AppState.dataItems.get(options.get(position)).getNote().equals("1")) chkboxReminder.setChecked(true);
            else chkboxReminder.setChecked(false);
            chkboxReminder.setEnabled(true);
        }

        // Alpha is reset to full every time, since a recycled row may have been changed.
        txtReminderLabel.setAlpha(1);
//return the row view.
        return row;
    }
}
