/*
 * Checks that MediaTagWriter.updateTrackTags rewrites the title, artist and album of the row with
 * the given id and leaves the next row as it was.
 */
package impulses.audio.player.media;

import android.database.Cursor;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standins.MediaStoreStandIn;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MediaTagWriterTest {

    /**
     * Reads through the app's ContentResolver, so it sees what the writer stored, and joins title,
     * artist and album with "/".
     */
    private String tags(long id) {
        Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title", "artist", "album"}, "_id=?", new String[]{String.valueOf(id)}, null);
        row.moveToFirst();
        String tags = row.getString(0) + "/" + row.getString(1) + "/" + row.getString(2);
        row.close();
        return tags;
    }

    @Test
    public void updateTrackTagsChangesOnlyTheRowWithThatId() throws Exception {
        MediaStoreStandIn.install(new File("stubs/media.tsv"));

        // The arguments are title, artist, album, id and context, in that order.
        MediaTagWriter.updateTrackTags("Kites", "Owls", "Market", 3, RuntimeEnvironment.getApplication());

        assertEquals("Kites/Owls/Market", tags(3));
        // Row 4 keeps its original tags.
        assertEquals("Slow River/Night Owls/Night Market", tags(4));
    }
}
