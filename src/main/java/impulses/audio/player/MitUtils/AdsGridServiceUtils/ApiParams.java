/*
 * Form field names, the endpoint name and the content type shared by the ad, download and referral
 * POST requests, which send their fields as URL-encoded UTF-8 form bodies.
 */
package impulses.audio.player.MitUtils.AdsGridServiceUtils;

public class ApiParams {

    public static final String PACKAGE_NAME = "package_name";
    public static final String COUNTRY = "country";
    public static final String VERSION_CODE = "version_code";
    public static final String CHECK_VERSION_CODE = "check_version_code";
    public static final String DISPLAY_ADS = "display_ads";
    public static final String FROM_PACKAGE_NAME = "from_package_name";
    public static final String TO_PACKAGE_NAME = "to_package_name";
    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";
}
