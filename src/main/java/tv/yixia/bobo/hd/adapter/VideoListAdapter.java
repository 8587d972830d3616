/*
 * Binds media items into grid rows showing cover, title, uploader name and avatar, and sends row
 * clicks to the VideoItemCallback. Items whose statistic source is 6 pass their title view to
 * AdStyleHelper and can show a play count, while the others get the plain title. The
 * SpanSizeLookup installed on attach gives the load-more row every column.
 */
package tv.yixia.bobo.hd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;

import app.videolist.VideoItemCallback;

import imageloader.ImageLoader;

import adstyle.AdStyleHelper;

import tv.yixia.bbgame.base.BaseRecyclerAdapter;
import tv.yixia.bobo.hd.R;

/**
 * Shows media items in a grid, with a full-width load-more row at the end while hasFooter is set.
 */
public class VideoListAdapter extends BaseRecyclerAdapter<BbMediaItem, RecyclerView.ViewHolder> {

    /**
     * View types shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    private static final int TYPE_ITEM = 0x100;
    private static final int TYPE_LOAD_MORE = 0x101;

    /**
     * Only stored by the setter; rows change when they are next counted and bound.
     */
    private boolean hasFooter;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no callback, clicks do nothing.
            if (callback != null) {
                callback.callBackVideoItemClickTask((BbMediaItem) view.getTag());
            }
        }
    };

    private VideoItemCallback callback;

    public VideoListAdapter(Context context, VideoItemCallback callback) {
        super(context);
        this.callback = callback;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    @Override
    public int getItemCount() {
        // The extra row appears only with hasFooter and at least one item. An empty list yields
        // zero rows.
        int count = super.getItemCount();
        if (count > 0) {
            if (hasFooter) {
                return count + 1;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // With a footer the last position is the load-more row. For example, 6 items give a count
        // of 7, and position 6 is TYPE_LOAD_MORE.
        if (hasFooter && position == getItemCount() - 1) {
            return TYPE_LOAD_MORE;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Requires a GridLayoutManager already set on the RecyclerView; the cast fails otherwise.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = getItemViewType(position);
                if (viewType == TYPE_LOAD_MORE) {
                    // For example, with a span count of 2 the footer covers both columns and each
                    // item one.
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,int viewType) {
        // Footer rows need no binding.
        if (viewType == TYPE_ITEM) {
            VideoViewHolder itemHolder = ((VideoViewHolder) holder);
            BbMediaItem item = getItem(position);
            BbMediaBasic info = item.getBbMediaBasic();
            BbMediaUser user = item.getBbMediaUser();
            // A recycled holder drops the play count it showed before.
            if (itemHolder.viewNumberTextView != null) {
                itemHolder.viewNumberTextView.setVisibility(View.GONE);
            }
            if (item.getStatisticFromSource() == 6) {
                // On this path the title view is handed to AdStyleHelper with the item, instead of
                // receiving the basic title below.
                AdStyleHelper.applyStyle(itemHolder.titleTextView, item);
                // The layout may lack the view_number view, and the item may lack stats. In either
                // case the play count stays hidden.
                if (itemHolder.viewNumberTextView != null && item.getBbMediaStat() != null) {
                    itemHolder.viewNumberTextView.setVisibility(View.VISIBLE);
                    itemHolder.viewNumberTextView.setText(item.getBbMediaStat().getPlayNum());
                }
            } else {
                // A missing basic info gives a null title, which TextView shows as empty.
                itemHolder.titleTextView.setText(info != null ? info.getTitle() : null);
            }
            // The click listener reads this tag to know which item was tapped.
            itemHolder.itemView.setTag(item);
            itemHolder.itemView.setOnClickListener(itemClickListener);
            // The user is read without a null check, so each bound item must carry a BbMediaUser
            // for both the name and the avatar.
            itemHolder.nameTextView.setText(user.getNickName());
            ImageLoader.getInstance().displayImage(context, itemHolder.coverImageView, item.getLogo(), R.drawable.color_placeholder_drawable);
            ImageLoader.getInstance().displayImage(context, itemHolder.avatarImageView, user.getUserIcon(), R.drawable.color_placeholder_drawable);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Unknown types yield null; only these two are ever produced.
        if (viewType == TYPE_ITEM) {
            return new VideoViewHolder(inflater.inflate(R.layout.adapter_video_list_item_view, parent, false));
        } else if (viewType == TYPE_LOAD_MORE) {
            // The abstract ViewHolder is wrapped in an empty anonymous subclass for the footer.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.adapter_video_load_more_view, parent, false)) {
            };
        }
        return null;
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView viewNumberTextView;
        TextView nameTextView;
        TextView titleTextView;
        ImageView avatarImageView;
        ImageView coverImageView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // Null when the inflated layout has no view_number view, which is why bind checks it
            // before use.
            viewNumberTextView = (TextView) itemView.findViewById(R.id.view_number);
            avatarImageView = (ImageView) itemView.findViewById(R.id.id_avatar_imageView);
            nameTextView = (TextView) itemView.findViewById(R.id.id_name_textView);
            titleTextView = (TextView) itemView.findViewById(R.id.id_title_textView);
            coverImageView = (ImageView) itemView.findViewById(R.id.id_cover_imageView);
        }
    }

}
