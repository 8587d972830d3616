/*
 * Shows two grids of two columns: the hot keywords fetched from the server each time the view is
 * made, and the search history, kept in GeneralSettings as a JSON array string under
 * "searchHistory". A tap on either grid reports the chosen keyword with what the box holds and its
 * source, then hands it to the SearchKeywordListener. When hot keys arrive, the first one goes to
 * the listener as the box's hint. The history is loaded lazily by history() and changed by
 * addHistory, which may be called before the view exists.
 */
package tv.yixia.bobo.hd.fragment.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirovex.base.BaseFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.ApiUrls;
import il.NetErrorCallback;
import iu.ApiResponse;
import jg.NetCallback;
import settings.GeneralSettings;
import statistics.StatisticsReporter;
import tv.yixia.bobo.hd.R;
import tv.yixia.bobo.hd.fragment.SearchFragment;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.model.NetException;

/**
 * The hot keys from the server (ranked, four until expanded) and the local search history; a tap
 * on either searches it. The first hot key becomes the search box's hint.
 */
public class SearchHotKeyFragment extends BaseFragment implements SearchHotKeyAdapter.OnHotKeyClickListener, NetErrorCallback {

    /**
     * Set by the host through setKeywordListener; without one, taps are neither reported nor acted
     * on and no hint is offered.
     */
    public interface SearchKeywordListener {
        /** What the search box holds. */
        String getKeyword();

        /** The keyword to offer as the search box's hint. */
        void onCommonKeyword(String recommendKeyword);

        /**
         * fromWhere is SearchFragment.SOURCE_HOT_KEY or SOURCE_HISTORY, chosen by the group of the
         * tapped grid.
         */
        void onKeywordSelected(String keyword, String fromWhere);
    }

    /**
     * Group indexes are handed to each adapter with its list and come back in onHotKeyClick to
     * tell which list the position belongs to.
     */
    private static final int GROUP_HOT_KEY = 0;
    private static final int GROUP_HISTORY = 1;
    private static final String KEY_HISTORY = "searchHistory";
    /**
     * With ten entries saved, adding an eleventh new keyword drops the oldest.
     */
    private static final int MAX_HISTORY = 10;
    /**
     * One tag names the request, its NetCallback and the cancel in onDestroyView, so they must
     * stay equal.
     */
    private static final String TASK_HOT_KEYS = "SearchHotKeyFragment_hotKeys";

    private SearchKeywordListener keywordListener;
    private final List<String> hotKeys = new ArrayList<>();
    /**
     * Null until history() first runs; after that, the list that addHistory changes.
     */
    private List<String> history;
    private SearchHotKeyAdapter hotKeyAdapter;
    private SearchHotKeyAdapter historyAdapter;
    private View historyArea;

    public void setKeywordListener(SearchKeywordListener keywordListener) {
        this.keywordListener = keywordListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_hotkey, container, false);
        hotKeyAdapter = new SearchHotKeyAdapter(getContext(), false).showRank();
        hotKeyAdapter.setOnHotKeyClickListener(this);
        hotKeyAdapter.setItems(GROUP_HOT_KEY, hotKeys);
        bindList(view, R.id.search_hotkey_list, hotKeyAdapter);
        historyAdapter = new SearchHotKeyAdapter(getContext(), true).useGrayStyle();
        historyAdapter.setOnHotKeyClickListener(this);
        historyAdapter.setItems(GROUP_HISTORY, history());
        bindList(view, R.id.search_history_list, historyAdapter);
        historyArea = view.findViewById(R.id.search_history_area);
        // Hidden while there is no history; addHistory shows it again.
        historyArea.setVisibility(history().isEmpty() ? View.GONE : View.VISIBLE);
        final TextView expand = view.findViewById(R.id.search_hotkey_expand);
        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hotKeyAdapter.toggleExpanded();
                // The flag is read after the toggle, so the label names the next action: collapse
                // while expanded.
                expand.setText(hotKeyAdapter.expanded ? R.string.search_hotkey_collapse : R.string.search_hotkey_expand);
            }
        });
        // Sent on every onCreateView, so a recreated view fetches the keys again; answers arrive
        // on the main thread, so onResponse can touch the views.
        NetGo.post(ApiUrls.Search.HOT_KEYS).tag(TASK_HOT_KEYS).requestType(0).callBackInMainThread(true)
                .addObjectParams(new HashMap<String, Object>()).enqueue(new NetCallback(TASK_HOT_KEYS, this));
        return view;
    }

    private void bindList(View view, int id, SearchHotKeyAdapter adapter) {
        RecyclerView list = view.findViewById(id);
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        list.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        // Cancelling by tag keeps a late answer from reaching a view being torn down.
        NetGo.cancel(TASK_HOT_KEYS, 0);
        super.onDestroyView();
    }

    @Override
    public void onResponse(String tag, ApiResponse resp) {
        // an answer that comes after the page was left (e.g. the screen turned) has no page to fill
        if (!resp.isSuccess() || getView() == null) {
            return;
        }
        try {
            // Expects {"keywords": [...]}; a body without that array throws before the clear, so
            // the earlier hot keys stay.
            JSONArray keys = new JSONObject(resp.getData()).getJSONArray("keywords");
            hotKeys.clear();
            for (int i = 0; i < keys.length(); i++) {
                hotKeys.add(keys.getString(i));
            }
        } catch (JSONException e) {
            return;
        }
        hotKeyAdapter.notifyDataSetChanged();
        // Only the first key becomes the hint, and only when the list is not empty.
        if (!hotKeys.isEmpty() && keywordListener != null) {
            keywordListener.onCommonKeyword(hotKeys.get(0));
        }
    }

    @Override
    public void onError2(String tag, NetException e) {
        // without hot keys the area stays empty and the box keeps its own hint
    }

    @Override
    public void onHotKeyClick(int groupIndex, int position) {
        // The group picks the list the position indexes into: hot keys from the server, or the
        // saved history.
        String keyword = groupIndex == GROUP_HOT_KEY ? hotKeys.get(position) : history().get(position);
        String source = groupIndex == GROUP_HOT_KEY ? SearchFragment.SOURCE_HOT_KEY : SearchFragment.SOURCE_HISTORY;
        if (keywordListener != null) {
            // The report pairs the box's text with the chosen keyword before the listener acts on
            // it.
            StatisticsReporter.getInstance().reportSearchKeyword(keywordListener.getKeyword(), keyword, source);
            keywordListener.onKeywordSelected(keyword, source);
        }
    }

    /** Puts the keyword first in the history (once), keeping the latest ten, and saves it. */
    public void addHistory(String keyword) {
        List<String> list = history();
        // keyword is a String, so this removes an equal earlier entry rather than an index;
        // re-adding "b" to [a, b, c] gives [b, a, c] with no duplicate.
        list.remove(keyword);
        list.add(0, keyword);
        while (list.size() > MAX_HISTORY) {
            list.remove(list.size() - 1);
        }
        // The whole list is saved as a JSON array string, the form history() parses back.
        GeneralSettings.getInstance().putString(KEY_HISTORY, new JSONArray(list).toString());
        // Before onCreateView both the adapter and the area are null; only the list and the
        // settings change then, and the view reads them when made.
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
            historyArea.setVisibility(View.VISIBLE);
        }
    }

    /** The search history, latest first, read from the settings the first time. */
    private List<String> history() {
        if (history == null) {
            history = new ArrayList<>();
            try {
                // With nothing saved, the "[]" default gives an empty history.
                JSONArray saved = new JSONArray(GeneralSettings.getInstance().getString(KEY_HISTORY, "[]"));
                for (int i = 0; i < saved.length(); i++) {
                    history.add(saved.getString(i));
                }
            } catch (JSONException e) {
                // a broken history starts again empty
            }
        }
        return history;
    }
}
