/*
 * Drives playback from HomeActivity's library tabs and options sheet, and checks MusicPlayer's
 * shared player and current song and the notification with id 1 and its play/pause title. Also
 * covers a configuration change, queue order, seeks at the ends of the queue and favourites kept
 * across a restart. Setup keeps the ActivityController from Phone.open so that rotate and restart
 * can step the activity's lifecycle; home is reassigned whenever that gives a new instance. Song
 * rows follow title order: Copper Sky, Harbour Walk, Morning Light, Paper Kites, Slow River, Voice
 * Memo.
 */
package impulses.audio.player.ui.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import impulses.audio.player.PrefsManager;
import impulses.audio.player.R;
import impulses.audio.player.activities.HomeActivity;
import impulses.audio.player.library.LibraryFragment;
import impulses.audio.player.notificationManager.MediaPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import standins.MediaSessionStandIn;
import standins.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void open() throws Exception {
        controller = Phone.open(new File("stubs/media.tsv"));
        home = controller.get();
    }

    /**
     * Taps row of a library tab (songs by title; albums Night Market, Blue Hours, Recordings),
     * then the option of the sheet that shows.
     */
    private void choose(int tab, int row, int option) {
        // Switching without smooth scroll and idling lets the tab's list exist before the tap.
        ViewPager pager = home.findViewById(R.id.viewpager);
        pager.setCurrentItem(tab, false);
        idleMainLooper();
        // LibraryFragment sits in home_container, and the root view of each tab's fragment is its
        // RecyclerView.
        LibraryFragment library = (LibraryFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        Phone.tapRow((RecyclerView) library.getFragment(tab).getView(), row);
        // The row tap opens the sheet tagged "song_options"; idling after the option's click lets
        // its command take effect before assertions.
        Fragment sheet = home.getSupportFragmentManager().findFragmentByTag("song_options");
        sheet.getView().findViewById(option).performClick();
        idleMainLooper();
    }

    private String title() {
        // Reads the static MusicPlayer.currentSong, so it shows the player's state rather than any
        // view.
        return MusicPlayer.currentSong.getTitle();
    }

    private void rotate() {
        // Copies the current configuration and changes only the orientation. configurationChange
        // can recreate the activity, so home is taken again from the controller.
        Configuration landscape = new Configuration(home.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        home = controller.configurationChange(landscape).get();
        idleMainLooper();
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads back the notification posted with id 1 through the NotificationManager shadow.
        return shadowOf(manager).getNotification(1);
    }

    private void command(String action) {
        // Calls onStartCommand directly with only the action set, and start id 1.
        Phone.service.onStartCommand(new Intent(action), 0, 1);
        idleMainLooper();
    }

    @Test
    public void playingASongPostsItsNotification() {
        // Row 1 of the songs tab is Harbour Walk.
        choose(0, 1, R.id.general_song_bottom_sheet_play_wrapper);

        assertTrue(MusicPlayer.mediaPlayer.isPlaying());
        assertEquals("Harbour Walk", title());
        assertEquals("Harbour Walk", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // actions[1] is play/pause, titled "Pause" while playing and "Play" once paused.
        assertEquals("Pause", notification().actions[1].title);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_panel).getVisibility());
        assertFalse(HomeActivity.hideBottomMargin);
        home.findViewById(R.id.panel_play).performClick();
        assertFalse(MusicPlayer.mediaPlayer.isPlaying());
        assertEquals("Play", notification().actions[1].title);
    }

    @Test
    public void playbackOutlivesAConfigurationChange() {
        // Row 0 of the albums tab is Night Market, whose first song by title is Copper Sky.
        choose(1, 0, R.id.general_song_bottom_sheet_play_wrapper); // Night Market
        rotate();

        assertTrue(MusicPlayer.mediaPlayer.isPlaying());
        // The recreated activity's panel shows the song that kept playing.
        assertEquals("Copper Sky", ((TextView) home.findViewById(R.id.panel_title)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_panel).getVisibility());
        home.findViewById(R.id.panel_next).performClick();
        assertEquals("Paper Kites", title());
        assertEquals("Paper Kites", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void anOpenOptionsSheetClosesOnAConfigurationChange() {
        // showOptions opens the sheet for row 1 of the songs list without a tap.
        home.showOptions("songs", 1);
        idleMainLooper();
        rotate();

        // The sheet does not survive rotation. Opening it again still targets row 1, Harbour Walk.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("song_options"));
        home.showOptions("songs", 1);
        idleMainLooper();
        home.getSupportFragmentManager().findFragmentByTag("song_options").getView()
                .findViewById(R.id.general_song_bottom_sheet_play_wrapper).performClick();
        assertEquals("Harbour Walk", title());
    }

    @Test
    public void theServiceBoundAndUnboundBeforeAnyPlayerStopsCleanly() {
        // A service that is created, bound, unbound and destroyed before any song plays must not
        // throw.
        Robolectric.buildService(MediaPlayerService.class).create().bind().unbind().destroy();
    }

    @Test
    public void notificationActionsAndBroadcastsMoveThroughTheQueue() {
        choose(1, 0, R.id.general_song_bottom_sheet_play_wrapper);
        assertEquals("Copper Sky", title());

        // actions[2] is next; the intent saved in its PendingIntent is fed to the service as if
        // tapped.
        Phone.service.onStartCommand(shadowOf(notification().actions[2].actionIntent).getSavedIntent(), 0, 1);
        idleMainLooper();
        assertEquals("Paper Kites", title());
        // Moving to the next song leaves one live media session rather than adding another.
        assertEquals(1, MediaSessionStandIn.liveSessions);

        // The app's own broadcast actions move through the same queue: next to Slow River,
        // previous back to Paper Kites, and play/pause pauses.
        Phone.broadcast(home, new Intent("impulses.audio.player.mp3player.ACTION_NEXT"));
        assertEquals("Slow River", title());
        Phone.broadcast(home, new Intent("impulses.audio.player.mp3player.ACTION_PREV"));
        assertEquals("Paper Kites", title());
        Phone.broadcast(home, new Intent("impulses.audio.player.mp3player.ACTION_PLAY_PAUSE"));
        assertFalse(MusicPlayer.mediaPlayer.isPlaying());
        assertEquals("Play", notification().actions[1].title);
    }

    @Test
    public void playNextAndAddToQueueOrderTheQueue() {
        choose(0, 0, R.id.general_song_bottom_sheet_play_wrapper); // Copper Sky
        choose(0, 5, R.id.general_song_bottom_sheet_add_to_queue_wrapper); // Voice Memo
        // Add to queue appends Voice Memo at the end, while play next puts Morning Light right
        // after the current song.
        choose(0, 2, R.id.general_song_bottom_sheet_play_next_wrapper); // Morning Light

        // performAction(2) advances like next: Morning Light first, then Voice Memo.
        home.performAction(2);
        assertEquals("Morning Light", title());
        home.performAction(2);
        assertEquals("Voice Memo", title());
    }

    @Test
    public void queueRulesAtItsEndsAndSeeksStayWithinTheTrack() {
        // Blue Hours queues Harbour Walk (187 s) and then Morning Light (215 s).
        choose(1, 1, R.id.general_song_bottom_sheet_play_wrapper); // Blue Hours: 187 s, 215 s
        MusicPlayer.mediaPlayer.seekTo(5000);
        // At 5 s in, previous on the first track restarts it instead of moving back.
        command("action_previous");
        assertEquals("Harbour Walk", title());
        assertEquals(0, MusicPlayer.mediaPlayer.getCurrentPosition());
        // Rewind at 0 stays at 0.
        command("action_rewind");
        assertEquals(0, MusicPlayer.mediaPlayer.getCurrentPosition());
        // Fast forward from 0 moves 10 s, to 10,000 ms.
        command("action_fast_foward");
        assertEquals(10000, MusicPlayer.mediaPlayer.getCurrentPosition());

        MusicPlayer.mediaPlayer.seekTo(180000);
        // 180 s + 10 s = 190 s passes the 187 s track, so Morning Light starts within the next
        // second.
        command("action_fast_foward"); // to the end: the next track plays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Morning Light", title());
        // Next on the last track stays on it.
        command("action_next");
        assertEquals("Morning Light", title());

        // 216 s passes Morning Light's 215 s; at the end of the queue playback stops and the
        // action returns to "Play".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(216));
        assertFalse(MusicPlayer.mediaPlayer.isPlaying());
        assertEquals("Play", notification().actions[1].title);
    }

    @Test
    public void favouritesSurviveARestart() {
        // Adds Copper Sky to favourites before a full restart, then Voice Memo after it.
        choose(0, 0, R.id.general_song_bottom_sheet_add_to_fav_wrapper);
        controller.pause().stop().destroy();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleMainLooper();
        choose(0, 5, R.id.general_song_bottom_sheet_add_to_fav_wrapper);

        // Both ids are stored in the order they were added, so the first favourite survived the
        // restart.
        assertEquals("{\"Favourites\":[5,6]}", PrefsManager.getInstance().getString("playlists"));
    }
}
