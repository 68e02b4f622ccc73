/*
 * Builds raw SQLite query strings by pasting the given table names and dates straight into the SQL
 * text. Date bounds are wrapped in SQLite's DATE(), and BETWEEN includes both end dates.
 */
package com.drasalor.sked.database;

public abstract class QueryBuilder {

    public static String tableExistsQuery(String tableName){

        // The query returns rows only when a table with that name is listed in sqlite_master, and
        // no rows otherwise.
        return "select DISTINCT tbl_name from sqlite_master where tbl_name" + " = " + "'" + tableName + "'";

    }

    public static  String notesBetweenQuery(String startDate, String endDate){

        return "SELECT * FROM _note_table WHERE _note_date BETWEEN DATE ('" + startDate + "') AND DATE ('" + endDate + "') ORDER BY _note_date";

    }

    static String dateComparisonClause(String field_name, String comparison_operator, String field_value){

        // Example: ("a", "<", "x") gives "a < DATE ('x') ", with a trailing space so that further
        // clauses can be appended.
        return field_name + " " + comparison_operator + " DATE ('" + field_value + "') ";

    }

    /**
     * The caller must bind the shift uuid and then the calendar uuid to the two ? placeholders, in
     * that order; _param must hold at least two entries.
     */
    public static  String overtimeQuery(String[] _param){

        // _param[0] = startDate
        // _param[1] = endDate

        return "SELECT * FROM _overtime_table " + "WHERE _overtime_shift_uuid= ? " + "AND _overtime_calendar_uuid = ? " + "AND _overtime_date " + "BETWEEN DATE ('" + _param[0] + "')" + "AND DATE ('" + _param[1] + "') ORDER BY _overtime_date";

    }

    public static String tasksBetweenQuery(String startDate, String endDate){

        // Unlike the note and overtime queries, this one has no ORDER BY, so rows come back in no
        // set order.
        return "SELECT * FROM _task_table WHERE _task_date BETWEEN DATE('" + startDate + "') AND DATE('" + endDate + "') ";

    }


}
