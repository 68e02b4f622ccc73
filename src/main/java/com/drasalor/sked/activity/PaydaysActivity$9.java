/*
 * Posted one second after a right swipe to clear AppState.clickLock, so another swipe can change
 * the month.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.state.AppState;

final class PaydaysActivity$9 implements Runnable {

    private PaydaysActivity activity;

    PaydaysActivity$9 (PaydaysActivity paydaysActivity){
        this.activity = paydaysActivity;
    }

    @Override
    public final void run (){
        AppState.clickLock = false;
    }
}
