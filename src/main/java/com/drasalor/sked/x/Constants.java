package com.drasalor.sked.x;

/**
 * Holds a single shared mutable static int with no initialiser, so it starts at 0.
 */
public abstract class Constants {

	public static int value;
}
