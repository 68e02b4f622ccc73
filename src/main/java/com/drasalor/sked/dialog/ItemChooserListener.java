package com.drasalor.sked.dialog;

import com.drasalor.sked.model.Section;

/**
 * Callback interface used to provide a listener to a ItemChooserDialog. The
 * callback function is executed whenever an item of choice is provided.
 */
public interface ItemChooserListener
{
    /**
     * Callback function executed when a user chooses an item that should be
     * used for dialog completion.
     *
     * @param item The chosen item of type Section
     */
    void onItemChosen(Section item);

}
