/*
 * Holds the media content control permission name as a string constant.
 */
package impulses.audio.player;

public final class Permissions {
    public static final class Media {
        public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";
    }
}
