package com.drasalor.sked.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasalor.sked.R;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.SlotEntry;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Hashtable;

public final class TransactionListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Event> items;
    private Hashtable<String, String> labelMap;
    /**
     * Slot entries keyed by an event's fallback value; loaded once, so later saves are not seen.
     */
    private Hashtable<String, SlotEntry> accounts;

    public TransactionListAdapter(Activity activity, ArrayList<Event> items){
        this.activity = activity;
        this.items = items;
        this.labelMap = new Hashtable<>();
        String[] types = {
                activity.getResources().getString(R.string.acc_type_1),
                activity.getResources().getString(R.string.acc_type_2)
        };
        String[] actions = {
                activity.getResources().getString(R.string.deductible),
                activity.getResources().getString(R.string.non_deductible)
        };
        // Maps each account type label to its action text; a toggle that is neither type gives
        // null text.
        labelMap.put(types[0], actions[0]);
        labelMap.put(types[1], actions[1]);
        accounts = AppState.database.getSyncAccountMap();
    }

    public final ArrayList<Event> getItems(){
        return this.items;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int i) {
        return items.get(i);
    }

    public final long getItemId(int i) {
        return 0;
    }

    public final View getView(int position, View view, ViewGroup viewGroup) {

        Resources resources = this.activity.getResources();
        final Event item = items.get(position);
        // The event object records its own list position as a side effect of binding.
        item.withPosition(position);

        SlotEntry account = accounts.get(item.getFallback());
        final int dslight = resources.getColor(R.color.dslight);
        final int dkdark = resources.getColor(R.color.dkdark);

        TransactionViewHolder holder;
        View row = view;

        if (row == null) {

            LayoutInflater inflater =
                    (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            holder = new TransactionViewHolder();
            // Inflated against the parent without attaching, keeping the row's layout params.
            row = inflater.inflate(R.layout.acc_list_item, viewGroup, false);
            holder.nameText = row.findViewById(R.id.left);
            holder.amountText = row.findViewById(R.id.amount_label);
            holder.statusLabel = row.findViewById(R.id.status);
            holder.detailLabel = row.findViewById(R.id.details);
            holder.rowLayout = row.findViewById(R.id.lilac_list_rlay);
            holder.badgeText = row.findViewById(R.id.number);
            holder.dateText = row.findViewById(R.id.amount_type);
            holder.totalText = row.findViewById(R.id.total_due_label);
            holder.indexText = row.findViewById(R.id.reason);
            holder.divider = row.findViewById(R.id.right_amount);
            holder.leftIcon = row.findViewById(R.id.left_icon);
            holder.footerLayout = row.findViewById(R.id.row_footer);
            holder.rightIcon = row.findViewById(R.id.right_icon);
            holder.summaryText = row.findViewById(R.id.amount_unpaid_label);
            holder.noteText = row.findViewById(R.id.account_label);
            holder.accountText = row.findViewById(R.id.right);
            holder.accountIcon = row.findViewById(R.id.hb1);
            holder.arrowIcon = row.findViewById(R.id.hb2);
            holder.statusIcon = row.findViewById(R.id.hb3);
            holder.statusText = row.findViewById(R.id.tbottom_slot);
            holder.balanceText = row.findViewById(R.id.num_text);
            row.setTag(holder);

        } else {

            holder = (TransactionViewHolder) row.getTag();

        }

        holder.badgeText.setText(activity.getResources().getString(R.string.open_bracket));
        // Shown index is one based, so the first row reads 1.
        String position_ = String.valueOf(position + 1);
        holder.indexText.setText(position_);
        holder.nameText.setText(item.getInitial());
        holder.dateText.setText(item.getEmptyMarker());

        // a missing toggle falls back to the first account type and is saved
        if (item.getToggle() == null || item.getToggle().equals("") || item.getToggle().equals("null")) {
            // The repaired toggle is written straight to the database while the list is drawn, so
            // each bad event is saved once.
            item.setToggle(activity.getResources().getString(R.string.acc_type_1));
            AppState.database.updateCalendar(item);
        }

        String actionText = this.labelMap.get(item.getToggle());
        // This text is replaced further down by the acc_type_1 check, which sets accountText on
        // every row.
        holder.accountText.setText(actionText);

        // Themes other than dark and default change none of these colours, so a recycled row keeps
        // whatever the last theme branch set.
        if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(activity.getResources().getString(R.string.dark))){
            holder.nameText.setTextColor(dslight);
            holder.amountText.setTextColor(dkdark);
            holder.divider.setBackgroundColor(resources.getColor(R.color.dkhover));
            holder.footerLayout.setBackgroundColor(resources.getColor(R.color.dknav));
            // setBackground only exists from API 16; older devices set the image instead.
            if (Build.VERSION.SDK_INT < 16){
                holder.leftIcon.setImageResource(R.drawable.form_arrow_white);
                holder.rightIcon.setImageResource(R.drawable.sked_shortcut_white);
            } else {
                holder.leftIcon.setBackground(resources.getDrawable(R.drawable.form_arrow_white));
                holder.rightIcon.setBackground(resources.getDrawable(R.drawable.sked_shortcut_white));
            }
        } else if (AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(activity.getResources().getString(R.string.default_))) {
            holder.nameText.setTextColor(dkdark);
            holder.amountText.setTextColor(dkdark);
            holder.divider.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
            holder.footerLayout.setBackgroundColor(resources.getColor(R.color.dslight));
            if (Build.VERSION.SDK_INT < 16){
                holder.leftIcon.setImageResource(R.drawable.form_arrow_black);
                holder.rightIcon.setImageResource(R.drawable.sked_shortcut_black);
            } else {
                holder.leftIcon.setBackground(resources.getDrawable(R.drawable.form_arrow_black));
                holder.rightIcon.setBackground(resources.getDrawable(R.drawable.sked_shortcut_black));
            }
        }

        DateFormatter.setViewColor(holder.rowLayout, item.getSubtitle());

        String abbreviatedLabel = item.getLabel();
        holder.amountText.setText(abbreviatedLabel);

        // The selected event gets the settings action in red; every other row shows make current
        // in purple.
        if (item.getUuid().equals(AppState.currentUser.getUuid())){
            holder.dateText.setText(this.activity.getResources().getString(R.string.selected));
            holder.dateText.setVisibility(View.VISIBLE);
            holder.statusLabel.setText(this.activity.getResources().getString(R.string.e_bookings));
            holder.detailLabel.setText(this.activity.getResources().getString(R.string.e_settings));
            holder.detailLabel.setTextColor(this.activity.getResources().getColor(R.color.sked_red_dk));
        } else {
            holder.dateText.setText(this.activity.getResources().getString(R.string.favorite));
            holder.dateText.setVisibility(View.VISIBLE);
            holder.statusLabel.setText(this.activity.getResources().getString(R.string.e_bookings));
            holder.detailLabel.setText(this.activity.getResources().getString(R.string.make_current));
            holder.detailLabel.setTextColor(this.activity.getResources().getColor(R.color.sked_purple));
        }

        String totalText;
        // The currency comes from the PAYDAY preference: dollars, pounds, or the euro sign for any
        // other value.
        if (!item.getStatus().equals("OTHER")){
            if (AppState.itemCatalog.getItemsByName().get("PAYDAY").getValue().equals(activity.getResources().getString(R.string.dollars))){
                totalText = this.activity.getResources().getString(R.string.total_a1) + " " + "($) ";
            } else if (AppState.itemCatalog.getItemsByName().get("PAYDAY").getValue().equals(activity.getResources().getString(R.string.pounds))){
                totalText = this.activity.getResources().getString(R.string.total_a1) + " " + "(\u00A3) ";
            } else {
                totalText = this.activity.getResources().getString(R.string.total_a1) + " " + "(\u20ac) ";
            }
            // A status not listed here, other than OTHER, gets the declare text.
            switch (item.getStatus()) {
                case "WEEKLY":
                    totalText += this.activity.getResources().getString(R.string.arbitrary);
                    break;
                case "BIWEEKLY":
                    totalText += this.activity.getResources().getString(R.string.arbitrary2);
                    break;
                case "MONTHLY":
                    totalText += this.activity.getResources().getString(R.string.arbitrary4);
                    break;
                default:
                    totalText += this.activity.getResources().getString(R.string.declare);
            }
        } else {
            if (AppState.itemCatalog.getItemsByName().get("PAYDAY").getValue().equals(activity.getResources().getString(R.string.dollars))){
                totalText = this.activity.getResources().getString(R.string.total_a1) + " " + "($) ";
            } else if (AppState.itemCatalog.getItemsByName().get("PAYDAY").getValue().equals(activity.getResources().getString(R.string.pounds))){
                totalText = this.activity.getResources().getString(R.string.total_a1) + " " + "(\u00A3) ";
            } else {
                totalText = this.activity.getResources().getString(R.string.total_a1) + " " + "(\u20ac) ";
            }
            totalText += this.activity.getResources().getString(R.string.arbitrary3);
        }
        holder.totalText.setText(totalText);
        String summaryText;
        if (item.getUuid().equals(AppState.currentUser.getUuid())){
            summaryText = this.activity.getResources().getString(R.string.deductible);
            summaryText += ", " + this.activity.getResources().getString(R.string.reserved);
        } else {
            summaryText = this.activity.getResources().getString(R.string.non_deductible);
            summaryText += ", " + this.activity.getResources().getString(R.string.available);
        }
        holder.summaryText.setText(summaryText);
        String note = item.getEmptyMarker();
        // Null, the text "null", empty and "-" all count as no note and hide the view, so a
        // recycled row does not show a stale note.
        if (note == null || note.equals("null") || note.equals("") || note.equals("-")){
            note = "";
            holder.noteText.setText(note);
            holder.noteText.setVisibility(View.GONE);
        } else {
            note = "";
            note += item.getEmptyMarker();
            holder.noteText.setText(note);
            holder.noteText.setVisibility(View.VISIBLE);
        }

        holder.detailLabel.setVisibility(View.VISIBLE);
        if (item.getToggle().equals(this.activity.getResources().getString(R.string.acc_type_1))){
            holder.accountIcon.setImageResource(R.drawable.ic_add_circle_burgundy_24dp);
            holder.accountText.setText(this.activity.getResources().getString(R.string.e_settings));
        } else {
            holder.accountIcon.setImageResource(R.drawable.ic_add_circle_black_24dp);
            holder.accountText.setText(this.activity.getResources().getString(R.string.make_current));
        }

        if (account == null){
            holder.balanceText.setText("--");
            holder.statusText.setText(this.activity.getResources().getString(R.string.non_deductible));
            holder.arrowIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
            holder.statusIcon.setImageResource(R.drawable.ic_remove_circle_outline_black_24dp);
        } else {
            // The part before "@" needs at least three characters, e.g. "Monday@May" shows
            // "Mon at @May". Without "@" the part after it is left empty.
            final String[] times = account.getStartTime().split("@");
            final String time_ = times[0];
            final String month = times.length > 1 ? times[1] : "";
            final String formatted = time_.substring(0, 3) + " " + activity.getString(R.string.at) + " " + "@" + month;
            holder.balanceText.setText(formatted);
            // The account title is read as a boolean; anything but "true", ignoring case, counts
            // as false.
            if (Boolean.valueOf(account.getTitle())){
                holder.statusText.setText(this.activity.getResources().getString(R.string.deductible));
                holder.statusIcon.setImageResource(R.drawable.ic_check_circle_black_24dp);
            } else {
                holder.statusText.setText(this.activity.getResources().getString(R.string.non_deductible));
                holder.statusIcon.setImageResource(R.drawable.ic_remove_circle_outline_black_24dp);
            }
            holder.arrowIcon.setImageResource(R.drawable.ic_check_circle_purple_24dp);
        }

        return row;

    }
}
