/*
 * Adapter service that gives each collection widget a new SingleDayWidgetFactory built from the
 * application context and the widget's intent.
 */
package com.drasalor.sked.service;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WeekdayGridWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new SingleDayWidgetFactory(getApplicationContext(), intent);
    }
}
