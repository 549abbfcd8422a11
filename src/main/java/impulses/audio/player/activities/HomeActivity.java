/*
 * Runs the main screen. onCreate applies the saved theme colour, builds the MusicPlayer over the
 * panel views, binds MediaPlayerService and listens for the notification's play, next and previous
 * broadcasts. Once storage access is granted, loadLibrary scans the device and fills the shared
 * song lists. Library tabs call filterLibrary and showOptions, and the options sheet answers
 * through onSongOptionSelected, which drives the player or the playlists. Playlists are kept in
 * PrefsManager as JSON of song ids, which are matched back to scanned songs, so the library must
 * load before they are read.
 */
package impulses.audio.player.activities;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import impulses.audio.player.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import impulses.audio.player.PrefsManager;
import impulses.audio.player.R;
import impulses.audio.player.dialogs.SongOptionsSheet;
import impulses.audio.player.fragments.folder.FolderFragment;
import impulses.audio.player.interfaces.PlayerHost;
import impulses.audio.player.library.LibraryFragment;
import impulses.audio.player.library.SongsFragment;
import impulses.audio.player.media.DimensionUtils;
import impulses.audio.player.media.MediaLibrary;
import impulses.audio.player.model.Artist;
import impulses.audio.player.model.Playlist;
import impulses.audio.player.model.Song;
import impulses.audio.player.model.ThemeConfig;
import impulses.audio.player.model.Track;
import impulses.audio.player.notificationManager.AudioPlayerBroadcastReceiver;
import impulses.audio.player.notificationManager.MediaPlayerService;
import impulses.audio.player.playlist.AddToPlaylistFragment;
import impulses.audio.player.settings.SettingsFragment;
import impulses.audio.player.ui.player.MusicPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The launcher: a themed header, the current screen, the mini-player panel and four navigation
 * icons (Library, Folders, Add to playlist, Settings). It owns the media library, the player and
 * the saved playlists.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener,
        FolderFragment.FolderListener, AddToPlaylistFragment.AddToPlaylistListener,
        SettingsFragment.ThemeListener, PlayerHost, AudioPlayerBroadcastReceiver.PlayerControl {

    /**
     * These statics outlive the activity; onCreate resets the library, the song list and the
     * selection each time it runs.
     */
    public static MediaLibrary mediaLibrary = new MediaLibrary();
    public static List<Song> allSongs = new ArrayList<>();
    public static List<Song> selectedSongs = new ArrayList<>();
    /**
     * Stays 0 until onCreate reads the stored colour.
     */
    public static int themeColor;
    /**
     * True while nothing is loaded in the player, so the panel is hidden and screens need no room
     * for it.
     */
    public static boolean hideBottomMargin = true;

    public ThemeConfig themeChanger = new ThemeConfig();
    public RelativeLayout themedHeader;
    public RelativeLayout themedPanel;
    public ImageView themedIcon1, themedIcon2, themedIcon3, themedIcon4;
    /**
     * What the library tabs show. filterLibrary refills them in place.
     */
    public List<Song> shownSongs = new ArrayList<>();
    public List<Artist> shownAlbums = new ArrayList<>();
    public List<Artist> shownArtists = new ArrayList<>();
    /**
     * Filled by readPlaylists; new playlists are added here and saved one at a time.
     */
    private List<Playlist> playlists = new ArrayList<>();
    private MusicPlayer musicPlayer;
    /**
     * Null until the service connection reports in and again after it drops; refreshNotification
     * checks for this.
     */
    private MediaPlayerService playerService;
    private AudioPlayerBroadcastReceiver receiver = new AudioPlayerBroadcastReceiver();
    /**
     * Once the service is bound, it gets this activity as its host so it can reach the
     * MusicPlayer.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            playerService = ((MediaPlayerService.LocalBinder) binder).getService();
            playerService.attachHost(HomeActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // PrefsUtils.getInt gives 0 for an unset key, so 0 means no colour has been chosen and the
        // ThemeConfig default is used.
        themeColor = PrefsUtils.getInt("pref_theme_color", this);
        if (themeColor == 0) {
            themeColor = ThemeConfig.defaultColor;
        }
        themedHeader = findViewById(R.id.home_header);
        themedPanel = findViewById(R.id.home_panel);
        themedIcon1 = findViewById(R.id.nav_library);
        themedIcon2 = findViewById(R.id.nav_folders);
        themedIcon3 = findViewById(R.id.nav_playlist);
        themedIcon4 = findViewById(R.id.nav_settings);
        themedHeader.setBackgroundColor(themeColor);
        themedPanel.setBackgroundColor(themeColor);
        // One listener, onClick, serves the four navigation icons, the trending button and the
        // three panel buttons.
        for (ImageView icon : new ImageView[]{themedIcon1, themedIcon2, themedIcon3, themedIcon4,
                findViewById(R.id.home_trending_btn), findViewById(R.id.panel_play),
                findViewById(R.id.panel_previous), findViewById(R.id.panel_next)}) {
            icon.setOnClickListener(this);
        }
        // Only the navigation icons are tinted. SRC_ATOP paints the theme colour over the
        // drawable's own pixels.
        for (ImageView icon : new ImageView[]{themedIcon1, themedIcon2, themedIcon3, themedIcon4}) {
            icon.getDrawable().setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        }

        // The panel starts hidden; showPanel below reverses this when a song is still loaded from
        // an earlier instance.
        hideBottomMargin = true;
        selectedSongs.clear();
        // Starts from an empty library so that screens have lists to show before the permission is
        // answered.
        mediaLibrary = new MediaLibrary();
        allSongs = mediaLibrary.getSongs();
        // Each new MusicPlayer takes over the static MediaPlayer and queue, so an earlier
        // instance's song can still be playing.
        musicPlayer = new MusicPlayer(this, findViewById(R.id.panel_art),
                findViewById(R.id.panel_title), findViewById(R.id.panel_play));
        MusicPlayer.hostActivity = this;
        if (MusicPlayer.currentSong != null) {
            showPanel();
        }
        // The library is scanned only with read access; otherwise onRequestPermissionsResult scans
        // it once access is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadLibrary();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }

        // BIND_AUTO_CREATE starts the service if needed. The connection above stores it once it is
        // ready.
        bindService(new Intent(this, MediaPlayerService.class), connection, BIND_AUTO_CREATE);
        // These actions must match the ones the notification sends, or its buttons reach no
        // receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("impulses.audio.player.mp3player.ACTION_PLAY_PAUSE");
        filter.addAction("impulses.audio.player.mp3player.ACTION_NEXT");
        filter.addAction("impulses.audio.player.mp3player.ACTION_PREV");
        registerReceiver(receiver, filter);

        // On recreation the fragment manager restores the shown screen, so the library screen is
        // added only on the first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.home_container, new LibraryFragment()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration and the binding in onCreate; leaving either in place would
        // leak this activity.
        unregisterReceiver(receiver);
        unbindService(connection);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the one requested permission is checked. A refusal leaves the library empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadLibrary();
        }
    }

    /**
     * The order matters: readPlaylists matches stored ids against allSongs, so allSongs must hold
     * the new scan first, and filterLibrary("") then fills the tabs with everything.
     */
    private void loadLibrary() {
        mediaLibrary = new MediaLibrary(getContentResolver());
        allSongs = mediaLibrary.getSongs();
        playlists = readPlaylists();
        filterLibrary("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_library:
                showScreen(new LibraryFragment());
                break;
            case R.id.nav_folders:
                showScreen(new FolderFragment());
                break;
            case R.id.nav_playlist:
                showScreen(new AddToPlaylistFragment());
                break;
            case R.id.nav_settings:
                showScreen(new SettingsFragment());
                break;
            case R.id.home_trending_btn:
                startActivity(new Intent(this, TrendingAppActivity.class));
                break;
            case R.id.panel_play:
                musicPlayer.togglePlayback();
                break;
            case R.id.panel_previous:
                // MusicPlayer.performAction takes 3 for the previous track and 2 for the next.
                musicPlayer.performAction(3);
                break;
            case R.id.panel_next:
                musicPlayer.performAction(2);
                break;
        }
    }

    private void showScreen(Fragment screen) {
        // Each screen goes on the back stack, so Back returns to the screen shown before it.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, screen).addToBackStack(null).commit();
    }

    /**
     * Keeps on the library tabs only the songs whose album, and the albums and artists whose name,
     * contains query, ignoring case; "" shows all.
     */
    public void filterLibrary(String query) {
        // Every string contains "", so an empty query keeps all songs, albums and artists.
        String match = query.toLowerCase();
        shownSongs.clear();
        for (Song song : allSongs) {
            // Songs are matched on their album, not on their title.
            if (song.getAlbum().toLowerCase().contains(match)) {
                shownSongs.add(song);
            }
        }
        // getAlbums and getArtists return new lists each call. The shown lists are refilled in
        // place, so adapters keep the same objects.
        filterGroups(mediaLibrary.getAlbums(), shownAlbums, match);
        filterGroups(mediaLibrary.getArtists(), shownArtists, match);
        // Adapters are refreshed only while the library screen is shown; its three pages are all
        // SongsFragment or its subclasses.
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.home_container);
        if (screen instanceof LibraryFragment) {
            for (int i = 0; i < 3; i++) {
                SongsFragment page = (SongsFragment) ((LibraryFragment) screen).getFragment(i);
                // A page whose view has not been created yet has no adapter, and it reads the
                // refilled list once it is built.
                if (page.adapter != null) {
                    page.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Clears shown before refilling it; an empty groups list leaves it empty.
     */
    private static void filterGroups(List<Artist> groups, List<Artist> shown, String match) {
        shown.clear();
        for (Artist group : groups) {
            if (group.getName().toLowerCase().contains(match)) {
                shown.add(group);
            }
        }
    }

    /**
     * source names the list ("songs", "albums", "artists" or "folders") and position its row.
     */
    public void showOptions(String source, int position) {
        SongOptionsSheet sheet = new SongOptionsSheet();
        if (source.equals("songs")) {
            // A songs row is one Track flagged true and holding the song; other rows hold their
            // group and no song.
            sheet.setTrack(new Track(true, shownSongs.get(position), null));
        } else {
            // position indexes the same list the row came from, so a filtered albums or artists
            // list gives the right group.
            sheet.setTrack(new Track(false, null, groups(source).get(position)));
        }
        sheet.setSource(source);
        sheet.setPosition(position);
        sheet.show(getSupportFragmentManager(), "song_options");
    }

    /**
     * "albums" and "artists" give the filtered lists. Any other name, "folders" included, gives a
     * fresh unfiltered list of folders.
     */
    private List<Artist> groups(String source) {
        if (source.equals("albums")) {
            return shownAlbums;
        }
        if (source.equals("artists")) {
            return shownArtists;
        }
        return mediaLibrary.getFolders();
    }

    @Override
    public void onItemSelected(int position) {
        // A folder chosen in FolderFragment opens the same options sheet, with "folders" as its
        // source.
        showOptions("folders", position);
    }

    /**
     * Acts on the chosen song (selected) or on the songs of the chosen group.
     */
    public void onSongOptionSelected(int position, String option, String source, boolean selected) {
        List<Song> songs;
        Playlist list = null;
        if (selected) {
            // One chosen song leaves list null, which MusicPlayer.play treats as playing a single
            // song.
            songs = Collections.singletonList(shownSongs.get(position));
        } else {
            Artist group = groups(source).get(position);
            songs = group.getSongs();
            // A group plays as a playlist named after that group.
            list = new Playlist(group.getName(), songs);
        }
        // With nothing loaded there is no queue to add to: the songs play.
        if (MusicPlayer.currentSong == null && (option.equals("Play Next") || option.equals("Add to Queue"))) {
            option = "Play";
        }
        // Options not listed here do nothing.
        switch (option) {
            case "Play":
                musicPlayer.play(songs, list);
                showPanel();
                break;
            case "Play Next":
                musicPlayer.playNext(songs);
                break;
            case "Add to Queue":
                musicPlayer.addToQueue(songs);
                break;
            case "Add to Playlist":
                // Only opens the playlist screen; the chosen songs are not passed to it.
                showScreen(new AddToPlaylistFragment());
                break;
            case "Add to Favourites":
                addToFavourites(songs);
                break;
        }
    }

    /**
     * The library's spacer grows to 65 dp so the last rows stay above the now visible panel.
     */
    private void showPanel() {
        themedPanel.setVisibility(View.VISIBLE);
        hideBottomMargin = false;
        if (LibraryFragment.bottomMarginLayout != null) {
            LibraryFragment.bottomMarginLayout.setVisibility(View.VISIBLE);
            LibraryFragment.bottomMarginLayout.getLayoutParams().height = DimensionUtils.dpToPx(65, this);
            LibraryFragment.bottomMarginLayout.requestLayout();
        }
    }

    private void addToFavourites(List<Song> songs) {
        Playlist favourites = null;
        // If several playlists are named Favourites, the last one wins.
        for (Playlist playlist : playlists) {
            if (playlist.getName().equals("Favourites")) {
                favourites = playlist;
            }
        }
        if (favourites == null) {
            favourites = new Playlist("Favourites", new ArrayList<Song>());
            playlists.add(favourites);
        }
        // Songs the list already contains are skipped, so adding twice keeps one copy; only
        // Favourites is saved afterwards.
        for (Song song : songs) {
            if (!favourites.getSongs().contains(song)) {
                favourites.getSongs().add(song);
            }
        }
        savePlaylist(favourites);
    }

    @Override
    public void onSavePlaylist() {
        // With nothing selected, no playlist is made and no message shown.
        if (selectedSongs.isEmpty()) {
            return;
        }
        // Names count up from the current total: with two playlists the new one is Playlist 3. The
        // selection is copied, so clearing it later keeps the playlist.
        Playlist playlist = new Playlist("Playlist " + (playlists.size() + 1), new ArrayList<>(selectedSongs));
        playlists.add(playlist);
        savePlaylist(playlist);
        Toast.makeText(this, "Saved " + playlist.getName(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClearSelection() {
        selectedSongs.clear();
    }

    /**
     * Playlists are kept as one JSON object, name -> song ids, under "playlists".
     */
    private void savePlaylist(Playlist playlist) {
        try {
            // Reads the whole stored object, replaces or adds this one name, and writes it all
            // back; "{}" starts an empty store.
            JSONObject stored = new JSONObject(PrefsManager.getInstance().getString("playlists", "{}"));
            JSONArray ids = new JSONArray();
            for (Song song : playlist.getSongs()) {
                ids.put(song.getId());
            }
            stored.put(playlist.getName(), ids);
            PrefsManager.getInstance().putString("playlists", stored.toString());
        } catch (JSONException e) {
            // On a JSON error nothing is written, and the stored playlists stay as they were.
            e.printStackTrace();
        }
    }

    private List<Playlist> readPlaylists() {
        List<Playlist> read = new ArrayList<>();
        try {
            JSONObject stored = new JSONObject(PrefsManager.getInstance().getString("playlists", "{}"));
            // Each stored name becomes one playlist, in the order the JSON object gives its keys.
            for (Iterator<String> names = stored.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONArray ids = stored.getJSONArray(name);
                List<Song> songs = new ArrayList<>();
                for (int i = 0; i < ids.length(); i++) {
                    // Ids of songs no longer in allSongs are dropped, so a playlist can come back
                    // shorter or empty.
                    for (Song song : allSongs) {
                        if (song.getId() == ids.getLong(i)) {
                            songs.add(song);
                        }
                    }
                }
                read.add(new Playlist(name, songs));
            }
        } catch (JSONException e) {
            // Malformed JSON stops the read; the playlists read before the error are still
            // returned.
            e.printStackTrace();
        }
        return read;
    }

    @Override
    public void onColorSelected(int color) {
    }

    /**
     * SettingsFragment has recoloured this activity's views already.
     */
    @Override
    public void onThemeApplied() {
    }

    @Override
    public MusicPlayer getMusicPlayer() {
        return musicPlayer;
    }

    @Override
    public void refreshNotification() {
        // The notification is updated only while the service is bound.
        if (playerService != null) {
            playerService.updatePlayPauseNotification();
        }
    }

    @Override
    public void performAction(int actionState) {
        musicPlayer.performAction(actionState);
    }

    /**
     * The playing state is the MediaPlayer's own; performAction(6) changes it.
     */
    @Override
    public void setPlaying(boolean isPlaying) {
    }

    @Override
    public boolean isPlaying() {
        // The static MediaPlayer exists once the MusicPlayer is built in onCreate.
        return MusicPlayer.mediaPlayer.isPlaying();
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        return MusicPlayer.mediaPlayer;
    }
}
