package com.drasalor.sked.adapters;

import android.os.AsyncTask;

import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.model.Attachment;
import com.drasalor.sked.state.AppState;

/**
 * Loads attachments for the selected calendar and user into the shared thumbnail list, then fills
 * each one's bitmap from its source.
 */
final class LoadImageListTask extends AsyncTask {

    @Override
    protected final Object doInBackground(Object[] params) {

        ThumbnailAdapter.images = AppState.database.getImagesForDate(CalendarTile.getSelectedId(),
                AppState.currentUser.getUuid());

        for (Attachment attachment : ThumbnailAdapter.images)
            attachment.setBitmap(attachment.getBitmapFromSource());

        return null;
    }
}
