/*
 * Lists calendars, one row each, with the Google account linked to each calendar found in the
 * accounts table under the calendar's fallback id. The constructor starts a calendar sync for each
 * stored account whose start time contains "@" and yields a service client, then reloads the
 * accounts from the database. A click on a row's status stores the position, account and calendar
 * in static fields and opens the account picker; applyAccount later reads those static fields to
 * link the chosen name, so a click must happen before it is called. If the picker cannot start, a
 * SelectionDialog with AccountNameCallback does the same linking for that row. The switch in each
 * row stores the sync flag as "true" or "false" in the account's title.
 */
package com.drasalor.sked.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.AccountPicker;
import com.google.api.services.calendar.Calendar;
import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.activity.SyncActivity;
import com.drasalor.sked.dialog.DialogHelper;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.SelectionDialog;
import com.drasalor.sked.dialog.VoidCallback;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.SlotEntry;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.sync.calendar.CalendarSyncer;
import com.drasalor.sked.util.Toaster;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Account adapter for the sync ceremony
 *
 */
public final class SyncAccountAdapter extends BaseAdapter {

    /**Static reference to the only instance
     * @see #getInstance()*/
    @SuppressLint("StaticFieldLeak")
    private static SyncAccountAdapter instance;

    /**Holders currently being used
     * @see #getHolders()*/
    Hashtable<Integer, SyncAccountHolder> holders;

    /**Current activity*/
    Activity activity;

    /**Current accounts*/
    Hashtable<String, SlotEntry> accounts;

    /**Calendars being used as adapter items*/
    ArrayList<Event> calendars;

    /**Currently selected position, for framework cases
     * @see #getSelectedPosition()
     * @see #applyAccount(Activity, String, int)*/
    static int selectedPosition;

    /**Static reference to the selected account
     * @see #getSelectedAccount()*/
    static SlotEntry selectedAccount;

    /**Currently selected calendar*/
    static Event selectedCalendar;

	/**
	 * Constructor for account view
	 */

	public SyncAccountAdapter(Activity activity, ArrayList<Event> calendars, Hashtable<String,SlotEntry> accounts) {
		this.activity = activity;
		this.accounts = accounts;
		this.calendars = calendars;
		// The static reference always points to the most recently built adapter, which is the one
		// applyAccount updates.
		instance = this;


		holders = new Hashtable<>();
        // Each stored account is checked: accounts that start a sync keep their tag, all others
        // get a null tag, which getView later shows as the sync arrow instead of the check icon.
        // Every account is written back to the database either way.
        DatabaseHelper database = DatabaseHelper.getInstance(activity);
        //first, verify the accounts
		if (accounts !=null && !accounts.isEmpty()) {
            Enumeration<SlotEntry> accountDict = accounts.elements();
            while (accountDict.hasMoreElements()) {
                SlotEntry account = accountDict.nextElement();
                Calendar client;
				// Thanks to short-circuit evaluation, buildService is only called for start times
				// that contain "@".
				if (account.getStartTime() != null && account.getStartTime().contains("@")
                        && (client = SyncHelper.buildService(activity, account)) != null) {
                    CalendarSyncer.start((SyncActivity) activity, client, account, false);
                }   else account.setTag(null);
                database.updateSync(account);
            }
		}
  		// From here on the adapter reads accounts from getSyncAccountMap() rather than from the
  		// table it was given.
  		this.accounts = database.getSyncAccountMap();
	}

	@Override
	public int getCount() {
		return calendars.size();
	}
	/**Get the last selected position
     * @return int selected
     *
     * */
	public static int getSelectedPosition() { return selectedPosition; }

	@Override
	public Object getItem(int position) {
		return calendars.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply the positions.
		return position;
	}

	/**Apply an account for the last position
     * @param profileName <code>String</code> new profile name
     * */

    public static void applyAccount(Activity activity, String profileName,  int listPosition) {
        // This relies on the static fields set by the last status click: an existing account only
        // gets its new start time. Otherwise a new account with sync flag "false" is created for
        // selectedCalendar, which must then be non-null, and the calendar's fallback is pointed at
        // the new account's uuid so that getView's lookup finds it.
        if (selectedAccount != null) {
            selectedAccount.setStartTime(profileName);
            AppState.database.updateSync(selectedAccount);
        } else {
            selectedAccount = new SlotEntry(profileName, "false", selectedCalendar.getUuid());
            //fallback
            selectedCalendar.setFallback(selectedAccount.getUuid());
            AppState.database.insertSyncAccount(selectedAccount);
            AppState.database.updateCalendar(selectedCalendar);
        }

		// A null client is treated as an authorization failure; the message dialog's dismiss
		// callback does nothing.
		Calendar client = SyncHelper.buildService(activity,selectedAccount);
        if (client != null) CalendarSyncer.start((SyncActivity)activity, client, true);
        else { //auth error, show msg
            DialogHelper.showMessageWithDismiss(activity, activity.getString(R.string.dialog_unexpected_error),
                    activity.getString(R.string.alert_unverified_account), new VoidCallback() {
                        @Override public void onComplete() {
                        }
                    });
            Analytics.getInstance(activity).logEvent("sync_account_auth_failed");
        }

        if (instance != null) {
            // The account is stored under its uuid, which is also the key a newly linked
            // calendar's fallback points to.
            instance.accounts.put(selectedAccount.getUuid(), selectedAccount);

			try {
				// This updates the visible status at once. Holders are keyed by position, and a
				// position with no holder yet gives null, which lands in the catch.
				instance.holders.get(selectedPosition).status.setText(profileName);
			} catch (Exception e) { e.printStackTrace();} // ignore holder not yet created

            // The calendar at listPosition is replaced with selectedCalendar, so the caller must
            // pass the same row that was clicked; the refresh then rebinds all rows.
            instance.calendars.set(listPosition, selectedCalendar);
            instance.notifyDataSetChanged();
        }
    }
    /**Get this last instance of the adapter
     * @return <code>SyncAccountAdapter</code> adapter
     * */
    public static SyncAccountAdapter getInstance() {
        return instance;
    }
    /**Get last selected account
     * @return <code>SlotEntry</code> account
     * */
    public static SlotEntry getSelectedAccount() { return selectedAccount; }

    /**Account matched for the last populated row*/
    SlotEntry matchedAccount;

    /**Get the holders currently in use
     * @return <code>HashTable</code> holders
     * */
    public Hashtable<Integer, SyncAccountHolder> getHolders() { return holders; }

	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = null;
        // This holder is replaced by the tagged one when a view is recycled.
        SyncAccountHolder rowHolder = new SyncAccountHolder();

        int baseAccsTxtColor = activity.getResources().getColor(R.color.white_but_not_white);

        if (convertView == null) {
			LayoutInflater inflaterLayout = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(inflaterLayout !=null) {
				row = inflaterLayout.inflate(R.layout.list_item_sync_row, parent, false);
				rowHolder.title = row.findViewById(R.id.txtSyncAccountName);
                rowHolder.container = row.findViewById(R.id.accountsContainerView);
                rowHolder.status = row.findViewById(R.id.txtSyncAccountEmail);
                rowHolder.checkBox = row.findViewById(R.id.chkSyncmageDone);
                rowHolder.icon = row.findViewById(R.id.imgSyncStatusTick);
				rowHolder.syncSwitch = row.findViewById(R.id.syncSwitch);
                row.setTag(rowHolder);
            }
		} else { //Already created
			row = convertView;
			rowHolder = (SyncAccountHolder) row.getTag();
        }
        //ADD TO THE HOLDERS HASHTABLE
        holders.put(position, rowHolder);


        // The title colour is the same in both themes; only the container background changes, and
        // the light theme's colour string goes through Color.parseColor, which throws on text it
        // cannot parse.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(this.activity.getResources().getString(R.string.settings_theme_black))) {
				rowHolder.title.setTextColor(baseAccsTxtColor);
				rowHolder.container.setBackgroundColor(this.activity.getResources().getColor(R.color.Backgroundblack));
			} else { // Light theme

				rowHolder.title.setTextColor(baseAccsTxtColor);
				rowHolder.container.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
			}
		rowHolder.title.setText(calendars.get(position).getLabel());

		// The previous listener is detached so that setting the state below does not fire it.
		rowHolder.syncSwitch.setOnCheckedChangeListener(null);
		// An account matches through the calendar's fallback id. A start time without "@" leaves
		// the domain part empty.
		if ((matchedAccount = accounts.get(calendars.get(position).getFallback())) != null) {
			String[] details = matchedAccount.getStartTime().split("@");
			String stripedText = details[0].substring(0, Math.min(3, details[0].length()));
			String syncMessage = stripedText + " " + this.activity.getString(R.string.text_over) + " @" + (details.length > 1 ? details[1] : "");
			rowHolder.status.setText(syncMessage);
			// Boolean.valueOf gives true only for "true" (in any case), so any other title,
			// including null, leaves the switch off.
			rowHolder.syncSwitch.setChecked(Boolean.valueOf(matchedAccount.getTitle()));
			rowHolder.status.setTextColor(baseAccsTxtColor);
		} else {
			rowHolder.status.setText(activity.getResources().getString(R.string.text_Link));
			rowHolder.status.setTextColor(activity.getResources().getColor(R.color.redShadeGoogle));
			rowHolder.syncSwitch.setChecked(false);
		}

		// matchedAccount is a shared field overwritten by every bind, so the listener looks the
		// account up again for its own captured position.
		rowHolder.syncSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){ // Sync change is checked
					if((matchedAccount = accounts.get(calendars.get(position).getFallback())) !=null ){
						matchedAccount.setTitle("true");
						AppState.database.updateSync(matchedAccount);
						accounts.put(matchedAccount.getEndTime(), matchedAccount);
					}else{ // failed - no account linked

						// Without a linked account the switch is forced back off. That change
						// fires this listener once more with isChecked false, which finds no
						// account and only refreshes again.
						Toaster.show(activity,activity.getResources().getString(R.string.text_please_link_an_account));
						try {
							holders.get(position).syncSwitch.setChecked(false);
						} catch (Exception e) { e.printStackTrace();} // ignore holder not yet created
					}
				}else{ //Turning off sync
					if ((matchedAccount = accounts.get(calendars.get(position).getFallback())) != null) {
						matchedAccount.setTitle("false");
						AppState.database.updateSync(matchedAccount);
						accounts.put(matchedAccount.getEndTime(), matchedAccount);
					}
					try {
						// In this branch the switch is already unchecked, so setting it false
						// again changes nothing and fires no further callback.
						holders.get(position).syncSwitch.setChecked(false);
					} catch (Exception e) { e.printStackTrace();} // ignore holder not yet created
				}
				// The refresh rebinds every row, which reads the saved flag back into each switch.
				notifyDataSetChanged();
			}
		});
        // The checkbox is always disabled, so the user cannot change it.
        rowHolder.checkBox.setEnabled(false);
        //add click listener
        rowHolder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // set the selected position
                selectedPosition = position;
                // selectedAccount is null for a row with no linked account, which makes
                // applyAccount create a new one.
                selectedAccount = accounts.get(calendars.get(position).getFallback());
                selectedCalendar = calendars.get(position);
				try {
					// The picker offers only "com.google" accounts and always prompts; its result
					// goes back to the activity under request code 11551.
					Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[] { "com.google" },
							true, null, null, null, null);
					activity.startActivityForResult(intent, 11551);
				} catch(Exception e) { //fallback for problems with the other method
                    e.printStackTrace();
					Analytics.getInstance(activity).logEvent("sync_account_picker_failed"); //log it
					SelectionDialog dialog = new SelectionDialog();
					dialog.show(activity, selectedAccount, new AccountNameCallback(SyncAccountAdapter.this, position));
				}
			}
		});

        // This reads the account found during this bind, before any listener runs; a non-null tag
        // means the constructor did not clear it while checking the accounts.
        if (matchedAccount != null && matchedAccount.getTag() != null ) rowHolder.icon.setImageResource(R.drawable.ic_amend_check); //check
		else rowHolder.icon.setImageResource(R.drawable.ic_sync_arrow_sked); // sync - default
		return row;
	}
}
