/*
 * Handles the template popup menu, acting on AppState.selectedTemplate. Delete opens a choice
 * dialog whose callback does the removal. Edit sets AppState.editingTemplate before opening
 * NewTemplateActivity. The four move items reorder only the adapter's in-memory list. Moves depend
 * on the selected template's sort order being its row index and on AppState.templateCount as set
 * at load time. With one template or fewer, a move shows an error toast instead.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.ChoiceDialog2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

final class TemplatesActivity$3 implements PopupMenu.OnMenuItemClickListener {
    /**
     * Package-visible because TemplatesActivity$3$1 reaches the screen through it.
     */
    final TemplatesActivity templates;
    private Activity hostActivity;

    TemplatesActivity$3(TemplatesActivity activity, Activity hostActivity) {
        this.templates = activity;
        this.hostActivity = hostActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                (new ChoiceDialog2()).showChoice(
                    hostActivity,
                    AppState.selectedTemplate,
                    new TemplatesActivity$3$1(this));
                break;
            case R.id.edit:
                // The flag is set before the editor starts so it is already in place when that
                // screen opens.
                AppState.editingTemplate = true;
                hostActivity.startActivity(new Intent(hostActivity, NewTemplateActivity.class));
                break;
            case R.id.move_up:
                if (AppState.templateCount > 1) {
                    // The sort order is the row's list position, set by the long press. At
                    // index 0 nothing happens.
                    if (AppState.selectedTemplate.getSortOrder() - 1 >= 0) {
                        // Remove, then insert at sortOrder - 1. For rows A,B,C with B selected
                        // (order 1), removing gives A,C and inserting at 0 gives B,A,C.
                        this.templates.templateAdapter.getItems().remove(AppState.selectedTemplate);
                        this.templates.templateAdapter.getItems().add(AppState.selectedTemplate.getSortOrder() - 1, AppState.selectedTemplate);
                        this.templates.templateAdapter.notifyDataSetChanged();
                        // getSortOrder still holds the old index after the move; only the next
                        // long press refreshes it. Nothing in this handler writes the new order to
                        // the database.
                        break;
                    }
                    break;
                }
                Toaster.showToast(hostActivity, hostActivity.getResources().getString(R.string.single_calendar_error));
                break;
            case R.id.move_down:
                if (AppState.templateCount > 1) {
                    // The target index must exist. With 3 rows and the last selected (order 2), 3
                    // < 3 fails and nothing moves. With A selected in A,B,C: removing gives B,C,
                    // and inserting at 1 gives B,A,C.
                    if (AppState.selectedTemplate.getSortOrder() + 1 < this.templates.templateAdapter.getItems().size()) {
                        this.templates.templateAdapter.getItems().remove(AppState.selectedTemplate);
                        this.templates.templateAdapter.getItems().add(AppState.selectedTemplate.getSortOrder() + 1, AppState.selectedTemplate);
                        this.templates.templateAdapter.notifyDataSetChanged();
                        break;
                    }
                    break;
                }
                Toaster.showToast(hostActivity, hostActivity.getResources().getString(R.string.single_calendar_error));
                break;
            case R.id.move_top:
                if (AppState.templateCount > 1) {
                    // Top and bottom need no bounds check: after removal the template goes to
                    // index 0 or is appended at the end.
                    this.templates.templateAdapter.getItems().remove(AppState.selectedTemplate);
                    this.templates.templateAdapter.getItems().add(0, AppState.selectedTemplate);
                    this.templates.templateAdapter.notifyDataSetChanged();
                    return true;
                }

                Toaster.showToast(hostActivity, hostActivity.getResources().getString(R.string.single_calendar_error));
                break;
            case R.id.move_bottom:
                if (AppState.templateCount > 1) {
                    this.templates.templateAdapter.getItems().remove(AppState.selectedTemplate);
                    this.templates.templateAdapter.getItems().add(AppState.selectedTemplate);
                    this.templates.templateAdapter.notifyDataSetChanged();
                    return true;
                }

                Toaster.showToast(hostActivity, hostActivity.getResources().getString(R.string.single_calendar_error));
                return true;
            default:
        }
        // Every item, including unknown ids, reports the click as handled.
        return true;
    }
}
