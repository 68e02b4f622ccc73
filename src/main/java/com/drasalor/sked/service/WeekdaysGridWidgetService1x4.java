/*
 * Adapter service that supplies a new WeekWidgetFactory, not a WeekWidgetViewsFactory, built from
 * the application context and the request intent.
 */
package com.drasalor.sked.service;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WeekdaysGridWidgetService1x4 extends RemoteViewsService {
    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WeekWidgetFactory(this.getApplicationContext(), intent);
    }
}
