/*
 * Plain holder of one station's values: each field has a getter and a setter, and nothing here
 * checks, converts or saves them. Objects of it come back from DatabaseRadioStations, for example
 * from mReturnStationWithID, and PlaybackTest reads their bad-vote flag through
 * isRadioStationVotedAsBad.
 */
package com.helper.database;

/**
 * One radio station as stored in RADIO_STATIONS_TABLE. Text fields start as "", so a station that
 * was not found reads as an empty one (its stream is "").
 */
public class RadioStationObject {

    /**
     * Stays 0 until setRadioStationDatabaseID runs. It is the id that DatabaseRadioStations calls
     * such as setFavorite and mReturnStationWithID take.
     */
    int radioStationDatabaseID = 0;
    /**
     * Like every field here it has package access, so classes in com.helper.database can set it
     * directly instead of through the setter.
     */
    String radioStationName = "";
    String radioStationStream = "";
    String radioStationWebsite = "";
    String radioStationImageUrl = "";
    String radioStationCountry = "";
    String radioStationCategories = "";
    int versionNumberOfLastSetAlarm = 0;
    /**
     * Of the four flags only radioStationEnabled starts true. An object filled with nothing
     * therefore reads as an enabled station that is not a favourite, has no alarm set and has no
     * bad vote.
     */
    boolean radioStationFavorite = false;
    boolean radioStationAlarmSet = false;
    boolean radioStationEnabled = true;
    boolean radioStationVotedAsBad = false;

    //getteri
    public int getRadioStationDatabaseID() {
        return radioStationDatabaseID;
    }

    public String getRadioStationName() {
        return radioStationName;
    }

    public String getRadioStationStream() {
        return radioStationStream;
    }

    public String getRadioStationWebsite() {
        return radioStationWebsite;
    }

    public String getRadioStationImageUrl() {
        return radioStationImageUrl;
    }

    public String getRadioStationCountry() {
        return radioStationCountry;
    }

    public String getRadioStationCategories() {
        return radioStationCategories;
    }

    public int getVersionNumberOfLastSetAlarm() {
        return versionNumberOfLastSetAlarm;
    }

    public boolean isRadioStationFavorite() {
        return radioStationFavorite;
    }

    public boolean isRadioStationAlarmSet() {
        return radioStationAlarmSet;
    }

    public boolean isRadioStationEnabled() {
        return radioStationEnabled;
    }

    public boolean isRadioStationVotedAsBad() {
        return radioStationVotedAsBad;
    }

    //setteri
    public void setRadioStationDatabaseID(int radioStationDatabaseID) {
        this.radioStationDatabaseID = radioStationDatabaseID;
    }

    /**
     * Setters keep what they are given, null included, so the "" start values hold only until a
     * text setter stores something else.
     */
    public void setRadioStationName(String radioStationName) {
        this.radioStationName = radioStationName;
    }

    public void setRadioStationStream(String radioStationStream) {
        this.radioStationStream = radioStationStream;
    }

    public void setRadioStationWebsite(String radioStationWebsite) {
        this.radioStationWebsite = radioStationWebsite;
    }

    public void setRadioStationImageUrl(String radioStationImageUrl) {
        this.radioStationImageUrl = radioStationImageUrl;
    }

    public void setRadioStationCountry(String radioStationCountry) {
        this.radioStationCountry = radioStationCountry;
    }

    public void setRadioStationCategories(String radioStationCategories) {
        this.radioStationCategories = radioStationCategories;
    }

    public void setVersionNumberOfLastSetAlarm(int versionNumberOfLastSetAlarm) {
        this.versionNumberOfLastSetAlarm = versionNumberOfLastSetAlarm;
    }

    public void setRadioStationFavorite(boolean radioStationFavorite) {
        this.radioStationFavorite = radioStationFavorite;
    }

    public void setRadioStationAlarmSet(boolean radioStationAlarmSet) {
        this.radioStationAlarmSet = radioStationAlarmSet;
    }

    public void setRadioStationEnabled(boolean radioStationEnabled) {
        this.radioStationEnabled = radioStationEnabled;
    }

    public void setRadioStationVotedAsBad(boolean radioStationVotedAsBad) {
        this.radioStationVotedAsBad = radioStationVotedAsBad;
    }
}
