/*
 * Binds a list of Song objects to RecyclerView rows, each showing two lines of text and a circular
 * image. The adapter holds the list reference it was given, so a caller that changes that list
 * must notify the adapter itself. onCreateViewHolder and onBindViewHolder pass their work to the
 * public createItemViewHolder and bindItemViewHolder.
 */
package impulses.audio.player.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import impulses.audio.player.R;
import impulses.audio.player.utils.AppHelper;
import impulses.audio.player.model.Song;

import java.util.List;

public class MediaItemAdapter extends RecyclerView.Adapter {
    private List<Song> items;
    private Context context;
    AppHelper imageLoader;

    public MediaItemAdapter(List<Song> items, Context context){
        this.items  = items;
        this.context = context;
        imageLoader = new AppHelper(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever returns holders made by
        // createItemViewHolder.
        bindItemViewHolder((ItemViewHolder) viewHolder, i);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_2, parent, false);

        return new ItemViewHolder(v);
    }

    public void bindItemViewHolder(ItemViewHolder viewHolder, int position) {
        Song item = items.get(position);

        // The title line shows the song's album and the second line its path. The image is
        // requested from AppHelper using the artist value.
        viewHolder.titleText.setText(item.getAlbum());
        viewHolder.urlText.setText(item.getPath());
        imageLoader.loadAlbumArt(item.getArtist(),viewHolder.image);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView urlText;
        CircleImageView image;

        public ItemViewHolder(View v) {
            super(v);

            image = v.findViewById(R.id.img_2);
            titleText = v.findViewById(R.id.title_2);
            urlText = v.findViewById(R.id.url_2);
        }
    }
}
