package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.fontstyle.FontStyleMap;

/**
 * Handles the font style spinner. FontStyleMap.keyForLabel turns the chosen row's label into a
 * key, and that key, not the label, is stored as the day-off description. onCreate turns the
 * description back into a position with indexOfKey, so the two lookups must agree.
 */
final class DayOffActivity$8 implements AdapterView.OnItemSelectedListener {
    private DayOffActivity activity;
    /**
     * This is the same FontStyleMap instance onCreate used to build the adapter, so labels match
     * the rows.
     */
    private FontStyleMap fontStyleMap;

    DayOffActivity$8(DayOffActivity dayOffActivity, FontStyleMap fontStyleMap) {
        this.activity = dayOffActivity;
        this.fontStyleMap = fontStyleMap;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            // The displayed row is read rather than position i, so the key depends on the label
            // text.
            TextView textView = view.findViewById(R.id.dropdown_text);
            String keyForLabel = this.fontStyleMap.keyForLabel(textView.getText().toString());
            android.arch.lifecycle.d.a(textView, keyForLabel);
            // The key is written into the shared AppState.offStyle and is persisted only on save.
            this.activity.dayOffSettings.setDescription(keyForLabel);
        } catch (Exception e) {
            // Failures are printed and logged as day_off_font_select_exception; the description
            // keeps its old key.
            e.printStackTrace();
            Analytics.getInstance(this.activity.getBaseContext()).logEvent("day_off_font_select_exception");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
