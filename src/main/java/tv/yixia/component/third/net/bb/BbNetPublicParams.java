package tv.yixia.component.third.net.bb;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import account.DeviceInfo;
import account.UserSession;
import appconfig.AppConstants;
import appcontext.AppContext;
import channel.ChannelUtils;

/**
 * The public params every request carries: product, channel, device and system, and the
 * session's token while a user is signed in.
 */
public class BbNetPublicParams {

    public static Map<String, Object> initPublicRequestParamsForStatistic() {
        Map<String, Object> params = new HashMap<>();
        params.put("_pName", AppConstants.P_NAME);
        params.put("_channel", ChannelUtils.getChannel(AppContext.getContext()));
        params.put("_udid", DeviceInfo.getDeviceId(AppContext.getContext()));
        params.put("_os", "android");
        params.put("_osv", Build.VERSION.RELEASE);
        if (UserSession.getInstance().isLogin()) {
            params.put("_token", UserSession.getInstance().getToken());
        }
        return params;
    }
}
