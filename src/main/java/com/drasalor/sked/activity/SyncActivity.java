/*
 * Screen that pairs calendars with sync accounts in a grid and offers menu actions: sync now,
 * help, disclaimer, save, and wipe all sync accounts. onCreate applies the current theme to the
 * toolbar, background and labels, then builds a SyncAccountAdapter from the database's calendars
 * and sync account map. Results from the account picker (11551) and from request 10771 come back
 * through onActivityResult. Each of these writes to the adapter's selected position or account and
 * then redraws the grid. Permission results are passed on to SyncHelper.
 */
package com.drasalor.sked.activity;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.SyncAccountAdapter;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.DialogHelper;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.MessageDialog2;
import com.drasalor.sked.model.SlotEntry;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;

public class SyncActivity extends RootActivity {
	/**
	 * Set to this at the start of onCreate and used as the Context for dialogs, analytics and
	 * syncing, so it is null until onCreate runs.
	 */
	Activity activity;
    private SyncAccountAdapter syncAdapter;

    private GridView gridView;
	private TextView firstLabel;
	private TextView secondLabel;
	private TextView thirdLabel;
	private TextView fourthLabel;

    /**
     * Hides the soft keyboard using the window token of calendar_root. It does nothing if that
     * view is not found or the input service is unavailable.
     */
    private void hideKeyboard() {
		LinearLayout rootLayout = findViewById(R.id.calendar_root);
		if (rootLayout != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
			}
		}
	}

    public final SyncAccountAdapter getSyncAdapter() {
        return this.syncAdapter;
    }

    /**
     * Safe to call from any thread in the sense that the dialog work is posted to the UI thread
     * through SyncActivity$4.
     */
    public final void showPlayServicesError(int errorCode) {
        runOnUiThread(new SyncActivity$4(this, errorCode));
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The account picker's chosen name is applied to the row at the adapter's selected
		// position. A cancelled pick, or any other result code, changes nothing.
		if (requestCode == 11551 && resultCode == Activity.RESULT_OK) {
			String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            SyncAccountAdapter.applyAccount(this.activity, accountName, SyncAccountAdapter.getSelectedPosition());
            SyncAccountAdapter.getInstance().notifyDataSetChanged();
		} else if (requestCode == 10771) {
			SlotEntry perf = SyncAccountAdapter.getSelectedAccount();
			perf.setTag(resultCode == Activity.RESULT_OK ? "" : null);
			AppState.database.updateSync(perf);
			SyncAccountAdapter.getInstance().notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		hideKeyboard();
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		screenName = "sync";
		activity = this;
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_sync);
		Toolbar toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			String themeName = this.theme;
			byte themeIndex = -1;
			// Hash check followed by equals: themeIndex becomes 0 only when theme is exactly
			// "dark", and any other value leaves it at -1. So dark gets ToolbarThemeDark and every
			// other theme gets ToolbarTheme.
			switch(themeName.hashCode()) {
				case 3075958:
					if (themeName.equals("dark")) {
						themeIndex = 0;
					}
					break;
				default:
			}
			toolbar.setPopupTheme(themeIndex != 0 ? R.style.ToolbarTheme : R.style.ToolbarThemeDark);
			toolbar.inflateMenu(R.menu.menu_calendar);
			toolbar.setTitle(this.getString(R.string.sync));
			this.setSupportActionBar(toolbar);
			ActionBar actionBar = this.getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		}
		RelativeLayout calendarRootLayout = findViewById(R.id.calendarLayout);
		if (calendarRootLayout != null) {
			String themeName = this.theme;
			int themeIndex = -1;
			switch(themeName.hashCode()) {
				case 3075958:
					if (themeName.equals("dark")) {
						themeIndex = 0;
					}
					break;
				default:
			}
			// Light themes parse the stored background color string with Color.parseColor, which
			// throws on a malformed value. Dark uses the fixed black3 color.
			calendarRootLayout.setBackgroundColor(themeIndex != 0 ? Color.parseColor(AppState.backgroundColor.getValue()) : this.getResources().getColor(R.color.black3));
		}
		this.firstLabel = (TextView) findViewById(R.id.first_label);
		this.secondLabel = (TextView) findViewById(R.id.second_label);
		this.thirdLabel = (TextView) findViewById(R.id.third_label);
		this.fourthLabel = (TextView) findViewById(R.id.fourth_label);
		gridView = (GridView) findViewById(R.id.sync_list_view);
		Resources resources;
		int fontColorRes;
		// Label color is read from the catalog's THEME item, not from this.theme: "dark" gives
		// white text and anything else gives black.
		if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark")) {
			resources = this.getResources();
			fontColorRes = R.color.white;
		} else {
			resources = this.getResources();
			fontColorRes = R.color.black;
		}
		int fontColor = resources.getColor(fontColorRes);
		this.firstLabel.setTextColor(fontColor);
		this.secondLabel.setTextColor(fontColor);
		this.thirdLabel.setTextColor(fontColor);
		this.fourthLabel.setTextColor(fontColor);
		// The adapter is created only when the grid exists. Otherwise syncAdapter stays null and
		// getSyncAdapter returns null.
		if (gridView != null) {
			this.syncAdapter = new SyncAccountAdapter(this, AppState.database.getCalendars(), AppState.database.getSyncAccountMap());
			gridView.setAdapter(syncAdapter);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = this.getMenuInflater();
		menuInflater.inflate(R.menu.menu_calendar, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key here, so the default back handling is not reached
		// through this path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideKeyboard();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			hideKeyboard();
			finish();
			return true;
		} else if (id == R.id.action_save) {
			hideKeyboard();
			AppState.refreshNeeded = true;
			finish();
			return true;
		} else if (id == R.id.action_help) {
			DialogHelper.showMessageWithDismiss(activity, this.getResources().getString(R.string.help), this.getResources().getString(R.string.sync_help_message),
					new SyncActivity$1(this));
			Analytics.getInstance(this.activity).logEvent("sync_help_dialog");
			return true;
		} else if (id == R.id.sync) {
			SyncHelper.syncNow(this.activity);
			return true;
		} else if (id == R.id.delete_all_sync) {
			hideKeyboard();
			Analytics.getInstance(this).logEvent("sync_restore");
			MessageDialog2.showListDialog(this,
					this.getResources().getString(R.string.destructive_sync),
					this.getResources().getString(R.string.restore_sync),
					new SyncActivity$3(this, this));
			return true;
		} else if (id == R.id.action_disclaimer) {
			DialogHelper.showMessageWithDismiss(activity, this.getResources().getString(R.string.more_info), this.getResources().getString(R.string.sync_disclaimer),
					new SyncActivity$2(this));
			Analytics.getInstance(this.activity).logEvent("sync_info_dialog");
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

    /**
     * Permission results go to SyncHelper unchanged, and super is not called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        SyncHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
