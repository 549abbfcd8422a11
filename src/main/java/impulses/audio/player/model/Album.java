/*
 * Groups tracks under a title in a mutable list that callers read and extend directly.
 */
package impulses.audio.player.model;

import java.util.ArrayList;
import java.util.List;

public class Album {
    private String title;
    private List<Track> tracks;

    public Album(String title){
        this.title = title;
        tracks = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, not a copy, so addTrack appends into the caller's list; a null
     * list makes addTrack throw.
     */
    public Album(List<Track> tracks, String title) {
        this.tracks = tracks;
        this.title = title;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addTrack(Track track){
        tracks.add(track);
    }
}
