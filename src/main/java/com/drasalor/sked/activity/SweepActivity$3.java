/*
 * Opens a picker for the range's end date when the end field is tapped. From API 24 on it uses the
 * platform DatePickerDialog with SweepActivity$3$1 as the listener; on older platforms it uses
 * DatePickerHelper with SweepActivity$3$2. Both paths write dates[1] and the end field.
 */
package com.drasalor.sked.activity;

import android.app.DatePickerDialog;
import android.os.Build;
import android.view.View;

import com.drasalor.sked.dialog.DatePickerHelper;

final class SweepActivity$3 implements View.OnClickListener {
    /**
     * Read by SweepActivity$3$1 and SweepActivity$3$2 to reach the activity's dates and end field.
     */
    final SweepActivity activity;

    SweepActivity$3(SweepActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        if (Build.VERSION.SDK_INT >= 24) {

            DatePickerDialog dialog = new DatePickerDialog(activity.hostActivity10);
            // Seeded with the current end date; the stored month is one-based and the platform
            // expects it zero-based, hence the - 1.
            dialog.updateDate(activity.dates[1].getYear(), activity.dates[1].getMonth() - 1, activity.dates[1].getDay());

            dialog.setOnDateSetListener(new SweepActivity$3$1(this));

            dialog.show();
        }
        else {

            // The helper gets the current end date, so the picker opens on the date already
            // chosen.
            new DatePickerHelper(activity.hostActivity10, activity.dates[1], new SweepActivity$3$2(this));
        }
    }
}
