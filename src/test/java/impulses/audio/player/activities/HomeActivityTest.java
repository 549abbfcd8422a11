/*
 * Opens HomeActivity over the media in stubs/media.tsv. Checks that the songs tab lists the full
 * paths of songs from every folder, and that one search box filters the songs, albums and artists
 * tabs together.
 */
package impulses.audio.player.activities;

import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import impulses.audio.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import standins.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity home;

    @Before
    public void open() throws Exception {
        home = Phone.open(new File("stubs/media.tsv")).get();
    }

    /**
     * Switching with smooth scroll off and idling the main looper lets the page and any pending
     * list updates be laid out before its texts are read.
     */
    private List<String> tab(int index) {
        ViewPager pager = home.findViewById(R.id.viewpager);
        pager.setCurrentItem(index, false);
        idleMainLooper();
        return Phone.visibleTexts(pager);
    }

    @Test
    public void libraryListsTheSongsOfEveryFolderAndFiltersAllTabs() {
        // One path is under Music and one under Download, so songs from more than one folder are
        // listed.
        assertTrue(tab(0).containsAll(Arrays.asList("/storage/emulated/0/Music/Blue Hours/01 Morning Light.mp3",
                "/storage/emulated/0/Download/Voice Memo.mp3")));

        home.findViewById(R.id.local_fragment_search_icon).performClick();
        ((EditText) home.findViewById(R.id.local_fragment_search_box)).setText("NIGHT");
        // The upper-case query still matches "Night Market", so the filter ignores case. Rows come
        // in title order (Copper Sky, Paper Kites, Slow River), not in file-number order, and each
        // row shows the album and the path.
        assertEquals(Arrays.asList("Night Market", "/storage/emulated/0/Music/Night Market/03 Copper Sky.mp3",
                "Night Market", "/storage/emulated/0/Music/Night Market/01 Paper Kites.mp3",
                "Night Market", "/storage/emulated/0/Music/Night Market/02 Slow River.mp3"), tab(0));
        assertEquals("Night Market", tab(1).get(0));
        // shownAlbums and shownArtists hold the filtered lists that the tabs display.
        assertEquals(1, home.shownAlbums.size());
        assertEquals("Night Owls", tab(2).get(0));
        assertEquals(1, home.shownArtists.size());
        ((EditText) home.findViewById(R.id.local_fragment_search_box)).setText("BLUE");
        assertEquals(Arrays.asList("Blue Hours", "Blue Hours", "Blue Hours"), tab(1)); // no name or "more…" left from Night Market

        ((EditText) home.findViewById(R.id.local_fragment_search_box)).setText("");
        // Clearing the query brings back all six songs.
        assertEquals(6, home.shownSongs.size());
        assertTrue(tab(2).containsAll(Arrays.asList("Ana Rivers", "Night Owls", "Unknown")));
    }
}
