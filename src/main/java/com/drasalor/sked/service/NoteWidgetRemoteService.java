/*
 * Widget adapter service that builds a new NoteWidgetFactory for each request from the application
 * context and the request intent.
 */
package com.drasalor.sked.service;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class NoteWidgetRemoteService extends RemoteViewsService {
    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new NoteWidgetFactory(this.getApplicationContext(), intent);
    }
}
