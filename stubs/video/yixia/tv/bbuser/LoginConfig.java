/*
 * Stand-in for the user library's sign-in config: every sign-in the stand-in SDK offers
 * (oauth.OAuthManager) is on, and a sign-in is in progress while its consent dialog is open.
 */
package video.yixia.tv.bbuser;

import video.yixia.tv.bbuser.oauth.OAuthManager;

public class LoginConfig {

    public static boolean isSinaLoginEnabled() {
        return true;
    }

    public static boolean isQqLoginEnabled() {
        return true;
    }

    public static boolean isWechatLoginEnabled() {
        return true;
    }

    public static boolean isWechatLoginInProgress() {
        return OAuthManager.isInProgress(OAuthManager.WECHAT);
    }

    public static boolean isQqLoginInProgress() {
        return OAuthManager.isInProgress(OAuthManager.QQ);
    }
}
