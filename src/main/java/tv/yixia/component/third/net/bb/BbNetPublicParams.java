package tv.yixia.component.third.net.bb;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import account.DeviceInfo;
import appconfig.AppConstants;
import appcontext.AppContext;
import channel.ChannelUtils;

/**
 * The public params every request carries: product, channel, device and system.
 */
public class BbNetPublicParams {

    public static Map<String, Object> initPublicRequestParamsForStatistic() {
        Map<String, Object> params = new HashMap<>();
        params.put("_pName", AppConstants.P_NAME);
        params.put("_channel", ChannelUtils.getChannel(AppContext.getContext()));
        params.put("_udid", DeviceInfo.getDeviceId(AppContext.getContext()));
        params.put("_os", "android");
        params.put("_osv", Build.VERSION.RELEASE);
        return params;
    }
}
