// Stand-in for Google Mobile Ads' (play-services-ads) AdView, which no registry here serves.
// A banner view that never loads or shows an ad; pause/resume/destroy do nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
