/*
 * Callback that receives the Section when ItemInfoDialog's second button is pressed.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.Section;

public interface ItemInfoListener {
	public void onItemInfo(Section section);
}
