/*
 * Holds string constants used as keys for the app's stored values, and each value equals its
 * constant's name except for the two JSON-tracking keys. Utils uses these keys to read the stored
 * JSON version and the last played station id from the default SharedPreferences. It also appends
 * country and genre codes to the three prefix keys to build keys for individual items.
 */
package com.helper.staticmembers;

public class Keys {

    public final static String s_KEY_CAR_MODE_ACTIVE = "s_KEY_CAR_MODE_ACTIVE";
    public final static String s_KEY_CRA_MODE_ACT_INVOKED_FROM_NOW_PLAYING_ACT = "s_KEY_CRA_MODE_ACT_INVOKED_FROM_NOW_PLAYING_ACT";
    public final static String s_KEY_BUNDLE_ACTIVE_LIST_ENUM_VALUE = "s_KEY_BUNDLE_ACTIVE_LIST_ENUM_VALUE";
    public final static String s_KEY_BUNDLE_PRIVIOUSLY_ACTIVE_LIST_ENUM_VALUE = "s_KEY_BUNDLE_PRIVIOUSLY_ACTIVE_LIST_ENUM_VALUE";
    public final static String s_KEY_BUNDLE_CURRENT_COUNTRY = "s_KEY_BUNDLE_CURRENT_COUNTRY";
    public final static String s_KEY_BUNDLE_CURRENT_GENRE = "s_KEY_BUNDLE_CURRENT_GENRE";
    public final static String s_KEY_DATABASE_OF_RADIO_STATIONS_EMPTY = "s_KEY_DATABASE_OF_RADIO_STATIONS_EMPTY";
    /**
     * These two stored strings end in "_new" while their constant names do not, so data saved
     * under them must be looked up by the string value, not by the constant name.
     */
    public final static String s_KEY_LAST_TIME_JSON_CHECKED = "s_KEY_LAST_TIME_JSON_CHECKED_new";
    public final static String s_KEY_JSON_CURENT_VERSION_OF_JSON_IN_APP = "s_KEY_JSON_CURENT_VERSION_OF_JSON_IN_APP_new";
    /**
     * The three prefix keys are never used alone here: Utils appends a country code, or a genre id
     * plus a language code, to form the actual key.
     */
    public final static String s_KEY_PREFIX_FOR_COUNTRY_LOCALIZED_NAME = "s_KEY_PREFIX_FOR_COUNTRY_LOCALIZED_NAME";
    public final static String s_KEY_PREFIX_FOR_FOR_COUNTRY_FLAG_IMAGE_URL = "s_KEY_PREFIX_FOR_FOR_COUNTRY_FLAG_IMAGE_URL";
    public final static String s_KEY_PREFIX_FOR_GENRE_ID_LOCALIZED_VALUE = "s_KEY_PREFIX_FOR_GENRE_ID_LOCALIZED_VALUE";
    public final static String s_KEY_CURRENT_COUNTRY_USER_LAST_SELECTION = "s_KEY_CURRENT_COUNTRY_USER_LAST_SELECTION";
    public final static String s_KEY_CURRENT_GENRE_USER_LAST_SELECTION = "s_KEY_CURRENT_GENRE_USER_LAST_SELECTION";
    public final static String s_KEY_INDEX_OF_STATION_IN_CURRENTLY_ACTIVE_ARRAY = "s_KEY_INDEX_OF_STATION_IN_CURRENTLY_ACTIVE_ARRAY";
    public final static String s_KEY_LAST_PLAYED_STATION_DATABASE_ID="s_KEY_LAST_PLAYED_STATION_DATABASE_ID";
    public final static String s_KEY_LAST_PLAYED_STATION_FROM_GENERES="s_KEY_LAST_PLAYED_STATION_FROM_GENERES";
    public static final String s_KEY_FOR_CURRENT_SLEEP_TIMER_ACTIVE_VERSION = "s_KEY_FOR_CURRENT_SLEEP_TIMER_ACTIVE_VERSION";
    public static final String s_KEY_FOR_TIMER_SLEP_ON = "s_KEY_FOR_TIMER_SLEP_ON";
    public static final String s_KEY_FOR_SLEEP_ALARM_INTENT_ID = "s_KEY_FOR_SLEEP_ALARM_INTENT_ID";
    public static final String s_KEY_FOR_RADIO_ALARM_INTENT_ID = "s_KEY_FOR_RADIO_ALARM_INTENT_ID";
}
