package com.drasalor.sked.dialogs;

import android.app.Activity;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.ListDialogs;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Collections;

/**
 *  Methods for showing tips, help and news to the user.
 */
public abstract class NewsDialogs {

    /**
     * Set to true only by showNewsDialogOnce after it shows the dialog; nothing in this class
     * clears it.
     */
    public static boolean newsDialogShown = false;

    /**
     * Show the tips to the user in a list dialog.
     *
     * @param activity   the calling Activity.
     */
    public static void showTipsDialog(Activity activity) {

        // construct the string array containing some tips about the app
        String[] tips = activity.getResources().getStringArray(R.array.tips);

        // convert the string array to an ArrayList
        ArrayList<String> tipsArrayList = new ArrayList<String>();
        // The resource array is copied into an ArrayList because ListDialogs.show takes a list,
        // not an array.
        Collections.addAll(tipsArrayList, tips);
        String title = activity.getString(R.string.title_tips);

        // show the dialog
        ListDialogs.show(activity, title, tipsArrayList);
    }

    /**
     * Show the help information to the user in a list dialog.
     *
     * @param activity   the calling Activity.
     */
    public static void showHelpDialog(Activity activity) {

        // construct the string array containing the help items
        String[] tips = activity.getResources().getStringArray(R.array.help);

        // convert the string array to an ArrayList
        ArrayList<String> tipsArrayList = new ArrayList<String>();
        Collections.addAll(tipsArrayList, tips);
        String title = activity.getString(R.string.title_help);

        // show the dialog
        ListDialogs.show(activity, title, tipsArrayList);

    }

    /**
     * Display the tips as a news dialog if it has not been shown before.
     *
     * @param activity   the calling Activity.
     */
    public static void showNewsDialogOnce(Activity activity) {

        // Cleared after the first call, so later calls in the same run only log that the dialog
        // was not shown.
        if ( AppState.newsDialogEnabled ) {

            // An empty stored value means the dialog has never been shown; any saved date
            // suppresses it.
            if ( AppState.newsPreference.getValue().equals("") ) {
                // construct the string array containing the News items
                String[] tips = activity.getResources().getStringArray(R.array.tips);

                // convert the string array to an ArrayList
                ArrayList<String> tipsArrayList = new ArrayList<String>();
                Collections.addAll(tipsArrayList, tips);
                String title = activity.getString(R.string.title_tips);

                // remember that the News dialog has been shown
                AppState.newsPreference.setValue(new MessageDialog().getToday());
                // The date is saved before the dialog opens, so it is recorded as shown even if
                // the dialog is then dismissed.
                AppState.database.save(AppState.newsPreference);

                // show the news dialog
                ListDialogs.show(activity, title, tipsArrayList);

                newsDialogShown = true;
                Analytics.getInstance(activity).logEvent( "news_dialog_shown" );
            }
            else {
                // Logged when a date was already stored, so both paths of the check produce an
                // analytics event.
                Analytics.getInstance(activity).logEvent( "news_dialog_not_shown" );
            }

            // don't check for the News dialog again
            AppState.newsDialogEnabled = false;
        }
        else {
            // Logged when the check was already disabled for this run.
            Analytics.getInstance(activity).logEvent( "news_dialog_not_shown" );
        }
    }
}
