/*
 * Binds a list of AdItem values to grid cells, showing each app's name and its icon fetched
 * through the shared Volley image loader. Cells are recycled through a ViewHolder kept in the view
 * tag, so lookups by id happen only when a cell is first inflated.
 */
package impulses.audio.player.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import impulses.audio.player.R;

import java.util.ArrayList;

public class AdsAdapter extends ArrayAdapter<AdItem> {

    private int layoutResId;
    Context context;
    ArrayList<AdItem> items=new ArrayList<>();

    private class ViewHolder {

        TextView title;
        NetworkImageView icon;

    }

    public AdsAdapter(Context context, int resource, ArrayList<AdItem> data) {
        super(context, resource, data);
        this.layoutResId = resource;
        this.context=context;
        this.items=data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // The context must be an Activity, because its layout inflater is used; any other
            // context fails this cast.
            convertView = ((Activity) context).getLayoutInflater().inflate(
                    layoutResId, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView
                    .findViewById(R.id.appicon);
            holder.title = convertView
                    .findViewById(R.id.txt_grid_appname);
            // Selected state lets the title scroll when the layout ellipsizes it as a marquee.
            holder.title.setSelected(true);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AdItem item = items.get(position);
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        Log.e("TAG","url"+item.getIconUrl());
        // NetworkImageView loads the URL through the shared ImageLoader and its bitmap cache, so a
        // recycled cell switches to the icon for the new position.
        holder.icon.setImageUrl(item.getIconUrl(), imageLoader);
        holder.title.setText(item.getName());

        return convertView;
    }

}
