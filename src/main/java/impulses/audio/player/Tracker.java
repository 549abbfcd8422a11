/*
 * Receiver for the store's install-referrer broadcast. It ignores every other action, takes the
 * referrer extra and posts it, together with this app's id, as a form body to a fixed referral
 * endpoint through the shared AppController queue; the reply body is stored in the receiver's
 * referrer field.
 */
package impulses.audio.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import impulses.audio.player.MitUtils.AdsGridServiceUtils.ApiParams;
import impulses.audio.player.MitUtils.AdsGridServiceUtils.AppController;

import java.util.HashMap;
import java.util.Map;

public class Tracker extends BroadcastReceiver {
    String referrer;
    @Override
    public void onReceive(Context context, Intent referrerIntent) {
        String action = referrerIntent.getAction();
        // A null action or any other action returns early, so no request is sent.
        if (action == null || !TextUtils.equals(action, "com.android.vending.INSTALL_REFERRER"))
            return;

        try {
            // This local shadows the field: getParams sends the value from the intent, while
            // onResponse writes the server reply into the field through Tracker.this.
            final String referrer = referrerIntent.getStringExtra("referrer");

            try {
                String url = "http://adsnetwork.example/appmaster/api/v1/referal_downloads";

                StringRequest referralRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Tracker.this.referrer = response;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        // Pairs the incoming referrer with this app's application id under the
                        // from and to keys.
                        params.put(ApiParams.FROM_PACKAGE_NAME, referrer);
                        params.put(ApiParams.TO_PACKAGE_NAME, BuildConfig.APPLICATION_ID);
                        return params;
                    }

                    @Override
                    public String getBodyContentType() {
                        return ApiParams.CONTENT_TYPE;
                    }
                };

                // Needs AppController.onCreate to have run, because getInstance returns null
                // before that.
                AppController.getInstance().addToRequestQueue(referralRequest);

            }catch (Exception e){
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
