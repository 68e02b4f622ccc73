/*
 * Callback that receives the name NameInputDialog accepts when OK is tapped.
 */
package com.drasalor.sked.dialog;

public interface NameInputListener {
	void onNameEntered(String name);
}
