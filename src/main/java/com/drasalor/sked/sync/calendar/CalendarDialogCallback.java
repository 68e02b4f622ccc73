/*
 * Callback handed to the no-network message dialog. It keeps the CalendarDialogListener that
 * created it, and its onComplete does nothing.
 */
package com.drasalor.sked.sync.calendar;

import com.drasalor.sked.dialog.VoidCallback;

/**
 * Callback for the no-network message dialog
 */
final class CalendarDialogCallback implements VoidCallback {

    private CalendarDialogListener listener;
    
    CalendarDialogCallback(CalendarDialogListener listener){
        this.listener = listener;
    }
    
    @Override
    public final void onComplete() {
        
    }
}
