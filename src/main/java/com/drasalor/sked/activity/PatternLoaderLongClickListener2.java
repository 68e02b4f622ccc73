/*
 * Deletes a pattern grid cell on long press, provided the day list is non-empty. It never deletes
 * the "+" cell.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

final class PatternLoaderLongClickListener2 implements AdapterView.OnItemLongClickListener {
    private PatternLoader loader;

    PatternLoaderLongClickListener2(PatternLoader loader) {
        this.loader = loader;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View v, final int position,
                                   long id) {
        if (loader.createActivity.adapter != null && loader.createActivity.adapter.getDays() != null && loader.createActivity.adapter.getDays().size() > 0) {
            if (!loader.createActivity.adapter.getDays().get(position).getTitle().equals("+")) {
                // Also protects the last position in the grid, where the "+" cell normally sits.
                if (position != parent.getCount() - 1) {
                    loader.createActivity.adapter.getDays().remove(position);
                    loader.createActivity.adapter.notifyDataSetChanged();
                }
            }
        }
        return true;
    }
}
