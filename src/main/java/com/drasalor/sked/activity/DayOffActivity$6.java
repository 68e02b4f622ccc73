/*
 * Reacts to the text color spinner by tinting the selected row's text and, for every entry but the
 * last, storing the translated color as the day-off icon. The last entry is the one the
 * custom-color callbacks select after they have stored the icon themselves. For that entry this
 * handler only tints the text and leaves the icon alone. Failures are printed and reported to
 * Analytics instead of crashing the screen.
 */
package com.drasalor.sked.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;

final class DayOffActivity$6 implements AdapterView.OnItemSelectedListener {
    private DayOffActivity activity;

    DayOffActivity$6(DayOffActivity dayOffActivity) {
        this.activity = dayOffActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            // The row's text view is kept on the activity so later code can reach the currently
            // shown row.
            this.activity.selectedItemText = (TextView) view.findViewById(R.id.dropdown_text);
            // When the last position is chosen, returning here keeps the icon already set by
            // DayOffActivity$7$1, $7$2 or a(int) from being overwritten by a label translation.
            if (i == adapterView.getCount() - 1) {
                this.activity.selectedItemText.setTextColor(Color.parseColor("#0097A7"));
                return;
            }
            this.activity.skipSpinnerCallback = false;
            // colorHelper.translate turns the visible label into the stored color string, and
            // getIcon then returns that string.
            this.activity.dayOffSettings.setIcon(this.activity.colorHelper.translate(this.activity.selectedItemText.getText().toString()));
            // A "#FFFFFF" icon is displayed in the default_event_icon_color resource instead,
            // while the stored icon stays white.
            if (this.activity.dayOffSettings.getIcon().equals("#FFFFFF")) {
                this.activity.selectedItemText.setTextColor(Color.parseColor(this.activity.getResources().getString(R.string.default_event_icon_color)));
                return;
            }
            this.activity.selectedItemText.setTextColor(Color.parseColor(this.activity.dayOffSettings.getIcon()));
        } catch (Exception e) {
            // Typical failures are a row without dropdown_text or a color string that
            // Color.parseColor rejects.
            e.printStackTrace();
            Analytics.getInstance(this.activity.getBaseContext()).logEvent("day_off_color_select_exception");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
