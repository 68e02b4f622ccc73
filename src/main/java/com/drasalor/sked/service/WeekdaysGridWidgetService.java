package com.drasalor.sked.service;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Configure a remote adapter connected to a HeaderWeekWidgetFactory.
 */
public class WeekdaysGridWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new HeaderWeekWidgetFactory(getApplicationContext(), intent);
    }
}
