/*
 * Receives the numpad's final value as the text shown in its field on save.
 */
package com.drasalor.sked.dialog;

public interface NumpadCallback {
	public void onValue (String result);
}
