/*
 * Shows the purchasable features as numbered rows, each built from a String array holding a title
 * at [0], a detail at [1], status text at [2] and a drawable resource id written as decimal text
 * at [3]. The positions are fixed to purchase states: row 0 checks ad removal, row 1 the
 * subscription and row 2 unlock-all, each read from BillingManager at bind time. When a feature is
 * owned, its lock overlay is shown and its status text is blanked. The items list must therefore
 * be ordered to match this position mapping.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.billing.BillingManager;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

/**
 *Feature List Adapter showing the purchasable features
 */
public final class FeatureListAdapter extends BaseAdapter {

    /**Current context*/
    private Context context;

    /**Array with dataset*/
    private ArrayList<String[]> items;

    /**
     * Constructor for the list adapter
     *
     * @param context <code>Context</code> activity
     * @param items  <code>ArrayList(String[])</code> datatable to be shown in the list
     */
    public FeatureListAdapter(Context context, ArrayList<String[]> items) {
        this.context = context;
        // The caller's list is held by reference, so each bind reads whatever that list holds at
        // the time.
        this.items = items;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public final View getView(final int position, View convertView, ViewGroup parent) {

        View row = null;
        final FeatureRowHolder rowHolder;
        // A holder is created only for a newly inflated row; a recycled row brings back its holder
        // through the view tag set below.
        if (convertView == null) {
            LayoutInflater inflaterLayout = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowHolder = new FeatureRowHolder();
            row = inflaterLayout.inflate(R.layout.list_item_premium_row, parent, false);

            rowHolder.title = row.findViewById(R.id.txtListSyncTitle);
            rowHolder.status = row.findViewById(R.id.txtCourseDistinctCredits);
            rowHolder.index = row.findViewById(R.id.txtCourseDistinctAt);
            rowHolder.detail = row.findViewById(R.id.txtCourseDetail);
            rowHolder.icon = row.findViewById(R.id.imgAmendListType);
            rowHolder.lockLayout = row.findViewById(R.id.lockLayout);
            row.setTag(rowHolder);
        } else {
            row = convertView;
            rowHolder = (FeatureRowHolder) row.getTag();
        }

        // Only the title colour depends on the theme, read from the "THEME" catalog entry cast to
        // EventsPromptDialog; the other texts keep their layout colours.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(this.context.getResources().getString(R.string.settings_theme_black)))
            rowHolder.title.setTextColor(this.context.getResources().getColor(R.color.white_slightly_less));
        else rowHolder.title.setTextColor(this.context.getResources().getColor(R.color.dialog_text_light_theme));

        rowHolder.title.setText(items.get(position)[0]);
        // The shown index is 1-based, so position 0 shows "1".
        rowHolder.index.setText((position+1)+"");
        rowHolder.detail.setText(items.get(position)[1]);
        // Element 3 is parsed as an int resource id, so text that is not a number throws
        // NumberFormatException here.
        rowHolder.icon.setImageResource(Integer.valueOf(items.get(position)[3]));

        // Each handled case sets both the overlay visibility and the status text, so a recycled
        // row never keeps the previous row's state; rows past position 2 set neither and keep
        // whatever the inflated or recycled view already had.
        switch(position) {
            case 0:
                // Owned: the overlay is visible and the status is blank. Not owned: the overlay is
                // gone and the status shows element 2.
                if (BillingManager.hasRemovedAds()) {
                    rowHolder.lockLayout.setVisibility(View.VISIBLE);
                    rowHolder.status.setText("");
                } else {
                    rowHolder.lockLayout.setVisibility(View.GONE);
                    rowHolder.status.setText(items.get(position)[2]);
                }
                break;
            case 1:
                if (BillingManager.hasSubscription()) {
                    rowHolder.lockLayout.setVisibility(View.VISIBLE);
                    rowHolder.status.setText("");
                } else {
                    rowHolder.lockLayout.setVisibility(View.GONE);
                    rowHolder.status.setText(items.get(position)[2]);
                }
                break;

            case 2:
                if (BillingManager.isUnlockedAll()) {
                    rowHolder.lockLayout.setVisibility(View.VISIBLE);
                    rowHolder.status.setText("");
                } else {
                    rowHolder.lockLayout.setVisibility(View.GONE);
                    rowHolder.status.setText(items.get(position)[2]);
                }
                break;

            default:
                break;
        }
        return row;
    }
}
