/*
 * Base fragment that logs each lifecycle step under the subclass name and calls onLazyLoad once
 * the view exists and the fragment is visible to the user. Both onActivityCreated and
 * setUserVisibleHint check the two flags, so whichever comes last starts the load. onLazyLoad runs
 * on every check that passes, so it can run more than once. The class also keeps the attached
 * Context for subclasses and gives ErrorView an empty onError.
 */
package tv.yixia.bobo.hd.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovex.base.BaseFragment;

import io.BaseView;

import tv.yixia.bbgame.base.ErrorView;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * LazyLoad实现
 * onAttach
 * onCreate
 * onCreateView
 * onActivityCreated
 * onStart  -->  onResume()  --> onPause()  --> onStop
 * onDestroyView
 * onDestroy
 * onDetach
 */

public class LazyLoadFragment extends BaseFragment implements BaseView, ErrorView {

    /**
     * Set in onAttach, so subclasses can use it from onCreate onward.
     */
    protected Context context;
    /**
     * getClass() gives the runtime subclass, so a subclass's logs carry its own simple name.
     */
    protected final String logTag = getClass().getSimpleName();
    protected boolean viewCreated;
    protected boolean visibleToUser;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        DebugLog.d(this.logTag, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.d(this.logTag, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DebugLog.d(this.logTag, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onActivityCreated runs after this, so its lazy-load check already sees the view as
        // created.
        viewCreated = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DebugLog.d(this.logTag, "onActivityCreated");
        checkLazyLoad();
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.d(this.logTag, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.d(this.logTag, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.d(this.logTag, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLog.d(this.logTag, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.d(this.logTag, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.d(this.logTag, "onDestroy");
    }


    @Override
    public void onError(String tag, Throwable e) {

    }

    /*实现LazyLoad*/

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint can arrive before the view exists; the load then waits for the check in
        // onActivityCreated.
        visibleToUser = isVisibleToUser;
        checkLazyLoad();
    }

    private void checkLazyLoad() {
        if (visibleToUser && viewCreated) onLazyLoad();
    }

    /**
     * Empty hook for subclasses, called from checkLazyLoad whenever both flags are true.
     */
    protected void onLazyLoad() {

    }
}
