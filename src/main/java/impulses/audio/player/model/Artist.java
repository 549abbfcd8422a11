/*
 * Names an artist together with its songs; as a TrackSource it can be recorded as the origin of a
 * Track.
 */
package impulses.audio.player.model;

import java.util.ArrayList;
import java.util.List;

public class Artist implements TrackSource {
    private String name;
    private List<Song> songs;

    /**
     * Stores the given list reference, so later changes to that list show through getSongs.
     */
    public Artist(String name, List<Song> songs) {
        this.name = name;
        this.songs = songs;
    }

    public Artist(String name) {
        this.name = name;
        this.songs = new ArrayList<Song>();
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
