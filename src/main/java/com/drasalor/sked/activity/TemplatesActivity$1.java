/*
 * Long-press listener for the template list. It stores the pressed template in
 * AppState.selectedTemplate with its sort order set to the row position, then opens the template
 * popup anchored on that row. The move handlers rely on that sort order matching the list index.
 * Returning true consumes the long press.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.state.AppState;

final class TemplatesActivity$1 implements AdapterView.OnItemLongClickListener {
    private TemplatesActivity templates;

    TemplatesActivity$1(TemplatesActivity activity) {
        this.templates = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        AppState.selectedTemplate = (Calendar2) this.templates.templateAdapter.getItems().get(position).withSortOrder(position);
        TemplatesActivity.showTemplateMenu(this.templates, this.templates.activity, view);
        return true;
    }
}
