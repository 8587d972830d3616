/*
 * Ties a presenter to an Android lifecycle: once it is registered as an observer, ON_CREATE runs
 * loadData and ON_DESTROY runs release, and both are no-ops here for subclasses to override.
 */
package tv.yixia.bobo.hd.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

/**
 * Presenter基类
 */
public abstract class BasePresenter<T> implements LifecycleObserver {

    protected Context context;
    protected T view;

    public BasePresenter(Context context, Lifecycle lifecycle, T t) {
        this.context = context;
        this.view = t;
        // With a null lifecycle nothing is registered, so loadData and release run only if
        // something calls them directly.
        if (lifecycle != null) lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onStart() {
        loadData();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        release();
    }

    public void loadData() {
        // 是否需要加载默认数据,子类决定
    }

    public void release() {
    }
}
