/*
 * Opens the folders screen from the navigation and checks the texts of each folder row, the
 * options sheet that a tap opens, and its add-to-playlist action. It also checks that a media
 * table with only a header row shows the empty message instead of the list.
 */
package impulses.audio.player.fragments.folder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import impulses.audio.player.R;
import impulses.audio.player.activities.HomeActivity;
import impulses.audio.player.playlist.AddToPlaylistFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import standins.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class FolderFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Idling after the click lets the fragment change and the list layout finish before the tests
     * read rows.
     */
    private HomeActivity openFolders(File media) throws Exception {
        HomeActivity home = Phone.open(media).get();
        home.findViewById(R.id.nav_folders).performClick();
        idleMainLooper();
        return home;
    }

    @Test
    public void listsEachFolderWithItsSongsAndATapShowsItsOptions() throws Exception {
        HomeActivity home = openFolders(new File("stubs/media.tsv"));
        RecyclerView list = home.findViewById(R.id.all_folders_recycler);

        // After the folder name, each song adds its album name. Night Market has three songs and
        // ends with "more…"; Blue Hours has two songs and shows no "more…".
        assertEquals(Arrays.asList("Night Market", "Night Market", "Night Market", "Night Market", "more…"),
                Phone.visibleTexts(list.getChildAt(0)));
        assertEquals(Arrays.asList("Blue Hours", "Blue Hours", "Blue Hours"), Phone.visibleTexts(list.getChildAt(1)));
        // Download holds one song, whose album is Recordings.
        assertEquals(Arrays.asList("Download", "Recordings"), Phone.visibleTexts(list.getChildAt(2)));

        // Row 2 is the Download folder.
        Phone.tapRow(list, 2);
        // The sheet tagged "song_options" also serves folders, with the folder name as its title.
        View sheet = home.getSupportFragmentManager().findFragmentByTag("song_options").getView();
        assertEquals("Download", ((TextView) sheet.findViewById(R.id.general_song_bottom_sheet_title)).getText().toString());
        sheet.findViewById(R.id.general_song_bottom_sheet_add_to_playlist_wrapper).performClick();
        idleMainLooper();
        // The add-to-playlist option puts AddToPlaylistFragment into home_container.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof AddToPlaylistFragment);
    }

    @Test
    public void anEmptyLibraryShowsTheEmptyMessage() throws Exception {
        File empty = folder.newFile();
        // Only the column names are written, so the library has no songs.
        Files.write(empty.toPath(), Arrays.asList("_id\ttitle\tartist\talbum\t_data\tduration\talbum_art"));
        HomeActivity home = openFolders(empty);

        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_nofound_folder_fragment).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.all_folders_recycler).getVisibility());
    }
}
