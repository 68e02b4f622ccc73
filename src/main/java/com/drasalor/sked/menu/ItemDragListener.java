/*
 * Turns two taps on the calendar grid into a multi-day selection and then offers a popup menu of
 * bulk actions for it. The first ACTION_DOWN that lands on a tile stores it as the start, a later
 * one stores the end, and on that touch's ACTION_UP every faded tile between the two grid
 * positions is highlighted. When the selected-tile list is then non-empty, a delayed runnable
 * shows the menu anchored on the first selected tile. The click listener records in
 * menuActionTaken whether the chosen item keeps the selection, and the dismiss listener reads that
 * flag to decide whether to discard the selection before clearing highlights.
 */
package com.drasalor.sked.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.activity.MultipleDayNoteActivity;
import com.drasalor.sked.activity.MultipleHighlightActivity;
import com.drasalor.sked.activity.QuickEventActivity;
import com.drasalor.sked.activity.QuickShiftActivity;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.CalendarChooser;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.ItemPickerDialog2;
import com.drasalor.sked.dialog.ShiftsPromptDialog;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.summary.ShiftSummary;
import com.drasalor.sked.task.RemoveTasksTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds the selection state in instance fields across separate touch events, so one instance has
 * to serve the whole grid for a selection to span two taps.
 */
public final class ItemDragListener implements View.OnTouchListener {

	private Context context;
	/**
	 * Anchors the popup and is the context for every activity and dialog the menu opens.
	 */
	Activity activity;
	/**
	 * Tile from the first touch of a selection; it stays set until a non-empty selection produces
	 * the menu, so until then every further ACTION_DOWN on a tile only replaces endItem.
	 */
	private CalendarTile startItem;
	private CalendarTile endItem;
	/**
	 * Shared between the menu click listener and the dismiss listener: true means the chosen item
	 * keeps the current selection; it is reset to false after each dismissal.
	 */
	boolean menuActionTaken;
	/**
	 * True when the latest ACTION_DOWN set endItem rather than startItem; it skips the first-touch
	 * highlight and lets ACTION_UP highlight endItem after the range.
	 */
	private boolean hasSecondTouch;
	/**
	 * True when the end tile's position is greater than the start's; it only picks the direction
	 * of the range loop, and both directions highlight the same tiles.
	 */
	private boolean reverseDrag;
	
	public ItemDragListener(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Touches are ignored until at least one calendar setup exists in the database; the method
		// still returns true.
		if (AppState.database.countCalendarSetups() > 0) {
			if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
				// Hit-tests the touch point against each tile's view bounds, from x to x plus
				// measured width and y to y plus measured height; edges count as inside, and the
				// first tile in list order that matches wins.
				Iterator<CalendarTile> items = CalendarTile.getAllTiles().iterator();
				while (items.hasNext()) {
					CalendarTile calendarTile = items.next();
					View view2 = calendarTile.getView();
					if (event.getX() >= view2.getX()) {
						if (event.getX() <= view2.getX() + view2.getMeasuredWidth()) {
							if (event.getY() >= view2.getY()) {
								if (event.getY() <= view2.getY() + view2.getMeasuredHeight()) {
									// The first hit of a selection becomes the start; any later
									// hit overwrites the end.
									if (startItem == null) {
										startItem = calendarTile;
										hasSecondTouch = false;
									} else {
										endItem = calendarTile;
										hasSecondTouch = true;
									}
									// Only the first touch highlights here; the end tile waits for
									// ACTION_UP so that it is highlighted after the tiles between
									// the two.
									if (!hasSecondTouch) {
									if (calendarTile.isFaded()) {
										calendarTile.highlight();
										}
									}
									return true;
									}
								}
							}
						}
				}
			}
			// Nothing happens on release until both ends are known, so the first tap's ACTION_UP
			// only leaves the start tile highlighted.
			if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
				if (startItem != null) {
					if (endItem != null) {
						if (endItem.getPosition() > startItem.getPosition()) {
							reverseDrag = true;
						} else {
							reverseDrag = false;
						}
						final CalendarTile startItemFinal = startItem;
						final CalendarTile endItemFinal = endItem;
						ArrayList<CalendarTile> items = null;
						items = CalendarTile.getAllTiles();
						int max = CalendarTile.getAllTiles().size();
						// Highlights every faded tile strictly between the two positions in either
						// order: start 3 with end 7, or start 7 with end 3, both mark 4, 5 and 6;
						// the ends come from ACTION_DOWN and the hasSecondTouch step below.
						if (reverseDrag) {
							for (int i = 0; i < max; i++) {
								CalendarTile nextItem = items.get(i);
								// When both taps hit the same position the strict range is empty,
								// so only the tile at that position is highlighted.
								if (startItemFinal.getPosition() == endItemFinal.getPosition()) {
									if (nextItem.getPosition() == startItemFinal.getPosition()) {
										if (nextItem.getPosition() == endItemFinal.getPosition()) {
											if (nextItem.isFaded()) {
												nextItem.highlight();
											}
										}
									}
								}
								if (startItemFinal.getPosition() < endItemFinal.getPosition()) {
									if (nextItem.getPosition() > startItemFinal.getPosition() && nextItem.getPosition() < endItemFinal.getPosition()) {
										if (nextItem.isFaded()) {
											nextItem.highlight();
										} 
									}
								} else {
									if (nextItem.getPosition() < startItemFinal.getPosition() && nextItem.getPosition() > endItemFinal.getPosition()) {
										if (nextItem.isFaded()) {
											nextItem.highlight();
										}
									}
								}
							}
						} else {
							// Same checks as the ascending loop, visiting the tiles from last to
							// first.
							for (int i = max - 1; i >= 0; i--) {
								CalendarTile nextItem = items.get(i);
								if (startItemFinal.getPosition() == endItemFinal.getPosition()) {
									if (nextItem.getPosition() == startItemFinal.getPosition()) {
										if (nextItem.getPosition() == endItemFinal.getPosition()) {
											if (nextItem.isFaded()) {
												nextItem.highlight();
											}
										}
									}
								}
								if (startItemFinal.getPosition() < endItemFinal.getPosition()) {
									if (nextItem.getPosition() > startItemFinal.getPosition() && nextItem.getPosition() < endItemFinal.getPosition()) {
										if (nextItem.isFaded()) {
											nextItem.highlight();
										}
									}
								} else {
									if (nextItem.getPosition() < startItemFinal.getPosition() && nextItem.getPosition() > endItemFinal.getPosition()) {
										if (nextItem.isFaded()) {
										nextItem.highlight();
										}
									}
								}
							}
						}
						// Completes the range with the end tile; the start was already highlighted
						// on the first ACTION_DOWN, so both ends and everything between are
						// marked.
						if (hasSecondTouch) {
							if (endItem.isFaded()) {
								endItem.highlight();
							}
						}
						// The menu appears only for a non-empty selected-tile list; start and end
						// are cleared only then, so an empty selection leaves the start in place
						// for another tap.
						if (CalendarTile.getSelectedTiles().size() > 0) {
							startItem = null;
							endItem = null;
							// The Handler binds to the looper of the thread delivering touch
							// events, so the runnable runs there after 100 ms and reads the
							// selected tiles as they are at that moment.
							final Handler handler = new Handler();
							Runnable runnable = new Runnable() {
								@Override
								public final void run() {
									Vector<CalendarTile> selectedCalendarTiles = null;
									selectedCalendarTiles = CalendarTile.getSelectedTiles();
									// Checked again because the list is re-read after the delay.
									if (selectedCalendarTiles != null) {
										if (selectedCalendarTiles.size() > 0) {
											// Inflate the menu from xml
											PopupMenu popup = new PopupMenu(activity, selectedCalendarTiles.get(0).getView());
											popup.getMenuInflater().inflate(R.menu.multiple_day_menu, popup.getMenu());
											// Setup menu item selection
											popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
												@Override
												public final boolean onMenuItemClick(MenuItem item) {
													// Cases that return true keep menuActionTaken as
													// they set it; cases that break reach the end of the
													// method, where menuActionTaken becomes false so
													// dismissal discards the selection.
													switch (item.getItemId()) {
														case R.id.multiple_day_calendar_menu_item: {
															// With no events a prompt is shown instead, and the
															// break lets dismissal clear the selection.
															if (AppState.eventCount > 0) {
																CalendarChooser calendarChooser = new CalendarChooser(activity);
																menuActionTaken = true;
																return true;
															} else {
																EventsPromptDialog.showEventsPrompt(activity);
																break;
															}
														}
														case R.id.multiple_day_quick_event_menu_item: {
															menuActionTaken = true;
															// Marks the tiles dirty in AppState before
															// launching; the selection is kept because
															// menuActionTaken is true.
															AppState.tilesDirty = true;
															Intent intent = new Intent(activity, QuickEventActivity.class);
															activity.startActivity(intent);
															return true;
														}
														case R.id.multiple_day_shift_menu_item: {
															// The quick-shift activity starts only for a
															// non-empty selection; otherwise the break leads to
															// the selection being cleared on dismiss.
															Vector<CalendarTile> selectedCalendarTiles = CalendarTile.getSelectedTiles();
															if (selectedCalendarTiles != null) {
																if (selectedCalendarTiles.size() > 0) {
																	Intent intent = new Intent(activity, QuickShiftActivity.class);
																	activity.startActivity(intent);
																	menuActionTaken = true;
																	return true;
																} else {
																	break;
																}
															} else {
																break;
															}
														}
														case R.id.multiple_day_task_menu_item: {
															menuActionTaken = true;
															Intent intent = new Intent(activity, MultipleDayNoteActivity.class);
															activity.startActivity(intent);
															return true;
														}
														case R.id.multiple_day_highlight_menu_item: {
															menuActionTaken = true;
															Intent intent = new Intent(activity, MultipleHighlightActivity.class);
															activity.startActivity(intent);
															return true;
														}
														case R.id.multiple_day_update_shifts_menu_item: {
															// With no work shifts a prompt is shown instead, and
															// the break lets dismissal clear the selection.
															if (AppState.workShiftCount > 0) {
																ItemPickerDialog2 dialog = new ItemPickerDialog2(activity);
																menuActionTaken = true;
																return true;
															} else {
																ShiftsPromptDialog.showShiftsPrompt(activity);
																break;
															}
														}
														case R.id.multiple_day_quick_shift_menu_item: {
															menuActionTaken = true;
															AppState.pendingTileReset = true;
															Intent intent = new Intent(activity, QuickShiftActivity.class);
															activity.startActivity(intent);
															return true;
														}
														case R.id.multiple_day_remove_highlight_menu_item: {
															menuActionTaken = true;
															// Deletes the stored note of each selected day that
															// has a Calendar2 entry under its date string, then
															// removes the days' tasks through a RemoveTasksTask
															// and empties the highlighted list.
															Vector<CalendarTile> selectedCalendarTiles = CalendarTile.getSelectedTiles();
															if (selectedCalendarTiles != null) {
																if (selectedCalendarTiles.size() > 0) {
																	for (int i = 0; i < selectedCalendarTiles.size(); i++) {
																		CalendarTile tile = selectedCalendarTiles.get(i);
																		String didString = tile.getDate();
																		Calendar2 calendarDay = Calendar2.getCalendars().get(didString);
																 		if (calendarDay != null) {
																	 		AppState.database.deleteNote(calendarDay);	
																		}
																	}
																	RemoveTasksTask removeTasksTask = new RemoveTasksTask(activity, selectedCalendarTiles);
																	removeTasksTask.execute();
																	CalendarTile.getHighlightedTiles().clear();
																	AppState.refreshNeeded = true;
																	return true;
																} else {
																	break;
																}
															} else {
																break;
															}
														}
														case R.id.multiple_day_remove_day_notes_menu_item: {
															// menuActionTaken is set first and every branch here
															// returns true, so it stays true on all paths.
															menuActionTaken = true;
															Vector<CalendarTile> selectedCalendarTiles = CalendarTile.getSelectedTiles();
															if (selectedCalendarTiles != null) {
																if (selectedCalendarTiles.size() > 0) {
																	for (int i = 0; i < selectedCalendarTiles.size(); i++) {
																		CalendarTile tile = selectedCalendarTiles.get(i);
																		String didString = tile.getDate();
																		Calendar2 calendarDay = Calendar2.getCalendars().get(didString);
																 		// Days without an entry are skipped; for the rest
																 		// the note is deleted in the database, dropped from
																 		// the in-memory map and the tile's note is reset.
																 		if (calendarDay != null) {
																	 		AppState.database.deleteNote(calendarDay);	
																			Calendar2.getCalendars().remove(calendarDay.getColor());
																			tile.resetNote(null);
																		}
																	}
																	// Clearing the selection here leaves nothing for the
																	// dismiss listener to reset; the calendar view is
																	// then refreshed asynchronously.
																	CalendarTile.getSelectedTiles().clear();
																	CalendarActivity.getInstance().getCalendarView().refreshAsync();
																	return true;
																} else {
																	return true;
																}
															} else {
																return true;
															}
														}
														// these items only keep the current selection
														case R.id.multiple_day_more_menu_item:
														case R.id.multiple_day_remove_menu_item:
														case R.id.calendar_cm_add_menu:
														case R.id.multiple_day_add_menu_item: {
															menuActionTaken = true;
															return true;
														}
														case R.id.multiple_day_remove_day_category_menu_item: {
															menuActionTaken = true;
															Vector<CalendarTile> selectedCalendarTiles = CalendarTile.getSelectedTiles();
															if (selectedCalendarTiles != null) {
																if (selectedCalendarTiles.size() > 0) {
																	for (int i = 0; i < selectedCalendarTiles.size(); i++) {
																		CalendarTile tile = selectedCalendarTiles.get(i);
																		String didString = tile.getDate();
																		// Looks up a Category in the by-uuid map using the
																		// tile's date string; when one exists it is deleted
																		// from the database, removed from both maps and the
																		// tile's day style is cleared.
																		Category cat = Category.getCategoriesByUuid().get(didString);
																 		if (cat != null) {
																	 		AppState.database.deleteDecor(cat);	
																	 		Category.getCategoriesByUuid().remove(tile.getDate());
																	 		Category.getCategoriesByName().remove(cat.getUuid());
																	 		tile.clearDayStyle();
																		}
																	}
																	CalendarTile.getSelectedTiles().clear();
																	CalendarActivity.getInstance().getCalendarView().refreshAsync();
																	return true;
																} else {
																	return true;
																}
															} else {
																return true;
															}
														}
														case R.id.multiple_day_remove_tasks_menu_item: {
															menuActionTaken = true;
															// Same task removal as the remove-highlight case but
															// without note deletion; menuActionTaken is set
															// before the checks, yet an empty selection still
															// breaks to the end, which sets it back to false.
															Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();
															if (selectedTiles != null) {
																if (selectedTiles.size() > 0) {
																	RemoveTasksTask removeTasksTask = new RemoveTasksTask(activity, selectedTiles);
																	removeTasksTask.execute();
																	menuActionTaken = true;
																	CalendarTile.getHighlightedTiles().clear();
																	return true;
																} else {
																	break;
																}
															} else {
																break;
															}
														}
														case R.id.multiple_day_export_summary_menu_item: {
															// Logs an analytics event, then sorts the selected
															// tiles in place by calendar date so the first and
															// last tiles are the earliest and latest days.
															String key = "edit_mode_free_share";
															Analytics.getInstance(activity).logEvent(key);
															
															Collections.sort(CalendarTile.getSelectedTiles(), new ShiftDateComparator(ItemDragListener.this));
															
															boolean useBriefSummary = false;
															Intent intent = new Intent();
															intent.setAction(Intent.ACTION_SEND);
															
															String userEnteredName = "";
															String headerText = "";
															// Several days give a range header from the first to
															// the last sorted date and the detailed summary; one
															// day whose Task2 group index entry holds exactly
															// two tasks gives the with-tags header and the
															// detailed summary; one day with no entry or any
															// other count gives the plain one-day header and the
															// brief summary. For example, three selected days
															// produce the range header followed by
															// buildDetailedSummary.
															if (CalendarTile.getSelectedTiles().size() > 1) {
																StringBuilder headerBuilder = new StringBuilder();
																headerBuilder.append(activity.getResources().getString(R.string.summary_header_begin_multiple_day));
																headerBuilder.append(" ");
																headerBuilder.append(DateFormatter.formatDate(AppState.calendar.getDays(), activity, CalendarTile.getSelectedTiles().get(0).getDate()));
																headerBuilder.append(" ");
																headerBuilder.append(activity.getResources().getString(R.string.summary_header_end_multiple_day));
																headerBuilder.append(" ");
																headerBuilder.append(DateFormatter.formatDate(AppState.calendar.getDays(), activity, CalendarTile.getSelectedTiles().get(CalendarTile.getSelectedTiles().size() - 1).getDate()));
																headerBuilder.append(" ");
																headerBuilder.append(activity.getResources().getString(R.string.summary_header_normal));
																headerBuilder.append(" \n\n");
																headerText = headerBuilder.toString();
															} else {
																Vector<CalendarTile> shifts = CalendarTile.getSelectedTiles();
																ArrayList<Task2> tasks = Task2.getGroupIndex().get(shifts.get(0).getDate());
																if (tasks != null) {
																	if (tasks.size() == 2) {
																		StringBuilder headerBuilder = new StringBuilder();
																		headerBuilder.append(activity.getResources().getString(R.string.summary_header_begin_one_day_with_tags));
																		headerBuilder.append(" ");
																		headerBuilder.append(DateFormatter.formatDate(AppState.calendar.getDays(), activity, CalendarTile.getSelectedTiles().get(0).getDate()));
																		headerBuilder.append(" ");
																		headerBuilder.append(activity.getResources().getString(R.string.summary_header_with_tags));
																		headerBuilder.append(" \n\n");
																		headerText = headerBuilder.toString();
																	} else {
																		useBriefSummary = true;
																		StringBuilder headerBuilder = new StringBuilder();
																		headerBuilder.append(activity.getResources().getString(R.string.summary_header_begin_one_day));
																		headerBuilder.append(" ");
																		headerBuilder.append(DateFormatter.formatDate(AppState.calendar.getDays(), activity, CalendarTile.getSelectedTiles().get(0).getDate()));
																		headerBuilder.append(" ");
																		headerBuilder.append(activity.getResources().getString(R.string.summary_header_normal));
																		headerBuilder.append(" \n\n");
																		headerText = headerBuilder.toString();
																	}
																} else {
																	useBriefSummary = true;
																	StringBuilder headerBuilder = new StringBuilder();
																	headerBuilder.append(activity.getResources().getString(R.string.summary_header_begin_one_day));
																	headerBuilder.append(" ");
																	headerBuilder.append(DateFormatter.formatDate(AppState.calendar.getDays(), activity, CalendarTile.getSelectedTiles().get(0).getDate()));
																	headerBuilder.append(" ");
																	headerBuilder.append(activity.getResources().getString(R.string.summary_header_normal));
																	headerBuilder.append(" \n\n");
																	headerText = headerBuilder.toString();
																}
															}
														
															String summaryText = "";
															if (!useBriefSummary) {
																StringBuilder summaryBuilder = new StringBuilder();
																summaryBuilder.append(headerText);
																summaryBuilder.append(ShiftSummary.buildDetailedSummary(activity, CalendarTile.getSelectedTiles()));
																summaryText = summaryBuilder.toString();
															} else {
																StringBuilder summaryBuilder = new StringBuilder();
																summaryBuilder.append(headerText);
																summaryBuilder.append(ShiftSummary.buildBriefSummary(activity, CalendarTile.getSelectedTiles()));
																summaryText = summaryBuilder.toString();
															}
															// The shared text is header plus summary, a newline,
															// the footer string, a space and the
															// my_shift_summary string, sent as text/plain
															// through ACTION_SEND with no explicit target.
															summaryText += "\n";
															summaryText += activity.getResources().getString(R.string.summary_footer);
															summaryText += " ";
															userEnteredName = activity.getResources().getString(R.string.my_shift_summary);
															intent.putExtra(Intent.EXTRA_TEXT, summaryText + userEnteredName);
															intent.setType("text/plain");
													 		activity.startActivity(intent);
													 		return true;
														}
														// Unlisted items return true without setting
														// menuActionTaken, which is false after any earlier
														// dismissal, so dismissal clears the selection.
														default:
														return true;
													}
													menuActionTaken = false;
													return true;
												}
											});
											popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
												@Override
												public final void onDismiss(PopupMenu menu) {
													// When no action kept the selection, each selected
													// tile's content is refreshed and the list is
													// cleared; this depends on the click listener having
													// run before the dismissal.
													if (!menuActionTaken) {
														Vector<CalendarTile> tiles = CalendarTile.getSelectedTiles();
														Iterator<CalendarTile> iterator = tiles.iterator();
														while (iterator.hasNext()) {
															CalendarTile tile = iterator.next();
															tile.refreshContent();
														}
														CalendarTile.getSelectedTiles().clear();
													}
													// Calls resetHighlight(false) on whatever is still
													// selected, so a kept selection stays in the
													// selected list; the highlighted list is emptied on
													// every dismissal.
													Vector<CalendarTile> tiles = CalendarTile.getSelectedTiles();
													Iterator<CalendarTile> iterator = tiles.iterator();
													while (iterator.hasNext()) {
														CalendarTile tile = iterator.next();
														tile.resetHighlight(false);
													}
													CalendarTile.getHighlightedTiles().clear();
													menuActionTaken = false;
												}
											});
											// Show menu
											popup.show();
										}
									}
								}
							};
							handler.postDelayed(runnable, 100);
						}
						}
					}
				}
			}
		return true;
	}
	
}
