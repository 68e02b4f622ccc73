package com.drasalor.sked.dialog;

/*
 * Called before an item click in the picker dialog is handled.
 */

public interface PreClickListener {

	/**
	 * Runs at the start of an item click, before the selection is read.
	 */
	void onPreClick();

}
