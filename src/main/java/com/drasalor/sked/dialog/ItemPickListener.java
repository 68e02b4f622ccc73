/*
 * Callback that receives the name of the entry tapped in ListDialog5.
 */
package com.drasalor.sked.dialog;

public interface ItemPickListener {
	public void onItemPicked(String name);
}
