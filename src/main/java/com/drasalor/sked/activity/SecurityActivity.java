/*
 * Lets the user set or remove a passcode kept in the body of the extra note named SECURITY.
 * onCreate first makes sure AppState has its database, its catalog and that note, inserting an
 * empty note when none is stored. Setting a passcode stores what s.a() returns for the chosen pin,
 * and clearing stores an empty body. Each change updates the note in memory and in the database,
 * then refreshes the status line and the clear button.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.PinDialog;
import com.drasalor.sked.dialog.PinSetListener;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.AppInitializer;

import android.arch.lifecycle.s;

/**
 * Passcode screen opened from the settings' security row. Setting a passcode stores its s.a()
 * hash as the body of the "SECURITY" note, which the splash compares with the hash of what the
 * user types; removing it stores an empty body, so the splash opens without asking.
 */
public class SecurityActivity extends Activity {

    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);

        AppInitializer.setUpDisplay(this);
        // Initialisation runs when either field is null, even if the other one is already set.
        if (AppState.database == null || AppState.itemCatalog == null) {
            AppInitializer.initAppState(this);
        }

        if (AppState.security == null) {
            AppState.security = DatabaseHelper.getInstance(getApplicationContext()).getExtra("SECURITY");
            // getExtra gives null when no SECURITY extra is stored; inserting an empty note once
            // here lets savePasscode always call updateExtra.
            if (AppState.security == null) {
                AppState.security = new Note("SECURITY", "", "");
                DatabaseHelper.getInstance(getApplicationContext()).insertExtra(AppState.security);
            }
        }

        status = (TextView) findViewById(R.id.security_status);

        Button set = findViewById(R.id.security_set_button);
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PinDialog(SecurityActivity.this, null, new PinSetListener() {
                    @Override
                    public void onPinSet(String pin) {
                        savePasscode(s.a(pin));
                    }
                });
            }
        });

        Button clear = findViewById(R.id.security_clear_button);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePasscode("");
            }
        });

        showStatus();
    }

    private void savePasscode(String hash) {
        // The in-memory note changes first, so showStatus, which reads AppState.security, reflects
        // the new body straight away.
        AppState.security.setBody(hash);
        DatabaseHelper.getInstance(getApplicationContext()).updateExtra(AppState.security);
        showStatus();
    }

    private void showStatus() {
        // An empty body reads as no passcode, which shows security_off and hides the clear button.
        status.setText(AppState.security.getBody().equals("")
                ? R.string.security_off : R.string.security_on);
        findViewById(R.id.security_clear_button).setVisibility(
                AppState.security.getBody().equals("") ? View.GONE : View.VISIBLE);
    }
}
