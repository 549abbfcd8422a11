/*
 * Inflates the trending screen and an ad grid item and checks that their text views get a
 * typeface. It also checks that the privacy text is underlined over its whole length only for the
 * text it was inflated with.
 */
package impulses.audio.player.MitUtils;

import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import impulses.audio.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class FontViewsTest {

    @Test
    public void inflatedViewsTakeTheFontAndUnderlineOnlyTheirFirstText() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        View screen = inflater.inflate(R.layout.activity_trendind_app, null);
        TextView privacy = screen.findViewById(R.id.privacy);
        Spanned text = (Spanned) privacy.getText();

        // Exactly one underline span is allowed, and it must reach the last character.
        UnderlineSpan[] spans = text.getSpans(0, text.length(), UnderlineSpan.class);
        assertEquals(1, spans.length);
        assertEquals(text.length(), text.getSpanEnd(spans[0]));
        assertNotNull(privacy.getTypeface());
        // A plain String set later must stay unspanned, so the underline is not applied to every
        // text the view receives.
        privacy.setText("later");
        assertFalse(privacy.getText() instanceof Spanned);

        // The grid item layout is checked too, so the typeface is not limited to a single screen.
        TextView adName = inflater.inflate(R.layout.ads_griditem, null).findViewById(R.id.txt_grid_appname);
        assertNotNull(adName.getTypeface());
    }
}
