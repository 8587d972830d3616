/*
 * Search page built from child fragments: hot keys and history in one area, and either suggestions
 * or results in the other. Text changes go through SearchTextWatcher. Non-empty text requests
 * suggestions once the fragment is resumed, and empty text pops back to the hot keys. Searches
 * from the keyboard action or from onKeywordSelected pass through submitSearch, which stores
 * searchContent and fromSource for the results fragment and for saved state. Back presses first
 * pop the child back stack, and only then go to the host.
 */
package tv.yixia.bobo.hd.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import statistics.StatisticsReporter;

import tv.yixia.bobo.hd.HdSettingsManager;
import tv.yixia.bobo.hd.R;
import tv.yixia.bobo.hd.fragment.search.AssociativeWordsFragment;
import tv.yixia.bobo.hd.fragment.search.SearchHotKeyFragment;
import tv.yixia.bobo.hd.fragment.search.SearchMainFragment;

import video.yixia.tv.lab.utils.IntentUtils;

/**
 * 搜索页面
 */

public class SearchFragment extends LazyLoadFragment implements View.OnClickListener,
        TextView.OnEditorActionListener,
        AssociativeWordsFragment.OnSuggestActionListener,
        SearchHotKeyFragment.SearchKeywordListener {

    /**
     * Source values that travel with a search in fromSource to the results fragment and to
     * statistics.
     */
    public static final String SOURCE_HOT_KEY = "1";
    public static final String SOURCE_HISTORY = "2";
    public static final String SOURCE_SUGGEST = "3";

    private static final String KEY_LAST_SEARCH = "lastSearchContent";
    private static final String TAG_HOT_KEY_FRAGMENT = "SearchActivity_searchHotKeyAndHistory";
    private static final String TAG_RESULT = "SearchActivity_searchResult";
    private static final String TAG_ASSOCIATIVE = "Searchactivity_searchAssociativeWords";
    private static final String KEY_FROM = "from";

    private EditText searchInput;
    private SearchTextWatcher textWatcher;
    /**
     * Source of the current search; the keyboard search action resets it to SOURCE_HOT_KEY, and
     * onKeywordSelected takes the caller's value.
     */
    private String fromSource = SOURCE_HOT_KEY;
    private View titleSplitLine;
    private ImageView clearButton;
    /**
     * Time of the last accepted click, used by the 200 ms guard in onClick.
     */
    private long lastClickTime = 0;

    private SearchHotKeyFragment hotKeyFragment;
    private SearchMainFragment resultFragment;
    private AssociativeWordsFragment associateFragment;

    /**
     * True when created from saved state; backToHotKey then adds the hot-key fragment again
     * instead of clearing the input.
     */
    private boolean isRestored;
    /**
     * Keyword shown in the results fragment, or null while none is shown.
     */
    private String searchContent;
    private String initialKeyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchpage, container, false);

        ButterKnife.bind(this, view);

        titleSplitLine = view.findViewById(R.id.layout_title_split_line);

        searchInput = (EditText) view.findViewById(R.id.title_search_input_et);
        clearButton = (ImageView) view.findViewById(R.id.title_search_clear);
        clearButton.setOnClickListener(this);
        searchInput.setOnEditorActionListener(this);
        textWatcher = new SearchTextWatcher();
        searchInput.addTextChangedListener(textWatcher);

        if (getArguments() != null) {
            fromSource = IntentUtils.getStringExtra(getArguments(), KEY_FROM);
            initialKeyword = IntentUtils.getStringExtra(getArguments(), "keyword");
            searchContent = initialKeyword;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_FROM, fromSource);
        // The page-show event carries fromSource as read so far, which is the default without
        // arguments.
        StatisticsReporter.reportEvent("search_page_show", params);

        isRestored = (savedInstanceState != null);
        // After recreation, a saved keyword reopens the results and a null one the hot keys; the
        // initial keyword is not searched again.
        if (isRestored) {
            searchContent = savedInstanceState.getString(KEY_LAST_SEARCH);
            fromSource = savedInstanceState.getString(KEY_FROM);
            if (searchContent == null) {
                showHotKeyFragment();
            } else {
                showResultFragment();
            }
        } else {
            showHotKeyFragment();
            if (!TextUtils.isEmpty(initialKeyword)) {
                // The fragment is not resumed yet, so the text set here shows the clear button but
                // requests no suggestions before the search runs.
                onKeywordSelected(initialKeyword, fromSource);
                searchInput.clearFocus();
                toggleKeyboard(searchInput, false);
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView: the search shown, null with none, and its source.
        outState.putString(KEY_LAST_SEARCH, searchContent);
        outState.putString(KEY_FROM, fromSource);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void showHotKeyFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The divider under the title shows with the hot keys and is hidden with the results.
        titleSplitLine.setVisibility(View.VISIBLE);

        // A hot-key fragment the child manager restored under its tag is reused rather than added
        // twice; its listener is set again in either case.
        Fragment fragment = fragmentManager.findFragmentByTag(TAG_HOT_KEY_FRAGMENT);
        if (fragment instanceof SearchHotKeyFragment) {
            hotKeyFragment = (SearchHotKeyFragment) fragment;
        } else {
            hotKeyFragment = new SearchHotKeyFragment();
        }
        hotKeyFragment.setKeywordListener(this);

        if (!hotKeyFragment.isAdded()) {
            transaction.replace(R.id.search_hotkey_and_history_area, hotKeyFragment, TAG_HOT_KEY_FRAGMENT);
            // commitAllowingStateLoss does not throw if state was already saved, but then the
            // change is not kept across recreation.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 搜索框输入内容变化时
     */
    private void onSearchTextChanged(String content) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Each change reuses the suggestions fragment found by tag and asks it for the new text;
        // only when it is first added is it pushed on the back stack, where backToHotKey can pop
        // it.
        Fragment fragment = fragmentManager.findFragmentByTag(TAG_ASSOCIATIVE);
        associateFragment = fragment instanceof AssociativeWordsFragment ? (AssociativeWordsFragment) fragment : new AssociativeWordsFragment();
        associateFragment.setOnSuggestActionListener(this);
        associateFragment.loadSuggestions(content);
        if (!associateFragment.isAdded()) {
            fragmentManager.beginTransaction().replace(R.id.search_frame_layout_area, associateFragment, TAG_ASSOCIATIVE)
                    .addToBackStack(TAG_ASSOCIATIVE).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String raw = searchInput.getText().toString().trim();
            // handleScheme gets the text with every space removed, while the search uses the
            // trimmed text: " a b " is checked as "ab" but searched as "a b".
            String keyword = raw.replaceAll(" ", "");
            boolean handled = HdSettingsManager.getInstance().handleScheme(getContext(), keyword);
            if (handled) {
                return true;
            }
            // 当输入框为空时，使用默认hint
            if (TextUtils.isEmpty(raw) && searchInput.getHint() != null) {

                String defaultKeyword = searchInput.getHint().toString();
                // Takes the text after the full-width colon in the hint, e.g. a hint "X：cats"
                // gives "cats". If the colon is missing or first, raw stays empty, and
                // submitSearch ignores it, though the report below is still sent.
                int index = defaultKeyword.indexOf("：");
                if (index > 0) {
                    raw = defaultKeyword.substring(index + 1);
                }

                if (!TextUtils.isEmpty(raw)) {
                    searchInput.setText(raw);
                    // 光标移到最后
                    searchInput.setSelection(searchInput.getText().length());
                }
                // 点击默认hint后上报统计
                StatisticsReporter.getInstance().reportSearchKeyword("", raw, SOURCE_SUGGEST);
            }
            // Keyboard searches are reported with SOURCE_HOT_KEY, whatever the previous source
            // was.
            fromSource = SOURCE_HOT_KEY;

            submitSearch(raw);
            return true;
        }
        return false;
    }

    private void submitSearch(String keyword) {
        // An empty keyword or a missing input ends here with no search, no history entry and no
        // report.
        if (TextUtils.isEmpty(keyword) || searchInput == null) return;

        searchContent = keyword;
        // searchContent must be set first, since showResultFragment passes it to the results
        // fragment.
        showResultFragment();
        toggleKeyboard(searchInput, false);
        if (hotKeyFragment != null) {
            hotKeyFragment.addHistory(keyword);
        }
        // 确保searchInput不能获取到焦点
        searchInput.clearFocus();
        StatisticsReporter.getInstance().reportSearch(keyword, fromSource);
    }

    private void toggleKeyboard(final EditText editText, boolean show) {
        // Hiding uses the given view's window token; showing first focuses searchInput.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            searchInput.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private void showResultFragment() {
        titleSplitLine.setVisibility(View.GONE);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // A results fragment already added gets the new keyword and source with no transaction;
        // only a new one is added and pushed on the back stack.
        Fragment fragment = fragmentManager.findFragmentByTag(TAG_RESULT);
        if (fragment instanceof SearchMainFragment) {
            resultFragment = (SearchMainFragment) fragment;
        } else {
            resultFragment = new SearchMainFragment();
        }
        resultFragment.setSearchParams(searchContent, fromSource);

        if (!resultFragment.isAdded()) {
            transaction.replace(R.id.search_frame_layout_area, resultFragment, TAG_RESULT);
            transaction.addToBackStack(TAG_RESULT);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        // A click passes if at least 200 ms have gone by since the last accepted one, or if the
        // clock reads earlier than that; with the last click at 1000 ms, a click at 1150 ms is
        // dropped and one at 1200 ms passes.
        if (System.currentTimeMillis() - lastClickTime <= 0
                || System.currentTimeMillis() - lastClickTime >= 200) { //防止重复点击
            lastClickTime = System.currentTimeMillis();
            switch (view.getId()) {
                case R.id.title_search_clear: {
                    // Clearing the text makes the watcher hide the clear button and return to the
                    // hot keys.
                    searchInput.setText("");
                    break;
                }
            }
        }
    }

    @Override
    public void onKeywordSelected(String keyword, String fromWhere) {
        fromSource = fromWhere;
        // setText runs the watcher first, so on a resumed page suggestions are requested for the
        // keyword before submitSearch shows the results.
        searchInput.setText(keyword);
        // 光标移到最后
        searchInput.setSelection(searchInput.getText().length());
        submitSearch(keyword);
    }

    @Override
    public String getKeyword() {
        return searchInput == null ? "" : searchInput.getText().toString();
    }

    @Override
    public void onCommonKeyword(String recommendKeyword) {
        // 在搜索框中以hint显示常用搜索关键字
        if (searchInput != null) {
            // onEditorAction later takes the text after "：" from this hint when the box is empty.
            searchInput.setHint(getString(R.string.kg_search_hint_hotkey, recommendKeyword));
        }
    }

    @Override
    public void onSuggestScrolled() {
        toggleKeyboard(searchInput, false);
    }

    private boolean backToHotKey() {
        boolean handled = false;
        try {
            FragmentManager fragmentManager = getChildFragmentManager();
            int n = fragmentManager.getBackStackEntryCount();
            // Pops as many times as there are entries. With 0, nothing changes and back is not
            // handled here.
            if (n > 0) {
                for (int i = 0; i < n; i++) {
                    fragmentManager.popBackStackImmediate();
                }
                resultFragment = null;
                searchContent = null;
                // After recreation the hot-key fragment is added again and back stays unhandled;
                // otherwise back counts as handled only when the hot keys are visible, after the
                // input is cleared.
                if (isRestored) {
                    showHotKeyFragment();
                } else if (hotKeyFragment != null && hotKeyFragment.isVisible()) {
                    searchInput.setText("");
                    handled = true;
                }
            }
        } catch (Exception e) {
        }
        return handled;
    }

    @Override
    public boolean onBackPressed() {
        // The host's back handling runs only when the child stack did not handle the press.
        return backToHotKey() || super.onBackPressed();
    }

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String keyword = s.toString();
            // Text made only of spaces counts as empty and goes to the else branch.
            if (keyword != null && keyword.trim().length() > 0) {//搜索关键字存在
                clearButton.setVisibility(View.VISIBLE);
                // Text the box restores before the screen resumes opens no suggestions over the
                // restored results.
                if (isResumed()) {
                    onSearchTextChanged(keyword);
                }
            } else {//搜索关键字不存在
                clearButton.setVisibility(View.GONE);
                // Empty text leaves suggestions or results for the hot keys; with neither visible,
                // only the clear button changes.
                if (associateFragment != null && associateFragment.isVisible()) {
                    backToHotKey();
                } else if (resultFragment != null && resultFragment.isVisible()) {
                    backToHotKey();
                }
            }
        }
    }
}
