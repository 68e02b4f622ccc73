/*
 * Draws a list of day slots as square cells. getView swaps null or "OFF" slots for an off-day slot
 * and picks text color from the slot's category or a theme default. It sizes the container to
 * week_wh pixels, then chooses background, label text and weight from the slot's summary.
 * "WEEKDAY" header cells get R.color.twelve and bold text showing their label, "EMPTY" cells show
 * their 1-based position, and others show their initial. The caller's list is kept as passed and
 * returned by getDays.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public final class WeekAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Stored as passed, so changes the caller makes show up after the list view refreshes; entries
	 * may be null.
	 */
	private ArrayList<AlarmSlot> days;

	public WeekAdapter(Context context, ArrayList<AlarmSlot> days) {
		this.context = context;
		this.days = days;
	}

	public ArrayList<AlarmSlot> getDays() {
		return days;
	}

	public int getCount() {
		return days.size();
	}

	public Object getItem(int position) {
		return days.get(position);

	}

	/**
	 * Every row reports id 0, so no stable ids are offered.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Category cat;
		// Null entries and "OFF" slots below become all-day off slots, 12:00 AM to 11:59 PM,
		// marked "DUMMY".
		AlarmSlot day = days.get(position);
		if (day == null) {
			day = new AlarmSlot(AppState.offStyle.getColour(), AppState.offStyle.getSortLabel(),
					new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
			day.setUuid("OFF");
			day.setSummary("DUMMY");
		} else {
			// An "OFF" slot is rebuilt from AppState.offStyle, so its own name and color are
			// ignored and the current off category wins.
			if (day.getUuid() != null && day.getUuid().equals("OFF")) {
				day = new AlarmSlot(AppState.offStyle.getColour(), AppState.offStyle.getSortLabel(),
						new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
				day.setUuid("OFF");
				day.setSummary("DUMMY");
			}
		}

		// Without a category the text uses a fixed one chosen by theme, with "#FFFFFF" and
		// "#424242" on dark and "#212121" and "#FFFFFF" otherwise.
		if (day.getRecurrence() == null) {
			if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
					.equals("dark"))
				cat = new Category("", "", "", "normal", "#FFFFFF", "#424242");
			else
				cat = new Category("", "", "", "normal", "#212121", "#FFFFFF");
		} else {
			// outside the dark theme, white text is replaced by the default text color
			if (!((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
					.equals("dark") && day.getRecurrence().getIcon().equals("#FFFFFF")) {
				day.getRecurrence().setIcon(context.getResources().getString(R.string.default_text_color));
			}
			
			cat = day.getRecurrence();
		}

		DayHolder holder;
		View row = convertView;
		// The holder is created with the inflated row and stored as its tag; recycled rows return
		// it through getTag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			holder = new DayHolder();

			row = inflater.inflate(R.layout.week_adapter, parent, false);

			holder.label = (TextView) row.findViewById(R.id.dayLabel);
			holder.container = (RelativeLayout) row
					.findViewById(R.id.container);

			row.setTag(holder);
		} else {
			holder = (DayHolder) row.getTag();
		}
		RelativeLayout.LayoutParams params;

		int[] screen = LayoutMetrics.getInstance().getSizes();
		if (screen[0] <= 480) {
			int wh = (int) context.getResources().getDimensionPixelSize(
					R.dimen.week_wh);
			params = new RelativeLayout.LayoutParams(wh, wh);

		} else {
			int wh = (int) context.getResources().getDimensionPixelSize(
					R.dimen.week_wh);
			params = new RelativeLayout.LayoutParams(wh, wh);
		}

		// Centers the square horizontally and pins it to the parent's right edge.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		holder.container.setLayoutParams(params);

		// Both theme branches color the label from the category and pick the background the same
		// way.
		if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
				.equals(context.getResources().getString(R.string.light))) {
			holder.label.setTextColor(Color.parseColor(cat.getIcon()));
			android.arch.lifecycle.d.a(holder.label, cat.getDescription());

			// Every summary is compared here, so each slot must carry a non-null summary.
			if (!day.getSummary().equals("DUMMY")) {
				if (day.getSummary().equals("WEEKDAY")) {
					holder.container.setBackgroundColor(context.getResources()
							.getColor(R.color.twelve));
				} else {
					DateFormatter.setViewColor(holder.container,
							day.getKind());
				}

			} else {
				DateFormatter.setViewColor(holder.container,
						day.getKind());
			}

		} else {
			holder.label.setTextColor(Color.parseColor(cat.getIcon()));
			android.arch.lifecycle.d.a(holder.label, cat.getDescription());

			if (!day.getSummary().equals("DUMMY")) {
				if (day.getSummary().equals("WEEKDAY")) {
					holder.container.setBackgroundColor(context.getResources()
							.getColor(R.color.twelve));
				} else {
					DateFormatter.setViewColor(holder.container,
							day.getKind());
				}

			} else {
				DateFormatter.setViewColor(holder.container,
						day.getKind());
			}
		}
		
		// For example an "EMPTY" slot at position 2 shows "3".
		if (day.getSummary().equals("WEEKDAY")) {
			holder.label.setText(day.getLabel());
		} else if (day.getSummary().equals("EMPTY"))  {
			holder.label.setText(String.valueOf(position + 1));
		} else {
			holder.label.setText(day.getInitial());
		}

		

		// Both cases set the typeface explicitly, because a recycled row last used for a bold
		// WEEKDAY cell would otherwise stay bold.
		if (day.getSummary().equals("WEEKDAY")) {
			holder.label.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		} else {
			holder.label.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		}

		return row;
	}

}
