/*
 * Shows attachment thumbnails from a static list shared with LoadImageListTask and reloadImages,
 * so all instances and the loader see the same images. getView sets the row background from THEME
 * or the accent color, then starts a thread for each bind that reads and decodes the file at the
 * attachment's path. Decoded bitmaps and title text reach the row through onRow, which posts to
 * the image view and applies a change only while that view's tag still equals the path. A file
 * missing from disk but held as a stored source is written out first, and newly encoded sources
 * are saved through UpdateImageSourceTask.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.Attachment;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.views.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class ThumbnailAdapter extends BaseAdapter{

    Context context;

    /**
     * Static, so the two-argument constructor and LoadImageListTask replace the list for every
     * adapter instance; while it is null, getCount reports 0.
     */
    static ArrayList<Attachment> images;

    private Typeface typeface;

    /**
     * Leaves typeface null and the image list as it was, so rows inflated by this instance get
     * setTypeface(null) on their title.
     */
    public ThumbnailAdapter(Context context) {

        this.context = context;
    }

    public ThumbnailAdapter(Context context, ArrayList<Attachment> images) {

        this.context = context;

        // The font is loaded once here and set on each title when its row is inflated.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MarkerScribbles.ttf");
        ThumbnailAdapter.images = images;
    }

    /**
     * Starts LoadImageListTask, which replaces the static images list off the UI thread; this
     * method neither waits for it nor notifies any adapter.
     */
    public static void reloadImages() {

        try {

            new LoadImageListTask().execute();

        } catch (Exception e) { e.printStackTrace(); }
    }

    public static ArrayList<Attachment> getImages() {

        return images;
    }

    @Override
    public final int getCount() {

        if (images == null)
            return 0;

        return images.size();
    }

    @Override
    public final Object getItem(int position) {

        if (images == null)
            return -1;

        return images.get(position);
    }

    @Override
    public final long getItemId(int i) {

        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup viewGroup) {

        View view = convertView;

        // first check to see if the view is null. if so, we have to inflate it.
        ThumbnailViewHolder holder;
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new ThumbnailViewHolder();
            view = inflater.inflate(R.layout.thumbnail_item, viewGroup, false);

            holder.container = (LinearLayout) view
                    .findViewById(R.id.thumbnail_container);

            holder.image = (RoundedImageView) view
                    .findViewById(R.id.round_image_view);

            holder.title = (TextView) view
                    .findViewById(R.id.attachment_no);

            holder.title.setTypeface(typeface);

            view.setTag(holder);

        } else {
            holder =  (ThumbnailViewHolder) view.getTag();
        }

        // A THEME value of "dark" gives the card background; any other value uses
        // AppState.accentColor through Color.parseColor, which throws on a color string it cannot
        // parse.
        if (((EventsPromptDialog) AppState.itemCatalog
                .getItemsByName().get("THEME")).getValue()
                .equals("dark"))
            holder.container
                    .setBackgroundColor(context.getResources().getColor(R.color.darkCardBackground));

        else
            holder.container
                    .setBackgroundColor(Color.parseColor(AppState.accentColor.getValue()));

        String path = images.get(position).getPath();
        // The row's path, so that a load still running for an earlier bind of this row leaves it.
        holder.image.setTag(path);

        // An empty path shows the app logo and starts no thread.
        if (path.equals("")) {

            holder.image
                    .setImageResource(R.drawable.sked_circle_logo_200);

        } else new Thread() {

            // File reads and decoding run on this thread; view changes go to the UI thread, and
            // only while the row still shows this path.
            private void onRow(Runnable change) {
                holder.image.post(() -> { if (path.equals(holder.image.getTag())) change.run(); });
            }

            @Override
            public void run() {

                try {

                    File file = new File(path);
                    Attachment attachment = images.get(position);

                    if (file.exists()) {

                        // A larger decode that is encoded into the attachment happens only when
                        // the media setting parses as true and the attachment has no source yet.
                        if (Boolean.valueOf(AppState.mediaSetting.getValue())) {

                            if (attachment.getSource() == null) {

                                BitmapFactory.Options options = new BitmapFactory.Options();

                                // The sample size comes from the file size in KiB: below 250
                                // decodes at full size, otherwise integer size/250, so 1000 KiB
                                // gives 4 and 700 KiB gives 2.
                                int size = Integer.parseInt(String.valueOf(file.length() / 1024));

                                if (size < 250)
                                    options.inSampleSize = 1;

                                else
                                    options.inSampleSize = size / 250;

                                Bitmap originalBitmap = BitmapFactory.decodeFile(path, options);

                                if (originalBitmap != null) {

                                    attachment.encodeFromBitmap(originalBitmap);

                                    // The database write starts only if encoding produced a
                                    // source.
                                    if (attachment.getSource() != null)
                                        new UpdateImageSourceTask(ThumbnailAdapter.this, attachment).execute();

                                    // Recycled once encodeFromBitmap returns; the thumbnail below
                                    // comes from a separate decode.
                                    originalBitmap.recycle();
                                }
                            }
                        }

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The shown thumbnail is decoded at one eighth of each side, separately
                        // from the encoding step above.
                        options.inSampleSize = 8;

                        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                        onRow(() -> holder.image.setImageBitmap(bitmap));

                        // The title shows "Y" only when the source path is set and names an
                        // existing file; otherwise it is cleared.
                        String urlPath = attachment.getSourcePath();

                        if (urlPath == null) {

                            onRow(() -> holder.title.setText(""));

                        } else {

                            File urlFile = new File(urlPath);

                            if (!urlFile.exists()) {

                                onRow(() -> holder.title.setText(""));

                            } else {

                                onRow(() -> holder.title.setText("Y"));
                            }
                        }

                    } else {

                        // With no file at path and no stored source, the row shows the logo on a
                        // darker gray background; with a stored source, its bitmap is written to
                        // path as PNG and then decoded as in the branch above.
                        if (attachment.getSource() == null) {

                            Bitmap logo = BitmapFactory.decodeResource(context.getResources(),
                                            R.drawable.sked_circle_logo_200);
                            onRow(() -> holder.image.setImageBitmap(logo));

                            onRow(() -> holder.container
                                    .setBackgroundColor(context.getResources().getColor(R.color.light_gray_swatch_darker)));

                        } else {

                            Bitmap bitmap = attachment.getBitmap(); File imageFile = new File(attachment.getPath());

                            // Missing parent directories are created first so the stream can open;
                            // if they still do not exist, the open below throws and the error is
                            // only printed.
                            File parentFile = new File(imageFile.getParent());
                            if (!parentFile.exists())
                                parentFile.mkdirs();

                            if (parentFile.exists())
                                imageFile.createNewFile();

                            FileOutputStream fileOutputStream = null;

                            try {

                                fileOutputStream = new FileOutputStream(imageFile.getAbsolutePath());

                                // PNG is lossless and ignores the quality argument, so 100 does
                                // not change the output.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

                            } catch (Exception e) {

                                e.printStackTrace();

                            } finally {

                                try {

                                    if (fileOutputStream != null) {

                                        fileOutputStream.close();
                                    }

                                } catch (IOException e) {

                                    e.printStackTrace();
                                }
                            }

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 8;

                            Bitmap bmp = BitmapFactory.decodeFile(path, options);
                            onRow(() -> holder.image.setImageBitmap(bmp));

                            String urlPath = attachment.getSourcePath();

                            if (urlPath == null) {

                                onRow(() -> holder.title.setText(""));

                            } else {

                                File urlFile = new File(urlPath);

                                if (!urlFile.exists()) {

                                    onRow(() -> holder.title.setText(""));

                                } else {

                                    onRow(() -> holder.title.setText("Y"));
                                }
                            }
                        }
                    }

                } catch (Exception e) {

                    // Any failure, such as a file or decode error, ends this thread's work and is
                    // only printed.
                    e.printStackTrace();
                }
            }
        }.start();

        return view;
    }
}
