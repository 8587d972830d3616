/* Stand-in for the social sign-in SDK: the platform account a sign-in handed back (see OAuthManager). */
package video.yixia.tv.bbuser.oauth;

public class OauthInfo {

    private final String platform;
    private final String openId;

    public OauthInfo(String platform, String openId) {
        this.platform = platform;
        this.openId = openId;
    }

    /** "wechat", "qq" or "sina". */
    public String getPlatform() {
        return platform;
    }

    /** The account's id on that platform. */
    public String getOpenId() {
        return openId;
    }
}
