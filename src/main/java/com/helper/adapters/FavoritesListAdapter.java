/*
 * Binds the user's favorite stations to list rows in the stations activity, showing each station's
 * name and image and animating the arrow of the station now playing. getCount reloads the
 * favorites from the activity's bazaStanica into the activity's listaSvihFavorita field, and
 * getView reads that same field by position, so rows follow the list fetched at the last count.
 * The playing row is found by comparing each station's database ID with the last played ID kept in
 * default shared preferences, together with the player state held statically by Mp3Stream_service.
 */
package com.helper.adapters;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmedex.gospelmusicradio.Country_Genre_Stations_Favorites_activity;
import com.talmedex.gospelmusicradio.R;
import com.helper.services.Mp3Stream_service;
import com.squareup.picasso.Picasso;

public class FavoritesListAdapter extends BaseAdapter {


    private Country_Genre_Stations_Favorites_activity activityInstance;
    SharedPreferences sp;

    public FavoritesListAdapter(final Country_Genre_Stations_Favorites_activity aktivnostReferenca) {
        this.activityInstance = aktivnostReferenca;

        sp = PreferenceManager.getDefaultSharedPreferences(this.activityInstance);

    }

    @Override
    public int getCount() {
        // The list is fetched again on every count, so additions and removals appear once the list
        // view recounts after a data change notification; getView relies on this field having been
        // filled here.
        activityInstance.listaSvihFavorita = activityInstance.bazaStanica.returnAllFavs();
        return activityInstance.listaSvihFavorita.size();
    }

    @Override
    public String getItem(int arg0) {
        return "bilosta";
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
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

        // tekst kao ime stanice
        final TextView tekst = recView.findViewById(R.id.station_text);
        tekst.setText(activityInstance.listaSvihFavorita.get(poz).getRadioStationName());

        // slika stanice
        final ImageView imageAsset = recView.findViewById(R.id.slikaStanice);

        final ImageView streliceNext = recView.findViewById(R.id.imageView1);

        // Picasso za slike
        try {
            Picasso.get()
                    .load(activityInstance.listaSvihFavorita.get(poz).getRadioStationImageUrl())
                    .placeholder(R.drawable.default_radio_station)
                    .error(R.drawable.default_radio_station)
                    .resize(100, 100)
                    .centerInside()
                    .into(imageAsset);
        } catch (Exception ane) {
            // Any exception while building the Picasso request leaves the default station image in
            // place instead of an empty or stale picture.
            imageAsset.setImageResource(R.drawable.default_radio_station);
        }

        // animiram element koji je zadnji pusten
        final int lastPlayedStationDatabaseID = sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1);

        if ((Mp3Stream_service.currentStateOfPlayer == Mp3Stream_service.MP3ServicePlayerPlaying) && lastPlayedStationDatabaseID == activityInstance.listaSvihFavorita.get(poz).getRadioStationDatabaseID()) {
            activityInstance.pokreniAnimacijuZaListElement(streliceNext);
        } else {
            // A recycled row may still run the animation of the row it showed before, so that
            // animation is stopped and the plain arrow image is restored.
            streliceNext.clearAnimation();
            streliceNext.setAnimation(null);
            streliceNext.setImageResource(R.drawable.nd_next_arrow);
        }

        return recView;
    }

}
