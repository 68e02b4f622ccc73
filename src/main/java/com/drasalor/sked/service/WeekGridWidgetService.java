/*
 * Adapter service that returns a new WeekWidgetViewsFactory built from the application context and
 * the widget's intent.
 */
package com.drasalor.sked.service;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WeekGridWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WeekWidgetViewsFactory(getApplicationContext(), intent);
    }
}
