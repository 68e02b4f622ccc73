/*
 * Caches a lesson row's five text views for PeriodAdapter, stored as the row's tag.
 */
package com.drasalor.sked.adapters;

import android.widget.TextView;

final class PeriodHolder {
        protected TextView dateText;
        protected TextView timeText;
        protected TextView indexText;
        protected TextView statusText;
        protected TextView colorText;
}
