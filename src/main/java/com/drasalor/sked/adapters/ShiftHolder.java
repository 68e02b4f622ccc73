/*
 * Caches the four views of a ShiftAdapter cell for recycled rows.
 */
package com.drasalor.sked.adapters;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class ShiftHolder {
	protected RelativeLayout cellLayout;
	protected TextView dateView;
	protected TextView indexView;
	protected TextView titleView;
}
