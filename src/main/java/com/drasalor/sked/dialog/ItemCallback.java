/*
 * Callback that receives an Itinerary; ItemChoiceDialog passes its itinerary on confirm.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.Itinerary;

public interface ItemCallback {

	public void onItemPicked(Itinerary selectedValue);
}
