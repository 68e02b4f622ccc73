package com.drasalor.sked.activity;

import com.drasalor.sked.model.Section;

import java.util.Comparator;

/**
 * Orders Section items by name using String.compareTo, which is case-sensitive, so every uppercase
 * letter sorts before any lowercase one.
 */
final class PatternComparator implements Comparator {
    /**
     * Compares Shift objects by their name values
     */
	
	// reference to main activity
	private PatternActivity activity;
	
	private PatternComparator (PatternActivity mainActivity) {
		this.activity = mainActivity;
	}

	/**
	 * The byte argument is ignored and only exists to reach the private constructor.
	 */
	PatternComparator (PatternActivity mainActivity, byte unused) {
		this(mainActivity);
	}
	
    @Override
    public final int compare (Object obj1, Object obj2) {
        // initialize Shift 1
        Section shift1 = (Section) obj1;

        // initialize Shift 2
        Section shift2 = (Section) obj2;

        // initialize names of Shifts
        String shiftName1 = shift1.getName();

        String shiftName2 = shift2.getName();

        // return comparison
        return shiftName1.compareTo(shiftName2);
    }
}
