/*
 * Adapts a list of suggestion strings for a ListView and highlights the typed keyword inside each
 * row. setData replaces the rows with the entries of the given list. getView builds a view holder
 * on first inflation, stores it as the row's tag, and reuses it for recycled rows.
 */
package tv.yixia.bobo.hd.fragment.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.qcode.qskinloader.SkinManager;

import tv.yixia.bobo.hd.R;

import video.yixia.tv.lab.utils.StringUtils;

public class SearchSuggestAdapter extends BaseAdapter {

    private String keyword;

    protected List<String> items = new ArrayList<>();

    /**
     * The keyword is updated even when items is null. A null list keeps the previous rows and
     * skips the refresh, while an empty list clears them.
     */
    public void setData(String keyword, List<String> items) {
        this.keyword = keyword;
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        if (contentView == null) {
            LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
            contentView = mInflater.inflate(R.layout.ui_search_suggest_item, viewGroup, false);
        }
        SuggestViewHolder holder;
        // A recycled row carries its holder as a tag, so the child lookups run only on first
        // inflation.
        if (contentView.getTag() instanceof SuggestViewHolder) {
            holder = (SuggestViewHolder) contentView.getTag();
        } else {
            holder = new SuggestViewHolder();
            holder.text = (TextView) contentView.findViewById(R.id.search_key_item_tx);
            holder.icon = (ImageView) contentView.findViewById(R.id.search_key_item_suggest_view);
            holder.divider = contentView.findViewById(R.id.search_item_divider_line);
            contentView.setTag(holder);
        }
        SkinManager.getInstance().applySkin(contentView, true);
        String text = items.get(i);
        // Colors occurrences of keyword inside the text via StringUtils.highlightFormat.
        holder.text.setText(StringUtils.highlightFormat(viewGroup.getContext(), text, keyword, R.color.kg_last_refresh_color, null));
        // The divider is hidden on the last row only; with three rows it is invisible at index 2.
        holder.divider.setVisibility(i == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        return contentView;
    }

    private static class SuggestViewHolder {
        TextView text;
        View divider;
        ImageView icon;
    }
}
