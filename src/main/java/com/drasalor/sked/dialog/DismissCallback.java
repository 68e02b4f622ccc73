/*
 * Single-method callback, onDismissed, taking no arguments and returning nothing.
 */
package com.drasalor.sked.dialog;

public interface DismissCallback {

	public void onDismissed();
}
