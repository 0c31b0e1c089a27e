/*
 * Holds app-wide constants read by other classes: where the station data JSON and the more-apps
 * JSON are fetched from, how often station data is rechecked, and the ad and analytics
 * identifiers.
 */
package com.fenredex;

import com.nativeads.NativeAdInitializer;

public class EntryValues {
    public static final String LINK_TO_EXTERNAL_PRIVACY_POLICY = "https://publisher.example/privacy-policy/";


    /**
     * This value is in milliseconds, because the startup activity compares it with differences of
     * System.currentTimeMillis. 86400000 ms is 24 hours, so while the database is filled the
     * station JSON is fetched at most once a day.
     */
    public static final int PERIOD_FOR_CHECKING_JSON_VERSION = 86400000;



    /* define json location for checking version */
    public static final String CONTENT_DATA_JSON_LINK = "https://publisher.example/radiostations/gospelmusicradio/gospel.json";


    /* admob */
    public static final String FLURRY = "YOUR_FLURRY_API_KEY";
    public static final String ADMOB_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB__NATIVE_FULLSREEN_INTERSTITIAL = "YOUR_ADMOB_NATIVE_FULLSCREEN_AD_UNIT_ID";
    /**
     * Each of the three entries pairs an integer with a native advanced ad unit identifier.
     */
    public static final NativeAdInitializer[] ADMOB_NATIVE_ADVANCED_ADS = {
            new NativeAdInitializer(
                    2,
                    "YOUR_ADMOB_NATIVE_ADVANCED_AD_UNIT_ID_1"
            ),
            new NativeAdInitializer(
                    4,
                    "YOUR_ADMOB_NATIVE_ADVANCED_AD_UNIT_ID_2"
            ),
            new NativeAdInitializer(
                    8,
                    "YOUR_ADMOB_NATIVE_ADVANCED_AD_UNIT_ID_3"
            )
    };


    /* searching data for more apps */
    public static final String LINK_ON_MORE_APPS_JSON = "https://publisher.example/more-apps/MoreApps.json";
    /**
     * Unlike the other members this one is not final, so any class can reassign it at runtime.
     */
    public static String DefaultPublisherId = "YOUR_PUBLISHER_ID";
    public final static String DEFAULT_MORE_APPS_SEARCH_TERM = "ExamplePublisher";

}
