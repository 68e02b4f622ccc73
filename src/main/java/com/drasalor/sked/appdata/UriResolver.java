/*
 * Callers get null only for a null URI. A failed query, an empty cursor, a missing DATA column or
 * a null value all fall through to the URI's own string.
 */
package com.drasalor.sked.appdata;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a stored sound URI into a file path: a content URI is looked up in its provider's DATA
 * column, a file URI gives its path, and anything that cannot be resolved is returned as it is.
 */
public final class UriResolver {

    private UriResolver() {
    }

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // The scheme comparison ignores case, and a null scheme matches neither branch.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // Only the DATA column is requested, and only the first row is read.
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (column >= 0 && cursor.getString(column) != null) {
                        return cursor.getString(column);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the cursor on every path, including the early return
                // inside the try.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return uri.toString();
    }

    /**
     * Gives exactly the same result as getPath.
     */
    public static String resolveUriString(Context context, Uri uri) {
        return getPath(context, uri);
    }
}
