/*
 * Orders Playlist objects by name through the raw Comparator interface.
 */
package impulses.audio.player.media.comparators;

import impulses.audio.player.model.Playlist;

import java.util.Comparator;

public class PlaylistComparator implements Comparator {
   @Override
    public int compare(Object o1, Object o2) {
        return comparePlaylists((Playlist) o1, (Playlist) o2);
    }

    public int comparePlaylists(Playlist a, Playlist b) {
        // Case-sensitive ordering, so uppercase names sort before lowercase ones; a null name
        // throws, and non-Playlist arguments fail the cast.
        return a.getName().compareTo(b.getName());
    }
}
