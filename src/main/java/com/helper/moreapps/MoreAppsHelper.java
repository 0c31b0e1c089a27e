/*
 * Downloads a JSON file at most once per check interval and stores the search term it contains in
 * default shared preferences, together with the time of the last successful download.
 * ProveriTerminZaMoreAppsPoPotrebi decides whether to start the background task, doInBackground
 * fetches the body off the UI thread, and onPostExecute parses it and writes both preference keys.
 * VratiTerminZaPretragu reads the stored term and falls back to the default publisher id until a
 * download has succeeded. As an AsyncTask, an instance can be executed only once, so each check
 * needs a new instance.
 */
package com.helper.moreapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fenredex.EntryValues;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class MoreAppsHelper extends AsyncTask<String, String, String> {

	private Context con;

	public MoreAppsHelper(Context con) 
	{
		this.con=con;
	}

	public void ProveriTerminZaMoreAppsPoPotrebi()
	{
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(con);
		//Proveriti kada je poslednji put proveravan
		long vremeZadnjeProvereMoreAppsTermina=sp.getLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, -1);
		
		// With no stored time the default of -1 makes the difference exceed the interval, so the
		// first call always downloads; a check stored 2 days ago (172,800,000 ms) is below the
		// 3-day interval (259,200,000 ms) and is skipped.
		if( ( (System.currentTimeMillis() - vremeZadnjeProvereMoreAppsTermina) >  StaticMembersMoreApps.VREME_ZA_PROVERU_JSON ) )
		{
			//preuzmi JSON sa terminom za pretragu
			execute(EntryValues.LINK_ON_MORE_APPS_JSON);
		}
		
	}

	public String VratiTerminZaPretragu()
	{
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(con);
		String terminZaPretragu=sp.getString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, EntryValues.DefaultPublisherId );
		return terminZaPretragu;
	}


	@Override
	protected String doInBackground(String... params) {
		HttpClient httpclient = new DefaultHttpClient();
		String result = null;

		// execute jsonget
		try {
			HttpResponse jsresult = httpclient.execute(new HttpGet(params[0]));
			StatusLine statusLine = jsresult.getStatusLine();
			// Only a 200 status yields a body; any other status closes the stream and throws, the
			// empty catches swallow it, and result stays null.
			if(statusLine.getStatusCode() == HttpStatus.SC_OK){
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				jsresult.getEntity().writeTo(out);
				result = out.toString();
				out.close();
				
			} else{
				//Closes the connection.
				jsresult.getEntity().getContent().close();
				throw new IOException(statusLine.getReasonPhrase());
			}

		} catch (ClientProtocolException e) {
		
		} catch (IOException e) {
			
		}
		
			return result;
		

	}


	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		String terminZaPretragu=StaticMembersMoreApps.ERROR;
		try {
			// A null or malformed body, or one lacking the tag, ends in the catch below, so the
			// term stays at the ERROR marker and nothing is saved.
			JSONObject json = new JSONObject(result);
			terminZaPretragu = json.getString(StaticMembersMoreApps.TAG_TERMIN_ZA_PRETRAGU);

		} catch (Exception e) {
			Log.i("apponsor_site", "Greska: " + e.toString());
		}

		//Ukoliko je sve proslo ok, treba upisati kada je uspesna provera i kako je prosla
		if( (!terminZaPretragu.equals( StaticMembersMoreApps.ERROR ) ) )
		{
			SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(con);
			//Sacuvati kada je uspesno obavljena provera JSON fajla.
			long vremeZadnjeProvereMoreAppsTermina= System.currentTimeMillis();
			// The time is written only on success, so a failed download leaves the old time in
			// place and the next check call downloads again.
			sp.edit().putLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, vremeZadnjeProvereMoreAppsTermina).apply();	
			sp.edit().putString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, terminZaPretragu).apply();
			Log.i("apponsor_site", "Pronasao termin = "+terminZaPretragu);
		}

	}

	public void onDestroy()
	{
		try
		{
			cancel(true);
		}
		catch(Exception ex)
		{
			
		}
		
		
	}
}
