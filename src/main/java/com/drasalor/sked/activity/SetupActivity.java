/*
 * Builds the settings screen in stages. onCreate captures the contexts, the resources and the
 * catalog's item map, then starts LoadSetupAsync. onPreExecute may show a loading dialog and hides
 * the scroll view, and doInBackground reads sixteen setting lists from SettingsRegistry into the
 * activity's fields. Each published step then lets onProgressUpdate find one ListView on the UI
 * thread and give it an adapter, theme colours, a divider and a row click listener. onPostExecute
 * reveals the scroll view and wires the section headers. The screen also asks for storage
 * permission and restores from a picked backup file.
 */
package com.drasalor.sked.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drasalor.sked.R;
import com.drasalor.sked.activity2.BackupTasks;
import com.drasalor.sked.adapters.EntryListAdapter;
import com.drasalor.sked.appdata.UriResolver;
import com.drasalor.sked.app2.SettingsRegistry;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.ListDialog;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.theme.SymbolTable;

import java.util.ArrayList;
import java.util.Map;

/**
 * The settings screen. LoadSetupAsync fills sixteen collapsible section lists from
 * SettingsRegistry; each header toggles its list and each list hands its rows to a click
 * listener that opens the row's picker or screen.
 */
public class SetupActivity extends RootActivity {

    /** Request code of the storage permission asked for by the backup and export rows. */
    static final int STORAGE_PERMISSION_REQUEST = 2;

    /**
     * Both activity and context are set to this screen in onCreate; the task builds its loading
     * dialog and every EntryListAdapter from activity.
     */
    Activity activity;
    Activity context;
    /**
     * Taken from getBaseContext() in onCreate; it is passed to SettingsRegistry.ensureInitialized
     * on the worker thread and to each list adapter on the UI thread.
     */
    Context baseContext;
    Context resourceContext;
    /**
     * Read on the UI thread in every onProgressUpdate step for the grey colours and the
     * list_divider size.
     */
    Resources resources;
    /**
     * Looked up once in onCreate; every section step reads its "THEME" entry, so the map must hold
     * that key before the first step runs.
     */
    Map<String, EventsPromptDialog> settingsMap;
    SymbolTable symbolFactory;
    /**
     * Created only by onPreExecute and hidden by onPostExecute; when the loading setting is not
     * "show", it stays null for the whole run.
     */
    MessageDialog3 loadingDialog;
    /**
     * Found in onCreate before the task starts, because onPreExecute, which runs inside execute(),
     * hides it at once.
     */
    View scrollView;

    // General items show in tertiaryList and calendar items in primaryList.
    ListView primaryList, secondaryList, tertiaryList;
    /**
     * Each of these is assigned by exactly one onProgressUpdate step; it stays null until that
     * step runs, and after it as well if the layout lacks the id.
     */
    ListView sectionListC, sectionListD, sectionListE, sectionListF, sectionListG, sectionListH,
            sectionListI, sectionListJ, sectionListK, sectionListL, sectionListM, sectionListN,
            sectionListO;
    ArrayList<PickerField> primaryItems, secondaryItems, tertiaryItems;
    /**
     * Letters L to X name thirteen more lists, assigned in letter order from the backup getter
     * through the dialog getter; only sectionItemsX is given to an adapter in this class.
     */
    ArrayList<PickerField> sectionItemsL, sectionItemsM, sectionItemsN, sectionItemsO, sectionItemsP,
            sectionItemsQ, sectionItemsR, sectionItemsS, sectionItemsT, sectionItemsU, sectionItemsV,
            sectionItemsW, sectionItemsX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before scrollView is looked up below, or findViewById finds
        // nothing.
        setContentView(R.layout.activity_setup);
        screenName = "settings";
        activity = this;
        context = this;
        baseContext = getBaseContext();
        resourceContext = getApplicationContext();
        // Captured once here; every later colour and dimension lookup on the UI thread goes
        // through this instance.
        resources = getResources();
        // AppState.itemCatalog must already exist: unlike SecurityActivity, this screen never
        // initialises app state, so a null catalog throws here.
        settingsMap = AppState.itemCatalog.getItemsByName();
        scrollView = findViewById(R.id.ScrollView);
        // Started last, after scrollView and settingsMap are set, because execute() runs
        // onPreExecute at once on this thread and the later UI-thread steps read settingsMap.
        new LoadSetupAsync(this).execute();
    }

    /**
     * Sizes a list inside the scroll view to the full height of its rows.
     */
    public static void setListViewHeight(ListView listView) {
        // The sizing is shared with CountdownActivity, so a change there also changes the height
        // of every section list built here.
        CountdownActivity.setListViewHeight(listView);
    }

    final void requestStoragePermission(Activity activity) {
        // The user's answer arrives in onRequestPermissionsResult under request code 2; nothing
        // else here waits for it.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
    }

    /**
     * Static entry point so that code holding only a SetupActivity can start the request; the
     * second argument is the activity the system prompt is shown over.
     */
    static void onPromptConfirmed(SetupActivity setupActivity, Activity activity) {
        setupActivity.requestStoragePermission(activity);
    }

    /**
     * Request code 1 is the backup file picked from the restore options (SkedItem).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each test guards the next. A cancelled pick comes back as RESULT_CANCELED or with null
        // data, and data.getData() can still be null, so only a real URI reaches UriResolver. Any
        // other request code is ignored here.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The URI is turned into a file path first, and the restore is started with this
            // activity as its context.
            BackupTasks.startExplorerRestore(this, UriResolver.getPath(this, data.getData()));
        }
    }

    /**
     * Runs for every permission answer this activity receives; only request code 2 is acted on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, which Android sends when the request is interrupted, counts as
        // denied, the same as an explicit denial. Only the first entry is checked because one
        // permission was asked for. For example, [] and [PERMISSION_DENIED] both show the list,
        // while [PERMISSION_GRANTED] shows nothing.
        if (requestCode == STORAGE_PERMISSION_REQUEST
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            // The one-entry list uses the denial message as its title; tapping its single entry
            // calls AppDetailsListener, which is built with this activity.
            ArrayList<String> options = new ArrayList<>();
            options.add(getString(R.string.settings_open_app_details));
            ListDialog.showList(this, getString(R.string.settings_storage_permission_denied), options, new AppDetailsListener(this));
        }
    }

    /**
     * The task holds a strong reference to the activity for its whole run. The lint warning about a
     * leaked context is suppressed on purpose, not resolved.
     */
    @SuppressLint("StaticFieldLeak")
    static class LoadSetupAsync extends AsyncTask<Void, Integer, Void> {
        /**
         * All four callbacks and every listener built below reach the screen through this field,
         * since the listeners receive the task rather than the activity.
         */
        final SetupActivity setupActivity;

        LoadSetupAsync(SetupActivity activity) {
            this.setupActivity = activity;
        }

        /**
         * Worker-thread half of the task: it touches no views, so it only fills the item fields
         * and then drives the UI through publishProgress.
         */
        @Override
        protected Void doInBackground(Void params[]) {
            // The registry must be initialised before any getter below reads from it. This runs on the
            // worker thread, so it does not block the UI.
            SettingsRegistry.ensureInitialized(setupActivity.baseContext);

            // These fields are written on the worker thread and only read afterwards by UI-thread
            // callbacks. They must all be assigned before the publishProgress loop starts.
            setupActivity.primaryItems = SettingsRegistry.getGeneralSettings();
            // primaryItems holds the general settings and tertiaryItems the calendar settings,
            // while step 3 puts the lvSectionSecurity list in primaryList and step 0 puts the
            // lvSectionCalendar list in tertiaryList, so item and list fields with the same prefix
            // are not paired by section.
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
            // Of the lists stored here, onProgressUpdate reads only sectionItemsX, at step 15; a
            // getter that returns null leaves its field null.
            setupActivity.sectionItemsX = SettingsRegistry.getDialogSettings();

            // Each step builds one section list on the UI thread
            for (int i = 0; i < 17; i++) {
                // Building the lists touches views, so it cannot happen here. Publishing one step per
                // section lets the UI thread build them one at a time instead of in a single long
                // block.
                publishProgress(i);
            }

            // The Void result is null, and onPostExecute ignores it.
            return null;
        }

        /**
         * Runs on the UI thread once doInBackground returns. Progress steps posted before that
         * return are delivered first, so every list has had its step by now.
         */
        @Override
        protected void onPostExecute(Void result) {
            // The dialog exists only if onPreExecute created it, which happens when the loading-dialog
            // setting is "show". Otherwise this field may be null.
            if (setupActivity.loadingDialog != null) {
                // Hidden only after the whole run, so the dialog stays up across all seventeen
                // progress steps.
                setupActivity.loadingDialog.hide();
            }

            // The scroll view is made visible only now, after every section list has been built. The
            // user therefore never sees half-built lists.
            if (setupActivity.scrollView != null) {
                // A missing ScrollView id leaves the field null; the sections are still built and
                // wired, but nothing is made visible here.
                setupActivity.scrollView.setVisibility(View.VISIBLE);
            }

            // Each header gets a click listener that is passed its own expand or hide icon, so each
            // section toggles independently. findViewById returns null when an id is missing from the
            // layout. The setOnClickListener call would then throw.
            ImageView ivExpandHideN = setupActivity.findViewById(R.id.ivExpandHideN);
            LinearLayout llSectionHeaderN = setupActivity.findViewById(R.id.llSectionHeaderN);
            // Sixteen headers are wired, the same count as the steps that build a list. Each
            // listener gets the task, not the activity, and reaches the screen through
            // setupActivity.
            llSectionHeaderN.setOnClickListener(new GeneralToggleListener(LoadSetupAsync.this, ivExpandHideN));

            ImageView ivExpandHideM = setupActivity.findViewById(R.id.ivExpandHideM);
            LinearLayout llSectionHeaderM = setupActivity.findViewById(R.id.llSectionHeaderM);
            // A throw at any header stops the method, so headers after it keep no listener while
            // earlier ones stay wired. For example, with a missing llSectionHeaderM, only header N
            // would respond.
            llSectionHeaderM.setOnClickListener(new CalendarToggleListener(LoadSetupAsync.this, ivExpandHideM));

            ImageView ivExpandHideX = setupActivity.findViewById(R.id.ivExpandHideX);
            LinearLayout llSectionHeaderX = setupActivity.findViewById(R.id.llSectionHeaderX);
            // Header X, and later header C, get numbered classes of the task ($23 and $2), while
            // the other headers get named listeners; both still take the task and their header's
            // icon.
            llSectionHeaderX.setOnClickListener(new SetupActivity$LoadSetupAsync$23(LoadSetupAsync.this, ivExpandHideX));

            // For every header but F, the icon passed in is the ivExpandHide view with the
            // header's own letter.
            ImageView ivExpandHideO = setupActivity.findViewById(R.id.ivExpandHideO);
            LinearLayout llSectionHeaderO = setupActivity.findViewById(R.id.llSectionHeaderO);
            llSectionHeaderO.setOnClickListener(new ShiftToggleListener(LoadSetupAsync.this, ivExpandHideO));

            ImageView ivExpandHideS = setupActivity.findViewById(R.id.ivExpandHideS);
            LinearLayout llSectionHeaderS = setupActivity.findViewById(R.id.llSectionHeaderS);
            // The wiring order matters only when a lookup fails as described above: N, M, X, O, S,
            // P, W, R, L, C, T, J, I, H, G, then F.
            llSectionHeaderS.setOnClickListener(new DisplayToggleListener(LoadSetupAsync.this, ivExpandHideS));

            ImageView ivExpandHideP = setupActivity.findViewById(R.id.ivExpandHideP);
            LinearLayout llSectionHeaderP = setupActivity.findViewById(R.id.llSectionHeaderP);
            llSectionHeaderP.setOnClickListener(new EventToggleListener(LoadSetupAsync.this, ivExpandHideP));

            ImageView ivExpandHideW = setupActivity.findViewById(R.id.ivExpandHideW);
            LinearLayout llSectionHeaderW = setupActivity.findViewById(R.id.llSectionHeaderW);
            llSectionHeaderW.setOnClickListener(new WidgetToggleListener(LoadSetupAsync.this, ivExpandHideW));

            ImageView ivExpandHideR = setupActivity.findViewById(R.id.ivExpandHideR);
            LinearLayout llSectionHeaderR = setupActivity.findViewById(R.id.llSectionHeaderR);
            llSectionHeaderR.setOnClickListener(new SyncToggleListener(LoadSetupAsync.this, ivExpandHideR));

            ImageView ivExpandHideL = setupActivity.findViewById(R.id.ivExpandHideL);
            LinearLayout llSectionHeaderL = setupActivity.findViewById(R.id.llSectionHeaderL);
            llSectionHeaderL.setOnClickListener(new BackupToggleListener(LoadSetupAsync.this, ivExpandHideL));

            ImageView ivExpandHideC = setupActivity.findViewById(R.id.ivExpandHideC);
            LinearLayout llSectionHeaderC = setupActivity.findViewById(R.id.llSectionHeaderC);
            llSectionHeaderC.setOnClickListener(new SetupActivity$LoadSetupAsync$2(LoadSetupAsync.this, ivExpandHideC));

            ImageView ivExpandHideT = setupActivity.findViewById(R.id.ivExpandHideT);
            LinearLayout llSectionHeaderT = setupActivity.findViewById(R.id.llSectionHeaderT);
            llSectionHeaderT.setOnClickListener(new ExportToggleListener(LoadSetupAsync.this, ivExpandHideT));

            ImageView ivExpandHideJ = setupActivity.findViewById(R.id.ivExpandHideJ);
            LinearLayout llSectionHeaderJ = setupActivity.findViewById(R.id.llSectionHeaderJ);
            llSectionHeaderJ.setOnClickListener(new SecurityToggleListener(LoadSetupAsync.this, ivExpandHideJ));

            ImageView ivExpandHideI = setupActivity.findViewById(R.id.ivExpandHideI);
            LinearLayout llSectionHeaderI = setupActivity.findViewById(R.id.llSectionHeaderI);
            llSectionHeaderI.setOnClickListener(new ItemsToggleListener(LoadSetupAsync.this, ivExpandHideI));

            ImageView ivExpandHideH = setupActivity.findViewById(R.id.ivExpandHideH);
            LinearLayout llSectionHeaderH = setupActivity.findViewById(R.id.llSectionHeaderH);
            llSectionHeaderH.setOnClickListener(new DefaultToggleListener(LoadSetupAsync.this, ivExpandHideH));

            ImageView ivExpandHideG = setupActivity.findViewById(R.id.ivExpandHideG);
            LinearLayout llSectionHeaderG = setupActivity.findViewById(R.id.llSectionHeaderG);
            llSectionHeaderG.setOnClickListener(new SyncOptionToggleListener(LoadSetupAsync.this, ivExpandHideG));

            setupActivity.findViewById(R.id.ivExpandHideF);
            // Header F is wired last, so a missing id at any earlier header also leaves F without
            // a listener.
            LinearLayout llSectionHeaderF = setupActivity.findViewById(R.id.llSectionHeaderF);
            // Unlike the other headers, this listener is created without an icon view.
            llSectionHeaderF.setOnClickListener(new ConfirmClickListener(LoadSetupAsync.this));
        }

        /**
         * Runs on the UI thread inside execute(), before doInBackground, so
         * AppState.loadingSetting and scrollView must be ready when onCreate starts the task.
         */
        @Override
        protected void onPreExecute() {
            // getValue() must not return null, or this comparison throws before the dialog is shown.
            // Only the exact value "show" enables the dialog.
            if (AppState.loadingSetting.getValue().equals("show")) {
                // The dialog is stored on the activity so that onPostExecute can hide it once loading
                // ends.
                setupActivity.loadingDialog =
                        new MessageDialog3(setupActivity.activity, setupActivity.activity.getResources().getString(R.string.status_loading_settings2));
                // Shown before the worker starts, so it covers the whole time the sections are
                // being read and built.
                setupActivity.loadingDialog.show();
            }
            // The list is hidden while the sections are built in onProgressUpdate, and shown again in
            // onPostExecute.
            if (setupActivity.scrollView != null) {
                // INVISIBLE, not GONE, so the view keeps its place in the layout while the lists
                // inside it are filled.
                setupActivity.scrollView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Worked order for the published steps 0 to 16: 0 lvSectionCalendar, 1 lvSectionCloud, 2
         * lvSectionLabels, 3 lvSectionSecurity, 4 lvSectionShift, 5 nothing, 6 lvSectionHtml, 7
         * lvSectionCsv, 8 lvSectionTxt, 9 lvSectionBackup, 10 lvSectionDropbox, 11 lvSectionDrive,
         * then 12 to 16 lvSectionK, L, M, N and O. The branches below test these values in a
         * different order, but arrival order alone decides when each list is built.
         */
        @Override
        protected void onProgressUpdate(Integer values[]) {
            // Each value from 0 to 16 selects one section list to wire up. Values that match no
            // branch, such as 5, do nothing. Steps arrive one at a time and in publish order, because
            // AsyncTask delivers each publishProgress call to the UI thread.
            int step = values[0];

            // The first chain holds the three highest steps, 16, 15 and 14, which arrive last;
            // none of its branches returns, since the second chain matches none of these values.
            if (step == 16) {
                // The adapter starts with an empty list. The section's rows are not filled here.
                ArrayList items = new ArrayList();
                // The adapter gets the screen as its activity and baseContext as its context, the
                // same pair that every step passes.
                EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
                // The found list is stored on the activity, so other code can reach it after setup. If
                // the layout has no such view, the field becomes null and the section is skipped.
                setupActivity.sectionListO = setupActivity.findViewById(R.id.lvSectionO);

                if (setupActivity.sectionListO != null) {
                    setupActivity.sectionListO.setAdapter(adapter);
                    // Each theme branch assigns drawableDivider, so it is always set before
                    // setDivider.
                    ColorDrawable drawableDivider;
                    // The "THEME" entry must exist in settingsMap and be a Setting with a non-null
                    // value, or this throws on the UI thread. Only the exact value "dark" picks the
                    // first branch. Any other value, including an unknown one, uses the second branch.
                    if (((EventsPromptDialog) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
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
                    // Section O's rows go to NoOpItemClickListener, and with an empty adapter
                    // there are no rows to tap yet.
                    setupActivity.sectionListO.setOnItemClickListener(new NoOpItemClickListener(LoadSetupAsync.this));
                    // This is called last, after the adapter, divider and divider height are set, so
                    // it works on the list's final configuration.
                    com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListO);
                }
            } else if (step == 15) {
                // Step 15 is the only step whose adapter gets a filled list. sectionItemsX, from
                // getDialogSettings, was stored in doInBackground before the first
                // publishProgress, so it is ready here.
                ArrayList items = setupActivity.sectionItemsX;
                EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
                // Step 15 builds section N, and its results go to sectionListN.
                setupActivity.sectionListN = setupActivity.findViewById(R.id.lvSectionN);
                // With no lvSectionN view, the field is left null and the sectionItemsX rows are
                // not shown; nothing else in this step runs.
                if (setupActivity.sectionListN != null) {
                    setupActivity.sectionListN.setAdapter(adapter);
                    ColorDrawable drawableDivider;
                    // THEME is read again at every step from the same settingsMap captured in
                    // onCreate; a value such as "light" takes the grey900 branch exactly as "dark"
                    // takes grey850.
                    if (((EventsPromptDialog) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                        setupActivity.sectionListN.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                    } else {
                        setupActivity.sectionListN.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                    }
                    setupActivity.sectionListN.setDivider(drawableDivider);
                    // The same dimension is used at every step, so all sections share one divider
                    // height whatever the theme.
                    setupActivity.sectionListN.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                    // Taps on the sectionItemsX rows go to DialogModeClickListener, which is built
                    // with this task.
                    setupActivity.sectionListN.setOnItemClickListener(new DialogModeClickListener(LoadSetupAsync.this));
                    com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListN);
                }
            } else if (step == 14) {
                ArrayList items = new ArrayList();
                EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
                // Step 14 builds section M.
                setupActivity.sectionListM = setupActivity.findViewById(R.id.lvSectionM);
                // Step 14 arrives just before step 15, so sectionListM is wired before
                // sectionListN.
                if (setupActivity.sectionListM != null) {
                    setupActivity.sectionListM.setAdapter(adapter);
                    ColorDrawable drawableDivider;
                    if (((EventsPromptDialog) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                        setupActivity.sectionListM.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                    } else {
                        setupActivity.sectionListM.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                    }
                    setupActivity.sectionListM.setDivider(drawableDivider);
                    setupActivity.sectionListM.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                    // Section M's row taps go to SyncItemClickListener.
                    setupActivity.sectionListM.setOnItemClickListener(new SyncItemClickListener(LoadSetupAsync.this));
                    com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListM);
                }
            }
            // This if starts a second, separate chain. Steps 16, 14 and 15 are handled by the chain
            // above and match none of the conditions below, so both chains together still run at most
            // one branch per step.
            if (step == 13) {
                // Every branch of this second chain except step 2 ends with a return after a
                // successful build. When the view is missing, the return is skipped and the method
                // simply ends, so the outcome is the same.
                ArrayList items = new ArrayList();
                EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
                // Step 13 builds section L. The return after a successful build only ends the callback
                // early, because no code follows the chain.
                setupActivity.sectionListL = setupActivity.findViewById(R.id.lvSectionL);
                if (setupActivity.sectionListL != null) {
                    setupActivity.sectionListL.setAdapter(adapter);
                    ColorDrawable drawableDivider;
                    if (((EventsPromptDialog) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                        setupActivity.sectionListL.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                    } else {
                        setupActivity.sectionListL.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                    }
                    setupActivity.sectionListL.setDivider(drawableDivider);
                    setupActivity.sectionListL.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                    // Section L's row taps go to DataItemClickListener; step 13 arrives after
                    // every other step in this chain.
                    setupActivity.sectionListL.setOnItemClickListener(new DataItemClickListener(LoadSetupAsync.this));
                    com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListL);
                    return;
                }
            } else if (step == 12) {
                ArrayList items = new ArrayList();
                EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
                // Step 12 builds section K.
                setupActivity.sectionListK = setupActivity.findViewById(R.id.lvSectionK);
                // Step 12 is the earliest of the lettered K to O sections, all of which arrive
                // after the eleven named sections of steps 0 to 11.
                if (setupActivity.sectionListK != null) {
                    setupActivity.sectionListK.setAdapter(adapter);
                    ColorDrawable drawableDivider;
                    if (((EventsPromptDialog) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                        setupActivity.sectionListK.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                    } else {
                        setupActivity.sectionListK.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                    }
                    setupActivity.sectionListK.setDivider(drawableDivider);
                    setupActivity.sectionListK.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                    // Section K's row taps go to SettingsItemClickListener.
                    setupActivity.sectionListK.setOnItemClickListener(new SettingsItemClickListener(LoadSetupAsync.this));
                    com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListK);
                    return;
                }
            } else if (step == 3) {
                ArrayList items = new ArrayList();
                EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
                // Step 3 builds the list with the lvSectionSecurity id and stores it in primaryList.
                // Step numbers do not follow the order of the fields or the layout.
                setupActivity.primaryList = setupActivity.findViewById(R.id.lvSectionSecurity);
                // From here on, primaryList refers to the lvSectionSecurity view; a layout without
                // that id leaves primaryList null.
                if (setupActivity.primaryList != null) {
                    setupActivity.primaryList.setAdapter(adapter);
                    ColorDrawable drawableDivider;
                    if (((EventsPromptDialog) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                        setupActivity.primaryList.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                    } else {
                        setupActivity.primaryList.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                    }
                    setupActivity.primaryList.setDivider(drawableDivider);
                    setupActivity.primaryList.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                    // SetupActivity$LoadSetupAsync$15 handles this list's taps. It is the outer
                    // object that the callbacks $15$1, $15$2, $15$3, $15$4, $15$10 and $15$11
                    // receive, and those callbacks write AppState settings, row values and
                    // database rows.
                    setupActivity.primaryList.setOnItemClickListener(new SetupActivity$LoadSetupAsync$15(LoadSetupAsync.this));
                    com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.primaryList);
                    return;
                }
            } else if (step == 4) {
                ArrayList items = new ArrayList();
                EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
                // Step 4 builds the list with the lvSectionShift id and stores it in secondaryList.
                setupActivity.secondaryList = setupActivity.findViewById(R.id.lvSectionShift);
                // secondaryItems holds the getShiftSettings() list, but this adapter is given a
                // new empty list instead.
                if (setupActivity.secondaryList != null) {
                    setupActivity.secondaryList.setAdapter(adapter);
                    ColorDrawable drawableDivider;
                    if (((EventsPromptDialog) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                        setupActivity.secondaryList.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                    } else {
                        setupActivity.secondaryList.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                    }
                    setupActivity.secondaryList.setDivider(drawableDivider);
                    setupActivity.secondaryList.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                    // Taps go to SetupActivity$LoadSetupAsync$16, one of the numbered classes $16
                    // to $22, $24 and $25 that the named sections use in turn.
                    setupActivity.secondaryList.setOnItemClickListener(new SetupActivity$LoadSetupAsync$16(LoadSetupAsync.this));
                    com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.secondaryList);
                    return;
                }
            } else if (step == 0) {
                ArrayList items = new ArrayList();
                EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
                // Step 0 is published first, so the list with the lvSectionCalendar id is the first
                // one built.
                setupActivity.tertiaryList = setupActivity.findViewById(R.id.lvSectionCalendar);
                // Because step 0 arrives first, tertiaryList is the only list field already set
                // when step 1 runs.
                if (setupActivity.tertiaryList != null) {
                    setupActivity.tertiaryList.setAdapter(adapter);
                    ColorDrawable drawableDivider;
                    if (((EventsPromptDialog) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                        setupActivity.tertiaryList.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                    } else {
                        setupActivity.tertiaryList.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                    }
                    setupActivity.tertiaryList.setDivider(drawableDivider);
                    setupActivity.tertiaryList.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                    setupActivity.tertiaryList.setOnItemClickListener(new SetupActivity$LoadSetupAsync$17(LoadSetupAsync.this));
                    com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.tertiaryList);
                    return;
                }
            } else if (step == 1) {
                ArrayList items = new ArrayList();
                EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
                // Step 1 builds the list with the lvSectionCloud id and stores it in sectionListC.
                setupActivity.sectionListC = setupActivity.findViewById(R.id.lvSectionCloud);
                // sectionListC is the first of the lettered list fields to be assigned, and
                // sectionListI, built at step 2, follows right after it.
                if (setupActivity.sectionListC != null) {
                    setupActivity.sectionListC.setAdapter(adapter);
                    ColorDrawable drawableDivider;
                    if (((EventsPromptDialog) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                        setupActivity.sectionListC.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                    } else {
                        setupActivity.sectionListC.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                    }
                    setupActivity.sectionListC.setDivider(drawableDivider);
                    setupActivity.sectionListC.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                    setupActivity.sectionListC.setOnItemClickListener(new SetupActivity$LoadSetupAsync$18(LoadSetupAsync.this));
                    com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListC);
                    return;
                }
            } else if (step == 9) {
                ArrayList items = new ArrayList();
                EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
                // Step 9 builds the list with the lvSectionBackup id and stores it in sectionListD.
                setupActivity.sectionListD = setupActivity.findViewById(R.id.lvSectionBackup);
                // Step 9 places the lvSectionBackup list in sectionListD; sectionItemsL, filled
                // from getBackupSettings, is not passed to this adapter.
                if (setupActivity.sectionListD != null) {
                    setupActivity.sectionListD.setAdapter(adapter);
                    ColorDrawable drawableDivider;
                    if (((EventsPromptDialog) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                        setupActivity.sectionListD.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                    } else {
                        setupActivity.sectionListD.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                    }
                    setupActivity.sectionListD.setDivider(drawableDivider);
                    setupActivity.sectionListD.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                    setupActivity.sectionListD.setOnItemClickListener(new SetupActivity$LoadSetupAsync$19(LoadSetupAsync.this));
                    com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListD);
                    return;
                }
            } else if (step == 11) {
                ArrayList items = new ArrayList();
                EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
                // Step 11 builds the list with the lvSectionDrive id and stores it in sectionListE.
                setupActivity.sectionListE = setupActivity.findViewById(R.id.lvSectionDrive);
                // The chain tests step 11 before step 10, but step 10 still arrives first, so
                // sectionListF is set before sectionListE.
                if (setupActivity.sectionListE != null) {
                    setupActivity.sectionListE.setAdapter(adapter);
                    ColorDrawable drawableDivider;
                    if (((EventsPromptDialog) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                        setupActivity.sectionListE.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                    } else {
                        setupActivity.sectionListE.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                    }
                    setupActivity.sectionListE.setDivider(drawableDivider);
                    setupActivity.sectionListE.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                    setupActivity.sectionListE.setOnItemClickListener(new SetupActivity$LoadSetupAsync$20(LoadSetupAsync.this));
                    com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListE);
                    return;
                }
            } else if (step == 10) {
                ArrayList items = new ArrayList();
                EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
                // Step 10 builds the list with the lvSectionDropbox id and stores it in sectionListF.
                setupActivity.sectionListF = setupActivity.findViewById(R.id.lvSectionDropbox);
                if (setupActivity.sectionListF != null) {
                    setupActivity.sectionListF.setAdapter(adapter);
                    ColorDrawable drawableDivider;
                    if (((EventsPromptDialog) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                        setupActivity.sectionListF.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                    } else {
                        setupActivity.sectionListF.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                    }
                    setupActivity.sectionListF.setDivider(drawableDivider);
                    setupActivity.sectionListF.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                    setupActivity.sectionListF.setOnItemClickListener(new SetupActivity$LoadSetupAsync$21(LoadSetupAsync.this));
                    com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListF);
                    return;
                }
            } else if (step == 7) {
                ArrayList items = new ArrayList();
                EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
                // Step 7 builds the list with the lvSectionCsv id and stores it in sectionListG.
                setupActivity.sectionListG = setupActivity.findViewById(R.id.lvSectionCsv);
                // Steps 6, 7 and 8 build the Html, Csv and Txt lists in that arrival order, even
                // though the chain tests 7, then 8, then 6.
                if (setupActivity.sectionListG != null) {
                    setupActivity.sectionListG.setAdapter(adapter);
                    ColorDrawable drawableDivider;
                    if (((EventsPromptDialog) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                        setupActivity.sectionListG.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                    } else {
                        setupActivity.sectionListG.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                    }
                    setupActivity.sectionListG.setDivider(drawableDivider);
                    setupActivity.sectionListG.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                    setupActivity.sectionListG.setOnItemClickListener(new SetupActivity$LoadSetupAsync$22(LoadSetupAsync.this));
                    com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListG);
                    return;
                }
            } else if (step == 8) {
                ArrayList items = new ArrayList();
                EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
                // Step 8 builds the list with the lvSectionTxt id and stores it in sectionListJ.
                setupActivity.sectionListJ = setupActivity.findViewById(R.id.lvSectionTxt);
                if (setupActivity.sectionListJ != null) {
                    setupActivity.sectionListJ.setAdapter(adapter);
                    ColorDrawable drawableDivider;
                    if (((EventsPromptDialog) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                        setupActivity.sectionListJ.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                    } else {
                        setupActivity.sectionListJ.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                    }
                    setupActivity.sectionListJ.setDivider(drawableDivider);
                    setupActivity.sectionListJ.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                    // The Txt list uses $24 and skips $23, which is the class header X's listener
                    // uses in onPostExecute.
                    setupActivity.sectionListJ.setOnItemClickListener(new SetupActivity$LoadSetupAsync$24(LoadSetupAsync.this));
                    com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListJ);
                    return;
                }
            } else if (step == 6) {
                ArrayList items = new ArrayList();
                EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
                // Step 6 builds the list with the lvSectionHtml id and stores it in sectionListH.
                setupActivity.sectionListH = setupActivity.findViewById(R.id.lvSectionHtml);
                // A missing lvSectionHtml view leaves sectionListH null, so any code that later
                // reads that field must allow for null.
                if (setupActivity.sectionListH != null) {
                    setupActivity.sectionListH.setAdapter(adapter);
                    ColorDrawable drawableDivider;
                    if (((EventsPromptDialog) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                        setupActivity.sectionListH.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                    } else {
                        setupActivity.sectionListH.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                    }
                    setupActivity.sectionListH.setDivider(drawableDivider);
                    setupActivity.sectionListH.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                    setupActivity.sectionListH.setOnItemClickListener(new SetupActivity$LoadSetupAsync$25(LoadSetupAsync.this));
                    com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListH);
                    return;
                }
            } else if (step == 2) {
                ArrayList items = new ArrayList();
                EntryListAdapter adapter = new EntryListAdapter(setupActivity.activity, setupActivity.baseContext, items);
                // Step 2 builds the list with the lvSectionLabels id and stores it in sectionListI. It
                // is the last branch, so no return is needed after it.
                setupActivity.sectionListI = setupActivity.findViewById(R.id.lvSectionLabels);
                // Step 2 arrives third, so the labels list is built right after the calendar and
                // cloud lists.
                if (setupActivity.sectionListI != null) {
                    setupActivity.sectionListI.setAdapter(adapter);
                    ColorDrawable drawableDivider;
                    if (((EventsPromptDialog) setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                        setupActivity.sectionListI.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey850));
                    } else {
                        setupActivity.sectionListI.setBackgroundColor(setupActivity.resources.getColor(R.color.material_grey100));
                        drawableDivider = new ColorDrawable(setupActivity.resources.getColor(R.color.material_grey900));
                    }
                    setupActivity.sectionListI.setDivider(drawableDivider);
                    setupActivity.sectionListI.setDividerHeight(setupActivity.resources.getDimensionPixelSize(R.dimen.list_divider));
                    // Taps on label rows go to ExportItemClickListener, which is built with this
                    // task like every other row listener.
                    setupActivity.sectionListI.setOnItemClickListener(new ExportItemClickListener(LoadSetupAsync.this));
                    com.drasalor.sked.activity.SetupActivity.setListViewHeight(setupActivity.sectionListI);
                }
            }
        }
    }}
