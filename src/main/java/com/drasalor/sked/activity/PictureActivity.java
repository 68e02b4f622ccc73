/*
 * Lets the user draw over a picture attachment and keep the drawing as a separate PNG note.
 * onCreate shows the template picture from AppState.pictureFilePath and builds the shared stroke
 * Paint from the stored "DEFAULT" paint record. It then gives the DrawingView an earlier note
 * bitmap, read from the note file or from the attachment's stored bytes. DrawingView draws each
 * finished touch stroke into its own bitmap with the activity's paint field, so colour, width and
 * erase changes from the menu apply to the next stroke. Saving renders the canvas layout to a PNG
 * in a per-caption folder and records its path and bytes in the image table. onStop writes the
 * paint settings back.
 */
package com.drasalor.sked.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.ColorPickedListener;
import com.drasalor.sked.dialog.ColorPickerDialog;
import com.drasalor.sked.dialog.ColorSelectedListener;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.ProgressListener;
import com.drasalor.sked.dialog.ProgressPickerDialog;
import com.drasalor.sked.dialog.ShiftColorDialog;
import com.drasalor.sked.model.Attachment;
import com.drasalor.sked.model.Person;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureActivity extends RootActivity implements com.jaredrummler.android.colorpicker.g {

    /**
     * Shared with DrawingView, which reads it on every draw and every finished stroke. The menu
     * handlers only change this one object after onCreate and never replace it.
     */
    Paint paint;
    /**
     * A Person record used for paint settings: name holds the mode ("draw", or any other value
     * treated as erase), email holds the colour string and phone holds the stroke width as text.
     * onStop writes these three to the paint table.
     */
    Person paintSettings;
    /**
     * The clear action replaces this view with a new one rather than clearing it.
     */
    private DrawingView drawingView;
    private RelativeLayout canvasLayout;

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Renders v into a bitmap of its current size, writes it as a PNG note and records it on the
     * current attachment and its image table row. It returns the bitmap on success and null on any
     * failure. A failed database update is rethrown to the outer catch, so it also gives null, and
     * the save action closes the screen only on a non-null result.
     */
    private Bitmap saveDrawing(View v) {

        Analytics.getInstance(this).logEvent("picture_handwriting");

        // logic to save the canvas drawing as a PNG
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);

        // Only the picture file's name is used: everything before its first dot plus "_note.png".
        // For example, "beach.jpg" and "beach.v2.jpg" both become "beach_note.png", inside a
        // folder named by the attachment's caption under external storage.
        File picFile = new File(AppState.pictureFilePath);
        File directory = new File(Environment.getExternalStorageDirectory() +
                "/Sked/multimedia/notes/images/" + AppState.currentAttachment.getCaption() + "/");
            // If mkdirs fails, opening the stream below throws and the method returns null.
            if (!directory.exists()) directory.mkdirs();

        File file = new File(directory, picFile.getName().split( "\\.", 2 )[ 0 ] + "_note.png" );

        try {
            // PNG is lossless, so the quality value 100 has no effect. A false return from
            // compress is turned into an exception so that the method returns null.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file)))
                throw new IOException("PNG not written");

            // From here on, the attachment's source path points at the note PNG, not at the
            // original picture.
            AppState.currentAttachment.setSourcePath(file.getAbsolutePath());
            // Boolean.valueOf is true only for the text "true" in any letter case; null or any
            // other text skips the reload.
            if (Boolean.valueOf(AppState.mediaSetting.getValue()))
                AppState.currentAttachment.loadFromFile();

            // store the drawing's path and source with the image record
            DatabaseHelper database = AppState.database;
            Attachment attachment = AppState.currentAttachment;
            try {
                ContentValues values = new ContentValues();
                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                // The mask path and bytes go to the row whose _image_uuid matches the attachment.
                // If no row matches, update changes nothing and raises no error.
                values.put("_image_mask_path", attachment.getSourcePath());
                values.put("_image_mask_source", attachment.getBitmapBytes());
                writableDatabase.update("_image_table", values, "_image_uuid = ? ", new String[]{attachment.getUuid()});
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return bitmap;
    }

    @Override
    public void a(int i) {
        try {
            String color = String.format("#%06X", 0xFFFFFF & i);

            paint.setColor(Color.parseColor(color));
            paintSettings.setEmail(color);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.show(this, getString(R.string.baseColorError));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.gc();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_activity);

        Toolbar toolbar = findViewById(R.id.dialogToolbar);

        toolbar.setTitle(getString(R.string.pictureActivityTitle));

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        Resources resources = getResources();

        // The dark theme uses a fixed black background; any other theme parses the user's
        // background colour string.
        String currentTheme = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();
        RelativeLayout layout = findViewById(R.id.backgroundLayout);
        layout.setBackgroundColor(currentTheme.equals(resources.getString(R.string.themeDark)) ?
                resources.getColor(R.color.blackBackground) : Color.parseColor(AppState.backgroundColor.getValue()));

        try {
            // The anonymous Thread's run() is called directly, so the template picture is loaded
            // on this thread before the paint and the drawing view are set up.
            new Thread() {
                @Override
                public void run() {
                    try {
                        String picFilePath = AppState.pictureFilePath;
                        if (picFilePath != null) {
                            File pictureFile = new File(picFilePath);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // inSampleSize 2 decodes at half the width and height, so a 4000x3000
                            // picture becomes 2000x1500. The last retry uses 4, which gives
                            // 1000x750.
                            options.inSampleSize = 2;
                            Bitmap bitmap = BitmapFactory.decodeFile(picFilePath, options);
                            if (bitmap == null) {
                                BitmapFactory.Options options2 = new BitmapFactory.Options();
                                options2.inSampleSize = 2;
                                bitmap = BitmapFactory.decodeFile(picFilePath, options2);
                                if (bitmap == null) {
                                    BitmapFactory.Options options3 = new BitmapFactory.Options();
                                    options3.inSampleSize = 4;
                                    bitmap = BitmapFactory.decodeFile(picFilePath, options3);

                                }
                            }

                            ImageView image = findViewById(R.id.templateImage);
                            if (image != null) {
                                // With an attachment: no database row shows the empty drawable. A
                                // missing file falls back to the stored image bytes, or returns
                                // from run() and leaves the view as it is if there are none;
                                // onCreate still continues. An existing file that failed to decode
                                // shows the empty drawable.
                                if (AppState.currentAttachment != null) {
                                    Bitmap img = null;
                                    com.drasalor.sked.model.Attachment dbImage = AppState.database.getImage(AppState.currentAttachment.getUuid());
                                    if (dbImage == null)
                                        img = BitmapFactory.decodeResource(getResources(), R.drawable.empty);
                                    else {
                                        if (!pictureFile.exists()) {
                                            if (dbImage.getSource() != null) {
                                                img = dbImage.getBitmap();
                                            } else
                                                return;
                                        } else if (bitmap == null) {
                                            img = BitmapFactory.decodeResource(getResources(), R.drawable.empty);
                                        } else
                                            img = bitmap;
                                    }

                                    image.setImageBitmap(img);
                                } else {

                                    // Without an attachment, an existing file shows its decoded
                                    // bitmap, which may still be null after all three attempts.
                                    if (!pictureFile.exists()) {
                                        Bitmap imgA = BitmapFactory.decodeResource(getResources(), R.drawable.empty);
                                        image.setImageBitmap(imgA);

                                    } else
                                        image.setImageBitmap(bitmap);
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.run();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The stored stroke width must be an integer string; Integer.valueOf throws on anything
        // else, such as "12.5".
        paintSettings = AppState.database.getPaint("DEFAULT");
        paint = new Paint();

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.parseColor(paintSettings.getEmail()));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(Integer.valueOf(paintSettings.getPhone()));

        // The drawing view is added before any note bitmap is set. It sizes its bitmap only on the
        // later layout pass, so the setBitmap calls below still take effect.
        drawingView = new DrawingView(this, this);
        canvasLayout = findViewById(R.id.canvasLayout);
        if (canvasLayout != null) {
            canvasLayout.addView(drawingView);
        }

        // Uses the same directory and name rule as saveDrawing, so an earlier note is found again;
        // a null pictureFilePath throws here.
        File file = null;
        if (AppState.currentAttachment != null) {
            File picFile = new File(AppState.pictureFilePath);
            File directory = new File(Environment.getExternalStorageDirectory() +
                    "/Sked/multimedia/notes/images/" + AppState.currentAttachment.getCaption() + "/");

            file = new File(directory, picFile.getName().split( "\\.", 2 )[ 0 ] +  "_note.png" );
        }

        ImageView view = null;
        // An existing note file is preferred over the bytes stored on the attachment. The
        // picture_image lookup only decides whether the bitmap is used at all.
        if (file != null && file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());

            if (bitmap != null) {
                view = findViewById(R.id.picture_image);
                if (view != null) {
                    drawingView.setBitmap(bitmap);
                }
            }
        } else if (AppState.currentAttachment != null && AppState.currentAttachment.getBitmapBytes() != null) {
            Bitmap bitmap = AppState.currentAttachment.getBitmapFromBytes();
            if (bitmap != null) {
                view = findViewById(R.id.picture_image);
                if (view != null) {
                    drawingView.setBitmap(bitmap);
                    // create it for future reference
                    try {
                        // Writes the decoded bytes as a PNG at the attachment's source path,
                        // creating its folders first, so that a file exists there on later opens.
                        // Failures here are only logged.
                        com.drasalor.sked.model.Attachment image = AppState.currentAttachment;
                        File imageFile = new File(image.getSourcePath());

                        // make the directories
                        File imageDirectory = new File(imageFile.getParent());
                        if (!imageDirectory.exists()) imageDirectory.mkdirs();
                        if (imageDirectory.exists())
                            imageFile.createNewFile();

                        try {
                            FileOutputStream outStream = new FileOutputStream(imageFile.getAbsolutePath());
                            // save the image
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }


        Analytics.getInstance(this).logEvent("picture");
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
            getMenuInflater().inflate(R.menu.picture_activity, menu);

        // The icon shows the mode a tap switches to: the erase icon while drawing, and the edit
        // icon in any other mode.
        MenuItem item = menu.findItem(R.id.erase_draw);
        int icon;
        switch (paintSettings.getName()) {
            case "draw":
                icon = R.drawable.erase;
                break;

            default:
                icon = R.drawable.edit;
        }

        item.setIcon(icon);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without saving the drawing; onStop still persists the paint
        // settings.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        // default menu action may handle different interactions eg. MENU home button on a dialog activity
        // fires finish() instead of going to home
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        switch (id) {
            case R.id.pictureClear:
                // A fresh DrawingView drops both the strokes and the loaded note bitmap, because
                // the new view sizes a blank bitmap. The paint and its settings are kept.
                canvasLayout.removeAllViews();
                drawingView = new DrawingView(this, this);
                canvasLayout.addView(drawingView);
                break;

            case R.id.pictureSave:
                // The whole canvas layout is rendered, not only the drawing view, so anything else
                // that layout holds also ends up in the PNG.
                if (saveDrawing(canvasLayout) != null) finish();
                break;

            case R.id.strokeSize:
                // The chosen value becomes both the live stroke width and the stored text; for
                // example, 18 sets width 18 and phone "18".
                new ProgressPickerDialog(this, 72, getResources().getString(R.string.strokeSizeOptionTitle),
                        paintSettings.getPhone(), paintSettings.getPhone(), new ProgressListener() {
                    @Override
                    public void onValueSelected(int value) {
                        paint.setStrokeWidth(value);
                        paintSettings.setPhone(String.valueOf(value));
                    }
                });
                break;

            case R.id.strokeColor:

                // Mode "0" uses the app's own colour dialogs. Both of their callbacks set the live
                // colour and the stored colour string in the same way.
                if (AppState.dialogMode.getValue().equals("0")) {
                    new ShiftColorDialog(paintSettings.getEmail(), this,
                            getResources().getStringArray(R.array.colorArray), new ColorPickerDialog(
                            this, paintSettings.getEmail(), new ColorSelectedListener() {
                        @Override
                        public void onColorSelected(String color) {
                            paint.setColor(Color.parseColor(color));
                            paintSettings.setEmail(color);
                        }
                    }), new ColorPickedListener() {
                        @Override
                        public void onColorPicked(String color) {
                            paint.setColor(Color.parseColor(color));
                            paintSettings.setEmail(color);
                        }

                    });

                } else {
                    // plug in color picker
                    com.jaredrummler.android.colorpicker.e.a().a(paint.getColor()).a(this);
                }
                break;

            case R.id.erase_draw:
                int icon;
                switch (paintSettings.getName()) {
                    case "draw":
                        paintSettings.setName("erase");
                        // CLEAR makes finished strokes wipe pixels of the drawing bitmap to
                        // transparent; removing the Xfermode brings back normal painting.
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        icon = R.drawable.edit;
                        break;

                    default:
                        paintSettings.setName("draw");
                        paint.setXfermode(null);
                        icon = R.drawable.erase;
                }
                item.setIcon(icon);
                break;
            case R.id.dialog_delete:

                // The mask columns are nulled only when the note file is actually deleted. The
                // screen closes either way, and the method then returns the super call's result.
                com.drasalor.sked.model.Attachment image = AppState.currentAttachment;
                if (image.getSourcePath() != null) {
                    File imageFile = new File(image.getSourcePath());
                    if (imageFile.exists()) {
                        // delete the image
                        if (imageFile.delete()) {
                            DatabaseHelper database = AppState.database;
                            try {
                                ContentValues values = new ContentValues();
                                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                                values.putNull("_image_mask_path");
                                values.putNull("_image_mask_source");
                                writableDatabase.update("_image_table", values, "_image_uuid = ? ", new String[]{image.getUuid()});
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, so width, colour and mode changed in the dialogs are kept for the
        // next session even when the drawing is not saved. The row is matched by the paint
        // record's uuid.
        if (paintSettings != null) {
            DatabaseHelper database = AppState.database;
            try {
                ContentValues values = new ContentValues();
                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                values.put("_paint_mode", paintSettings.getName());
                values.put("_paint_color", paintSettings.getEmail());
                values.put("_paint_stroke", paintSettings.getPhone());
                writableDatabase.update("_paint_table", values, "_paint_uuid = ? ", new String[]{paintSettings.getUuid()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Holds the drawing in a mutable bitmap with its own canvas. A stroke is built in path while
     * the finger moves and drawn into that bitmap on release, while previewPath shows a circle at
     * the finger.
     */
    public static class DrawingView extends View {

        private Path path;

        private float lastX;
        private float lastY;
        private Context context;

        private Path previewPath;
        private Paint strokePaint;
        private PictureActivity activity;
        /**
         * Replaced by a mutable copy in onSizeChanged, which must run before any touch ends,
         * because ACTION_UP draws through canvas.
         */
        private Bitmap bitmap;
        private Canvas canvas;
        private Paint bitmapPaint;

        public DrawingView(PictureActivity activity, Context context) {

            super(context);
            this.activity = activity;
            this.context = context;
            path = new Path();
            bitmapPaint = new Paint(Paint.DITHER_FLAG);

            strokePaint = new Paint();

            previewPath = new Path();

            strokePaint.setAntiAlias(true);
            strokePaint.setColor(getResources().getColor(R.color.cutColor));

            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            strokePaint.setStrokeWidth(5f);
        }

        /**
         * Only stores the bitmap; scaling and the backing canvas come from the next onSizeChanged.
         * If that has already run, the canvas keeps drawing into the earlier bitmap.
         */
        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onDraw(Canvas canvas) {

            super.onDraw(canvas);

            // Layer order: the finished bitmap first, then the stroke in progress with the
            // activity's current paint, then the cursor circle on top.
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            canvas.drawPath(path, activity.paint);
            canvas.drawPath(previewPath, strokePaint);

        }

        @Override
        protected void onSizeChanged(int w, int h,
                                     int oldW, int oldH) {
            super.onSizeChanged(w, h, oldW, oldH);
            if (bitmap != null) {
                // The note is stretched to the view size, ignoring aspect ratio. It is then copied
                // as mutable ARGB_8888, because a Canvas can only wrap a mutable bitmap. Without a
                // note, a blank transparent bitmap of that size is used.
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } else bitmap = Bitmap.createBitmap(w, h,
                    Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.reset();
                    path.moveTo(x, y);
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves under 5 pixels on both axes are ignored, which thins out the points.
                    // Each accepted move curves toward the midpoint, using the previous point as
                    // the control: going from (10,10) to (20,14) adds quadTo(10,10,15,12).
                    float dx = Math.abs(x - lastX);
                    float dy = Math.abs(y - lastY);
                    if (dx >= 5 || dy >= 5) {
                        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                        lastX = x;
                        lastY = y;
                        previewPath.reset();
                        previewPath.addCircle(lastX, lastY, 25, Path.Direction.CW);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The line closes the gap from the last midpoint to the last accepted point.
                    // Then the stroke is drawn into the bitmap and the path is emptied for the
                    // next touch.
                    path.lineTo(lastX, lastY);
                    previewPath.reset();
                    canvas.drawPath(path, activity.paint);
                    path.reset();
                    break;
                default:
                    // Other actions, such as cancel or extra pointers, are consumed without a
                    // redraw.
                    return true;
            }

            invalidate();
            return true;
        }

    }


}
