/* Stand-in for the social sign-in SDK: a failure of the platform's sign-in (see oauth.OAuthManager). */
package video.yixia.tv.bbuser;

public class SocialException extends Exception {

    public SocialException(String message) {
        super(message);
    }
}
