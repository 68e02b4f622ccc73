/*
 * Fills AppState.ringtoneChoices and the static Choice labels, values and map from the device's
 * alarm sounds. It first resolves a default URI (alarm, then ringtone, then notification). It
 * stores that URI as AppState.systemDefaultRingtone and inserts or updates it in the database. It
 * then walks the alarm-type cursor and keeps each title that no excluded entry matches. A URI or
 * title already seen adds no second choice. If any step throws, the catch block rebuilds
 * ringtoneChoices with only the default entry.
 */
package com.drasalor.sked.ringtone;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.drasalor.sked.R;
import com.drasalor.sked.model.Choice;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.analytics.firebase.Analytics;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class RingtoneLoader {
    public static void loadRingtones(Context context) {
        try {
            AppState.ringtoneChoices = new ArrayList<>();
            Hashtable<Uri, String> ringtone_uri_ht = new Hashtable();
            Hashtable<String, Uri> ringtone_name_ht = new Hashtable();
            Choice.setChoices(new Hashtable<String, Choice>());
            // In RingtoneManager, 4, 1 and 2 are the alarm, ringtone and notification types. If
            // all three defaults are null, uri.toString() below throws and the catch block runs.
            Uri uri = RingtoneManager.getDefaultUri(4);
            if(uri == null) {
                uri = RingtoneManager.getDefaultUri(1);

                if(uri == null)
                    uri = RingtoneManager.getDefaultUri(2);
            }

            Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
            // Used as the title when no Ringtone can be opened for the URI.
            String s = "Unknown";

            if(ringtone != null)
                s = ringtone.getTitle(context);

            AppState.systemDefaultRingtone = new Choice(context.getResources().getString(R.string.system_default), s, uri.toString());

            // Updates when a "SYSTEM" entry exists and inserts otherwise, so repeated loads do not
            // add a second row.
            if(AppState.database != null) {
                if(AppState.database.getRingtoneAlarms().get("SYSTEM") == null)
                    AppState.database.insertAlarmRingtone(AppState.systemDefaultRingtone);
                else
                    AppState.database.updateShiftAlarmRingtone(AppState.systemDefaultRingtone);
            }

            // Both tables were just created empty, so this test always passes. Recording the
            // default URI here makes the cursor loop skip that same URI later.
            if(ringtone_uri_ht.get(uri) == null && ringtone_name_ht.get(s) == null) {
                String s1 = context.getResources().getString(R.string.none);
                AppState.ringtoneChoices.add(new Choice(context.getResources().getString(R.string.default_), s1, uri.toString()));

                ringtone_uri_ht.put(uri, s1);
                ringtone_name_ht.put(s1, uri);
            }

            // alternate holds URI strings and lauternate holds titles, kept index-aligned. Unlike
            // ringtoneChoices, they also get entries whose URI or title was already seen.
            ArrayList<String> alternate = new ArrayList();
            ArrayList<String> lauternate = new ArrayList();

            alternate.add(uri.toString());
            lauternate.add(s);

            RingtoneManager manager = new RingtoneManager(context);
            // Type 4 limits the cursor to alarm sounds.
            manager.setType(4);
            Cursor cursor = manager.getCursor();
            int cursor_count = cursor.getCount();

            if(cursor_count != 0 && cursor.moveToFirst()) {
                Uri[] uris = new Uri[cursor_count];

                while(!cursor.isAfterLast()) {
                    int position = cursor.getPosition();
                    // getRingtoneUri takes the cursor's current position, so the loop must advance
                    // the cursor and not skip rows.
                    uris[position] = manager.getRingtoneUri(position);
                    uri = uris[position];
                    ringtone = RingtoneManager.getRingtone(context, uri);

                    if (ringtone != null) {
                        String existing_alarm = ringtone.getTitle(context);
                        // titles matching an excluded entry are skipped
                        boolean add_alarm_name = isAllowedTitle(context, existing_alarm);

                        if(add_alarm_name) {
                            Choice c = null;

                            // The first choice wins: a later entry with a seen URI or title adds
                            // no Choice.
                            if(ringtone_uri_ht.get(uri) == null && ringtone_name_ht.get(existing_alarm) == null) {
                                c = new Choice(context.getResources().getString(R.string.ringtone), existing_alarm, uri.toString());
                                AppState.ringtoneChoices.add(c);
                                ringtone_uri_ht.put(uri, existing_alarm);
                                ringtone_name_ht.put(existing_alarm, uri);
                            }

                            lauternate.add(existing_alarm);
                            alternate.add(uri.toString());

                            // Only newly created choices go into the map, keyed by title.
                            if(c != null)
                                Choice.getChoices().put(existing_alarm, c);
                        }
                    }
                    cursor.moveToNext();
                }
            }

            // c_label is at least 1 because the default was added before the loop. For example,
            // the default plus three allowed alarms gives c_label 4 and arrays of length 5, with
            // the custom entry at index 4.
            int c_label = lauternate.size();
            int c_alternate = c_label + 1;

            if(c_label > 0) {
                String[] alternates = new String[c_alternate];
                String[] lauternates = new String[c_alternate];

                for(int i = 0; i < c_label; ++i) {
                    alternates[i] = (String)alternate.get(i);
                    lauternates[i] = (String)lauternate.get(i);
                }

                alternates[c_label] = "";
                lauternates[c_label] = context.getResources().getString(R.string.AlertTypeCustom);
                // The custom entry goes first in ringtoneChoices, with an empty value.
                AppState.ringtoneChoices.add(0, new Choice("", lauternates[c_label], ""));
                Choice.setLabels(lauternates);
                Choice.setValues(alternates);
            }

        } catch(Exception e) {
            e.printStackTrace();

            // load default uri
            try {
                // Only ringtoneChoices is rebuilt here. Choice labels and values are not set on
                // this path.
                AppState.ringtoneChoices = new ArrayList();

                Uri uri = RingtoneManager.getDefaultUri(4);
                if(uri == null) {
                    uri = RingtoneManager.getDefaultUri(1);

                    if(uri == null)
                        uri = RingtoneManager.getDefaultUri(2);
                }

                Ringtone ringtone = RingtoneManager.getRingtone(context, uri);

                String s = "Unknown";
                if(ringtone != null) {
                    s = ringtone.getTitle(context);
                }

                AppState.systemDefaultRingtone = new Choice(context.getResources().getString(R.string.system_default), s, uri.toString());

                if(AppState.database != null) {
                    if(AppState.database.getRingtoneAlarms().get("SYSTEM") == null)
                        AppState.database.insertAlarmRingtone(AppState.systemDefaultRingtone);
                    else
                        AppState.database.updateShiftAlarmRingtone(AppState.systemDefaultRingtone);
                }

                String defaultring = context.getResources().getString(R.string.none);
                AppState.ringtoneChoices.add(new Choice(context.getResources().getString(R.string.default_), defaultring, uri.toString()));
                // Logs an analytics event so failures of the main path are recorded.
                Analytics.getInstance(context).logEvent("ringtone_finder_exception");
            } catch(Exception e1) {
                // A second failure is only printed, which can leave ringtoneChoices empty.
                e1.printStackTrace();
            }
        }
    }

    /**
     * Rejects a title if it contains any string from the excluded_ringtones array as a substring.
     * For example, excluded "Beep" rejects the title "Beep Alarm".
     */
    private static boolean isAllowedTitle(Context context, final String title)
    {
        boolean isAllowedTitle = true;
        final String[] excludedRingtones = context.getResources().getStringArray(R.array.excluded_ringtones);
        for (final String excludedRingtone : excludedRingtones)
        {
            if (title.contains(excludedRingtone))
            {
                isAllowedTitle = false;
                break;
            }
        }

        return isAllowedTitle;
    }

}
