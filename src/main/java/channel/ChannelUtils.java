package channel;

import android.content.Context;

import appconfig.AppConstants;

/**
 * The distribution channel of this build: the manifest's meta-data "channel".
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        return AppConstants.metaData(context).getString("channel", "");
    }
}
