package impulses.audio.player.ui.player;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;

import impulses.audio.player.R;
import impulses.audio.player.model.Playlist;
import impulses.audio.player.model.Queue;
import impulses.audio.player.model.Song;
import impulses.audio.player.model.Track;
import impulses.audio.player.utils.AppHelper;

import java.io.IOException;
import java.util.List;

/**
 * Plays a queue of tracks through the one static MediaPlayer and shows the current track in the
 * mini-player panel. The player, the queue and its position belong to the process: the first
 * instance creates them, and a later one (HomeActivity created again) takes them over.
 */
public class MusicPlayer {
    public static Activity hostActivity;
    /**
     * True when one song was chosen, false when a list was; currentList then names that list.
     */
    public static boolean songMode;
    public static Song currentSong;
    public static Playlist currentList;
    public static MediaPlayer mediaPlayer;

    public PlaybackCallback playbackCallback;
    public ImageView albumArt;
    public TextView titleView;
    /**
     * Set to make the media session's next play callback leave the playing state as it is.
     */
    public boolean skipNextPlayToggle;
    public PlaybackControls playbackControls = new PlaybackControls();
    private ImageView playButton;
    private static Queue queue;
    private static int position;
    private AppHelper appHelper;

    public MusicPlayer(Context context, ImageView albumArt, TextView titleView, ImageView playButton) {
        this.albumArt = albumArt;
        this.titleView = titleView;
        this.playButton = playButton;
        appHelper = new AppHelper(context);
        albumArt.setImageResource(R.drawable.ic_defaultmusic);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            queue = new Queue();
            position = -1;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (position + 1 < queue.getTracks().size()) {
                    playTrack(position + 1);
                } else {
                    stateChanged();
                }
            }
        });
        if (currentSong != null) {
            showTrack();
            stateChanged();
        }
    }

    public interface PlaybackCallback {
        void updatePlayPauseNotification();
    }

    /**
     * Replaces the queue with these songs and plays the first. list is the group they came from, or
     * null for one chosen song.
     */
    public void play(List<Song> songs, Playlist list) {
        songMode = list == null;
        currentList = list;
        queue.getTracks().clear();
        enqueue(songs, 0);
        playTrack(0);
    }

    public void playNext(List<Song> songs) {
        enqueue(songs, position + 1);
    }

    public void addToQueue(List<Song> songs) {
        enqueue(songs, queue.getTracks().size());
    }

    private void enqueue(List<Song> songs, int index) {
        for (Song song : songs) {
            queue.getTracks().add(index++, new Track(true, song, currentList));
        }
    }

    private void playTrack(int index) {
        position = index;
        currentSong = queue.getTracks().get(index).getSong();
        showTrack();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(currentSong.getPath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        stateChanged();
    }

    private void showTrack() {
        titleView.setText(currentSong.getTitle());
        appHelper.loadAlbumArt(currentSong.getArtist(), albumArt);
    }

    public void togglePlayback() {
        if (currentSong == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        stateChanged();
    }

    /**
     * 2 plays the next track (none after the last), 3 the previous one (the first starts again),
     * 6 toggles play and pause.
     */
    public void performAction(int action) {
        if (action == 2 && position + 1 < queue.getTracks().size()) {
            playTrack(position + 1);
        } else if (action == 3 && currentSong != null) {
            playTrack(Math.max(position - 1, 0));
        } else if (action == 6) {
            togglePlayback();
        }
    }

    private void stateChanged() {
        playButton.setImageResource(mediaPlayer.isPlaying() ? R.drawable.ic_pause_notif : R.drawable.ic_play_notif);
        if (playbackCallback != null) {
            playbackCallback.updatePlayPauseNotification();
        }
    }

    /**
     * Seeks 10 s forward or back, within the track.
     */
    public class PlaybackControls {
        public void fastForward() {
            seekBy(10000);
        }

        public void rewind() {
            seekBy(-10000);
        }

        private void seekBy(int millis) {
            if (currentSong != null) {
                mediaPlayer.seekTo(Math.max(0, Math.min(mediaPlayer.getCurrentPosition() + millis, mediaPlayer.getDuration())));
            }
        }
    }
}
