/*
 * Receives the rate chosen in RatePickerDialog2 when its okay button is pressed.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.DecimalTime;

public interface RatePickedListener {
	void onRatePicked(DecimalTime rate);
}
