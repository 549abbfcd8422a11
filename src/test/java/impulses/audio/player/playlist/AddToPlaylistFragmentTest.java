/*
 * Opens the playlist screen and filters the songs. Row taps toggle selection, the selection is
 * saved as a new playlist in PrefsManager's "playlists" JSON, and clearing empties the selection.
 */
package impulses.audio.player.playlist;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import impulses.audio.player.PrefsManager;
import impulses.audio.player.R;
import impulses.audio.player.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standins.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class AddToPlaylistFragmentTest {

    @Test
    public void filteredSelectionIsSavedAsANewPlaylistAndClearEmptiesIt() throws Exception {
        HomeActivity home = Phone.open(new File("stubs/media.tsv")).get();
        home.findViewById(R.id.nav_playlist).performClick();
        idleMainLooper();
        RecyclerView list = home.findViewById(R.id.add_to_playlist_recycler);
        TextView count = home.findViewById(R.id.number_selected_songs);
        // Six songs, one row each.
        assertEquals(6, list.getChildCount());

        ((EditText) home.findViewById(R.id.add_to_playlist_search)).setText(" BLUE ");
        idleMainLooper();
        assertEquals(2, list.getChildCount());
        // Taps on rows 0, 1, 0, 0: row 0 is toggled three times and ends selected, and row 1 once,
        // giving 2 selected.
        Phone.tapRow(list, 0);
        Phone.tapRow(list, 1);
        Phone.tapRow(list, 0);
        Phone.tapRow(list, 0);
        assertEquals("2 selected", count.getText().toString());
        home.findViewById(R.id.save_playlist_fab).performClick();
        // The new playlist is named "Playlist 1" and stores the song ids 1 and 2.
        assertEquals("{\"Playlist 1\":[1,2]}", PrefsManager.getInstance().getString("playlists"));

        home.findViewById(R.id.clear_selected_songs_text).performClick();
        assertEquals("0 selected", count.getText().toString());
        // Clearing also empties the static HomeActivity.selectedSongs, not only the counter.
        assertTrue(HomeActivity.selectedSongs.isEmpty());
    }
}
