/*
 * Publishes a moment in two stages. publish copies the picture paths and hands them to upload,
 * which sends them to VSUploader one at a time, each success callback starting the next. Once
 * every path has an id, post sends the text and the comma-joined ids to PUBLISH_PATH. The caller's
 * PublishCallback is answered with false on the first upload failure, on a network failure or on
 * an unreadable reply. init keeps the application context rather than the one passed in, so the
 * static field holds no activity.
 */
package tv.yixia.bobo.moments.pub;

import android.content.Context;
import android.text.TextUtils;

import com.yixia.upload.UploadCallback;
import com.yixia.upload.VSUploader;
import com.yixia.upload.entities.VSUploadEntity;

import yixia.lib.core.exception.CodeException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * Publishing of moments: holds the application context its screens work with, uploads a
 * moment's pictures and posts the moment.
 */
public class MomentsPublisher {

    public static final String PUBLISH_PATH = "/moments/publish";

    public interface PublishCallback {
        void onPublished(boolean success);
    }

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** Uploads the pictures one after another, then posts the moment of the text and their ids. */
    public static void publish(String text, List<String> imagePaths, PublishCallback callback) {
        // The copy fixes the list being walked, so later changes to the caller's list cannot shift
        // which path is uploaded next.
        upload(text, new ArrayList<>(imagePaths), new ArrayList<String>(), callback);
    }

    private static void upload(final String text, final List<String> paths, final List<String> ids,
                               final PublishCallback callback) {
        // The ids list doubles as the cursor: its size is the index of the next path. With three
        // paths, the fourth call finds 3 == 3 and posts; an empty path list posts at once with an
        // empty images param.
        if (ids.size() == paths.size()) {
            post(text, ids, callback);
            return;
        }
        VSUploader.getInstance().upload(new VSUploadEntity(paths.get(ids.size())), new UploadCallback() {
            @Override
            public void onSuccess(VSUploadEntity entity) {
                ids.add(entity.getVideoId());
                upload(text, paths, ids, callback);
            }

            @Override
            public void onFailed(VSUploadEntity entity, CodeException e) {
                // The first failure ends the chain: no later picture is uploaded and nothing is
                // posted.
                callback.onPublished(false);
            }
        });
    }

    private static void post(String text, List<String> ids, final PublishCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("text", text);
        params.put("images", TextUtils.join(",", ids));
        NetGo.post(PUBLISH_PATH).addParams(params).enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                try {
                    // True only when the reply is JSON whose "code" field equals this string; a
                    // body that is not JSON answers false.
                    callback.onPublished("A0000".equals(new JSONObject(response.getBody()).optString("code")));
                } catch (JSONException e) {
                    callback.onPublished(false);
                }
            }

            @Override
            public void onFailure(NetException e) {
                callback.onPublished(false);
            }
        });
    }
}
