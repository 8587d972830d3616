package com.kg.v1.mine;

import java.util.HashMap;
import java.util.Map;

import account.UserSession;
import api.ApiUrls;
import tv.yixia.component.third.net.NetGo;

/**
 * Tells the server of the user's support or opposition of a video.
 */
public class LikeSyncHelper {

    /**
     * op: 1 support, 2 oppose, -1/-2 taken back; from: the page it came from; userId: the video's
     * uploader.
     */
    public static void syncLikeState(int op, String mediaId, int from, String recType, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", mediaId);
        params.put("op", op);
        params.put("from", from);
        params.put("recType", recType);
        params.put("uploaderId", userId);
        params.put("_token", UserSession.getInstance().getToken());
        NetGo.post(ApiUrls.PostApiPaths.VIDEO_UP_DOWN).addObjectParams(params).enqueue(null);
    }
}
