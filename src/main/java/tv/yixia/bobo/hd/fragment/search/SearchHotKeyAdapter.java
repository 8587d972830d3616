/*
 * Feeds a RecyclerView with one group of hot search words, capped by getItemCount at four rows, or
 * ten once expanded. setItems stores the list with its group index. bindHolder writes each word
 * and its position into a row, and a tap on the word reports that group index and position through
 * OnHotKeyClickListener. useGrayStyle and showRank return the adapter so they can be chained after
 * construction; they take effect on the next bind.
 */
package tv.yixia.bobo.hd.fragment.search;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.qcode.qskinloader.SkinManager;

import tv.yixia.bobo.hd.R;

import video.yixia.tv.lab.system.UIUtils;

public class SearchHotKeyAdapter extends RecyclerView.Adapter {

    OnHotKeyClickListener listener;
    List<String> items;
    int groupIndex;
    LayoutInflater inflater;
    int selectedPosition = -1;
    boolean expanded = false;
    int visibleCount = 4;
    int itemPaddingPx = 0;
    boolean useGrayStyle = false;
    boolean showRank = false;
    public static final int VIEW_TYPE_NORMAL = 0;
    public static final int VIEW_TYPE_RANK = 1;

    /**
     * showAllLayout starts the adapter expanded. The 23 dp horizontal padding used by the gray
     * style is converted to pixels once here.
     */
    public SearchHotKeyAdapter(Context context, boolean showAllLayout) {
        this.inflater = LayoutInflater.from(context);
        this.expanded = showAllLayout;
        this.visibleCount = showAllLayout ? 10 : 4;
        this.itemPaddingPx = UIUtils.dipToPx(context, 23);
    }

    public void setItems(int groupIndex, List<String> items) {
        this.groupIndex = groupIndex;
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Switches between the four-row and ten-row cap and rebinds; the list itself is unchanged.
     */
    public void toggleExpanded() {
        this.expanded = !this.expanded;
        this.visibleCount = expanded ? 10 : 4;
        this.notifyDataSetChanged();
    }

    public SearchHotKeyAdapter useGrayStyle(){
        this.useGrayStyle = true;
        return this;
    }

    public SearchHotKeyAdapter showRank(){
        this.showRank = true;
        return this;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HotKeyViewHolder) holder, position);
    }


    public HotKeyViewHolder createHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout; viewType is ignored.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_hotkey_and_history_item_hd, parent, false);
        return new HotKeyViewHolder(contentView);
    }

    public void bindHolder(HotKeyViewHolder holder, int position) {
        holder.keyText.setText(items.get(position));
        // The position is stored as the view's tag so the click handler in HotKeyViewHolder can
        // read it back, because holders are reused across positions.
        holder.keyText.setTag(position);
        if(useGrayStyle){
            holder.keyText.setTextColor(Color.parseColor("#3B424C"));
            holder.keyText.setBackgroundColor(Color.parseColor("#EDEDED"));
            holder.keyText.setPadding(itemPaddingPx,holder.keyText.getPaddingTop(),itemPaddingPx,holder.keyText.getPaddingBottom());
        }
        if(showRank){
            // Ranks start at 1. Ranks 1, 2 and 3 each get white text on their own background
            // color, and every later rank gets the same gray pair the gray style uses.
            int rank = position+1;
            holder.rankText.setVisibility(View.VISIBLE);
            holder.rankText.setText(String.valueOf(rank));
            if(rank == 1){
                holder.rankText.setTextColor(Color.WHITE);
                holder.rankText.setBackgroundColor(Color.parseColor("#FD415F"));
            }else if(rank == 2){
                holder.rankText.setTextColor(Color.WHITE);
                holder.rankText.setBackgroundColor(Color.parseColor("#FF7B4D"));
            }else if(rank == 3){
                holder.rankText.setTextColor(Color.WHITE);
                holder.rankText.setBackgroundColor(Color.parseColor("#FFB11E"));
            }else{
                holder.rankText.setTextColor(Color.parseColor("#3B424C"));
                holder.rankText.setBackgroundColor(Color.parseColor("#EDEDED"));
            }

        }

    }

    @Override
    public int getItemCount() {
        // For example, seven items show four rows collapsed and seven expanded, while twelve items
        // show ten when expanded. A null list gives zero, so bindHolder is never called without
        // items.
        return items == null ? 0 : Math.min(visibleCount, items.size());
    }

    public void setOnHotKeyClickListener(OnHotKeyClickListener listener) {
        this.listener = listener;
    }

    public interface OnHotKeyClickListener {
        void onHotKeyClick(int groupIndex, int position);
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceOnlyMarker {
    }

    class HotKeyViewHolder extends RecyclerView.ViewHolder {
        TextView keyText;
        TextView rankText;
        public HotKeyViewHolder(View itemView) {
            super(itemView);
            keyText = (TextView) itemView.findViewById(R.id.search_hotkey_tv);
            rankText = (TextView) itemView.findViewById(R.id.search_hotkey_id_tv);
            // The current skin is applied to the new row once, when it is created.
            SkinManager.getInstance().applySkin(itemView, true);
            keyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && keyText != null) {
                        // groupIndex is read from the adapter at click time, so it reflects the
                        // latest setItems call.
                        listener.onHotKeyClick(groupIndex, (Integer) keyText.getTag());
                    }
                }
            });
        }
    }
}
