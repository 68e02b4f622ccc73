// Stands in for the colour picker library's (com.jaredrummler.android.colorpicker) obfuscated
// dialog builder, which no registry serves. e.a() makes a builder, a(int) sets the colour shown
// first, and a(Activity) shows a list of colours; the one tapped goes to the activity's g.a(int).
package com.jaredrummler.android.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class e {

    static final int[] COLORS = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3,
            0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39,
            0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF9E9E9E,
            0xFF607D8B, 0xFF000000, 0xFFFFFFFF
    };

    private int color = Color.BLACK;

    public static e a() {
        return new e();
    }

    public e a(int color) {
        this.color = color;
        return this;
    }

    public void a(final Activity activity) {
        final List<Integer> colors = new ArrayList<>();
        // The current colour is listed first and not repeated, so there are 21 rows when it is one
        // of COLORS, as the default black is, and 22 otherwise; the library's dialog offers a
        // preset grid and a custom picker instead.
        colors.add(color);
        for (int c : COLORS) {
            if (c != color) {
                colors.add(c);
            }
        }
        final List<String> labels = new ArrayList<>();
        for (int c : colors) {
            labels.add(String.format("#%06X", 0xFFFFFF & c));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                int c = colors.get(position);
                row.setBackgroundColor(c);
                row.setTextColor(isDark(c) ? Color.WHITE : Color.BLACK);
                return row;
            }
        };
        new AlertDialog.Builder(activity)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (activity instanceof g) {
                            ((g) activity).a(colors.get(which));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    static boolean isDark(int c) {
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000 < 128;
    }
}
