/*
 * Receives the strings produced by a dialog selection, such as calendar names.
 */
package com.drasalor.sked.dialog;

public interface InputCallback
{
	void onInput(String[] buttonLabels);
}
