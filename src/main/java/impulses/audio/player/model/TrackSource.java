package impulses.audio.player.model;

/**
 * A named group of songs that a Track can come from.
 */
public interface TrackSource {
    String getName();
}
