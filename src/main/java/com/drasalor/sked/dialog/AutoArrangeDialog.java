/*
 * Computes per-shift statistics for the selected calendar over a date range, and separately shows
 * a calendar-selection dialog. The constructor counts tasks per shift through AppState.database.
 * It adds off days for premium users. It then fills tables keyed by shift UUID with day counts,
 * start times, adjusted hours, offsets and payouts, plus totals, and a last pass maps task names
 * to their shift's span hours. showEarningsDialog uses none of those tables: it lists calendars
 * for a report field and is closed through dismissDialog. AppState.database and
 * AppState.selectionItem must be non-null before construction.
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
import com.drasalor.sked.adapters.CalendarSelectAdapter;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

public class AutoArrangeDialog
{
	/**
	 * Shared by every call to showEarningsDialog; a new call overwrites it, and dismissDialog
	 * closes whichever dialog was stored last.
	 */
	private static Dialog dialog;
	private float totalHours;
	private float totalCount;
	private float totalEarnings;
	/**
	 * Per shift UUID: worked hours after deductions plus the overtime value; the off-day entry is
	 * replaced by days times 24.
	 */
	private Hashtable<String, Float> earnings;
	private Hashtable<String, Float> payouts;
	private Hashtable<String, Float> hours;
	private Hashtable<String, Double> doubles;
	private Hashtable<String, Float> offsets;
	/**
	 * Per shift UUID, the shift's start time as decimal hours, so 9:30 is stored as 9.5.
	 */
	private Hashtable<String, Float> percentages;
	private Hashtable<String, Float> rates;
	private Hashtable<Integer, String> names;
	/**
	 * Only shifts with a positive day count are ever put here, so every value is at least 1.
	 */
	private Hashtable<AlarmSlot, Integer> counts;

	public AutoArrangeDialog(CalendarDate[] dates)
	{
		setEarnings(new Hashtable<String, Float>());
		setHours(new Hashtable<String, Float>());
		setPayouts(new Hashtable<String, Float>());
		setCounts(new Hashtable<AlarmSlot, Integer>());
		setDoubles(new Hashtable<String, Double>());
		setOffsets(new Hashtable<String, Float>());
		setPercentages(new Hashtable<String, Float>());
		float totalHrs = 0F;
		float achievedHrs = 0F;
		float amount = 0;
		float mins = 0;
		float earns = 0;
		float currentHr = 0;
		float currentMin = 0;
		CalendarDate startDate;
		CalendarDate endDate;
		int total = 0;
		float tmp;

		startDate = dates[0];
		endDate = dates[1];

		String[] range = { startDate.getDateString(), endDate.getDateString() };
		ArrayList<AlarmSlot> allShifts = AppState.database.loadShifts();

		for (AlarmSlot showShift : allShifts)
		{
			// The tally is also stored on the shift itself through setFlag, even when it is zero.
			int tally = AppState.database.countTasks(AppState.selectionItem.getDescription(), range, showShift);
			total += tally;
			showShift.setFlag(tally);

			if (tally > 0)
				counts.put(showShift, tally);
		}

		// days of the range not covered by any shift
		int totalDaysInMonth = android.arch.lifecycle.d.a(startDate, endDate) + 1;
		totalDaysInMonth -= total;

		// Clamped so that tallies larger than the range length give no off days rather than a
		// negative count.
		if (totalDaysInMonth < 0)
			totalDaysInMonth = 0;

		AlarmSlot offDayShift = AppState.database.loadShift("OFF");

		// Off days join counts only when the premium value is exactly "enabled" and at least one
		// day is left.
		if(AppState.premium.getValue().equals("enabled"))
			if (totalDaysInMonth > 0)
				counts.put(offDayShift, totalDaysInMonth);

		Enumeration<AlarmSlot> shifts;
		AlarmSlot showShift;
		float workingHr = 0;

		float sH;
		float sM;
		shifts = counts.keys();
		// total is recounted from counts, so it now includes the off days: tallies 4 and 2 plus 24
		// off days give 30.
		total = 0;

		while(shifts.hasMoreElements())
		{
			showShift = shifts.nextElement();
			workingHr = counts.get(showShift);
			hours.put(showShift.getUuid(), workingHr);
			total += workingHr;

			// Labels containing SHIFT use the span times the day count and record the start time.
			// Any other entry counts 24 hours per day and keeps the start time from the previous
			// SHIFT entry, or 0.
			if(showShift.getLabel().contains("SHIFT"))
			{
				sH = showShift.getSpan().getHours() * workingHr;
				sM = showShift.getSpan().getMinutes() * workingHr;
				currentHr = showShift.getHour();
				currentMin = showShift.getMinute();
			}
            else
            {
                sH = 24;
                sM = 0;

                sH *= workingHr;
            }

            sH += 0;
            // The running totals take the raw minutes here; they are folded into hours once, after
            // the loop.
            totalHrs += sH;
			sM += 0;
            mins += sM;

			// Float division moves all the minutes into sH: sM 90 adds 1.5 to sH and leaves sM at
			// 0. Exactly 60 is left for the conversion below.
			if (sM > 60)
			{
				sH += sM / 60;
				sM -= (sM / 60) * 60;
			}
			
			sM = sM * 0.01F;
			setTotalCount(total);
			// The net effect is hours plus minutes over 60: a span of 8h30 over 2 days gives sH 16
			// and sM 60, so tmp is 17.0.
			tmp = sH + sM * 100 / 60;
			
			if (currentHr > 60)
			{
				currentHr += currentMin / 60;
				currentMin -= (currentMin / 60) * 60;
			}
			currentMin = currentMin * 0.01F;

			float personalHrs;	
			personalHrs = currentHr + currentMin * 100 / 60;
			percentages.put(showShift.getUuid(), personalHrs);	
			double adj = AppState.database.sumOvertimeDuration(AppState.selectionItem.getDescription(), range, showShift);
			double ded = AppState.database.sumAdjustments(AppState.selectionItem.getDescription(), range, showShift);
			// Rounds to two decimals with the default locale, then swaps a decimal comma for a dot
			// so parseFloat accepts it.
			tmp = Float.parseFloat(String.format(Locale.getDefault(), "%.02f", tmp).replace(",", "."));
			tmp = tmp - (float)ded;
			amount = (int)tmp;
			// the fractional part is read as minutes
			float fraction = (tmp - amount) * 100;

			// Fractions above 60 are rescaled by 0.6: tmp 7.75 has amount 7 and fraction 75,
			// giving 7 + 0.45 = 7.45; 7.50 stays as it is.
			if (fraction > 60)
				tmp = amount + fraction * 0.01F * 60 * 0.01F;

			amount = tmp;
			earns = (float)showShift.getLength() * amount;

			// Any adj below 1, including 0 and negatives, is scaled by 10: 0.5 becomes 5.
			if (adj < 1) adj *= 10;

			amount += (float)adj;
			earnings.put(showShift.getUuid(), (float)amount);
			float val = (float)showShift.getTotalValue();
			val = (float)adj * val;
			
			// offsets holds adj times the shift's total value, and the same value is added into
			// the payout below.
			offsets.put(showShift.getUuid(), val);
			tmp = Float.parseFloat(String.format(Locale.getDefault(), "%.02f", earns).replace(",", "."));
			payouts.put(showShift.getUuid(), tmp + val);
			// totalEarnings sums only the rounded length-based earns, without the offsets.
			achievedHrs += tmp;
			workingHr = 0;			
		}

		int mCount = totalDaysInMonth * 24;

		if(AppState.premium.getValue().equals("enabled"))
			earnings.put(offDayShift.getUuid(), (float)mCount);

		// mins 150 adds 2 to totalHrs and leaves 30, which becomes 0.3 and then 0.5 hours. With or
		// without this step, the result adds mins over 60 hours.
		if (mins > 60)
		{
			totalHrs += (int)mins / 60;
			mins -= (int)mins / 60 * 60;
		}
		
		mins *= 0.01;
		setTotalCount((float)total);
		setTotalHours((float)(totalHrs + mins * 100 / 60.0));
		setTotalEarnings(achievedHrs);
		setRates(new Hashtable<String, Float>());
		Task2 task;
		AlarmSlot shift;
		setNames(new Hashtable<Integer, String>());
		int count = 0;

		DatabaseHelper database = AppState.database;
		String calendar = AppState.selectionItem.getDescription();
		// The second pass covers every task of the calendar in the range, in Hashtable enumeration
		// order.
		Hashtable<String, Task2> tasks = database.loadTasks(calendar, range[0], range[1]);
		Enumeration taskNames = tasks.keys();
		String taskName;

		while(taskNames.hasMoreElements())
		{
			taskName = (String)taskNames.nextElement();
			task = tasks.get(taskName);
			shift = AppState.database.findShift(task);
			allShifts.add(shift);

			if (shift != null)
			{
				float shiftValue = (float) shift.getSpan().getDecimalHours();
				// Keyed by the task's own name, so tasks that share a name keep only the value of
				// the last one enumerated; a task with no matching shift gets 0.
				rates.put(task.getName(), shiftValue);
			}
			else
				rates.put(task.getName(), 0F);

			names.put(count++, task.getName());
		}
	}

	/**
	 * Closes the static earnings dialog if it is showing; any exception from dismiss is printed
	 * and swallowed.
	 */
	protected static void dismissDialog()
	{
		try
		{
			if ((dialog != null) && dialog.isShowing())
				dialog.dismiss();
		}
		catch (Exception x)
		{
			x.printStackTrace();
		}
	}
	
	public static void show(Activity activity, PickerField report, Note note, InputCallback listener)
	{
		showEarningsDialog(activity, report, note, listener);
	}

	/**
	 * Closes whatever AppState.dialog holds, then builds the calendar list for report and note.
	 * The new dialog goes only into the static field, so it is closed through dismissDialog, which
	 * EarningsItemClickListener calls after a tap.
	 */
	@SuppressLint("InflateParams")
	public static void showEarningsDialog(Activity activity, PickerField report, Note note, InputCallback listener)
	{
		try
		{
			if ((AppState.dialog != null) && AppState.dialog.isShowing())
				AppState.dialog.dismiss();
		}
		catch (Exception x)
		{
			x.printStackTrace();
		}
				
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View promptsView = inflater.inflate(R.layout.calendar_select_layout, null);

		TextView caption = promptsView.findViewById(R.id.dialog_caption);
		caption.setText(report.getLabel());

		LinearLayout layout = promptsView.findViewById(R.id.background_panel);
		boolean dark = ((EventsPromptDialog)AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.prefs_theme_dark));

		if(dark)
		{
			layout.setBackgroundColor(activity.getResources().getColor(R.color.bright_bg));
			caption.setTextColor(activity.getResources().getColor(R.color.dark_text_med));
		}
		else
		{
			layout.setBackgroundColor(activity.getResources().getColor(R.color.dark_bg));
			caption.setTextColor(activity.getResources().getColor(R.color.bright_text));
		}

		ListView list = promptsView.findViewById(R.id.calendar_list);
		list.setAdapter(new CalendarSelectAdapter(activity, report, note));
		list.setOnItemClickListener(new EarningsItemClickListener(report, listener));
		
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(promptsView);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();

		if(window != null)
		{
			lp.copyFrom(window.getAttributes());
			// The width is the first LayoutMetrics size scaled by the display factor and truncated
			// to pixels, and the height wraps the content. With no window, the default size stays.
			int dialogWidth = (int)(LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
			lp.width = dialogWidth;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		}

		try
		{
			if ((dialog != null) && !dialog.isShowing())
				dialog.show();
		}
		catch (Exception x)
		{
			x.printStackTrace();
		}
	}

	public void setTotalCount(float count)
	{
		totalCount = count;
	}

	public void setHours(Hashtable<String, Float> table)
	{
		hours = table;
	}

	public Hashtable<String, Float> getHours()
	{
		return hours;
	}

	public void setTotalHours(float hrs)
	{
		totalHours = hrs;
	}

	public void setEarnings(Hashtable<String, Float> table)
	{
		earnings = table;
	}

	public Hashtable<String, Float> getEarnings()
	{
		return earnings;
	}

	public void setTotalEarnings(float earns)
	{
		totalEarnings = earns;
	}

	public void setPayouts(Hashtable<String, Float> table)
	{
		payouts = table;
	}

	public Hashtable<String, Float> getPayouts()
	{
		return payouts;
	}

	public void setRates(Hashtable<String, Float> table)
	{
		rates = table;
	}

	public Hashtable<AlarmSlot, Integer> getCounts()
	{
		return counts;
	}

	public void setNames(Hashtable<Integer, String> table)
	{
		names = table;
	}

	public Hashtable<String, Float> getPercentages()
	{
		return percentages;
	}

	/**
	 * Each shift's payout divided by its day count: the average revenue of one shift, keyed by
	 * shift UUID.
	 */
	public Hashtable<String, Float> getAverageRevenueByItem()
	{
		Hashtable<String, Float> averages = new Hashtable<String, Float>();
		Enumeration<AlarmSlot> shifts = counts.keys();

		while(shifts.hasMoreElements())
		{
			AlarmSlot shift = shifts.nextElement();
			// Both tables hold an entry for every counts key and each count is at least 1, so this
			// never divides by zero: a payout of 300 over 4 days gives 75.
			averages.put(shift.getUuid(), payouts.get(shift.getUuid()) / counts.get(shift));
		}

		return averages;
	}

	public void setCounts(Hashtable<AlarmSlot, Integer> table)
	{
		counts = table;
	}

	public void setDoubles(Hashtable<String, Double> table)
	{
		doubles = table;
	}

	public void setOffsets(Hashtable<String, Float> table)
	{
		offsets = table;
	}

	public void setPercentages(Hashtable<String, Float> table)
	{
		this.percentages = table;
	}
}
