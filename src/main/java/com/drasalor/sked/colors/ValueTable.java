/*
 * Loads the theme_keys and theme_colors string arrays from resources and builds two maps over
 * them: one from key to color value and one from color value to its position. The getters return
 * the arrays and maps themselves, so every caller shares this table's state.
 */
package com.drasalor.sked.colors;

import android.content.Context;

import com.drasalor.sked.R;

import java.util.Hashtable;

public final class ValueTable {

    private Hashtable<String, String> valueByKey =
            new Hashtable<String, String>();

    private Hashtable<String,Integer> indexByValue =
            new Hashtable<String, Integer>();

    private String[] keys;
    private String[] values;


    public ValueTable(Context context){
        keys = context.getResources().getStringArray(R.array.theme_keys);

        values = context.getResources().getStringArray(R.array.theme_colors);

        // Entries are paired by position up to values.length, so keys needs at least as many
        // entries; a color value that repeats keeps the index of its last occurrence.
        int indexA = -1;
        int indexB = values.length;

        while (++indexA < indexB){
            valueByKey.put(keys[indexA], values[indexA]);
            indexByValue.put(values[indexA], indexA);
        }
    }

    public final String[] getKeys() {
        return keys;
    }

    public final String[] getValues() {
        return values;
    }

    public final Hashtable<String, Integer> getIndexByValue() {
        return indexByValue;
    }

    public final Hashtable<String, String> getValueByKey() {
        return valueByKey;
    }
}
