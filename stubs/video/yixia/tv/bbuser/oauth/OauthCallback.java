/* Stand-in for the social sign-in SDK: the answer of a sign-in (see OAuthManager). */
package video.yixia.tv.bbuser.oauth;

import video.yixia.tv.bbuser.SocialException;

public interface OauthCallback {

    void onSuccess(int source, OauthInfo info);

    void onFailure(int source, String msg);

    void onCancel(int source);

    void onException(int source, SocialException exception);
}
