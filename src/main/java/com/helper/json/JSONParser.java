/*
 * Fetches a URL with an HTTP GET through Apache DefaultHttpClient, reads the body as UTF-8 text
 * line by line and parses it as a JSONObject. The stream, the text and the result are held in
 * static fields, shared by every instance. Every failure, whether network, reading or parsing,
 * comes out as a plain Exception with no message or cause.
 */
package com.helper.json;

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
    static InputStream is;
    static JSONObject jsonObject;
    static String json = "";


    public JSONObject getJSONObjectFromUrl(String url) throws Exception {

        try {
            try {
                // A new client is built for each call.
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                HttpResponse httpResponse = defaultHttpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                throw new Exception();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                throw new Exception();
            } catch (IOException e) {
                e.printStackTrace();
                throw new Exception();
            }

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // A newline is added after every line, including the last, so line endings in
                    // the body become "\n".
                    sb.append(line + "\n");
                }
                is.close();
                json = sb.toString();
            } catch (Exception e) {
                is.close();
                // The stream is closed on a read failure too, and the original exception is
                // dropped.
                throw new Exception();
            }

            // try parse the string to a JSON object
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                throw new Exception();
            }

        } catch (Exception f)
        {
            // Every inner exception is replaced by a new plain Exception, so callers cannot tell a
            // network failure from a parse failure.
            throw new Exception();
        }
        // Returns the static field set above, which every JSONParser instance shares.
        return jsonObject;
    }
}
