package impulses.audio.player.library;

import androidx.recyclerview.widget.RecyclerView;

import impulses.audio.player.activities.HomeActivity;
import impulses.audio.player.fragments.folder.PlaylistAdapter;

/**
 * Artists tab: HomeActivity's filtered artists, each a group of songs.
 */
public class ArtistsFragment extends SongsFragment {

    @Override
    RecyclerView.Adapter createAdapter(HomeActivity home) {
        return new PlaylistAdapter(home.shownArtists, home);
    }

    @Override
    String source() {
        return "artists";
    }
}
