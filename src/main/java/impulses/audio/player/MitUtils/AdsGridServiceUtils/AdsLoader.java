/*
 * Fetches the promoted-app list from a remote service and sorts it into shared static lists that
 * screens read directly. Construction resets every list, gets the base URL from the native helper,
 * takes the activity as listener when it implements AdsListener, and starts loading if connected.
 * Loading posts the package name and network country, parses the places in the reply, fills
 * sevenPlaceAds or fourPlaceAds, and calls onAdsLoaded once for each matching place. On the first
 * run after install, a second request also stores a download URL.
 */
package impulses.audio.player.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import impulses.audio.player.MitUtils.LoadMakSekure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsLoader {

    /**
     * Static so that any screen can read the lists after a load; each new AdsLoader replaces them
     * with empty lists.
     */
    public static ArrayList<AdItem> adsList;
    public static ArrayList<AdItem> fourPlaceAds;
    public static ArrayList<AdItem> adsListE;
    public static ArrayList<AdItem> downloadAds;
    public static ArrayList<AdItem> sevenPlaceAds;
    public static ArrayList<AdItem> extraAds;
    public static ArrayList<AdItem> otherAds;
    /**
     * Key in the app's private preferences file that marks the first-run request as already sent.
     */
    private static String PREF_KEY_INSTALL = "install_pref";
    private String downloadUrl = "";
    private String baseUrl = "";
    Activity activity;
    String countryCode;
    public  AdsListener listener;
    private LoadMakSekure sekureLoader;
    public AdsLoader(Activity act) {
        this.activity=act;
        // The network country ISO from the telephony service is sent with the ads request; it may
        // be empty when no network is registered.
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        countryCode = manager.getNetworkCountryIso();
        sekureLoader = new LoadMakSekure(activity);
        // The native helper supplies the service base URL; endpoint names are appended to it as
        // they are, with no separator added.
        baseUrl = sekureLoader.MitAdsService();
        adsList = new ArrayList<>();
        fourPlaceAds = new ArrayList<>();
        adsListE = new ArrayList<>();
        downloadAds = new ArrayList<>();
        sevenPlaceAds = new ArrayList<>();
        extraAds = new ArrayList<>();
        otherAds = new ArrayList<>();
        // An activity that implements AdsListener is bound automatically; in every other case
        // setListener must be called before a reply arrives.
        if (activity instanceof AdsListener) {
            listener = (AdsListener) activity;
        }
        // Without a connection nothing is requested and the lists stay empty; no retry is
        // scheduled here.
        if (ConnectivityReceiver.isConnected()) {
            loadAds();
        }
    }

    public interface AdsListener {
        void onAdsLoaded();
    }

    public void setListener(AdsListener listener){
        this.listener=listener;
    }

    public void loadAds() {

        // Returns the old flag and sets it, so the first call returns false and every later call
        // returns true.
        boolean alreadyPresent = checkAndMarkInstalled();

        // Calls the download api only on first run.
        if (!alreadyPresent)
            fetchDownloadUrl();

        fetchAds();
    }

    private boolean checkAndMarkInstalled() {
        // This preferences file is named after the package, so it is separate from the default
        // preferences that PrefsManager uses.
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        boolean isInstalled = sp.getBoolean(PREF_KEY_INSTALL, false);
        if (!isInstalled) {
            sp.edit().putBoolean(PREF_KEY_INSTALL, true).apply();
        }
        return isInstalled;
    }


    private void notifyPlaceSeven() {
        if (sevenPlaceAds != null) {
            listener.onAdsLoaded();
        }
    }
    private void notifyPlaceFour() {
        if (fourPlaceAds != null) {
            listener.onAdsLoaded();
        }
    }
    private void fetchAds() {
        try {
            String url = baseUrl + ApiParams.DISPLAY_ADS;

            // Volley delivers onResponse on the main thread, so listeners may update views
            // directly.
            StringRequest adsRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    parseAds(response);


                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged: the lists stay as they were and the listener is
                    // not called.
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(ApiParams.PACKAGE_NAME, activity.getPackageName());
                    params.put(ApiParams.COUNTRY, countryCode);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return ApiParams.CONTENT_TYPE;
                }
            };

            AppController.getInstance().addToRequestQueue(adsRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an object with a places array; each place has an id string and an ads array of
     * objects with name, package_name and icon. Ids are compared as text, so only 7 and 4 are
     * handled and any other id is skipped.
     */
    private void parseAds(String response) {
        try {
            final JSONObject json = new JSONObject(response);
            JSONArray jsonArray = json.getJSONArray("places");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String placeId = jsonObject.getString("id");

                // Items are appended to the existing list; it is not cleared first.
                if (placeId.equalsIgnoreCase("7")) {
                    JSONArray adArray = jsonObject.getJSONArray("ads");
                    for (int j = 0; j < adArray.length(); j++) {
                        JSONObject jObj = adArray.getJSONObject(j);
                        String name = jObj.getString("name");
                        String packageName = jObj.getString("package_name");
                        String icon = jObj.getString("icon");

                        AdItem item = new AdItem();
                        item.setName(name);
                        item.setPackageName(packageName);
                        item.setIconUrl(icon);

                        sevenPlaceAds.add(item);
                    }
                    // Called once for each place with id 7, so a reply that lists both place 7 and
                    // place 4 triggers onAdsLoaded twice.
                    notifyPlaceSeven();
                }
                if (placeId.equalsIgnoreCase("4")) {
                    JSONArray adArray = jsonObject.getJSONArray("ads");
                    for (int j = 0; j < adArray.length(); j++) {
                        JSONObject jObj = adArray.getJSONObject(j);
                        String name = jObj.getString("name");
                        String packageName = jObj.getString("package_name");
                        String icon = jObj.getString("icon");

                        AdItem item = new AdItem();
                        item.setName(name);
                        item.setPackageName(packageName);
                        item.setIconUrl(icon);

                        fourPlaceAds.add(item);
                    }
                    notifyPlaceFour();
                }
            }

        } catch (JSONException e) {
            // A missing key or a wrong type stops parsing at that point: items already added stay,
            // later places are skipped, and the listener is not called for the current place.
            e.printStackTrace();
        }

    }

    /**
     * Posts only the package name; the whole reply body becomes downloadUrl, and on failure
     * downloadUrl keeps its empty default.
     */
    private void fetchDownloadUrl() {
        try {
            String url = baseUrl + "download_app";

            StringRequest downloadRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    downloadUrl = response;
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(ApiParams.PACKAGE_NAME, activity.getPackageName());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return ApiParams.CONTENT_TYPE;
                }
            };

            AppController.getInstance().addToRequestQueue(downloadRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
