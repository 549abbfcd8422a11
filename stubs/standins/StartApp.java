package standins;

import impulses.audio.player.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start: boots the app in Robolectric as a phone would open it, with the media stand-in loaded
 * from stubs/media.tsv (or the file that -Dmedia.data names), and prints what the screen shows.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HomeActivity home = Phone.open(new File(System.getProperty("media.data", "stubs/media.tsv"))).get();
        for (String text : Phone.visibleTexts(home.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
