package com.drasalor.sked.theme;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Holds a set of symbols and their associated metadata.
 */
public final class SymbolTable {
    /**
     * The three lists run in parallel: position k in each holds the glyph, name and description of
     * the same entry, in insertion order.
     */
    private ArrayList<String> glyphs = new ArrayList<>();
    private ArrayList<String> glyphNames = new ArrayList<>();
    private ArrayList<String> descriptions = new ArrayList<>();
    /**
     * Filled by SymbolFactory; each put for the same glyph replaces the previous value.
     */
    private Hashtable<String, String> glyphToName = new Hashtable<>();
    private Hashtable<String, String> nameToDescription = new Hashtable<>();
    /**
     * Indexes refer to the position in the factory's full glyph list, not to the position in these
     * lists, so they differ once a glyph is skipped.
     */
    private Hashtable<String, Integer> nameToIndex = new Hashtable<>();
    private Hashtable<String, String> nameToGlyph = new Hashtable<>();


    /**
     * Package-private so only code in this package, such as SymbolFactory, builds tables.
     */
    SymbolTable() { }

    /**
     * Gets the glyph that is stored under the specified name.
     * @param name The name of the glyph to retrieve.
     * @return The symbol retrieved or an asterisk if an
     * error occurred.
     */
    public final String getGlyph(String name) {
        // Hashtable.get throws on a null name, which lands in the catch and returns an asterisk;
        // an unknown name returns null, not the asterisk.
        try {
            return nameToGlyph.get(name);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return "*";
    }

    /**
     * Gets the list of glyphs in this symbol table.
     * @return The list of symbols inside this symbol table.
     */
    public final ArrayList<String> getGlyphs() { return glyphs; }

    /**
     * Gets the table that maps the glyphs to their names.
     * @return A Map containing the glyphs as keys and their corresponding names as values.
     */
    public final Hashtable<String, String> getGlyphToName() { return glyphToName; }

    /**
     * Gets the list of glyph names stored inside this table.
     * @return A list of all of the names of the glyphs stored
     * inside this object.
     */
    public final ArrayList<String> getGlyphNames() { return glyphNames; }

    /**
     * Gets the list of glyph descriptions stored inside this table.
     * @return A list of the descriptions of the glyphs stored
     * inside this object.
     */
    public final ArrayList<String> getDescriptions() { return descriptions; }

    /**
     * Gets the internal table that maps the glyph name to its associated index in the symbol table.
     * @return A table containing the names of the glyphs as keys and their corresponding index as values.
     */
    public final Hashtable<String, Integer> getNameToIndex() { return nameToIndex; }

    /**
     * Gets the internal table that maps a glyph name to its associated glyph in the symbol table.
     * @return A table containing the names of the glyphs as keys and their corresponding glyphs as values.
     */
    public final Hashtable<String, String> getNameToGlyph() { return nameToGlyph; }
}
