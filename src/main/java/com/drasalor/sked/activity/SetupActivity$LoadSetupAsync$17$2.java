/*
 * Records a language choice, result[0] as value and result[1] as display text, in
 * AppState.languageSetting, the tapped row and the database, then starts SplashActivity from
 * SetupActivity.
 */
package com.drasalor.sked.activity;

import android.content.Intent;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$17$2 implements InputCallback {
    private PickerField item;
    private SetupActivity$LoadSetupAsync$17 outer;

    SetupActivity$LoadSetupAsync$17$2(SetupActivity$LoadSetupAsync$17 setupActivity$LoadSetupAsync$17, PickerField pickerField) {
        this.outer = setupActivity$LoadSetupAsync$17;
        this.item = pickerField;
    }

    @Override // com.drasalor.sked.dialog.InputCallback
    public final void onInput(String[] result) {
        AppState.languageSetting.setValue(result[0]);
        AppState.languageSetting.setDisplayText(result[1]);
        this.item.setValueAndDisplayText(result[0], result[1]);
        AppState.database.updateSetting(AppState.languageSetting);
        Intent intent = new Intent(this.outer.async.setupActivity, SplashActivity.class);
        // startActivity only queues the launch and returns, so the calls below still run in this
        // activity.
        this.outer.async.setupActivity.startActivity(intent);
        android.arch.lifecycle.d.d();
        // Only a request; the runtime may run a collection later or not at all.
        System.gc();
    }
}
