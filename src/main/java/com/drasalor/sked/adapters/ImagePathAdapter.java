/*
 * Shows a list of image file paths as thumbnail rows, decoding each file at reduced size when its
 * row is bound. An empty path shows the grayscale app icon instead. Every row is drawn at half
 * opacity. Decoding happens on every bind with no cache, so scrolling back to a row decodes its
 * file again.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drasalor.sked.R;

import java.util.ArrayList;

public final class ImagePathAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> paths;

    public ImagePathAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.paths.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.paths.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return 0L;
    }

    @Override // android.widget.Adapter
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ImageRowHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ImageRowHolder holder2 = new ImageRowHolder((byte) 0);
            convertView = inflater.inflate(R.layout.image_picker_row, parent, false);
            holder2.image = (ImageView) convertView.findViewById(R.id.image_picker_image);
            convertView.setTag(holder2);
            holder = holder2;
        } else {
            holder = (ImageRowHolder) convertView.getTag();
        }
        final String path = this.paths.get(position);
        // Only the exact empty string takes this branch; a null entry throws NullPointerException
        // here.
        if (path.equals("")) {
            holder.image.setImageResource(R.drawable.app_icon_grayscale);
        } else {
            Thread t = new Thread() {
                @Override // java.lang.Thread, java.lang.Runnable
                public final void run() {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inSampleSize 4 decodes a quarter of the width and height: a 4000x3000
                        // photo becomes 1000x750, one sixteenth of the pixels.
                        options.inSampleSize = 4;
                        // decodeFile returns null when the file is missing or cannot be decoded,
                        // which leaves the view with no image.
                        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                        holder.image.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        // If an exception is thrown before setImageBitmap, it is printed and the
                        // row keeps whatever image it showed before.
                        e.printStackTrace();
                    }
                }
            };
            // Runs on the calling thread, not as a separate thread
            t.run();
        }
        // Applied to every row, including the icon fallback.
        holder.image.setAlpha(0.5f);
        return convertView;
    }
}
