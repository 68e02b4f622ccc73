/*
 * Stores the long-pressed rotation in AppState.selectedRotation, then shows the options menu for
 * that row. Returning true consumes the press, so the row's click toast does not also appear.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.model.Itinerary;
import com.drasalor.sked.state.AppState;

final class RotationLoader$1 implements AdapterView.OnItemLongClickListener {
    //  Reference to the enclosing class
    private RotationLoader owner;

    RotationLoader$1(final RotationLoader activity) {
        owner = activity;
    }

    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AppState.selectedRotation = (Itinerary)parent.getAdapter().getItem(position);
        //	Display the options for the selected item
        RotationActivity.showMenu(owner.activity, owner.context, view);
        return true;
    }
}
