/*
 * Configures the renewal card on a policy overview view from the cover's paymentType, and builds
 * the renewal page URL from the API base URL plus a string resource. Each call sets visibility on
 * every path, so rebinding a reused view never leaves stale visibility behind.
 */
package com.dormevio.android.dormevio.ui.hub.helper

import android.content.Context
import android.view.View
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.connectedcar.RenewalPolicyCover
import com.dormevio.android.dormevio.R
import app.databinding.PolicyOverviewBinding

object RenewalHelper {

    fun getRenewalUrl(context: Context?) :String{
        // String?.plus turns null into the text "null", so a missing APIManager instance or a null
        // context puts "null" into that part of the URL.
        return APIManager.getInstance()?.wwwBaseUrl + context?.getString(R.string.ua_renewal_url)
    }

    fun bindRenewalButton(view: View, cover: RenewalPolicyCover?) {
        val binding = PolicyOverviewBinding.bind(view)
        val paymentType = cover?.paymentType

        // A null cover or a null paymentType both end up here and hide the whole card.
        if (paymentType == null) {
            binding.syreRiaCard.visibility = View.GONE
            return
        }

        // For example, "CMM" shows the renewal-offer texts and "SAP" shows the renew-your-cover
        // texts. Both branches make the button and card visible and tag the button "RENEWAL".
        when (paymentType) {
            "CP", "CMM", "CMP" -> {
                binding.smartHeading.setText(R.string.you_have_a_renewal_offer)
                binding.smartMessage.setText(R.string.renewal_offer_message)
                binding.activateSyreRiaButton.setText(R.string.see_your_renewal_offers)
                binding.activateSyreRiaButton.visibility = View.VISIBLE
                binding.syreRiaCard.visibility = View.VISIBLE
                binding.activateSyreRiaButton.tag = "RENEWAL"
            }

            "SP", "SAP" -> {
                binding.smartHeading.setText(R.string.renew_your_cover)
                binding.smartMessage.setText(R.string.renew_your_cover_message)
                binding.activateSyreRiaButton.setText(R.string.renew_your_cover_button)
                binding.activateSyreRiaButton.visibility = View.VISIBLE
                binding.syreRiaCard.visibility = View.VISIBLE
                binding.activateSyreRiaButton.tag = "RENEWAL"
            }

            else -> {
                // Unknown paymentType — hide card
                binding.syreRiaCard.visibility = View.GONE
            }
        }
    }
}
