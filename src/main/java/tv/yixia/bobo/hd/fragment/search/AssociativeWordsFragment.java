/*
 * Shows search-as-you-type suggestions for a keyword. loadSuggestions records the keyword and
 * posts it to the suggest endpoint, and SuggestCallback hands the response body to
 * parseSuggestions. parseSuggestions fills both the keywords list and the SearchSuggestAdapter, so
 * list positions line up. A tap on a row reports a statistics event and passes the chosen word on
 * through OnSuggestActionListener, and a finger-driven scroll is passed on too. currentKeyword is
 * shared state: it is kept even before the fragment is attached, so onCreateView can replay it,
 * and it feeds both the adapter's highlighting and the click report.
 */
package tv.yixia.bobo.hd.fragment.search;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.mirovex.base.BaseHandlerFragment;
import com.commonview.view.SimpleListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.qcode.qskinloader.SkinManager;

import api.ApiUrls;
import statistics.StatisticsReporter;

import tv.yixia.bobo.hd.R;
import tv.yixia.bobo.hd.fragment.SearchFragment;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.lab.logger.DebugLog;

public class AssociativeWordsFragment extends BaseHandlerFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "SearchFragment";
    private static final String TAG_ASSOCIATIVE = "SearchAssociativeWordsFragment";

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so the list, the adapter and the
        // listeners are set up only once. Later calls just reuse rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ui_search_associative_words, container, false);
            SkinManager.with(rootView).setViewAttrs("background", R.color.theme_page_bg_FFFFFF_dmodel).applySkin(false);
            listView =(SimpleListView) rootView.findViewById(R.id.search_key_history_list_view);
            listView.setOnItemClickListener(this);
            keywords = new ArrayList<>();

            if (adapter == null){
                adapter = new SearchSuggestAdapter();
            }
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Only a scroll driven by the user's finger is reported, not a fling or the
                    // idle state.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && listener != null) {
                        listener.onSuggestScrolled();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
        // Replays a keyword that loadSuggestions stored while the fragment was not attached, or
        // refreshes the current one when the view is shown again.
        if (!TextUtils.isEmpty(currentKeyword)) {
            loadSuggestions(currentKeyword);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private SimpleListView listView;
    private List<String> keywords;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any request still pending under the suggestion tag, so its callback does not run
        // for a destroyed fragment.
        NetGo.cancel(TAG_ASSOCIATIVE, 0);
    }

    private SearchSuggestAdapter adapter;

    /**
     * Holds the fragment weakly so a pending request does not keep it alive. Both callbacks return
     * early when the fragment is gone or detached, before touching its views.
     */
    private static class SuggestCallback extends StringCallback {


        private WeakReference<AssociativeWordsFragment> fragmentRef;


        public SuggestCallback(AssociativeWordsFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void onSuccess(NetResponse<String> response) {
            AssociativeWordsFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            // A null response leaves an empty body, which parseSuggestions turns into an empty
            // list.
            String result = "";
            if (response != null) {
                result = response.getBody();
            }
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "onResponse, result = " + result);
            }
            fragment.parseSuggestions(result);
        }

        @Override
        public void onFailure(NetException error) {
            AssociativeWordsFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "onErrorResponse, " + error.getMessage());
            }
            // A failed request is parsed as null, which clears the suggestions instead of leaving
            // the previous keyword's rows on screen.
            fragment.parseSuggestions(null);

        }
    }

    private String currentKeyword;

    private OnSuggestActionListener listener;

    public void setOnSuggestActionListener(OnSuggestActionListener listener) {
        this.listener = listener;
    }

    public interface OnSuggestActionListener {
        void onKeywordSelected(String keyword, String fromWhere);
        void onSuggestScrolled();
    }

    private void notifyKeywordSelected(String keyword) {
        if (listener != null) {
            listener.onKeywordSelected(keyword, SearchFragment.SOURCE_SUGGEST);
        }
    }

    public void loadSuggestions(String keyword) {
        currentKeyword = keyword;
        // Stores the keyword first so that a call made before attachment is not lost; onCreateView
        // sends it later.
        if (!isAdded()) {
            return;
        }
        // Cancels any earlier request under the same tag before posting the new keyword.
        NetGo.cancel(TAG_ASSOCIATIVE, 0);
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        NetGo.post(ApiUrls.SearchSuggest.SUGGEST_URL)
                .requestType(0)
                .tag(TAG_ASSOCIATIVE)
                .addObjectParams(params)
                .enqueue(new SuggestCallback(this));
    }

    private void parseSuggestions(String result) {
        // Expects a body like {"data":{"keywords":[...]}}; for example,
        // {"data":{"keywords":["cat","car"]}} yields two rows. A null or malformed body, or a
        // missing data object or keywords array, throws inside the try and leaves items empty.
        List<String> items = new ArrayList<>();
        try {
            JSONTokener jsonTokener = new JSONTokener(result);
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            JSONArray suggestArr = jsonObject.optJSONObject("data").optJSONArray("keywords");
            for (int i = 0, size = suggestArr.length(); i < size; i++) {
                items.add(suggestArr.optString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // keywords and the adapter get the same entries, so onItemClick can map a row position
        // back to its word.
        keywords = items;
        adapter.setData(currentKeyword, items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void handleMessageImpl(Message fMessage) {
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check covers a click on a position that is outside the current list.
        if (keywords != null && position >= 0 && position < keywords.size()){
            String keyword = keywords.get(position);
            // Reports the chosen suggestion together with the typed keyword that produced it, then
            // notifies the listener with the suggest source.
            StatisticsReporter.getInstance().reportSuggestWordClick(
                    keyword,
                    currentKeyword,
                    "4");
            notifyKeywordSelected(keyword);
        }
    }
}
