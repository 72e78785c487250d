/*
 * Orders fuel search items by ascending distance, so sorting a list with this comparator puts the
 * nearest station first; equal distances compare as 0.
 */
package app.policycard;

import com.dormevio.android.aalib.retrofit.entities.mobile.fuel.FuelSearchResponse;

import java.util.Comparator;

public class FuelDistanceComparator implements Comparator<FuelSearchResponse.Item> {
  @Override
  public int compare(FuelSearchResponse.Item itemA, FuelSearchResponse.Item itemB) {
    if (itemA.getDistance() == itemB.getDistance()) {
      return 0;
    } else if (itemA.getDistance() < itemB.getDistance()) {
      return -1;
    } else {
      return 1;
    }
  }
}
