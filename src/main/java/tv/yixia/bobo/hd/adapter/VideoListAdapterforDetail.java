/*
 * Binds cards by unwrapping each one to its BbMediaItem at bind time; rows show cover, title and
 * an optional duration. Row clicks pass the media item, not the card, to the VideoItemCallback. No
 * SpanSizeLookup is installed, so the footer gets no special span handling from this class.
 */
package tv.yixia.bobo.hd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.card.CardDataItemForMain;

import app.videolist.VideoItemCallback;

import imageloader.ImageLoader;

import tv.yixia.bbgame.base.BaseRecyclerAdapter;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.UIUtils;

/**
 * Shows the cards' media items in a list, with a load-more row at the end while hasFooter is set.
 */
public class VideoListAdapterforDetail extends BaseRecyclerAdapter<CardDataItemForMain, RecyclerView.ViewHolder> {

    /**
     * View types produced by getItemViewType and matched when creating and binding holders.
     */
    private static final int TYPE_ITEM = 0x100;
    private static final int TYPE_LOAD_MORE = 0x101;

    /**
     * Only stored by the setter; the row count changes when the RecyclerView next asks for it.
     */
    private boolean hasFooter;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (callback != null) {
                // The tag is the BbMediaItem set in onBindViewHolder, not the CardDataItemForMain.
                callback.callBackVideoItemClickTask((BbMediaItem) view.getTag());
            }
        }
    };

    private VideoItemCallback callback;

    public VideoListAdapterforDetail(Context context, VideoItemCallback callback) {
        super(context);
        this.callback = callback;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    @Override
    public int getItemCount() {
        // The extra trailing row depends on hasFooter and appears only when there is at least one
        // card.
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
        // With a footer the last position is the load-more row. For example, 3 cards give a count
        // of 4, and position 3 is TYPE_LOAD_MORE.
        if (hasFooter && position == getItemCount() - 1) {
            return TYPE_LOAD_MORE;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,int viewtype) {
        if (viewtype == TYPE_ITEM) {
            ViewHolder itemHolder = ((ViewHolder) holder);

            // Cards with no media item skip all of the binding below.
            BbMediaItem item = getItem(position).getBbMediaItem();
            if(item!=null) {
                BbMediaBasic info = item.getBbMediaBasic();
                itemHolder.mTitleTextView.setText(info != null ? info.getTitle() : null);
                // The left padding is 10dp for the first row and 5dp for every other row, and the
                // other three paddings keep their current values. For example, position 0 gets
                // 10dp and position 1 gets 5dp.
                itemHolder.itemView.setPadding(UIUtils.dipToPx(itemHolder.itemView.getContext(), position == 0 ? 10 : 5),
                        itemHolder.itemView.getPaddingTop(),
                        itemHolder.itemView.getPaddingRight(),
                        itemHolder.itemView.getPaddingBottom());
                // The duration shows only when the basic info and its add time are both present;
                // otherwise it is hidden, so a recycled row drops any old duration.
                if (info != null && info.getAddTime() != null) {
                    itemHolder.durationTextView.setVisibility(View.VISIBLE);
                    itemHolder.durationTextView.setText(info.getDuration());
                } else {
                    itemHolder.durationTextView.setVisibility(View.GONE);
                }
                // Read back by itemClickListener to pass the tapped media item.
                itemHolder.itemView.setTag(item);
                itemHolder.itemView.setOnClickListener(itemClickListener);
                ImageLoader.getInstance().displayImage(context, itemHolder.mCoverImageView, item.getLogo(), R.drawable.color_placeholder_drawable);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The layouts come from the tv.yixia.bobo.hd resources, and unknown types yield null.
        if (viewType == TYPE_ITEM) {
            return new ViewHolder(inflater.inflate(tv.yixia.bobo.hd.R.layout.adapter_video_list_item_view2, parent, false));
        } else if (viewType == TYPE_LOAD_MORE) {
            return new RecyclerView.ViewHolder(inflater.inflate(tv.yixia.bobo.hd.R.layout.adapter_video_load_more_view, parent, false)) {
            };
        }
        return null;
    }

    /**
     * An inner, non-static holder. durationTextView is looked up only here, by the id time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.id_cover_imageView)
        ImageView mCoverImageView;
        @BindView(R.id.id_title_textView)
        TextView mTitleTextView;
        TextView durationTextView;


        public ViewHolder(View itemView) {
            super(itemView);
            // All three views are found directly by id, so the holder's fields are set even
            // without the separate binding.
            mCoverImageView = (ImageView) itemView.findViewById(tv.yixia.bobo.hd.R.id.id_cover_imageView);
            mTitleTextView = (TextView) itemView.findViewById(tv.yixia.bobo.hd.R.id.id_title_textView);
            durationTextView = (TextView) itemView.findViewById(tv.yixia.bobo.hd.R.id.time);
        }
    }


}
