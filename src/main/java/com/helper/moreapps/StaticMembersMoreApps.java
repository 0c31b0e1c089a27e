/*
 * Holds the preference keys, JSON tag, error marker and check interval used by MoreAppsHelper,
 * plus a static slot for one helper instance.
 */
package com.helper.moreapps;

public class StaticMembersMoreApps {
	
	
	public static String KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS="KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS";
	public static String KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS="KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS";
	/**
	 * Computed in int arithmetic; 259,200,000 ms stays below the int limit.
	 */
	public static long VREME_ZA_PROVERU_JSON=1000*60*60*24*3; //posle 3 dana
	
	public static String ERROR="UNKNOWN_ERROR";
	
	public static String TAG_TERMIN_ZA_PRETRAGU="termin_za_pretragu";
	
	public static MoreAppsHelper mAH;
}
