package com.drasalor.sked.x;

/**
 * Holds shared mutable static ints with no initialiser, so each starts at 0.
 */
public abstract class Constants {

	public static int value;

	public static int adNetwork, mode, flag, websiteMode;
}
