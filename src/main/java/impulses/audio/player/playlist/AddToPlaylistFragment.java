/*
 * Lets the user pick songs for a playlist from a list that can be searched and checked, alongside
 * a banner ad and a save button. onAttach copies HomeActivity.allSongs into a local list and
 * builds the adapter over it. The search watcher and the clear button refill that same list in
 * place and notify the adapter, so the adapter and the row-click handler index the same filtered
 * list. The selection lives in the static HomeActivity.selectedSongs, which the adapter reads to
 * set each row's checkbox, and selectedCount is a separate counter shown in the label. Saving and
 * clearing are handed to the host activity through AddToPlaylistListener.
 */
package impulses.audio.player.playlist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import impulses.audio.player.R;
import impulses.audio.player.activities.AccessChecker;
import impulses.audio.player.activities.HomeActivity;
import impulses.audio.player.listeners.RecyclerItemClickListener;
import impulses.audio.player.media.DimensionUtils;
import impulses.audio.player.model.Song;

import java.util.ArrayList;
import java.util.List;

public class AddToPlaylistFragment extends Fragment {

    /**
     * Set in onAttach from the host context. It stays null if the host does not implement the
     * interface, because the cast failure is only printed.
     */
    public AddToPlaylistListener listener;
    RecyclerView recyclerView;
    EditText searchBox;
    ImageView clearSearchButton, backButton;
    LinearLayoutManager layoutManager;
    TextView clearSelectedButton, selectedCountText;
    List<Song> songs;
    private FirebaseAnalytics analytics;
    SelectableSongAdapter adapter;
    RelativeLayout actionContainer;
    public RelativeLayout adsContainer;
    FloatingActionButton saveFab;
    View bottomMarginLayout;
    AccessChecker accessChecker;
    /**
     * Changes by one on each row tap and is reset to zero in onViewCreated and when the selection
     * is cleared.
     */
    int selectedCount = 0;
    AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_to_playlist, container, false);
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);

        try {
            listener = (AddToPlaylistListener) context;
        } catch(ClassCastException e) {
            e.printStackTrace();
        }

        songs = new ArrayList<>();
        // Copies element by element, so later clears and refills of songs leave
        // HomeActivity.allSongs itself unchanged.
        for (int i = 0; i<HomeActivity.allSongs.size(); i++){
            songs.add(HomeActivity.allSongs.get(i));
        }

        // The adapter holds this same list object, which the search and clear handlers change in
        // place rather than replace.
        adapter = new SelectableSongAdapter(songs, getContext());
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adsContainer = view.findViewById(R.id.layout_adsview);
        adView = view.findViewById(R.id.adView);
        // An ad is requested only when a network is connected or connecting. The listener is
        // attached either way and only logs whether loading succeeded or failed.
        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("TAG", "onAdFailedToLoad: fail");
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        adsContainer.setBackgroundColor(HomeActivity.themeColor);

        accessChecker = new AccessChecker(getActivity());

        clearSelectedButton = view.findViewById(R.id.clear_selected_songs_text);
        recyclerView = view.findViewById(R.id.add_to_playlist_recycler);
        selectedCountText = view.findViewById(R.id.number_selected_songs);
        searchBox = view.findViewById(R.id.add_to_playlist_search);
        clearSearchButton = view.findViewById(R.id.clear_search_btn);
        bottomMarginLayout = view.findViewById(R.id.bottom_margin_layout);
        actionContainer = view.findViewById(R.id.add_to_playlist_action_container);
        backButton = view.findViewById(R.id.add_to_playlist_back_btn);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        actionContainer.setBackgroundColor(HomeActivity.themeColor);

        saveFab = view.findViewById(R.id.save_playlist_fab);
        saveFab.setBackgroundTintList(ColorStateList.valueOf(HomeActivity.themeColor));

        saveFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSavePlaylist();
            }
        });

        // Zero height when HomeActivity.hideBottomMargin is set, otherwise 65 dp converted to
        // pixels.
        if (HomeActivity.hideBottomMargin) {
            bottomMarginLayout.getLayoutParams().height = 0;
        } else {
            bottomMarginLayout.getLayoutParams().height = DimensionUtils.dpToPx(65, getContext());
        }

        // Each new view starts with an empty shared selection, so rows are not shown as checked
        // from an earlier visit once the adapter rebinds.
        selectedCount = 0;
        HomeActivity.selectedSongs.clear();
        adapter.notifyDataSetChanged();

        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") also fires the search watcher's empty-query branch, which refills
                // songs from allSongs, before this handler refills it again.
                hideKeyboard();
                searchBox.setText("");
                songs.clear();
                for (int i = 0; i<HomeActivity.allSongs.size(); i++){
                    songs.add(HomeActivity.allSongs.get(i));
                }
                adapter.notifyDataSetChanged();
            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                String filter = charSequence.toString();

                // An empty query restores every song. Otherwise a song is kept when its lowercased
                // album contains the trimmed, lowercased query. For example, " Rock " keeps
                // "Classic Rock" and drops "Jazz". A query of only spaces trims to "", which every
                // album contains, so all songs are kept.
                if (filter.equals("")){
                    songs.clear();
                    for (int index = 0; index<HomeActivity.allSongs.size(); index++){
                        songs.add(HomeActivity.allSongs.get(index));
                    }
                } else {
                    songs.clear();
                    for (int index = 0; index<HomeActivity.allSongs.size(); index++){
                        Song item = HomeActivity.allSongs.get(index);

                        if (item.getAlbum().toLowerCase().contains(charSequence.toString().trim().toLowerCase())){
                            songs.add(item);
                        }
                    }
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        clearSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the host's onClearSelection runs, the adapter is refreshed so every
                // visible row rebinds its checkbox from HomeActivity.selectedSongs. The label is
                // then reset to "0 selected".
                listener.onClearSelection();
                adapter.notifyDataSetChanged();
                selectedCount = 0;
                selectedCountText.setText(String.valueOf(selectedCount) + " selected");
            }
        });

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator( new DefaultItemAnimator() );
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView) {

            @Override
            public boolean onItemClick(RecyclerView rv, View childView, int position, long id) {
                // position indexes the filtered songs list that the adapter displays. Tapping a
                // selected song removes it and decrements the count, and tapping an unselected one
                // adds it and increments the count. Two taps on the same row therefore return the
                // count to its earlier value.
                Song song = songs.get(position);

                if (HomeActivity.selectedSongs.contains(song)) {
                    HomeActivity.selectedSongs.remove(song);
                    selectedCount--;
                } else {
                    HomeActivity.selectedSongs.add(song);
                    selectedCount++;
                }

                selectedCountText.setText(String.valueOf(selectedCount) + " selected");

                // The checkbox is flipped directly, and notifyItemChanged then rebinds the row.
                // The adapter then sets the checkbox from whether the song is in selectedSongs.
                CheckBox checkBox = childView.findViewById(R.id.is_selected_checkbox);
                checkBox.setChecked(!checkBox.isChecked());
                adapter.notifyItemChanged(position);

                return false;
            }
            @Override
            public boolean onItemLongClick(RecyclerView rv, View childView, int position, long id) {
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        });
    }
    /**
     * Returns true when there is an active network that is connected or connecting, and false when
     * no network is active.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume scrolls the list back to its first row with no offset.
        layoutManager.scrollToPositionWithOffset(0,0);

        // Half a second after resume, the save button scales to full size over 300 ms. The
        // overshoot interpolator carries it slightly past size 1 before it settles. It only
        // visibly grows if its scale starts below 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                saveFab.animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new OvershootInterpolator());
            }
        }, 500);
    }

    /**
     * Hides the soft keyboard from whichever view holds focus in the activity, and does nothing
     * when no view is focused.
     */
    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();

        if (view != null) {
            InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Callbacks the host activity implements. onAttach casts the context to this type.
     */
    public interface AddToPlaylistListener {
        void onSavePlaylist();
        void onClearSelection();
    }
}
