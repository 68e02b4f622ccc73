/*
 * Background task that holds a factory, a context and an intent; its doInBackground passes all
 * three to MonthWidgetViewsFactory.access$3000 off the UI thread and returns no result.
 */
package com.drasalor.sked.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

final class MonthWidgetViewsFactory$1 extends AsyncTask<Void, Void, Void> {
    private Intent intent;
    private Context context;
    private MonthWidgetViewsFactory outer;

    /**
     * Stores the arguments until execute triggers doInBackground.
     */
    MonthWidgetViewsFactory$1(MonthWidgetViewsFactory outer, Context context, Intent intent) {
        this.outer = outer;
        this.context = context;
        this.intent = intent;
    }

    @Override
    protected final Void doInBackground(Void... avoid) {
        MonthWidgetViewsFactory.access$3000(this.outer, this.context, this.intent);
        return null;
    }
}
