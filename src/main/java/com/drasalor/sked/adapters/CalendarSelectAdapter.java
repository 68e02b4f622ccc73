/*
 * Shows the choices of a PickerField as themed rows with radio buttons, checking the row whose
 * choice equals the note's location. getCount and getView read getChoices, while getItem reads
 * getChoiceLabels, so the two lists must line up by position. The text colour comes from the
 * shared AppState THEME item on each bind. The radio state is cleared on every bind before it is
 * set from the note, so recycled rows do not keep an old check.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

public final class CalendarSelectAdapter extends BaseAdapter {
    private Context context;
    private PickerField picker;
    private Note note;

    public CalendarSelectAdapter(Context c, PickerField p, Note n) {
        this.context = c;
        this.picker = p;
        this.note = n;
    }

    /**
     * Returns the same PickerField passed to the constructor.
     */
    public final PickerField getCalendar() {
        return this.picker;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.picker.getChoices().size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        // getItem uses the label list, not the choice list that getCount sizes, so getChoiceLabels
        // must have at least getCount entries.
        return this.picker.getChoiceLabels().get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return 0L;
    }

    @Override // android.widget.Adapter
    public final View getView(final int position, View convertView, ViewGroup parent) {
        CalendarSelectHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            CalendarSelectHolder holder2 = new CalendarSelectHolder();
            convertView = inflater.inflate(R.layout.calendar_select_row, parent, false);
            holder2.nameText = (TextView) convertView.findViewById(R.id.rowText1);
            holder2.container = (LinearLayout) convertView.findViewById(R.id.rowContainer);
            holder2.radioButton = (AppCompatRadioButton) convertView.findViewById(R.id.rowRadio);
            convertView.setTag(holder2);
            holder = holder2;
        } else {
            holder = (CalendarSelectHolder) convertView.getTag();
        }
        EventsPromptDialog theme = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        if (theme.getValue().equals(this.context.getResources().getString(R.string.theme_journal))) {
            holder.nameText.setTextColor(this.context.getResources().getColor(R.color.textColorIdeasDark));
        } else {
            holder.nameText.setTextColor(this.context.getResources().getColor(R.color.textColorIdeasLight));
        }
        // The cast requires choice entries to be CharSequence values such as String; anything else
        // throws ClassCastException.
        holder.nameText.setText((CharSequence) this.picker.getChoices().get(position));
        // Cleared first so the row stays unchecked if the match check below is skipped or throws.
        holder.radioButton.setChecked(false);
        holder.radioButton.setSelected(false);
        holder.radioButton.setClickable(false);
        try {
            // The selection is shown only when the picker has display text.
            if (this.picker != null && this.picker.getDisplayText() != null && this.picker.getChoices() != null) {
                if (this.note.getLocation().equals(this.picker.getChoices().get(position))) {
                    holder.radioButton.setChecked(true);
                } else {
                    holder.radioButton.setChecked(false);
                }
            }
        } catch (Exception e) {
            // Any exception, such as from a null note or location, is printed and leaves the row
            // unchecked.
            e.printStackTrace();
        }
        return convertView;
    }
}
