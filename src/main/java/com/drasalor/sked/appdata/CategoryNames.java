/*
 * Supplies the five category names, SHIFT, EVENT, NOTE, PAYDAY and OVERTIME, in a fixed order.
 */
package com.drasalor.sked.appdata;

public abstract class CategoryNames {

    public static String[] getCategoryNames(){

        // Each call builds a new array, so a caller may change its copy freely.
        String[] categoryNames = new String[5];

        categoryNames[0] = "SHIFT";

        categoryNames[1] = "EVENT";

        categoryNames[2] = "NOTE";

        categoryNames[3] = "PAYDAY";

        categoryNames[4] = "OVERTIME";

        return categoryNames;

    }

}
