/*
 * Names a list of songs and acts as a TrackSource; PlaylistComparator orders these by name.
 */
package impulses.audio.player.model;

import java.util.List;

public class Playlist implements TrackSource {
    private String name;
    private List<Song> songs;

    /**
     * The songs list is stored as given, not copied, and a null list stays null.
     */
    public Playlist(String name, List<Song> songs) {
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
