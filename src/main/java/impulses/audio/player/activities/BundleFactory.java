/*
 * Builds the three parameters of an analytics item event (item id, item name and content type)
 * into a new Bundle.
 */
package impulses.audio.player.activities;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Builds the parameters of an analytics select-content event.
 */
public class BundleFactory {

    /**
     * Any of the strings may be null; each is stored as given under its FirebaseAnalytics.Param
     * key.
     */
    public static Bundle createItemBundle(String id, String name, String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        return bundle;
    }
}
