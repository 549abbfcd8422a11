/*
 * Keeps Track entries in insertion order, with add and remove.
 */
package impulses.audio.player.model;

import java.util.ArrayList;
import java.util.List;

public class TrackList {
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
    /**
     * Removes only the first entry equal to track, which for Track means the same object; an empty
     * list is left unchanged, and a null track throws once the list has entries.
     */
    public void removeTrack(Track track){
        for(int i=0; i < tracks.size(); i++){
            Track current = tracks.get(i);
            if(track.equals(current)){
                tracks.remove(i);
                break;
            }
        }
    }
}
