/*
 * Stores radio stations in one SQLite table and turns each row into a RadioStationObject. The
 * constructor gives the file name and schema version. Android calls onCreate the first time the
 * file is opened, and onUpgrade when the version passed to the constructor rises. Readers open a
 * connection, walk a cursor, build objects or values, then close both the cursor and the
 * connection. Flag setters write through returnPointerTowritebaleDatabse and report whether any
 * row matched the ID. Boolean flags are stored as integers and converted both ways through Utils,
 * so every read and write must use the same pair of helpers.
 */
package com.helper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.helper.staticmembers.Utils;

import java.util.ArrayList;

public class DatabaseRadioStations extends SQLiteOpenHelper {

    /**
     * Renaming the database name makes Android open a new, empty file. Renaming the table leaves
     * existing installs without that table, because onCreate runs only when a new file is created.
     */
    private static final String RadioStationsTable = "RADIO_STATIONS_TABLE";
    private static final String RadioStationsDatabase = "RADIO_STATIONS_DATABASE";

    /**
     * Every reader looks up these names with getColumnIndex, so each must match the CREATE TABLE
     * text exactly. The genre constant is stored under the name COLUMN_CATEGORIES_KEY and holds
     * the station's categories string.
     */
    private static final String ColumnID = "COLUMN_ID_KEY";
    private static final String ColumnNameOfRadioStation = "COLUMN_NAME_OF_RADIO_STATION_KEY";
    private static final String ColumnStream = "COLUMN_STREAM_KEY";
    private static final String ColumnWebsite = "COLUMN_WEBSITE_KEY";
    private static final String ColumnImage = "COLUMN_IMAGE_KEY";
    private static final String ColumnCountry = "COLUMN_COUNTRY_KEY";
    /**
     * Flag columns hold the integers produced by Utils.sGetIntValueFromBoolean. Their SQL defaults
     * are 0 for favorite, alarm set and voted bad, and 1 for enabled; these apply to rows inserted
     * without those values.
     */
    private static final String ColumnStationFavorite = "COLUMN_FAVORITE_KEY";
    private static final String ColumnStationAlarmSet = "COLUMN_ALARM_SET_KEY";
    /**
     * The alarm version defaults to 0. returnCurrentVersionOfAlarmForStationWithID also returns 0
     * for a missing station, so a caller can't tell the two cases apart.
     */
    private static final String ColumnVersionNumberOfLastAlarm = "COLUMN_LAST_SET_ALARM_VERSION_NUMBER";
    private static final String ColumnGenre = "COLUMN_CATEGORIES_KEY";
    private static final String ColumnStationEnabled = "COLUMN_STATION_ENABLED";
    private static final String ColumnStationVotedAsBadStation = "COLUMN_STATION_VOTED_AS_BAD_STATION_KEY";

    /**
     * The schema version is 1. Raising it makes Android call onUpgrade on devices that have the
     * old file, and onUpgrade drops all stations. Any change to the columns in onCreate needs that
     * bump, because onCreate does not run again on an existing file.
     */
    public DatabaseRadioStations(Context context) {
        super(context, RadioStationsDatabase, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Declaring ColumnID as INTEGER PRIMARY KEY makes it the rowid alias, so IDs are unique
        // and SQLite assigns one when an insert leaves it out. That is why every lookup by ID
        // below can match at most one row.
        String stringToCreateTable = "CREATE TABLE " + RadioStationsTable + "(" +
                ColumnID + " INTEGER PRIMARY KEY," +
                ColumnNameOfRadioStation + " TEXT," +
                ColumnStream + " TEXT," +
                ColumnWebsite + " TEXT," +
                ColumnImage + " TEXT," +
                ColumnCountry + " TEXT," +
                ColumnStationFavorite + " INTEGER DEFAULT 0," +
                ColumnStationAlarmSet + "  INTEGER DEFAULT 0," +
                ColumnVersionNumberOfLastAlarm + "  INTEGER DEFAULT 0," +
                ColumnGenre + " TEXT,"+
                ColumnStationEnabled+" INTEGER DEFAULT 1,"+
                ColumnStationVotedAsBadStation+" INTEGER DEFAULT 0)";
        database.execSQL(stringToCreateTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The upgrade drops and recreates the table. Every station and every favorite, alarm and
        // bad-stream flag is lost, and later inserts start from the column defaults.
        String stringToDestroyOldTable = "DROP TABLE IF EXISTS " + RadioStationsTable;
        database.execSQL(stringToDestroyOldTable);
        this.onCreate(database);
    }


    // This function returns writable instance of database
    public SQLiteDatabase returnPointerTowritebaleDatabse(){
        // Setters call this and never close the returned connection. The helper hands out one
        // cached instance, so a reader that later calls close() shuts the same connection. The
        // next getReadableDatabase or getWritableDatabase call reopens it.
        return this.getWritableDatabase();
    }

    /**
     * Reads every row in ascending ID order and builds one object per row. An empty table gives an
     * empty list, not null.
     */
    public ArrayList<RadioStationObject> mReturnAllRadioStations() {
        ArrayList<RadioStationObject> allRadioStations = new ArrayList<>();
        SQLiteDatabase radioStationDatabase = this.getReadableDatabase();
        Cursor cursor = radioStationDatabase.rawQuery("SELECT * FROM " + RadioStationsTable+" ORDER BY "+ColumnID, null);
        // moveToFirst returns false on an empty cursor, so the do-while body runs only when at
        // least one row exists.
        if (cursor.moveToFirst()) {
            do {
                RadioStationObject radioStationObject = new RadioStationObject();
                radioStationObject.setRadioStationDatabaseID(cursor.getInt(cursor.getColumnIndex(ColumnID)));
                radioStationObject.setRadioStationName(cursor.getString(cursor.getColumnIndex(ColumnNameOfRadioStation)));
                radioStationObject.setRadioStationStream(cursor.getString(cursor.getColumnIndex(ColumnStream)));
                radioStationObject.setRadioStationWebsite(cursor.getString(cursor.getColumnIndex(ColumnWebsite)));
                radioStationObject.setRadioStationImageUrl(cursor.getString(cursor.getColumnIndex(ColumnImage)));
                radioStationObject.setRadioStationCountry(cursor.getString(cursor.getColumnIndex(ColumnCountry)));
                radioStationObject.setRadioStationCategories(cursor.getString(cursor.getColumnIndex(ColumnGenre)));
                radioStationObject.setVersionNumberOfLastSetAlarm(cursor.getInt(cursor.getColumnIndex(ColumnVersionNumberOfLastAlarm)));

                // Each integer flag goes back through Utils.sGetBooleanValueFromInt, the inverse
                // of the helper the setters use to store it.
                radioStationObject.setRadioStationFavorite(Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationFavorite))));
                radioStationObject.setRadioStationAlarmSet(Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationAlarmSet))));
                radioStationObject.setRadioStationEnabled(Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationEnabled))));
                radioStationObject.setRadioStationVotedAsBad(Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationVotedAsBadStation))));

                allRadioStations.add(radioStationObject);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the connection. Closing the connection here also ends the
        // instance the setters obtained, since the helper caches a single one.
        cursor.close();
        radioStationDatabase.close();
        return allRadioStations;
    }

    /**
     * Fills one new object from the row with this ID. When no row matches, the object comes back
     * with whatever state RadioStationObject's constructor leaves, never null, so callers can't
     * use null to detect a missing station.
     */
    public RadioStationObject mReturnStationWithID(int mStationNumber) {

        RadioStationObject radioStationObject = new RadioStationObject();
        String selectQuery = "SELECT  * FROM " + RadioStationsTable + " WHERE " + ColumnID + "=" + mStationNumber;
        SQLiteDatabase radioStationsDatabase = this.getReadableDatabase();
        Cursor cursor = radioStationsDatabase.rawQuery(selectQuery, null);

        // ID is the primary key, so this loop runs at most once.
        if (cursor.moveToFirst()) {
            do {
                radioStationObject.setRadioStationDatabaseID(cursor.getInt(cursor.getColumnIndex(ColumnID)));
                radioStationObject.setRadioStationName(cursor.getString(cursor.getColumnIndex(ColumnNameOfRadioStation)));
                radioStationObject.setRadioStationStream(cursor.getString(cursor.getColumnIndex(ColumnStream)));
                radioStationObject.setRadioStationWebsite(cursor.getString(cursor.getColumnIndex(ColumnWebsite)));
                radioStationObject.setRadioStationImageUrl(cursor.getString(cursor.getColumnIndex(ColumnImage)));
                radioStationObject.setRadioStationCountry(cursor.getString(cursor.getColumnIndex(ColumnCountry)));
                radioStationObject.setRadioStationCategories(cursor.getString(cursor.getColumnIndex(ColumnGenre)));
                radioStationObject.setVersionNumberOfLastSetAlarm(cursor.getInt(cursor.getColumnIndex(ColumnVersionNumberOfLastAlarm)));

                radioStationObject.setRadioStationFavorite(Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationFavorite))));
                radioStationObject.setRadioStationAlarmSet(Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationAlarmSet))));
                radioStationObject.setRadioStationEnabled(Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationEnabled))));
                radioStationObject.setRadioStationVotedAsBad(Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationVotedAsBadStation))));

            } while (cursor.moveToNext());
        }
        cursor.close();
        radioStationsDatabase.close();
        return radioStationObject;
    }

    /**
     * A null where clause deletes every row but keeps the table. After the table is empty, SQLite
     * starts assigning rowid-based IDs from 1 again, so old IDs held elsewhere can point at new
     * stations.
     */
    public void mDeleteAllStationsFromTable() {
        SQLiteDatabase radioStationsDatabase = this.getWritableDatabase();
        radioStationsDatabase.delete(RadioStationsTable, null, null);
        radioStationsDatabase.close();
    }

    /**
     * Converts the flag, then updates only the favorite column of the row with this ID. It returns
     * true only when at least one row changed. Example: setFavorite(7, true) on a table with no ID
     * 7 writes nothing and returns false.
     */
    public boolean setFavorite(long id, boolean mNewValue) {
        int mStationFavorite = Utils.sGetIntValueFromBoolean(mNewValue);

        ContentValues values = new ContentValues();
        values.put(ColumnStationFavorite, mStationFavorite);
        return this.returnPointerTowritebaleDatabse().update(RadioStationsTable, values, ColumnID + "=" + id, null) > 0;
    }

    /**
     * Returns false both when the flag is off and when no station has this ID.
     */
    public boolean isFavorite(int id) {
        String selectQuery = "SELECT " + ColumnStationFavorite + " FROM " + RadioStationsTable + " WHERE " + ColumnID + "=" + id;
        SQLiteDatabase radioStationsDatabase = this.getReadableDatabase();
        Cursor cursor = radioStationsDatabase.rawQuery(selectQuery, null);
        boolean isFavorite = false;
        if (cursor.moveToFirst()) {
            do {
                isFavorite = Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationFavorite)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        radioStationsDatabase.close();
        return isFavorite;
    }

    // This function marks current version of alarm for station with given ID
    public boolean setCurrentVersionOfAlarmForStationWithID(long id, int versionNumberOfAlarm) {
        // Writes only the version column. The alarm-set flag is a separate column changed through
        // setAlarmSetForRadioStation. Returns true when a row with this ID exists.
        ContentValues values = new ContentValues();
        values.put(ColumnVersionNumberOfLastAlarm, versionNumberOfAlarm);
        return this.returnPointerTowritebaleDatabse().update(RadioStationsTable, values, ColumnID + "=" + id, null) > 0;
    }
    // Returns which alarm is set for current station
    public int returnCurrentVersionOfAlarmForStationWithID(int id) {
        // Only selects, yet reads through getWritableDatabase. A missing ID leaves the result at
        // 0, the same value as the column default.
        String selectQuery = "SELECT " + ColumnVersionNumberOfLastAlarm + " FROM " + RadioStationsTable + " WHERE " + ColumnID + "=" + id;
        SQLiteDatabase radioStationsDatabase = this.getWritableDatabase();
        int mVersionNumberOfLastSetAlarm = 0;
        Cursor cursor = radioStationsDatabase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                mVersionNumberOfLastSetAlarm = cursor.getInt(cursor.getColumnIndex(ColumnVersionNumberOfLastAlarm));
            } while (cursor.moveToNext());
        }
        cursor.close();
        radioStationsDatabase.close();
        return mVersionNumberOfLastSetAlarm;
    }

    /**
     * Changes only the alarm-set flag and leaves the stored alarm version untouched. Returns false
     * when no row has this ID.
     */
    public boolean setAlarmSetForRadioStation(long id, boolean mNewValue) {
        int mStationAlarmSet = Utils.sGetIntValueFromBoolean(mNewValue);
        ContentValues values = new ContentValues();
        values.put(ColumnStationAlarmSet, mStationAlarmSet);
        return this.returnPointerTowritebaleDatabse().update(RadioStationsTable, values, ColumnID + "=" + id, null) > 0;
    }

    /**
     * Writes the voted-as-bad column, using the same conversion and the same
     * true-when-a-row-changed result as the other setters.
     */
    public boolean setBadStream(long id, boolean mNewValue) {
        int stationBadStream = Utils.sGetIntValueFromBoolean(mNewValue);
        ContentValues values = new ContentValues();
        values.put(ColumnStationVotedAsBadStation, stationBadStream);
        return this.returnPointerTowritebaleDatabse().update(RadioStationsTable, values, ColumnID + "=" + id, null) > 0;
    }
    // Returns true if alarm for current station is set
    public boolean isAlarmSetForRadioStation(int id) {
        String selectQuery = "SELECT " + ColumnStationAlarmSet + " FROM " + RadioStationsTable + " WHERE " + ColumnID + "=" + id;
        SQLiteDatabase radioStationsDatabase = this.getReadableDatabase();
        Cursor cursor = radioStationsDatabase.rawQuery(selectQuery, null);
        // Stays false when the station is absent, so a missing ID reads as "no alarm".
        boolean mStationAlarmSet = false;
        if (cursor.moveToFirst()) {
            do {
                mStationAlarmSet = Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationAlarmSet)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        radioStationsDatabase.close();
        return mStationAlarmSet;
    }

    /**
     * Filters in SQL on the integer Utils produces for true, the same conversion setFavorite
     * stores. The two stay in step only while that helper's mapping is unchanged. Results come in
     * ascending ID order, and an empty list means no favorites.
     */
    public ArrayList<RadioStationObject> returnAllFavs() {
        ArrayList<RadioStationObject> allRadioStations = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + RadioStationsTable + " WHERE " + ColumnStationFavorite + "=" + Utils.sGetIntValueFromBoolean(true)+" ORDER BY "+ColumnID;
        SQLiteDatabase radioStationDatabase = this.getReadableDatabase();
        Cursor cursor = radioStationDatabase.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                RadioStationObject radioStationObject = new RadioStationObject();
                radioStationObject.setRadioStationDatabaseID(cursor.getInt(cursor.getColumnIndex(ColumnID)));
                radioStationObject.setRadioStationName(cursor.getString(cursor.getColumnIndex(ColumnNameOfRadioStation)));
                radioStationObject.setRadioStationStream(cursor.getString(cursor.getColumnIndex(ColumnStream)));
                radioStationObject.setRadioStationWebsite(cursor.getString(cursor.getColumnIndex(ColumnWebsite)));
                radioStationObject.setRadioStationImageUrl(cursor.getString(cursor.getColumnIndex(ColumnImage)));
                radioStationObject.setRadioStationCountry(cursor.getString(cursor.getColumnIndex(ColumnCountry)));
                radioStationObject.setRadioStationCategories(cursor.getString(cursor.getColumnIndex(ColumnGenre)));
                radioStationObject.setVersionNumberOfLastSetAlarm(cursor.getInt(cursor.getColumnIndex(ColumnVersionNumberOfLastAlarm)));

                radioStationObject.setRadioStationFavorite(Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationFavorite))));
                radioStationObject.setRadioStationAlarmSet(Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationAlarmSet))));
                radioStationObject.setRadioStationEnabled(Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationEnabled))));
                radioStationObject.setRadioStationVotedAsBad(Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationVotedAsBadStation))));

                allRadioStations.add(radioStationObject);
            } while (cursor.moveToNext());
        }
        cursor.close();
        radioStationDatabase.close();
        return allRadioStations;
    }

    // This function returns all different countries from set of radio stations
    public ArrayList<String> returnDifferentCountriesArray(){
        ArrayList<String> nameOfDifferentCountries = new ArrayList<>();
        SQLiteDatabase radioStationDatabase = this.getReadableDatabase();
        // DISTINCT with ORDER BY returns each country once, sorted with SQLite's default binary
        // collation. Comparison is case-sensitive: "Serbia" and "serbia" are two entries, and
        // uppercase sorts before lowercase. Rows with a NULL country collapse into one entry that
        // sorts first and arrives as null from getString.
        String stringWQuery = "SELECT DISTINCT "+ColumnCountry+" FROM "+RadioStationsTable+" ORDER BY "+ColumnCountry;
        Cursor cursor = radioStationDatabase.rawQuery(stringWQuery, null);
        if (cursor.moveToFirst()) {
            do {
                nameOfDifferentCountries.add(cursor.getString(cursor.getColumnIndex(ColumnCountry)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        radioStationDatabase.close();
        return nameOfDifferentCountries;
    }

    // This function will return all radio stations from given country
    private ArrayList<RadioStationObject> ReturnAllStationsFromContry(String countryName){
        ArrayList<RadioStationObject> radioStationObjects = new ArrayList<>();
        SQLiteDatabase radioStationDatabase = this.getReadableDatabase();
        String stringWQuery = "SELECT * FROM "+RadioStationsTable+" WHERE "+ColumnCountry+"=?";
        Cursor cursor = radioStationDatabase.rawQuery(stringWQuery,new String[]{countryName});
        if (cursor.moveToFirst()) {
            do {
                RadioStationObject radioStationObject = new RadioStationObject();
                radioStationObject.setRadioStationDatabaseID(cursor.getInt(cursor.getColumnIndex(ColumnID)));
                radioStationObject.setRadioStationName(cursor.getString(cursor.getColumnIndex(ColumnNameOfRadioStation)));
                radioStationObject.setRadioStationStream(cursor.getString(cursor.getColumnIndex(ColumnStream)));
                radioStationObject.setRadioStationWebsite(cursor.getString(cursor.getColumnIndex(ColumnWebsite)));
                radioStationObject.setRadioStationImageUrl(cursor.getString(cursor.getColumnIndex(ColumnImage)));
                radioStationObject.setRadioStationCountry(cursor.getString(cursor.getColumnIndex(ColumnCountry)));
                radioStationObject.setRadioStationCategories(cursor.getString(cursor.getColumnIndex(ColumnGenre)));
                radioStationObject.setVersionNumberOfLastSetAlarm(cursor.getInt(cursor.getColumnIndex(ColumnVersionNumberOfLastAlarm)));
                radioStationObject.setRadioStationFavorite(Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationFavorite))));

                radioStationObject.setRadioStationAlarmSet(Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationAlarmSet))));
                radioStationObject.setRadioStationEnabled(Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationEnabled))));
                radioStationObject.setRadioStationVotedAsBad(Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationVotedAsBadStation))));
                radioStationObjects.add(radioStationObject);

            } while (cursor.moveToNext());
        }
        cursor.close();
        radioStationDatabase.close();
        return radioStationObjects;
    }

    // Returns array of strings with all distinct genres from radio station database
    public ArrayList<String> ReturnAllGenresIdentifiresForCountry(String countryName){
        // Collects genres from every stored station read by mReturnAllRadioStations, so each call
        // reads the whole table and opens and closes a connection.
        ArrayList<RadioStationObject> allRadioStations = this.mReturnAllRadioStations();
        // Logs how many stations were read, not how many genres were found.
        Log.i("database_test","number of genres = "+allRadioStations.size());
        ArrayList<String> allGenres = new ArrayList<>();
        for(int i=0;i<allRadioStations.size();i++){
            // Splits each categories string on the literal separator RADIO_STATIONS_RESG.
            // String.split takes a regex, but this text has no special characters. Example:
            // "PopRADIO_STATIONS_RESGRock" gives ["Pop", "Rock"]. Trailing empty pieces are
            // dropped, but a leading separator yields an empty first genre "".
            String[] genres = allRadioStations.get(i).getRadioStationCategories().split("RADIO_STATIONS_RESG");
            for(int j=0;j<genres.length;j++){
                String temp = genres[j];
                // The linear contains check drops duplicates and keeps first-seen order. Stations
                // come by ascending ID, so a genre's position follows the lowest-ID station
                // carrying it. The cost grows with genres times pieces.
                if (!allGenres.contains(temp)){
                    allGenres.add(temp);
                }
            }
        }
        return allGenres;
    }

    public ArrayList<RadioStationObject> ReturnAllStationsFromCountryAndGenre(String countryName,String genre){
        ArrayList<RadioStationObject> radioStationObjects = new ArrayList<>();
        SQLiteDatabase radioStationDatabase = this.getReadableDatabase();
        // Selects every row in ascending ID order and maps each column the same way
        // mReturnAllRadioStations does.
        String stringWQuery = "SELECT * FROM "+RadioStationsTable+" ORDER BY "+ColumnID;
        Cursor cursor = radioStationDatabase.rawQuery(stringWQuery, null);
        if (cursor.moveToFirst()) {
            do {
                RadioStationObject radioStationObject = new RadioStationObject();
                radioStationObject.setRadioStationDatabaseID(cursor.getInt(cursor.getColumnIndex(ColumnID)));
                radioStationObject.setRadioStationName(cursor.getString(cursor.getColumnIndex(ColumnNameOfRadioStation)));
                radioStationObject.setRadioStationStream(cursor.getString(cursor.getColumnIndex(ColumnStream)));
                radioStationObject.setRadioStationWebsite(cursor.getString(cursor.getColumnIndex(ColumnWebsite)));
                radioStationObject.setRadioStationImageUrl(cursor.getString(cursor.getColumnIndex(ColumnImage)));
                radioStationObject.setRadioStationCountry(cursor.getString(cursor.getColumnIndex(ColumnCountry)));
                radioStationObject.setRadioStationCategories(cursor.getString(cursor.getColumnIndex(ColumnGenre)));
                radioStationObject.setVersionNumberOfLastSetAlarm(cursor.getInt(cursor.getColumnIndex(ColumnVersionNumberOfLastAlarm)));

                radioStationObject.setRadioStationFavorite(Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationFavorite))));
                radioStationObject.setRadioStationAlarmSet(Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationAlarmSet))));
                radioStationObject.setRadioStationEnabled(Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationEnabled))));
                radioStationObject.setRadioStationVotedAsBad(Utils.sGetBooleanValueFromInt(cursor.getInt(cursor.getColumnIndex(ColumnStationVotedAsBadStation))));
                radioStationObjects.add(radioStationObject);
            } while (cursor.moveToNext());
        }
        cursor.close();
        radioStationDatabase.close();
        // Logs the size of the list being returned.
        Log.i("rezultat","----------> lista stanica ima duzinu "+radioStationObjects.size());
        return radioStationObjects;

    }

}
