/*
 * Stores, changes, removes and reads alarms in the table that AlarmDatabaseHelper defines, turning
 * Alarm objects into ContentValues rows and cursor rows back into Alarm objects. Every public
 * method follows one pattern: open a readable or writable database through a lazily created
 * helper, run one statement, then close the helper before returning, so no connection stays open
 * between calls. The database field is overwritten on each open and only means something inside a
 * single call. Rows are keyed by the auto-increment _id column, which insert leaves to SQLite and
 * which delete and update match against the alarm's id.
 */
package es.peldevan.is.gpsalarm.free.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.model.LatLng;

import es.peldevan.is.gpsalarm.free.domain.Alarm;

import java.util.ArrayList;

/**
 * This class helps to save new alarms, modify them or
 * delete them in the software database. It manages the
 * open and close process of the database.
 * 
 */
public class AlarmDao {

    /**
     * Package-visible so that AlarmDatabaseHelper logs under the same tag.
     */
    static final String TAG = AlarmDao.class.getSimpleName();
    private final Context context;
    /**
     * Connection for the current call only; each open replaces it, and after closeDatabase it
     * still points at the closed database.
     */
    private SQLiteDatabase database;
    /**
     * Created on the first open and reused afterwards; closing does not null it, so later calls
     * reopen through the same helper.
     */
    private AlarmDatabaseHelper helper;

    /**
     * Creates a new dao to manipulate the
     * database data.
     * @param context the context of the application
     */
    public AlarmDao(Context context) {
        this.context = context;
    }

    /**
     * Gets the name of the database.
     * @return the database name.
     */
    public static String getDatabaseName() {
        
        // The same name is given to the helper's constructor and built into BackupHelper's
        // database path, so changing it moves the file that both the DAO and backups use.
        return "alarms_data.db";
    }

    /**
     * Gets the table helper to modify the current
     * database.
     */
    private void openWritableDatabase() {

        // Lazy creation means constructing the DAO never touches the database file.
        if (helper == null) {
            helper = new AlarmDatabaseHelper(context);
        }
        // The first open of a missing file runs the helper's onCreate, which builds the table
        // before this returns.
        this.database = helper.getWritableDatabase();
    }

    /**
     * Gets the table helper for reading alarm data.
     */
    private void openReadableDatabase() {

        if (helper == null) {
            helper = new AlarmDatabaseHelper(context);
        }
        this.database = helper.getReadableDatabase();
    }

    /**
     * Closes the database. Must be called at
     * the end of any dao method.
     */
    private void closeDatabase() {

        // Closing the helper also closes the database it handed out. The helper must already
        // exist, so this is only valid after one of the open methods.
        helper.close();
    }

    /**
     * Saves a new alarm to the database.
     * All changes inside the alarm will not
     * affect the database until this method is called,
     * only the current fields in the alarm are stored
     * in the database. To modify an alarm the
     * updateAlarm method must be called.
     * @param alarm the new alarm for the database.
     */
    public final void insertAlarm(final Alarm alarm) {

        openWritableDatabase();

        // No _id value is put, so SQLite assigns the next auto-increment id; the id inside the
        // passed alarm is not updated. The name and message must be non-null because trim is
        // called on them.
        final ContentValues newValues = new ContentValues();

        // Name
        newValues.put(AlarmDatabaseHelper.KEY_NAME, alarm.getName().trim());

        // Distance
        newValues.put(AlarmDatabaseHelper.KEY_DISTANCE,
                alarm.getDistance());

        // Location
        if (alarm.getLocation() == null) {
            
            // A missing location is stored as latitude 0, longitude 0 to satisfy the not-null
            // columns, and it is also written back into the caller's alarm.
            alarm.setLocation(new LatLng(0, 0));
        }
        newValues.put(AlarmDatabaseHelper.KEY_LATITUDE,
                alarm.getLocation().latitude);
        newValues.put(AlarmDatabaseHelper.KEY_LONGITUDE,
                alarm.getLocation().longitude);

        // Vibration
        newValues.put(AlarmDatabaseHelper.KEY_VIBRATION,
                alarm.isVibrationEnabled());

        // Sound 
        newValues.put(AlarmDatabaseHelper.KEY_SOUND_URI,
                alarm.getRingtoneUri());

        // Status
        newValues.put(AlarmDatabaseHelper.KEY_STATUS, alarm.isActive());

        // Message
        newValues.put(AlarmDatabaseHelper.KEY_MESSAGE,
                alarm.getMessage().trim());

        // Insert into the database
        this.database.insert(AlarmDatabaseHelper.TABLE_ALARM,
                null, newValues);

        // The generated id and the insert result are discarded, so a failed insert gives the
        // caller no signal.
        closeDatabase();
    }

    /**
     * Deletes an alarm with the same id passed as the
     * parameter.
     * @param alarm an alarm with an id and id is the only
     * value used to delete it.
     * @return true if the alarm is deleted, or false if
     * no alarm whit the id is found.
     */
    public final boolean deleteAlarm(final Alarm alarm) {

        openWritableDatabase();
        // The WHERE clause is the id concatenated as text; for example, id 7 gives "_id=7". delete
        // returns the row count, and at most one row can match because _id is the primary key.
        final boolean deleted = this.database.
            delete(AlarmDatabaseHelper.TABLE_ALARM,
                AlarmDatabaseHelper.KEY_ID + "=" + alarm.getAlarmId(),
                null) > 0;
        closeDatabase();

        return deleted;
    }

    /**
     * Deletes all alarms. If no alarm is stored
     * in the database it simply does nothing.
     * @return true if alarms are deleted, false
     * otherwise.
     */
    public final boolean deleteAllAlarms() {

        openWritableDatabase();
        // A null WHERE clause removes every row and returns how many were removed, so an empty
        // table gives 0 and the method returns false.
        final boolean deleted = this.database.
            delete(AlarmDatabaseHelper.TABLE_ALARM,
                null, null) > 0;
        closeDatabase();

        return deleted;
    }


    /**
     * Updates an alarm to save the modification done to it.
     * If no alarm with the same id is found the method does nothing.
     * @param alarm alarm with modified values and the same id.
     */
    public final void updateAlarm(final Alarm alarm) {

        // Prepare the values for the alarm
        openWritableDatabase();
        // Every column is rewritten from the alarm, not only the changed ones. An id with no
        // matching row makes update affect zero rows without error.
        final ContentValues newValues = new ContentValues();
        
        // Store the name of the alarm
        newValues.put(AlarmDatabaseHelper.KEY_NAME,
                alarm.getName().trim());
        
        // Store the distance for the alarm
        newValues.put(AlarmDatabaseHelper.KEY_DISTANCE,
                alarm.getDistance());

        // Location
        if (alarm.getLocation() == null) {
            
            // Same default as insertAlarm: a null location becomes 0,0 both in the row and in the
            // passed alarm.
            alarm.setLocation(new LatLng(0, 0));
        }
        newValues.put(AlarmDatabaseHelper.KEY_LATITUDE,
                alarm.getLocation().latitude);
        newValues.put(AlarmDatabaseHelper.KEY_LONGITUDE,
                alarm.getLocation().longitude);

        // Stores if the device must vibrate when it
        // is near the location
        newValues.put(AlarmDatabaseHelper.KEY_VIBRATION,
                alarm.isVibrationEnabled());
        
        // Storest the uri of the sound
        newValues.put(AlarmDatabaseHelper.KEY_SOUND_URI,
                alarm.getRingtoneUri());
       
        // Storest if the alarm is active
        newValues.put(AlarmDatabaseHelper.KEY_STATUS,
                alarm.isActive());
        
        // Stores the text of the alarm
        newValues.put(AlarmDatabaseHelper.KEY_MESSAGE,
                alarm.getMessage().trim());

        // Update the stored data
        this.database.update(AlarmDatabaseHelper.TABLE_ALARM, newValues,
                AlarmDatabaseHelper.KEY_ID + "=" + alarm.getAlarmId(),
                null);

        closeDatabase();
    }

    /**
     * Gets all the active alarms in the database.
     * If no alarm is found it will return an empty
     * list.
     * @return list of active alarms.
     */
    public final ArrayList getActiveAlarms() {

        // Raw list; every element added is an Alarm built by cursorToAlarm.
        final ArrayList list = new ArrayList();
        openReadableDatabase();
        // Booleans are stored as 1 or 0, so "active=1" keeps only enabled alarms. A null column
        // list selects every column. Every row has a unique _id, so distinct drops nothing.
        final Cursor c = database.query(true, AlarmDatabaseHelper.TABLE_ALARM,
                null, AlarmDatabaseHelper.KEY_STATUS + "=1",
                null, null, null, null, null);

        // moveToFirst is false for an empty result, which leaves the list empty rather than
        // reading a missing row.
        if (c != null && c.moveToFirst()) {

            do {
                list.add(cursorToAlarm(c));
            } while (c.moveToNext());
        }
        // The cursor is closed before the helper so that no open cursor is left behind on a closed
        // database.
        c.close();
        closeDatabase();
        return list;
    }

    /**
     * Gets all the stored alarms from the database.
     * If no alarm is stored the method will return an
     * empty list.
     * @return list of all the alarms.
     */
    public final ArrayList getAllAlarms() {

        final ArrayList list = new ArrayList();
        openReadableDatabase();
        // Same query as getActiveAlarms without a selection, so rows come back whatever their
        // status.
        final Cursor c = database.query(
            true,
            AlarmDatabaseHelper.TABLE_ALARM,
            null, null, null, null, null, null, null);

        if (c != null && c.moveToFirst()) {

            do {
                list.add(cursorToAlarm(c));
            } while (c.moveToNext());
        }
        c.close();
        closeDatabase();
        return list;
    }

    /**
     * Secret method to convert a data from
     * the cursor to a new alarm object.
     * @param c cursor with data
     * @return new alarm object filled with data.
     */
    private static Alarm cursorToAlarm(final Cursor c) {

        // Reads only the cursor's current row and never moves it; the caller's loop does the
        // moving.
        final Alarm alarm = new Alarm();

        // Index of the values
        final int idIndex = c.getColumnIndexOrThrow(
            AlarmDatabaseHelper.KEY_ID);
        
        final int nameIndex = c.getColumnIndexOrThrow(
            AlarmDatabaseHelper.KEY_NAME);
        
        // message is the only column the schema allows to be null, so getString can hand a null
        // message to the alarm.
        final int messageIndex = c.getColumnIndex(
            AlarmDatabaseHelper.KEY_MESSAGE);
        
        final int distanceIndex = c.getColumnIndexOrThrow(
            AlarmDatabaseHelper.KEY_DISTANCE);
        
        final int latitudeIndex = c.getColumnIndexOrThrow(
            AlarmDatabaseHelper.KEY_LATITUDE);
        
        final int longitudeIndex = c.getColumnIndexOrThrow(
            AlarmDatabaseHelper.KEY_LONGITUDE);
        
        final int statusIndex = c.getColumnIndexOrThrow(
            AlarmDatabaseHelper.KEY_STATUS);
        
        final int vibrationIndex = c.getColumnIndexOrThrow(
            AlarmDatabaseHelper.KEY_VIBRATION);
        
        final int soundIndex = c.getColumnIndexOrThrow(
            AlarmDatabaseHelper.KEY_SOUND_URI);

        // Set the data in the alarm
        alarm.setAlarmId(c.getInt(idIndex));
        alarm.setName(c.getString(nameIndex));
        alarm.setMessage(c.getString(messageIndex));
        alarm.setDistance(c.getInt(distanceIndex));
        // Integer affinity keeps fractional values such as 40.4168 as real numbers, so getDouble
        // returns them unchanged. A stored 0 comes back as 0.0.
        alarm.setLocation(new LatLng(c.getDouble(latitudeIndex),
                c.getDouble(longitudeIndex)));
        // ContentValues stored the booleans as 1 or 0; comparing with 1 maps them back, and any
        // other value reads as false.
        alarm.setActive((c.getInt(statusIndex) == 1));
        alarm.setVibrationEnabled((c.getInt(vibrationIndex) == 1));
        alarm.setRingtoneUri(c.getString(soundIndex));

        return alarm;
    }

    /**
     * Gets the number of stored alarms.
     * @return number of stored alarms.
     */
    public final long countAlarms() {

        this.openReadableDatabase();
        // Counts every row in the table, whether it is active or not.
        final long  count = DatabaseUtils.queryNumEntries(database,
            AlarmDatabaseHelper.TABLE_ALARM);
        this.closeDatabase();
        
        return count;
    }
}
