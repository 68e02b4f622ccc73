/*
 * Finds shown texts whose colour barely stands apart from what is drawn behind them. unreadable
 * first draws the whole root into one bitmap. It then walks the view tree for visible texts that
 * have text or a hint, and crops each text's window bounds to that bitmap. The most frequent
 * opaque pixel in the crop is taken as the background, and the text or hint colour is compared
 * with it. Each text below the wanted ratio becomes one formatted line in the returned list.
 */
package com.drasalor.sked.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a drawn screen as a user's eye does: each shown text's colour against the colour drawn
 * most behind it (within its own bounds, on the picture of the whole window).
 */
public final class Legibility {

    private Legibility() {
    }

    /** Draws the view (a window's decor view, say) as it stands into a bitmap of its size. */
    private static Bitmap draw(View root) {
        // A view that was never laid out has no size, and Bitmap.createBitmap rejects a zero width
        // or height, so the view is measured with an exact width and a capped height and then laid
        // out at what it measured.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Each shown text under the root whose contrast with what is drawn behind it is below the given ratio. */
    public static List<String> unreadable(View root, double least) {
        Bitmap bitmap = draw(root);
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        List<String> found = new ArrayList<>();
        // The bitmap's origin is the root's top-left corner, so each text's window position minus
        // the root's window position gives its place in the bitmap.
        int[] origin = new int[2];
        root.getLocationInWindow(origin);
        for (TextView text : texts) {
            int[] at = new int[2];
            text.getLocationInWindow(at);
            // The box is clamped to the bitmap: a text at x = -10 with width 50 gives left 0 and
            // right 40.
            int left = Math.max(0, at[0] - origin[0]);
            int top = Math.max(0, at[1] - origin[1]);
            int right = Math.min(bitmap.getWidth(), at[0] - origin[0] + text.getWidth());
            int bottom = Math.min(bitmap.getHeight(), at[1] - origin[1] + text.getHeight());
            // A text lying wholly outside the root's drawing clamps to an empty box and is
            // skipped, so mostDrawn is never asked about zero pixels.
            if (right <= left || bottom <= top) {
                continue;
            }
            int behind = mostDrawn(bitmap, left, top, right, bottom);
            // collect keeps an empty text only when it has a hint, so an empty text is judged by
            // its hint colour.
            boolean hint = text.getText().length() == 0;
            int colour = hint ? text.getCurrentHintTextColor() : text.getCurrentTextColor();
            // The text colour is blended over the background by its alpha first, so a
            // half-transparent text is judged by the colour it shows. The ratio runs from 1 for
            // equal colours up to 21 for black on white.
            double contrast = ColorUtils.calculateContrast(ColorUtils.compositeColors(colour, behind), behind);
            if (contrast < least) {
                // The line holds the view's name, the quoted text or hint, the text colour with
                // its alpha, the background without alpha (masked to RGB) and the ratio to one
                // decimal.
                found.add(String.format("%s \"%s\": #%08X on #%06X, %.1f", name(text),
                        hint ? text.getHint() : text.getText(), colour, behind & 0xFFFFFF, contrast));
            }
        }
        return found;
    }

    /**
     * Walks depth-first in child order; a view that is not shown or has no size is dropped
     * together with everything under it, and a TextView's own children are never looked at.
     */
    private static void collect(View view, List<TextView> texts) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0 || (text.getHint() != null && text.getHint().length() > 0)) {
                texts.add(text);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Alpha is forced to full on every pixel, so the result is always opaque. On a tie the colour
     * that reached the top count first wins, because only a strictly greater count replaces it.
     * Black comes back only for an empty box.
     */
    private static int mostDrawn(Bitmap bitmap, int left, int top, int right, int bottom) {
        Map<Integer, Integer> counts = new HashMap<>();
        int best = Color.BLACK;
        int bestCount = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int pixel = bitmap.getPixel(x, y) | 0xFF000000;
                int count = counts.merge(pixel, 1, Integer::sum);
                if (count > bestCount) {
                    bestCount = count;
                    best = pixel;
                }
            }
        }
        return best;
    }

    /**
     * Uses the resource entry name of the view's id when it has one. An id with no resource entry
     * makes getResourceEntryName throw, and the class's simple name is used instead.
     */
    private static String name(View view) {
        try {
            return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return view.getClass().getSimpleName();
        }
    }
}
