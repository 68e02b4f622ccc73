/*
 * Long-pressing a payday row stores that row's Lesson as AppState.selectedPayday and opens the
 * payday popup menu anchored on the row.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.state.AppState;

final class PaydaysActivity$17 implements AdapterView.OnItemLongClickListener {

    private Activity hostActivity;
    private PaydaysActivity owner;

    PaydaysActivity$17(PaydaysActivity owner, Activity hostActivity) {
        this.owner = owner;
        this.hostActivity = hostActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, final View view,
                                         int position, long id) {

        AppState.selectedPayday = (Lesson) parent.getAdapter().getItem(position);

        PaydaysActivity.showPopupMenu(owner, hostActivity, view);

        // Returning true consumes the long press, so the row's plain click listener, which only
        // shows a hint, does not also fire.
        return true;
    }

}
