/*
 * Static helpers for fuel listings: they map a brand name to a drawable resource, look up a fuel
 * code's description in parallel ID and description arrays, and format a price to two decimals
 * rounded up.
 */
package app.policycard;

import android.content.Context;

import com.dormevio.android.aalib.retrofit.entities.mobile.fuel.FuelTypes;
import com.dormevio.android.dormevio.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class FuelUtils {

  public static int getBrandDrawable(Context context, String brandName) {
    int drawable;
    // Example: " Big-Tree Fuels " becomes brand_big_tree_fuels after lowercasing, trimming and the
    // replacements below; a null brandName throws NullPointerException.
    String brandDrawableRef = "brand_" + brandName.toLowerCase(Locale.UK).trim();
    // replace - and space characters with underscore
    brandDrawableRef = brandDrawableRef.replace('-', '_').replace(' ', '_');
    // use brand to work out resource id
    drawable = context.getResources().getIdentifier(brandDrawableRef, "drawable", context.getPackageName());
    // getIdentifier returns 0 when no drawable has that name.
    if (drawable == 0) {
      // fall back to the default brand image
      drawable = R.drawable.brand_default;
    }
    return drawable;
  }

  public static String getFuelDescription(int fuelCode) {
    for (int index = 0; index < FuelTypes.INSTANCE.getFuelTypeIDs().length; index++) {
      // The description is read at the same index as the matching ID; a code not in the ID array
      // gives null.
      if (fuelCode == FuelTypes.INSTANCE.getFuelTypeIDs()[index]) {
        return FuelTypes.INSTANCE.getFuelDescriptions()[index];
      }
    }
    return null;
  }

  public static String formatPrice(double pricePerLitre) {
    // CEILING always rounds up at the third decimal, so 1.231 becomes "1.24", not "1.23", and 1.2
    // becomes "1.20".
    String format = BigDecimal.valueOf(Double.parseDouble("" + pricePerLitre)).setScale(2, RoundingMode.CEILING).toString();
    return format;
  }
}
