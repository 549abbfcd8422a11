package impulses.audio.player.library;

import androidx.recyclerview.widget.RecyclerView;

import impulses.audio.player.activities.HomeActivity;
import impulses.audio.player.fragments.folder.PlaylistAdapter;

/**
 * Albums tab: HomeActivity's filtered albums, each a group of songs.
 */
public class AlbumsFragment extends SongsFragment {

    @Override
    RecyclerView.Adapter createAdapter(HomeActivity home) {
        return new PlaylistAdapter(home.shownAlbums, home);
    }

    @Override
    String source() {
        return "albums";
    }
}
