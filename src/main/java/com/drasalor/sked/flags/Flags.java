/*
 * Holds global sound, vibration and alarm switches as shared static booleans.
 */
package com.drasalor.sked.flags;

public abstract class Flags {

    public static boolean soundEnabled;
    public static boolean vibrationEnabled;

    public static boolean alarmEnabled;
}
