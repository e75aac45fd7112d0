/*
 * Holds static settings for the network and logging layer: which server to use, the version string
 * reported to it, and optional pretty-printed logging of JSON traffic. The base URL comes first
 * from a system property, then from the production flag.
 */
package com.ellafen.stampsdk.b;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiConfig {

    private static boolean production = true; //false for running against dev server
    private static boolean debugLogging = false;

    /**
     * A non-null system property wins, even if it is empty; only otherwise does the production
     * flag pick one of the two fixed URLs.
     */
    public static String getBaseUrl() {
        // The setting points the library at another server, such as one on this machine.
        String url = System.getProperty("stampsdk.baseUrl");
        if (url != null) {
            return url;
        }
        return isProduction() ?
                "https://api.tokenservice.example/v3/" :
                "https://dev-api.tokenservice.example/v3/";
    }

    /**
     * Ignores the context and always returns the same constant.
     */
    public static String getSdkVersion(Context context) {
        return "3.1.1";
    }

    private static boolean isProduction() {
        return production;
    }

    /**
     * Does nothing unless debugLogging is true. It tries the text as an object first and as an
     * array second, and pretty-prints with four-space indent at error level.
     */
    public static void logJson(boolean sending, String json) {
        if (debugLogging) {
            Log.e("JSON", sending ? "TYPE OF MESSAGE: SENDING REQUEST ===>" : "TYPE OF MESSAGE: SERVER RESPONSE ===>");
            try {
                JSONObject object = new JSONObject(json);
                Log.e("JSON", object.toString(4));
            }
            catch (JSONException e) {
                try {
                    JSONArray arr = new JSONArray(json);
                    Log.e("JSON", arr.toString(4));
                } catch (JSONException ex) {
                    // neither a JSON object nor a JSON array
                    Log.e("JSON", "ERROR PARSING JSON, INVALID JSON.");
                }
            }
        }
    }

}
