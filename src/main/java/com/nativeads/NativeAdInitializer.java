/*
 * A pair that is set only in the constructor. Only the list position has a getter, so adUnitId
 * cannot be read from outside.
 */
package com.nativeads;

/**
 * A native ad unit and the position in the station list where its ad goes.
 */
public class NativeAdInitializer {

    private int positionInList;
    private String adUnitId;

    public NativeAdInitializer(int positionInList, String adUnitId) {
        this.positionInList = positionInList;
        this.adUnitId = adUnitId;
    }

    public int getPositionInList() {
        return positionInList;
    }
}
