/*
 * Callback that receives the text entered in TextInputDialog3 when OK is tapped.
 */
package com.drasalor.sked.dialog;

public interface TextInputListener3 {
	void onTextEntered(String text);
}
