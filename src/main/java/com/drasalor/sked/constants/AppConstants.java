/*
 * Holds the schema version number as one static value shared across the app.
 */
package com.drasalor.sked.constants;

public abstract class AppConstants {
    public static int schemaVersion = 1;
}
