/*
 * Accumulates Track entries in a list created with the object; after setTracks swaps in another
 * list, addTrack appends to that one.
 */
package impulses.audio.player.model;

import java.util.ArrayList;
import java.util.List;

public class TrackCollection {
    private List<Track> tracks = new ArrayList<>();

    public List<Track> getTracks() {
        return tracks;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }

    public void addTrack(Track track){
        tracks.add(track);
    }
}
