/*
 * getItemViewType picks the cell type by whether an item is an AddPhotoItem. onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder loads a thumbnail only for picture
 * holders. That bind casts the item to Image, so every item other than the add item must be an
 * Image. The list shown is the caller's own instance, as setData stores it.
 */
package grid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import imageloader.ImageLoader;
import tv.yixia.bobo.moments.pub.R;
import tv.yixia.bobo.moments.pub.data.albums.AddPhotoItem;
import tv.yixia.bobo.moments.pub.data.albums.Image;
import tv.yixia.bobo.moments.pub.data.albums.MediaItem;

/**
 * The publish screen's photo grid: a square thumbnail per picked picture, and the "+" cell.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_ADD = 1;

    private final Context context;
    /**
     * Empty until setData, so the grid starts with no cells; setData replaces this reference
     * rather than copying into it.
     */
    private List<MediaItem> items = new ArrayList<>();

    public ImageGridAdapter(Context context) {
        this.context = context;
    }

    /** Shows the list's cells; the list itself is kept, so the drag helper's moves on it show. */
    public void setData(List<MediaItem> mediaItems) {
        items = mediaItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item that is not an AddPhotoItem is treated as a picture, whatever its class.
        return items.get(position) instanceof AddPhotoItem ? TYPE_ADD : TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                viewType == TYPE_ADD ? R.layout.item_publish_add_photo : R.layout.item_publish_photo, parent, false);
        // ItemDragHelper tests for AddViewHolder to keep the "+" cell from moving or being passed,
        // so the holder class carries that meaning.
        return viewType == TYPE_ADD ? new AddViewHolder(view) : new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The "+" cell's layout is static, so only picture holders need binding.
        if (holder instanceof ImageViewHolder) {
            ImageLoader.getInstance().displayImage(context, ((ImageViewHolder) holder).imageView,
                    ((Image) items.get(position)).getPath(), R.drawable.color_placeholder_drawable);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once when the holder is created, so binding does not search the view tree
         * again.
         */
        final ImageView imageView;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }

    public static class AddViewHolder extends RecyclerView.ViewHolder {
        AddViewHolder(View itemView) {
            super(itemView);
        }
    }
}
