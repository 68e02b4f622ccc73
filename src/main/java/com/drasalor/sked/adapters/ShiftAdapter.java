/*
 * Builds the square cells of a schedule section's grid. The constructor picks day labels and day
 * keys from string-array resources by the "START" catalog value. It then fills `shifts` straight
 * from the section's items when the footer is "SHIFT", or reorders them by weekday through
 * fillWeek otherwise. A SHIFT list longer than seven is cut to six entries plus a synthetic "more"
 * slot. getView draws each slot through a ShiftHolder cached on the recycled view, reading the
 * "THEME" catalog entry from AppState on every call to choose text and background colors.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

final class ShiftAdapter extends BaseAdapter {

	/**
	 * Used for resources, the layout inflater and analytics logging.
	 */
	private Context context;
	/**
	 * Weekday keys in display order; fillWeek looks each one up in shiftsByDay, so a key absent
	 * from the map yields a null slot that getView draws as an off day.
	 */
	private List<String> dayKeys;
	/**
	 * Shown only in WEEKDAY mode, where getView takes the first character of the entry at the
	 * cell's position as the index text.
	 */
	private List<String> dayLabels;

	/**
	 * Its footer selects the mode, and the constructor writes "SHIFT" into it when it is missing.
	 */
	private Section schedule;
	/**
	 * Size of the section's list before truncation; getView compares it with 7 to tell whether
	 * position 6 is the "more" cell.
	 */
	private int shiftCount;
	private Hashtable<String, AlarmSlot> shiftsByDay = new Hashtable<String, AlarmSlot>();
	/**
	 * The slots actually shown; getCount and getItem read this list, not the section.
	 */
	private ArrayList<AlarmSlot> shifts = new ArrayList<AlarmSlot>();

	ShiftAdapter(Context context, Section schedule) {
		this.context = context;
		this.schedule = schedule;
		// Compares the "START" value with each localized day name in turn, for example the
		// R.string.tue text selects R.array.de and R.array.de_prime; if nothing matches, both
		// lists stay null.
		try {
			if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue()
					.equals(context.getResources().getString(R.string.mon))) {
				dayLabels = Arrays.asList(context.getResources()
						.getStringArray(R.array.en));
				dayKeys = Arrays.asList(context.getResources()
						.getStringArray(R.array.en_prime));

			} else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue()
					.equals(context.getResources().getString(R.string.tue))) {
				dayLabels = Arrays.asList(context.getResources()
						.getStringArray(R.array.de));
				dayKeys = Arrays.asList(context.getResources()
						.getStringArray(R.array.de_prime));

			} else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue()
					.equals(context.getResources().getString(R.string.wed))) {
				dayLabels = Arrays.asList(context.getResources()
						.getStringArray(R.array.he));
				dayKeys = Arrays.asList(context.getResources()
						.getStringArray(R.array.he_prime));

			} else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue()
					.equals(context.getResources().getString(R.string.thu))) {
				dayLabels = Arrays.asList(context.getResources()
						.getStringArray(R.array.it));
				dayKeys = Arrays.asList(context.getResources()
						.getStringArray(R.array.it_prime));

			} else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue()
					.equals(context.getResources().getString(R.string.fri))) {
				dayLabels = Arrays.asList(context.getResources()
						.getStringArray(R.array.ja));
				dayKeys = Arrays.asList(context.getResources()
						.getStringArray(R.array.ja_prime));

			} else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue()
					.equals(context.getResources().getString(R.string.sat))) {
				dayLabels = Arrays.asList(context.getResources()
						.getStringArray(R.array.fr));
				dayKeys = Arrays.asList(context.getResources()
						.getStringArray(R.array.fr_prime));

			} else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue()
					.equals(context.getResources().getString(R.string.sun))) {
				dayLabels = Arrays.asList(context.getResources()
						.getStringArray(R.array.es));
				dayKeys = Arrays.asList(context.getResources()
						.getStringArray(R.array.es_prime));

			}
		} catch (Exception e) {
			// After a failure the same selection runs once more, and a second failure is only
			// printed.
			e.printStackTrace();

			try {
				if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue()
						.equals(context.getResources().getString(R.string.mon))) {
					dayLabels = Arrays.asList(context.getResources()
							.getStringArray(R.array.en));
					dayKeys = Arrays.asList(context.getResources()
							.getStringArray(R.array.en_prime));

				} else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START"))
						.getValue()
						.equals(context.getResources().getString(R.string.tue))) {
					dayLabels = Arrays.asList(context.getResources()
							.getStringArray(R.array.de));
					dayKeys = Arrays.asList(context.getResources()
							.getStringArray(R.array.de_prime));

				} else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START"))
						.getValue()
						.equals(context.getResources().getString(R.string.wed))) {
					dayLabels = Arrays.asList(context.getResources()
							.getStringArray(R.array.he));
					dayKeys = Arrays.asList(context.getResources()
							.getStringArray(R.array.he_prime));

				} else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START"))
						.getValue()
						.equals(context.getResources().getString(R.string.thu))) {
					dayLabels = Arrays.asList(context.getResources()
							.getStringArray(R.array.it));
					dayKeys = Arrays.asList(context.getResources()
							.getStringArray(R.array.it_prime));

				} else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START"))
						.getValue()
						.equals(context.getResources().getString(R.string.fri))) {
					dayLabels = Arrays.asList(context.getResources()
							.getStringArray(R.array.ja));
					dayKeys = Arrays.asList(context.getResources()
							.getStringArray(R.array.ja_prime));

				} else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START"))
						.getValue()
						.equals(context.getResources().getString(R.string.sat))) {
					dayLabels = Arrays.asList(context.getResources()
							.getStringArray(R.array.fr));
					dayKeys = Arrays.asList(context.getResources()
							.getStringArray(R.array.fr_prime));

				} else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START"))
						.getValue()
						.equals(context.getResources().getString(R.string.sun))) {
					dayLabels = Arrays.asList(context.getResources()
							.getStringArray(R.array.es));
					dayKeys = Arrays.asList(context.getResources()
							.getStringArray(R.array.es_prime));

				}
			} catch (Exception ex) {
				ex.printStackTrace();

			}
		}

		// Writing the default back into the section means later readers of the section also see
		// "SHIFT".
		if (schedule.getFooter() == null) {
			schedule.setFooter("SHIFT");
		}

		if (schedule.getFooter().equals("SHIFT")) {

			// Whatever list getItems returns is used as is, so a null result leaves shifts null
			// and getCount at 0.
			shifts = schedule.getItems();

		} else {
			// Any other footer, such as "WEEKDAY", requires the section to hold at least seven
			// items.
			fillWeek();
		}

		if (schedule.getFooter().equals("SHIFT") && shifts != null) {
			shiftCount = shifts.size();
			// Synthetic last cell for long shift lists; its text color follows the theme, white on
			// dark and "#424242" otherwise.
			AlarmSlot moreSlot = null;
			if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
					.equals(context.getResources().getString(R.string.dark))) {
				moreSlot = new AlarmSlot(". . .", "#FFFFFF", new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("12", "00", "AM")));
			} else {
				moreSlot = new AlarmSlot(". . .", "#424242", new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("12", "00", "AM")));
			}

			// Counts the hidden shifts, for example 10 shifts give 10 - 7 + 1 = 4, the entries
			// after the first six.
			moreSlot.setTitle((shiftCount - 7 + 1) + " "
					+ context.getResources().getString(R.string.more));


			moreSlot.setInitial("+");
			moreSlot.setUuid("MORE");
			// Any summary other than "DUMMY" works here, because getView only gives position 6 the
			// fixed "more" background inside its non-DUMMY branch.
			moreSlot.setSummary("JUNK");

			// more than seven shifts: show the first six and a "more" cell
			if (shiftCount > 7) {
				ArrayList<AlarmSlot> temp = new ArrayList<AlarmSlot>();
				// With more than seven entries, indices 0 to 5 always exist.
				for (int i = 0; i < 6; i++) {
					temp.add(shifts.get(i));
				}
				temp.add(moreSlot);

				// From here getCount returns 7 while shiftCount still holds the original size.
				shifts = temp;
			}
		}
	}

	// orders the seven weekday entries by the configured first day of the week
	private void fillWeek() {

		// Items 0 to 6 are taken as Sunday through Saturday; fewer than seven throws
		// IndexOutOfBoundsException, and a null item makes Hashtable.put throw
		// NullPointerException.
		ArrayList<AlarmSlot> shiftList = schedule.getItems();

		shiftsByDay.put("sunday", shiftList.get(0));
		shiftsByDay.put("monday", shiftList.get(1));
		shiftsByDay.put("tuesday", shiftList.get(2));
		shiftsByDay.put("wednesday", shiftList.get(3));
		shiftsByDay.put("thursday", shiftList.get(4));
		shiftsByDay.put("friday", shiftList.get(5));
		shiftsByDay.put("saturday", shiftList.get(6));

		// The map always holds the seven distinct names, so this loop reads the first seven day
		// keys.
		for (int i = 0; i < shiftsByDay.size(); i++) {
			// Appends to the field list, so the order of shifts is the order of dayKeys.
			shifts.add(shiftsByDay.get(dayKeys.get(i)));
		}
	}

	/**
	 * A null list counts as empty so the grid shows nothing.
	 */
	public int getCount() {
		if (shifts != null)
			return shifts.size();
		else
			return 0;
	}

	public Object getItem(int position) {
		if (shifts != null)
			return shifts.get(position);
		else
			return null;
	}

	/**
	 * Every row reports id 0, so the adapter offers no stable ids.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns the cell for one position. It swaps null or "OFF" slots for a fresh off-day slot and
	 * picks a Category for text colors. It reuses the holder cached on a recycled view, fills in
	 * title, initial and index text, sizes the cell to week_wh, and sets colors by theme. Any
	 * exception, or a null shift list, is logged to analytics and returns null.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ShiftHolder shiftHolder;
		Category cat;
		try {
			if (shifts != null) {
				AlarmSlot shift = shifts.get(position);
				// A missing slot becomes an all-day off slot, 12:00 AM to 11:59 PM, styled from
				// AppState.offStyle and marked "DUMMY" so its background comes from its kind.
				if (shift == null) {
					shift = new AlarmSlot(AppState.offStyle.getColour(), AppState.offStyle.getSortLabel(),
							new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
					shift.setUuid("OFF");
					shift.setSummary("DUMMY");
				} else {
					// "OFF" slots are rebuilt the same way, so the current off style replaces
					// whatever the stored slot carried.
					if (shift.getUuid() != null && shift.getUuid().equals("OFF")) {
						shift = new AlarmSlot(AppState.offStyle.getColour(),
								AppState.offStyle.getSortLabel(), new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
						shift.setUuid("OFF");
						shift.setSummary("DUMMY");
					}
				}


				// Slots without a category get a fixed one chosen by theme, with "#FFFFFF" and
				// "#424242" on dark and "#212121" and "#FFFFFF" otherwise.
				if (shift.getRecurrence() == null) {
					if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
							.equals("dark"))
						cat = new Category("", "", "", "normal", "#FFFFFF", "#424242");
					else
						cat = new Category("", "", "", "normal", "#212121", "#FFFFFF");
				} else {
					// outside the dark theme, white text is replaced by the default text color
					if (!((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
							.equals("dark")
							&& shift.getRecurrence().getIcon().equals("#FFFFFF")) {
						// This changes the category returned by getRecurrence, not a copy made
						// here.
						shift.getRecurrence().setIcon(
								context.getResources().getString(R.string.default_text_color));
					}


					cat = shift.getRecurrence();
				}

				// A fresh view is inflated once and its holder stored as the tag; recycled views
				// hand the holder back.
				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					shiftHolder = new ShiftHolder();
					// If no inflater is returned, the holder fields stay null, the next setText
					// throws, and the catch returns null.
					if (inflater != null) {
						convertView = inflater.inflate(R.layout.schedule_adapter
								, parent, false);
						shiftHolder.dateView = (TextView) convertView.findViewById(R.id.date);
						shiftHolder.titleView = (TextView) convertView.findViewById(R.id.dayLabel);
						shiftHolder.cellLayout = (RelativeLayout) convertView.findViewById(R.id.container);
						shiftHolder.indexView = (TextView) convertView.findViewById(R.id.index);

						convertView.setTag(shiftHolder);
					}
				} else {
					shiftHolder = (ShiftHolder) convertView.getTag();
				}

				// The slot title goes into dateView and its initial into titleView.
				shiftHolder.dateView.setText(shift.getTitle());
				shiftHolder.titleView.setText(shift.getInitial());

				// The "more" cell gets a blank index, other modes number cells from 1 (position 0
				// shows "1"), and WEEKDAY mode shows a day letter.
				if (position == 6 && shiftCount > 7) {
					shiftHolder.indexView.setText("");
					shiftHolder.cellLayout.setBackgroundColor(context
							.getResources().getColor(R.color.twelve));
				} else if (!schedule.getFooter().equals("WEEKDAY")) {
					shiftHolder.indexView.setText(String
							.valueOf(position + 1));
				} else {
					shiftHolder.indexView.setText((dayLabels.get(position)
							.substring(0, 1)));
				}

				int wh = (int) context.getResources().getDimensionPixelSize(
						R.dimen.week_wh);

				// LinearLayout params make the cell a square of week_wh pixels on each side.
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(wh,
						wh);
				shiftHolder.cellLayout.setLayoutParams(p);

				// Dark and light themes color both text views from the category; any other theme
				// value colors only titleView, with R.color.txt.
				if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
						.equals(context.getResources().getString(R.string.dark))) {
					shiftHolder.titleView.setTextColor(Color.parseColor(cat.getIcon()));
					shiftHolder.dateView.setTextColor(Color.parseColor(cat.getIcon()));
					android.arch.lifecycle.d.a(shiftHolder.titleView, cat.getDescription());
					android.arch.lifecycle.d.a(shiftHolder.dateView, cat.getDescription());

					// Off-day "DUMMY" slots always take their color from their kind; real slots do
					// too, except the "more" cell, which gets R.color.twelve.
					if (!shift.getSummary().equals("DUMMY")) {
						if (position == 6 && shiftCount > 7) {
							shiftHolder.cellLayout.setBackgroundColor(context
									.getResources().getColor(R.color.twelve));
						} else {
							DateFormatter.setViewColor(shiftHolder.cellLayout,
									shift.getKind());
						}

					} else {
						DateFormatter.setViewColor(shiftHolder.cellLayout,
								shift.getKind());
					}

				} else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
						.equals(context.getResources().getString(R.string.light))) {
					shiftHolder.titleView.setTextColor(Color.parseColor(cat.getIcon()));
					shiftHolder.dateView.setTextColor(Color.parseColor(cat.getIcon()));
					android.arch.lifecycle.d.a(shiftHolder.titleView, cat.getDescription());
					android.arch.lifecycle.d.a(shiftHolder.dateView, cat.getDescription());

					if (!shift.getSummary().equals("DUMMY")) {
						if (position == 6 && shiftCount > 7) {
							shiftHolder.cellLayout.setBackgroundColor(context
									.getResources().getColor(R.color.twelve));
						} else {
							DateFormatter.setViewColor(shiftHolder.cellLayout,
									shift.getKind());
						}

					} else {
						DateFormatter.setViewColor(shiftHolder.cellLayout,
								shift.getKind());
					}

				} else {

					shiftHolder.titleView.setTextColor(context.getResources()
							.getColor(R.color.txt));

					if (!shift.getSummary().equals("DUMMY")) {
						if (position == 6 && shiftCount > 6) {
							shiftHolder.cellLayout.setBackgroundColor(context
									.getResources().getColor(R.color.twelve));
						} else {
							DateFormatter.setViewColor(shiftHolder.cellLayout,
									shift.getKind());
						}

					} else {
						DateFormatter.setViewColor(shiftHolder.cellLayout,
								shift.getKind());
					}
				}
			} else {
				// A null list is only logged, and the caller receives a null view.
				Analytics.getInstance(context).logEvent("shift_adapter_null");
				return null;
			}

			return convertView;

		} catch (Exception e) {
			// Any failure while drawing, such as an unparsable color string, is logged and yields
			// a null view.
			e.printStackTrace();
			Analytics.getInstance(context).logEvent("shift_adapter_exception");
			return null;
		}

	}
}
