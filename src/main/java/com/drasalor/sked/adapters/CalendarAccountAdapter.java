/*
 * Feeds a list of device account names that are syncable for the calendar provider, each shown as
 * a row with a themed label and a radio button. The constructor queries AccountManager once and
 * fixes the list, so accounts added later appear only in a new adapter. getView reads the shared
 * AppState theme on every bind and checks the row whose name equals the selected slot's start
 * time.
 */
package com.drasalor.sked.adapters;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.SlotEntry;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Hashtable;

public final class CalendarAccountAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The slot whose getStartTime value decides which row is checked; null leaves every row
     * unchecked.
     */
    private SlotEntry selected;
    private ArrayList<String> accountNames;

    public CalendarAccountAdapter(Activity activity, SlotEntry slot) {
        this.activity = activity;
        this.selected = slot;
        this.accountNames = new ArrayList<>();
        // Lists each syncable calendar account name once
        Hashtable<String, Account> seen = new Hashtable<>();
        // getIsSyncable returns a positive value only for accounts set to sync the calendar
        // authority; zero or negative results are skipped.
        for (Account account : AccountManager.get(activity).getAccounts()) {
            if (ContentResolver.getIsSyncable(account, "com.android.calendar") > 0) {
                String accountName = account.name;
                // When two accounts share a name, only the first in AccountManager order is
                // listed; the stored Account is used only to mark the name as seen.
                if (seen.get(accountName) == null) {
                    this.accountNames.add(accountName);
                    seen.put(accountName, account);
                }
            }
        }
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.accountNames.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.accountNames.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        // Every row reports id 0, so the id cannot tell rows apart.
        return 0L;
    }

    @Override // android.widget.Adapter
    public final View getView(final int position, View convertView, ViewGroup parent) {
        RadioRowHolder holder;
        Resources r = this.activity.getResources();
        String name = this.accountNames.get(position);
        // Recycled rows carry their RadioRowHolder as a tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RadioRowHolder holder2 = new RadioRowHolder();
            convertView = inflater.inflate(R.layout.calendar_account_row, parent, false);
            holder2.label = (TextView) convertView.findViewById(R.id.accountText);
            holder2.radioButton = (AppCompatRadioButton) convertView.findViewById(R.id.accountRadio);
            convertView.setTag(holder2);
            holder = holder2;
        } else {
            holder = (RadioRowHolder) convertView.getTag();
        }
        // AppState must hold a THEME item with a non-null value, or the equals call throws
        // NullPointerException; the journal theme gets the dark text colour and any other theme
        // the light one.
        EventsPromptDialog theme = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        int glyphColor = r.getColor(theme.getValue().equals(this.activity.getResources().getString(R.string.theme_journal)) ? R.color.textColorIdeasDark : R.color.textColorIdeasLight);
        holder.label.setTextColor(glyphColor);
        holder.label.setText(name);
        // Both branches set the check state because a recycled row may still show the previous
        // row's state.
        if (this.selected == null || !this.selected.getStartTime().equals(name)) {
            holder.radioButton.setChecked(false);
        } else {
            holder.radioButton.setChecked(true);
        }
        // The button only shows state and does not take taps itself.
        holder.radioButton.setClickable(false);
        return convertView;
    }
}
