/*
 * Supplies the genre list of the stations activity to a list view, showing each genre under a name
 * translated for the app's current language. Translations are read from default shared preferences
 * under keys that Utils builds from the genre and a language code, with English and then the raw
 * genre name as fallbacks.
 */
package com.helper.adapters;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talmedex.gospelmusicradio.Country_Genre_Stations_Favorites_activity;
import com.talmedex.gospelmusicradio.R;
import com.helper.staticmembers.Utils;

public class ListAdapterGenres extends BaseAdapter {

	private SharedPreferences sp;

	private Country_Genre_Stations_Favorites_activity activityInstance;

	public ListAdapterGenres(final Country_Genre_Stations_Favorites_activity aktivnostReferenca) {
		this.activityInstance = aktivnostReferenca;

		sp = PreferenceManager.getDefaultSharedPreferences(this.activityInstance);
	}

	@Override
	public int getCount() {		
		// Reads the activity's genre list as it stands, so that list must be filled before the
		// list view asks for rows.
		return activityInstance.listaSvihZanrova.size();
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
	public View getView(int poz, View view, ViewGroup roditelj) {
		View currentView;
		if (view != null) {
			currentView = view;
		} else {
			currentView = this.activityInstance.getLayoutInflater().inflate(R.layout.list_item_genres, roditelj, false);
		}
		// hello tekst kao ime zanra
		final TextView hello = currentView.findViewById(R.id.hello_text);
		final String jedanZanr=activityInstance.listaSvihZanrova.get(poz);
		
		final String stringZaTrazitiZanrovima = Utils.generateKeyForLocalizedGenreName(jedanZanr, Country_Genre_Stations_Favorites_activity.currentlanguageCode);
		final String stringZaTrazitiZanrovimaENG = Utils.generateKeyForLocalizedGenreName(jedanZanr, "en");
		
		// contains is checked first because getString with a default would go straight to the raw
		// name and skip English; for example, genre rock with language de and only an English key
		// stored shows the English text.
		if(sp.contains(stringZaTrazitiZanrovima)) {
			//text for current language exists, translated genre name exists
			hello.setText(sp.getString(stringZaTrazitiZanrovima, jedanZanr));
		}else {
			//no translation for current language: English genre name, else the raw genre name
			hello.setText(sp.getString(stringZaTrazitiZanrovimaENG, jedanZanr));
		}
		
		return currentView;
	}

}
