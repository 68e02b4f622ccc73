/*
 * Builds SymbolTable instances from a fixed set of glyphs that pair by index with their names and
 * descriptions, keeping only glyphs the device can draw. buildSymbolTable uses empty descriptions,
 * while buildSymbolTableFromResources reads them from a string array resource; otherwise the two
 * run the same loop. On Android M and later, glyph support is tested with Paint.hasGlyph. On older
 * releases, the glyph and a reference character are rendered into small bitmaps with renderGlyph,
 * and their pixel bytes from toBytes are compared.
 */
package com.drasalor.sked.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import com.drasalor.sked.R;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * A "Factory" class providing methods to set up symbol tables storing symbols and their associated metadata.
 */
public abstract class SymbolFactory {

    /**
     * Renders a text-based symbol/glyph into a bitmap.
     * @param symbol The text representing the symbol to be rendered.
     * @return Returns a Bitmap of the desired glyph
     */
    private static Bitmap renderGlyph(String symbol) {
        // A 10x10 alpha-only bitmap holds one byte per pixel, so toBytes returns 100 bytes for it.
        // The text is drawn from x=0 with its baseline at y=5 using a default Paint, so the
        // comparison sees only what falls inside this small area.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(symbol, 0, 5, new Paint());
        return bitmap;
    }

    /**
     * Creates a symbol table with empty descriptions.
     * @return A symbol table instance containing the supported symbols and associated metadata.
     */
    public static SymbolTable buildSymbolTable() {
        Paint paint = new Paint();
        SymbolTable symbolTable = new SymbolTable();

        // These are parallel arrays: index i of entryGlyphs, entryNames and descriptions describes
        // the same symbol, so all three must keep the same order and length.
        String[] entryGlyphs = new String [] {
                "\u2731",
                "\u2B24",
                "\u25A0",
                "\u2605",
                "\u2765",
                "\u2726",
                "\u2691",
                "\u25E4",
                "\u2618",
                "\u25B6",
                "\u273F"
        };

        String[] entryNames = new String [] {
                "asterisk",
                "circle",
                "square",
                "star",
                "heart",
                "diamond",
                "flag",
                "triangle",
                "shamrock",
                "pointer",
                "flower"
        };

        String[] descriptions = new String [] {
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
        };

        // Unsupported glyphs are skipped, so an entry's position in the table's lists can be lower
        // than i, while nameToIndex still records i, the position in these arrays. Example: if the
        // second glyph is unsupported, "square" sits at list position 1 but maps to index 2.
        for (int i = 0; i < entryGlyphs.length; i++) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (paint.hasGlyph(entryGlyphs[i])) {
                        symbolTable.getGlyphs().add(entryGlyphs[i]);
                        symbolTable.getGlyphNames().add(entryNames[i]);
                        symbolTable.getDescriptions().add(descriptions[i]);
                        symbolTable.getGlyphToName().put(entryGlyphs[i], entryNames[i]);
                        symbolTable.getGlyphToName().put(entryGlyphs[i], descriptions[i]);
                        symbolTable.getNameToIndex().put(entryNames[i], i);
                        symbolTable.getNameToGlyph().put(entryNames[i], entryGlyphs[i]);
                    }
                } else {
                    if (!isMissingGlyph(entryGlyphs[i])) {
                        symbolTable.getGlyphs().add(entryGlyphs[i]);
                        symbolTable.getGlyphNames().add(entryNames[i]);
                        symbolTable.getDescriptions().add(descriptions[i]);
                        symbolTable.getGlyphToName().put(entryGlyphs[i], entryNames[i]);
                        symbolTable.getGlyphToName().put(entryGlyphs[i], descriptions[i]);
                        symbolTable.getNameToIndex().put(entryNames[i], i);
                        symbolTable.getNameToGlyph().put(entryNames[i], entryGlyphs[i]);
                    }
                }
            }
            catch (Exception ex) {
                // An exception for one glyph is logged and the loop moves on to the next glyph, so
                // the table may hold fewer entries than the arrays.
                ex.printStackTrace();
            }
        }

        return symbolTable;
    }

    /**
     * Creates a symbol table whose descriptions are read from the app resources.
     * @param context The context used to load the descriptions.
     * @return A symbol table instance containing the supported symbols and associated metadata.
     */
    public static SymbolTable buildSymbolTableFromResources(Context context) {
        Paint paint = new Paint();
        SymbolTable symbolTable = new SymbolTable();

        String[] entryGlyphs = new String [] {
                "\u2731",
                "\u2B24",
                "\u25A0",
                "\u2605",
                "\u2765",
                "\u2726",
                "\u2691",
                "\u25E4",
                "\u2618",
                "\u25B6",
                "\u273F"
        };

        String[] entryNames = new String [] {
                "asterisk",
                "circle",
                "square",
                "star",
                "heart",
                "diamond",
                "flag",
                "triangle",
                "shamrock",
                "pointer",
                "flower"
        };

        // Entries are read by the same index i, so this array needs at least as many items as
        // entryGlyphs, in the same order. A shorter array makes descriptions[i] throw after that
        // glyph and name were already added, and the catch only logs it.
        String[] descriptions = context.getResources().getStringArray(R.array.symbol_names);

        for (int i = 0; i < entryGlyphs.length; i++) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (paint.hasGlyph(entryGlyphs[i])) {
                        symbolTable.getGlyphs().add(entryGlyphs[i]);
                        symbolTable.getGlyphNames().add(entryNames[i]);
                        symbolTable.getDescriptions().add(descriptions[i]);
                        symbolTable.getGlyphToName().put(entryGlyphs[i], entryNames[i]);
                        symbolTable.getGlyphToName().put(entryGlyphs[i], descriptions[i]);
                        symbolTable.getNameToIndex().put(entryNames[i], i);
                        symbolTable.getNameToGlyph().put(entryNames[i], entryGlyphs[i]);
                    }
                } else {
                    if (!isMissingGlyph(entryGlyphs[i])) {
                        symbolTable.getGlyphs().add(entryGlyphs[i]);
                        symbolTable.getGlyphNames().add(entryNames[i]);
                        symbolTable.getDescriptions().add(descriptions[i]);
                        symbolTable.getGlyphToName().put(entryGlyphs[i], entryNames[i]);
                        symbolTable.getGlyphToName().put(entryGlyphs[i], descriptions[i]);
                        symbolTable.getNameToIndex().put(entryNames[i], i);
                        symbolTable.getNameToGlyph().put(entryNames[i], entryGlyphs[i]);
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return symbolTable;
    }

    private static byte[] toBytes(Bitmap bmp){
        // getByteCount sizes the buffer to the bitmap's full pixel data and copyPixelsToBuffer
        // fills it, so the backing array can be compared as a whole.
        ByteBuffer dst = ByteBuffer.allocate(bmp.getByteCount());
        bmp.copyPixelsToBuffer(dst);
        return dst.array();
    }

    // A glyph is missing when it renders the same as an unassigned code point
    private static boolean isMissingGlyph(String glyph) {
        // Both strings are rendered the same way, so equal bytes mean the candidate drew exactly
        // like the reference character. Example: two glyphs that both leave all 100 pixels
        // untouched compare equal, and the candidate counts as missing.
        Bitmap glyph1 = renderGlyph(glyph);
        Bitmap glyph2 = renderGlyph("\u0978");

        return Arrays.equals(toBytes(glyph1), toBytes(glyph2));
    }
}
