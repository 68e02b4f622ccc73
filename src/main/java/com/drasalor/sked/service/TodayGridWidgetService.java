/*
 * Adapter service that binds the collection widget to a new ScheduleWidgetFactory made from the
 * application context and the intent.
 */
package com.drasalor.sked.service;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class TodayGridWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ScheduleWidgetFactory(getApplicationContext(), intent);
    }
}
