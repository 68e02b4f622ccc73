/*
 * Tap listener for the template list. A plain tap changes nothing and only shows a toast asking
 * for a long press, because editing is reached through the long-press menu.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.util.Toaster;

final class TemplatesActivity$2 implements AdapterView.OnItemClickListener {
    private TemplatesActivity templates;

    TemplatesActivity$2(TemplatesActivity activity) {
        this.templates = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Toaster.showToast(templates.activity, templates.activity.getString(R.string.long_press_edit));
    }
}
