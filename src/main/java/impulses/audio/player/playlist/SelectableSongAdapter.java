/*
 * Adapts a list of Song objects to checkable rows for playlist selection, each showing two lines
 * of text, an image and a checkbox. The checkbox state is stored neither in the adapter nor in the
 * holder. Each bind sets it from whether HomeActivity.selectedSongs contains the song, so a change
 * to that shared collection shows once the row is rebound. The list is held by reference, and
 * AddToPlaylistFragment filters it in place and then calls notifyDataSetChanged.
 */
package impulses.audio.player.playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import impulses.audio.player.R;
import impulses.audio.player.activities.HomeActivity;
import impulses.audio.player.utils.AppHelper;
import impulses.audio.player.model.Song;

import java.util.List;

public class SelectableSongAdapter extends RecyclerView.Adapter {
    private List<Song> songs;
    private Context context;
    AppHelper imageLoader;

    public SelectableSongAdapter(List<Song> songs, Context context){
        this.songs  = songs;
        this.context = context;
        imageLoader = new AppHelper(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createSelectableViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only returns holders made by
        // createSelectableViewHolder.
        bindSelectableViewHolder((SelectableViewHolder) viewHolder, i);
    }

    public SelectableViewHolder createSelectableViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_5, parent, false);

        return new SelectableViewHolder(v);
    }

    public void bindSelectableViewHolder(SelectableViewHolder viewHolder, int position) {
        Song item = songs.get(position);

        // The title line shows the album and the second line the path. The image is loaded using
        // the artist value.
        viewHolder.titleText.setText(item.getAlbum());
        viewHolder.urlText.setText(item.getPath());

        // Both branches set the checkbox because a recycled holder keeps the checked state of the
        // song it showed before. contains relies on Song.equals, so songs that compare equal share
        // one selection state.
        if (HomeActivity.selectedSongs.contains(item)) {
            viewHolder.selectedCheckBox.setChecked(true);
        } else {
            viewHolder.selectedCheckBox.setChecked(false);
        }

        imageLoader.loadAlbumArt(item.getArtist(),viewHolder.image);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public class SelectableViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView urlText;
        ImageView image;
        CheckBox selectedCheckBox;

        public SelectableViewHolder(View v) {
            super(v);

            image = v.findViewById(R.id.img_2);
            titleText = v.findViewById(R.id.title_2);
            urlText = v.findViewById(R.id.url_2);
            selectedCheckBox = v.findViewById(R.id.is_selected_checkbox);
        }
    }
}
