/*
 * Holds an ordered list of Track entries that starts empty; getTracks returns the live list for
 * callers to change.
 */
package impulses.audio.player.model;

import java.util.ArrayList;
import java.util.List;

public class Queue {
    private List<Track> tracks;

    public Queue() {
        tracks = new ArrayList<>();
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }
}
