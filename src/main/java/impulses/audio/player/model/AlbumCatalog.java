/*
 * Holds a growable list of albums; getAlbums returns the live list, so changes made through it
 * show here.
 */
package impulses.audio.player.model;

import java.util.ArrayList;
import java.util.List;

public class AlbumCatalog {
    private List<Album> albums;
    public AlbumCatalog(){
        albums = new ArrayList<>();
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public void addAlbum(Album album){
        this.albums.add(album);
    }
}
