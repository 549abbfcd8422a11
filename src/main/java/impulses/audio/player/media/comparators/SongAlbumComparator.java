/*
 * Orders Song objects by their album string through the raw Comparator interface.
 */
package impulses.audio.player.media.comparators;

import impulses.audio.player.model.Song;

import java.util.Comparator;

public class SongAlbumComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareSongs((Song) o1, (Song) o2);
    }

    public int compareSongs(Song a, Song b) {
        // Case-sensitive String ordering: an album "Zoo" sorts before "abc". A null album on the
        // left throws.
        return a.getAlbum().compareTo(b.getAlbum());
    }
}
