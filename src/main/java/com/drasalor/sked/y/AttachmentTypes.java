/*
 * Lists attachment type names; getTypes returns a new one-element array on each call.
 */
package com.drasalor.sked.y;

public abstract class AttachmentTypes {

	public static String[] getTypes() {
		return new String[] { "IMAGE" };
	}
	
}
