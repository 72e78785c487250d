/*
 * Enumerates the benefit categories, each holding the string resource id of its display label,
 * which getStringRes returns unchanged.
 */
package com.dormevio.android.dormevio.ui.benefits;

import com.dormevio.android.dormevio.R;

public enum BenefitsCategory {
    YOUR_FAVOURITES (R.string.your_favourites),
    OUR_TOP_PICKS (R.string.our_top_picks),
    DAYS_OUT (R.string.days_out),
    TRAVEL (R.string.travel),
    FOOD (R.string.food),
    MOTORING (R.string.motoring),
    GOLD (R.string.gold_member),
    SILVER (R.string.silver_member),
    TIERED (R.string.tiered),
    OUR_PRODUCTS (R.string.our_products),
    OTHER_OFFERS (R.string.other_offers);


    BenefitsCategory (int stringRes){
        this.stringRes = stringRes;
    }

    /**
     * Set once by the constructor from the resource id given with each constant.
     */
    private final int stringRes;
    public int getStringRes (){
        return stringRes;
    }
}
