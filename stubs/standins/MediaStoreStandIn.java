package standins;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * Stand-in for the device's media database (MediaStore, authority "media") and its decoder. Audio
 * rows (_id, title, artist, album, _data, duration, album_art) come from a tab-separated data file
 * into an in-memory SQLite table; queries of MediaStore.Audio.Media read it, queries of
 * MediaStore.Audio.Albums read the rows grouped by album, and update changes the rows selected.
 * Robolectric's ShadowMediaPlayer learns each path's duration, so the paths play.
 */
public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase db;

    public static MediaStoreStandIn install(File data) throws IOException {
        MediaStoreStandIn provider = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        List<String> lines = Files.readAllLines(data.toPath());
        String[] columns = lines.get(0).split("\t");
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t", -1);
            ContentValues row = new ContentValues();
            for (int i = 0; i < columns.length; i++) {
                row.put(columns[i], cells[i]);
            }
            provider.db.insert("audio", null, row);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(row.getAsString("_data")),
                    new ShadowMediaPlayer.MediaInfo(row.getAsInteger("duration"), 0));
        }
        return provider;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT,"
                + " _data TEXT, duration INTEGER, album_art TEXT)");
        db.execSQL("CREATE VIEW albums AS SELECT MIN(_id) AS _id, album, artist, album_art FROM audio GROUP BY album");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPath().endsWith("/albums") ? "albums" : "audio";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
