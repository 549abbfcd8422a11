/*
 * Links a Song to the TrackSource it came from, such as an Artist or Playlist, together with a
 * selection flag; the fields are package-visible.
 */
package impulses.audio.player.model;

public class Track {
    Song song;
    TrackSource source;
    boolean selected;

    /**
     * Track defines no equality, so TrackList.removeTrack matches only this exact object.
     */
    public Track(boolean selected, Song song, TrackSource source){
        this.selected = selected;
        this.song = song;
        this.source = source;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Song getSong() {
        return song;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public TrackSource getSource() {
        return source;
    }

    public void setSource(TrackSource source) {
        this.source = source;
    }
}
