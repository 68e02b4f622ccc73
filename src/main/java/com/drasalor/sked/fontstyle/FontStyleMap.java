/*
 * Maps between the style keys normal, italic and bold and their localized labels from the
 * typefaces string array, pairing each key with the label at the same index.
 */
package com.drasalor.sked.fontstyle;

import android.content.Context;

import com.drasalor.sked.R;

import java.util.Hashtable;

public final class FontStyleMap {
    private String[] styleKeys = new String[]{"normal", "italic", "bold"};
    private String[] styleLabels;
    private Hashtable<String, Integer> indexByKey;
    private Hashtable<String, String> keyByLabel;

    public FontStyleMap(Context context) {
        int length = styleKeys.length;
        keyByLabel = new Hashtable<>();
        indexByKey = new Hashtable<>();
        // The array must have at least as many entries as styleKeys, in the same order, or the
        // loop throws or pairs the wrong labels.
        styleLabels = context.getResources().getStringArray(R.array.typefaces);
        for (int index = 0; index < length; index++) {
            indexByKey.put(styleKeys[index], index);
            keyByLabel.put(styleLabels[index], styleKeys[index]);
        }
    }

    public final String keyForLabel(String label) {
        String key = keyByLabel.get(label);
        // An unknown label falls back to the first key, normal.
        if (key == null) key = styleKeys[0];
        return key;
    }

    public final String[] getLabels() {
        return styleLabels;
    }

    public final int indexOfKey(String key) {
        // Precondition: key must be one of styleKeys, so that get returns an Integer to unbox.
        int index = indexByKey.get(key);
        if (index == 0)
            return 0;
        return index;
    }
}
