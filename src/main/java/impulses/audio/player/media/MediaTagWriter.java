/*
 * Writes new title, artist and album values into the device's MediaStore audio table for the
 * single row whose _ID matches the given id.
 */
package impulses.audio.player.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaTagWriter {
   public static void updateTrackTags(String title, String artist, String album, long id, Context context){
        ContentResolver musicResolver = context.getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        // The id is bound as a string selection argument, so only that row on the external volume
        // changes; the returned row count is not used.
        musicResolver.update(musicUri, values, MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(id)});
    }
}
