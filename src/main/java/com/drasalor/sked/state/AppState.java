package com.drasalor.sked.state;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;

import com.google.android.gms.ads.AdView;
import com.drasalor.sked.analytics.logging.Analytics;
import com.drasalor.sked.arrays.ThemeArrays;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.calendar.CalendarState;
import com.drasalor.sked.calendar.SkedCalendar;
import com.drasalor.sked.database.main.DatabaseHelper;
import com.drasalor.sked.dialog.SelectionItem;
import com.drasalor.sked.dialog.UpgradePromoDialog;
import com.drasalor.sked.model.Attachment;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Choice;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.model.Highlight;
import com.drasalor.sked.model.Itinerary;
import com.drasalor.sked.model.KeyValue;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.model.Reminder;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.model.Tag;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.settings.ItemCatalog;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Store application states to share data across multiple classes temporarily.
 */
public abstract class AppState {
    /**
     * Process-wide mutable state, shared with no synchronization. Every field starts at its Java
     * default (null, false or 0) and is reset when the process dies. Callers must handle those
     * defaults.
     */
    public static boolean flagA;
    public static boolean flagB;
    public static EventDraft draftC;
    public static boolean flagD;
    public static int countE;
    public static int countF;
    public static int countG;
    public static Event eventH;
    public static boolean flagI;
    public static CalendarState calDateJ;
    public static Event eventK;
    public static Section sectionL;
    public static int countM;
    public static boolean flagN;
    public static ArrayList<String> stringsO;
    public static ArrayList<Choice> choicesP;
    public static SelectionItem selectionQ;
    public static Tag tagR;
    public static Note noteS;
    public static Note noteT;
    public static Note noteU;
    public static Note noteV;
    public static Note noteW;
    public static Event eventX;
    public static boolean flagY;
    /**
     * Read and written by the feedback tasks from a background thread. Its value and extra fields
     * hold date strings that CalendarDate parses.
     */
    public static Note feedbackHistory;
    /**
     * The feedback tasks write through this helper. It must be assigned before they run.
     */
    public static DatabaseHelper database;
    public static boolean flagAA;
    public static Note noteAB;
    public static Note noteAC;
    public static boolean flagAD;
    public static Vibrator vibrator;
    public static Note noteAF;
    public static Note noteAG;
    public static Note noteAH;
    public static Note noteAI;
    public static Note noteAJ;
    public static Note noteAK;
    public static boolean flagAL;
    public static String textAM;
    public static Category categoryAN;
    public static Note noteAO;
    public static Note noteAP;
    public static Note noteAQ;
    public static Note noteAR;
    public static Note noteAS;
    public static Note noteAT;
    public static Hashtable<String, Highlight> highlightsAU;
    public static Category categoryAV;
    public static Note noteAW;
    public static Note noteAX;
    public static Note noteAY;
    public static Note noteAZ;
    public static Note noteAa;
    public static Choice choiceAb;
    /**
     * The feedback tasks show a dialog only when its value equals "PENDING". Null skips the check
     * entirely.
     */
    public static Note feedbackStatus;
    /**
     * The feedback tasks use its range. NetFeedbackTask checks for even counts from 2 to 10, and
     * DialogFeedbackTask needs more than 25.
     */
    public static int sessionCount;
    public static Note noteAe;
    /**
     * Holds a Handler and a Runnable as a pair. Anyone clearing one of them should clear the other
     * as well.
     */
    public static Handler handler;
    public static Runnable handlerTask;
    public static Note noteAh;
    public static boolean flagAi;
    public static Note noteAj;
    public static boolean flagAk;
    public static int countAl;
    public static Itinerary itineraryAm;
    public static boolean flagAn;
    public static boolean flagAo;
    public static boolean flagAp;
    public static boolean flagAq;
    public static CalendarDate[] datesAr;
    public static boolean flagAs;
    public static PickerField pickerAt;
    public static boolean flagAu;
    public static Note noteAv;
    public static boolean flagAw;
    public static Note noteAx;
    public static boolean flagAy;
    public static Note noteAz;
    public static AlarmSlot slotB;
    public static Note noteBA;
    public static Note noteBB;
    public static boolean flagBC;
    public static String textBD;
    public static Attachment attachmentBE;
    public static Note noteBF;
    public static Hashtable<String, Reminder> remindersBG;
    public static Note noteBH;
    public static Note noteBI;
    public static Note noteBJ;
    public static int countBK;
    public static Lesson lessonBL;
    public static Reminder2 reminder2BM;
    public static int countBN;
    public static boolean flagBO;
    public static int countBP;
    public static Calendar2 calendar2BQ;
    public static boolean flagBR;
    public static Uri uriBS;
    public static Note noteBT;
    public static Note noteBU;
    public static Note noteBV;
    public static Note noteBW;
    public static Note noteBX;
    public static Note noteBY;
    public static Note noteBZ;
    public static Choice choiceBa;
    public static boolean flagBb;
    public static Category categoryBc;
    public static Category categoryBd;
    public static boolean flagBe;
    public static Note noteBf;
    public static Note noteBg;
    public static boolean flagBh;
    public static Note noteBi;
    public static Note noteBj;
    public static Note noteBk;
    public static Note noteBl;
    public static Note noteBm;
    public static Hashtable<String, Reminder> remindersBn;
    public static Category categoryBo;
    public static Category categoryBp;
    public static Note noteBq;
    public static Tag tagBr;
    public static Tag tagBs;
    public static Tag tagBt;
    public static Tag tagBu;
    public static Note noteBv;
    public static String textBw;
    public static Note noteBx;
    public static Note noteBy;
    public static Analytics analyticsBz;
    public static SkedCalendar calendar;
    public static boolean flagCA;
    public static boolean flagCB;
    public static boolean flagCC;
    public static boolean flagCD;
    public static boolean flagCE;
    public static boolean flagCF;
    public static boolean flagCG;
    public static Note noteCH;
    public static boolean flagCI;
    public static boolean flagCJ;
    public static boolean flagCK;
    public static Note noteCL;
    public static boolean flagCM;
    public static Note noteCN;
    public static Note noteCO;
    public static Note noteCP;
    public static Note noteCQ;
    public static Note noteCR;
    public static Note noteCS;
    public static Note noteCT;
    public static Note noteCU;
    public static Note noteCV;
    public static Note noteCW;
    public static Note noteCX;
    public static Note noteCY;
    public static Note noteCZ;
    public static Note noteCa;
    public static Note noteCb;
    public static Note noteCc;
    public static Note noteCd;
    public static boolean flagCe;
    public static Tag tagCf;
    public static Note noteCg;
    public static Category categoryCh;
    public static Note noteCi;
    public static boolean flagCj;
    public static boolean flagCk;
    public static boolean flagCl;
    public static Task2 taskCm;
    /**
     * A static field keeps the tile reachable for the life of the process. Assign null once the
     * tile is no longer needed.
     */
    @SuppressLint("StaticFieldLeak")
    public static CalendarTile tileCn;
    public static boolean flagCo;
    public static boolean flagCp;
    public static boolean flagCq;
    public static boolean flagCr;
    public static Note noteCs;
    public static Note noteCt;
    public static boolean flagCu;
    public static Note noteCv;
    public static Note noteCw;
    public static Note noteCx;
    public static Hashtable<String, Reminder> remindersCy;
    public static Note noteCz;
    public static boolean flagd;
    public static Note noteDa;
    public static Note noteDb;
    public static com.drasalor.sked.database.store.StoreDatabase databaseDc;
    public static Note noteDd;
    public static Note noteDe;
    public static boolean flagDf;
    public static String textDg;
    public static boolean flagDh;
    public static boolean flagDi;
    public static boolean flagDj;
    public static String textDk;
    public static Note noteDl;
    public static String textDm;
    public static Note noteDn;
    public static Note noteDo2;
    public static Note noteDp;
    public static Note noteDq;
    public static boolean flagDr;
    public static boolean flagDs;
    public static Note noteDt;
    public static UpgradePromoDialog promoDu;
    public static boolean flagDv;
    public static boolean flage;
    public static boolean flagf;
    public static boolean flagg;
    public static ItemCatalog catalogh;
    public static KeyValue keyValuei;
    public static String textj;
    public static String textk;
    public static String textl;
    public static boolean flagm;
    public static ThemeArrays arraysn;
    public static String texto;
    public static boolean flagp;
    /**
     * Static references to views, players and dialogs keep them alive until they are reassigned or
     * set to null.
     */
    public static AdView adView;
    public static MediaPlayer mediaPlayer;
    public static Dialog dialog;
    public static boolean flagt;
    public static boolean flagu;
    public static Note notev;
    public static boolean flagw;
    public static boolean flagx;
    public static boolean flagy;
    public static Event eventz;
}
