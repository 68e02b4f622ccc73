/*
 * Toggles the highlight of a single tapped calendar tile: on ACTION_DOWN the touch point is
 * hit-tested against each tile's view bounds, and only a faded tile changes state, flipping
 * between highlighted and not. Nothing happens until a calendar setup exists, and every event is
 * consumed.
 */
package com.drasalor.sked.menu;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.state.AppState;

import java.util.Hashtable;
import java.util.Iterator;

public final class ItemTouchListener implements View.OnTouchListener {

	private Context context;
	private Activity activity;
	private Hashtable<String,CalendarTile> itemCache = new Hashtable<String,CalendarTile>();
	
	public ItemTouchListener(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// The listener returns true on every path, so it consumes all touch events whether or not
		// a tile was hit.
		if (AppState.database.countCalendarSetups() > 0) {
			if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
				Iterator<CalendarTile> items = CalendarTile.getAllTiles().iterator();
				while (items.hasNext()) {
					CalendarTile calendarTile = items.next();
					View calendarTileView = calendarTile.getView();
					// Bounds include the right and bottom edges, so a point on a shared border
					// goes to the tile that comes first in getAllTiles() order.
					if (event.getX() >= calendarTileView.getX()) {
						if (event.getX() <= calendarTileView.getX() + calendarTileView.getMeasuredWidth()) {
							if (event.getY() >= calendarTileView.getY()) {
								if (event.getY() <= calendarTileView.getY() + calendarTileView.getMeasuredHeight()) {
									if (calendarTile.isFaded()) {
										if (calendarTile.isHighlighted()) {
											calendarTile.removeHighlight();
											return true;
										} else {
											calendarTile.highlight();
											return true;
										}
									}
									// only the first tile under the touch point is handled
									return true;
								}
							}
						}
					}
				}
			}
		}
		return true;
	}
}
