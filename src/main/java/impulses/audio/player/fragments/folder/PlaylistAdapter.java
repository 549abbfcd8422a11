/*
 * Adapts a list of Artist objects into rows showing a name, up to three song album strings and one
 * art image. It is used for FolderFragment's folder list. There is a single view type:
 * onCreateViewHolder and onBindViewHolder delegate to createPlaylistHolder and bindPlaylist, and
 * the latter casts each holder to PlaylistViewHolder. The list is held by reference, so
 * getItemCount reflects its current size.
 */
package impulses.audio.player.fragments.folder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import impulses.audio.player.R;
import impulses.audio.player.activities.HomeActivity;
import impulses.audio.player.model.Artist;
import impulses.audio.player.model.Song;
import impulses.audio.player.utils.AppHelper;

import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter {

    List<Artist> playlists;
    Context context;
    AppHelper appHelper;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaylistHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlaylist((PlaylistViewHolder)holder, position);
    }

    public PlaylistAdapter(List<Artist> source,Context context) {
        playlists = source;
        this.context = context;
        appHelper = new AppHelper(context);
    }

    public PlaylistViewHolder createPlaylistHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_custom_row, parent, false);
        return new PlaylistViewHolder(v);
    }

    public void bindPlaylist(PlaylistViewHolder holder, int position) {
        // position must lie within the current list, since playlists.get throws otherwise.
        Artist data = playlists.get(position);
        List<Song> songs = data.getSongs();
        holder.playlistName.setText(data.getName());

        // The row shows at most three song names; the extra label appears when there are three or more.
        if(songs.size()>=3){
            for(int j = 0;j< 3;j++){
                // Each of the first three songs starts an art load from its getArtist() value, and
                // all of them target the same single artView. The name views show getAlbum()
                // values.
                appHelper.loadAlbumArt(songs.get(j).getArtist(),holder.artView);
                holder.nameViews[j].setText(songs.get(j).getAlbum());
            }
            holder.moreNames.setVisibility(View.VISIBLE);
        } else{
            // With fewer than three songs, the first size name views are written and the rest, and
            // the extra label, are cleared of what a recycled row showed.
            int size = songs.size();

            // With zero songs no art load runs and artView keeps whatever it held before. For
            // example, one song writes nameViews[0] and clears nameViews[1] and nameViews[2].
            for(int j=0;j<size;j++){
                appHelper.loadAlbumArt(songs.get(j).getArtist(),holder.artView);
                holder.nameViews[j].setText(songs.get(j).getAlbum());
            }
            for(int j=size;j<3;j++){
                holder.nameViews[j].setText("");
            }
            holder.moreNames.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        TextView playlistName;
        /**
         * Three slots match the fixed loop bound of 3 in bindPlaylist.
         */
        TextView[] nameViews = new TextView[3];
        TextView moreNames;
        ImageView artView;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            ImageView iconView = itemView.findViewById(R.id.image1);
            // The icon is tinted with the theme colour current when the holder is created. Holders
            // created earlier keep their colour even if HomeActivity.themeColor later changes.
            iconView.getDrawable().setColorFilter(HomeActivity.themeColor, PorterDuff.Mode.SRC_ATOP);
            artView = itemView.findViewById(R.id.image3);
            playlistName = itemView.findViewById(R.id.playlist_name);
            nameViews[0] = itemView.findViewById(R.id.name1);
            nameViews[1] = itemView.findViewById(R.id.name2);
            nameViews[2] = itemView.findViewById(R.id.name3);
            moreNames = itemView.findViewById(R.id.name5);
        }
    }
}
