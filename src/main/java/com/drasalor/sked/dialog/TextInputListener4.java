/*
 * Receives the identifier text accepted by TextInputDialog5, always at least three characters
 * long.
 */
package com.drasalor.sked.dialog;

public interface TextInputListener4 {
	void onTextEntered(String text);
}
