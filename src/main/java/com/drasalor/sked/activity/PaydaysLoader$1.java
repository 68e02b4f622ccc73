/*
 * Stores the long-pressed payday in AppState.selectedPayday, then shows the options menu for that
 * row. Returning true consumes the press, so the row's click tip does not also appear.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.state.AppState;

final class PaydaysLoader$1 implements AdapterView.OnItemLongClickListener {
    //  Reference to the enclosing class
    private PaydaysLoader owner;

    PaydaysLoader$1(final PaydaysLoader activity) {
        owner = activity;
    }

    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AppState.selectedPayday = (Lesson)parent.getAdapter().getItem(position);
        //	Display the options for the selected item
        PaydaysActivity.showPopupMenu(owner.activity, owner.context, view);
        return true;
    }
}
