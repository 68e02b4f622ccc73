/*
 * Returns the same WeekWidgetViewsFactory type as WeekGridWidgetService, built from the
 * application context and the intent.
 */
package com.drasalor.sked.service;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WeekGridWidgetService1x4 extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WeekWidgetViewsFactory(getApplicationContext(), intent);
    }
}
