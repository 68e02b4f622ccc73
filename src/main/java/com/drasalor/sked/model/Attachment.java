/*
 * Holds an attachment's metadata alongside up to three image forms: PNG bytes in source, PNG bytes
 * in bitmapBytes, and a decoded Bitmap. loadFromFile reads the image file at sourcePath, so
 * setSourcePath must run first, and stores a PNG re-encoding in bitmapBytes. encodeFromBitmap
 * stores a given Bitmap as PNG bytes in source. The two getBitmapFrom methods decode those arrays
 * again on each call, while the bitmap field is filled only through setBitmap.
 */
package com.drasalor.sked.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

@SuppressWarnings("ALL")
public final class Attachment {

    private int id;
    private byte[] source;
    private String label, caption, uuid;
    String path;
    String sourcePath;
    byte[] bitmapBytes;
    private Bitmap bitmap;

    /**
     * Rebuilds a stored attachment with its existing id and uuid; sourcePath, bitmapBytes and
     * bitmap stay null until set.
     */
    public Attachment(int id, String uuid, String caption, String path, byte[] source, String label){

        this.id = id;
        this.uuid = uuid;
        this.caption = caption;
        this.path = path;
        this.source = source;
        this.label = label;

    }

    /**
     * A new attachment gets id -1 and a fresh random uuid, and has no image bytes until setSource
     * or one of the encode methods runs.
     */
    public Attachment(String caption, String path, String label){

        this.id = -1;
        this.uuid = UUID.randomUUID().toString();
        this.caption = caption;
        this.path = path;
        this.label = label;

    }

    public final void loadFromFile(){

            // run() is called directly below rather than start(), so this body executes on the
            // calling thread and bitmapBytes is set before the method returns.
            Thread runnable = new Thread() {
                public void run() {

                    try {

                        // decodeFile yields null when the file cannot be decoded as an image, and
                        // then bitmapBytes keeps its previous value.
                        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath);

                        if(bitmap != null) {

                            // the extension is not used, images are always stored as PNG
                            sourcePath.split("\\.",2);

                            ByteArrayOutputStream stream = new ByteArrayOutputStream();

                            // PNG is lossless, so the quality value has no effect; the stored
                            // bytes are a full PNG re-encode whatever the file's original format
                            // was.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                            setBitmapBytes(stream.toByteArray());

                        }

                    } catch (Exception e) {
                        // Failures are only printed and the caller gets no signal, so check
                        // getBitmapBytes afterwards.
                        e.printStackTrace();
                    }
                }
            };

        runnable.run();

    }

    public final void encodeFromBitmap(final Bitmap bitmap) {

        // As in loadFromFile, the body runs synchronously on the caller's thread; a null bitmap
        // leaves source untouched.
        Thread runnable = new Thread() {
            public void run() {

                try { if (bitmap != null) {

                        // the extension is not used, images are always stored as PNG
                        path.split("\\.", 2);

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();

                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                        setSource(stream.toByteArray());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        runnable.run();

    }

    public final void setSourcePath(String sourcePath) { this.sourcePath = sourcePath; }

    public final void setSource(byte[] source) { this.source = source; }

    public final String getUuid() { return uuid; }

    public final void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }

    public final void setBitmapBytes(byte[] bitmapBytes) { this.bitmapBytes = bitmapBytes; }

    public final String getCaption() { return caption; }

    public final String getLabel() { return label; }

    public final String getPath() { return path; }

    public final byte[] getSource() { return source; }

    public final Bitmap getBitmapFromSource() { return decodeBitmap(source); }

    public final String getSourcePath() { return sourcePath; }

    public final byte[] getBitmapBytes() { return bitmapBytes; }

    public final Bitmap getBitmapFromBytes() { return decodeBitmap(bitmapBytes); }

    public final Bitmap getBitmap() { return bitmap; }

    /**
     * Used by both getBitmapFrom methods: null or empty arrays give null without calling the
     * decoder, and BitmapFactory also returns null for bytes it cannot decode.
     */
    private static Bitmap decodeBitmap(byte[] source){

        if(source != null && source.length > 0) { return BitmapFactory.decodeByteArray(source, 0, source.length); }

        return null;

    }

}
