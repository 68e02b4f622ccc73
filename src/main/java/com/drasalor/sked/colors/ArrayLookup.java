package com.drasalor.sked.colors;

import android.content.Context;

import com.drasalor.sked.R;

import java.util.Hashtable;

/**
 * <h2>ArrayLookup</h2>
 * Pairs two parallel string arrays so that a key can be
 * translated to its value and a value can be looked up
 * by its index.
 */

public final class ArrayLookup {

    private Hashtable<String, String> valueByKey =
            new Hashtable<String, String>();

    private Hashtable<String,Integer> indexByValue =
            new Hashtable<String, Integer>();

    private String[] keys;
    private String[] values;


    /**
     * Loads the color_keys and color_values arrays and indexes them both ways; both arrays must be
     * at least as long as each other, since key i pairs with value i.
     */
    public ArrayLookup(Context context){
        keys = context.getResources().getStringArray(R.array.color_keys);

        values = context.getResources().getStringArray(R.array.color_values);

        int indexA = -1;
        int indexB = values.length;

        // Runs over values.length, so a keys array shorter than values throws here; a duplicate
        // value keeps only its last index.
        while (++indexA < indexB){
            valueByKey.put(keys[indexA], values[indexA]);
            indexByValue.put(values[indexA], indexA);
        }
    }

    /**
     * Translate key to appropriate value, falling back to the first value.
     *
     * @param key key to translate
     * @return String
     */
    public final String translate(String key){
        // An unknown or null key falls back to values[0]; an empty values array makes both paths
        // throw.
        try{
            return valueByKey.get(key) != null ? valueByKey.get(key)
                    : values[0];
        } catch (Exception exception){
            exception.printStackTrace();

            return values[0];
        }
    }

    public final String[] getKeys() {
        return keys;
    }

    /**
     * Returns the index of the given value, or the last index if it is unknown.
     * @param value value to look up
     * @return int
     */
    public final int indexOf(String value){
        try{
            // Unboxing a missing entry throws, so an unknown value lands in the catch and yields
            // the last index.
            return indexByValue.get(value);
        } catch (Exception exception){
            exception.printStackTrace();

            return values.length - 1;
        }
    }
}
