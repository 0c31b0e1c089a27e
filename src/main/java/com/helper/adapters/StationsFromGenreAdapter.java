/*
 * Binds the stations of the chosen genre, held in the activity's StationsFromGenreArrayList, to
 * list rows that show each station's name and image and animate the arrow of the one now playing.
 * This adapter does not reload the list when counting, so changes to that list show only after the
 * adapter is notified. Each row's ad wrapper is hidden on every bind. The playing row is matched
 * against the last played station ID saved in default shared preferences while Mp3Stream_service
 * reports the playing state.
 */
package com.helper.adapters;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmedex.gospelmusicradio.Country_Genre_Stations_Favorites_activity;
import com.talmedex.gospelmusicradio.R;
import com.helper.services.Mp3Stream_service;
import com.squareup.picasso.Picasso;

public class StationsFromGenreAdapter extends BaseAdapter {
    /**
     * Holds the views of the row bound most recently; each getView call overwrites both fields.
     */
    RelativeLayout nativeAdWrapper;

    RelativeLayout rootview;
    SharedPreferences sp;
    private Country_Genre_Stations_Favorites_activity activityInstance;

    public StationsFromGenreAdapter(final Country_Genre_Stations_Favorites_activity aktivnostReferenca) {
        this.activityInstance = aktivnostReferenca;

        sp = PreferenceManager.getDefaultSharedPreferences(this.activityInstance);
    }

    @Override
    public int getCount() {
        return activityInstance.StationsFromGenreArrayList.size();
    }

    @Override
    public String getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int poz, View view, ViewGroup recyclingView) {
        View recView;
        if (view != null) {
            recView = view;
        } else {
            // "Napihujem" layout za svaki list item
            recView = activityInstance.getLayoutInflater().inflate(R.layout.list_item_stations, recyclingView, false);
        }

        // Looked up on every bind, recycled or not, so a reused row's wrapper is hidden again as
        // well.
        nativeAdWrapper = recView.findViewById(R.id.native_ad_wrapper);
        rootview = recView.findViewById(R.id.rootView);

        // native ad wrapper is hidden in the list item
        nativeAdWrapper.setVisibility(View.GONE);

        // tekst kao ime stanice
        final TextView tekst = recView.findViewById(R.id.station_text);
        // slika stanice
        final ImageView imageAsset = recView.findViewById(R.id.slikaStanice);

        tekst.setText(activityInstance.StationsFromGenreArrayList.get(poz).getRadioStationName());
        final ImageView streliceNext = recView.findViewById(R.id.imageView1);

        // Picasso za slike
        try {
            Picasso.get()
                    .load(activityInstance.StationsFromGenreArrayList.get(poz).getRadioStationImageUrl())
                    .placeholder(R.drawable.default_radio_station)
                    .error(R.drawable.default_radio_station)
                    .resize(100, 100)
                    .centerInside()
                    .into(imageAsset);
        } catch (Exception ane) {
            // If building the Picasso request throws, the default image is set so the row does not
            // keep the picture of a station it showed before.
            imageAsset.setImageResource(R.drawable.default_radio_station);
        }

        // animiram element koji je zadnji pusten
        final int lastPlayedStationDatabaseID = sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1);

        // For example, if 42 is saved as last played and the player is in its playing state, only
        // the row for station 42 animates. Every other row, and every row when the player is not
        // playing, gets the plain arrow with any carried-over animation cleared.
        if ((Mp3Stream_service.currentStateOfPlayer == Mp3Stream_service.MP3ServicePlayerPlaying) && lastPlayedStationDatabaseID == activityInstance.StationsFromGenreArrayList.get(poz).getRadioStationDatabaseID()) {
            activityInstance.pokreniAnimacijuZaListElement(streliceNext);
        } else {
            streliceNext.clearAnimation();
            streliceNext.setAnimation(null);
            streliceNext.setImageResource(R.drawable.nd_next_arrow);
        }

        return recView;
    }

}
