/*
 * Supplies ringtone choices to a list view. Each row shows a number, a title, a play/stop button
 * and a radio button marking the chosen tone. The adapter also holds the preview state that
 * ItemClickListener and StopPlaybackTask share: the last tapped choice, the last and playing
 * buttons, the URI string being previewed, and a description-to-button map. getView rewrites every
 * part of a row on each bind because rows are recycled. updateButtonIcon puts a button back to the
 * theme's play icon.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.drasalor.sked.R;
import com.drasalor.sked.model.Choice;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Ringtone adapter
 */
public final class RingtoneAdapter extends BaseAdapter {
    /**
     * Items
     */
    ArrayList<Choice> items;

    /**
     * Last button
     */
    ImageButton lastButton;

    /**
     * Playing button
     */
    ImageButton playingButton;

    /**
     * Current uri
     */
    String currentUri = "MUTE";

    /**
     * Context
     */
    Context context;

    // Maps the button for a ringtone choice
    Hashtable<String, ImageButton> buttonsByKey;

    /**
     * Tone passed in as already chosen; when non-null it alone decides which radio button is
     * checked, otherwise AppState's ringtone selection does.
     */
    private Choice selectedTone;
    /**
     * Choice whose button was tapped last; ItemClickListener sets it and StopPlaybackTask uses its
     * description to find the button.
     */
    Choice selectedItem;

    /*
     *  Initializer
     */
    public RingtoneAdapter(Context c, Choice selectedTone ,ArrayList<Choice> items){
        context = c;
        this.selectedTone = selectedTone;
        this.items = items;
        // Starts empty and fills as getView binds rows; it is keyed by description, so when two
        // choices share a description the later bound row's button wins.
        buttonsByKey = new Hashtable<>();
    }
    
    @Override
    public int getCount() {
        int c = 0;
        // A null or empty list yields 0 rows.
        if(items != null && items.size() > 0) c = items.size();
        return c;
    }

    @Override
    public Object getItem(int position) {
        if(items != null){
            return items.get(position);
        }
        else return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not distinguish rows.
        return 0;
    }

    /**
     * Updates the button icon
     * @param button    the button
     */
    final void updateButtonIcon(ImageButton button){
        // The THEME lookup runs before the null check, so it needs a THEME entry even when the
        // button is null; a null button is then left alone.
        if(AppState.itemCatalog.getItemsByName().get("THEME")
                .getValue().equals(context.getResources().getString(R.string.DARK_THEME))){
            if(button != null) {
                button.setImageResource(R.drawable.ic_play_circle_outline_white_24dp);
            }
        }
        else{
            if(button != null) {
                button.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Choice choice = items.get(position);

        RingtoneViewHolder holder;

        // Inflates and looks up views only for a new row; a recycled view already carries its
        // RingtoneViewHolder as its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new RingtoneViewHolder();

            convertView = inflater.inflate(R.layout.fragment_line_ringtone, parent, false);

            holder.title = convertView.findViewById(R.id.lbl_title);
            holder.container = convertView.findViewById(R.id.ll_extras);

            holder.checkBox = convertView.findViewById(R.id.ckb_selected);
            holder.button = convertView.findViewById(R.id.btn_play);
            holder.number = convertView.findViewById(R.id.lbl_number);

            convertView.setTag(holder);
        }
        else{
            holder = (RingtoneViewHolder) convertView.getTag();
        }

        // Row numbers are 1-based: position 0 shows "1".
        holder.number.setText(String.valueOf(position + 1));

        // Maps this button to this choice
        buttonsByKey.put(choice.getDescription(), holder.button);

        // A choice with an empty code becomes the custom-ringtone row with the silent icon. Its
        // click listener is cleared because a recycled view may still hold one from another row.
        if (choice.getCode().equals("")) {
            if(AppState.itemCatalog.getItemsByName().get("THEME")
                    .getValue().equals(context.getResources().getString(R.string.DARK_THEME))){
                holder.title.setTextColor(context.getResources().getColor(R.color.dark_yellow));
                holder.button.setImageResource(R.drawable.ic_music_note_silent_white_24dp);
            }
            else{
                holder.title.setTextColor(context.getResources().getColor(R.color.dark_red));
                holder.button.setImageResource(R.drawable.ic_music_note_silent_black_24dp);
            }
            holder.button.setOnClickListener(null);

            holder.title.setText(context.getResources()
                    .getString(R.string.lbl_custom_ringtone));
        }
        else{
            if(AppState.itemCatalog.getItemsByName().get("THEME")
                    .getValue().equals(context.getResources().getString(R.string.DARK_THEME))){
                holder.title.setTextColor(context.getResources().getColor(R.color.dark_yellow));
                if(currentUri.equals(choice.getDescription())) {
                    holder.button.setImageResource
                            (R.drawable.ic_stop_circle_outline_white_24dp);
                }
                else {
                    holder.button.setImageResource
                            (R.drawable.ic_play_circle_outline_white_24dp);
                }
            }
            else{
                holder.title.setTextColor(context.getResources().getColor(R.color.dark_red));
                if(currentUri.equals(choice.getDescription())) {
                    holder.button.setImageResource
                            (R.drawable.ic_stop_circle_outline_black_24dp);
                }
                else {
                    holder.button.setImageResource
                            (R.drawable.ic_play_circle_outline_black_24dp);
                }
            }

            holder.title.setText(choice.getDescription());

            // A new listener is bound on each bind, capturing this row's position and replacing
            // any listener left on a recycled view.
            holder.button.setOnClickListener(new ItemClickListener(this, position));
        }

        // Taps do not toggle the radio button; only the code below sets its state.
        holder.checkBox.setClickable(false);

        if(this.selectedTone != null){
            // Checked when either (a) the selected tone is named SILENT or DEFAULT, its code is
            // not "default", and this is row 0 described as SILENT; or (b) it is "default" and
            // this is row 1; or (c) it is not "default" and this choice's code equals the selected
            // tone's code. For example, a selected code "default" checks only row 1.
            if(((this.selectedTone.getDescription().equals(context.getResources().getString(R.string.SILENT))
                || this.selectedTone.getDescription().equals(context.getResources().getString(R.string.DEFAULT))) && !this.selectedTone.getCode().equals("default")
                && choice.getDescription().equals(context.getResources().getString(R.string.SILENT)) && position == 0)
                || (!this.selectedTone.getCode().equals("default")
                    ? choice.getCode().equals(this.selectedTone.getCode())
                    : position == 1)){
                // Both branches set the state explicitly because a recycled row keeps its previous
                // checked state.
                holder.checkBox.setChecked(true);
            }

            else{
                holder.checkBox.setChecked(false);
            }
        }

        else {
            // With no tone passed in: if AppState has a selected ringtone, the row whose
            // description equals the RINGTONE catalog item's tag is checked; otherwise row 1 is
            // checked.
            if(AppState.selectedRingtone != null){
                if(choice.getDescription()
                        .equals(AppState.itemCatalog.getItemsByName().get("RINGTONE").getTag()))
                    holder.checkBox.setChecked(true);
                else{
                    holder.checkBox.setChecked(false);
                }
            }
            else {
                if(position == 1) holder.checkBox.setChecked(true);
                else holder.checkBox.setChecked(false);
            }
        }

        return convertView;
    }
}
