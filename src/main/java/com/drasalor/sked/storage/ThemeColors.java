package com.drasalor.sked.storage;

import android.content.Context;

import com.drasalor.sked.R;

import java.util.Hashtable;

/** Maps each color key to its key and hex code. */
public final class ThemeColors
{
    ////////////////////////////////// fields //////////////////////////////////

    /** Color key to {color key, hex code}. */
    private Hashtable<String, String[]> colorMap;

    /** The tint names. */
    private String[] tintNames;

    /** The color keys. */
    private String[] colorKeys;

    ////////////////////////////// constructors ////////////////////////////////

    /** Load the color arrays and build the colorMap. */
    public ThemeColors(Context context)
    {
        // Initialize the colorMap field.
        colorMap = new Hashtable<>();

        // tintNames is stored but not used by the map or any accessor shown here.
        tintNames = context.getResources().getStringArray(
            R.array.tint_array     );
        colorKeys = context.getResources().getStringArray(
            R.array.color_key_array);
        // hexCodes must hold at least as many entries as colorKeys, otherwise the loop throws
        // ArrayIndexOutOfBoundsException; extra hex codes are ignored.
        String[] hexCodes = context.getResources().getStringArray(
            R.array.hex_array      );

        // List colorKeys in order with their corresponding hex codes.
        for (int i = 0, size = colorKeys.length; i < size; i++)
            colorMap.put(colorKeys[i], new String[] {colorKeys[i], hexCodes[i]});
    }

    //////////////////////////////// accessors /////////////////////////////////

    /** Accessor for the colorMap field. */
    public final Hashtable<String, String[]> getColorMap()
    {
        // The live map is returned, so callers that change it change the state held by this
        // object.
        return colorMap;
    }
}
