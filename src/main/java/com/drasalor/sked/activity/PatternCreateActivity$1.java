/*
 * Holds the pattern screen passed in when it is built.
 */
package com.drasalor.sked.activity;

final class PatternCreateActivity$1 {

    private PatternCreateActivity activity;

    PatternCreateActivity$1(PatternCreateActivity activity) {
        this.activity = activity;
    }
}
