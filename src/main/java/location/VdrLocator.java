package location;

import android.content.Context;

import com.huawei.location.LocationClient;
import com.huawei.location.LocationClientType;
import com.huawei.riemann.gnsslocation.core.VdrLocationAlgoWrapper;

/**
 * Holds the VDR location algorithm wrapper and the VDR client.
 */
public final class VdrLocator {
    /**
     * Static and reassigned by every constructor call, so the newest instance's wrapper replaces
     * any earlier one for all instances.
     */
    public static VdrLocationAlgoWrapper algoWrapper;

    public volatile boolean started = false;

    public int restartCount = 0;

    public int errorCount = 0;

    public final LocationClient vdrClient;

    /**
     * Creates the algorithm wrapper and the VDR client.
     *
     * @param context the context
     * @param gnssKey the gnss key
     */
    public VdrLocator(Context context, String gnssKey) {
        algoWrapper = VdrLocationAlgoWrapper.create(context, gnssKey);
        vdrClient = LocationClient.create(context, LocationClientType.VDR);
    }
}
