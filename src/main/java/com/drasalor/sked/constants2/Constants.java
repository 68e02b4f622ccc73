/*
 * Declares one shared constant, empty, whose value is null.
 */
package com.drasalor.sked.constants2;

public abstract class Constants {

    public static final Object empty = null;

}
