/*
 * Opens a picker for the range's start date when the start field is tapped. From API 24 on it uses
 * the platform DatePickerDialog with SweepActivity$2$1 as the listener; on older platforms it uses
 * DatePickerHelper with SweepActivity$2$2. Both paths write dates[0] and the start field.
 */
package com.drasalor.sked.activity;

import android.app.DatePickerDialog;
import android.os.Build;
import android.view.View;

import com.drasalor.sked.dialog.DatePickerHelper;

final class SweepActivity$2 implements View.OnClickListener {
    /**
     * Read by SweepActivity$2$1 and SweepActivity$2$2 to reach the activity's dates and start
     * field.
     */
    final SweepActivity activity;

    SweepActivity$2(SweepActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        if (Build.VERSION.SDK_INT >= 24) {

            DatePickerDialog dialog = new DatePickerDialog(activity.hostActivity10);
            // Seeded with the current start date; the stored month is one-based and the platform
            // expects it zero-based, hence the - 1.
            dialog.updateDate(activity.dates[0].getYear(), activity.dates[0].getMonth() - 1, activity.dates[0].getDay());

            dialog.setOnDateSetListener(new SweepActivity$2$1(this));

            dialog.show();
        }
        else {

            // The helper gets the current start date, so the picker opens on the date already
            // chosen.
            new DatePickerHelper(activity.hostActivity10, activity.dates[0], new SweepActivity$2$2(this));
        }
    }
}
