/*
 * Grid adapter for watch-history media items, with an edit mode that shows a checkbox per row and
 * collects the checked media ids in selectedIds. Row clicks reach the VideoItemCallback only
 * outside edit mode. onBindViewHolder restores each checkbox from selectedIds, so recycled rows
 * keep the right checked state. setEditMode and setHasFooter only store their flag, so visible
 * rows change only when they are next rebound. A trailing load-more row spans the whole grid width
 * through the SpanSizeLookup installed on attach.
 */
package tv.yixia.bobo.hd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;

import java.util.ArrayList;
import java.util.List;

import app.videolist.VideoItemCallback;

import imageloader.ImageLoader;

import tv.yixia.bbgame.base.BaseRecyclerAdapter;
import tv.yixia.bobo.hd.R;

public class HistoryListAdapter extends BaseRecyclerAdapter<BbMediaItem, RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_ITEM = 0x100;
    private static final int TYPE_LOAD_MORE = 0x101;

    private boolean editMode;

    /**
     * Media ids of checked rows, with no duplicates because the check listener tests contains
     * before adding.
     */
    private List<String> selectedIds;
    private boolean hasFooter;
    /**
     * One listener shared by all rows; the item comes from the row's tag set in onBindViewHolder.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!editMode) {
                if (callback != null) {
                    callback.callBackVideoItemClickTask((BbMediaItem) view.getTag());
                }
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // The tag is the media id set at bind time. Membership is toggled rather than set from
            // isChecked, which depends on bind detaching this listener while it restores the
            // checked state.
            String id = compoundButton.getTag().toString();
            if (selectedIds.contains(id)) {
                selectedIds.remove(id);
            }else{
                selectedIds.add(id);
            }
        }
    };

    private VideoItemCallback callback;

    public HistoryListAdapter(Context context, VideoItemCallback callback) {
        super(context);
        this.callback = callback;
        selectedIds = new ArrayList<>();
    }

    /**
     * Returns the live list itself, so callers see later toggles and changes they make affect the
     * adapter.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Only stores the flag; both the click listener and checkbox visibility read it.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // An empty list gets no footer, so an empty history shows zero rows.
        if (count > 0) {
            if (hasFooter) {
                return count + 1;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 4 items with a footer give a count of 5, and position 4 is TYPE_LOAD_MORE.
        if (hasFooter && position == getItemCount() - 1) {
            return TYPE_LOAD_MORE;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Requires the RecyclerView to already use a GridLayoutManager; the cast fails for any
        // other manager.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = getItemViewType(position);
                if (viewType == TYPE_LOAD_MORE) {
                    // The footer takes every column, for example all 3 with a span count of 3,
                    // while each item takes one.
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        // Footer rows have nothing to bind.
        if (viewType == TYPE_ITEM) {
            ViewHolder itemHolder = ((ViewHolder) holder);
            BbMediaItem item = getItem(position);
            BbMediaBasic info = item.getBbMediaBasic();
            BbMediaUser user=item.getBbMediaUser();
            // Read back by itemClickListener to pass the clicked item to the callback.
            itemHolder.itemView.setTag(item);
            itemHolder.itemView.setOnClickListener(itemClickListener);
            itemHolder.mTitleTextView.setText(info.getTitle());
            itemHolder.mNameTextView.setText(user.getNickName());
            ImageLoader.getInstance().displayImage(context, itemHolder.mCoverImageView, item.getLogo(), R.drawable.color_placeholder_drawable);
            itemHolder.mVideoCheckBox.setTag(item.getMediaId());
            // Detached first so that setChecked on a recycled box does not fire
            // checkChangeListener and toggle the id in selectedIds.
            itemHolder.mVideoCheckBox.setOnCheckedChangeListener(null);
            itemHolder.mVideoCheckBox.setChecked(selectedIds.contains(item.getMediaId()));
            itemHolder.mVideoCheckBox.setOnCheckedChangeListener(checkChangeListener);
            // Outside edit mode the box is GONE, though it still keeps its checked state.
            itemHolder.mVideoCheckBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Any other type yields null; getItemViewType only produces these two.
        if (viewType == TYPE_ITEM) {
            return new ViewHolder(inflater.inflate(R.layout.adapter_history_list_item_view, parent, false));
        } else if (viewType == TYPE_LOAD_MORE) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the footer
            // view.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.adapter_video_load_more_view, parent, false)) {
            };
        }
        return null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.id_cover_imageView)
        ImageView mCoverImageView;
        @BindView(R.id.id_video_checkbox)
        CheckBox mVideoCheckBox;
        @BindView(R.id.id_title_textView)
        TextView mTitleTextView;
        @BindView(R.id.id_name_textView)
        TextView mNameTextView;


        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up by id directly here, so the annotations above are not needed
            // for the fields to be set.
            mCoverImageView = (ImageView) itemView.findViewById(R.id.id_cover_imageView);
            mVideoCheckBox = (CheckBox) itemView.findViewById(R.id.id_video_checkbox);
            mTitleTextView = (TextView) itemView.findViewById(R.id.id_title_textView);
            mNameTextView = (TextView) itemView.findViewById(R.id.id_name_textView);
        }
    }
}
