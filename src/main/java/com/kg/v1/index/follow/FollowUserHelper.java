package com.kg.v1.index.follow;

import android.text.TextUtils;

import com.mirovex.v3.model.media.BbMediaUserDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.UserSession;

/**
 * The followed users of the signed-in user, as the follow feed last loaded them.
 */
public class FollowUserHelper {

    /** A feed shown longer than this is loaded again when the tab comes back. */
    static final long AUTO_REFRESH_MS = 10 * 60 * 1000;

    public static class FollowUserStore {

        private static final FollowUserStore sInstance = new FollowUserStore();

        private List<BbMediaUserDetails> followUsers;
        /** The user whose follows these are. */
        private String ownerId;
        private BbMediaUserDetails selectedUser;
        /** When each user's feed (by user id) was last loaded. */
        private final Map<String, Long> loadTimes = new HashMap<>();

        public static FollowUserStore getInstance() {
            return sInstance;
        }

        /** The followed users, null when they were loaded for another user or none. */
        public List<BbMediaUserDetails> getFollowUsers() {
            return TextUtils.equals(ownerId, UserSession.getUserId()) ? followUsers : null;
        }

        public void setFollowUsers(List<BbMediaUserDetails> followUsers) {
            this.ownerId = UserSession.getUserId();
            this.followUsers = followUsers;
        }

        public BbMediaUserDetails getSelectedUser() {
            return selectedUser;
        }

        public void setSelectedUser(BbMediaUserDetails selectedUser) {
            this.selectedUser = selectedUser;
        }

        /** The feed of the user uid was loaded now. */
        public void onFeedLoaded(String uid) {
            loadTimes.put(uid, System.currentTimeMillis());
        }

        /** Whether the feed of the user uid was loaded long ago. */
        public boolean needAutoRefresh(String uid) {
            Long time = loadTimes.get(uid);
            return time != null && System.currentTimeMillis() - time > AUTO_REFRESH_MS;
        }
    }
}
