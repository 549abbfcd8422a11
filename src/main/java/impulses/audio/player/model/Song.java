/*
 * Mutable record of one audio item, filled by its constructor and changed field by field
 * afterwards; the getters return exactly what was stored, with no checks or defaults.
 */
package impulses.audio.player.model;

/**
 * No equals or hashCode is defined, so two Songs with the same id are distinct entries in lists
 * and sets.
 */
public class Song {
    /**
     * A long, the same type MediaTagWriter.updateTrackTags takes to select a MediaStore row by
     * _ID.
     */
    private long id;
    private String album;
    private String path;
    private String title;
    private String artist;
    /**
     * Stored as given; this class fixes no unit or range.
     */
    private long duration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Null strings are accepted here. SongAlbumComparator compares getAlbum() values, so songs to
     * be sorted by album need a non-null album.
     */
    public Song(long id, String album, String path, String title, String artist, long duration) {
        this.id = id;
        this.album = album;
        this.path = path;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
