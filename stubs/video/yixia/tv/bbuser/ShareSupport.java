package video.yixia.tv.bbuser;

/**
 * Stand-in for the social apps' share SDKs: which platforms can be shared to. Every share goes
 * to the share board (com.kg.v1.share.ShareDialog), so each platform is offered.
 */
public class ShareSupport {

    public static boolean isWeixinShareEnabled() {
        return true;
    }

    public static boolean isSinaShareEnabled() {
        return true;
    }
}
