/*
 * Renders one day cell of a month grid. bind(date, dayText, position) loads that date's entries
 * from Task2.getGroupIndex() and its per-date style from Category.getCategoriesByUuid(). bindData
 * then fills up to four text cells, the colors, and the note, memo, payday and strike markers from
 * those values and the stored settings. update() runs bind, bindData and updateNote; after a
 * failure it reinitializes AppState and tries once more. The private helpers share fields such as
 * shifts, dayStyle, currentStyle and backgroundHex, so reloadData must set currentStyle before any
 * helper that reads it. Static collections register bound tiles by date and position and track
 * highlighted and pending tiles.
 */
package com.drasalor.sked.accounts;

import android.arch.lifecycle.d;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.currency.CurrencyFormatter;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.SelectionItem;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Highlight;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.model.Memo;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.util.AppInitializer;
import com.drasalor.sked.settings.ItemCatalog;
import com.drasalor.sked.sort.Sorter;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.theme.SymbolFactory;
import com.drasalor.sked.theme.SymbolTable;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.views.CrossedOutView;
import com.drasalor.sked.views.DiagonalLineView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Instances stay reachable after their views scroll away, because bind adds each one to the static
 * collections below. Within this class, entries leave those collections only through
 * clearAllCaches, clearSelection and removeHighlight.
 */
public final class CalendarTile
{
    /* STATIC VARIABLES */
    private static String selectedId;
    /**
     * Shared cutoff for strike marks. updateLineVisibility compares each tile's dayTimestamp
     * against it and draws a diagonal line or a cross only for days strictly earlier. Set it with
     * setCutoffTime before binding; a tile picks up a new value only when bindData or
     * refreshAllTiles runs for it again. With the default 0, only a day whose timestamp is
     * negative counts as earlier.
     */
    private static long cutoffTime;
    /**
     * Horizontal stretch applied to the primary cell's text in bindData. Because it is static, one
     * parse serves every tile, and it keeps its last good value when a new setting string fails to
     * parse.
     */
    private static float fontScale = 1;
    /**
     * The settings string that fontScale was last parsed from. bindData compares
     * AppState.fontScale's value against it and parses only on a change. For example, moving from
     * "1" to "1.2" parses once to 1.2f, and every later tile that sees "1.2" skips the parse. It
     * is updated before parsing, so a string that throws is not retried until the setting changes
     * again.
     */
    private static String lastFontScale = "1";
    /**
     * Background color int for text cells that carry no shift color, set through setEmptyColor.
     * Until that runs it is 0, which Android draws as fully transparent, so blank cells show the
     * tile background through them.
     */
    private static int emptyColor;
    /**
     * Base typeface. The setTypeface(typeface, style) calls below pick its normal, bold, italic or
     * bold-italic variant from the style constant.
     */
    private static final Typeface defaultTypeface = Typeface.DEFAULT;

    /* STATIC CACHES */
    private static Vector<CalendarTile> selectedTiles = new Vector<>();
    /**
     * Every tile appended by bind or initTile, with no duplicate check. A tile bound three times
     * appears three times, and refreshAllTiles then visits it three times. Within this class, only
     * clearAllCaches empties it.
     */
    private static ArrayList<CalendarTile> allTiles = new ArrayList<>();
    /**
     * Maps a date string to the first tile bound to it. bind and initTile store a tile only when
     * the date has no entry yet, so a later tile showing the same date is not found here until
     * clearAllCaches runs. clearNote uses this map to reach the tile for a date.
     */
    private static Hashtable<String, CalendarTile> tilesByDate = new Hashtable<>();
    /**
     * Grid position to tile. It is written only when a date gets its first tilesByDate entry, so
     * the two maps stay in step. setTilesByPosition can swap in a caller's map, and clearAllCaches
     * then empties that caller's map too.
     */
    private static Hashtable<Integer, CalendarTile> tilesByPosition = new Hashtable<>();
    /**
     * Tiles queued by updateAlpha the first time their date is seen as part of the shown month,
     * handed out through getPendingTiles. initializedDates keeps a date from being queued twice.
     */
    private static Vector<CalendarTile> pendingTiles = new Vector<>();
    /**
     * Dates already queued into pendingTiles. The stored value is always true; only the presence
     * of the key is tested.
     */
    private static Hashtable<String, Boolean> initializedDates = new Hashtable<>();
    /**
     * Date to tile for highlighted days. highlight() refuses a date already present, so calling it
     * twice for one date adds the tile to selectedTiles once.
     */
    private static Hashtable<String, CalendarTile> highlightedTiles = new Hashtable<>();

    /* VARIABLES */
    private boolean active;
    /**
     * Set to false at the end of a normal bind and to true by initTile, so isBound reports whether
     * the last binding took the fallback path.
     */
    private boolean bound;
    /**
     * True between highlight() and removeHighlight(), clearSelection or resetHighlight. bind and
     * initTile reset it to false.
     */
    private boolean highlighted;
    /**
     * Set by updateAlpha and returned by isFaded. It is true for in-month days and for other-month
     * days drawn faded or at full opacity, and false for hidden ones; bind and initTile reset it
     * to false.
     */
    private boolean faded;
    /**
     * Whether updatePayday left the payday marker visible. applyHighlightColors reads it so that
     * it recolors the marker only when one is shown.
     */
    private boolean paydayShown;

    /**
     * Root view of the cell. setView replaces only this reference; the child view fields below
     * keep pointing at the children found in the constructor's view.
     */
    private View view;
    /**
     * Resources of the view's context, used to compare stored setting values with localized option
     * strings and to read fixed colors.
     */
    private Resources resources;
    /**
     * True when the date equals AppState.calendar.getTodayDate(). It turns on the four colored
     * borders in updateBorders and suppresses strike marks in updateLineVisibility.
     */
    private boolean isSelected;

    /**
     * Glyph table built from resources once per tile. updateNote looks up the note's icon name in
     * its name-to-glyph map.
     */
    private SymbolTable iconMap;

    /**
     * Set by updateNote. applyHighlightColors recolors the note icon only when this is true.
     */
    private boolean hasNote;
    /**
     * Shows the note's glyph, or "*" when no glyph can be found for it.
     */
    private TextView noteIconView;

    /**
     * Shows the currency symbol when updatePayday finds a payday for this date.
     */
    private TextView paydayView;

    /* data */
    private String date;
    /**
     * Day number as text. bind and initTile parse it with Integer.valueOf into dayOfMonth, which
     * throws NumberFormatException for text such as "" or "3a".
     */
    private String dayText;
    /**
     * Name of the current note, copied by updateNote and emptied when the date has none.
     */
    private String noteText;
    /**
     * Note for this date from Calendar2.getCalendars(). When that index is null, updateNote keeps
     * the previous value rather than clearing it, so bind sets it to null after clear().
     */
    private Calendar2 noteData;
    /**
     * Midnight of the date as returned by CalendarDate.getMidnightMillis(). updateLineVisibility
     * compares it with cutoffTime.
     */
    private long dayTimestamp = 0;
    /**
     * Set by applyTheme when the weekday highlight for this date is enabled. previewShift reads it
     * to keep the highlight colors on a previewed shift.
     */
    private boolean sundayHighlight;
    /**
     * Numeric day parsed from dayText. Together with position it tells updateAlpha whether the
     * cell belongs to a neighbouring month, and updatePayday uses it as the day-of-month key.
     */
    private int dayOfMonth;
    /**
     * Cell index in the grid, given by the caller. updateAlpha treats values up to 6 as the first
     * week row and values above 28 as the trailing rows.
     */
    private int position;
    /**
     * Parsed form of date, kept for getDateInfo and for computing dayTimestamp.
     */
    private CalendarDate dateInfo;
    /**
     * Set through setShiftSelection; bind, clear and initTile reset it to null.
     */
    private Task2 shiftSelection;
    /**
     * Reset to null by bind, clear and initTile.
     */
    private AlarmSlot selectedEvent;

    /* shift colors */
    private String firstShiftId;
    /**
     * This and its neighbours firstShiftId and thirdShiftId hold color strings. bindData fills
     * them with each shift's getKind() value, and the style methods reset all three to the current
     * style's sort label. applyCellColors passes them to getColor to paint the cells of days with
     * two or three entries.
     */
    private String secondShiftId;
    private String thirdShiftId;
    /**
     * Reset to null by clear.
     */
    private Vector<AlarmSlot> extraEvents;
    /**
     * Entries for this date, taken from Task2.getGroupIndex() by date. previewShift can replace it
     * with a one-element list holding a preview entry until the next loadData reads the index
     * again.
     */
    private ArrayList<Task2> shifts;
    /**
     * Settings by name, each read through getValue(); the keys used here are TIME, SHIFT_DISPLAY,
     * THEME, PREV and OFF. A missing key makes the get(...).getValue() chain throw
     * NullPointerException. Several methods reload the map from the database when it is null.
     */
    private Hashtable<String, EventsPromptDialog> preferences;

    /* text and background colors */
    private String textColorHex;
    /**
     * Marker shown by updateEventVisibility when any entry for the day has an assignee.
     */
    private TextView labelView;
    /**
     * Color string for the text side. The style methods set it from a shift kind or from a style's
     * sort label.
     */
    private String textHex;
    /**
     * Color string for the cell background. refreshStyle and applyCurrentColors pass it to
     * applyCellColors, and bindData leaves it holding the kind of the last shift it processed.
     */
    private String backgroundHex;
    /**
     * Marker shown by updateNoteVisibility when the memo index has an entry for this date.
     */
    private TextView altLabelView;

    /* borders */
    private View leftBorder;
    /**
     * With leftBorder, topBorder and bottomBorder, these are the four edge views that
     * updateBorders shows around today's cell and that the highlight methods recolor.
     */
    private View rightBorder;
    private View topBorder;
    private View bottomBorder;
    /**
     * Shows dayText. Its color follows every style change, and updateAlpha dims it for other-month
     * days.
     */
    private TextView dayNumberView;
    /**
     * The four text cells. Depending on the display setting and the number of entries, they hold a
     * title, abbreviations, single letters, start and end times or nothing, while their
     * backgrounds carry shift colors or emptyColor.
     */
    private TextView primaryTextView;

    private TextView secondaryTextView;
    private TextView tertiaryTextView;
    /**
     * Diagonal strike mark, used when the strike mode setting is not "x".
     */
    private DiagonalLineView diagonalLine;
    private TextView extraTextView;
    /**
     * Cross mark, used when the strike mode setting is "x".
     */
    private CrossedOutView crossedOutView;

    /**
     * Background layers of the cell. Every style path paints this and frameLayout with the same
     * color.
     */
    private RelativeLayout backgroundLayout;

    /* styles */
    private RelativeLayout frameLayout;

    /**
     * Style in force for the base look. updateDefaultStyle picks it from the shift's recurrence,
     * dayStyle, AppState.offStyle or AppState.defaultStyle. Its getSortLabel() is used as a
     * background color string, its getIcon() as a text color string and its getDescription() as a
     * font style name.
     */
    private Category currentStyle;
    /**
     * Per-date style from Category.getCategoriesByUuid(), keyed by the date string. When set, it
     * takes precedence over shift and default colors in most style paths.
     */
    private Category dayStyle;

    private ImageView iconView;

    /* CONSTRUCTORS */
    public CalendarTile(View view) {
        // Finds every child view once and keeps the references. The settings map comes from the
        // in-memory AppState.itemCatalog when loaded, else from the database. The constructor does
        // not bind a date; bind or update must run before the tile shows anything.
        this.view = view;

        resources = this.view.getContext().getResources();
        iconMap = SymbolFactory.buildSymbolTableFromResources(
            this.view.getContext());

        // Both the catalog and its map are checked. If either is null, the settings come from
        // AppState.database instead, which must already be set or this throws.
        if (AppState.itemCatalog != null &&
            AppState.itemCatalog.getItemsByName() != null) {
            preferences = AppState.itemCatalog.getItemsByName();

        } else {
            preferences = AppState.database.getSetupSettings(
                this.view.getContext()).getItemsByName();
        }

        this.dayNumberView = this.view.findViewById(R.id.dayTextView);
        this.primaryTextView = this.view.findViewById(R.id.scheduleTextView);
        this.secondaryTextView = this.view.findViewById(R.id.teamTextView);
        this.tertiaryTextView = this.view.findViewById(R.id.locationTextView);
        this.extraTextView = this.view.findViewById(R.id.extraTextView);
        this.backgroundLayout = this.view.findViewById(R.id.dayTextLayout);
        this.frameLayout = this.view.findViewById(R.id.frameTextLayout);
        this.iconView = this.view.findViewById(R.id.IconView);
        this.noteIconView = this.view.findViewById(R.id.noteTextView);
        this.paydayView = this.view.findViewById(R.id.paydayView);
        this.leftBorder = this.view.findViewById(R.id.leftBorder);
        this.rightBorder = this.view.findViewById(R.id.rightBorder);
        this.topBorder = this.view.findViewById(R.id.topBorder);
        this.bottomBorder = this.view.findViewById(R.id.bottomBorder);
        this.labelView = this.view.findViewById(R.id.labelView);
        this.altLabelView = this.view.findViewById(R.id.altLabelView);
        this.diagonalLine = this.view.findViewById(R.id.diagonalLine);
        this.crossedOutView = this.view.findViewById(R.id.crossedOutLayout);
    }

    /**
     * Shows at most one strike mark on a past day. Nothing is drawn on today's cell or on days at
     * or after cutoffTime. Otherwise strike mode "x" selects crossedOutView and any other mode
     * selects diagonalLine, and the blackout setting picks the days: "0" none, "1" days with
     * entries, "2" days without entries, "3" every past day. For example, blackout "2" on an
     * earlier day with no entries shows the mark. Any other blackout value leaves the selected
     * mark as it was, while the other mark is hidden.
     */
    private void updateLineVisibility() {
        try {
            if (!isSelected) {
                if (dayTimestamp < cutoffTime) {
                    if (AppState.strikeModeSetting.getValue().equals("x")) {
                        diagonalLine.setVisibility(View.GONE);

                        switch (AppState.blackout.getValue()) {
                            case "0":
                                crossedOutView.setVisibility(View.GONE);
                                break;

                            case "1":
                                if (shifts != null &&
                                    shifts.size() > 0) {
                                    crossedOutView.setVisibility(View.VISIBLE);

                                } else {
                                    crossedOutView.setVisibility(View.GONE);
                                }

                                break;

                            case "2":
                                if (shifts != null &&
                                    shifts.size() > 0) {
                                    crossedOutView.setVisibility(View.GONE);

                                } else {
                                    crossedOutView.setVisibility(View.VISIBLE);
                                }

                                break;

                            case "3":
                                crossedOutView.setVisibility(View.VISIBLE);
                                break;
                        }

                    } else {
                        crossedOutView.setVisibility(View.GONE);

                        switch (AppState.blackout.getValue()) {
                            case "0":
                                diagonalLine.setVisibility(View.GONE);
                                break;

                            case "1":
                                if (shifts != null &&
                                    shifts.size() > 0) {
                                    diagonalLine.setVisibility(View.VISIBLE);

                                } else {
                                    diagonalLine.setVisibility(View.GONE);
                                }

                                break;

                            case "2":
                                if (shifts != null &&
                                    shifts.size() > 0) {
                                    diagonalLine.setVisibility(View.GONE);

                                } else {
                                    diagonalLine.setVisibility(View.VISIBLE);
                                }

                                break;

                            case "3":
                                diagonalLine.setVisibility(View.VISIBLE);
                                break;
                        }
                    }

                } else {
                    diagonalLine.setVisibility(View.GONE);
                    crossedOutView.setVisibility(View.GONE);
                }

            } else {
                diagonalLine.setVisibility(View.GONE);
                crossedOutView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any exception, such as a null setting, is printed and leaves the marks as they were
            // set up to that point.
            e.printStackTrace();
        }
    }

    /**
     * Shows labelView when at least one entry for the day has a non-null assignee, stopping at the
     * first one found. A null or empty list hides it.
     */
    private void updateEventVisibility() {
        try {
            boolean hasAssignedTask = false;

            if (shifts != null &&
                shifts.size() > 0) {
                for (Task2 task : shifts) {
                    if (task.getAssignee() != null) {
                        hasAssignedTask = true;
                        break;
                    }
                }
            }

            if (hasAssignedTask) {
                labelView.setVisibility(View.VISIBLE);

            } else {
                labelView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Memo.getMemoIndex() is keyed by date string. A null index throws inside the try, which is
     * printed and leaves the marker unchanged.
     */
    private void updateNoteVisibility() {
        try {
            if (Memo.getMemoIndex().get(date) != null) {
                altLabelView.setVisibility(View.VISIBLE);

            } else {
                altLabelView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* METHODS */
    private void loadData() {
        // Copies the date's entries and per-date style from the static indexes. When an index is
        // null the field keeps its previous value instead of being cleared, so a tile reused for
        // another date keeps the old day's data if an index is missing; clear() nulls both fields
        // before this runs through reloadData.
        if (Task2.getGroupIndex() != null) {
            shifts = Task2.getGroupIndex().get(date);
        }

        if (Category.getCategoriesByUuid() != null) {
            dayStyle = Category.getCategoriesByUuid().get(date);
        }
    }

    /**
     * Draws the whole cell for the date set by bind. The order is: refresh data and base colors
     * (loadData, alpha, reloadData, applyStyles), write texts and per-shift colors according to
     * the entry count, draw borders, re-read the indexes, adapt the texts to the display mode,
     * then apply the theme, note, payday, font scale and the three marker visibilities. Later
     * steps overwrite earlier ones, so moving a step changes what is shown.
     */
    private void bindData() {
        loadData();

        // Hidden first; updateNote near the end shows it again when the date has a note.
        hideNoteIcon();
        updatePayday();
        updateAlpha();

        reloadData();
        applyStyles();

        if (Task2.getGroupIndex() != null) {
            shifts = Task2.getGroupIndex().get(date);
        }

        if (shifts != null) {
            int size = shifts.size();

            // Days with two or more entries list start times. For four or more entries the third
            // team is read, but neither the ordering nor the text switch below has a matching
            // case, so only applyCurrentColors runs for them.
            if (size > 1) {
                AlarmSlot schedule1 = shifts.get(0).getTeam();
                AlarmSlot schedule2;
                AlarmSlot schedule3;

                if (size == 2) {
                    schedule2 = shifts.get(1).getTeam();
                    schedule3 = null;

                } else {
                    schedule2 = shifts.get(1).getTeam();
                    schedule3 = shifts.get(2).getTeam();
                }

                // Puts the two teams in start order: equal hours compare minutes, otherwise the
                // hours decide. For 14:00 and 06:00 the hour test swaps them. For 09:30 and 09:15
                // the minute test swaps them, and the hour test then leaves them.
                if (size == 2) {
                    if (schedule1 != null &&
                        schedule2 != null) {
                        if (schedule1.getSpan().getStart().getHour() == schedule2.getSpan().getStart().getHour()) {
                            if (schedule1.getSpan().getStart().getMinute() > schedule2.getSpan().getStart().getMinute()) {
                                AlarmSlot temp = schedule1;

                                schedule1 = schedule2;
                                schedule2 = temp;
                            }
                        }

                        if (schedule1.getSpan().getStart().getHour() > schedule2.getSpan().getStart().getHour()) {
                            AlarmSlot temp = schedule1;

                            schedule1 = schedule2;
                            schedule2 = temp;
                        }
                    }

                } else if (size == 3) {
                    // Each comparison looks at minutes only when the two hours match. A null team
                    // skips the reordering entirely, and the cells for the remaining non-null
                    // teams are still filled below.
                    if (schedule1 != null &&
                        schedule2 != null &&
                        schedule3 != null) {
                        AlarmSlot temp;

                        // three swaps that leave the shifts ordered by start time
                        if (schedule1.getSpan().getStart().getHour() == schedule2.getSpan().getStart().getHour() ?
                            schedule1.getSpan().getStart().getMinute() <= schedule2.getSpan().getStart().getMinute() :
                            schedule1.getSpan().getStart().getHour() <= schedule2.getSpan().getStart().getHour()) {
                            temp = schedule2;

                            schedule2 = schedule1;
                            schedule1 = temp;
                        }

                        if (schedule1.getSpan().getStart().getHour() == schedule3.getSpan().getStart().getHour() ?
                            schedule1.getSpan().getStart().getMinute() > schedule3.getSpan().getStart().getMinute() :
                            schedule1.getSpan().getStart().getHour() > schedule3.getSpan().getStart().getHour()) {
                            temp = schedule3;

                            schedule3 = schedule1;
                            schedule1 = temp;
                        }

                        if (schedule2.getSpan().getStart().getHour() == schedule1.getSpan().getStart().getHour() ?
                            schedule2.getSpan().getStart().getMinute() <= schedule1.getSpan().getStart().getMinute() :
                            schedule2.getSpan().getStart().getHour() <= schedule1.getSpan().getStart().getHour()) {
                            temp = schedule2;

                            schedule2 = schedule1;
                            schedule1 = temp;
                        }
                    }
                }

                // Two entries: the primary cell gets both labels joined by a slash, and the
                // secondary and tertiary cells get their start times on their own shift colors.
                // Three entries: primary, secondary and tertiary each get one start time and one
                // shift color, with no label text.
                switch (size) {
                    case 2:
                        if (schedule1 != null && schedule2 != null) {
                            String shiftTitle1 = getShiftLabel(schedule1);
                            String shiftTitle2 = getShiftLabel(schedule2);

                            // Each label is cut to three characters before joining, so labels
                            // returned as "Morning" and "Night" give "Mor/Nig"; shorter labels
                            // stay whole.
                            if (shiftTitle1.length() > 3) {
                                shiftTitle1 = shiftTitle1.substring(0, 3);
                            }

                            if (shiftTitle2.length() > 3) {
                                shiftTitle2 = shiftTitle2.substring(0, 3);
                            }

                            String scheduleString = shiftTitle1 + "/" + shiftTitle2;

                            primaryTextView.setText(scheduleString);

                        } else {
                            primaryTextView.setText("");
                        }

                        if (schedule1 != null) {
                            // The chained assignment gives firstShiftId, textHex and backgroundHex
                            // the same kind string. The second shift's block overwrites textHex
                            // and backgroundHex, so after both run they hold the second shift's
                            // kind, which applyCurrentColors then uses.
                            firstShiftId = textHex = backgroundHex = schedule1.getKind();

                            // This fixed value is what textColorHex holds until a later style
                            // method replaces it.
                            textColorHex = "#212121";

                            String startTime;

                            // The stored TIME value is matched against the localized option string
                            // for the default clock format; any other value picks
                            // toAlternateClockText. A settings map without TIME throws here.
                            if (preferences.get(
                                "TIME").getValue().equals(
                                view.getContext().getResources().
                                getString(R.string.clockFormatDefaultSwitch))) {
                                startTime = schedule1.getSpan().getStart().toDefaultClockText();

                            } else {
                                startTime = schedule1.getSpan().getStart().toAlternateClockText();
                            }

                            secondaryTextView.setText(startTime);
                            secondaryTextView.setBackgroundColor(
                                getColor(firstShiftId));
                        }

                        if (schedule2 != null) {
                            secondShiftId = textHex = backgroundHex = schedule2.getKind();

                            textColorHex = "#212121";

                            String startTime;

                            if (preferences.get(
                                "TIME").getValue().equals(
                                view.getContext().getResources().
                                getString(R.string.clockFormatDefaultSwitch))) {
                                startTime = schedule2.getSpan().getStart().toDefaultClockText();

                            } else {
                                startTime = schedule2.getSpan().getStart().toAlternateClockText();
                            }

                            tertiaryTextView.setText(startTime);
                            tertiaryTextView.setBackgroundColor(
                                getColor(secondShiftId));
                        }

                        break;

                    case 3:
                        if (schedule1 != null) {
                            firstShiftId = textHex = backgroundHex = schedule1.getKind();

                            textColorHex = "#212121";

                            String startTime;

                            if (preferences.get(
                                "TIME").getValue().equals(
                                view.getContext().getResources().
                                getString(R.string.clockFormatDefaultSwitch))) {
                                startTime = schedule1.getSpan().getStart().toDefaultClockText();

                            } else {
                                startTime = schedule1.getSpan().getStart().toAlternateClockText();
                            }

                            primaryTextView.setText(startTime);

                            primaryTextView.setBackgroundColor(
                                getColor(firstShiftId));
                        }

                        if (schedule2 != null) {
                            secondShiftId = textHex = backgroundHex = schedule2.getKind();

                            textColorHex = "#212121";

                            String startTime;

                            if (preferences.get(
                                "TIME").getValue().equals(
                                view.getContext().getResources().
                                getString(R.string.clockFormatDefaultSwitch))) {
                                startTime = schedule2.getSpan().getStart().toDefaultClockText();

                            } else {
                                startTime = schedule2.getSpan().getStart().toAlternateClockText();
                            }

                            secondaryTextView.setText(startTime);
                            secondaryTextView.setBackgroundColor(
                                getColor(secondShiftId));
                        }

                        if (schedule3 != null) {
                            thirdShiftId = textHex = backgroundHex = schedule3.getKind();

                            textColorHex = "#212121";

                            String startTime;

                            if (preferences.get(
                                "TIME").getValue().equals(
                                view.getContext().getResources().
                                getString(R.string.clockFormatDefaultSwitch))) {
                                startTime = schedule3.getSpan().getStart().toDefaultClockText();

                            } else {
                                startTime = schedule3.getSpan().getStart().toAlternateClockText();
                            }

                            tertiaryTextView.setText(startTime);
                            tertiaryTextView.setBackgroundColor(
                                getColor(thirdShiftId));
                        }

                        break;
                }

                // Colors are applied after all texts, using backgroundHex as left by the last
                // shift block above.
                applyCurrentColors();

            } else if (size == 1) {
                // A single shift shows its title with start and end times.
                AlarmSlot schedule = shifts.get(0).getTeam();

                if (schedule != null) {
                    textHex = backgroundHex = schedule.getKind();

                    textColorHex = "#212121";

                    primaryTextView.setText(schedule.getTitle());

                    // The secondary cell takes the start text, and the tertiary cell receives only
                    // the end text held in timeRangeText.
                    String timeRangeText;

                    if (preferences.get(
                        "TIME").getValue().equals(
                        view.getContext().getResources().
                        getString(R.string.clockFormatDefaultSwitch))) {
                        final String START_TIME_TEXT = schedule.getSpan().
                            getStart().toDefaultClockText();

                        secondaryTextView.setText(START_TIME_TEXT);

                        final String END_TIME_TEXT = schedule.getSpan().
                            getEnd().toDefaultClockText();

                        timeRangeText = END_TIME_TEXT;

                    } else {
                        final String START_TIME_TEXT = schedule.getSpan().
                            getStart().toAlternateClockText();

                        secondaryTextView.setText(START_TIME_TEXT);

                        final String END_TIME_TEXT = schedule.getSpan().
                            getEnd().toAlternateClockText();

                        timeRangeText = END_TIME_TEXT;
                    }

                    tertiaryTextView.setText(timeRangeText);

                    // Repaints with backgroundHex, which now holds this shift's kind, and
                    // refreshes the payday and note markers.
                    refreshStyle();
                }
            }

        } else {
            // A day with no entry list: reloadData selects the default or off style, then all four
            // cells are blanked onto emptyColor.
            reloadData();

            primaryTextView.setText("");
            primaryTextView.setBackgroundColor(emptyColor);

            secondaryTextView.setText("");
            secondaryTextView.setBackgroundColor(emptyColor);

            tertiaryTextView.setText("");
            tertiaryTextView.setBackgroundColor(emptyColor);

            extraTextView.setText("");
            extraTextView.setBackgroundColor(emptyColor);
        }

        // Borders depend only on isSelected, so they are drawn here once the content is set.
        updateBorders();

        // The display-mode pass below works on these freshly read values of dayStyle and shifts.
        if (Category.getCategoriesByUuid() != null) {
            dayStyle = Category.getCategoriesByUuid().get(date);
        }

        if (Task2.getGroupIndex() != null) {
            shifts = Task2.getGroupIndex().get(date);
        }

        // Only a day with exactly one entry enters the event display modes. A non-null list of any
        // other size, including an empty one, goes to bindShiftText, and a null list uses the off
        // or blank layout further down.
        if (shifts != null) {
            if (shifts.size() == 1) {
                Task2 schedule = shifts.get(0);

                if (schedule != null) {
                    AlarmSlot team = null;

                    if (AlarmSlot.getRegistry() != null) {
                        team = AlarmSlot.getRegistry().get(
                            schedule.getOwner());
                    }

                    // The single entry's owner is looked up in the registry. Teams whose label
                    // contains "EVENT" use the event display setting below; other teams use
                    // bindShiftText. If the owner has no registry entry neither runs, and the
                    // texts from the first pass stay.
                    if (team != null) {
                        if (team.getLabel().contains("EVENT")) {
                            if (preferences == null) {
                                preferences = AppState.database.getSetupSettings(
                                    view.getContext()).getItemsByName();
                            }

                            Note item;

                            // The event display mode is the cached AppState.eventDisplay if set,
                            // else the EVENT_DISPLAY row read from the database each time this
                            // branch runs. Its value is matched against the mode strings in the
                            // switch below, and any other value changes nothing.
                            if (AppState.eventDisplay != null) {
                                item = AppState.eventDisplay;

                            } else {
                                item = AppState.database.getExtra("EVENT_DISPLAY");
                            }

                            final String displayMode = item.getValue();

                            AlarmSlot team1 = null;
                            AlarmSlot team2 = null;
                            AlarmSlot team3 = null;
                            // limit is the entry count that decides between the multi-entry
                            // layouts and the single-entry layouts of each mode.
                            int limit = 0;

                            if (shifts != null) {
                                limit = shifts.size();

                                if (limit > 1) {
                                    Task2 scheduleOne = null;
                                    Task2 scheduleTwo = null;
                                    Task2 scheduleThree = null;

                                    switch (limit) {
                                        case 2:
                                            scheduleOne = shifts.get(0);
                                            scheduleTwo = shifts.get(1);
                                            scheduleThree = null;
                                            break;

                                        case 3:
                                            scheduleOne = shifts.get(0);
                                            scheduleTwo = shifts.get(1);
                                            scheduleThree = shifts.get(2);
                                            break;
                                    }

                                    if (scheduleOne != null && AlarmSlot.getRegistry() != null) {
                                        team1 = AlarmSlot.getRegistry().get(
                                            scheduleOne.getOwner());
                                    }

                                    if (scheduleTwo != null && AlarmSlot.getRegistry() != null) {
                                        team2 = AlarmSlot.getRegistry().get(
                                            scheduleTwo.getOwner());
                                    }

                                    if (scheduleThree != null && AlarmSlot.getRegistry() != null) {
                                        team3 = AlarmSlot.getRegistry().get(
                                            scheduleThree.getOwner());
                                    }
                                }
                            }

                            // Modes differ in how much of the title shows (letter, abbr, name),
                            // whether the time cells stay visible (the Time variants) and whether
                            // only colors remain (color). INVISIBLE keeps a cell's space in the
                            // layout while GONE removes it, which decides how the remaining cells
                            // are spaced.
                            switch (displayMode) {
                                case "letter":
                                    // Multi-entry letter layouts use the registry teams read
                                    // above, in the order Sorter returns. They replace texts only
                                    // when the primary cell holds more than one character;
                                    // otherwise only visibility changes.
                                    if (limit > 1) {
                                        switch (limit) {
                                            case 2: {
                                                primaryTextView.setVisibility(View.GONE);
                                                secondaryTextView.setVisibility(View.VISIBLE);
                                                tertiaryTextView.setVisibility(View.VISIBLE);
                                                extraTextView.setVisibility(View.GONE);

                                                if (team1 != null && team2 != null) {
                                                    final AlarmSlot[] tabs = Sorter.orderPair(team1, team2);

                                                    team1 = tabs[0];
                                                    team2 = tabs[1];
                                                }

                                                if (primaryTextView != null &&
                                                    primaryTextView.getText().toString().length() > 1) {
                                                    String leftTab = team1 != null && team1.getTitle() != null ?
                                                        team1.getTitle().substring(0, 1) : "";
                                                    String rightTab = team2 != null && team2.getTitle() != null ?
                                                        team2.getTitle().substring(0, 1) : "";

                                                    secondaryTextView.setText(leftTab);
                                                    tertiaryTextView.setText(rightTab);
                                                }

                                                break;
                                            }

                                            case 3: {
                                                primaryTextView.setVisibility(View.VISIBLE);
                                                secondaryTextView.setVisibility(View.VISIBLE);
                                                tertiaryTextView.setVisibility(View.VISIBLE);
                                                extraTextView.setVisibility(View.GONE);

                                                if (team1 != null && team2 != null && team3 != null) {
                                                    final AlarmSlot[] tabs = Sorter.orderTriple(team1, team2, team3);

                                                    team1 = tabs[0];
                                                    team2 = tabs[1];
                                                    team3 = tabs[2];
                                                }

                                                if (primaryTextView != null &&
                                                    primaryTextView.getText().toString().length() > 1) {
                                                    String leftTab = team1 != null && team1.getTitle() != null ?
                                                        team1.getTitle().substring(0, 1) : "";
                                                    String centerTab = team2 != null && team2.getTitle() != null ?
                                                        team2.getTitle().substring(0, 1) : "";
                                                    String rightTab = team3 != null && team3.getTitle() != null ?
                                                        team3.getTitle().substring(0, 1) : "";

                                                    primaryTextView.setText(leftTab);
                                                    secondaryTextView.setText(centerTab);
                                                    tertiaryTextView.setText(rightTab);
                                                }

                                                break;
                                            }
                                        }

                                    } else {
                                        // Single entry in letter mode: the primary text is cut to
                                        // its first character, so "Night" becomes "N". The
                                        // secondary cell keeps its space but hides, and the other
                                        // two collapse.
                                        primaryTextView.setVisibility(View.VISIBLE);

                                        if (primaryTextView != null &&
                                            primaryTextView.getText().toString().length() > 1) {
                                            primaryTextView.setText(primaryTextView.getText().toString().
                                                substring(0, 1));
                                        }

                                        secondaryTextView.setVisibility(View.INVISIBLE);
                                        tertiaryTextView.setVisibility(View.GONE);
                                        extraTextView.setVisibility(View.GONE);
                                    }

                                    break;

                                case "abbr":
                                    // Multi-entry abbr layouts split the primary text: the first
                                    // three characters go left and everything from index 4 on goes
                                    // right, so "Mor/Nig" gives "Mor" and "Nig".
                                    if (limit > 1) {
                                        switch (limit) {
                                            case 2:
                                                primaryTextView.setVisibility(View.GONE);
                                                secondaryTextView.setVisibility(View.VISIBLE);
                                                tertiaryTextView.setVisibility(View.VISIBLE);
                                                extraTextView.setVisibility(View.GONE);

                                                if (primaryTextView.getText().toString().length() > 2) {
                                                    String leftTab = primaryTextView.getText().toString().
                                                        substring(0, 3);
                                                    String rightTab = primaryTextView.getText().toString().
                                                        substring(4);

                                                    secondaryTextView.setText(leftTab);
                                                    tertiaryTextView.setText(rightTab);
                                                }

                                                break;

                                            case 3:
                                                primaryTextView.setVisibility(View.VISIBLE);
                                                secondaryTextView.setVisibility(View.VISIBLE);
                                                tertiaryTextView.setVisibility(View.VISIBLE);
                                                extraTextView.setVisibility(View.GONE);

                                                if (primaryTextView.getText().toString().length() > 2) {
                                                    String leftTab = primaryTextView.getText().toString().
                                                        substring(0, 3);
                                                    String rightTab = primaryTextView.getText().toString().
                                                        substring(4);

                                                    secondaryTextView.setText(leftTab);
                                                    tertiaryTextView.setText(rightTab);
                                                }

                                                break;
                                        }

                                    } else {
                                        primaryTextView.setVisibility(View.VISIBLE);

                                        // Single entry in abbr mode keeps at most three
                                        // characters: "Evening" becomes "Eve", while "PM" is left
                                        // as is.
                                        if (primaryTextView.getText().toString().length() > 2) {
                                            primaryTextView.setText(primaryTextView.getText().toString().
                                                substring(0, 3));
                                        }

                                        secondaryTextView.setVisibility(View.INVISIBLE);
                                        tertiaryTextView.setVisibility(View.GONE);
                                        extraTextView.setVisibility(View.GONE);
                                    }

                                    break;

                                // name mode shows the full team titles, one per cell, in list
                                // order.
                                case "name":
                                    if (limit > 1) {
                                        switch (limit) {
                                            case 2:
                                                primaryTextView.setVisibility(View.GONE);
                                                secondaryTextView.setVisibility(View.VISIBLE);
                                                tertiaryTextView.setVisibility(View.VISIBLE);
                                                extraTextView.setVisibility(View.GONE);

                                                if (primaryTextView.getText().toString().length() > 1) {
                                                    String leftTab = team1 != null && team1.getTitle() != null ?
                                                        team1.getTitle() : "";
                                                    String rightTab = team2 != null && team2.getTitle() != null ?
                                                        team2.getTitle() : "";

                                                    secondaryTextView.setText(leftTab);
                                                    tertiaryTextView.setText(rightTab);
                                                }

                                                break;

                                            case 3:
                                                primaryTextView.setVisibility(View.VISIBLE);
                                                secondaryTextView.setVisibility(View.VISIBLE);
                                                tertiaryTextView.setVisibility(View.VISIBLE);
                                                extraTextView.setVisibility(View.GONE);

                                                if (primaryTextView.getText().toString().length() > 1) {
                                                    String leftTab = team1 != null && team1.getTitle() != null ?
                                                        team1.getTitle() : "";
                                                    String centerTab = team2 != null && team2.getTitle() != null ?
                                                        team2.getTitle() : "";
                                                    String rightTab = team3 != null && team3.getTitle() != null ?
                                                        team3.getTitle() : "";

                                                    primaryTextView.setText(leftTab);
                                                    secondaryTextView.setText(centerTab);
                                                    tertiaryTextView.setText(rightTab);
                                                }

                                                break;
                                        }

                                    } else {
                                        primaryTextView.setVisibility(View.VISIBLE);
                                        primaryTextView.setText(primaryTextView.getText().toString());

                                        secondaryTextView.setVisibility(View.INVISIBLE);
                                        tertiaryTextView.setVisibility(View.GONE);
                                        extraTextView.setVisibility(View.GONE);
                                    }

                                    break;

                                // Time mode changes no text: the times written earlier stay in the
                                // secondary and tertiary cells, and the primary cell is visible
                                // only for three entries.
                                case "time":
                                    if (limit <= 3) {
                                        if (limit == 3) {
                                            primaryTextView.setVisibility(View.VISIBLE);

                                        } else {
                                            primaryTextView.setVisibility(View.INVISIBLE);
                                        }

                                        primaryTextView.setText(primaryTextView.getText().toString());

                                        secondaryTextView.setVisibility(View.VISIBLE);
                                        tertiaryTextView.setVisibility(View.VISIBLE);
                                        extraTextView.setVisibility(View.VISIBLE);
                                    }

                                    break;

                                // letterTime keeps the time cells visible and turns the primary
                                // text into initials.
                                case "letterTime":
                                    if (limit > 1) {
                                        switch (limit) {
                                            case 2:
                                                primaryTextView.setVisibility(View.VISIBLE);
                                                secondaryTextView.setVisibility(View.VISIBLE);
                                                tertiaryTextView.setVisibility(View.VISIBLE);
                                                extraTextView.setVisibility(View.VISIBLE);

                                                if (primaryTextView.getText().toString().length() > 1) {
                                                    final String displayString =
                                                        (team1 != null && team1.getTitle() != null ?
                                                            team1.getTitle().substring(0, 1) : "") + "/" +
                                                        (team2 != null && team2.getTitle() != null ?
                                                            team2.getTitle().substring(0, 1) : "");

                                                    primaryTextView.setText(displayString);
                                                }

                                                break;

                                            case 3:
                                                primaryTextView.setVisibility(View.VISIBLE);
                                                secondaryTextView.setVisibility(View.VISIBLE);
                                                tertiaryTextView.setVisibility(View.VISIBLE);
                                                extraTextView.setVisibility(View.VISIBLE);
                                                break;
                                        }

                                    } else {
                                        // Single entry in letterTime mode: the title is cut to one
                                        // character while the time cells remain visible; an empty
                                        // title is left alone.
                                        primaryTextView.setVisibility(View.VISIBLE);

                                        if (primaryTextView.getText().toString().length() > 0) {
                                            primaryTextView.setText(primaryTextView.getText().toString().
                                                substring(0, 1));
                                        }

                                        secondaryTextView.setVisibility(View.VISIBLE);
                                        tertiaryTextView.setVisibility(View.VISIBLE);
                                        extraTextView.setVisibility(View.VISIBLE);
                                    }

                                    break;

                                // abbrTime changes only visibility for several entries; for one
                                // entry it also cuts the primary text to three characters.
                                case "abbrTime":
                                    if (limit > 1) {
                                        switch (limit) {
                                            case 2:
                                            case 3:
                                                primaryTextView.setVisibility(View.VISIBLE);
                                                secondaryTextView.setVisibility(View.VISIBLE);
                                                tertiaryTextView.setVisibility(View.VISIBLE);
                                                extraTextView.setVisibility(View.VISIBLE);
                                                break;
                                        }

                                    } else {
                                        primaryTextView.setVisibility(View.VISIBLE);

                                        if (primaryTextView.getText().toString().length() > 2) {
                                            primaryTextView.setText(primaryTextView.getText().toString().
                                                substring(0, 3));
                                        }

                                        secondaryTextView.setVisibility(View.VISIBLE);
                                        tertiaryTextView.setVisibility(View.VISIBLE);
                                        extraTextView.setVisibility(View.VISIBLE);
                                    }

                                    break;

                                // nameTime leaves the first pass's texts as written and only makes
                                // every cell visible.
                                case "nameTime":
                                    if (limit <= 3) {
                                        primaryTextView.setVisibility(View.VISIBLE);
                                        primaryTextView.setText(primaryTextView.getText().toString());

                                        secondaryTextView.setVisibility(View.VISIBLE);
                                        tertiaryTextView.setVisibility(View.VISIBLE);
                                        extraTextView.setVisibility(View.VISIBLE);
                                    }

                                    break;

                                // Color mode hides the texts so that only cell and tile colors
                                // show. For several entries the secondary and tertiary texts are
                                // also emptied, so their backgrounds appear as plain color areas.
                                case "color":
                                    if (limit > 1) {
                                        switch (limit) {
                                            case 2:
                                            case 3:
                                                primaryTextView.setVisibility(View.INVISIBLE);
                                                primaryTextView.setText(primaryTextView.getText().toString());

                                                secondaryTextView.setText("");
                                                secondaryTextView.setVisibility(View.VISIBLE);

                                                tertiaryTextView.setText("");
                                                tertiaryTextView.setVisibility(View.VISIBLE);

                                                extraTextView.setVisibility(View.INVISIBLE);
                                                break;
                                        }

                                    } else {
                                        primaryTextView.setVisibility(View.INVISIBLE);
                                        primaryTextView.setText(primaryTextView.getText().toString());

                                        secondaryTextView.setVisibility(View.INVISIBLE);
                                        tertiaryTextView.setVisibility(View.INVISIBLE);
                                        extraTextView.setVisibility(View.INVISIBLE);
                                    }

                                    break;
                            }

                        } else {
                            // Entries whose team is not an event use the shift display setting.
                            bindShiftText();
                        }
                    }
                }

            } else {
                bindShiftText();
            }

        } else if (AppState.offsSetting.getValue().equals("enabled")) {
            // No entry list at all: with off days enabled the primary cell shows the off style's
            // text and the tertiary cell hides; otherwise every cell is blank but visible.
            primaryTextView.setText(AppState.offStyle.getColour());

            secondaryTextView.setText("");
            tertiaryTextView.setText("");
            extraTextView.setText("");

            primaryTextView.setVisibility(View.VISIBLE);
            secondaryTextView.setVisibility(View.VISIBLE);
            tertiaryTextView.setVisibility(View.INVISIBLE);
            extraTextView.setVisibility(View.VISIBLE);

        } else {
            primaryTextView.setText("");
            secondaryTextView.setText("");
            tertiaryTextView.setText("");
            extraTextView.setText("");

            primaryTextView.setVisibility(View.VISIBLE);
            secondaryTextView.setVisibility(View.VISIBLE);
            tertiaryTextView.setVisibility(View.VISIBLE);
            extraTextView.setVisibility(View.VISIBLE);
        }

        // The theme runs after the texts so that a weekday highlight can override the text colors
        // and fonts chosen above.
        applyTheme();
        updateNote();
        updatePayday();

        // Reparses only when the setting string changed; for "1.2" the primary cell's text is
        // stretched horizontally by 1.2. A string such as "abc" throws NumberFormatException,
        // which is logged, and the scale is not applied to this tile; later tiles reuse the
        // previous scale.
        try {
            if (!lastFontScale.equals(AppState.fontScale.getValue())) {
                lastFontScale = AppState.fontScale.getValue();
                fontScale = Float.parseFloat(lastFontScale);
            }

            primaryTextView.setTextScaleX(fontScale);

        } catch (Exception e) {
            e.printStackTrace();

            Analytics.getInstance(view.getContext()).logEvent(
                "calendar_tile_font_scale_exception");
        }

        // The three marker visibilities come last and read shifts and the memo index as they stand
        // after the steps above.
        updateEventVisibility();
        updateNoteVisibility();
        updateLineVisibility();
    }

    /**
     * Sets the font style and text color from dayStyle when present, else from currentStyle, which
     * must then be non-null. dayStyle's description is matched against localized option strings,
     * while currentStyle's description is matched against the literals normal, bold, italic and
     * boldItalic. An unmatched description leaves the typeface unchanged. The text color follows
     * the same style's getIcon() value through getColor.
     */
    private void applyTypeface() {
        if (dayStyle != null) {
            if (dayStyle.getDescription().equals(resources.getString(
                R.string.fontStyleNormalText))) {
                primaryTextView.setTypeface(defaultTypeface, Typeface.NORMAL);
                secondaryTextView.setTypeface(defaultTypeface, Typeface.NORMAL);
                tertiaryTextView.setTypeface(defaultTypeface, Typeface.NORMAL);
                extraTextView.setTypeface(defaultTypeface, Typeface.NORMAL);

            } else if (dayStyle.getDescription().equals(resources.getString(
                R.string.fontStyleBoldText))) {
                primaryTextView.setTypeface(defaultTypeface, Typeface.BOLD);
                secondaryTextView.setTypeface(defaultTypeface, Typeface.BOLD);
                tertiaryTextView.setTypeface(defaultTypeface, Typeface.BOLD);
                extraTextView.setTypeface(defaultTypeface, Typeface.BOLD);

            } else if (dayStyle.getDescription().equals(resources.getString(
                R.string.fontStyleItalicText))) {
                primaryTextView.setTypeface(defaultTypeface, Typeface.ITALIC);
                secondaryTextView.setTypeface(defaultTypeface, Typeface.ITALIC);
                tertiaryTextView.setTypeface(defaultTypeface, Typeface.ITALIC);
                extraTextView.setTypeface(defaultTypeface, Typeface.ITALIC);

            } else if (dayStyle.getDescription().equals(resources.getString(
                R.string.fontStyleBoldItalicText))) {
                primaryTextView.setTypeface(defaultTypeface, Typeface.BOLD_ITALIC);
                secondaryTextView.setTypeface(defaultTypeface, Typeface.BOLD_ITALIC);
                tertiaryTextView.setTypeface(defaultTypeface, Typeface.BOLD_ITALIC);
                extraTextView.setTypeface(defaultTypeface, Typeface.BOLD_ITALIC);
            }

        } else {
            switch (currentStyle.getDescription()) {
                case "normal":
                    primaryTextView.setTypeface(defaultTypeface, Typeface.NORMAL);
                    secondaryTextView.setTypeface(defaultTypeface, Typeface.NORMAL);
                    tertiaryTextView.setTypeface(defaultTypeface, Typeface.NORMAL);
                    extraTextView.setTypeface(defaultTypeface, Typeface.NORMAL);
                    break;

                case "bold":
                    primaryTextView.setTypeface(defaultTypeface, Typeface.BOLD);
                    secondaryTextView.setTypeface(defaultTypeface, Typeface.BOLD);
                    tertiaryTextView.setTypeface(defaultTypeface, Typeface.BOLD);
                    extraTextView.setTypeface(defaultTypeface, Typeface.BOLD);
                    break;

                case "italic":
                    primaryTextView.setTypeface(defaultTypeface, Typeface.ITALIC);
                    secondaryTextView.setTypeface(defaultTypeface, Typeface.ITALIC);
                    tertiaryTextView.setTypeface(defaultTypeface, Typeface.ITALIC);
                    extraTextView.setTypeface(defaultTypeface, Typeface.ITALIC);
                    break;

                case "boldItalic":
                    primaryTextView.setTypeface(defaultTypeface, Typeface.BOLD_ITALIC);
                    secondaryTextView.setTypeface(defaultTypeface, Typeface.BOLD_ITALIC);
                    tertiaryTextView.setTypeface(defaultTypeface, Typeface.BOLD_ITALIC);
                    extraTextView.setTypeface(defaultTypeface, Typeface.BOLD_ITALIC);
                    break;
            }
        }

        // Seven views share one text color so the day number and the markers match the cell text.
        int currentTextColor;

        if (dayStyle != null) {
            currentTextColor = getColor(
                dayStyle.getIcon());

        } else {
            currentTextColor = getColor(currentStyle.getIcon());
        }

        dayNumberView.setTextColor(currentTextColor);
        primaryTextView.setTextColor(currentTextColor);
        secondaryTextView.setTextColor(currentTextColor);
        tertiaryTextView.setTextColor(currentTextColor);
        extraTextView.setTextColor(currentTextColor);
        labelView.setTextColor(currentTextColor);
        altLabelView.setTextColor(currentTextColor);
    }

    /**
     * Adapts the cell texts to SHIFT_DISPLAY for days that bindData did not hand to the event
     * modes. It looks up the registry teams of the first three entries; a list longer than three
     * leaves all three null, and every mode's multi-entry switch then exits without changes.
     * Multi-entry branches return early, while zero or one entry falls through to the single-entry
     * layout at the end of each mode.
     */
    private void bindShiftText() {
        if (preferences == null) {
            preferences = AppState.database.getSetupSettings(view.getContext()).
                getItemsByName();
        }

        // A settings map without SHIFT_DISPLAY throws here, and a value matching no case leaves
        // the cells as they are.
        String menuText = preferences.get("SHIFT_DISPLAY").getValue();

        AlarmSlot shift1 = null;
        AlarmSlot shift2 = null;
        AlarmSlot shift3 = null;
        // size is 0 for a null list, and the three shift variables stay null for lists longer than
        // three.
        final ArrayList<Task2> list = shifts;
        int size;

        if (list != null) {
            size = shifts.size();

            if (size > 0) {
                Task2 task1 = null;
                Task2 task2 = null;
                Task2 task3 = null;

                switch (size) {
                    case 1:
                        task1 = shifts.get(0);
                        task2 = null;
                        task3 = null;
                        break;

                    case 2:
                        task1 = shifts.get(0);
                        task2 = shifts.get(1);
                        task3 = null;
                        break;

                    case 3:
                        task1 = shifts.get(0);
                        task2 = shifts.get(1);
                        task3 = shifts.get(2);
                        break;
                }

                if (task1 != null && AlarmSlot.getRegistry() != null) {
                    shift1 = AlarmSlot.getRegistry().get(task1.getOwner());
                }

                if (task2 != null && AlarmSlot.getRegistry() != null) {
                    shift2 = AlarmSlot.getRegistry().get(task2.getOwner());
                }

                if (task3 != null && AlarmSlot.getRegistry() != null) {
                    shift3 = AlarmSlot.getRegistry().get(task3.getOwner());
                }
            }

        } else {
            size = 0;
        }

        switch (menuText) {
            case "letter": {
                if (size > 1) {
                    switch (size) {
                        case 2: {
                            primaryTextView.setVisibility(View.GONE);

                            secondaryTextView.setVisibility(View.VISIBLE);
                            tertiaryTextView.setVisibility(View.VISIBLE);
                            extraTextView.setVisibility(View.VISIBLE);

                            // Two entries in letter mode: the teams are put in the order
                            // Sorter.orderPair returns, then the first letter of each title goes
                            // to the secondary and tertiary cells. This happens only when the
                            // primary cell still holds more than one character from the first
                            // pass, such as "Mor/Nig".
                            if (shift1 != null &&
                                shift2 != null) {
                                final AlarmSlot[] tabs =
                                    Sorter.orderPair(shift1, shift2);

                                shift1 = tabs[0];
                                shift2 = tabs[1];
                            }

                            if (primaryTextView != null &&
                                primaryTextView.getText().toString().length() > 1) {
                                String leftTab = "";
                                String rightTab = "";

                                if (shift1 != null &&
                                    shift1.getTitle() != null) {
                                    leftTab = shift1.getTitle().substring(0, 1);
                                }

                                if (shift2 != null &&
                                    shift2.getTitle() != null) {
                                    rightTab = shift2.getTitle().substring(0, 1);
                                }

                                secondaryTextView.setText(leftTab);
                                tertiaryTextView.setText(rightTab);
                            }

                            return;
                        }

                        case 3: {
                            primaryTextView.setVisibility(View.VISIBLE);

                            secondaryTextView.setVisibility(View.VISIBLE);
                            tertiaryTextView.setVisibility(View.VISIBLE);
                            extraTextView.setVisibility(View.VISIBLE);

                            if (shift1 != null &&
                                shift2 != null &&
                                shift3 != null) {
                                final AlarmSlot[] tabs =
                                    Sorter.orderTriple(shift1, shift2, shift3);

                                shift1 = tabs[0];
                                shift2 = tabs[1];
                                shift3 = tabs[2];
                            }

                            if (primaryTextView != null &&
                                primaryTextView.getText().toString().length() > 1) {
                                String leftTab = "";
                                String centerTab = "";
                                String rightTab = "";

                                if (shift1 != null &&
                                    shift1.getTitle() != null) {
                                    leftTab = shift1.getTitle().substring(0, 1);
                                }

                                if (shift2 != null &&
                                    shift2.getTitle() != null) {
                                    centerTab = shift2.getTitle().substring(0, 1);
                                }

                                if (shift3 != null &&
                                    shift3.getTitle() != null) {
                                    rightTab = shift3.getTitle().substring(0, 1);
                                }

                                primaryTextView.setText(leftTab);
                                secondaryTextView.setText(centerTab);
                                tertiaryTextView.setText(rightTab);
                            }

                            return;
                        }

                        default:
                            return;
                    }
                }

                primaryTextView.setVisibility(View.VISIBLE);

                TextView textView;
                String textValue;

                // Zero or one entry in letter mode: the first team's title is cut to one
                // character, or the cell is cleared when there is no team or title.
                if (shift1 != null &&
                    shift1.getTitle() != null) {
                    textView = primaryTextView;

                    if (shift1.getTitle().length() > 1) {
                        textValue = shift1.getTitle().substring(0, 1);

                    } else {
                        textValue = shift1.getTitle();
                    }

                } else {
                    textView = primaryTextView;
                    textValue = "";
                }

                textView.setText(textValue);
                secondaryTextView.setVisibility(View.INVISIBLE);
                tertiaryTextView.setVisibility(View.INVISIBLE);
                extraTextView.setVisibility(View.INVISIBLE);
                break;
            }

            case "abbr": {
                if (size > 1) {
                    switch (size) {
                        case 2:
                            // Two entries in abbr mode hide the primary cell and move the two
                            // halves of its text into the side cells.
                            primaryTextView.setVisibility(View.INVISIBLE);

                            secondaryTextView.setVisibility(View.VISIBLE);
                            tertiaryTextView.setVisibility(View.VISIBLE);
                            extraTextView.setVisibility(View.VISIBLE);

                            // This splits the "abc/def" form at the first slash: the text before
                            // it goes left, and everything after it goes right.
                            if (primaryTextView.getText().toString().contains("/")) {
                                String text = primaryTextView.getText().toString();
                                String leftTab = text.substring(0, text.indexOf('/'));
                                String rightTab = text.substring(text.indexOf('/') + 1);

                                secondaryTextView.setText(leftTab);
                                tertiaryTextView.setText(rightTab);
                            }

                            return;

                        case 3: {
                            primaryTextView.setVisibility(View.VISIBLE);

                            secondaryTextView.setVisibility(View.VISIBLE);
                            tertiaryTextView.setVisibility(View.VISIBLE);
                            extraTextView.setVisibility(View.VISIBLE);

                            String leftTab = "";

                            if (shift1 != null &&
                                shift1.getTitle() != null) {
                                // Three entries in abbr mode: each title is cut to three
                                // characters, so "Evening", "Day" and "PM" give "Eve", "Day" and
                                // "PM".
                                leftTab = shift1.getTitle().length() > 3 ?
                                    shift1.getTitle().substring(0, 3) : shift1.getTitle();
                            }

                            String centerTab = "";

                            if (shift2 != null &&
                                shift2.getTitle() != null) {
                                centerTab = shift2.getTitle().length() > 3 ?
                                    shift2.getTitle().substring(0, 3) : shift2.getTitle();
                            }

                            String rightTab = "";

                            if (shift3 != null &&
                                shift3.getTitle() != null) {
                                rightTab = shift3.getTitle().length() > 3 ?
                                    shift3.getTitle().substring(0, 3) : shift3.getTitle();
                            }

                            primaryTextView.setText(leftTab);
                            secondaryTextView.setText(centerTab);
                            tertiaryTextView.setText(rightTab);
                            return;
                        }

                        default:
                            return;
                    }
                }

                primaryTextView.setVisibility(View.VISIBLE);

                TextView textView;
                String textValue;

                if (shift1 != null &&
                    shift1.getTitle() != null) {
                    // Zero or one entry in abbr mode: titles longer than two characters are cut to
                    // three, so "Late" shows "Lat". This path leaves the extra cell visible,
                    // unlike letter mode.
                    if (shift1.getTitle().length() > 2) {
                        textView = primaryTextView;
                        textValue = shift1.getTitle().substring(0, 3);

                    } else {
                        textView = primaryTextView;
                        textValue = shift1.getTitle();
                    }

                } else {
                    textView = primaryTextView;
                    textValue = "";
                }

                textView.setText(textValue);

                secondaryTextView.setVisibility(View.INVISIBLE);
                tertiaryTextView.setVisibility(View.INVISIBLE);
                extraTextView.setVisibility(View.VISIBLE);
                break;
            }

            case "name": {
                if (size > 1) {
                    switch (size) {
                        case 2:
                            primaryTextView.setVisibility(View.INVISIBLE);

                            secondaryTextView.setVisibility(View.VISIBLE);
                            tertiaryTextView.setVisibility(View.VISIBLE);
                            extraTextView.setVisibility(View.VISIBLE);

                            // Full titles replace the side cells only when the primary cell holds
                            // more than one character from the first pass.
                            if (primaryTextView.getText().toString().length() > 1) {
                                String leftTab = "";
                                String rightTab = "";

                                if (shift1 != null &&
                                    shift1.getTitle() != null) {
                                    leftTab = shift1.getTitle();
                                }

                                if (shift2 != null &&
                                    shift2.getTitle() != null) {
                                    rightTab = shift2.getTitle();
                                }

                                secondaryTextView.setText(leftTab);
                                tertiaryTextView.setText(rightTab);
                            }

                            return;

                        case 3:
                            primaryTextView.setVisibility(View.VISIBLE);

                            secondaryTextView.setVisibility(View.VISIBLE);
                            tertiaryTextView.setVisibility(View.VISIBLE);
                            extraTextView.setVisibility(View.VISIBLE);

                            if (primaryTextView.getText().toString().length() > 1) {
                                String leftTab = "";
                                String centerTab = "";
                                String rightTab = "";

                                if (shift1 != null &&
                                    shift1.getTitle() != null) {
                                    leftTab = shift1.getTitle();
                                }

                                if (shift2 != null &&
                                    shift2.getTitle() != null) {
                                    centerTab = shift2.getTitle();
                                }

                                if (shift3 != null &&
                                    shift3.getTitle() != null) {
                                    rightTab = shift3.getTitle();
                                }

                                primaryTextView.setText(leftTab);
                                secondaryTextView.setText(centerTab);
                                tertiaryTextView.setText(rightTab);
                            }

                            return;

                        default:
                            return;
                    }
                }

                primaryTextView.setVisibility(View.VISIBLE);

                TextView textView;
                String textValue;

                // Zero or one entry in name mode shows the full title of the first team, or
                // nothing when there is none.
                if (shift1 != null &&
                    shift1.getTitle() != null) {
                    textView = primaryTextView;
                    textValue = shift1.getTitle();

                } else {
                    textView = primaryTextView;
                    textValue = "";
                }

                textView.setText(textValue);

                secondaryTextView.setVisibility(View.INVISIBLE);
                tertiaryTextView.setVisibility(View.INVISIBLE);
                extraTextView.setVisibility(View.VISIBLE);
                break;
            }

            case "time":
                // Time mode changes visibility only. Two entries hide the primary cell so only the
                // two start times show; three entries keep it visible because bindData put the
                // first start time there.
                if (size > 1) {
                    switch (size) {
                        case 2:
                            primaryTextView.setVisibility(View.INVISIBLE);

                            primaryTextView.setText(primaryTextView.getText().
                                toString());

                            secondaryTextView.setVisibility(View.VISIBLE);

                            tertiaryTextView.setVisibility(View.VISIBLE);

                            extraTextView.setVisibility(View.VISIBLE);
                            break;

                        case 3:
                            primaryTextView.setVisibility(View.VISIBLE);

                            primaryTextView.setText(primaryTextView.getText().
                                toString());

                            secondaryTextView.setVisibility(View.VISIBLE);

                            tertiaryTextView.setVisibility(View.VISIBLE);

                            extraTextView.setVisibility(View.VISIBLE);
                            break;
                    }

                } else {
                    primaryTextView.setVisibility(View.INVISIBLE);

                    primaryTextView.setText(primaryTextView.getText().
                        toString());

                    secondaryTextView.setVisibility(View.VISIBLE);

                    tertiaryTextView.setVisibility(View.VISIBLE);

                    tertiaryTextView.setText(tertiaryTextView.getText().
                        toString());

                    extraTextView.setVisibility(View.VISIBLE);
                }
                break;

            case "letterTime":
                if (size > 1) {
                    switch (size) {
                        case 2:
                            primaryTextView.setVisibility(View.VISIBLE);

                            secondaryTextView.setVisibility(View.VISIBLE);
                            tertiaryTextView.setVisibility(View.VISIBLE);
                            extraTextView.setVisibility(View.VISIBLE);

                            // Two entries in letterTime mode replace the primary text with the two
                            // first letters joined by a slash, for example "M/N"; the start times
                            // stay in the side cells.
                            if (primaryTextView.getText().toString().length() > 1) {
                                String leftTab = "";
                                String rightTab = "";

                                if (shift1 != null &&
                                    shift1.getTitle() != null) {
                                    leftTab = shift1.getTitle().substring(0, 1);
                                }

                                if (shift2 != null &&
                                    shift2.getTitle() != null) {
                                    rightTab = shift2.getTitle().substring(0, 1);
                                }

                                final String displayString = leftTab + "/" + rightTab;

                                primaryTextView.setText(displayString);
                            }

                            return;

                        case 3:
                            primaryTextView.setVisibility(View.VISIBLE);

                            secondaryTextView.setVisibility(View.VISIBLE);
                            tertiaryTextView.setVisibility(View.VISIBLE);
                            extraTextView.setVisibility(View.VISIBLE);

                            return;

                        default:
                            return;
                    }
                }

                primaryTextView.setVisibility(View.VISIBLE);

                // Zero or one entry in letterTime mode: the primary text is cut to its first
                // character.
                if (primaryTextView.getText().toString().length() > 0) {
                    primaryTextView.setText(primaryTextView.getText().toString().substring(0, 1));
                }

                secondaryTextView.setVisibility(View.VISIBLE);
                tertiaryTextView.setVisibility(View.VISIBLE);
                extraTextView.setVisibility(View.VISIBLE);
                break;

            case "abbrTime":
                if (size > 1) {
                    switch (size) {
                        case 2:
                        case 3:
                            primaryTextView.setVisibility(View.VISIBLE);

                            secondaryTextView.setVisibility(View.VISIBLE);
                            tertiaryTextView.setVisibility(View.VISIBLE);
                            extraTextView.setVisibility(View.VISIBLE);
                            break;
                    }

                    return;
                }

                primaryTextView.setVisibility(View.VISIBLE);

                // Zero or one entry in abbrTime mode keeps at most three characters of the primary
                // text.
                if (primaryTextView.getText().toString().length() > 2) {
                    primaryTextView.setText(primaryTextView.getText().toString().
                        substring(0, 3));
                }

                secondaryTextView.setVisibility(View.VISIBLE);
                tertiaryTextView.setVisibility(View.VISIBLE);
                extraTextView.setVisibility(View.VISIBLE);
                break;

            case "nameTime":
                if (size > 1) {
                    switch (size) {
                        case 2:
                        case 3:
                            primaryTextView.setVisibility(View.VISIBLE);

                            primaryTextView.setText(primaryTextView.getText().
                                toString());

                            secondaryTextView.setVisibility(View.VISIBLE);
                            tertiaryTextView.setVisibility(View.VISIBLE);
                            extraTextView.setVisibility(View.VISIBLE);
                            break;
                    }

                    return;
                }

                primaryTextView.setVisibility(View.VISIBLE);

                primaryTextView.setText(primaryTextView.getText().
                    toString());

                secondaryTextView.setVisibility(View.VISIBLE);

                tertiaryTextView.setVisibility(View.VISIBLE);

                extraTextView.setVisibility(View.VISIBLE);
                break;

            // Color mode hides all text for one entry; for two or three entries it empties the
            // side cells so their backgrounds show the shift colors alone.
            case "color":
                if (size > 1) {
                    switch (size) {
                        case 2:
                        case 3:
                            primaryTextView.setVisibility(View.INVISIBLE);

                            primaryTextView.setText(primaryTextView.getText().
                                toString());

                            secondaryTextView.setText("");
                            secondaryTextView.setVisibility(View.VISIBLE);

                            tertiaryTextView.setText("");
                            tertiaryTextView.setVisibility(View.VISIBLE);

                            extraTextView.setVisibility(View.INVISIBLE);
                            break;
                    }

                    return;
                }

                primaryTextView.setVisibility(View.INVISIBLE);

                primaryTextView.setText(primaryTextView.getText().
                    toString());

                secondaryTextView.setVisibility(View.INVISIBLE);
                tertiaryTextView.setVisibility(View.INVISIBLE);
                extraTextView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Shows the currency symbol on a payday. It first resolves the default calendar, caching it in
     * AppState so later tiles skip the database, then checks in order the entry for the account
     * and date, the Lesson catalogs for the account and date, and the entry for the account and
     * dayOfMonth. The marker color comes from the date entry's tag, then the day-of-month entry's
     * tag, then a theme default. Any exception hides the marker and logs an analytics event.
     */
    private void updatePayday() {
        try {
            Event calendar;

            if (AppState.defaultCalendar != null) {
                calendar = AppState.defaultCalendar;

            } else {
                // The DEFAULT setup row's description holds the uuid of the calendar to load.
                SelectionItem item =
                    AppState.database.loadCalendarSetup("DEFAULT");

                calendar = AppState.database.getCalendarByUuid(
                    item.getDescription());

                AppState.defaultCalendar = calendar;
            }

            final String ACCOUNT_UUID = calendar.getUuid();

            if (!d.e()) {
                d.g(view.getContext());
            }

            // A calendar without a uuid never shows a payday marker.
            if (ACCOUNT_UUID != null) {
                CalendarDate daySchedule = null;
                CalendarDate monthlySchedule = null;

                if (d.f() != null &&
                    d.f().get(ACCOUNT_UUID) != null) {
                    daySchedule = d.f().
                        get(ACCOUNT_UUID).get(date);
                }

                // When a Lesson catalog entry exists for the date, the && stops before the
                // day-of-month lookup, so monthlySchedule stays null and the color below falls
                // back to the theme default.
                if (daySchedule == null) {
                    // the day/month lookup only runs when no weekly payday matches
                    if ((Lesson.getCatalogs() == null ||
                        Lesson.getCatalogs().get(ACCOUNT_UUID) == null ||
                        Lesson.getCatalogs().get(ACCOUNT_UUID).get(date) == null) &&
                        (d.g() == null ||
                        d.g().get(ACCOUNT_UUID) == null ||
                        (monthlySchedule = d.g().get(ACCOUNT_UUID).get(dayOfMonth)) == null)) {
                        paydayShown = false;
                        paydayView.setVisibility(View.INVISIBLE);

                        return;
                    }
                }

                // The symbol comes from CurrencyFormatter for the view's context; the marker text
                // color is picked next.
                paydayView.setText(CurrencyFormatter.getDefaultCurrencySymbol(
                    view.getContext()));

                paydayView.setVisibility(View.VISIBLE);

                if (daySchedule != null &&
                    daySchedule.getTag() != null) {
                    paydayView.setTextColor(getColor(
                        daySchedule.getTag()));

                } else if (monthlySchedule != null &&
                    monthlySchedule.getTag() != null) {
                    paydayView.setTextColor(getColor(
                        monthlySchedule.getTag()));

                } else if (preferences.get(
                    "THEME").getValue().equals(resources.getString(
                    R.string.darkTheme))) {
                    // When neither payday entry has a tag, the dark theme uses yellow500 and any
                    // other theme teal500.
                    paydayView.setTextColor(
                        resources.getColor(
                            R.color.yellow500));

                } else {
                    paydayView.setTextColor(
                        resources.getColor(
                            R.color.teal500));
                }

                paydayShown = true;

            } else {
                paydayShown = false;
                paydayView.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();

            paydayShown = false;

            paydayView.setVisibility(View.INVISIBLE);

            Analytics.getInstance(view.getContext()).logEvent(
                "calendar_tile_payday_exception");
        }
    }

    /**
     * Fixed accent color for the payday marker while the tile is highlighted.
     */
    private void applyPaydayAccent() {
        paydayView.setTextColor(getColor(
            "#006064"));
    }

    /**
     * Shows the note icon when Calendar2.getCalendars() has a note for the date. The glyph is
     * looked up by the note's getSyncToken() name in the symbol table; a missing name or table, or
     * a failing lookup, shows "*" and logs an analytics event. The icon color comes from
     * getOwnerId(), defaulting to "#212121". With no note the icon hides and the cached note
     * fields are cleared.
     */
    private void updateNote() {
        /* NOTES */
        if (Calendar2.getCalendars() != null) {
            noteData = Calendar2.getCalendars().get(date);
        }

        if (noteData != null) {
            hasNote = true;
            noteText = noteData.getName();

            try {
                String iconString = noteData.getSyncToken();

                if (iconString != null) {
                    try {
                        if (iconMap != null &&
                            iconMap.getNameToGlyph() != null) {
                            noteIconView.setText((CharSequence) iconMap.getNameToGlyph().get(
                                iconString));

                        } else {
                            noteIconView.setText("*");

                            Analytics.getInstance(view.getContext()).logEvent(
                                "calendar_tile_note_icon_null");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        noteIconView.setText("*");

                        Analytics.getInstance(view.getContext()).logEvent(
                            "calendar_tile_note_icon_exception");
                    }

                } else {
                    noteIconView.setText("*");

                    Analytics.getInstance(view.getContext()).logEvent(
                        "calendar_tile_note_icon_null");
                }

            } catch (Exception e) {
                e.printStackTrace();

                noteIconView.setText("*");

                Analytics.getInstance(view.getContext()).logEvent(
                    "calendar_tile_note_icon_exception");
            }

            int textColor;
            final String TEXT_COLOR = noteData.getOwnerId();

            if (TEXT_COLOR != null) {
                textColor = getColor(TEXT_COLOR);

            } else {
                textColor = getColor("#212121");

                Analytics.getInstance(view.getContext()).logEvent(
                    "calendar_tile_note_color_null");
            }

            noteIconView.setTextColor(textColor);
            noteIconView.setVisibility(View.VISIBLE);

        } else {
            hasNote = false;
            noteText = "";
            noteData = null;

            noteIconView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the cell to the look of a day without data: cells blanked on emptyColor, fonts from
     * the off style when off days are enabled and from the default style otherwise, and colors
     * painted through applyShiftColors. clear() calls it last, so its colors are what a cleared
     * tile shows.
     */
    private void resetColors() {
        primaryTextView.setBackgroundColor(emptyColor);
        secondaryTextView.setBackgroundColor(emptyColor);
        tertiaryTextView.setBackgroundColor(emptyColor);
        extraTextView.setBackgroundColor(emptyColor);

        Category borderStyle;

        if (!AppState.offsSetting.getValue().equals("enabled")) {
            borderStyle = AppState.defaultStyle;

        } else {
            borderStyle = AppState.offStyle;
        }

        applyDayStyle(borderStyle);

        if (AppState.offsSetting.getValue().equals("enabled")) {
            primaryTextView.setText(AppState.offStyle.getColour());

        } else {
            primaryTextView.setText("");
        }

        primaryTextView.setVisibility(View.VISIBLE);

        secondaryTextView.setText("");
        secondaryTextView.setVisibility(View.VISIBLE);

        tertiaryTextView.setText("");
        tertiaryTextView.setVisibility(View.INVISIBLE);

        extraTextView.setText("");
        extraTextView.setVisibility(View.INVISIBLE);

        // getSortLabel() is used as the background color string and getIcon() as the text color
        // string.
        textHex = borderStyle.getSortLabel();
        textColorHex = borderStyle.getIcon();

        firstShiftId = secondShiftId =
            thirdShiftId = backgroundHex = borderStyle.getSortLabel();

        // applyShiftColors re-reads the entries itself, so a single entry with a recurrence style
        // still gets that style's text color here.
        applyShiftColors(backgroundHex, backgroundHex);
    }

    /**
     * loadData must run first because updateDefaultStyle reads shifts and dayStyle, and
     * refreshStyle paints with the backgroundHex that updateDefaultStyle sets.
     */
    private void reloadData() {
        loadData();
        updateDefaultStyle();
        refreshStyle();
    }

    /**
     * Chooses currentStyle, the primary text and backgroundHex. With exactly one entry whose owner
     * is in the registry, the team's recurrence style wins unless the date has its own style.
     * Otherwise the date's style wins over AppState.defaultStyle, and a day without entries uses
     * AppState.offStyle instead of the default when off days are enabled. For a day without
     * entries, with off days enabled and a per-date style, the primary text still comes from
     * offStyle while the colors come from the per-date style.
     */
    private void updateDefaultStyle() {
        if (shifts != null) {
            final int T_SIZE = shifts.size();

            if (T_SIZE != 0) {
                // The team registry is loaded from the database on first use, so the lookups by
                // owner below can succeed.
                if (AlarmSlot.getRegistry() == null) {
                    AlarmSlot.setRegistry(AppState.database.getShifts());
                }

                if (T_SIZE == 1) {
                    Task2 schedule = shifts.get(0);

                    if (schedule != null && schedule.getOwner() != null) {
                        AlarmSlot calendarSchedule = null;

                        if (AlarmSlot.getRegistry() != null) {
                            calendarSchedule = AlarmSlot.getRegistry().get(
                                schedule.getOwner());
                        }

                        if (calendarSchedule != null) {
                            Category reason;

                            if (calendarSchedule.getRecurrence() != null) {
                                // Example: a single entry whose team has a recurrence style, on a
                                // date that also has its own style, uses the date's style; without
                                // the date style it uses the recurrence.
                                if (dayStyle == null) {
                                    reason = calendarSchedule.getRecurrence();

                                } else {
                                    reason = dayStyle;
                                }

                            } else {
                                if (dayStyle != null) {
                                    reason = dayStyle;

                                } else {
                                    reason = AppState.defaultStyle;
                                }
                            }

                            currentStyle = reason;
                            primaryTextView.setText(currentStyle.getColour());
                            backgroundHex = currentStyle.getSortLabel();

                        } else {
                            // Owner not in the registry: the date's style if any, else the default
                            // style.
                            if (dayStyle == null) {
                                currentStyle = AppState.defaultStyle;
                                primaryTextView.setText(
                                    currentStyle.getColour());

                                backgroundHex = currentStyle.
                                    getSortLabel();

                            } else {
                                currentStyle = dayStyle;
                                primaryTextView.setText(
                                    currentStyle.getColour());

                                backgroundHex = currentStyle.getSortLabel();
                            }
                        }

                    } else {
                        // An entry without an owner is treated like a day with several entries:
                        // the date's style if any, else the default.
                        if (dayStyle != null) {
                            currentStyle = dayStyle;
                            primaryTextView.setText(
                                currentStyle.getColour());

                            backgroundHex = currentStyle.getSortLabel();

                        } else {
                            currentStyle = AppState.defaultStyle;
                            primaryTextView.setText(currentStyle.getColour());
                            backgroundHex = currentStyle.getSortLabel();
                        }
                    }

                } else {
                    // Two or more entries never use a recurrence style; the date's style or the
                    // default applies.
                    if (dayStyle != null) {
                        currentStyle = dayStyle;
                        primaryTextView.setText(
                            currentStyle.getColour());

                        backgroundHex = currentStyle.getSortLabel();

                    } else {
                        currentStyle = AppState.defaultStyle;
                        primaryTextView.setText(currentStyle.getColour());
                        backgroundHex = currentStyle.getSortLabel();
                    }
                }

            } else {
                // A day with an empty entry list follows the same rules as a missing list in the
                // outer else branch.
                if (AppState.offsSetting.getValue().equals("enabled")) {
                    if (dayStyle == null) {
                        currentStyle = AppState.offStyle;
                        primaryTextView.setText(currentStyle.getColour());
                        backgroundHex = currentStyle.getSortLabel();

                    } else {
                        currentStyle = dayStyle;

                        if (AppState.offsSetting.getValue().equals("enabled")) {
                            primaryTextView.setText(
                                AppState.offStyle.getColour());

                        } else {
                            primaryTextView.setText(
                                currentStyle.getColour());
                        }

                        backgroundHex = currentStyle.getSortLabel();
                    }

                } else {
                    if (dayStyle != null) {
                        currentStyle = dayStyle;

                        if (AppState.offsSetting.getValue().equals("enabled")) {
                            primaryTextView.setText(
                                AppState.offStyle.getColour());

                        } else {
                            primaryTextView.setText(
                                currentStyle.getColour());
                        }

                        backgroundHex = currentStyle.getSortLabel();

                    } else {
                        currentStyle = AppState.defaultStyle;
                        primaryTextView.setText(currentStyle.getColour());
                        backgroundHex = currentStyle.getSortLabel();
                    }
                }
            }

        } else {
            if (AppState.offsSetting.getValue().equals("enabled")) {
                if (dayStyle == null) {
                    currentStyle = AppState.offStyle;
                    primaryTextView.setText(currentStyle.getColour());
                    backgroundHex = currentStyle.getSortLabel();

                } else {
                    currentStyle = dayStyle;

                    if (AppState.offsSetting.getValue().equals("enabled")) {
                        primaryTextView.setText(
                            AppState.offStyle.getColour());

                    } else {
                        primaryTextView.setText(
                            currentStyle.getColour());
                    }

                    backgroundHex = currentStyle.getSortLabel();
                }

            } else {
                if (dayStyle != null) {
                    currentStyle = dayStyle;

                    if (AppState.offsSetting.getValue().equals("enabled")) {
                        primaryTextView.setText(
                            AppState.offStyle.getColour());

                    } else {
                        primaryTextView.setText(
                            currentStyle.getColour());
                    }

                    backgroundHex = currentStyle.getSortLabel();

                } else {
                    currentStyle = AppState.defaultStyle;
                    primaryTextView.setText(currentStyle.getColour());
                    backgroundHex = currentStyle.getSortLabel();
                }
            }
        }
    }

    private void hideNoteIcon() {
        noteIconView.setVisibility(View.INVISIBLE);
    }

    /**
     * With no per-date style, looks up the weekday name of the date and, if that name's highlight
     * is enabled, paints all text with the text color and font style of the highlight stored under
     * "sunday", sets sundayHighlight and stops. Otherwise it clears sundayHighlight and falls back
     * to applyTypeface. When the highlights or AppState.calendar are missing, nothing changes.
     * With a per-date style, only applyTypeface runs. Exceptions are printed and swallowed.
     */
    private void applyTheme() {
        try {
            if (dayStyle == null) {
                if (AppState.highlights == null) {
                    // Highlights are read from the database once and cached in AppState for every
                    // tile.
                    AppState.highlights = AppState.database.getHighlights(
                        "0123456789");
                }

                if (AppState.highlights != null &&
                    AppState.calendar != null) {
                    // The date maps to a weekday name through AppState.calendar.getDayNames(),
                    // that name picks the highlight entry, and its getEnabled() must equal "TRUE"
                    // exactly.
                    if (AppState.calendar.getDayNames().get(date) != null &&
                        AppState.highlights.get(AppState.calendar.getDayNames().get(date)) != null) {
                        if (AppState.highlights.get(
                            AppState.calendar.getDayNames().get(date)).getEnabled().equals("TRUE")) {
                            sundayHighlight = true;

                            final Highlight sunday = AppState.highlights.get("sunday");

                            textColorHex = sunday.getTextColor();

                            int textColor = getColor(textColorHex);

                            dayNumberView.setTextColor(textColor);
                            primaryTextView.setTextColor(textColor);
                            secondaryTextView.setTextColor(textColor);
                            tertiaryTextView.setTextColor(textColor);
                            extraTextView.setTextColor(textColor);
                            labelView.setTextColor(textColor);
                            altLabelView.setTextColor(textColor);

                            final String fontStyle = sunday.getFontStyle();

                            d.a(primaryTextView, fontStyle);
                            d.a(secondaryTextView, fontStyle);
                            d.a(tertiaryTextView, fontStyle);
                            d.a(extraTextView, fontStyle);

                            return;
                        }

                        sundayHighlight = false;

                    } else {
                        sundayHighlight = false;
                    }

                    applyTypeface();
                }

            } else {
                applyTypeface();

                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fades, hides or shows a cell belonging to the previous or next month, and queues in-month
     * cells once per date into pendingTiles. The PREV value "normal" turns the check off and
     * treats every cell as in-month. Otherwise a cell counts as another month's when it sits at
     * position 6 or below with a day of 20 or more, or after position 28 with a day from 1 to 19.
     */
    private void updateAlpha() {
        // load settings if needed
        if (preferences == null) {
            Context context = view.getContext();

            if (context != null) {
                if (AppState.database == null) {
                    AppState.database = DatabaseHelper.getInstance(
                        context.getApplicationContext());
                }

                final ItemCatalog ITEM_CATALOG = AppState.database.getSetupSettings(
                    context);

                // If the context is null or no catalog is found, preferences stays null and the
                // PREV lookup below throws.
                if (ITEM_CATALOG != null) {
                    preferences = ITEM_CATALOG.getItemsByName();
                }
            }
        }

        boolean usePrev = preferences.get("PREV").getValue().equals(
            "normal");

        // Examples: position 2 with day 30 is the end of the previous month; position 33 with day
        // 4 is the start of the next one; position 10 with day 8 belongs to the shown month.
        if (!usePrev) {
            // day belongs to the previous or next month
            if ((position <= 6 && dayOfMonth >= 20) || (position > 28 &&
                dayOfMonth > 0 &&
                dayOfMonth < 20)) {
                active = false;

                if (preferences.get("PREV").getValue().equals(
                    resources.getString(
                        R.string.preferencesDefaultSwitch))) { // fade other month dates
                    // The three PREV options set the whole cell to 0.35 opacity, to 0 (hidden but
                    // still in the layout) or to 1. The day number is dimmed to 0.35 in every case
                    // of this branch, even for a fully shown cell.
                    faded = true;
                    view.setAlpha(0.35f);

                } else if (preferences.get("PREV").getValue().equals(
                    resources.getString(
                        R.string.preferencesDefaultOpt1Switch))) { // hide other month dates
                    faded = false;
                    view.setAlpha(0);

                } else if (preferences.get("PREV").getValue().equals(
                    resources.getString(
                        R.string.preferencesDefaultOpt2Switch))) { // show other month dates
                    faded = true;
                    view.setAlpha(1);
                }

                dayNumberView.setAlpha(0.35f);

                // Returning here keeps other-month cells out of pendingTiles.
                return;

            } else {
                active = true;
                faded = true;

                dayNumberView.setAlpha(1f);
                view.setAlpha(1);

                // A date enters pendingTiles once until clearAllCaches resets initializedDates and
                // lets it be queued again.
                if (initializedDates.get(date) == null) {
                    initializedDates.put(date, true);
                    pendingTiles.add(this);
                }
            }

        } else {
            active = true;
            faded = true;

            dayNumberView.setAlpha(1f);
            view.setAlpha(1);

            if (initializedDates.get(date) == null) {
                initializedDates.put(date, true);
                pendingTiles.add(this);
            }
        }
    }

    /**
     * Only today's cell shows borders, colored from the todayColor setting through getColor; every
     * other cell hides them but keeps their space.
     */
    private void updateBorders() {
        if (preferences == null) {
            preferences = AppState.database.getSetupSettings(
                view.getContext()).getItemsByName();
        }

        if (isSelected) {
            leftBorder.setVisibility(View.VISIBLE);
            rightBorder.setVisibility(View.VISIBLE);
            topBorder.setVisibility(View.VISIBLE);
            bottomBorder.setVisibility(View.VISIBLE);

            // An unparsable todayColor value paints the borders with getColor's fallback color.
            int borderColor = getColor(
                AppState.todayColor.getValue());

            leftBorder.setBackgroundColor(borderColor);
            rightBorder.setBackgroundColor(borderColor);
            topBorder.setBackgroundColor(borderColor);
            bottomBorder.setBackgroundColor(borderColor);

        } else {
            leftBorder.setVisibility(View.INVISIBLE);
            rightBorder.setVisibility(View.INVISIBLE);
            topBorder.setVisibility(View.INVISIBLE);
            bottomBorder.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Paints the borders in the darkGrey400 resource color without changing their visibility.
     */
    private void applyDefaultBorders() {
        int borderColor = resources.getColor(
            R.color.darkGrey400);

        leftBorder.setBackgroundColor(borderColor);

        rightBorder.setBackgroundColor(borderColor);
        topBorder.setBackgroundColor(borderColor);
        bottomBorder.setBackgroundColor(borderColor);
    }

    /**
     * Unhighlights every selected tile and restyles it through applyStyles, then empties both
     * selection collections. The tiles are restyled from their current data, not rebound.
     */
    public static void clearSelection() {
        if (CalendarTile.selectedTiles != null &&
            CalendarTile.selectedTiles.size() > 0) {
            for (CalendarTile tile : CalendarTile.selectedTiles) {
                tile.highlighted = false;
                tile.applyStyles();
            }
        }

        highlightedTiles.clear();

        CalendarTile.selectedTiles.clear();
    }

    /**
     * Empties every static tile collection, including a map passed in through setTilesByPosition.
     * It leaves selectedId, cutoffTime, emptyColor and the font scale cache untouched. Tiles still
     * on screen are no longer reachable through the maps until they are bound again.
     */
    public static void clearAllCaches() {
        if (highlightedTiles != null) {
            highlightedTiles.clear();
        }

        if (tilesByDate != null) {
            tilesByDate.clear();
        }

        if (selectedTiles != null) {
            selectedTiles.clear();
        }

        if (initializedDates != null) {
            initializedDates.clear();
        }

        if (tilesByPosition != null) {
            tilesByPosition.clear();
        }

        if (pendingTiles != null) {
            pendingTiles.clear();
        }

        if (allTiles != null) {
            allTiles.clear();
        }
    }

    /**
     * Updates markers on every registered tile. In share mode it only hides what the share flags
     * exclude and always hides the diagonal strike line, without showing anything again; outside
     * share mode it recomputes the note, payday, event, memo and strike markers. A failure on one
     * tile is logged and the loop continues with the next.
     */
    public static void refreshAllTiles() {
        if (allTiles != null) {
            for (CalendarTile cT : allTiles) {
                try {
                    if (AppState.shareMode) {
                        if (!AppState.shareNotes) {
                            cT.noteIconView.setVisibility(View.INVISIBLE);
                        }

                        if (!AppState.sharePayday) {
                            cT.paydayView.setVisibility(View.INVISIBLE);
                        }

                        if (!AppState.shareEvents) {
                            cT.labelView.setVisibility(View.INVISIBLE);
                        }

                        if (!AppState.shareMemos) {
                            cT.altLabelView.setVisibility(View.INVISIBLE);
                        }

                        cT.diagonalLine.setVisibility(View.INVISIBLE);

                    } else {
                        cT.updateNote();
                        cT.updatePayday();
                        cT.updateEventVisibility();
                        cT.updateNoteVisibility();
                        cT.updateLineVisibility();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    Analytics.getInstance(cT.view.getContext()).logEvent(
                        "calendar_tile_share_error");
                }
            }
        }
    }

    /**
     * Refreshes the payday and note markers, then paints the cell using backgroundHex for both
     * color arguments.
     */
    private void refreshStyle() {
        updatePayday();
        updateNote();

        applyCellColors(backgroundHex, backgroundHex);
    }

    /**
     * Picks colors for days with several entries. Without a per-date style, the literal THEME
     * value "dark" uses "#424242" as background and any other value uses currentStyle's sort
     * label. With a per-date style, backgroundHex is reset to currentStyle's sort label and used
     * for both.
     */
    private void applyCurrentColors() {
        String textCellColor;
        String backCellColor;

        if (dayStyle == null) {
            if (preferences.get("THEME").getValue().equals("dark")) {
                textCellColor = backgroundHex;
                backCellColor = "#424242";

            } else {
                textCellColor = backgroundHex;
                backCellColor = currentStyle.getSortLabel();
            }

        } else {
            backgroundHex = currentStyle.getSortLabel();

            textCellColor = backgroundHex;
            backCellColor = backgroundHex;
        }

        applyCellColors(textCellColor, backCellColor);
    }

    /**
     * reloadData runs first, so currentStyle is set before applyStyles reads it.
     */
    private void clearText() {
        reloadData();

        primaryTextView.setText("");
        primaryTextView.setBackgroundColor(emptyColor);

        secondaryTextView.setText("");
        secondaryTextView.setBackgroundColor(emptyColor);

        tertiaryTextView.setText("");
        tertiaryTextView.setBackgroundColor(emptyColor);

        extraTextView.setText("");
        extraTextView.setBackgroundColor(emptyColor);
    }

    /**
     * Blanks every text, including the payday and note markers, without touching visibility or
     * reloading data; showError relies on that.
     */
    private void clearAll() {
        paydayView.setText("");
        noteIconView.setText("");
        primaryTextView.setText("");
        primaryTextView.setBackgroundColor(emptyColor);

        secondaryTextView.setText("");
        secondaryTextView.setBackgroundColor(emptyColor);

        tertiaryTextView.setText("");
        tertiaryTextView.setBackgroundColor(emptyColor);

        extraTextView.setText("");
        extraTextView.setBackgroundColor(emptyColor);
    }

    /**
     * Repaints the base style from currentStyle and resets the three shift color strings to its
     * sort label. Without a per-date style, an OFF setting equal to the off-default option paints
     * through applyCellColors, while a dark THEME or any other case paints through
     * applyShiftColors. Every path then reapplies the theme, borders, payday and note.
     */
    private void applyStyles() {
        if (preferences == null) {
            preferences = AppState.database.getSetupSettings(
                view.getContext()).getItemsByName();
        }

        clearText();

        if (dayStyle == null) {
            if (preferences.get("OFF").getValue().equals(
                resources.getString(R.string.offDefaultSwitch))) {
                textColorHex = currentStyle.getIcon();

                textHex = firstShiftId = secondShiftId =
                    thirdShiftId = backgroundHex =
                        currentStyle.getSortLabel();

                applyCellColors(backgroundHex, backgroundHex);

                applyTheme();
                updateBorders();
                updatePayday();
                updateNote();

                return;
            }

            if (preferences.get(
                "THEME").getValue().equals(resources.getString(
                R.string.darkTheme))) {
                textHex = backgroundHex =
                    currentStyle.getSortLabel();

                textColorHex = currentStyle.getIcon();

                firstShiftId = secondShiftId =
                    thirdShiftId = backgroundHex =
                        currentStyle.getSortLabel();

                applyShiftColors(backgroundHex, backgroundHex);

                applyTheme();
                updateBorders();
                updatePayday();
                updateNote();

                return;
            }
        }

        textHex = backgroundHex = currentStyle.getSortLabel();

        textColorHex = currentStyle.getIcon();

        firstShiftId = secondShiftId =
            thirdShiftId = backgroundHex =
                currentStyle.getSortLabel();

        applyShiftColors(currentStyle.getSortLabel(),
            currentStyle.getSortLabel());

        applyTheme();
        updateBorders();
        updatePayday();
        updateNote();
    }

    /**
     * Parses color strings with Color.parseColor, which accepts forms such as "#RRGGBB" and
     * "#AARRGGBB" and throws IllegalArgumentException for anything it cannot read. A null or
     * unparsable string returns the fixed fallback value and logs an analytics event, so a bad
     * color in the data shows as the fallback on every call.
     */
    private int getColor(String colorId) {
        /* Parses the given color string, falling back to dark gray
         */

        try {
            if (colorId != null) {
                return Color.parseColor(colorId);

            } else {
                Analytics.getInstance(view.getContext()).logEvent(
                    "calendar_tile_color_null");

                return -12303292;
            }

        } catch (Exception e) {
            e.printStackTrace();

            Analytics.getInstance(view.getContext()).logEvent(
                "calendar_tile_color_exception");

            return -12303292;

        }
    }

    /**
     * Fallback look used by initTile: all texts are cleared, currentStyle is replaced by a style
     * built from literal values, every text view and both background layers are painted from it,
     * and the primary cell shows that style's getColour() text.
     */
    private void showError() {
        clearAll();

        currentStyle = new Category("",
            "Error", "", "bold",
            "#212121", "#FF5722");

        int textColor = getColor(currentStyle.getIcon());
        int backColor = getColor(currentStyle.getSortLabel());

        dayNumberView.setTextColor(textColor);
        primaryTextView.setTextColor(textColor);
        secondaryTextView.setTextColor(textColor);
        tertiaryTextView.setTextColor(textColor);
        extraTextView.setTextColor(textColor);
        labelView.setTextColor(textColor);
        altLabelView.setTextColor(textColor);

        backgroundLayout.setBackgroundColor(backColor);
        frameLayout.setBackgroundColor(backColor);

        primaryTextView.setText(currentStyle.getColour());
    }

    /* PUBLIC METHODS */
    public static void setEmptyColor(int emptyColor) {
        // Call before tiles are bound; tiles already drawn keep the old value until they are
        // repainted.
        CalendarTile.emptyColor = emptyColor;
    }

    /**
     * Takes effect for a tile the next time it runs updateLineVisibility, through bindData, clear
     * or refreshAllTiles.
     */
    public static void setCutoffTime(long cutoffTime) {
        CalendarTile.cutoffTime = cutoffTime;
    }

    /**
     * Passes the style's description, the same value applyTypeface treats as a font style name, to
     * d.a for each of the four text cells.
     */
    private void applyDayStyle(Category reason) {
        d.a(primaryTextView, reason.getDescription());
        d.a(secondaryTextView, reason.getDescription());
        d.a(tertiaryTextView, reason.getDescription());
        d.a(extraTextView, reason.getDescription());
    }

    /**
     * Same as applyDayStyle but with the highlight's getFontStyle() value.
     */
    private void applyHolidayStyle(Highlight holiday) {
        d.a(primaryTextView, holiday.getFontStyle());
        d.a(secondaryTextView, holiday.getFontStyle());
        d.a(tertiaryTextView, holiday.getFontStyle());
        d.a(extraTextView, holiday.getFontStyle());
    }

    public static void setSelectedId(String selectedId) {
        CalendarTile.selectedId = selectedId;
    }

    /**
     * Paints text and tile background for the base style. A day with exactly one entry whose owner
     * is in the registry and whose team has a recurrence style gets that style's text color, with
     * backColor as the background. A null entry or owner falls through into the
     * two-and-three-entry branch, and that and the other one-entry cases, two or three entries, an
     * empty list or a null list go to applyDefaultColors(backColor). A list of four or more
     * entries matches no case and paints nothing.
     */
    private void applyShiftColors(String textColor, String backColor) {
        /* Apply the colors of a single shift, else the default colors
         */

        ArrayList<Task2> shifts;
        // The entries are read again from the index into a local list, so a preview list held in
        // the shifts field is not used here.
        Hashtable<String, ArrayList<Task2>> groupIndex = Task2.getGroupIndex();

        if (groupIndex != null) {
            shifts = Task2.getGroupIndex().get(date);

        } else {
            shifts = null;
        }

        AlarmSlot team = null;
        final Hashtable<String, AlarmSlot> TEAM_REG = AlarmSlot.getRegistry();

        // TEAM_REG is read before this load, but the lookups below call getRegistry() again and so
        // see the loaded registry.
        if (TEAM_REG == null) {
            AlarmSlot.setRegistry(AppState.database.getShifts());
        }

        if (shifts != null) {
            int size = shifts.size();

            if (size > 0) {
                switch (size) {
                    case 1:
                        final Task2 shift = shifts.get(0);

                        if (shift != null && shift.getOwner() != null) {
                            if (AlarmSlot.getRegistry() != null) {
                                team = AlarmSlot.getRegistry().get(
                                    shift.getOwner());
                            }

                            if (team != null) {
                                final Category reason = team.getRecurrence();

                                if (reason != null) {
                                    int textColorId = getColor(
                                        reason.getIcon());

                                    int backColorId = getColor(backColor);

                                    updateBorders();

                                    /* Text colors */
                                    dayNumberView.setTextColor(textColorId);
                                    primaryTextView.setTextColor(textColorId);
                                    secondaryTextView.setTextColor(textColorId);
                                    tertiaryTextView.setTextColor(textColorId);
                                    extraTextView.setTextColor(textColorId);
                                    labelView.setTextColor(textColorId);
                                    altLabelView.setTextColor(textColorId);

                                    /* Background colors */
                                    backgroundLayout.setBackgroundColor(backColorId);
                                    frameLayout.setBackgroundColor(backColorId);

                                    break;

                                } else {
                                    applyDefaultColors(backColor);
                                }

                                break;
                            }
                        }

                    case 2:
                    case 3:
                        applyDefaultColors(backColor);
                        break;
                }

            } else {
                applyDefaultColors(backColor);
            }

        } else {
            applyDefaultColors(backColor);
        }
    }

    /**
     * Replaces the position map with the caller's instance; later binds write into it and
     * clearAllCaches empties it.
     */
    public static void setTilesByPosition(Hashtable<Integer, CalendarTile> tilesByPosition) {
        CalendarTile.tilesByPosition = tilesByPosition;
    }

    /**
     * Maps a team title to cell text by the SHIFT_DISPLAY setting, matched against localized
     * option strings. For the title "Night": showTextDefaultSwitch and showNumberDefaultSwitch2
     * give "N"; showMap4DefaultSwitch and showMap3DefaultSwitch give "Nig";
     * showTextDefaultSwitch2, showMap2DefaultSwitch and any unmatched value give "Night";
     * showNumberDefaultSwitch and showMap1DefaultSwitch give "". A null shift or title gives "".
     */
    private String getShiftLabel(AlarmSlot shift) {
        /* Get the label of the given shift for the shift display setting
         */

        if (preferences == null) {
            preferences = AppState.database.getSetupSettings(view.getContext()).
                getItemsByName();
        }

        preferences.get("SHIFT_DISPLAY");

        if (shift != null) {
            if (preferences.get("SHIFT_DISPLAY").getValue().equals(
                resources.getString(R.string.showTextDefaultSwitch))) {
                if (shift.getTitle() != null) {
                    if (shift.getTitle().length() > 0) {
                        return shift.getTitle().substring(0, 1);

                    } else {
                        return "";
                    }

                } else {
                    return "";
                }

            } else if (preferences.get("SHIFT_DISPLAY").getValue().equals(
                resources.getString(R.string.showMap4DefaultSwitch))) {
                String text = shift.getTitle();

                if (text != null) {
                    if (text.length() > 2) {
                        text = text.substring(0, 3);
                    }

                } else {
                    text = "";
                }

                return text;

            } else if (preferences.get("SHIFT_DISPLAY").getValue().equals(
                resources.getString(R.string.showTextDefaultSwitch2))) {
                if (shift.getTitle() != null) {
                    return shift.getTitle();

                } else {
                    return "";
                }

            } else if (preferences.get("SHIFT_DISPLAY").getValue().equals(
                resources.getString(R.string.showNumberDefaultSwitch))) {
                return "";

            } else if (preferences.get("SHIFT_DISPLAY").getValue().equals(
                resources.getString(R.string.showNumberDefaultSwitch2))) {
                if (shift.getTitle() != null) {
                    final String TEXT = shift.getTitle();

                    if (TEXT.length() > 0) {
                        return shift.getTitle().substring(0, 1);
                    }
                }

                return "";

            } else if (preferences.get("SHIFT_DISPLAY").getValue().equals(
                resources.getString(R.string.showMap3DefaultSwitch))) {
                String text = shift.getTitle();

                if (text != null) {
                    if (text.length() > 2) {
                        text = text.substring(0, 3);
                    }

                } else {
                    text = "";
                }

                return text;

            } else if (preferences.get("SHIFT_DISPLAY").getValue().equals(
                resources.getString(R.string.showMap2DefaultSwitch))) {
                if (shift.getTitle() != null) {
                    return shift.getTitle();

                } else {
                    return "";
                }

            } else if (preferences.get("SHIFT_DISPLAY").getValue().equals(
                resources.getString(R.string.showMap1DefaultSwitch))) {
                return "";

            } else {
                if (shift.getTitle() != null) {
                    return shift.getTitle();
                }

                return "";
            }
        }

        return "";
    }

    /**
     * Paints the tile for the current day, then the individual text cell backgrounds. A single
     * entry whose owner is in the registry uses the team's recurrence colors, or currentStyle when
     * the date has its own style. A single entry with no owner, two or three entries, or an empty
     * or missing list go to applyDefaultColors(backCellColor).
     */
    private void applyCellColors(String textCellColor, String backCellColor) {
        /* Apply multi-shift cell style
         */

        ArrayList<Task2> shifts;
        Hashtable<String, ArrayList<Task2>> groupIndex = Task2.getGroupIndex();

        if (groupIndex != null) {
            shifts = Task2.getGroupIndex().get(date);

        } else {
            shifts = null;
        }

        AlarmSlot team = null;

        if (shifts != null) {
            int size = shifts.size();

            if (size > 0) {
                switch (size) {
                    case 1:
                        final Task2 shift = shifts.get(0);

                        if (shift != null && shift.getOwner() != null) {
                            if (AlarmSlot.getRegistry() != null) {
                                team = AlarmSlot.getRegistry().get(
                                    shift.getOwner());
                            }

                            if (team != null) {
                                if (dayStyle == null) {
                                    final Category reason = team.getRecurrence();

                                    if (reason != null) {
                                        int textColorId = getColor(
                                            reason.getIcon());

                                        int backColorId = getColor(backCellColor);

                                        updateBorders();

                                        /* Text colors */
                                        dayNumberView.setTextColor(textColorId);
                                        primaryTextView.setTextColor(textColorId);
                                        secondaryTextView.setTextColor(textColorId);
                                        tertiaryTextView.setTextColor(textColorId);
                                        extraTextView.setTextColor(textColorId);
                                        labelView.setTextColor(textColorId);
                                        altLabelView.setTextColor(textColorId);

                                        /* Background colors */
                                        backgroundLayout.setBackgroundColor(backColorId);
                                        frameLayout.setBackgroundColor(backColorId);

                                    } else {
                                        applyDefaultColors(backCellColor);
                                    }

                                } else {
                                    int textColorId = getColor(
                                        currentStyle.getIcon());

                                    int backColorId = getColor(
                                        currentStyle.getSortLabel());

                                    updateBorders();

                                    /* Text colors */
                                    dayNumberView.setTextColor(textColorId);
                                    primaryTextView.setTextColor(textColorId);
                                    secondaryTextView.setTextColor(textColorId);
                                    tertiaryTextView.setTextColor(textColorId);
                                    extraTextView.setTextColor(textColorId);
                                    labelView.setTextColor(textColorId);
                                    altLabelView.setTextColor(textColorId);

                                    /* Background colors */
                                    backgroundLayout.setBackgroundColor(backColorId);
                                    frameLayout.setBackgroundColor(backColorId);
                                }

                            } else {
                                applyDefaultColors(backCellColor);
                            }

                            break;
                        }

                    case 2:
                    case 3:
                        applyDefaultColors(backCellColor);
                        break;
                }

            } else {
                applyDefaultColors(backCellColor);
            }

        } else {
            applyDefaultColors(backCellColor);
        }

        applyTheme();

        // After applyTheme, a non-null list whose size is not 1 paints all four cells from
        // currentStyle when the date has its own style; otherwise two or three entries paint their
        // cells from the per-shift color strings. A single entry or a null list blanks all four
        // cells on emptyColor.
        if (shifts != null &&
            shifts.size() != 1) {
            if (dayStyle != null) {
                int color = getColor(
                    currentStyle.getSortLabel());

                tertiaryTextView.setBackgroundColor(color);
                secondaryTextView.setBackgroundColor(color);

                extraTextView.setBackgroundColor(color);
                primaryTextView.setBackgroundColor(color);

                return;
            }

            if (shifts.size() == 1) {
                primaryTextView.setBackgroundColor(emptyColor);
                tertiaryTextView.setBackgroundColor(emptyColor);
                secondaryTextView.setBackgroundColor(getColor(
                    firstShiftId));

                extraTextView.setBackgroundColor(emptyColor);

            } else if (shifts.size() == 2) {
                // For two entries a missing color string falls back to the literal "#727272"; the
                // three-entry branch below passes the strings straight to getColor, which handles
                // null with its own fallback.
                if (secondShiftId != null) {
                    tertiaryTextView.setBackgroundColor(getColor(
                        secondShiftId));

                } else {
                    tertiaryTextView.setBackgroundColor(
                        getColor("#727272"));
                }

                if (firstShiftId != null) {
                    secondaryTextView.setBackgroundColor(
                        getColor(firstShiftId));

                } else {
                    secondaryTextView.setBackgroundColor(
                        getColor("#727272"));
                }

                extraTextView.setBackgroundColor(emptyColor);
                primaryTextView.setBackgroundColor(emptyColor);

            } else if (shifts.size() == 3) {
                secondaryTextView.setBackgroundColor(getColor(
                    secondShiftId));

                primaryTextView.setBackgroundColor(getColor(
                    firstShiftId));

                tertiaryTextView.setBackgroundColor(getColor(
                    thirdShiftId));

                extraTextView.setBackgroundColor(emptyColor);
            }

        } else {
            primaryTextView.setBackgroundColor(emptyColor);
            tertiaryTextView.setBackgroundColor(emptyColor);
            secondaryTextView.setBackgroundColor(emptyColor);

            extraTextView.setBackgroundColor(emptyColor);
        }
    }

    /**
     * Same mapping as getShiftLabel, but driven by the EVENT_DISPLAY value, which is loaded from
     * the database into AppState.eventDisplay on first use. If that value is still missing, or the
     * event is null, the label is empty.
     */
    private String getEventLabel(AlarmSlot event) {
        /* Get the label of the given event for the event display setting
         */

        if (AppState.eventDisplay == null) {
            AppState.eventDisplay = AppState.database.getExtra(
                "EVENT_DISPLAY");
        }

        if (AppState.eventDisplay != null) {
            if (event != null) {
                if (AppState.eventDisplay.getValue().equals(
                    resources.getString(R.string.showTextDefaultSwitch))) {
                    if (event.getTitle() != null) {
                        if (event.getTitle().length() > 0) {
                            return event.getTitle().substring(0, 1);

                        } else {
                            return "";
                        }

                    } else {
                        return "";
                    }

                } else if (AppState.eventDisplay.getValue().equals(
                    resources.getString(R.string.showMap4DefaultSwitch))) {
                    String text = event.getTitle();

                    if (text != null) {
                        if (text.length() > 2) {
                            text = text.substring(0, 3);
                        }

                    } else {
                        text = "";
                    }

                    return text;

                } else if (AppState.eventDisplay.getValue().equals(
                    resources.getString(R.string.showTextDefaultSwitch2))) {
                    if (event.getTitle() != null) {
                        return event.getTitle();

                    } else {
                        return "";
                    }

                } else if (AppState.eventDisplay.getValue().equals(
                    resources.getString(R.string.showNumberDefaultSwitch))) {
                    return "";

                } else if (AppState.eventDisplay.getValue().equals(
                    resources.getString(R.string.showNumberDefaultSwitch2))) {
                    if (event.getTitle() != null) {
                        final String title = event.getTitle();

                        if (title.length() > 0) {
                            return event.getTitle().substring(0, 1);
                        }
                    }

                    return "";

                } else if (AppState.eventDisplay.getValue().equals(
                    resources.getString(R.string.showMap3DefaultSwitch))) {
                    String text = event.getTitle();

                    if (text != null) {
                        if (text.length() > 2) {
                            text = text.substring(0, 3);
                        }

                    } else {
                        text = "";
                    }

                    return text;

                } else if (AppState.eventDisplay.getValue().equals(
                    resources.getString(R.string.showMap2DefaultSwitch))) {
                    if (event.getTitle() != null) {
                        return event.getTitle();

                    } else {
                        return "";
                    }

                } else if (AppState.eventDisplay.getValue().equals(
                    resources.getString(R.string.showMap1DefaultSwitch))) {
                    return "";

                } else {
                    if (event.getTitle() != null) {
                        return event.getTitle();
                    }

                    return "";
                }
            }

            return "";
        }

        return "";
    }

    /**
     * Highlighted look: one fixed text color on every text view, the given background on both
     * layers, blank cell backgrounds, and borders, note icon and payday marker in matching accent
     * colors. highlight and applyHighlight pass "#0097A7" as the background.
     */
    private void applyHighlightColors(String backColor) {
        /* Apply highlight style
         */

        if (preferences == null) {
            preferences = AppState.database.getSetupSettings(
                view.getContext()).getItemsByName();
        }

        if (dayStyle == null) {
            preferences.get(
                "THEME").getValue().equals(resources.getString(
                R.string.darkTheme));
        }

        int textColor = getColor(
            "#006064");

        int backColorId = getColor(backColor);

        /* Text colors */
        secondaryTextView.setTextColor(textColor);
        dayNumberView.setTextColor(textColor);
        primaryTextView.setTextColor(textColor);
        tertiaryTextView.setTextColor(textColor);
        labelView.setTextColor(textColor);
        altLabelView.setTextColor(textColor);
        extraTextView.setTextColor(textColor);

        /* Background colors */
        backgroundLayout.setBackgroundColor(backColorId);
        frameLayout.setBackgroundColor(backColorId);

        // Cell backgrounds are blanked so the highlight background shows through every cell.
        primaryTextView.setBackgroundColor(emptyColor);
        secondaryTextView.setBackgroundColor(emptyColor);
        tertiaryTextView.setBackgroundColor(emptyColor);

        extraTextView.setBackgroundColor(emptyColor);

        if (hasNote) {
            noteIconView.setTextColor(getColor(
                "#006064"));
        }

        if (isSelected) {
            applyDefaultBorders();
        }

        if (paydayShown) {
            applyPaydayAccent();
        }

        // Borders take the text color; their visibility is left to updateBorders, so only today's
        // cell shows them.
        leftBorder.setBackgroundColor(textColor);
        rightBorder.setBackgroundColor(textColor);
        topBorder.setBackgroundColor(textColor);
        bottomBorder.setBackgroundColor(textColor);
    }

    /**
     * Fallback binding when bind fails: stores the date data and registers the tile like bind
     * does, then updateAlpha and showError give it the error look, and bound becomes true. It
     * parses dayText again, so if bind failed on dayText the same NumberFormatException is thrown
     * here and leaves bind.
     */
    private void initTile(String dT, String dTxt,
                          int pos) {
        /* Fallback set-up of the tile for the given date, showing the error style
         */

        date = dT;
        dateInfo = new CalendarDate(date);
        dayTimestamp = dateInfo.getMidnightMillis();
        dayText = dTxt;
        dayOfMonth = Integer.valueOf(dayText);
        position = pos;

        noteData = null;
        noteText = "";
        hasNote = false;
        highlighted = false;
        faded = false;
        shiftSelection = null;
        selectedEvent = null;

        dayNumberView.setText(dayText);
        secondaryTextView.setText("");
        tertiaryTextView.setText("");
        noteIconView.setText("");
        paydayView.setText("");

        isSelected = AppState.calendar != null && date.
            equals(AppState.calendar.getTodayDate());

        if (tilesByDate.get(date) == null) {
            tilesByDate.put(date, this);

            if (CalendarTile.tilesByPosition != null) {
                CalendarTile.tilesByPosition.put(position, this);
            }
        }

        if (CalendarTile.allTiles != null) {
            allTiles.add(this);
        }

        updateAlpha();
        showError();

        bound = true;
    }

    /**
     * Writes the texts of one shift according to SHIFT_DISPLAY. The time option shows start and
     * end times with an empty primary cell; the three label options show only getShiftLabel's
     * text; the two label-and-time options and showMap2DefaultSwitch show a slash pair plus start
     * and end; showMap1DefaultSwitch hides everything. Any other value leaves the cells unchanged.
     */
    private void bindShiftView(AlarmSlot shift) {
        /* Sets the text data for the given shift
         */

        // load settings if needed
        if (preferences == null) {
            preferences = AppState.database.getSetupSettings(
                view.getContext()).getItemsByName();
        }

        if (preferences != null) {
            if (preferences.get("SHIFT_DISPLAY").getValue().equals(
                resources.getString(R.string.showNumberDefaultSwitch))) {
                // Time range
                primaryTextView.setText("");

                if (preferences.get(
                    "TIME").getValue().equals(view.getContext().getResources().
                    getString(R.string.clockFormatDefaultSwitch))) {
                    final String START_TIME = shift.getSpan().getStart().toDefaultClockText();

                    secondaryTextView.setText(START_TIME);

                    final String END_TIME = shift.getSpan().getEnd().toDefaultClockText();

                    tertiaryTextView.setText(END_TIME);

                } else {
                    final String START_TIME = shift.getSpan().getStart().toAlternateClockText();

                    secondaryTextView.setText(START_TIME);

                    final String END_TIME = shift.getSpan().getEnd().toAlternateClockText();

                    tertiaryTextView.setText(END_TIME);
                }

                primaryTextView.setVisibility(View.INVISIBLE);
                secondaryTextView.setVisibility(View.VISIBLE);
                tertiaryTextView.setVisibility(View.VISIBLE);
                extraTextView.setVisibility(View.INVISIBLE);

            } else if (preferences.get("SHIFT_DISPLAY").getValue().equals(
                resources.getString(R.string.showTextDefaultSwitch)) ||
                preferences.get("SHIFT_DISPLAY").getValue().equals(
                    resources.getString(R.string.showMap4DefaultSwitch)) ||
                preferences.get("SHIFT_DISPLAY").getValue().equals(
                    resources.getString(R.string.showTextDefaultSwitch2))) {
                // Label only
                primaryTextView.setText(getShiftLabel(shift));

                primaryTextView.setVisibility(View.VISIBLE);

                secondaryTextView.setVisibility(View.VISIBLE);
                tertiaryTextView.setVisibility(View.GONE);
                extraTextView.setVisibility(View.GONE);

                secondaryTextView.setText("");
                tertiaryTextView.setText("");

            } else if (preferences.get("SHIFT_DISPLAY").getValue().equals(
                resources.getString(R.string.showNumberDefaultSwitch2)) ||
                preferences.get("SHIFT_DISPLAY").getValue().equals(
                    resources.getString(R.string.showMap3DefaultSwitch))) {
                // Label and time range
                final String SCHEDULE_TEXT =
                    getShiftLabel(shift) + "/" + getShiftLabel(shift);

                // Both halves come from the same shift, so under showNumberDefaultSwitch2 the
                // title "Night" shows "N/N" and under showMap3DefaultSwitch "Nig/Nig".
                primaryTextView.setText(SCHEDULE_TEXT);

                final String START_TIME;

                if (preferences.get("TIME").getValue().equals(
                    resources.getString(
                        R.string.clockFormatDefaultSwitch))) {
                    START_TIME = shift.getSpan().getStart().toDefaultClockText();

                    secondaryTextView.setText(START_TIME);

                    final String END_TIME = shift.getSpan().getEnd().toDefaultClockText();

                    tertiaryTextView.setText(END_TIME);

                } else {
                    START_TIME = shift.getSpan().getStart().toAlternateClockText();

                    secondaryTextView.setText(START_TIME);

                    final String END_TIME = shift.getSpan().getEnd().toAlternateClockText();

                    tertiaryTextView.setText(END_TIME);
                }

                primaryTextView.setVisibility(View.VISIBLE);
                secondaryTextView.setVisibility(View.VISIBLE);
                tertiaryTextView.setVisibility(View.VISIBLE);
                extraTextView.setVisibility(View.INVISIBLE);

            } else if (preferences.get("SHIFT_DISPLAY").getValue().equals(
                resources.getString(R.string.showMap2DefaultSwitch))) {
                // Abbreviated title and time range
                String teamGroupString = "";
                // Both strings are the title cut to at most three characters, so "Night" shows
                // "Nig/Nig" and "AM" shows "AM/AM".
                String finalString = "";

                if (shift.getTitle() != null) {
                    final String SHIFT_TEXT = shift.getTitle();

                    if (SHIFT_TEXT.length() > 2) {
                        teamGroupString =
                            SHIFT_TEXT.substring(0, 3);

                    } else {
                        teamGroupString = shift.getTitle();
                    }
                }

                if (shift.getTitle() != null) {
                    final String SHIFT_TEXT = shift.getTitle();

                    if (SHIFT_TEXT.length() > 2) {
                        finalString =
                            SHIFT_TEXT.substring(0, 3);

                    } else {
                        finalString = shift.getTitle();
                    }
                }

                final String SCHEDULE_TEXT =
                    teamGroupString + "/" + finalString;

                primaryTextView.setText(SCHEDULE_TEXT);

                final String START_TIME;

                if (preferences.get("TIME").getValue().equals(
                    view.getContext().getResources().
                    getString(R.string.clockFormatDefaultSwitch))) {
                    START_TIME = shift.getSpan().getStart().toDefaultClockText();

                    secondaryTextView.setText(START_TIME);

                    final String END_TIME = shift.getSpan().getEnd().toDefaultClockText();

                    tertiaryTextView.setText(END_TIME);

                } else {
                    START_TIME = shift.getSpan().getStart().toAlternateClockText();

                    secondaryTextView.setText(START_TIME);

                    final String END_TIME = shift.getSpan().getEnd().toAlternateClockText();

                    tertiaryTextView.setText(END_TIME);
                }

                primaryTextView.setVisibility(View.VISIBLE);
                secondaryTextView.setVisibility(View.VISIBLE);
                tertiaryTextView.setVisibility(View.VISIBLE);
                extraTextView.setVisibility(View.INVISIBLE);

            } else if (preferences.get("SHIFT_DISPLAY").getValue().equals(
                resources.getString(R.string.showMap1DefaultSwitch))) {
                primaryTextView.setText("");
                secondaryTextView.setText("");
                tertiaryTextView.setText("");

                primaryTextView.setVisibility(View.INVISIBLE);

                secondaryTextView.setVisibility(View.INVISIBLE);
                tertiaryTextView.setVisibility(View.INVISIBLE);
                extraTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Paints the tile background from backColor and all text from currentStyle's getIcon(), then
     * applies borders and the theme. A null backColor first replaces currentStyle with
     * AppState.defaultStyle, or with a style built from literals when that is null too, and uses
     * its sort label. applyTheme runs last so a weekday highlight can override the text color.
     */
    private void applyDefaultColors(String backColor) {
        if (backColor == null) {
            if (AppState.defaultStyle != null) {
                currentStyle = AppState.defaultStyle;

            } else {
                currentStyle = new Category("",
                    "", "", "bold",
                    "#212121", "#FF5722");
            }

            backColor = currentStyle.getSortLabel();
        }

        int backColorId = getColor(backColor);

        if (dayStyle == null) {
            preferences.get(
                "THEME").getValue().equals(resources.getString(
                R.string.darkTheme));
        }

        int textColor = getColor(
            currentStyle.getIcon());

        updateBorders();

        /* Text colors */
        dayNumberView.setTextColor(textColor);
        primaryTextView.setTextColor(textColor);
        secondaryTextView.setTextColor(textColor);
        tertiaryTextView.setTextColor(textColor);
        extraTextView.setTextColor(textColor);
        labelView.setTextColor(textColor);
        altLabelView.setTextColor(textColor);

        /* Background colors */
        backgroundLayout.setBackgroundColor(backColorId);
        frameLayout.setBackgroundColor(backColorId);

        applyTheme();
    }

    /**
     * Like bindShiftView, but the layout follows AppState.eventDisplay, loaded from the database
     * when missing. The label texts still come from getShiftLabel, so their form follows
     * SHIFT_DISPLAY while the choice of cells follows the event setting.
     */
    private void bindEventView(AlarmSlot event) {
        /* Sets the text data for the given event
         */

        // load settings if needed
        if (preferences == null) {
            preferences = AppState.database.getSetupSettings(
                view.getContext()).getItemsByName();
        }

        if (AppState.eventDisplay == null) {
            AppState.eventDisplay = AppState.database.getExtra(
                "EVENT_DISPLAY");
        }

        if (preferences != null) {
            if (AppState.eventDisplay.getValue().equals(
                resources.getString(R.string.showNumberDefaultSwitch))) {
                // Time range
                primaryTextView.setText("");

                if (preferences.get(
                    "TIME").getValue().equals(view.getContext().getResources().
                    getString(R.string.clockFormatDefaultSwitch))) {
                    final String START_TIME = event.getSpan().getStart().toDefaultClockText();

                    secondaryTextView.setText(START_TIME);

                    final String END_TIME = event.getSpan().getEnd().toDefaultClockText();

                    tertiaryTextView.setText(END_TIME);

                } else {
                    final String START_TIME = event.getSpan().getStart().toAlternateClockText();

                    secondaryTextView.setText(START_TIME);

                    final String END_TIME = event.getSpan().getEnd().toAlternateClockText();

                    tertiaryTextView.setText(END_TIME);
                }

                primaryTextView.setVisibility(View.INVISIBLE);
                secondaryTextView.setVisibility(View.VISIBLE);
                tertiaryTextView.setVisibility(View.VISIBLE);
                extraTextView.setVisibility(View.INVISIBLE);

            } else if (AppState.eventDisplay.getValue().equals(
                resources.getString(R.string.showTextDefaultSwitch)) ||
                AppState.eventDisplay.getValue().equals(
                    resources.getString(R.string.showMap4DefaultSwitch)) ||
                AppState.eventDisplay.getValue().equals(
                    resources.getString(R.string.showTextDefaultSwitch2))) {
                // Label only
                primaryTextView.setText(getShiftLabel(event));

                primaryTextView.setVisibility(View.VISIBLE);

                secondaryTextView.setVisibility(View.VISIBLE);
                tertiaryTextView.setVisibility(View.GONE);
                extraTextView.setVisibility(View.GONE);

                secondaryTextView.setText("");
                tertiaryTextView.setText("");

            } else if (AppState.eventDisplay.getValue().equals(
                resources.getString(R.string.showNumberDefaultSwitch2)) ||
                AppState.eventDisplay.getValue().equals(
                    resources.getString(R.string.showMap3DefaultSwitch))) {
                // Label and time range
                final String SCHEDULE_TEXT =
                    getShiftLabel(event) + "/" + getShiftLabel(event);

                primaryTextView.setText(SCHEDULE_TEXT);

                final String START_TIME;

                if (preferences.get("TIME").getValue().equals(
                    resources.getString(
                        R.string.clockFormatDefaultSwitch))) {
                    START_TIME = event.getSpan().getStart().toDefaultClockText();

                    secondaryTextView.setText(START_TIME);

                    final String END_TIME = event.getSpan().getEnd().toDefaultClockText();

                    tertiaryTextView.setText(END_TIME);

                } else {
                    START_TIME = event.getSpan().getStart().toAlternateClockText();

                    secondaryTextView.setText(START_TIME);

                    final String END_TIME = event.getSpan().getEnd().toAlternateClockText();

                    tertiaryTextView.setText(END_TIME);
                }

                primaryTextView.setVisibility(View.VISIBLE);
                secondaryTextView.setVisibility(View.VISIBLE);
                tertiaryTextView.setVisibility(View.VISIBLE);
                extraTextView.setVisibility(View.INVISIBLE);

            } else if (AppState.eventDisplay.getValue().equals(
                resources.getString(R.string.showMap2DefaultSwitch))) {
                // Abbreviated title and time range
                String teamGroupString = "";
                String finalString = "";

                if (event.getTitle() != null) {
                    final String SHIFT_TEXT = event.getTitle();

                    if (SHIFT_TEXT.length() > 2) {
                        teamGroupString =
                            SHIFT_TEXT.substring(0, 3);

                    } else {
                        teamGroupString = event.getTitle();
                    }
                }

                if (event.getTitle() != null) {
                    final String SHIFT_TEXT = event.getTitle();

                    if (SHIFT_TEXT.length() > 2) {
                        finalString =
                            SHIFT_TEXT.substring(0, 3);

                    } else {
                        finalString = event.getTitle();
                    }
                }

                final String CALENDAR_TEXT =
                    teamGroupString + "/" + finalString;

                primaryTextView.setText(CALENDAR_TEXT);

                final String START_TIME;

                if (preferences.get("TIME").getValue().equals(
                    view.getContext().getResources().
                    getString(R.string.clockFormatDefaultSwitch))) {
                    START_TIME = event.getSpan().getStart().toDefaultClockText();

                    secondaryTextView.setText(START_TIME);

                    final String END_TIME = event.getSpan().getEnd().toDefaultClockText();

                    tertiaryTextView.setText(END_TIME);

                } else {
                    START_TIME = event.getSpan().getStart().toAlternateClockText();

                    secondaryTextView.setText(START_TIME);

                    final String END_TIME = event.getSpan().getEnd().toAlternateClockText();

                    tertiaryTextView.setText(END_TIME);
                }

                primaryTextView.setVisibility(View.VISIBLE);
                secondaryTextView.setVisibility(View.VISIBLE);
                tertiaryTextView.setVisibility(View.VISIBLE);
                extraTextView.setVisibility(View.INVISIBLE);

            } else if (AppState.eventDisplay.getValue().equals(
                resources.getString(R.string.showMap1DefaultSwitch))) {
                primaryTextView.setText("");
                secondaryTextView.setText("");
                tertiaryTextView.setText("");

                primaryTextView.setVisibility(View.INVISIBLE);

                secondaryTextView.setVisibility(View.INVISIBLE);
                tertiaryTextView.setVisibility(View.INVISIBLE);
                extraTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * These getters return the live static collections rather than copies; changes made by callers
     * affect every tile and the next lookup.
     */
    public static Vector<CalendarTile> getPendingTiles() {
        return pendingTiles;
    }

    public static ArrayList<CalendarTile> getAllTiles() {
        return allTiles;
    }

    public static Hashtable<String, CalendarTile> getTilesByDate() {
        return tilesByDate;
    }

    public static Vector<CalendarTile> getSelectedTiles() {
        return selectedTiles;
    }

    public static Hashtable<Integer, CalendarTile> getTilesByPosition() {
        return tilesByPosition;
    }

    public static Hashtable<String, CalendarTile> getHighlightedTiles() {
        return highlightedTiles;
    }

    public static Hashtable<String, Boolean> getInitializedDates() {
        return initializedDates;
    }

    public static String getSelectedId() {
        return selectedId;
    }

    /**
     * Blanks the four cell backgrounds and, when the date has its own style, resets all color
     * strings to that style and repaints through applyShiftColors; without one the cells stay
     * blank. Exceptions are printed and swallowed.
     */
    public final void refreshDayStyle() {
        try {
            primaryTextView.setBackgroundColor(emptyColor);
            secondaryTextView.setBackgroundColor(emptyColor);
            tertiaryTextView.setBackgroundColor(emptyColor);
            extraTextView.setBackgroundColor(emptyColor);

            Category style = dayStyle;

            if (style != null) {
                textHex = style.getSortLabel();
                textColorHex = style.getIcon();
                backgroundHex = textHex;

                firstShiftId = secondShiftId =
                    thirdShiftId = backgroundHex;

                applyShiftColors(backgroundHex, backgroundHex);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setView(View view) {
        this.view = view;
    }

    public final void setShiftSelection(Task2 shiftSelection) {
        this.shiftSelection = shiftSelection;
    }

    /**
     * Drops the cached note; the next updateNote reads Calendar2.getCalendars() again.
     */
    public final void resetNote(Calendar2 note) {
        noteData = null;
    }

    /**
     * The OFF uuid leaves the tile alone. The stored entries decide whether a preview is needed:
     * no list, an empty list, a single entry of another shift, or two entries not including this
     * shift need one, while this shift already stored or three stored entries do not. The preview
     * replaces the shifts field with a one-entry list owned by the shift, restyles, and then draws
     * either the stored and previewed shift as a pair or the previewed shift alone. Exceptions are
     * printed and swallowed.
     */
    public final void previewShift(AlarmSlot shift) {
        /* Shows the given shift on the tile until the data is saved
         */

        try {
            if (!shift.getUuid().equals("OFF")) {
                updateNote();
                updatePayday();
                updateBorders();

                boolean needsPreview;

                if (Task2.getGroupIndex() != null) {
                    ArrayList<Task2> list = Task2.getGroupIndex().get(date);

                    if (list != null) {
                        int size = list.size();

                        if (size != 0) {
                            if (size == 1) {
                                Task2 first = list.get(0);

                                // Example: one stored entry of shift A and a preview of A needs
                                // nothing; a preview of B needs one.
                                needsPreview = AlarmSlot.getRegistry() == null ||
                                    !AlarmSlot.getRegistry().get(first.getOwner()).getUuid().equals(shift.getUuid());

                            } else if (size == 2) {
                                Task2 first = list.get(0);
                                Task2 second = list.get(1);

                                if (AlarmSlot.getRegistry() != null) {
                                    AlarmSlot firstShift = AlarmSlot.getRegistry().get(first.getOwner());
                                    AlarmSlot secondShift = AlarmSlot.getRegistry().get(second.getOwner());

                                    needsPreview = !(firstShift.getUuid().equals(shift.getUuid()) ||
                                        secondShift.getUuid().equals(shift.getUuid()));

                                } else {
                                    needsPreview = true;
                                }

                            } else {
                                needsPreview = size != 3;
                            }

                        } else {
                            needsPreview = true;
                        }

                    } else {
                        needsPreview = true;
                    }

                } else {
                    needsPreview = true;
                }

                if (needsPreview) {
                    shifts = new ArrayList<>();

                    // The preview entry is created for this date with only the owner uuid set; the
                    // shifts field now differs from the index until the next loadData replaces it.
                    Task2 preview = new Task2(date);

                    preview.setOwner(shift.getUuid());
                    shifts.add(preview);

                    updateDefaultStyle();
                    applyTheme();

                    ArrayList<Task2> existing = Task2.getGroupIndex().get(date);

                    // A stored list with more than one entry shows the preview alone here; a
                    // single stored entry of another shift is shown paired with the preview below;
                    // no stored list also shows the preview alone, in the else branch further
                    // down.
                    if (existing != null && existing.size() > 0) {
                        if (existing.size() != 1) {
                            // Team labels containing "SHIFT" use the shift layout and labels
                            // containing "EVENT" the event layout; any other team shows only the
                            // off text or nothing.
                            if (shift.getLabel().contains("SHIFT")) {
                                bindShiftView(shift);
                                primaryTextView.setText(getShiftLabel(shift));

                            } else if (shift.getLabel().contains("EVENT")) {
                                bindEventView(shift);
                                primaryTextView.setText(getEventLabel(shift));

                            } else {
                                if (AppState.offsSetting.getValue().equals("enabled")) {
                                    primaryTextView.setText(AppState.offStyle.getColour());

                                } else {
                                    primaryTextView.setText("");
                                }

                                secondaryTextView.setText("");
                                tertiaryTextView.setText("");
                            }

                            // Color precedence for the preview: the date's own style, then the
                            // weekday highlight set by applyTheme just above, then the shift's
                            // recurrence style, then AppState.defaultStyle with the shift's kind
                            // as background.
                            if (dayStyle != null) {
                                textColorHex = dayStyle.getIcon();
                                textHex = dayStyle.getSortLabel();
                                backgroundHex = textHex;

                                applyDayStyle(dayStyle);

                            } else if (sundayHighlight) {
                                final Highlight sunday = AppState.highlights.get("sunday");

                                textColorHex = sunday.getTextColor();
                                textHex = shift.getKind();
                                backgroundHex = textHex;

                                applyHolidayStyle(sunday);

                            } else {
                                final Category style = shift.getRecurrence();

                                if (style != null) {
                                    textColorHex = style.getIcon();
                                    textHex = style.getSortLabel();
                                    backgroundHex = textHex;

                                    applyDayStyle(style);

                                } else {
                                    textColorHex = AppState.defaultStyle.getIcon();
                                    textHex = shift.getKind();
                                    backgroundHex = textHex;

                                    applyDayStyle(AppState.defaultStyle);
                                }
                            }

                            // The preview paints both background layers and all seven text views
                            // itself instead of going through applyCellColors.
                            int backColor = getColor(backgroundHex);

                            backgroundLayout.setBackgroundColor(backColor);
                            frameLayout.setBackgroundColor(backColor);

                            int textColor = getColor(textColorHex);

                            dayNumberView.setTextColor(textColor);
                            primaryTextView.setTextColor(textColor);
                            secondaryTextView.setTextColor(textColor);
                            tertiaryTextView.setTextColor(textColor);
                            extraTextView.setTextColor(textColor);
                            labelView.setTextColor(textColor);
                            altLabelView.setTextColor(textColor);

                            return;
                        }

                        // One stored entry of another shift: the two are put in the order
                        // Sorter.orderPair returns and shown as a pair according to SHIFT_DISPLAY,
                        // with start times only.
                        Task2 existingTask = existing.get(0);
                        AlarmSlot existingShift = AlarmSlot.getRegistry().get(existingTask.getOwner());

                        if (!existingShift.getUuid().equals(shift.getUuid())) {
                            final AlarmSlot[] ordered = Sorter.orderPair(existingShift, shift);
                            AlarmSlot firstShift = ordered[0];
                            AlarmSlot secondShift = ordered[1];

                            if (preferences == null) {
                                preferences = AppState.database.getSetupSettings(
                                    view.getContext()).getItemsByName();
                            }

                            if (preferences != null) {
                                if (preferences.get("SHIFT_DISPLAY").getValue().equals(
                                    resources.getString(R.string.showNumberDefaultSwitch))) {
                                    // Start times
                                    primaryTextView.setText("");

                                    if (preferences.get("TIME").getValue().equals(
                                        view.getContext().getResources().
                                        getString(R.string.clockFormatDefaultSwitch))) {
                                        secondaryTextView.setText(firstShift.getSpan().getStart().toDefaultClockText());
                                        tertiaryTextView.setText(secondShift.getSpan().getStart().toDefaultClockText());

                                    } else {
                                        secondaryTextView.setText(firstShift.getSpan().getStart().toAlternateClockText());
                                        tertiaryTextView.setText(secondShift.getSpan().getStart().toAlternateClockText());
                                    }

                                    primaryTextView.setVisibility(View.INVISIBLE);
                                    secondaryTextView.setVisibility(View.VISIBLE);
                                    tertiaryTextView.setVisibility(View.VISIBLE);
                                    extraTextView.setVisibility(View.INVISIBLE);

                                } else if (preferences.get("SHIFT_DISPLAY").getValue().equals(
                                    resources.getString(R.string.showTextDefaultSwitch)) ||
                                    preferences.get("SHIFT_DISPLAY").getValue().equals(
                                        resources.getString(R.string.showMap4DefaultSwitch)) ||
                                    preferences.get("SHIFT_DISPLAY").getValue().equals(
                                        resources.getString(R.string.showTextDefaultSwitch2))) {
                                    // Labels
                                    primaryTextView.setText("");
                                    primaryTextView.setVisibility(View.GONE);

                                    secondaryTextView.setVisibility(View.VISIBLE);
                                    tertiaryTextView.setVisibility(View.VISIBLE);
                                    extraTextView.setVisibility(View.GONE);

                                    secondaryTextView.setText(getShiftLabel(firstShift));
                                    tertiaryTextView.setText(getShiftLabel(secondShift));

                                } else if (preferences.get("SHIFT_DISPLAY").getValue().equals(
                                    resources.getString(R.string.showNumberDefaultSwitch2)) ||
                                    preferences.get("SHIFT_DISPLAY").getValue().equals(
                                        resources.getString(R.string.showMap3DefaultSwitch))) {
                                    // Labels and start times
                                    final String SCHEDULE_TEXT =
                                        (firstShift.getLabel().contains("SHIFT") ?
                                            getShiftLabel(firstShift) : getEventLabel(firstShift)) + "/" +
                                        (secondShift.getLabel().contains("SHIFT") ?
                                            getShiftLabel(secondShift) : getEventLabel(secondShift));

                                    primaryTextView.setText(SCHEDULE_TEXT);

                                    if (preferences.get("TIME").getValue().equals(
                                        resources.getString(R.string.clockFormatDefaultSwitch))) {
                                        secondaryTextView.setText(firstShift.getSpan().getStart().toDefaultClockText());
                                        tertiaryTextView.setText(secondShift.getSpan().getStart().toDefaultClockText());

                                    } else {
                                        secondaryTextView.setText(firstShift.getSpan().getStart().toAlternateClockText());
                                        tertiaryTextView.setText(secondShift.getSpan().getStart().toAlternateClockText());
                                    }

                                    primaryTextView.setVisibility(View.VISIBLE);
                                    secondaryTextView.setVisibility(View.VISIBLE);
                                    tertiaryTextView.setVisibility(View.VISIBLE);
                                    extraTextView.setVisibility(View.INVISIBLE);

                                } else if (preferences.get("SHIFT_DISPLAY").getValue().equals(
                                    resources.getString(R.string.showMap2DefaultSwitch))) {
                                    // Abbreviated titles and start times
                                    String teamGroupString = firstShift.getTitle();

                                    if (teamGroupString != null) {
                                        if (teamGroupString.length() > 2) {
                                            teamGroupString = teamGroupString.substring(0, 3);
                                        }

                                    } else {
                                        teamGroupString = "";
                                    }

                                    String finalString = secondShift.getTitle();

                                    if (finalString != null) {
                                        if (finalString.length() > 2) {
                                            finalString = finalString.substring(0, 3);
                                        }

                                    } else {
                                        finalString = "";
                                    }

                                    final String SCHEDULE_TEXT =
                                        teamGroupString + "/" + finalString;

                                    primaryTextView.setText(SCHEDULE_TEXT);

                                    if (preferences.get("TIME").getValue().equals(
                                        view.getContext().getResources().
                                        getString(R.string.clockFormatDefaultSwitch))) {
                                        secondaryTextView.setText(firstShift.getSpan().getStart().toDefaultClockText());
                                        tertiaryTextView.setText(secondShift.getSpan().getStart().toDefaultClockText());

                                    } else {
                                        secondaryTextView.setText(firstShift.getSpan().getStart().toAlternateClockText());
                                        tertiaryTextView.setText(secondShift.getSpan().getStart().toAlternateClockText());
                                    }

                                    primaryTextView.setVisibility(View.VISIBLE);
                                    secondaryTextView.setVisibility(View.VISIBLE);
                                    tertiaryTextView.setVisibility(View.VISIBLE);
                                    extraTextView.setVisibility(View.INVISIBLE);

                                } else if (preferences.get("SHIFT_DISPLAY").getValue().equals(
                                    resources.getString(R.string.showMap1DefaultSwitch))) {
                                    primaryTextView.setText("");
                                    secondaryTextView.setText("");
                                    tertiaryTextView.setText("");
                                    extraTextView.setText("");

                                    primaryTextView.setVisibility(View.INVISIBLE);
                                    secondaryTextView.setVisibility(View.INVISIBLE);
                                    tertiaryTextView.setVisibility(View.INVISIBLE);
                                    extraTextView.setVisibility(View.INVISIBLE);
                                }
                            }

                            // The side cells take each shift's kind as color unless the date has
                            // its own style, which colors both.
                            if (dayStyle == null) {
                                secondaryTextView.setBackgroundColor(getColor(firstShift.getKind()));
                                tertiaryTextView.setBackgroundColor(getColor(secondShift.getKind()));

                            } else {
                                int color = getColor(dayStyle.getSortLabel());

                                secondaryTextView.setBackgroundColor(color);
                                tertiaryTextView.setBackgroundColor(color);
                            }
                        }

                        // Tile colors for the pair do not use the shifts' recurrence styles: the
                        // date's style, then the weekday highlight, else the default style.
                        if (dayStyle != null) {
                            textColorHex = dayStyle.getIcon();
                            textHex = dayStyle.getSortLabel();
                            backgroundHex = textHex;

                            applyDayStyle(dayStyle);

                        } else if (sundayHighlight) {
                            final Highlight sunday = AppState.highlights.get("sunday");

                            textColorHex = sunday.getTextColor();
                            textHex = AppState.defaultStyle.getSortLabel();
                            backgroundHex = textHex;

                            applyHolidayStyle(sunday);

                        } else {
                            textColorHex = AppState.defaultStyle.getIcon();
                            textHex = AppState.defaultStyle.getSortLabel();
                            backgroundHex = textHex;

                            applyDayStyle(AppState.defaultStyle);
                        }

                        int backColor = getColor(backgroundHex);

                        backgroundLayout.setBackgroundColor(backColor);
                        frameLayout.setBackgroundColor(backColor);

                        int textColor = getColor(textColorHex);

                        dayNumberView.setTextColor(textColor);
                        primaryTextView.setTextColor(textColor);
                        secondaryTextView.setTextColor(textColor);
                        tertiaryTextView.setTextColor(textColor);
                        extraTextView.setTextColor(textColor);
                        labelView.setTextColor(textColor);
                        altLabelView.setTextColor(textColor);

                    } else {
                        if (shift.getLabel().contains("SHIFT")) {
                            bindShiftView(shift);
                            primaryTextView.setText(getShiftLabel(shift));

                        } else if (shift.getLabel().contains("EVENT")) {
                            bindEventView(shift);
                            primaryTextView.setText(getEventLabel(shift));

                        } else {
                            if (AppState.offsSetting.getValue().equals("enabled")) {
                                primaryTextView.setText(AppState.offStyle.getColour());

                            } else {
                                primaryTextView.setText("");
                            }

                            secondaryTextView.setText("");
                            tertiaryTextView.setText("");
                        }

                        if (dayStyle != null) {
                            textColorHex = dayStyle.getIcon();
                            textHex = dayStyle.getSortLabel();
                            backgroundHex = textHex;

                            applyDayStyle(dayStyle);

                        } else if (sundayHighlight) {
                            final Highlight sunday = AppState.highlights.get("sunday");

                            textColorHex = sunday.getTextColor();
                            textHex = shift.getKind();
                            backgroundHex = textHex;

                            applyHolidayStyle(sunday);

                        } else {
                            Category style = shift.getRecurrence();

                            if (style == null) {
                                textColorHex = AppState.defaultStyle.getIcon();
                                textHex = shift.getKind();
                                backgroundHex = textHex;

                                style = AppState.defaultStyle;

                            } else {
                                textColorHex = style.getIcon();
                                textHex = style.getSortLabel();
                                backgroundHex = textHex;
                            }

                            applyDayStyle(style);
                        }

                        if (!shift.getUuid().equals("OFF")) {
                            int backColor = getColor(backgroundHex);

                            backgroundLayout.setBackgroundColor(backColor);
                            frameLayout.setBackgroundColor(backColor);
                        }

                        int textColor = getColor(textColorHex);

                        dayNumberView.setTextColor(textColor);
                        primaryTextView.setTextColor(textColor);
                        secondaryTextView.setTextColor(textColor);
                        tertiaryTextView.setTextColor(textColor);
                        extraTextView.setTextColor(textColor);
                        labelView.setTextColor(textColor);
                        altLabelView.setTextColor(textColor);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as update.
     */
    public final void rebind(String date, String dayText, int position) {
        update(date, dayText, position);
    }

    /**
     * Binds the date and draws the tile. On any failure it reinitializes AppState from the
     * application context and repeats the three steps once outside the try, so a second failure
     * propagates to the caller; the analytics event is logged only when the retry succeeds.
     */
    public final void update(String date, String dayText, int position) {
        try {
            bind(date, dayText, position);
            bindData();
            updateNote();

        } catch (Exception e) {
            e.printStackTrace();

            AppInitializer.initAppState(view.getContext().getApplicationContext());

            bind(date, dayText, position);
            bindData();
            updateNote();

            Analytics.getInstance(view.getContext()).logEvent(
                "calendar_tile_update_exception");
        }
    }

    /**
     * Clears the flag without repainting or leaving the selection collections; refresh or
     * removeHighlight change the look.
     */
    public final void resetHighlight(boolean enabled) {
        highlighted = false;
    }

    /**
     * Resets the tile to a day without data. shifts and dayStyle are nulled, but applyStyles and
     * reloadData reload them from the indexes for the current date when those exist. resetColors
     * runs last, so its colors remain until bindData draws again.
     */
    public final void clear() {
        shiftSelection = null;
        selectedEvent = null;
        dayStyle = null;
        shifts = null;
        extraEvents = null;

        if (AppState.offsSetting.getValue().equals("enabled")) {
            primaryTextView.setText(AppState.offStyle.getColour());

        } else {
            primaryTextView.setText("");
        }

        secondaryTextView.setText("");
        tertiaryTextView.setText("");
        extraTextView.setText("");

        applyStyles();
        hideNoteIcon();
        reloadData();
        updateBorders();
        applyTheme();
        updateNote();
        updateEventVisibility();
        updateNoteVisibility();
        updateLineVisibility();
        resetColors();
    }

    /**
     * Sets the date fields first because clear() and its helpers look data up by date, then
     * registers the tile in the static maps and marks it not yet bound. Texts and colors are left
     * to bindData. A failure falls back to initTile and logs an analytics event.
     */
    public final void bind(String date, String dayText, int position) {
        try {
            this.date = date;
            dateInfo = new CalendarDate(date);
            dayTimestamp = dateInfo.getMidnightMillis();
            this.dayText = dayText;
            dayOfMonth = Integer.valueOf(this.dayText);
            this.position = position;

            // clear() runs with the new date already set, so the indexes it reloads belong to this
            // date.
            clear();

            noteText = "";
            hasNote = false;
            highlighted = false;
            faded = false;
            noteData = null;
            shiftSelection = null;
            selectedEvent = null;

            if (Category.getCategoriesByUuid() != null) {
                dayStyle = Category.getCategoriesByUuid().get(date);
            }

            if (Task2.getGroupIndex() != null) {
                shifts = Task2.getGroupIndex().get(date);
            }

            dayNumberView.setText(this.dayText);

            reloadData();

            secondaryTextView.setText("");
            tertiaryTextView.setText("");

            // clear() above drew the borders with the previous isSelected; bindData redraws them
            // with this value.
            isSelected = AppState.calendar != null &&
                this.date.equals(AppState.calendar.getTodayDate());

            if (tilesByDate.get(this.date) == null) {
                tilesByDate.put(this.date, this);

                if (tilesByPosition != null) {
                    tilesByPosition.put(this.position, this);
                }
            }

            if (allTiles != null) {
                allTiles.add(this);
            }

            bound = false;

        } catch (Exception e) {
            e.printStackTrace();

            initTile(date, dayText, position);

            Analytics.getInstance(view.getContext()).logEvent(
                "calendar_tile_data_exception");
        }
    }

    /**
     * Marks the tile as selected once per date: paints the highlight colors and adds it to both
     * selection collections. A date already in highlightedTiles is ignored.
     */
    public final void highlight() {
        if (highlightedTiles != null && highlightedTiles.get(date) == null) {
            highlighted = true;

            applyHighlightColors("#0097A7");

            if (selectedTiles != null) {
                selectedTiles.add(this);
            }

            highlightedTiles.put(date, this);
        }
    }

    /**
     * Paints the highlight colors without changing the flag or the selection collections.
     */
    public final void applyHighlight() {
        applyHighlightColors("#0097A7");
    }

    /**
     * Restores the normal colors first, then takes the tile out of the selection collections.
     */
    public final void removeHighlight() {
        refresh();

        highlighted = false;

        selectedTiles.remove(this);
        highlightedTiles.remove(date);
    }

    /**
     * Repaints without reloading data: a non-null list with a size other than one goes through
     * applyCurrentColors, and a single entry or a null list through refreshStyle. Payday and note
     * are refreshed afterwards in both cases.
     */
    public final void refresh() {
        if (shifts != null && shifts.size() != 1) {
            applyCurrentColors();

        } else {
            refreshStyle();
        }

        updatePayday();
        updateNote();
    }

    /**
     * Drops the cached note of the tile showing the given date, if that tile is on screen.
     */
    public static void clearNote(String date) {
        // The tile found is the first one bound to that date.
        CalendarTile tile = getTilesByDate().get(date);
        if (tile != null) {
            tile.resetNote(null);
        }
    }

    public final void refreshContent() {
        refresh();
    }

    public final void showHighlight() {
        applyHighlight();
    }

    public final View getView() {
        return view;
    }

    public final int getPosition() {
        return position;
    }

    public final boolean isHighlighted() {
        return highlighted;
    }

    public final String getDate() {
        return date;
    }

    public final boolean isFaded() {
        return faded;
    }

    public final Calendar2 getNoteData() {
        return noteData;
    }

    public final CalendarDate getDateInfo() {
        return dateInfo;
    }

    public final boolean isBound() {
        return bound;
    }

    /**
     * Only the field is cleared; the next loadData, reloadData or bind takes the style from the
     * index again.
     */
    public final void clearDayStyle() {
        dayStyle = null;
    }
}
