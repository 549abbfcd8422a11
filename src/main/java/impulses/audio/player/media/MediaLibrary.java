/*
 * Scans MediaStore's external audio once, sorted by title, into a list of songs. Each song is also
 * added to three groups keyed by folder name, album and artist. The no-argument constructor leaves
 * everything empty. The getters return copies of the group lists but the song list itself.
 */
package impulses.audio.player.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import impulses.audio.player.model.Artist;
import impulses.audio.player.model.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's songs, read once from MediaStore, and their groups by folder, album and artist.
 */
public class MediaLibrary {
    private List<Song> songs = new ArrayList<>();
    /**
     * LinkedHashMap keeps groups in the order first seen, which follows title order.
     */
    private Map<String, Artist> folders = new LinkedHashMap<>();
    private Map<String, Artist> albums = new LinkedHashMap<>();
    private Map<String, Artist> artists = new LinkedHashMap<>();

    /**
     * An empty library, until the storage permission is granted.
     */
    public MediaLibrary() {
    }

    public MediaLibrary(ContentResolver resolver) {
        // The column indexes read below depend on the order of this projection.
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION},
                null, null, MediaStore.Audio.Media.TITLE);
        // A null cursor leaves the library empty.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            Song song = new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getLong(5));
            songs.add(song);
            // A folder is keyed by the parent directory's name alone, so two directories with the
            // same name share one group.
            group(folders, new File(song.getPath()).getParentFile().getName(), song);
            group(albums, song.getAlbum(), song);
            group(artists, song.getArtist(), song);
        }
        cursor.close();
    }

    /**
     * Creates a group the first time a name appears, then appends the song; this order within a
     * group follows title order.
     */
    private static void group(Map<String, Artist> groups, String name, Song song) {
        Artist group = groups.get(name);
        if (group == null) {
            group = new Artist(name);
            groups.put(name, group);
        }
        group.getSongs().add(song);
    }

    public List<Song> getSongs() {
        return songs;
    }

    public List<Artist> getFolders() {
        // A fresh list on each call, so callers can change it without touching the map.
        return new ArrayList<>(folders.values());
    }

    public List<Artist> getAlbums() {
        return new ArrayList<>(albums.values());
    }

    public List<Artist> getArtists() {
        return new ArrayList<>(artists.values());
    }
}
