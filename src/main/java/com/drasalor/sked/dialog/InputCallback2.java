/*
 * Receives the text a TextInputDialog4 accepted when its save button was pressed.
 */
package com.drasalor.sked.dialog;

public interface InputCallback2 {
	public void onValue (String result);
}
