/*
 * Fills each settings_table row with one EventDraft: a 1-based number, time range, duration,
 * initial and title in the category colour, drawables and a toggle showing whether the event has a
 * rule, a ringtone label, rule time labels and an optional note. Six drawables are loaded once in
 * the constructor and shared by every row, and THEME, TIME and RINGTONE are read from the settings
 * map on each bind. Rows are recycled through a SettingsRowHolder kept as the row's tag, so every
 * bind resets each view it uses.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.formatting.DateFormatter;

import java.util.ArrayList;
import java.util.Hashtable;

public final class SkedTableAdapter extends BaseAdapter {

    private ArrayList<EventDraft> items;
    private Context context;
    private Resources resources;
    /**
     * Keyed by setting name; the map reference is taken once in the constructor, so a different
     * map later returned by itemCatalog is not seen here.
     */
    Hashtable<String, EventsPromptDialog> settings;
	Drawable lightOnBackground;
	Drawable lightOffBackground;
	Drawable darkOnBackground;
	Drawable darkOffBackground;
	Drawable lightIcon;
    Drawable darkIcon;

    /**
     * Resources and drawables are fetched once here rather than per row; the same Drawable objects
     * are then set on many rows.
     */
    public SkedTableAdapter(final Context context, final ArrayList<EventDraft> events) {
        this.context = context;
        this.items = events;
        resources = context.getResources();
		lightIcon = resources.getDrawable(R.drawable.ic_help_outline_light);
		darkIcon = resources.getDrawable(R.drawable.ic_help_outline_dark);
        lightOnBackground = resources.getDrawable(R.drawable.circle_black);
        lightOffBackground = resources.getDrawable(R.drawable.circle_whitesmoke);
        darkOnBackground = resources.getDrawable(R.drawable.circle_white);
        darkOffBackground = resources.getDrawable(R.drawable.circle_dimgray);
        settings = AppState.itemCatalog.getItemsByName();
    }

    /**
     * Returns the adapter's own list, so changes made through it change what getCount and getView
     * see.
     */
    public final ArrayList<EventDraft> getItems() {
        return this.items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int p1) {
        return items.get(p1);
    }

    @Override
    public final long getItemId(int p1) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {

        SettingsRowHolder holder;
        View rowView = convertView;
        final AlarmSlot event = items.get(position).getEvent();
        Category category = event.getRecurrence();
        
        // Called with the row position on every bind, including each time a recycled row shows
        // this event again.
        items.get(position).getEvent().withPadding(position);

		// Both themes show the list on the light listBackground, so both branches use the dark
		// label colour.
		final int blackOverlay = resources.getColor(R.color.label_initial);
        final int olayInitial = resources.getColor(R.color.label_initial);

        // Views are looked up once per inflated row. toggle and row are null-checked below, so a
        // layout without switch_general or progress_loading is allowed for. Holder names don't
        // follow the ids: titleText is text_item_title, subtitleText is text_item_category and
        // valueText is text_item_subtitle.
        if (rowView == null) {
                    
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);               
            holder = new SettingsRowHolder();
            rowView = inflater.inflate(R.layout.settings_table, parent, false);
            
            holder.titleText = (TextView) rowView.findViewById(R.id.text_item_title);
            holder.subtitleText = (TextView) rowView.findViewById(R.id.text_item_category);
            holder.valueText = (TextView) rowView.findViewById(R.id.text_item_subtitle);
            holder.detailText = (TextView) rowView.findViewById(R.id.text_item_note);
            holder.container = (RelativeLayout) rowView.findViewById(R.id.indicator);
            holder.toggle = (SwitchCompat) rowView.findViewById(R.id.switch_general);
            holder.label = (TextView) rowView.findViewById(R.id.text_selector_label);
            holder.hint = (TextView) rowView.findViewById(R.id.text_selector_hint);
            holder.divider = rowView.findViewById(R.id.divider_table_title);
            holder.icon = (ImageView) rowView.findViewById(R.id.view_triple_table_assist);
            holder.caption = (TextView) rowView.findViewById(R.id.text_warning);
            holder.summary = (TextView) rowView.findViewById(R.id.text_item_summary);
            holder.separator = rowView.findViewById(R.id.divider_option);
            holder.arrow = (ImageView) rowView.findViewById(R.id.reference_arrow);
            holder.status = (TextView) rowView.findViewById(R.id.text_status);
            holder.row = (LinearLayout) rowView.findViewById(R.id.progress_loading);
            holder.footer = (TextView) rowView.findViewById(R.id.text_footer_note);
            rowView.setTag(holder);

        } else {
            holder = (SettingsRowHolder) rowView.getTag();
        }

        // Positions are 0-based, so the first row shows "1".
        final String initial = String.valueOf(position + 1);
        holder.summary.setText(initial);

        final String pattern;
        // Only the literal "12hour" gives 12-hour times; any other TIME value gives 24-hour.
        if (settings.get("TIME").getValue().equals("12hour")) {
            pattern = event.getSpan().getStart().getTwelveHour() + " ~ " + event.getSpan().getEnd().getTwelveHour();      
        } else {
            pattern = event.getSpan().getStart().getTwentyFourHour() + " ~ " + event.getSpan().getEnd().getTwentyFourHour();
        }
        holder.titleText.setText(pattern);
        
        int hours = event.getSpan().getHours();
        int minutes = event.getSpan().getMinutes();
        // Carries whole hours out of 60 or more minutes: 1 hour and 135 minutes gives q 2, so 3
        // hours 15 minutes.
        if (minutes >= 60) {
            int q = minutes / 60;
            hours += q;
            minutes = minutes - (q * 60);
        }
        
        // Negative minutes are folded into hours by truncating division: 2 hours and -30 minutes
        // gives (120 - 30) / 60 = 1 hour and -30 + 60 = 30 minutes.
        if (minutes < 0) {
            int hou = (hours * 60 + minutes) / 60;
            hours = hou;
            minutes = minutes + 60;
            // Below -60, adding 60 still leaves a negative value that abs flips: 2 hours and -90
            // minutes gives 0 hours and 30 minutes.
            minutes = Math.abs(minutes);
            // Reached only from -120 minutes down: 3 hours and -150 minutes gives 0 hours and 90
            // minutes, so l is 1 and the result is 0 hours 30 minutes.
            if (minutes >= 60) {
                int l = minutes / 60;
                hours = (hours + l) - 1;
                minutes = minutes - (l * 60);
            }
        }

        // The normalized hours and minutes are each followed by a fixed suffix, all joined by
        // single spaces.
        final String span = hours + " " + "\u0068\u0072\u0073"  + " " + minutes + " " + "\u006d\u0069\u006e\u0073";
        holder.detailText.setText(span);

        holder.subtitleText.setText(event.getInitial());
        final String theme = settings.get("THEME").getValue();

        // Only "dark" takes the first branch; light and any other value fall to default. A null
        // THEME value would make the String switch throw NullPointerException.
        switch (theme) {  
            case "dark":

                if (category != null) {

                    // The list is on the light listBackground here too, so a "#FFFFFF" category
                    // colour (what a new event gets on the dark theme) takes the fallback colour.
                    String icon = category.getIcon().equals("#FFFFFF") ? context.getResources().getString(R.string.fallback_color_absent) : category.getIcon();
                    holder.subtitleText.setTextColor(Color.parseColor(icon));
                    holder.valueText.setTextColor(Color.parseColor(icon));
                    android.arch.lifecycle.d.a(holder.subtitleText, category.getDescription());
                    android.arch.lifecycle.d.a(holder.valueText, category.getDescription());

                } else {
                    // With no category, the label_initial colour is used on both views.
                    holder.subtitleText.setTextColor(blackOverlay);
                    holder.valueText.setTextColor(blackOverlay);
                    android.arch.lifecycle.d.a(holder.subtitleText, AppState.defaultStyle.getDescription());
                    android.arch.lifecycle.d.a(holder.valueText, AppState.defaultStyle.getDescription());
                }

                // Dark uses divider_default for both divider views; the default branch uses
                // divider_default_winter.
                holder.divider.setBackgroundColor(resources.getColor(R.color.divider_default));
                holder.separator.setBackgroundColor(resources.getColor(R.color.divider_default));

                // View.setBackground exists only from API 16; older devices get the image resource
                // instead, which sets the ImageView's image rather than its background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.arrow.setBackground(darkIcon);
                } else {
                    holder.arrow.setImageResource(R.drawable.ic_help_outline_dark);
                }

                // No rule shows the dimgray circle and the text_warning caption; with a rule, the
                // whitesmoke circle shows and the caption is hidden.
                if (event.getRule() == null) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                        holder.icon.setBackground(darkOffBackground);
                        holder.arrow.setBackground(darkIcon);

                    } else {
                        holder.icon.setImageResource(R.drawable.circle_dimgray);
                        holder.arrow.setImageResource(R.drawable.ic_help_outline_dark);
                    }

                    holder.caption.setVisibility(View.VISIBLE);

                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        holder.icon.setBackground(lightOffBackground);
                        holder.arrow.setBackground(darkIcon);
                    } else {
                        holder.icon.setImageResource(R.drawable.circle_whitesmoke);
                        holder.arrow.setImageResource(R.drawable.ic_help_outline_dark);
                    }

                    holder.caption.setVisibility(View.GONE);

                }

            break;

            default:

                // The "#FFFFFF" check is an exact match here too; any other icon string goes
                // straight to Color.parseColor, which throws IllegalArgumentException if it can't
                // read it.
                if (category != null) {

                    if (category.getIcon().equals("#FFFFFF")) {
                        holder.subtitleText.setTextColor(Color.parseColor(context.getResources().getString(R.string.fallback_color_absent)));
                        holder.valueText.setTextColor(Color.parseColor(context.getResources().getString(R.string.fallback_color_absent)));
                        
                    } else {
                        holder.subtitleText.setTextColor(Color.parseColor(category.getIcon()));
                        holder.valueText.setTextColor(Color.parseColor(category.getIcon()));
                    }

                    android.arch.lifecycle.d.a(holder.subtitleText, category.getDescription());
                    android.arch.lifecycle.d.a(holder.valueText, category.getDescription());

                } else {

                    holder.subtitleText.setTextColor(olayInitial);
                    holder.valueText.setTextColor(olayInitial);
                    android.arch.lifecycle.d.a(holder.subtitleText, AppState.defaultStyle.getDescription());
                    android.arch.lifecycle.d.a(holder.valueText, AppState.defaultStyle.getDescription());
                }

                int winterLine = context.getResources().getColor(R.color.divider_default_winter);
                holder.divider.setBackgroundColor(winterLine);
                holder.separator.setBackgroundColor(winterLine);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.arrow.setBackground(lightIcon);
                } else {
                    holder.arrow.setImageResource(R.drawable.ic_help_outline_light);
                }

                // Reads the same event as event, so this is the same rule test: no rule gives the
                // white circle and a visible caption, while a rule gives the black circle and
                // hides it.
                if (items.get(position).getEvent().getRule() == null) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        holder.icon.setBackground(darkOnBackground);
                        holder.arrow.setBackground(lightIcon);
                    } else {
                        holder.icon.setImageResource(R.drawable.circle_white);
                        holder.arrow.setImageResource(R.drawable.ic_help_outline_light);
                    }

                    holder.caption.setVisibility(View.VISIBLE);
                            
                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        holder.icon.setBackground(lightOnBackground);
                        holder.arrow.setBackground(lightIcon);
                    } else {
                        holder.icon.setImageResource(R.drawable.circle_black);
                        holder.arrow.setImageResource(R.drawable.ic_help_outline_light);
                    }

                    holder.caption.setVisibility(View.GONE);

                }
        }

        DateFormatter.setViewColor(holder.container, event.getKind());
        holder.valueText.setText(event.getTitle());

        if (holder.toggle != null) {
            // On when the event has a reminder; the last bind's listener is dropped first so this doesn't fire it.
            holder.toggle.setOnCheckedChangeListener(null);
            holder.toggle.setChecked(event.getRule() != null);
			// The new listener captures this bind's event and holder. It repaints from
			// event.getRule() at the time of the flip, not from isChecked, and reads THEME again
			// then, making the same drawable choices as the bind-time branches. It does not change
			// the event's rule itself.
			holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                
                    @Override
                    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        
                        
                        if (event.getRule() != null) {
                            
                            holder.caption.setVisibility(View.GONE);
                            
                            switch (settings.get("THEME").getValue()) {
                                case "dark":
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        holder.icon.setBackground(lightOffBackground);
                                        holder.arrow.setBackground(darkIcon);
                                    } else {
                                        holder.icon.setImageResource(R.drawable.circle_whitesmoke);
                                        holder.arrow.setImageResource(R.drawable.ic_help_outline_dark);
                                    }
                                    break;
                                default:
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        holder.icon.setBackground(lightOnBackground);
                                        holder.arrow.setBackground(lightIcon);
                                    } else {
                                        holder.icon.setImageResource(R.drawable.circle_black);
                                        holder.arrow.setImageResource(R.drawable.ic_help_outline_light);
                                    }
                            }

                        } else {
                            holder.caption.setVisibility(View.VISIBLE);
                            
                            switch (settings.get("THEME").getValue()) {
                                case "dark":
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        holder.icon.setBackground(darkOffBackground);
                                        holder.arrow.setBackground(darkIcon);
                                    } else {
                                        holder.icon.setImageResource(R.drawable.circle_dimgray);
                                        holder.arrow.setImageResource(R.drawable.ic_help_outline_dark);
                                    }
                                    break;
                                default:
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        holder.icon.setBackground(darkOnBackground);
                                        holder.arrow.setBackground(lightIcon);
                                    } else {
                                        holder.icon.setImageResource(R.drawable.circle_white);
                                        holder.arrow.setImageResource(R.drawable.ic_help_outline_light);
                                    }
                            }
                        }
                    }
                });
		}
        
		// The status text is filled only when the progress_loading container was found.
		if (holder.row != null) {

			// The event's own ringtone wins over the RINGTONE setting.
			if (event.getRingtone() != null) {
                holder.status.setText(event.getRingtone().getDescription());
                
            } else {
                // A missing RINGTONE entry or a null value makes the calls below throw
                // NullPointerException.
                final String defaultRingtoneValue = settings.get("RINGTONE").getValue();
                
                // Both the literal "default" and the code of AppState.systemDefaultRingtone show the
                // default label.
                if (defaultRingtoneValue.equals("default")) {
                    holder.status.setText(resources.getString(R.string.ringtone_default));
                    
                } else if (defaultRingtoneValue.equals(AppState.systemDefaultRingtone.getCode())) {
                    holder.status.setText(resources.getString(R.string.ringtone_default));
                    
                } else {

                    // Any other setting value shows the selected ringtone's description, or
                    // settings_retrieving while there is none.
                    if (AppState.selectedRingtone != null && AppState.selectedRingtone.getDescription() != null) {
                        holder.status.setText(AppState.selectedRingtone.getDescription());
                        
                    } else {
                        holder.status.setText(context.getString(R.string.settings_retrieving));
                    }
                }
            }
		}

        // Both rule labels are cleared first, so a recycled row keeps none from an event that had
        // a rule.
        holder.label.setText("");
        holder.hint.setText("");
        
        if (event.getRule() != null) {
            holder.label.setText(event.getRule().getClockText());
            
            // 12-hour mode uses getDisplayTime; every other TIME value uses getTimeLabel.
            if (settings.get("TIME").getValue().equals("12hour")) {
                holder.hint.setText(event.getRule().getDisplayTime());
                
            } else {
                holder.hint.setText(event.getRule().getTimeLabel());
            }
            
        } else {
            holder.label.setText("");
            holder.hint.setText("");
        }

        final String note = event.getNote();

        // The four-character text "null" and the empty string count as no note, the same as a null
        // reference.
        if (note != null && !note.equals("null") && !note.equals("")) {

            String setting = "" + event.getNote();
            holder.footer.setText(setting);

            holder.footer.setVisibility(View.VISIBLE);

        } else {
            // Clearing and hiding here stops a recycled row from showing the note of the event it
            // held before.
            holder.footer.setText("");
            holder.footer.setVisibility(View.GONE);
        }

        return rowView;
    }

}
