package com.drasalor.sked.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the on-disk schema in step with the version the helper is opened with, by running every
 * schema step added after the stored version, oldest first.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

  /**
   * SQLiteOpenHelper calls this only when the stored version is lower than the requested one, so
   * oldVersion is less than newVersion here. Each case is a stored version and each branch inside
   * it a target version. A pair with no branch, such as any target above 22, runs no step and
   * leaves the schema as it was.
   */
  @Override
  public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    // The whole switch sits in one try, so a step that throws ends its path there. The steps after
    // it on that path do not run.
    try {

      // Branches are built from one step per version, in version order: 2 migrateNotes, 3
      // addTimeColumns, 4 createExtraTable, 5 recreateAllTables, 6 createPatternTables, 7
      // recreateCalendarTable, 8 createAllTables, 9 addNewColumns, 10 migrateToCurrentSchema, 11
      // recreateDecorTable, 12 createHighlightTable, 13 createDataAndAdjustTables, 14
      // createMediaTables, 15 createSyncTable, 16 addListPositionColumns, 17 addCalendarSyncToken,
      // 18 addShiftAbbr, 19 addShiftPayAndBonus, 20 addSyncAuthColumn, 21 upgradePaymentSchema, 22
      // addPatternTypeColumn. For example, 9 to 13 is 13 - 9 = 4 steps: migrateToCurrentSchema,
      // recreateDecorTable, createHighlightTable, createDataAndAdjustTables. There is no default
      // label, so a stored version outside 1 to 21 runs nothing.
      switch (oldVersion) {
        // A version 1 database needs every step. The branch for target M runs M - 1 steps, so 1 to
        // 22 runs all 21 of them.
        case 1:
          // 1 to 2 is the single step that version 2 added.
          if (newVersion == 2) {
            migrateNotes(sqLiteDatabase);
            break;
          }
          // This branch has no break of its own. Once it finishes, nothing else in the else-if
          // chain can match, and the break after the chain ends the case.
          if (newVersion == 3) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
          } else if (newVersion == 4) {// 1 >> 4
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            break;
          } else if (newVersion == 5) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            break;
          } else if (newVersion == 6) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            break;
          } else if (newVersion == 7) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            break;
          } else if (newVersion == 8) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            break;
          } else if (newVersion == 9) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            break;
          } else if (newVersion == 10) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            break;
          } else if (newVersion == 11) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 11
            break;
          } else if (newVersion == 12) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 12

            createHighlightTable(sqLiteDatabase);// 1 >> 12

            break;
          } else if (newVersion == 13) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 13

            createHighlightTable(sqLiteDatabase);// 1 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 1 >> 13

            break;
          } else if (newVersion == 14) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 14

            createHighlightTable(sqLiteDatabase);// 1 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 1 >> 14

            createMediaTables(sqLiteDatabase);// 1 >> 14
            break;
          } else if (newVersion == 15) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 15

            createHighlightTable(sqLiteDatabase);// 1 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 1 >> 15

            createMediaTables(sqLiteDatabase);// 1 >> 15

            createSyncTable(sqLiteDatabase);// 1 >> 15
            break;
          } else if (newVersion == 16) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 16

            createHighlightTable(sqLiteDatabase);// 1 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 1 >> 16

            createMediaTables(sqLiteDatabase);// 1 >> 16

            createSyncTable(sqLiteDatabase);// 1 >> 16

            addListPositionColumns(sqLiteDatabase);// 1 >> 16
            break;
          } else if (newVersion == 17) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 17

            createHighlightTable(sqLiteDatabase);// 1 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 1 >> 17

            createMediaTables(sqLiteDatabase);// 1 >> 17

            createSyncTable(sqLiteDatabase);// 1 >> 17

            addListPositionColumns(sqLiteDatabase);// 1 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 1 >> 17
            break;
          } else if (newVersion == 18) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 18

            createHighlightTable(sqLiteDatabase);// 1 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 1 >> 18

            createMediaTables(sqLiteDatabase);// 1 >> 18

            createSyncTable(sqLiteDatabase);// 1 >> 18

            addListPositionColumns(sqLiteDatabase);// 1 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 1 >> 18

            addShiftAbbr(sqLiteDatabase);// 1 >> 18

            break;
          } else if (newVersion == 19) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 19

            createHighlightTable(sqLiteDatabase);// 1 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 1 >> 19

            createMediaTables(sqLiteDatabase);// 1 >> 19

            createSyncTable(sqLiteDatabase);// 1 >> 19

            addListPositionColumns(sqLiteDatabase);// 1 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 1 >> 19

            addShiftAbbr(sqLiteDatabase);// 1 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 1 >> 19

            break;
          } else if (newVersion == 20) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 20

            createHighlightTable(sqLiteDatabase);// 1 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 1 >> 20

            createMediaTables(sqLiteDatabase);// 1 >> 20

            createSyncTable(sqLiteDatabase);// 1 >> 20

            addListPositionColumns(sqLiteDatabase);// 1 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 1 >> 20

            addShiftAbbr(sqLiteDatabase);// 1 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 1 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 1 >> 20

            break;
          } else if (newVersion == 21) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 21

            createHighlightTable(sqLiteDatabase);// 1 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 1 >> 21

            createMediaTables(sqLiteDatabase);// 1 >> 21

            createSyncTable(sqLiteDatabase);// 1 >> 21

            addListPositionColumns(sqLiteDatabase);// 1 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 1 >> 21

            addShiftAbbr(sqLiteDatabase);// 1 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 1 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 1 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 1 >> 21

            break;
          } else if (newVersion == 22) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 22

            createHighlightTable(sqLiteDatabase);// 1 >> 22

            createDataAndAdjustTables(sqLiteDatabase);// 1 >> 22

            createMediaTables(sqLiteDatabase);// 1 >> 22

            createSyncTable(sqLiteDatabase);// 1 >> 22

            addListPositionColumns(sqLiteDatabase);// 1 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 1 >> 22

            addShiftAbbr(sqLiteDatabase);// 1 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 1 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 1 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 1 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 1 >> 22

            break;
          }
          // Ends case 1 after the 1 to 3 branch. It is also reached when newVersion has no branch
          // here, and then no step has run.
          break;
        // migrateNotes already ran for a version 2 database, so every path here starts at
        // addTimeColumns. Target M runs M - 2 steps, so 2 to 22 runs 20.
        case 2:
          if (newVersion == 3) {
            addTimeColumns(sqLiteDatabase);
            break;
          }
          if (newVersion == 4) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            break;
          }
          if (newVersion == 5) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 6) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 7) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            break;
          }
          if (newVersion == 8) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 9) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            break;
          }
          if (newVersion == 10) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            break;
          }
          if (newVersion == 11) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 11
            break;
          }
          if (newVersion == 12) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 12

            createHighlightTable(sqLiteDatabase);// 2 >> 12

            break;
          }
          if (newVersion == 13) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 13

            createHighlightTable(sqLiteDatabase);// 2 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 2 >> 13

            break;
          }
          if (newVersion == 14) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 14

            createHighlightTable(sqLiteDatabase);// 2 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 2 >> 14

            createMediaTables(sqLiteDatabase);// 2 >> 14

            break;
          }
          if (newVersion == 15) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 15

            createHighlightTable(sqLiteDatabase);// 2 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 2 >> 15

            createMediaTables(sqLiteDatabase);// 2 >> 15

            createSyncTable(sqLiteDatabase);// 2 >> 15

            break;
          }
          if (newVersion == 16) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 16

            createHighlightTable(sqLiteDatabase);// 2 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 2 >> 16

            createMediaTables(sqLiteDatabase);// 2 >> 16

            createSyncTable(sqLiteDatabase);// 2 >> 16

            addListPositionColumns(sqLiteDatabase);// 2 >> 16

            break;
          }
          if (newVersion == 17) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 17

            createHighlightTable(sqLiteDatabase);// 2 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 2 >> 17

            createMediaTables(sqLiteDatabase);// 2 >> 17

            createSyncTable(sqLiteDatabase);// 2 >> 17

            addListPositionColumns(sqLiteDatabase);// 2 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 2 >> 17

            break;
          }
          if (newVersion == 18) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 18

            createHighlightTable(sqLiteDatabase);// 2 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 2 >> 18

            createMediaTables(sqLiteDatabase);// 2 >> 18

            createSyncTable(sqLiteDatabase);// 2 >> 18

            addListPositionColumns(sqLiteDatabase);// 2 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 2 >> 18

            addShiftAbbr(sqLiteDatabase);// 2 >> 18

            break;
          }
          if (newVersion == 19) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 19

            createHighlightTable(sqLiteDatabase);// 2 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 2 >> 19

            createMediaTables(sqLiteDatabase);// 2 >> 19

            createSyncTable(sqLiteDatabase);// 2 >> 19

            addListPositionColumns(sqLiteDatabase);// 2 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 2 >> 19

            addShiftAbbr(sqLiteDatabase);// 2 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 2 >> 19

            break;
          }
          if (newVersion == 20) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 20

            createHighlightTable(sqLiteDatabase);// 2 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 2 >> 20

            createMediaTables(sqLiteDatabase);// 2 >> 20

            createSyncTable(sqLiteDatabase);// 2 >> 20

            addListPositionColumns(sqLiteDatabase);// 2 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 2 >> 20

            addShiftAbbr(sqLiteDatabase);// 2 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 2 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 2 >> 20

            break;
          }
          if (newVersion == 21) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 21

            createHighlightTable(sqLiteDatabase);// 2 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 2 >> 21

            createMediaTables(sqLiteDatabase);// 2 >> 21

            createSyncTable(sqLiteDatabase);// 2 >> 21

            addListPositionColumns(sqLiteDatabase);// 2 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 2 >> 21

            addShiftAbbr(sqLiteDatabase);// 2 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 2 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 2 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 2 >> 21

            break;
          }
          if (newVersion == 22) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 22

            createHighlightTable(sqLiteDatabase);// 2 >> 22

            createDataAndAdjustTables(sqLiteDatabase);// 2 >> 22

            createMediaTables(sqLiteDatabase);// 2 >> 22

            createSyncTable(sqLiteDatabase);// 2 >> 22

            addListPositionColumns(sqLiteDatabase);// 2 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 2 >> 22

            addShiftAbbr(sqLiteDatabase);// 2 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 2 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 2 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 2 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 2 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 2, for example 2 to 23, and then no
          // step runs.
          break;
        // Paths from 3 start at createExtraTable, the version 4 step. 3 to 10 runs 7 steps and
        // ends at migrateToCurrentSchema.
        case 3:
          if (newVersion == 4) {
            createExtraTable(sqLiteDatabase);
            break;
          }
          if (newVersion == 5) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 6) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 7) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            break;
          }
          if (newVersion == 8) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 9) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            break;
          }
          if (newVersion == 10) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            break;
          }
          if (newVersion == 11) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 11
            break;
          }
          if (newVersion == 12) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 12

            createHighlightTable(sqLiteDatabase);// 3 >> 12

            break;
          }
          if (newVersion == 13) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 13

            createHighlightTable(sqLiteDatabase);// 3 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 3 >> 13

            break;
          }
          if (newVersion == 14) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 14

            createHighlightTable(sqLiteDatabase);// 3 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 3 >> 14

            createMediaTables(sqLiteDatabase);// 3 >> 14

            break;
          }
          if (newVersion == 15) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 15

            createHighlightTable(sqLiteDatabase);// 3 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 3 >> 15

            createMediaTables(sqLiteDatabase);// 3 >> 15

            createSyncTable(sqLiteDatabase);// 3 >> 15

            break;
          }
          if (newVersion == 16) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 16

            createHighlightTable(sqLiteDatabase);// 3 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 3 >> 16

            createMediaTables(sqLiteDatabase);// 3 >> 16

            createSyncTable(sqLiteDatabase);// 3 >> 16

            addListPositionColumns(sqLiteDatabase);// 3 >> 16

            break;
          }
          if (newVersion == 17) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 17

            createHighlightTable(sqLiteDatabase);// 3 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 3 >> 17

            createMediaTables(sqLiteDatabase);// 3 >> 17

            createSyncTable(sqLiteDatabase);// 3 >> 17

            addListPositionColumns(sqLiteDatabase);// 3 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 3 >> 17

            break;
          }
          if (newVersion == 18) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 18

            createHighlightTable(sqLiteDatabase);// 3 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 3 >> 18

            createMediaTables(sqLiteDatabase);// 3 >> 18

            createSyncTable(sqLiteDatabase);// 3 >> 18

            addListPositionColumns(sqLiteDatabase);// 3 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 3 >> 18

            addShiftAbbr(sqLiteDatabase);// 3 >> 18

            break;
          }
          if (newVersion == 19) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 19

            createHighlightTable(sqLiteDatabase);// 3 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 3 >> 19

            createMediaTables(sqLiteDatabase);// 3 >> 19

            createSyncTable(sqLiteDatabase);// 3 >> 19

            addListPositionColumns(sqLiteDatabase);// 3 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 3 >> 19

            addShiftAbbr(sqLiteDatabase);// 3 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 3 >> 19

            break;
          }
          if (newVersion == 20) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 20

            createHighlightTable(sqLiteDatabase);// 3 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 3 >> 20

            createMediaTables(sqLiteDatabase);// 3 >> 20

            createSyncTable(sqLiteDatabase);// 3 >> 20

            addListPositionColumns(sqLiteDatabase);// 3 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 3 >> 20

            addShiftAbbr(sqLiteDatabase);// 3 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 3 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 3 >> 20

            break;
          }
          if (newVersion == 21) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 21

            createHighlightTable(sqLiteDatabase);// 3 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 3 >> 21

            createMediaTables(sqLiteDatabase);// 3 >> 21

            createSyncTable(sqLiteDatabase);// 3 >> 21

            addListPositionColumns(sqLiteDatabase);// 3 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 3 >> 21

            addShiftAbbr(sqLiteDatabase);// 3 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 3 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 3 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 3 >> 21

            break;
          }
          if (newVersion == 22) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 22

            createHighlightTable(sqLiteDatabase);// 3 >> 22

            createDataAndAdjustTables(sqLiteDatabase);// 3 >> 22

            createMediaTables(sqLiteDatabase);// 3 >> 22

            createSyncTable(sqLiteDatabase);// 3 >> 22

            addListPositionColumns(sqLiteDatabase);// 3 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 3 >> 22

            addShiftAbbr(sqLiteDatabase);// 3 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 3 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 3 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 3 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 3 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 3, and then no step runs.
          break;
        // Paths from 4 start at recreateAllTables, the version 5 step. 4 to 22 runs 18 steps.
        case 4:
          if (newVersion == 5) {
            recreateAllTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 6) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 7) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            break;
          }
          if (newVersion == 8) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 9) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            break;
          }
          if (newVersion == 10) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            break;
          }
          if (newVersion == 11) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 11
            break;
          }
          if (newVersion == 12) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 12

            createHighlightTable(sqLiteDatabase);// 4 >> 12

            break;
          }
          if (newVersion == 13) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 13

            createHighlightTable(sqLiteDatabase);// 4 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 4 >> 13

            break;
          }
          if (newVersion == 14) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 14

            createHighlightTable(sqLiteDatabase);// 4 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 4 >> 14

            createMediaTables(sqLiteDatabase);// 4 >> 14

            break;
          }
          if (newVersion == 15) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 15

            createHighlightTable(sqLiteDatabase);// 4 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 4 >> 15

            createMediaTables(sqLiteDatabase);// 4 >> 15

            createSyncTable(sqLiteDatabase);// 4 >> 15

            break;
          }
          if (newVersion == 16) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 16

            createHighlightTable(sqLiteDatabase);// 4 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 4 >> 16

            createMediaTables(sqLiteDatabase);// 4 >> 16

            createSyncTable(sqLiteDatabase);// 4 >> 16

            addListPositionColumns(sqLiteDatabase);// 4 >> 16

            break;
          }
          if (newVersion == 17) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 17

            createHighlightTable(sqLiteDatabase);// 4 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 4 >> 17

            createMediaTables(sqLiteDatabase);// 4 >> 17

            createSyncTable(sqLiteDatabase);// 4 >> 17

            addListPositionColumns(sqLiteDatabase);// 4 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 4 >> 17

            break;
          }
          if (newVersion == 18) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 18

            createHighlightTable(sqLiteDatabase);// 4 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 4 >> 18

            createMediaTables(sqLiteDatabase);// 4 >> 18

            createSyncTable(sqLiteDatabase);// 4 >> 18

            addListPositionColumns(sqLiteDatabase);// 4 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 4 >> 18

            addShiftAbbr(sqLiteDatabase);// 4 >> 18

            break;
          }
          if (newVersion == 19) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 19

            createHighlightTable(sqLiteDatabase);// 4 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 4 >> 19

            createMediaTables(sqLiteDatabase);// 4 >> 19

            createSyncTable(sqLiteDatabase);// 4 >> 19

            addListPositionColumns(sqLiteDatabase);// 4 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 4 >> 19

            addShiftAbbr(sqLiteDatabase);// 4 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 4 >> 19

            break;
          }
          if (newVersion == 20) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 20

            createHighlightTable(sqLiteDatabase);// 4 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 4 >> 20

            createMediaTables(sqLiteDatabase);// 4 >> 20

            createSyncTable(sqLiteDatabase);// 4 >> 20

            addListPositionColumns(sqLiteDatabase);// 4 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 4 >> 20

            addShiftAbbr(sqLiteDatabase);// 4 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 4 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 4 >> 20

            break;
          }
          if (newVersion == 21) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 21

            createHighlightTable(sqLiteDatabase);// 4 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 4 >> 21

            createMediaTables(sqLiteDatabase);// 4 >> 21

            createSyncTable(sqLiteDatabase);// 4 >> 21

            addListPositionColumns(sqLiteDatabase);// 4 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 4 >> 21

            addShiftAbbr(sqLiteDatabase);// 4 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 4 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 4 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 4 >> 21

            break;
          }
          if (newVersion == 22) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 22

            createHighlightTable(sqLiteDatabase);// 4 >> 22

            createDataAndAdjustTables(sqLiteDatabase);// 4 >> 22

            createMediaTables(sqLiteDatabase);// 4 >> 22

            createSyncTable(sqLiteDatabase);// 4 >> 22

            addListPositionColumns(sqLiteDatabase);// 4 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 4 >> 22

            addShiftAbbr(sqLiteDatabase);// 4 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 4 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 4 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 4 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 4 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 4, and then no step runs.
          break;
        // None of these branches break. newVersion can equal at most one of them, so at most one
        // runs in this case.
        case 5:
          if (newVersion == 6) {
            createPatternTables(sqLiteDatabase);
          }
          if (newVersion == 7) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
          }
          if (newVersion == 8) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
          }
          if (newVersion == 9) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
          }
          if (newVersion == 10) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
          }
          if (newVersion == 11) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 11
          }
          if (newVersion == 12) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 12

            createHighlightTable(sqLiteDatabase);// 5 >> 12

          }
          if (newVersion == 13) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 13

            createHighlightTable(sqLiteDatabase);// 5 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 5 >> 13

          }
          if (newVersion == 14) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 14

            createHighlightTable(sqLiteDatabase);// 5 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 5 >> 14

            createMediaTables(sqLiteDatabase);// 5 >> 14

          }
          if (newVersion == 15) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 15

            createHighlightTable(sqLiteDatabase);// 5 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 5 >> 15

            createMediaTables(sqLiteDatabase);// 5 >> 15

            createSyncTable(sqLiteDatabase);// 5 >> 15

          }
          if (newVersion == 16) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 16

            createHighlightTable(sqLiteDatabase);// 5 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 5 >> 16

            createMediaTables(sqLiteDatabase);// 5 >> 16

            createSyncTable(sqLiteDatabase);// 5 >> 16

            addListPositionColumns(sqLiteDatabase);// 5 >> 16

          }
          if (newVersion == 17) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 17

            createHighlightTable(sqLiteDatabase);// 5 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 5 >> 17

            createMediaTables(sqLiteDatabase);// 5 >> 17

            createSyncTable(sqLiteDatabase);// 5 >> 17

            addListPositionColumns(sqLiteDatabase);// 5 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 5 >> 17

          }
          if (newVersion == 18) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 18

            createHighlightTable(sqLiteDatabase);// 5 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 5 >> 18

            createMediaTables(sqLiteDatabase);// 5 >> 18

            createSyncTable(sqLiteDatabase);// 5 >> 18

            addListPositionColumns(sqLiteDatabase);// 5 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 5 >> 18

            addShiftAbbr(sqLiteDatabase);// 5 >> 18

          }
          if (newVersion == 19) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 19

            createHighlightTable(sqLiteDatabase);// 5 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 5 >> 19

            createMediaTables(sqLiteDatabase);// 5 >> 19

            createSyncTable(sqLiteDatabase);// 5 >> 19

            addListPositionColumns(sqLiteDatabase);// 5 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 5 >> 19

            addShiftAbbr(sqLiteDatabase);// 5 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 5 >> 19

          }
          if (newVersion == 20) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 20

            createHighlightTable(sqLiteDatabase);// 5 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 5 >> 20

            createMediaTables(sqLiteDatabase);// 5 >> 20

            createSyncTable(sqLiteDatabase);// 5 >> 20

            addListPositionColumns(sqLiteDatabase);// 5 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 5 >> 20

            addShiftAbbr(sqLiteDatabase);// 5 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 5 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 5 >> 20

          }
          if (newVersion == 21) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 21

            createHighlightTable(sqLiteDatabase);// 5 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 5 >> 21

            createMediaTables(sqLiteDatabase);// 5 >> 21

            createSyncTable(sqLiteDatabase);// 5 >> 21

            addListPositionColumns(sqLiteDatabase);// 5 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 5 >> 21

            addShiftAbbr(sqLiteDatabase);// 5 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 5 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 5 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 5 >> 21

          }
          if (newVersion == 22) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 22

            createHighlightTable(sqLiteDatabase);// 5 >> 22

            createDataAndAdjustTables(sqLiteDatabase);// 5 >> 22

            createMediaTables(sqLiteDatabase);// 5 >> 22

            createSyncTable(sqLiteDatabase);// 5 >> 22

            addListPositionColumns(sqLiteDatabase);// 5 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 5 >> 22

            addShiftAbbr(sqLiteDatabase);// 5 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 5 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 5 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 5 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 5 >> 22
          }
          // falls through to case 6
        case 6:
          // Paths from 6 start at recreateCalendarTable, the version 7 step. 6 to 12 runs 6 steps
          // and ends at createHighlightTable.
          if (newVersion == 7) {
            recreateCalendarTable(sqLiteDatabase);
            break;
          }
          if (newVersion == 8) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 9) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            break;
          }
          if (newVersion == 10) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            break;
          }
          if (newVersion == 11) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 11
            break;
          }
          if (newVersion == 12) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 12

            createHighlightTable(sqLiteDatabase);// 6 >> 12

            break;
          }
          if (newVersion == 13) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 13

            createHighlightTable(sqLiteDatabase);// 6 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 6 >> 13

            break;
          }
          if (newVersion == 14) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 14

            createHighlightTable(sqLiteDatabase);// 6 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 6 >> 14

            createMediaTables(sqLiteDatabase);// 6 >> 14

            break;
          }
          if (newVersion == 15) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 15

            createHighlightTable(sqLiteDatabase);// 6 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 6 >> 15

            createMediaTables(sqLiteDatabase);// 6 >> 15

            createSyncTable(sqLiteDatabase);// 6 >> 15

            break;
          }
          if (newVersion == 16) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 16

            createHighlightTable(sqLiteDatabase);// 6 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 6 >> 16

            createMediaTables(sqLiteDatabase);// 6 >> 16

            createSyncTable(sqLiteDatabase);// 6 >> 16

            addListPositionColumns(sqLiteDatabase);// 6 >> 16

            break;
          }
          if (newVersion == 17) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 17

            createHighlightTable(sqLiteDatabase);// 6 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 6 >> 17

            createMediaTables(sqLiteDatabase);// 6 >> 17

            createSyncTable(sqLiteDatabase);// 6 >> 17

            addListPositionColumns(sqLiteDatabase);// 6 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 6 >> 17

            break;
          }
          if (newVersion == 18) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 18

            createHighlightTable(sqLiteDatabase);// 6 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 6 >> 18

            createMediaTables(sqLiteDatabase);// 6 >> 18

            createSyncTable(sqLiteDatabase);// 6 >> 18

            addListPositionColumns(sqLiteDatabase);// 6 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 6 >> 18

            addShiftAbbr(sqLiteDatabase);// 6 >> 18

            break;
          }
          if (newVersion == 19) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 19

            createHighlightTable(sqLiteDatabase);// 6 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 6 >> 19

            createMediaTables(sqLiteDatabase);// 6 >> 19

            createSyncTable(sqLiteDatabase);// 6 >> 19

            addListPositionColumns(sqLiteDatabase);// 6 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 6 >> 19

            addShiftAbbr(sqLiteDatabase);// 6 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 6 >> 19

            break;
          }
          if (newVersion == 20) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 20

            createHighlightTable(sqLiteDatabase);// 6 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 6 >> 20

            createMediaTables(sqLiteDatabase);// 6 >> 20

            createSyncTable(sqLiteDatabase);// 6 >> 20

            addListPositionColumns(sqLiteDatabase);// 6 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 6 >> 20

            addShiftAbbr(sqLiteDatabase);// 6 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 6 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 6 >> 20

            break;
          }
          if (newVersion == 21) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 21

            createHighlightTable(sqLiteDatabase);// 6 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 6 >> 21

            createMediaTables(sqLiteDatabase);// 6 >> 21

            createSyncTable(sqLiteDatabase);// 6 >> 21

            addListPositionColumns(sqLiteDatabase);// 6 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 6 >> 21

            addShiftAbbr(sqLiteDatabase);// 6 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 6 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 6 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 6 >> 21

            break;
          }
          break;
        // Paths from 7 start at createAllTables, the version 8 step. 7 to 21 runs 14 steps and
        // ends at upgradePaymentSchema.
        case 7:
          if (newVersion == 8) {
            createAllTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 9) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            break;
          }
          if (newVersion == 10) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            break;
          }
          if (newVersion == 11) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 11
            break;
          }
          if (newVersion == 12) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 12

            createHighlightTable(sqLiteDatabase);// 7 >> 12

            break;
          }
          if (newVersion == 13) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 13

            createHighlightTable(sqLiteDatabase);// 7 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 7 >> 13

            break;
          }
          if (newVersion == 14) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 14

            createHighlightTable(sqLiteDatabase);// 7 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 7 >> 14

            createMediaTables(sqLiteDatabase);// 7 >> 14

            break;
          }
          if (newVersion == 15) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 15

            createHighlightTable(sqLiteDatabase);// 7 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 7 >> 15

            createMediaTables(sqLiteDatabase);// 7 >> 15

            createSyncTable(sqLiteDatabase);// 7 >> 15

            break;
          }
          if (newVersion == 16) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 16

            createHighlightTable(sqLiteDatabase);// 7 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 7 >> 16

            createMediaTables(sqLiteDatabase);// 7 >> 16

            createSyncTable(sqLiteDatabase);// 7 >> 16

            addListPositionColumns(sqLiteDatabase);// 7 >> 16

            break;
          }
          if (newVersion == 17) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 17

            createHighlightTable(sqLiteDatabase);// 7 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 7 >> 17

            createMediaTables(sqLiteDatabase);// 7 >> 17

            createSyncTable(sqLiteDatabase);// 7 >> 17

            addListPositionColumns(sqLiteDatabase);// 7 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 7 >> 17

            break;
          }
          if (newVersion == 18) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 18

            createHighlightTable(sqLiteDatabase);// 7 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 7 >> 18

            createMediaTables(sqLiteDatabase);// 7 >> 18

            createSyncTable(sqLiteDatabase);// 7 >> 18

            addListPositionColumns(sqLiteDatabase);// 7 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 7 >> 18

            addShiftAbbr(sqLiteDatabase);// 7 >> 18

            break;
          }
          if (newVersion == 19) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 19

            createHighlightTable(sqLiteDatabase);// 7 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 7 >> 19

            createMediaTables(sqLiteDatabase);// 7 >> 19

            createSyncTable(sqLiteDatabase);// 7 >> 19

            addListPositionColumns(sqLiteDatabase);// 7 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 7 >> 19

            addShiftAbbr(sqLiteDatabase);// 7 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 7 >> 19

            break;
          }
          if (newVersion == 20) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 20

            createHighlightTable(sqLiteDatabase);// 7 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 7 >> 20

            createMediaTables(sqLiteDatabase);// 7 >> 20

            createSyncTable(sqLiteDatabase);// 7 >> 20

            addListPositionColumns(sqLiteDatabase);// 7 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 7 >> 20

            addShiftAbbr(sqLiteDatabase);// 7 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 7 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 7 >> 20

            break;
          }
          if (newVersion == 21) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 21

            createHighlightTable(sqLiteDatabase);// 7 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 7 >> 21

            createMediaTables(sqLiteDatabase);// 7 >> 21

            createSyncTable(sqLiteDatabase);// 7 >> 21

            addListPositionColumns(sqLiteDatabase);// 7 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 7 >> 21

            addShiftAbbr(sqLiteDatabase);// 7 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 7 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 7 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 7 >> 21

            break;
          }
          if (newVersion == 22) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 22

            createHighlightTable(sqLiteDatabase);// 7 >> 22

            createDataAndAdjustTables(sqLiteDatabase);// 7 >> 22

            createMediaTables(sqLiteDatabase);// 7 >> 22

            createSyncTable(sqLiteDatabase);// 7 >> 22

            addListPositionColumns(sqLiteDatabase);// 7 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 7 >> 22

            addShiftAbbr(sqLiteDatabase);// 7 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 7 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 7 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 7 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 7 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 7, and then no step runs.
          break;
        // Paths from 8 start at addNewColumns, the version 9 step. 8 to 15 runs 7 steps and ends
        // at createSyncTable.
        case 8:
          if (newVersion == 9) {
            addNewColumns(sqLiteDatabase);
            break;
          }
          if (newVersion == 10) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            break;
          }
          if (newVersion == 11) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 11
            break;
          }
          if (newVersion == 12) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 12

            createHighlightTable(sqLiteDatabase);// 8 >> 12

            break;
          }
          if (newVersion == 13) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 13

            createHighlightTable(sqLiteDatabase);// 8 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 8 >> 13

            break;
          }
          if (newVersion == 14) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 14

            createHighlightTable(sqLiteDatabase);// 8 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 8 >> 14

            createMediaTables(sqLiteDatabase);// 8 >> 14

            break;
          }
          if (newVersion == 15) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 15

            createHighlightTable(sqLiteDatabase);// 8 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 8 >> 15

            createMediaTables(sqLiteDatabase);// 8 >> 15

            createSyncTable(sqLiteDatabase);// 8 >> 15

            break;
          }
          if (newVersion == 16) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 16

            createHighlightTable(sqLiteDatabase);// 8 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 8 >> 16

            createMediaTables(sqLiteDatabase);// 8 >> 16

            createSyncTable(sqLiteDatabase);// 8 >> 16

            addListPositionColumns(sqLiteDatabase);// 8 >> 16

            break;
          }
          if (newVersion == 17) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 17

            createHighlightTable(sqLiteDatabase);// 8 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 8 >> 17

            createMediaTables(sqLiteDatabase);// 8 >> 17

            createSyncTable(sqLiteDatabase);// 8 >> 17

            addListPositionColumns(sqLiteDatabase);// 8 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 8 >> 17

            break;
          }
          if (newVersion == 18) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 18

            createHighlightTable(sqLiteDatabase);// 8 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 8 >> 18

            createMediaTables(sqLiteDatabase);// 8 >> 18

            createSyncTable(sqLiteDatabase);// 8 >> 18

            addListPositionColumns(sqLiteDatabase);// 8 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 8 >> 18

            addShiftAbbr(sqLiteDatabase);// 8 >> 18

            break;
          }
          if (newVersion == 19) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 19

            createHighlightTable(sqLiteDatabase);// 8 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 8 >> 19

            createMediaTables(sqLiteDatabase);// 8 >> 19

            createSyncTable(sqLiteDatabase);// 8 >> 19

            addListPositionColumns(sqLiteDatabase);// 8 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 8 >> 19

            addShiftAbbr(sqLiteDatabase);// 8 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 8 >> 19

            break;
          }
          if (newVersion == 20) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 20

            createHighlightTable(sqLiteDatabase);// 8 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 8 >> 20

            createMediaTables(sqLiteDatabase);// 8 >> 20

            createSyncTable(sqLiteDatabase);// 8 >> 20

            addListPositionColumns(sqLiteDatabase);// 8 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 8 >> 20

            addShiftAbbr(sqLiteDatabase);// 8 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 8 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 8 >> 20

            break;
          }
          if (newVersion == 21) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 21

            createHighlightTable(sqLiteDatabase);// 8 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 8 >> 21

            createMediaTables(sqLiteDatabase);// 8 >> 21

            createSyncTable(sqLiteDatabase);// 8 >> 21

            addListPositionColumns(sqLiteDatabase);// 8 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 8 >> 21

            addShiftAbbr(sqLiteDatabase);// 8 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 8 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 8 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 8 >> 21

            break;
          }
          if (newVersion == 22) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 22

            createHighlightTable(sqLiteDatabase);// 8 >> 22

            createDataAndAdjustTables(sqLiteDatabase);// 8 >> 22

            createMediaTables(sqLiteDatabase);// 8 >> 22

            createSyncTable(sqLiteDatabase);// 8 >> 22

            addListPositionColumns(sqLiteDatabase);// 8 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 8 >> 22

            addShiftAbbr(sqLiteDatabase);// 8 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 8 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 8 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 8 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 8 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 8, and then no step runs.
          break;
        // Paths from 9 start at migrateToCurrentSchema, the version 10 step. 9 to 20 runs 11 steps
        // and ends at addSyncAuthColumn.
        case 9:
          if (newVersion == 10) {
            migrateToCurrentSchema(sqLiteDatabase);
            break;
          }
          if (newVersion == 11) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 11
            break;
          }
          if (newVersion == 12) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 12

            createHighlightTable(sqLiteDatabase);// 9 >> 12

            break;
          }
          if (newVersion == 13) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 13

            createHighlightTable(sqLiteDatabase);// 9 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 9 >> 13

            break;
          }
          if (newVersion == 14) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 14

            createHighlightTable(sqLiteDatabase);// 9 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 9 >> 14

            createMediaTables(sqLiteDatabase);// 9 >> 14

            break;
          }
          if (newVersion == 15) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 15

            createHighlightTable(sqLiteDatabase);// 9 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 9 >> 15

            createMediaTables(sqLiteDatabase);// 9 >> 15

            createSyncTable(sqLiteDatabase);// 9 >> 15

            break;
          }
          if (newVersion == 16) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 16

            createHighlightTable(sqLiteDatabase);// 9 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 9 >> 16

            createMediaTables(sqLiteDatabase);// 9 >> 16

            createSyncTable(sqLiteDatabase);// 9 >> 16

            addListPositionColumns(sqLiteDatabase);// 9 >> 16

            break;
          }
          if (newVersion == 17) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 17

            createHighlightTable(sqLiteDatabase);// 9 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 9 >> 17

            createMediaTables(sqLiteDatabase);// 9 >> 17

            createSyncTable(sqLiteDatabase);// 9 >> 17

            addListPositionColumns(sqLiteDatabase);// 9 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 9 >> 17

            break;
          }
          if (newVersion == 18) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 18

            createHighlightTable(sqLiteDatabase);// 9 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 9 >> 18

            createMediaTables(sqLiteDatabase);// 9 >> 18

            createSyncTable(sqLiteDatabase);// 9 >> 18

            addListPositionColumns(sqLiteDatabase);// 9 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 9 >> 18

            addShiftAbbr(sqLiteDatabase);// 9 >> 18

            break;
          }
          if (newVersion == 19) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 19

            createHighlightTable(sqLiteDatabase);// 9 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 9 >> 19

            createMediaTables(sqLiteDatabase);// 9 >> 19

            createSyncTable(sqLiteDatabase);// 9 >> 19

            addListPositionColumns(sqLiteDatabase);// 9 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 9 >> 19

            addShiftAbbr(sqLiteDatabase);// 9 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 9 >> 19

            break;
          }
          if (newVersion == 20) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 20

            createHighlightTable(sqLiteDatabase);// 9 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 9 >> 20

            createMediaTables(sqLiteDatabase);// 9 >> 20

            createSyncTable(sqLiteDatabase);// 9 >> 20

            addListPositionColumns(sqLiteDatabase);// 9 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 9 >> 20

            addShiftAbbr(sqLiteDatabase);// 9 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 9 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 9 >> 20

            break;
          }
          if (newVersion == 21) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 21

            createHighlightTable(sqLiteDatabase);// 9 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 9 >> 21

            createMediaTables(sqLiteDatabase);// 9 >> 21

            createSyncTable(sqLiteDatabase);// 9 >> 21

            addListPositionColumns(sqLiteDatabase);// 9 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 9 >> 21

            addShiftAbbr(sqLiteDatabase);// 9 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 9 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 9 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 9 >> 21

            break;
          }
          if (newVersion == 22) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 22

            createHighlightTable(sqLiteDatabase);// 9 >> 22

            createDataAndAdjustTables(sqLiteDatabase);// 9 >> 22

            createMediaTables(sqLiteDatabase);// 9 >> 22

            createSyncTable(sqLiteDatabase);// 9 >> 22

            addListPositionColumns(sqLiteDatabase);// 9 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 9 >> 22

            addShiftAbbr(sqLiteDatabase);// 9 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 9 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 9 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 9 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 9 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 9, and then no step runs.
          break;
        // Paths from 10 start at recreateDecorTable, the version 11 step. 10 to 14 runs 4 steps
        // and ends at createMediaTables.
        case 10:
          if (newVersion == 11) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 11
            break;
          }
          if (newVersion == 12) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 12

            createHighlightTable(sqLiteDatabase);// 10 >> 12

            break;
          }
          if (newVersion == 13) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 13

            createHighlightTable(sqLiteDatabase);// 10 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 10 >> 13

            break;
          }
          if (newVersion == 14) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 14

            createHighlightTable(sqLiteDatabase);// 10 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 10 >> 14

            createMediaTables(sqLiteDatabase);// 10 >> 14

            break;
          }
          if (newVersion == 15) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 15

            createHighlightTable(sqLiteDatabase);// 10 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 10 >> 15

            createMediaTables(sqLiteDatabase);// 10 >> 15

            createSyncTable(sqLiteDatabase);// 10 >> 15

            break;
          }
          if (newVersion == 16) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 16

            createHighlightTable(sqLiteDatabase);// 10 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 10 >> 16

            createMediaTables(sqLiteDatabase);// 10 >> 16

            createSyncTable(sqLiteDatabase);// 10 >> 16

            addListPositionColumns(sqLiteDatabase);// 10 >> 16

            break;
          }
          if (newVersion == 17) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 17

            createHighlightTable(sqLiteDatabase);// 10 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 10 >> 17

            createMediaTables(sqLiteDatabase);// 10 >> 17

            createSyncTable(sqLiteDatabase);// 10 >> 17

            addListPositionColumns(sqLiteDatabase);// 10 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 10 >> 17

            break;
          }
          if (newVersion == 18) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 18

            createHighlightTable(sqLiteDatabase);// 10 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 10 >> 18

            createMediaTables(sqLiteDatabase);// 10 >> 18

            createSyncTable(sqLiteDatabase);// 10 >> 18

            addListPositionColumns(sqLiteDatabase);// 10 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 10 >> 18

            addShiftAbbr(sqLiteDatabase);// 10 >> 18

            break;
          }
          if (newVersion == 19) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 19

            createHighlightTable(sqLiteDatabase);// 10 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 10 >> 19

            createMediaTables(sqLiteDatabase);// 10 >> 19

            createSyncTable(sqLiteDatabase);// 10 >> 19

            addListPositionColumns(sqLiteDatabase);// 10 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 10 >> 19

            addShiftAbbr(sqLiteDatabase);// 10 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 10 >> 19

            break;
          }
          if (newVersion == 20) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 20

            createHighlightTable(sqLiteDatabase);// 10 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 10 >> 20

            createMediaTables(sqLiteDatabase);// 10 >> 20

            createSyncTable(sqLiteDatabase);// 10 >> 20

            addListPositionColumns(sqLiteDatabase);// 10 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 10 >> 20

            addShiftAbbr(sqLiteDatabase);// 10 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 10 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 10 >> 20

            break;
          }
          if (newVersion == 21) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 21

            createHighlightTable(sqLiteDatabase);// 10 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 10 >> 21

            createMediaTables(sqLiteDatabase);// 10 >> 21

            createSyncTable(sqLiteDatabase);// 10 >> 21

            addListPositionColumns(sqLiteDatabase);// 10 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 10 >> 21

            addShiftAbbr(sqLiteDatabase);// 10 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 10 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 10 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 10 >> 21

            break;
          }
          if (newVersion == 22) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 22

            createHighlightTable(sqLiteDatabase);// 10 >> 22

            createDataAndAdjustTables(sqLiteDatabase);// 10 >> 22

            createMediaTables(sqLiteDatabase);// 10 >> 22

            createSyncTable(sqLiteDatabase);// 10 >> 22

            addListPositionColumns(sqLiteDatabase);// 10 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 10 >> 22

            addShiftAbbr(sqLiteDatabase);// 10 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 10 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 10 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 10 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 10 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 10, and then no step runs.
          break;
        // Paths from 11 start at createHighlightTable, the version 12 step. 11 to 17 runs 6 steps
        // and ends at addCalendarSyncToken.
        case 11:
          if (newVersion == 12) {
            createHighlightTable(sqLiteDatabase);// 11 >> 12

            break;
          }
          if (newVersion == 13) {
            createHighlightTable(sqLiteDatabase);// 11 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 11 >> 13

            break;
          }
          if (newVersion == 14) {
            createHighlightTable(sqLiteDatabase);// 11 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 11 >> 14

            createMediaTables(sqLiteDatabase);// 11 >> 14

            break;
          }
          if (newVersion == 15) {
            createHighlightTable(sqLiteDatabase);// 11 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 11 >> 15

            createMediaTables(sqLiteDatabase);// 11 >> 15

            createSyncTable(sqLiteDatabase);// 11 >> 15

            break;
          }
          if (newVersion == 16) {
            createHighlightTable(sqLiteDatabase);// 11 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 11 >> 16

            createMediaTables(sqLiteDatabase);// 11 >> 16

            createSyncTable(sqLiteDatabase);// 11 >> 16

            addListPositionColumns(sqLiteDatabase);// 11 >> 16

            break;
          }
          if (newVersion == 17) {
            createHighlightTable(sqLiteDatabase);// 11 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 11 >> 17

            createMediaTables(sqLiteDatabase);// 11 >> 17

            createSyncTable(sqLiteDatabase);// 11 >> 17

            addListPositionColumns(sqLiteDatabase);// 11 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 11 >> 17

            break;
          }
          if (newVersion == 18) {
            createHighlightTable(sqLiteDatabase);// 11 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 11 >> 18

            createMediaTables(sqLiteDatabase);// 11 >> 18

            createSyncTable(sqLiteDatabase);// 11 >> 18

            addListPositionColumns(sqLiteDatabase);// 11 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 11 >> 18

            addShiftAbbr(sqLiteDatabase);// 11 >> 18

            break;
          }
          if (newVersion == 19) {
            createHighlightTable(sqLiteDatabase);// 11 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 11 >> 19

            createMediaTables(sqLiteDatabase);// 11 >> 19

            createSyncTable(sqLiteDatabase);// 11 >> 19

            addListPositionColumns(sqLiteDatabase);// 11 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 11 >> 19

            addShiftAbbr(sqLiteDatabase);// 11 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 11 >> 19

            break;
          }
          if (newVersion == 20) {
            createHighlightTable(sqLiteDatabase);// 11 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 11 >> 20

            createMediaTables(sqLiteDatabase);// 11 >> 20

            createSyncTable(sqLiteDatabase);// 11 >> 20

            addListPositionColumns(sqLiteDatabase);// 11 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 11 >> 20

            addShiftAbbr(sqLiteDatabase);// 11 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 11 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 11 >> 20

            break;
          }
          if (newVersion == 21) {
            createHighlightTable(sqLiteDatabase);// 11 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 11 >> 21

            createMediaTables(sqLiteDatabase);// 11 >> 21

            createSyncTable(sqLiteDatabase);// 11 >> 21

            addListPositionColumns(sqLiteDatabase);// 11 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 11 >> 21

            addShiftAbbr(sqLiteDatabase);// 11 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 11 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 11 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 11 >> 21

            break;
          }
          if (newVersion == 22) {
            createHighlightTable(sqLiteDatabase);// 11 >> 22

            createDataAndAdjustTables(sqLiteDatabase);// 11 >> 22

            createMediaTables(sqLiteDatabase);// 11 >> 22

            createSyncTable(sqLiteDatabase);// 11 >> 22

            addListPositionColumns(sqLiteDatabase);// 11 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 11 >> 22

            addShiftAbbr(sqLiteDatabase);// 11 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 11 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 11 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 11 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 11 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 11, and then no step runs.
          break;
        // Paths from 12 start at createDataAndAdjustTables, the version 13 step. 12 to 19 runs 7
        // steps and ends at addShiftPayAndBonus.
        case 12:
          if (newVersion == 13) {
            createDataAndAdjustTables(sqLiteDatabase);// 12 >> 13

            break;
          }
          if (newVersion == 14) {
            createDataAndAdjustTables(sqLiteDatabase);// 12 >> 14

            createMediaTables(sqLiteDatabase);// 12 >> 14

            break;
          }
          if (newVersion == 15) {
            createDataAndAdjustTables(sqLiteDatabase);// 12 >> 15

            createMediaTables(sqLiteDatabase);// 12 >> 15

            createSyncTable(sqLiteDatabase);// 12 >> 15

            break;
          }
          if (newVersion == 16) {
            createDataAndAdjustTables(sqLiteDatabase);// 12 >> 16

            createMediaTables(sqLiteDatabase);// 12 >> 16

            createSyncTable(sqLiteDatabase);// 12 >> 16

            addListPositionColumns(sqLiteDatabase);// 12 >> 16

            break;
          }
          if (newVersion == 17) {
            createDataAndAdjustTables(sqLiteDatabase);// 12 >> 17

            createMediaTables(sqLiteDatabase);// 12 >> 17

            createSyncTable(sqLiteDatabase);// 12 >> 17

            addListPositionColumns(sqLiteDatabase);// 12 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 12 >> 17

            break;
          }
          if (newVersion == 18) {
            createDataAndAdjustTables(sqLiteDatabase);// 12 >> 18

            createMediaTables(sqLiteDatabase);// 12 >> 18

            createSyncTable(sqLiteDatabase);// 12 >> 18

            addListPositionColumns(sqLiteDatabase);// 12 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 12 >> 18

            addShiftAbbr(sqLiteDatabase);// 12 >> 18

            break;
          }
          if (newVersion == 19) {
            createDataAndAdjustTables(sqLiteDatabase);// 12 >> 19

            createMediaTables(sqLiteDatabase);// 12 >> 19

            createSyncTable(sqLiteDatabase);// 12 >> 19

            addListPositionColumns(sqLiteDatabase);// 12 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 12 >> 19

            addShiftAbbr(sqLiteDatabase);// 12 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 12 >> 19

            break;
          }
          if (newVersion == 20) {
            createDataAndAdjustTables(sqLiteDatabase);// 12 >> 20

            createMediaTables(sqLiteDatabase);// 12 >> 20

            createSyncTable(sqLiteDatabase);// 12 >> 20

            addListPositionColumns(sqLiteDatabase);// 12 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 12 >> 20

            addShiftAbbr(sqLiteDatabase);// 12 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 12 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 12 >> 20

            break;
          }
          if (newVersion == 21) {
            createDataAndAdjustTables(sqLiteDatabase);// 12 >> 21

            createMediaTables(sqLiteDatabase);// 12 >> 21

            createSyncTable(sqLiteDatabase);// 12 >> 21

            addListPositionColumns(sqLiteDatabase);// 12 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 12 >> 21

            addShiftAbbr(sqLiteDatabase);// 12 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 12 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 12 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 12 >> 21

            break;
          }
          if (newVersion == 22) {
            createDataAndAdjustTables(sqLiteDatabase);// 12 >> 22

            createMediaTables(sqLiteDatabase);// 12 >> 22

            createSyncTable(sqLiteDatabase);// 12 >> 22

            addListPositionColumns(sqLiteDatabase);// 12 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 12 >> 22

            addShiftAbbr(sqLiteDatabase);// 12 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 12 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 12 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 12 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 12 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 12, and then no step runs.
          break;
        // Paths from 13 start at createMediaTables, the version 14 step. 13 to 22 runs 9 steps and
        // ends at addPatternTypeColumn.
        case 13:
          if (newVersion == 14) {
            createMediaTables(sqLiteDatabase);// 13 >> 14

            break;
          }
          if (newVersion == 15) {
            createMediaTables(sqLiteDatabase);// 13 >> 15

            createSyncTable(sqLiteDatabase);// 13 >> 15

            break;
          }
          if (newVersion == 16) {
            createMediaTables(sqLiteDatabase);// 13 >> 16

            createSyncTable(sqLiteDatabase);// 13 >> 16

            addListPositionColumns(sqLiteDatabase);// 13 >> 16

            break;
          }
          if (newVersion == 17) {
            createMediaTables(sqLiteDatabase);// 13 >> 17

            createSyncTable(sqLiteDatabase);// 13 >> 17

            addListPositionColumns(sqLiteDatabase);// 13 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 13 >> 17

            break;
          }
          if (newVersion == 18) {
            createMediaTables(sqLiteDatabase);// 13 >> 18

            createSyncTable(sqLiteDatabase);// 13 >> 18

            addListPositionColumns(sqLiteDatabase);// 13 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 13 >> 18

            addShiftAbbr(sqLiteDatabase);// 13 >> 18

            break;
          }
          if (newVersion == 19) {
            createMediaTables(sqLiteDatabase);// 13 >> 19

            createSyncTable(sqLiteDatabase);// 13 >> 19

            addListPositionColumns(sqLiteDatabase);// 13 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 13 >> 19

            addShiftAbbr(sqLiteDatabase);// 13 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 13 >> 19

            break;
          }
          if (newVersion == 20) {
            createMediaTables(sqLiteDatabase);// 13 >> 20

            createSyncTable(sqLiteDatabase);// 13 >> 20

            addListPositionColumns(sqLiteDatabase);// 13 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 13 >> 20

            addShiftAbbr(sqLiteDatabase);// 13 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 13 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 13 >> 20

            break;
          }
          if (newVersion == 21) {
            createMediaTables(sqLiteDatabase);// 13 >> 21

            createSyncTable(sqLiteDatabase);// 13 >> 21

            addListPositionColumns(sqLiteDatabase);// 13 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 13 >> 21

            addShiftAbbr(sqLiteDatabase);// 13 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 13 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 13 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 13 >> 21

            break;
          }
          if (newVersion == 22) {
            createMediaTables(sqLiteDatabase);// 13 >> 22

            createSyncTable(sqLiteDatabase);// 13 >> 22

            addListPositionColumns(sqLiteDatabase);// 13 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 13 >> 22

            addShiftAbbr(sqLiteDatabase);// 13 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 13 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 13 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 13 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 13 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 13, and then no step runs.
          break;
        // Paths from 14 start at createSyncTable, the version 15 step. 14 to 18 runs 4 steps and
        // ends at addShiftAbbr.
        case 14:
          if (newVersion == 15) {
            createSyncTable(sqLiteDatabase);// 14 >> 15

            break;
          }
          if (newVersion == 16) {
            createSyncTable(sqLiteDatabase);// 14 >> 16

            addListPositionColumns(sqLiteDatabase);// 14 >> 16

            break;
          }
          if (newVersion == 17) {
            createSyncTable(sqLiteDatabase);// 14 >> 17

            addListPositionColumns(sqLiteDatabase);// 14 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 14 >> 17

            break;
          }
          if (newVersion == 18) {
            createSyncTable(sqLiteDatabase);// 14 >> 18

            addListPositionColumns(sqLiteDatabase);// 14 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 14 >> 18

            addShiftAbbr(sqLiteDatabase);// 14 >> 18

            break;
          }
          if (newVersion == 19) {
            createSyncTable(sqLiteDatabase);// 14 >> 19

            addListPositionColumns(sqLiteDatabase);// 14 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 14 >> 19

            addShiftAbbr(sqLiteDatabase);// 14 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 14 >> 19

            break;
          }
          if (newVersion == 20) {
            createSyncTable(sqLiteDatabase);// 14 >> 20

            addListPositionColumns(sqLiteDatabase);// 14 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 14 >> 20

            addShiftAbbr(sqLiteDatabase);// 14 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 14 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 14 >> 20

            break;
          }
          if (newVersion == 21) {
            createSyncTable(sqLiteDatabase);// 14 >> 21

            addListPositionColumns(sqLiteDatabase);// 14 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 14 >> 21

            addShiftAbbr(sqLiteDatabase);// 14 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 14 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 14 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 14 >> 21

            break;
          }
          if (newVersion == 22) {
            createSyncTable(sqLiteDatabase);// 14 >> 22

            addListPositionColumns(sqLiteDatabase);// 14 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 14 >> 22

            addShiftAbbr(sqLiteDatabase);// 14 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 14 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 14 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 14 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 14 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 14, and then no step runs.
          break;
        // Paths from 15 start at addListPositionColumns, the version 16 step. 15 to 21 runs 6
        // steps and ends at upgradePaymentSchema.
        case 15:
          if (newVersion == 16) {
            addListPositionColumns(sqLiteDatabase);// 15 >> 16

            break;
          }
          if (newVersion == 17) {
            addListPositionColumns(sqLiteDatabase);// 15 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 15 >> 17

            break;
          }
          if (newVersion == 18) {
            addListPositionColumns(sqLiteDatabase);// 15 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 15 >> 18

            addShiftAbbr(sqLiteDatabase);// 15 >> 18

            break;
          }
          if (newVersion == 19) {
            addListPositionColumns(sqLiteDatabase);// 15 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 15 >> 19

            addShiftAbbr(sqLiteDatabase);// 15 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 15 >> 19

            break;
          }
          if (newVersion == 20) {
            addListPositionColumns(sqLiteDatabase);// 15 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 15 >> 20

            addShiftAbbr(sqLiteDatabase);// 15 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 15 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 15 >> 20

            break;
          }
          if (newVersion == 21) {
            addListPositionColumns(sqLiteDatabase);// 15 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 15 >> 21

            addShiftAbbr(sqLiteDatabase);// 15 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 15 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 15 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 15 >> 21

            break;
          }
          if (newVersion == 22) {
            addListPositionColumns(sqLiteDatabase);// 15 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 15 >> 22

            addShiftAbbr(sqLiteDatabase);// 15 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 15 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 15 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 15 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 15 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 15, and then no step runs.
          break;
        // Paths from 16 start at addCalendarSyncToken, the version 17 step. 16 to 20 runs 4 steps
        // and ends at addSyncAuthColumn.
        case 16:
          if (newVersion == 17) {
            addCalendarSyncToken(sqLiteDatabase);// 16 >> 17

            break;
          }
          if (newVersion == 18) {
            addCalendarSyncToken(sqLiteDatabase);// 16 >> 18

            addShiftAbbr(sqLiteDatabase);// 16 >> 18

            break;
          }
          if (newVersion == 19) {
            addCalendarSyncToken(sqLiteDatabase);// 16 >> 19

            addShiftAbbr(sqLiteDatabase);// 16 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 16 >> 19

            break;
          }
          if (newVersion == 20) {
            addCalendarSyncToken(sqLiteDatabase);// 16 >> 20

            addShiftAbbr(sqLiteDatabase);// 16 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 16 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 16 >> 20

            break;
          }
          if (newVersion == 21) {
            addCalendarSyncToken(sqLiteDatabase);// 16 >> 21

            addShiftAbbr(sqLiteDatabase);// 16 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 16 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 16 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 16 >> 21

            break;
          }
          if (newVersion == 22) {
            addCalendarSyncToken(sqLiteDatabase);// 16 >> 22

            addShiftAbbr(sqLiteDatabase);// 16 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 16 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 16 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 16 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 16 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 16, and then no step runs.
          break;
        // Paths from 17 start at addShiftAbbr, the version 18 step. 17 to 22 runs 5 steps.
        case 17:
          if (newVersion == 18) {
            addShiftAbbr(sqLiteDatabase);// 17 >> 18

            break;
          }
          if (newVersion == 19) {
            addShiftAbbr(sqLiteDatabase);// 17 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 17 >> 19

            break;
          }
          if (newVersion == 20) {
            addShiftAbbr(sqLiteDatabase);// 17 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 17 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 17 >> 20

            break;
          }
          if (newVersion == 21) {
            addShiftAbbr(sqLiteDatabase);// 17 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 17 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 17 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 17 >> 21

            break;
          }
          if (newVersion == 22) {
            addShiftAbbr(sqLiteDatabase);// 17 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 17 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 17 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 17 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 17 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 17, and then no step runs.
          break;
        // Paths from 18 start at addShiftPayAndBonus, the version 19 step. 18 to 21 runs 3 steps.
        case 18:
          if (newVersion == 19) {
            addShiftPayAndBonus(sqLiteDatabase);// 18 >> 19

            break;
          }
          if (newVersion == 20) {
            addShiftPayAndBonus(sqLiteDatabase);// 18 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 18 >> 20

            break;
          }
          if (newVersion == 21) {
            addShiftPayAndBonus(sqLiteDatabase);// 18 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 18 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 18 >> 21

            break;
          }
          if (newVersion == 22) {
            addShiftPayAndBonus(sqLiteDatabase);// 18 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 18 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 18 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 18 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 18, and then no step runs.
          break;
        // Paths from 19 start at addSyncAuthColumn, the version 20 step. 19 to 22 runs 3 steps.
        case 19:
          if (newVersion == 20) {
            addSyncAuthColumn(sqLiteDatabase);// 19 >> 20

            break;
          }
          if (newVersion == 21) {
            addSyncAuthColumn(sqLiteDatabase);// 19 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 19 >> 21

            break;
          }
          if (newVersion == 22) {
            addSyncAuthColumn(sqLiteDatabase);// 19 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 19 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 19 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 19, and then no step runs.
          break;
        // Paths from 20 start at upgradePaymentSchema, the version 21 step.
        case 20:
          if (newVersion == 21) {
            upgradePaymentSchema(sqLiteDatabase);// 20 >> 21

            break;
          }
          if (newVersion == 22) {
            upgradePaymentSchema(sqLiteDatabase);// 20 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 20 >> 22
          }
          // falls through to case 21
        case 21:
          // From 21, the one step left is addPatternTypeColumn, the version 22 step.
          if (newVersion == 22) {
            addPatternTypeColumn(sqLiteDatabase);// 21 >> 22
          }
          // Ends the switch. Any target from 21 other than 22 runs nothing.
          break;
      }
    } catch (Exception e) {
      // The exception is only printed and not rethrown, so onUpgrade returns normally even when a
      // step failed partway through its path.
      e.printStackTrace();
    }
  }
}
