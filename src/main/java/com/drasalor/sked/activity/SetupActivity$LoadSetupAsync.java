package com.drasalor.sked.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.EntryListAdapter;
import com.drasalor.sked.app2.SettingsRegistry;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.dialog.Setting;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * The task holds a strong reference to the activity for its whole run. The lint warning about a
 * leaked context is suppressed on purpose, not resolved.
 */
@SuppressLint("StaticFieldLeak")
class SetupActivity$LoadSetupAsync extends AsyncTask<Void, Integer, Void> {
    final SetupActivity setupActivity;

    SetupActivity$LoadSetupAsync(SetupActivity activity) {
        this.setupActivity = activity;
    }

    @Override
    protected Void doInBackground(Void params[]) {
        // The registry must be initialised before any getter below reads from it. This runs on the
        // worker thread, so it does not block the UI.
        SettingsRegistry.ensureInitialized(setupActivity.baseContext);

        // These fields are written on the worker thread and only read afterwards by UI-thread
        // callbacks. They must all be assigned before the publishProgress loop starts.
        setupActivity.primaryItems = SettingsRegistry.getGeneralSettings();
        setupActivity.secondaryItems = SettingsRegistry.getShiftSettings();
        setupActivity.tertiaryItems = SettingsRegistry.getCalendarSettings();
        setupActivity.sectionItemsL = SettingsRegistry.getBackupSettings();
        setupActivity.sectionItemsM = SettingsRegistry.getWidgetSettings();
        setupActivity.sectionItemsN = SettingsRegistry.getDefaultSettings();
        setupActivity.sectionItemsO = SettingsRegistry.getSecuritySettings();
        setupActivity.sectionItemsP = SettingsRegistry.getDisplaySettings();
        setupActivity.sectionItemsQ = SettingsRegistry.getStatusSettings();
        setupActivity.sectionItemsR = SettingsRegistry.getEventSettings();
        setupActivity.sectionItemsS = SettingsRegistry.getExportSettings();
        setupActivity.sectionItemsT = SettingsRegistry.getUiSettings();
        setupActivity.sectionItemsU = SettingsRegistry.getAutoDeleteSettings();
        setupActivity.sectionItemsV = SettingsRegistry.getSyncSettings();
        setupActivity.sectionItemsW = SettingsRegistry.getReservedSettings();
        setupActivity.sectionItemsX = SettingsRegistry.getDialogSettings();

        // Each step builds one section list on the UI thread
        for (int i = 0; i < 17; i++) {
            // Building the lists touches views, so it cannot happen here. Publishing one step per
            // section lets the UI thread build them one at a time instead of in a single long
            // block.
            publishProgress(i);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The dialog exists only if onPreExecute created it, which happens when the loading-dialog
        // setting is "show". Otherwise this field may be null.
        if (setupActivity.loadingDialog != null) {
            setupActivity.loadingDialog.hide();
        }

        // The scroll view is made visible only now, after every section list has been built. The
        // user therefore never sees half-built lists.
        if (setupActivity.scrollView != null) {
            setupActivity.scrollView.setVisibility(View.VISIBLE);
        }

        // Each header gets a click listener that is passed its own expand or hide icon, so each
        // section toggles independently. findViewById returns null when an id is missing from the
        // layout. The setOnClickListener call would then throw.
        ImageView ivExpandHideN = setupActivity.findViewById(R.id.ivExpandHideN);
        LinearLayout llSectionHeaderN = setupActivity.findViewById(R.id.llSectionHeaderN);
        llSectionHeaderN.setOnClickListener(new SetupActivity$LoadSetupAsync$1(SetupActivity$LoadSetupAsync.this, ivExpandHideN));

        ImageView ivExpandHideM = setupActivity.findViewById(R.id.ivExpandHideM);
        LinearLayout llSectionHeaderM = setupActivity.findViewById(R.id.llSectionHeaderM);
        llSectionHeaderM.setOnClickListener(new SetupActivity$LoadSetupAsync$12(SetupActivity$LoadSetupAsync.this, ivExpandHideM));

        ImageView ivExpandHideX = setupActivity.findViewById(R.id.ivExpandHideX);
        LinearLayout llSectionHeaderX = setupActivity.findViewById(R.id.llSectionHeaderX);
        llSectionHeaderX.setOnClickListener(new SetupActivity$LoadSetupAsync$23(SetupActivity$LoadSetupAsync.this, ivExpandHideX));

        ImageView ivExpandHideO = setupActivity.findViewById(R.id.ivExpandHideO);
        LinearLayout llSectionHeaderO = setupActivity.findViewById(R.id.llSectionHeaderO);
        llSectionHeaderO.setOnClickListener(new SetupActivity$LoadSetupAsync$27(SetupActivity$LoadSetupAsync.this, ivExpandHideO));

        ImageView ivExpandHideS = setupActivity.findViewById(R.id.ivExpandHideS);
        LinearLayout llSectionHeaderS = setupActivity.findViewById(R.id.llSectionHeaderS);
        llSectionHeaderS.setOnClickListener(new SetupActivity$LoadSetupAsync$28(SetupActivity$LoadSetupAsync.this, ivExpandHideS));

        ImageView ivExpandHideP = setupActivity.findViewById(R.id.ivExpandHideP);
        LinearLayout llSectionHeaderP = setupActivity.findViewById(R.id.llSectionHeaderP);
        llSectionHeaderP.setOnClickListener(new SetupActivity$LoadSetupAsync$29(SetupActivity$LoadSetupAsync.this, ivExpandHideP));

        ImageView ivExpandHideW = setupActivity.findViewById(R.id.ivExpandHideW);
        LinearLayout llSectionHeaderW = setupActivity.findViewById(R.id.llSectionHeaderW);
        llSectionHeaderW.setOnClickListener(new SetupActivity$LoadSetupAsync$30(SetupActivity$LoadSetupAsync.this, ivExpandHideW));

        ImageView ivExpandHideR = setupActivity.findViewById(R.id.ivExpandHideR);
        LinearLayout llSectionHeaderR = setupActivity.findViewById(R.id.llSectionHeaderR);
        llSectionHeaderR.setOnClickListener(new SetupActivity$LoadSetupAsync$31(SetupActivity$LoadSetupAsync.this, ivExpandHideR));

        ImageView ivExpandHideL = setupActivity.findViewById(R.id.ivExpandHideL);
        LinearLayout llSectionHeaderL = setupActivity.findViewById(R.id.llSectionHeaderL);
        llSectionHeaderL.setOnClickListener(new SetupActivity$LoadSetupAsync$32(SetupActivity$LoadSetupAsync.this, ivExpandHideL));

        ImageView ivExpandHideC = setupActivity.findViewById(R.id.ivExpandHideC);
        LinearLayout llSectionHeaderC = setupActivity.findViewById(R.id.llSectionHeaderC);
        llSectionHeaderC.setOnClickListener(new SetupActivity$LoadSetupAsync$2(SetupActivity$LoadSetupAsync.this, ivExpandHideC));

        ImageView ivExpandHideT = setupActivity.findViewById(R.id.ivExpandHideT);
        LinearLayout llSectionHeaderT = setupActivity.findViewById(R.id.llSectionHeaderT);
        llSectionHeaderT.setOnClickListener(new SetupActivity$LoadSetupAsync$3(SetupActivity$LoadSetupAsync.this, ivExpandHideT));

        ImageView ivExpandHideJ = setupActivity.findViewById(R.id.ivExpandHideJ);
        LinearLayout llSectionHeaderJ = setupActivity.findViewById(R.id.llSectionHeaderJ);
        llSectionHeaderJ.setOnClickListener(new SetupActivity$LoadSetupAsync$4(SetupActivity$LoadSetupAsync.this, ivExpandHideJ));

        ImageView ivExpandHideI = setupActivity.findViewById(R.id.ivExpandHideI);
        LinearLayout llSectionHeaderI = setupActivity.findViewById(R.id.llSectionHeaderI);
        llSectionHeaderI.setOnClickListener(new SetupActivity$LoadSetupAsync$5(SetupActivity$LoadSetupAsync.this, ivExpandHideI));

        ImageView ivExpandHideH = setupActivity.findViewById(R.id.ivExpandHideH);
        LinearLayout llSectionHeaderH = setupActivity.findViewById(R.id.llSectionHeaderH);
        llSectionHeaderH.setOnClickListener(new SetupActivity$LoadSetupAsync$6(SetupActivity$LoadSetupAsync.this, ivExpandHideH));

        ImageView ivExpandHideG = setupActivity.findViewById(R.id.ivExpandHideG);
        LinearLayout llSectionHeaderG = setupActivity.findViewById(R.id.llSectionHeaderG);
        llSectionHeaderG.setOnClickListener(new SetupActivity$LoadSetupAsync$7(SetupActivity$LoadSetupAsync.this, ivExpandHideG));

        setupActivity.findViewById(R.id.ivExpandHideF);
        LinearLayout llSectionHeaderF = setupActivity.findViewById(R.id.llSectionHeaderF);
        // Unlike the other headers, this listener is created without an icon view.
        llSectionHeaderF.setOnClickListener(new SetupActivity$LoadSetupAsync$8(SetupActivity$LoadSetupAsync.this));
    }

    @Override
    protected void onPreExecute() {
        // getValue() must not return null, or this comparison throws before the dialog is shown.
        // Only the exact value "show" enables the dialog.
        if (AppState.loadingDialogSetting.getValue().equals("show")) {
            // The dialog is stored on the activity so that onPostExecute can hide it once loading
            // ends.
            setupActivity.loadingDialog =
                    new MessageDialog3(setupActivity.activity, setupActivity.activity.getResources().getString(R.string.status_loading_settings2));
            setupActivity.loadingDialog.show();
        }
        // The list is hidden while the sections are built in onProgressUpdate, and shown again in
        // onPostExecute.
        if (setupActivity.scrollView != null) {
            setupActivity.scrollView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onProgressUpdate(Integer values[]) {
        // Each value from 0 to 16 selects one section list to wire up. Values that match no
        // branch, such as 5, do nothing. Steps arrive one at a time and in publish order, because
        // AsyncTask delivers each publishProgress call to the UI thread.
        int step = values[0];

        if (step == 16) {
            // The adapter starts with an empty list. The section's rows are not filled here.
            List items = new ArrayList();
            EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
            // The found list is stored on the activity, so other code can reach it after setup. If
            // the layout has no such view, the field becomes null and the section is skipped.
            setupActivity.sectionListO = setupActivity.findViewById(R.id.lvSectionO);

            if (setupActivity.sectionListO != null) {
                setupActivity.sectionListO.setAdapter(adapter);
                ColorDrawable drawableDivider;
                // The "THEME" entry must exist in settingsMap and be a Setting with a non-null
                // value, or this throws on the UI thread. Only the exact value "dark" picks the
                // first branch. Any other value, including an unknown one, uses the second branch.
                if (((Setting) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                    // Both themes use the same background. Only the divider colour differs,
                    // grey850 for dark and grey900 otherwise.
                    setupActivity.sectionListO.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                } else {
                    setupActivity.sectionListO.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                }
                setupActivity.sectionListO.setDivider(drawableDivider);
                // The divider height is read as whole pixels from a dimension resource, so it
                // scales with screen density.
                setupActivity.sectionListO.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                setupActivity.sectionListO.setOnItemClickListener(new SetupActivity$LoadSetupAsync$9(SetupActivity$LoadSetupAsync.this));
                // This is called last, after the adapter, divider and divider height are set, so
                // it works on the list's final configuration.
                com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListO);
            }
        } else if (step == 15) {
            List items = new ArrayList();
            EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
            // Step 15 builds section N, and its results go to sectionListN.
            setupActivity.sectionListN = setupActivity.findViewById(R.id.lvSectionN);
            if (setupActivity.sectionListN != null) {
                setupActivity.sectionListN.setAdapter(adapter);
                ColorDrawable drawableDivider;
                if (((Setting) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                    setupActivity.sectionListN.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                } else {
                    setupActivity.sectionListN.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                }
                setupActivity.sectionListN.setDivider(drawableDivider);
                setupActivity.sectionListN.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                setupActivity.sectionListN.setOnItemClickListener(new SetupActivity$LoadSetupAsync$10(SetupActivity$LoadSetupAsync.this));
                com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListN);
            }
        } else if (step == 14) {
            List items = new ArrayList();
            EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
            // Step 14 builds section M.
            setupActivity.sectionListM = setupActivity.findViewById(R.id.lvSectionM);
            if (setupActivity.sectionListM != null) {
                setupActivity.sectionListM.setAdapter(adapter);
                ColorDrawable drawableDivider;
                if (((Setting) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                    setupActivity.sectionListM.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                } else {
                    setupActivity.sectionListM.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                }
                setupActivity.sectionListM.setDivider(drawableDivider);
                setupActivity.sectionListM.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                setupActivity.sectionListM.setOnItemClickListener(new SetupActivity$LoadSetupAsync$11(SetupActivity$LoadSetupAsync.this));
                com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListM);
            }
        }
        // This if starts a second, separate chain. Steps 16, 14 and 15 are handled by the chain
        // above and match none of the conditions below, so both chains together still run at most
        // one branch per step.
        if (step == 13) {
            List items = new ArrayList();
            EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
            // Step 13 builds section L. The return after a successful build only ends the callback
            // early, because no code follows the chain.
            setupActivity.sectionListL = setupActivity.findViewById(R.id.lvSectionL);
            if (setupActivity.sectionListL != null) {
                setupActivity.sectionListL.setAdapter(adapter);
                ColorDrawable drawableDivider;
                if (((Setting) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                    setupActivity.sectionListL.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                } else {
                    setupActivity.sectionListL.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                }
                setupActivity.sectionListL.setDivider(drawableDivider);
                setupActivity.sectionListL.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                setupActivity.sectionListL.setOnItemClickListener(new SetupActivity$LoadSetupAsync$13(SetupActivity$LoadSetupAsync.this));
                com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListL);
                return;
            }
        } else if (step == 12) {
            List items = new ArrayList();
            EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
            // Step 12 builds section K.
            setupActivity.sectionListK = setupActivity.findViewById(R.id.lvSectionK);
            if (setupActivity.sectionListK != null) {
                setupActivity.sectionListK.setAdapter(adapter);
                ColorDrawable drawableDivider;
                if (((Setting) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                    setupActivity.sectionListK.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                } else {
                    setupActivity.sectionListK.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                }
                setupActivity.sectionListK.setDivider(drawableDivider);
                setupActivity.sectionListK.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                setupActivity.sectionListK.setOnItemClickListener(new SetupActivity$LoadSetupAsync$14(SetupActivity$LoadSetupAsync.this));
                com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListK);
                return;
            }
        } else if (step == 3) {
            List items = new ArrayList();
            EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
            // Step 3 builds the list with the lvSectionSecurity id and stores it in primaryList.
            // Step numbers do not follow the order of the fields or the layout.
            setupActivity.primaryList = setupActivity.findViewById(R.id.lvSectionSecurity);
            if (setupActivity.primaryList != null) {
                setupActivity.primaryList.setAdapter(adapter);
                ColorDrawable drawableDivider;
                if (((Setting) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                    setupActivity.primaryList.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                } else {
                    setupActivity.primaryList.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                }
                setupActivity.primaryList.setDivider(drawableDivider);
                setupActivity.primaryList.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                setupActivity.primaryList.setOnItemClickListener(new SetupActivity$LoadSetupAsync$15(SetupActivity$LoadSetupAsync.this));
                com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.primaryList);
                return;
            }
        } else if (step == 4) {
            List items = new ArrayList();
            EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
            // Step 4 builds the list with the lvSectionShift id and stores it in secondaryList.
            setupActivity.secondaryList = setupActivity.findViewById(R.id.lvSectionShift);
            if (setupActivity.secondaryList != null) {
                setupActivity.secondaryList.setAdapter(adapter);
                ColorDrawable drawableDivider;
                if (((Setting) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                    setupActivity.secondaryList.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                } else {
                    setupActivity.secondaryList.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                }
                setupActivity.secondaryList.setDivider(drawableDivider);
                setupActivity.secondaryList.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                setupActivity.secondaryList.setOnItemClickListener(new SetupActivity$LoadSetupAsync$16(SetupActivity$LoadSetupAsync.this));
                com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.secondaryList);
                return;
            }
        } else if (step == 0) {
            List items = new ArrayList();
            EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
            // Step 0 is published first, so the list with the lvSectionCalendar id is the first
            // one built.
            setupActivity.tertiaryList = setupActivity.findViewById(R.id.lvSectionCalendar);
            if (setupActivity.tertiaryList != null) {
                setupActivity.tertiaryList.setAdapter(adapter);
                ColorDrawable drawableDivider;
                if (((Setting) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                    setupActivity.tertiaryList.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                } else {
                    setupActivity.tertiaryList.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                }
                setupActivity.tertiaryList.setDivider(drawableDivider);
                setupActivity.tertiaryList.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                setupActivity.tertiaryList.setOnItemClickListener(new SetupActivity$LoadSetupAsync$17(SetupActivity$LoadSetupAsync.this));
                com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.tertiaryList);
                return;
            }
        } else if (step == 1) {
            List items = new ArrayList();
            EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
            // Step 1 builds the list with the lvSectionCloud id and stores it in sectionListC.
            setupActivity.sectionListC = setupActivity.findViewById(R.id.lvSectionCloud);
            if (setupActivity.sectionListC != null) {
                setupActivity.sectionListC.setAdapter(adapter);
                ColorDrawable drawableDivider;
                if (((Setting) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                    setupActivity.sectionListC.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                } else {
                    setupActivity.sectionListC.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                }
                setupActivity.sectionListC.setDivider(drawableDivider);
                setupActivity.sectionListC.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                setupActivity.sectionListC.setOnItemClickListener(new SetupActivity$LoadSetupAsync$18(SetupActivity$LoadSetupAsync.this));
                com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListC);
                return;
            }
        } else if (step == 9) {
            List items = new ArrayList();
            EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
            // Step 9 builds the list with the lvSectionBackup id and stores it in sectionListD.
            setupActivity.sectionListD = setupActivity.findViewById(R.id.lvSectionBackup);
            if (setupActivity.sectionListD != null) {
                setupActivity.sectionListD.setAdapter(adapter);
                ColorDrawable drawableDivider;
                if (((Setting) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                    setupActivity.sectionListD.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                } else {
                    setupActivity.sectionListD.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                }
                setupActivity.sectionListD.setDivider(drawableDivider);
                setupActivity.sectionListD.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                setupActivity.sectionListD.setOnItemClickListener(new SetupActivity$LoadSetupAsync$19(SetupActivity$LoadSetupAsync.this));
                com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListD);
                return;
            }
        } else if (step == 11) {
            List items = new ArrayList();
            EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
            // Step 11 builds the list with the lvSectionDrive id and stores it in sectionListE.
            setupActivity.sectionListE = setupActivity.findViewById(R.id.lvSectionDrive);
            if (setupActivity.sectionListE != null) {
                setupActivity.sectionListE.setAdapter(adapter);
                ColorDrawable drawableDivider;
                if (((Setting) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                    setupActivity.sectionListE.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                } else {
                    setupActivity.sectionListE.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                }
                setupActivity.sectionListE.setDivider(drawableDivider);
                setupActivity.sectionListE.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                setupActivity.sectionListE.setOnItemClickListener(new SetupActivity$LoadSetupAsync$20(SetupActivity$LoadSetupAsync.this));
                com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListE);
                return;
            }
        } else if (step == 10) {
            List items = new ArrayList();
            EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
            // Step 10 builds the list with the lvSectionDropbox id and stores it in sectionListF.
            setupActivity.sectionListF = setupActivity.findViewById(R.id.lvSectionDropbox);
            if (setupActivity.sectionListF != null) {
                setupActivity.sectionListF.setAdapter(adapter);
                ColorDrawable drawableDivider;
                if (((Setting) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                    setupActivity.sectionListF.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                } else {
                    setupActivity.sectionListF.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                }
                setupActivity.sectionListF.setDivider(drawableDivider);
                setupActivity.sectionListF.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                setupActivity.sectionListF.setOnItemClickListener(new SetupActivity$LoadSetupAsync$21(SetupActivity$LoadSetupAsync.this));
                com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListF);
                return;
            }
        } else if (step == 7) {
            List items = new ArrayList();
            EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
            // Step 7 builds the list with the lvSectionCsv id and stores it in sectionListG.
            setupActivity.sectionListG = setupActivity.findViewById(R.id.lvSectionCsv);
            if (setupActivity.sectionListG != null) {
                setupActivity.sectionListG.setAdapter(adapter);
                ColorDrawable drawableDivider;
                if (((Setting) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                    setupActivity.sectionListG.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                } else {
                    setupActivity.sectionListG.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                }
                setupActivity.sectionListG.setDivider(drawableDivider);
                setupActivity.sectionListG.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                setupActivity.sectionListG.setOnItemClickListener(new SetupActivity$LoadSetupAsync$22(SetupActivity$LoadSetupAsync.this));
                com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListG);
                return;
            }
        } else if (step == 8) {
            List items = new ArrayList();
            EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
            // Step 8 builds the list with the lvSectionTxt id and stores it in sectionListJ.
            setupActivity.sectionListJ = setupActivity.findViewById(R.id.lvSectionTxt);
            if (setupActivity.sectionListJ != null) {
                setupActivity.sectionListJ.setAdapter(adapter);
                ColorDrawable drawableDivider;
                if (((Setting) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                    setupActivity.sectionListJ.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                } else {
                    setupActivity.sectionListJ.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                }
                setupActivity.sectionListJ.setDivider(drawableDivider);
                setupActivity.sectionListJ.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                setupActivity.sectionListJ.setOnItemClickListener(new SetupActivity$LoadSetupAsync$24(SetupActivity$LoadSetupAsync.this));
                com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListJ);
                return;
            }
        } else if (step == 6) {
            List items = new ArrayList();
            EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
            // Step 6 builds the list with the lvSectionHtml id and stores it in sectionListH.
            setupActivity.sectionListH = setupActivity.findViewById(R.id.lvSectionHtml);
            if (setupActivity.sectionListH != null) {
                setupActivity.sectionListH.setAdapter(adapter);
                ColorDrawable drawableDivider;
                if (((Setting) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                    setupActivity.sectionListH.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                } else {
                    setupActivity.sectionListH.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                }
                setupActivity.sectionListH.setDivider(drawableDivider);
                setupActivity.sectionListH.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                setupActivity.sectionListH.setOnItemClickListener(new SetupActivity$LoadSetupAsync$25(SetupActivity$LoadSetupAsync.this));
                com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListH);
                return;
            }
        } else if (step == 2) {
            List items = new ArrayList();
            EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
            // Step 2 builds the list with the lvSectionLabels id and stores it in sectionListI. It
            // is the last branch, so no return is needed after it.
            setupActivity.sectionListI = setupActivity.findViewById(R.id.lvSectionLabels);
            if (setupActivity.sectionListI != null) {
                setupActivity.sectionListI.setAdapter(adapter);
                ColorDrawable drawableDivider;
                if (((Setting) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                    setupActivity.sectionListI.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                } else {
                    setupActivity.sectionListI.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                    drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                }
                setupActivity.sectionListI.setDivider(drawableDivider);
                setupActivity.sectionListI.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                setupActivity.sectionListI.setOnItemClickListener(new SetupActivity$LoadSetupAsync$26(SetupActivity$LoadSetupAsync.this));
                com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListI);
            }
        }
    }
}
