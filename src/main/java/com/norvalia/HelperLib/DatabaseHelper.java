/*
 * Keeps the app's SQLite tables, whose column lists come from one ordered map, and gives callers
 * plain query, delete and bulk-replace helpers over them. onCreate makes every table in TABLES and
 * numbers the states into StateList. prepareTable and rawQuery make a single table on demand, so
 * those calls also work on a table the database has not made yet. Table and column names are
 * pasted into the SQL as given, while row values go in as bind arguments or ContentValues.
 */
package com.norvalia.HelperLib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's local store: the remembered login, the theme, temporary data, the downline members,
 * the services and the states of an address.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String TABLE_LOGIN = "Login";
    public static final String TABLE_THEME = "Theme";
    public static final String TABLE_TEMP = "TempData";
    public static final String TABLE_MEMBER = "MemberList";
    public static final String serviceTableName = "ServiceList";
    public static final String STATE_TABLE = "StateList";
    private static final String[] STATES = {"Andaman and Nicobar Islands", "Andhra Pradesh", "Arunachal Pradesh",
            "Assam", "Bihar", "Chandigarh", "Chhattisgarh", "Dadra and Nagar Haveli and Daman and Diu", "Delhi", "Goa",
            "Gujarat", "Haryana", "Himachal Pradesh", "Jammu and Kashmir", "Jharkhand", "Karnataka", "Kerala", "Ladakh",
            "Lakshadweep", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Odisha",
            "Puducherry", "Punjab", "Rajasthan", "Sikkim", "Tamil Nadu", "Telangana", "Tripura", "Uttar Pradesh",
            "Uttarakhand", "West Bengal"};

    /**
     * Maps each table name to its column list, in insertion order. onCreate and prepareTable both
     * read it, so a new table needs only an entry here.
     */
    private static final Map<String, String> TABLES = new LinkedHashMap<>();

    static {
        TABLES.put(TABLE_LOGIN, "UserID TEXT, Password TEXT");
        TABLES.put(TABLE_THEME, "Themename TEXT");
        TABLES.put(TABLE_TEMP, "Data TEXT, CreatedAt INTEGER");
        TABLES.put(TABLE_MEMBER, "FirmName TEXT, MemberName TEXT, MobileNumber TEXT, Commission TEXT, Balance TEXT,"
                + " MemberID TEXT, MemberCode TEXT, DMRBal TEXT");
        TABLES.put(serviceTableName, "ServiceID TEXT, ServiceName TEXT, SMSCode TEXT, ServiceType TEXT,"
                + " ServiceMode TEXT, OperatorID TEXT, UBServices INTEGER");
        TABLES.put(STATE_TABLE, "StateID INTEGER, StateName TEXT");
    }

    public DatabaseHelper(Context context) {
        // This is version 1. Raising it makes the platform call onUpgrade on devices that already
        // have the database file.
        super(context, "norranix.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Map.Entry<String, String> table : TABLES.entrySet()) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table.getKey() + " (" + table.getValue() + ")");
        }
        // StateID is the array index plus one, so "Andaman and Nicobar Islands" gets 1 and "West
        // Bengal" gets 36.
        for (int i = 0; i < STATES.length; i++) {
            ContentValues state = new ContentValues();
            state.put("StateID", i + 1);
            state.put("StateName", STATES[i]);
            db.insert(STATE_TABLE, null, state);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the create steps again; CREATE TABLE IF NOT EXISTS leaves tables that are already
        // there, and their rows, as they are.
        onCreate(db);
    }

    /** Makes the table when it is not there yet. */
    public void prepareTable(String table) {
        // The table must be a key of TABLES, since its columns are looked up there.
        getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + TABLES.get(table) + ")");
    }

    public Cursor getAll(String table) {
        return getReadableDatabase().query(table, null, null, null, null, null, null);
    }

    public Cursor getByColumn(String table, String column, String value) {
        // The value goes in as a bind argument, but table and column are pasted into the SQL text.
        return getReadableDatabase().query(table, null, column + " = ?", new String[]{value}, null, null, null);
    }

    /** Runs a query of the caller's own, on the table made first when it is not there yet. */
    public Cursor rawQuery(String sql, String table) {
        // The table is made first, so a query on a table not yet created does not fail for want of
        // it.
        prepareTable(table);
        return getReadableDatabase().rawQuery(sql, null);
    }

    public void deleteAll(String table) {
        getWritableDatabase().delete(table, null, null);
    }

    /** Deletes the rows made before now plus the given hours (a negative number looks back). */
    public void clearOldEntries(String table, int hours) {
        // The long literal makes the product a long, so large hour counts cannot overflow an int.
        // For example, hours -24 gives a cutoff 86,400,000 ms before now, and rows whose
        // CreatedAt, counted in milliseconds, is lower are removed.
        long before = System.currentTimeMillis() + hours * 3600000L;
        getWritableDatabase().delete(table, "CreatedAt < ?", new String[]{String.valueOf(before)});
    }

    /** Puts the reply's rows in place of the table's, each named field into the column at its place. */
    public void replaceRows(String table, String[] columns, JSONArray rows, String[] fields) {
        SQLiteDatabase db = getWritableDatabase();
        // The old rows go first, so afterwards the table holds only this reply's rows.
        db.delete(table, null, null);
        for (int i = 0; i < rows.length(); i++) {
            ContentValues values = new ContentValues();
            for (int c = 0; c < columns.length; c++) {
                // columns[c] is filled from the JSON field fields[c], so fields must be at least
                // as long as columns. optString gives "" for a missing field.
                values.put(columns[c], rows.optJSONObject(i).optString(fields[c]));
            }
            db.insert(table, null, values);
        }
    }

    public void insertUser(String userId, String password) {
        ContentValues user = new ContentValues();
        user.put("UserID", userId);
        user.put("Password", password);
        getWritableDatabase().insert(TABLE_LOGIN, null, user);
    }
}
