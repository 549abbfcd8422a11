/*
 * Shows one library tab as a vertical list over a list owned by HomeActivity. Subclasses change
 * only which adapter is built and the source name they pass on. A tap on a row calls
 * HomeActivity.showOptions with that name and row position, which selects the matching shown list.
 */
package impulses.audio.player.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import impulses.audio.player.activities.HomeActivity;
import impulses.audio.player.listeners.RecyclerItemClickListener;

/**
 * Songs tab: HomeActivity's filtered songs. A tap shows the options for that row.
 */
public class SongsFragment extends Fragment {
    /**
     * Holds HomeActivity's list; filterLibrary refreshes it.
     */
    public RecyclerView.Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be hosted by HomeActivity; this cast fails in any other activity.
        final HomeActivity home = (HomeActivity) getActivity();
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Kept in a field so that filterLibrary can refresh it after refilling the shared list.
        adapter = createAdapter(home);
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new RecyclerItemClickListener(list) {
            @Override
            public boolean onItemClick(RecyclerView rv, View child, int position, long id) {
                // position is the row's adapter position, which matches the index in the list the
                // adapter holds.
                home.showOptions(source(), position);
                return true;
            }

            @Override
            public boolean onItemLongClick(RecyclerView rv, View child, int position, long id) {
                // Long presses are not handled here.
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        return list;
    }

    /**
     * Builds the songs adapter; the albums and artists tabs override this.
     */
    RecyclerView.Adapter createAdapter(HomeActivity home) {
        return new MediaItemAdapter(home.shownSongs, home);
    }

    /**
     * The list's name, as HomeActivity.showOptions takes it.
     */
    String source() {
        // Must be one of the names HomeActivity.showOptions handles.
        return "songs";
    }
}
