package impulses.audio.player.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.ImageView;

import impulses.audio.player.R;

/**
 * Loads album art for list rows and the player.
 */
public class AppHelper {
    private Context context;
    /**
     * Name of the screen that made this helper.
     */
    public String openedFragment;

    public AppHelper(Context context) {
        this.context = context;
    }

    /**
     * Shows the art of an album by this artist, as a bitmap; without one, the default art.
     */
    public void loadAlbumArt(String artist, ImageView imageView) {
        Bitmap art = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums.ALBUM_ART}, MediaStore.Audio.Albums.ARTIST + "=?",
                new String[]{String.valueOf(artist)}, null);
        if (cursor != null) {
            while (art == null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && !path.isEmpty()) {
                    art = BitmapFactory.decodeFile(path);
                }
            }
            cursor.close();
        }
        if (art != null) {
            imageView.setImageBitmap(art);
        } else {
            imageView.setImageResource(R.drawable.ic_defaultmusic);
        }
    }
}
