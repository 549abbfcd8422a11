/*
 * Checks the song-album, folder and playlist comparators. Each orders by its name field with a
 * case-sensitive compare, and each throws ClassCastException when given objects of another type.
 */
package impulses.audio.player.media.comparators;

import impulses.audio.player.model.Folder;
import impulses.audio.player.model.Playlist;
import impulses.audio.player.model.Song;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ComparatorsTest {

    /**
     * Only the album differs between the songs built here.
     */
    private static Song song(String album) {
        return new Song(1, album, "/a.mp3", "t", "a", 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachSortsByNameCaseSensitively() {
        List<Song> songs = Arrays.asList(song("b"), song("Z"), song("a"));
        Collections.sort(songs, new SongAlbumComparator());
        // In a case-sensitive compare 'Z' (90) comes before 'a' (97), so "Z" sorts first.
        assertEquals("Z a b", songs.get(0).getAlbum() + " " + songs.get(1).getAlbum() + " " + songs.get(2).getAlbum());

        List<Folder> folders = Arrays.asList(new Folder("music", null), new Folder("Music", null));
        Collections.sort(folders, new FolderComparator());
        assertEquals("Music", folders.get(0).getName());

        List<Playlist> playlists = Arrays.asList(new Playlist("rock", null), new Playlist("Rock", null));
        Collections.sort(playlists, new PlaylistComparator());
        assertEquals("Rock", playlists.get(0).getName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachRejectsAnotherType() {
        // The raw Comparator type lets Strings be passed at all; the unchecked warning is
        // suppressed for that.
        for (Comparator comparator : new Comparator[]{new SongAlbumComparator(), new FolderComparator(), new PlaylistComparator()}) {
            try {
                comparator.compare("a", "b");
                // fail throws AssertionError, which the ClassCastException catch does not take, so
                // a comparator that accepts Strings fails the test.
                fail(comparator + " compared strings");
            } catch (ClassCastException expected) {
            }
        }
    }
}
