package com.drasalor.sked.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 View holder for TransactionListAdapter.
 */

final class TransactionViewHolder {
    /**
     * Row views cached when the row is inflated; several names do not match the view ids they
     * hold, so check the adapter before reusing one.
     */
    TextView nameText;
    TextView amountText;
    TextView statusLabel;
    TextView detailLabel;
    RelativeLayout rowLayout;
    TextView badgeText;
    TextView dateText;
    TextView totalText;
    TextView indexText;
    View divider;
    ImageView leftIcon;
    LinearLayout footerLayout;
    ImageView rightIcon;
    TextView summaryText;
    TextView noteText;
    TextView accountText;
    ImageView accountIcon;
    ImageView statusIcon;
    ImageView arrowIcon;
    TextView statusText;
    TextView balanceText;
}
