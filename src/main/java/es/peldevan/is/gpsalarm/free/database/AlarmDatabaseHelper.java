/*
 * Defines the single alarms table and lets SQLiteOpenHelper create it on the first open. AlarmDao
 * builds every row and query from the column-name constants here. The schema version is fixed at
 * 1, and any higher version drops the table and all stored alarms before recreating it.
 */
package es.peldevan.is.gpsalarm.free.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * This class helps to manage the table of alarms saved into the
 * software database.
 * 
 */
final class AlarmDatabaseHelper extends SQLiteOpenHelper {

    /** Name of the table containing all alarm entries. */
    public static final String TABLE_ALARM = "alarms";
    /** Alarm id. */
    public static final String KEY_ID = "_id";
    /** Alarm name. */
    public static final String KEY_NAME = "tag";
    /** Alarm distance. */
    public static final String KEY_DISTANCE = "distance";
    /** Alarm location latitude point. */
    public static final String KEY_LATITUDE = "latitude";
    /** Alarm location longitude point. */
    public static final String KEY_LONGITUDE = "longitude";
    /** Alarm status. */
    public static final String KEY_STATUS = "active";
    /** Alarm vibration. */
    public static final String KEY_VIBRATION = "vibration";
    /** Alarm sound uri. */
    public static final String KEY_SOUND_URI = "ringtone_uri";
    /** Alarm text message notification. */
    public static final String KEY_MESSAGE = "message";

    /** SQL statement of creating a table for alarms. */
    private static final String DATABASE_CREATE =
        "create table " + TABLE_ALARM
        + " (" + KEY_ID
        + " integer primary key autoincrement, "
        + KEY_NAME + " text not null, "
        + KEY_DISTANCE + " integer not null, "
        + KEY_LATITUDE + " integer not null, "
        + KEY_LONGITUDE + " integer not null, "
        + KEY_VIBRATION + " integer not null, "          
        + KEY_STATUS + " integer not null, "        
        + KEY_SOUND_URI + " text not null, "        
        + KEY_MESSAGE + " text);";

    /**
     * Creates the new database in the system.
     * @param context the application context
     */
    AlarmDatabaseHelper(final Context context) {
        // Version 1 is compared with the version stored in the file when it is opened: a new file
        // triggers onCreate, and a lower stored version triggers onUpgrade. A null factory means
        // default cursors.
        super(context, AlarmDao.getDatabaseName(), null, 1);
    }

    /**
     * Creates a new table with the data structure in
     * the current table schema.
     * @param db writable database passed by the helper.
     */
    @Override
    public final void onCreate(final SQLiteDatabase db) {
        
        // Runs once per database file, inside the first getWritableDatabase or getReadableDatabase
        // call.
        db.execSQL(DATABASE_CREATE);
        Log.i(AlarmDao.TAG, "Alarm database created.");
    }

    /**
     * Deletes the current table and creates the new one.
     * @param db Database passed to the helper.
     * @param oldVersion Old version of the database.
     * @param newVersion New version of the database.
     */
    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion,
            final int newVersion) {
        
        // Dropping first lets onCreate's plain create table run without failing on an existing
        // table; every saved alarm is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARM);
        Log.i(AlarmDao.TAG, "Removed all alarms from the database.");
        onCreate(db);
    }
}
