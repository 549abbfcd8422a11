package impulses.audio.player.interfaces;

import impulses.audio.player.ui.player.MusicPlayer;

/**
 * The activity that owns the MusicPlayer that MediaPlayerService controls.
 */
public interface PlayerHost {
    MusicPlayer getMusicPlayer();
}
