/*
 * Callback that receives the PIN once PinDialog's length and match checks pass.
 */
package com.drasalor.sked.dialog;

public interface PinSetListener {
	public void onPinSet(String pin);
}
