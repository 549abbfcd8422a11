package impulses.audio.player.data;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The theme colours offered in settings; the first is ThemeConfig's default.
 */
public class ColorPalette {

    public static ArrayList<String> getColors() {
        return new ArrayList<>(Arrays.asList("#af7817", "#d32f2f", "#c2185b", "#7b1fa2", "#512da8",
                "#303f9f", "#1976d2", "#0097a7", "#00796b", "#388e3c", "#5d4037", "#455a64"));
    }
}
