/*
 * Fetches a URL with a blocking HTTP GET, reads the whole response body as UTF-8 text and parses
 * it into a JSONObject. Any failure along the way, whether network, stream or JSON syntax, reaches
 * the caller as a bare Exception with no message or cause. The stream, the raw text and the parsed
 * result live in static fields, so all instances share them and concurrent calls overwrite each
 * other's values.
 */
package com.helper.moreapps;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
	 
	static InputStream is = null;
	/**
	 * Shared by every instance; it is returned only when parsing succeeds, because any failure
	 * throws before the return.
	 */
	static JSONObject jobj = null;
	static String json = "";

	public JSONObject getJSONFromUrl(String url) throws Exception{
		 
		try
		{
		 
		// defaultni http klijent
				
			DefaultHttpClient httpClient = new DefaultHttpClient();
	        HttpGet httpGet = new HttpGet(url);
	 
	        HttpResponse httpResponse = null;
	        
			try 
			{
				httpResponse = httpClient.execute(httpGet);
			} 
			catch (UnsupportedEncodingException e) {
				throw new Exception();
			} catch (ClientProtocolException e) {
				throw new Exception();
			} catch (IOException e) {
				throw new Exception();
			}
	        
			HttpEntity httpEntity = httpResponse.getEntity();
			try 
			{
				is = httpEntity.getContent();
			} 
			catch (IllegalStateException e) {
				throw new Exception();
			} 
			catch (IOException e) {
				throw new Exception();
			} 
		        
	        
	        
	        
	        try {
	            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
	            StringBuilder sb = new StringBuilder();
	            String line = null;
	            // readLine strips the terminator, so a newline is re-appended; JSON treats it as
	            // whitespace, so parsing is unaffected.
	            while ((line = reader.readLine()) != null) {
	                sb.append(line + "\n");
	            }
	            is.close();
	            json = sb.toString();
	            Log.e("JSON Parser", "vrednost pre konvertovanja "+json);
	        } catch (Exception e) {
	        	// The stream is closed before the exception propagates, so a failed read does not
	        	// leave the connection open.
	        	is.close();
	        	throw new Exception();
	        }
	 
	       
	        try {
	            jobj = new JSONObject(json);
	        } catch (JSONException e) {
	        	throw new Exception();
	        }
		}
        catch (Exception e) 
        {
			// Every inner exception is replaced by a new plain Exception, so callers cannot tell a
			// network error from a parse error.
			throw new Exception();
		}
       
       
        return jobj;
 
		
	}
	
}
