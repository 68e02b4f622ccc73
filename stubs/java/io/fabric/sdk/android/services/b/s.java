// Stand-in for Fabric's obfuscated io.fabric.sdk.android.services.b.s, not served by any registry
// here. The list adapters keep one per row (index and text) and hand it the row's views with a(View);
// it only remembers the last view it was given.
package io.fabric.sdk.android.services.b;

import android.view.View;

public class s {

    private final Object first;
    private final Object second;
    private final int index;
    private final String text;
    private View view;

    public s(Object first, Object second, int index, String text) {
        this.first = first;
        this.second = second;
        this.index = index;
        this.text = text;
    }

    public void a(View view) {
        this.view = view;
    }
}
