/*
 * Widget adapter service that gives each bound collection a new MonthWidgetViewsFactory built from
 * the application context and the request intent.
 */
package com.drasalor.sked.service;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MonthGridWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MonthWidgetViewsFactory(this.getApplicationContext(), intent);
    }
}
