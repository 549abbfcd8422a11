package impulses.audio.player.activities;

public class AppConstants {
    /**
     * Store page listing the maker's apps, found by this app's package prefix.
     */
    public static String moreAppsUrl = "https://play.google.com/store/search?q=impulses.audio&c=apps";
}
