package com.drasalor.sked.adapters;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row item holder for the Sync account activity view.
 */
public final class SyncAccountHolder {
	/**Name of the Sync account*/
	TextView title;
	
	/**Status of the account*/
	TextView status;
	
	/**Checkbox for the account*/
	AppCompatCheckBox checkBox;
	
	/**Icon in the row*/
	public ImageView icon;
	
	/**Container For Background**/
	LinearLayout container;
	
	/**Switch On/Off**/
	SwitchCompat syncSwitch;

}
