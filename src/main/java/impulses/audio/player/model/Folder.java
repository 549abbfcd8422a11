/*
 * Pairs a folder name with its songs; FolderComparator sorts these by name, so sorting needs a
 * non-null name. Unlike Artist and Playlist it is not a TrackSource.
 */
package impulses.audio.player.model;

import java.util.List;

public class Folder {
    private String name;
    private List<Song> songs;

    public Folder(String name, List<Song> songs) {
        this.name = name;
        this.songs = songs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Song> getSongs() {
        return songs;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }
}
