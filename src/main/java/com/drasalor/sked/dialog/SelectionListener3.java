/*
 * Called after a choice has been stored in the field and AppState.
 */
package com.drasalor.sked.dialog;

public interface SelectionListener3 {
    void onSelected();
}
