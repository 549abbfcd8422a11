/*
 * Holds the artist list; the field is package-visible, so classes in this package can replace it
 * without the setter.
 */
package impulses.audio.player.model;

import java.util.ArrayList;
import java.util.List;

public class ArtistCatalog {
    List<Artist> artists;

    public ArtistCatalog() {
        artists = new ArrayList<>();
    }

    public List<Artist> getArtists() {
        return artists;
    }

    public void setArtists(List<Artist> artists) {
        this.artists = artists;
    }
}
