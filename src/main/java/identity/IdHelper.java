package identity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import account.DeviceInfo;
import appcontext.AppContext;

/**
 * Ids that let the statistics server count a post sent again (after caching) only once.
 */
public class IdHelper {

    /** The same seed on the same device always gives the same id. */
    public static String createUniqueId(String seed) {
        String device = DeviceInfo.getDeviceId(AppContext.getContext());
        return UUID.nameUUIDFromBytes((device + ":" + seed).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
