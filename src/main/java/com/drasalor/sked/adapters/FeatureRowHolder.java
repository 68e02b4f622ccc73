package com.drasalor.sked.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 *ViewHolder for a feature row
 *
 */
final class FeatureRowHolder {
	/**Title of the feature*/
	TextView title;
	
	/**Action buy call text*/
	TextView status;

	/**
	 * Shows the one-based row number that getView writes.
	 */
	TextView index;
	
	/**Detail for the description*/
	TextView detail;

    /**Lock overlay for the item**/
    LinearLayout lockLayout;
	
	/**Icon in the row*/
	ImageView icon;


}
