/*
 * Contract for a location provider: configure debug output, start, read the latest info, stop and
 * release.
 */
package app.location;

import android.content.Context;

public interface LocationService {
    void setDebug(boolean debug);
    LocationInfo getLocationInfo();
    void start(Context context);
    void stop();
    void destroy();
}
