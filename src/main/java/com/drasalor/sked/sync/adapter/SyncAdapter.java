/*
 * Framework sync adapter whose sync callback has an empty body, so a sync request for any account
 * or authority returns without reading or writing data. It keeps the context's ContentResolver.
 */
package com.drasalor.sked.sync.adapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

/**
 * Sync adapter that performs no work when a sync is requested
 */
public final class SyncAdapter extends AbstractThreadedSyncAdapter {

    private ContentResolver resolver;

    public SyncAdapter(Context context, boolean autoInitialize) {
        // The autoInitialize argument is not forwarded; the base class always receives true.
        super(context, true);
        resolver = context.getContentResolver();
    }

    @Override
    public final void onPerformSync(Account account, Bundle bundle, String authority, ContentProviderClient provider, SyncResult syncResult) {
    }
}
