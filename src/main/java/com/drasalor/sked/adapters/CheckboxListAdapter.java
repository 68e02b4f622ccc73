/*
 * Builds checkbox rows for the attachment types from AttachmentTypes.getTypes, each bound to the
 * Reminder stored under that type in AppState.dataItems. A reminder's note holds the checked state
 * as "1" or "0": getView reads it to set the box, and the box's listener writes it back and stores
 * the reminder again under its title. Label text comes from the labels list by position, and its
 * color from the THEME setting.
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
import com.drasalor.sked.y.AttachmentTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CheckboxListAdapter extends BaseAdapter {

    /**
     * Type keys, one per row. Each must have a Reminder in AppState.dataItems, because getView
     * calls getNote on the looked-up reminder without a null check.
     */
    List<String> items = new ArrayList<>();

    /**
     * Row labels taken by position; the constructor fills it with one entry, the decide_later
     * string, which position 0 shows.
     */
    private List<String> labels = new ArrayList<>();

    private Context context;

    public CheckboxListAdapter(Context context) {

        this.context = context;

        items = Arrays.asList(AttachmentTypes.getTypes());

        labels = Arrays.asList(new String[] {
                context.getResources().getString(R.string.decide_later)
        });
    }

    @Override
    public final int getCount() {

        return items.size();
    }

    @Override
    public final Object getItem(int i) {

        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {

        return -1;
    }

    @Override
    @SuppressLint("InflateParams")
    public final View getView(final int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.dialog_select_add_option_item, null);
        }

        final TextView textView = view
                .findViewById(R.id.attachment_ophtion_label);

        final AppCompatCheckBox checkBox = view
                .findViewById(R.id.attachment_option_choice);

        // The listener is replaced before setChecked runs below, so on a recycled row setChecked
        // fires this position's listener, which writes back the note value it was set from.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Reminder reminder = AppState.dataItems.get(items.get(position));

                try {

                    if (isChecked)
                        reminder.setNote("1");

                    else
                        reminder.setNote("0");

                    AppState.dataItems.put(reminder.getTitle(), reminder);

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

        textView.setText(labels.get(position));

        // Dark theme gives white text and any other THEME value gives dark blue; the cast requires
        // the THEME entry to be an EventsPromptDialog.
        int textColor = ((EventsPromptDialog) AppState.itemCatalog
                .getItemsByName().get("THEME")).getValue()
                .equals(context.getResources()
                        .getString(R.string.dark_theme))
                ? context.getResources().getColor(R.color.whiteSwatch)
                : context.getResources().getColor(R.color.darkBlue);

        textView.setTextColor(textColor);

        Reminder reminder = AppState.dataItems.get(items.get(position));

        if (reminder.getNote().equals("1"))
            checkBox.setChecked(true);

        else
            checkBox.setChecked(false);

        checkBox.setEnabled(true);
        textView.setAlpha(1.0f);

        return view;
    }
}
