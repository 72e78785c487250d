/*
 * Plain JVM tests with no Android runtime. FuelDistanceComparator orders FuelSearchResponse items
 * by rising distance, and FuelUtils.formatPrice rounds up to two decimal places.
 */
package app.policycard;

import static org.junit.Assert.assertEquals;

import com.dormevio.android.aalib.retrofit.entities.mobile.fuel.FuelSearchResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The rules the fuel pins rest on: nearest stations first, prices rounded up to the penny. */
public class FuelRulesTest {

    /**
     * Only the distance is set, since it is the only field the comparator reads.
     */
    private static FuelSearchResponse.Item at(double distance) {
        FuelSearchResponse.Item item = new FuelSearchResponse.Item();
        item.setDistance(distance);
        return item;
    }

    @Test
    public void stationsSortNearestFirst() {
        List<FuelSearchResponse.Item> items = new ArrayList<>(Arrays.asList(at(3.2), at(0.5), at(1.1)));
        Collections.sort(items, new FuelDistanceComparator());
        assertEquals(0.5, items.get(0).getDistance(), 0.0);
        assertEquals(1.1, items.get(1).getDistance(), 0.0);
        assertEquals(3.2, items.get(2).getDistance(), 0.0);
    }

    @Test
    public void pricesRoundUpToThePenny() {
        // 1.231 gives "1.24" rather than "1.23", which shows rounding up and not to nearest. 1.1
        // and 139.9 show that a trailing zero is kept, giving two places.
        assertEquals("1.24", FuelUtils.formatPrice(1.231));
        assertEquals("1.10", FuelUtils.formatPrice(1.1));
        assertEquals("139.90", FuelUtils.formatPrice(139.9));
    }
}
