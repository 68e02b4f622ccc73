/*
 * Holds a recycled week cell's container and label for WeekAdapter.
 */
package com.drasalor.sked.adapters;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class DayHolder {
	protected RelativeLayout container;
	protected TextView label;
}
