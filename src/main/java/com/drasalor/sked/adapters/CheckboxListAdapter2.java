/*
 * getView titles each row from five organizer strings by position and attaches a listener that
 * writes the box's state back to the Reminder stored under the row's category name. It then sets
 * the box from fixed rules for rows 0, 1 and 3, or from the stored note for the others. Because
 * the listener is attached first, every bind also writes the shown state back.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.drasalor.sked.R;
import com.drasalor.sked.appdata.CategoryNames;
import com.drasalor.sked.model.Reminder;
import com.drasalor.sked.state.AppState;

/**
 * Lists reminder kinds by category name with a checkbox whose state is kept in AppState.dataItems
 * as note "1" or "0".
 */
public final class CheckboxListAdapter2 extends BaseAdapter {

    private Context context;
    /**
     * Category names in the order CategoryNames returns them; a row's position indexes this list
     * and its name is the key into AppState.dataItems.
     */
    List<String> items = new ArrayList<>();
    private List<String> titles = new ArrayList<>();


    public CheckboxListAdapter2(Context context) {

        this.context = context;

        items = Arrays.asList(CategoryNames.getCategoryNames());

        // Titles by position are fill, day, week, month and year; getView reads
        // titles.get(position), so the category list must have no more than these five entries.
        titles = Arrays.asList(context.getResources().getString(R.string.organizer_fill_title),
                               context.getResources().getString(R.string.organizer_day_title),
                               context.getResources().getString(R.string.organizer_week_title),
                               context.getResources().getString(R.string.organizer_month_title),
                               context.getResources().getString(R.string.organizer_year_title));

    }


    @Override
    public int getCount() {

        return items.size();
    }


    @Override
    public Object getItem(int position) {

        return items.get(position);
    }


    @Override
    public long getItemId(int position) {

        // Every row reports the same id, so ids cannot tell rows apart.
        return -1;
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.reminder_row, null);

        }


        TextView label = convertView.findViewById(R.id.text_body);
        AppCompatCheckBox box = convertView.findViewById(R.id.check_box);

        // The listener is replaced on each bind, so a recycled box always writes to the reminder
        // for the position it now shows.
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // If no Reminder is stored under this name, the dereference below throws inside
                // the try; the exception is only printed and nothing is stored.
                Reminder reminder = AppState.dataItems.get(items.get(position));


                try {

                    if (isChecked) {

                        reminder.setNote("1"); // selected = 1

                    } else {

                        reminder.setNote("0"); // unselected = 0

                    }


                    // The reminder is stored under its own title, which is the entry read above
                    // only when that title equals the category name.
                    AppState.dataItems.put(reminder.getTitle(), reminder);

                } catch (Exception e) {
                    e.printStackTrace();
                }





            }
        });




        label.setText(titles.get(position));

        if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(context.getResources().getString(R.string.dark))) {

            label.setTextColor(context.getResources().getColor(R.color.textIcon));

        } else {

            label.setTextColor(context.getResources().getColor(R.color.textPrimary));

        }


        // normalizes default values

        if (position == 0 || position == 1) { // first two entries are always on

            // Setting the state fires the listener above, so rows 0 and 1 are saved with note "1"
            // on every bind; disabling keeps the user from unchecking them.
            box.setChecked(true);
            box.setEnabled(false);
            label.setAlpha(1.0f);

        } else if (position == 3) { // month entry is always off

            // Row 3 is forced off and dimmed to 15% opacity, and the listener saves note "0" for
            // it.
            box.setChecked(false);
            box.setEnabled(false);
            label.setAlpha(0.15f);

        } else { // all other types of reminders

            if (AppState.dataItems.get(items.get(position)).getNote().equals("1")) { // 1 = enabled


                box.setChecked(true);

            } else {

                box.setChecked(false);
            }

            // Enabled state and full opacity are reset because a recycled view may come from row
            // 3, which was disabled and dimmed.
            box.setEnabled(true);
            label.setAlpha(1.0f);
        }




        return convertView;

    }



}
