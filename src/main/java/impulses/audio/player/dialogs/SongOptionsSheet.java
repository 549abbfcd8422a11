/*
 * Shows one track's text and five action rows in a bottom sheet, then closes once a row is tapped.
 * The caller hands it a track, position and source before it is shown. onAttach keeps the host as
 * a HomeActivity. Each tap sends the position, a fixed action label, the source and the track's
 * selected flag to that activity.
 */
package impulses.audio.player.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import impulses.audio.player.R;
import impulses.audio.player.activities.HomeActivity;
import impulses.audio.player.model.Track;
import impulses.audio.player.utils.AppHelper;

public class SongOptionsSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    TextView titleView;
    TextView artistView;
    int position = 0;
    HomeActivity activity;
    LinearLayout playWrapper;
    LinearLayout playNextWrapper;
    LinearLayout addToQueueWrapper;
    LinearLayout addToPlaylistWrapper;
    LinearLayout addToFavWrapper;
    Track track;
    AppHelper appHelper;
    String source;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a HomeActivity, so only
        // HomeActivity can show this sheet.
        this.activity = (HomeActivity) activity;
        appHelper = new AppHelper(activity);
    }

    public void setPosition(int position){
        this.position = position;
    }
    /**
     * The setters must run before the view is created, since onViewCreated reads track straight
     * away. A sheet that the system recreates (after a rotation, say) gets no track and closes.
     * Position stays 0 if setPosition is never called.
     */
    public void setTrack(Track track){
        this.track = track;
    }
    public void setSource(String source){
        this.source =source;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.general_song_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning after dismiss skips the getSelected and getSong calls below, which would fail
        // on a null track.
        if(track==null){
            dismiss();
            return;
        }

        titleView = view.findViewById(R.id.general_song_bottom_sheet_title);
        artistView = view.findViewById(R.id.general_song_bottom_sheet_artist);
        // A selected track shows its song's album value as the title and its path as the subtitle.
        // Otherwise the title is the track source's name and the subtitle is cleared.
        if(track.getSelected()){
            titleView.setText(track.getSong().getAlbum());
            artistView.setText(track.getSong().getPath());
        }else{
            titleView.setText(track.getSource().getName());
            artistView.setText("");
        }

        playWrapper = view.findViewById(R.id.general_song_bottom_sheet_play_wrapper);
        playWrapper.setOnClickListener(this);

        playNextWrapper = view.findViewById(R.id.general_song_bottom_sheet_play_next_wrapper);
        playNextWrapper.setOnClickListener(this);

        addToQueueWrapper = view.findViewById(R.id.general_song_bottom_sheet_add_to_queue_wrapper);
        addToQueueWrapper.setOnClickListener(this);

        addToPlaylistWrapper = view.findViewById(R.id.general_song_bottom_sheet_add_to_playlist_wrapper);
        addToPlaylistWrapper.setOnClickListener(this);

        addToFavWrapper = view.findViewById(R.id.general_song_bottom_sheet_add_to_fav_wrapper);
        addToFavWrapper.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The action label string is the only value that differs between the cases. Editing a
        // label changes what onSongOptionSelected receives. track.getSelected() is read again at
        // tap time, not cached from onViewCreated.
        switch(v.getId()){
            case R.id.general_song_bottom_sheet_play_wrapper:
                activity.onSongOptionSelected(position,"Play",source,track.getSelected());
                break;
            case R.id.general_song_bottom_sheet_play_next_wrapper:
                activity.onSongOptionSelected(position,"Play Next",source,track.getSelected());
                break;
            case R.id.general_song_bottom_sheet_add_to_queue_wrapper:
                activity.onSongOptionSelected(position,"Add to Queue",source,track.getSelected());
                break;
            case R.id.general_song_bottom_sheet_add_to_playlist_wrapper:
                activity.onSongOptionSelected(position,"Add to Playlist",source,track.getSelected());
                break;
            case R.id.general_song_bottom_sheet_add_to_fav_wrapper:
                activity.onSongOptionSelected(position,"Add to Favourites",source,track.getSelected());
                break;

        }
        // dismiss runs after every click, including one whose view id matches no case.
        dismiss();
    }

}
