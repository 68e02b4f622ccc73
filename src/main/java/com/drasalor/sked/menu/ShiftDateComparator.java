/*
 * Orders calendar tiles chronologically by their date strings; ItemDragListener uses it to sort
 * the selection before building a shared summary.
 */
package com.drasalor.sked.menu;

import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Moment;
import com.drasalor.sked.model.TimeOfDay;

import java.util.Comparator;
import java.util.Date;

final class ShiftDateComparator implements Comparator {

	private ItemDragListener owner;
	
	ShiftDateComparator(ItemDragListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final int compare(Object obj1, Object obj2) {
		CalendarTile tile1 = (CalendarTile) obj1;
		CalendarTile tile2 = (CalendarTile) obj2;
		String dateString1 = tile1.getDate();
		String dateString2 = tile2.getDate();
		CalendarDate date1 = new CalendarDate(dateString1);
		CalendarDate date2 = new CalendarDate(dateString2);
		final TimeOfDay TIME_OF_DAY_MIDNIGHT = new TimeOfDay("00", "00", "AM");
		Moment moment1 = new Moment(date1, TIME_OF_DAY_MIDNIGHT);
		Date temp1 = new Date(moment1.getEpochMillis());
		Moment moment2 = new Moment(date2, TIME_OF_DAY_MIDNIGHT);
		Date temp2 = new Date(moment2.getEpochMillis());
		boolean beforeDay = temp1.compareTo(temp2) < 0;
		boolean afterDay = temp1.compareTo(temp2) > 0;
		if(beforeDay) {
		return -1;
		}
		if (afterDay) {
			return 1;
		}
		return 0;
	}

}
