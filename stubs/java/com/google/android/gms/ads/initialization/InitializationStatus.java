// Stand-in for the AdMob SDK's InitializationStatus: the (empty) result of MobileAds.initialize.
package com.google.android.gms.ads.initialization;

/**
 * This is a class with no members here, while in the SDK InitializationStatus is an interface with
 * getAdapterStatusMap.
 */
public class InitializationStatus {
}
