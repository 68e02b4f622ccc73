/*
 * Holds the settings entries, each an EventsPromptDialog, in two tables, one keyed by name and one
 * by position. One constructor builds them from parallel resource arrays plus ThemeArrays choices,
 * and the other from a ready list. Callers read either table through the getters, which return the
 * live tables.
 */
package com.drasalor.sked.settings;

import android.content.Context;

import com.drasalor.sked.R;
import com.drasalor.sked.arrays.ThemeArrays;
import com.drasalor.sked.dialog.EventsPromptDialog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ItemCatalog {

    private Hashtable<String, EventsPromptDialog> itemsByName;
    private Hashtable<Integer, EventsPromptDialog> itemsByIndex;

    private ThemeArrays choices;

    public ItemCatalog(Context context){

        // Must be built before the loop, which reads each setting's choices from it.
        choices = new ThemeArrays(context);

        String[] names =
                context.getResources().
                        getStringArray(R.array.settings_keys);

        String[] customNames = context.getResources().
                getStringArray(R.array.settings_custom_keys);

        String[] customValues = context.getResources().
                getStringArray(R.array.settings_custom_values);

        int size = names.length;

        itemsByName = new Hashtable<String, EventsPromptDialog>();

        itemsByIndex = new Hashtable<Integer, EventsPromptDialog>();

        // Each custom_values entry must be an integer and serves as the index into that setting's
        // choice array. For example, a custom value of "2" passes the third choice to the dialog.
        // The custom key and value arrays need at least as many entries as settings_keys, and the
        // array map needs an entry for every name.
        for (int i = 0; i < size; i++){
            EventsPromptDialog dialog
                    = new EventsPromptDialog(
                            names[i],
                            customNames[i],
                            customValues[i],
                            choices.getArrayMap().get(names[i])
                                [Integer.valueOf(customValues[i])]
            );

            itemsByName.put(names[i], dialog);
            itemsByIndex.put(i, dialog);
        }
    }

    /**
     * A repeated key keeps only the later dialog in itemsByName while itemsByIndex keeps both, and
     * a null key makes Hashtable.put throw NullPointerException. choices stays null here until
     * setChoices is called.
     */
    public ItemCatalog(Vector<EventsPromptDialog> dialogList){
        itemsByName = new Hashtable<String, EventsPromptDialog>();

        itemsByIndex = new Hashtable<Integer, EventsPromptDialog>();

        int counter = 0;

        int size = dialogList.size();

        while (counter < size){
            EventsPromptDialog dialog = dialogList.get(counter);

            itemsByName.put(dialog.getKey(), dialog);

            itemsByIndex.put(counter, dialog);

            counter++;
        }
    }

    public final void setChoices(ThemeArrays choices) {
        this.choices = choices;
    }

    public final boolean hasNullKey(){

        Enumeration enumeration = itemsByName.keys();

        while (enumeration.hasMoreElements()){
            if (enumeration.nextElement() == null){
                return true;
            }
        }

        return false;

    }

    /*
    * Getters
    * */

    public final Hashtable<String, EventsPromptDialog> getItemsByName() {
        return itemsByName;
    }

    public final Hashtable<Integer, EventsPromptDialog> getItemsByIndex() {
        return itemsByIndex;
    }
}
