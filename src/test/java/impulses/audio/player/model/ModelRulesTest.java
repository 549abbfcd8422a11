/*
 * Checks that TrackList.removeTrack drops only the first entry that is the same object, and that
 * ThemeConfig.setColor writes the shared static colours.
 */
package impulses.audio.player.model;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    @Test
    public void removeTrackRemovesOnlyTheFirstSameObject() {
        Song song = new Song(1, "album", "/a.mp3", "title", "artist", 1);
        Track first = new Track(true, song, null);
        Track other = new Track(true, song, null);
        TrackList list = new TrackList();
        list.addTrack(first);
        list.addTrack(other);
        // The list is [first, other, first], with other built from the same Song.
        list.addTrack(first);

        // Only the leading first goes, leaving [other, first].
        list.removeTrack(first);
        assertEquals(Arrays.asList(other, first), list.getTracks());
        // A new Track with the same song and flag removes nothing, so matching is by identity, not
        // by contents.
        list.removeTrack(new Track(true, song, null));
        assertEquals(Arrays.asList(other, first), list.getTracks());
    }

    @Test
    public void setColorMovesTheSharedColours() {
        // defaultColor is static, so it is restored in finally for the tests that follow.
        int before = ThemeConfig.defaultColor;
        try {
            new ThemeConfig().setColor(Color.BLUE);

            assertEquals(Color.BLUE, ThemeConfig.defaultColor);
            assertEquals(Color.BLUE, ThemeConfig.currentColor);
            // getColor gives #af7817 here, not the colour just set.
            assertEquals(Color.parseColor("#af7817"), new ThemeConfig().getColor());
        } finally {
            ThemeConfig.defaultColor = before;
        }
    }
}
