/*
 * Base for presenters that issue network requests and must cancel them when the lifecycle ends.
 * request records a per-instance tag and enqueues a GET or POST whose result comes back on the
 * main thread through a NetCallback holding the plain task tag. Subclasses handle success in
 * onResponse, while network errors arrive at onError2. release, run on ON_DESTROY, cancels every
 * recorded tag.
 */
package tv.yixia.bobo.hd.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import il.NetErrorCallback;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;

import app.http.HttpMethods;
import app.http.RequestTag;

import jg.NetCallback;

import tv.yixia.bbgame.base.ErrorView;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.model.NetException;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * 可统一释放资源的基类Presenter
 */
public abstract class ManagePresenter<T extends ErrorView> extends BasePresenter<T> implements NetErrorCallback, HttpMethods {

    /**
     * Grows on every request call, repeated tags included, and is only read by release.
     */
    private final ArrayList<String> pendingTags = new ArrayList<>();

    public ManagePresenter(Context context, Lifecycle lifecycle, T t) {
        super(context, lifecycle, t);
    }

    protected void request(@RequestTag String method, String apiUrl, Map<String, Object> args, String taskTag) {
        // Appending hashCode keeps one presenter's tags apart from another's:
        // "GET_VIDEO_INDEX_TASK" with hash 12345 becomes "GET_VIDEO_INDEX_TASK12345".
        String ownTag = taskTag + hashCode();
        pendingTags.add(ownTag);
        // Cancels this presenter's previous request with the same tag, so only the latest request
        // per task stays active.
        NetGo.cancel(ownTag, 0);
        // Only the exact string "get" selects GET, and any other method, null included, sends a
        // POST.
        if (TextUtils.equals(method, "get")) {
            NetGo.get(apiUrl).addObjectParams(args)
                    .tag(ownTag).requestType(0).callBackInMainThread(true)
                    .enqueue(new NetCallback(taskTag, this));
        } else {
            NetGo.post(apiUrl).addObjectParams(args)
                    .tag(ownTag).requestType(0).callBackInMainThread(true)
                    .enqueue(new NetCallback(taskTag, this));
        }
    }

    @Override
    public void onError2(@NonNull String tag, @NonNull NetException e) {
        if (DebugLog.isDebug()) e.printStackTrace();
        dispatchError(tag, e.getCause());
    }

    private void dispatchError(String tag, Throwable e) {
        // 只向界面通知网络不可达的错误
        if (e != null && e instanceof UnknownHostException) {
            view.onError(tag, e);
        }
    }

    @Override
    public void release() {
        if (!pendingTags.isEmpty()) {
            for (String pendingTag : pendingTags) {
                NetGo.cancel(pendingTag, 0);
            }
        }

    }
}
