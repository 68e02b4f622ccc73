/*
 * Returns a fresh three-element array of field-name prefixes on every call.
 */
package com.drasalor.sked.sync;

public abstract class SyncTypes {

    public static String[] getFieldNames(){
        return new String [] {"NOTE_", "SHIFT_", "DESCRIPTION"};
    }
}
