/*
 * Shows a redemption code screen filled entirely from intent extras: company name, address, code
 * text, an optional QR image and an icon, with a show-card button only when requested. Images load
 * through the Glide request manager with a QR or icon style. Long-pressing the code copies it to
 * the clipboard, close tracks the tap and finishes, and the card button tracks the tap and opens
 * BenefitsCardActivity. Each resume reports a code event with the shown site name.
 */
package com.dormevio.android.dormevio.ui.benefits.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.dormevio.android.dormevio.AppRequestManager
import com.dormevio.android.dormevio.GlideRequestManagers
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.TextHelper
import app.databinding.ActivityBenefitsCodeBinding
import imageloading.ImageLoadOptions
import app.ui2.BaseActivity
import java.util.Locale

class BenefitsCodeActivity : BaseActivity() {
    // region Variables and Properties
    lateinit var binding: ActivityBenefitsCodeBinding
    var glideRequests: AppRequestManager? = null
    // endregion

    // region Override Lifecycle Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBenefitsCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val b = intent.extras
        // Missing extras and a missing flag both count as false, which hides the button.
        val showCard = b?.getBoolean("showcard") == true
        binding.goToCard.visibility = if (showCard) View.VISIBLE else View.GONE
        glideRequests = GlideRequestManagers.getRequestManager(this)

        binding.siteName.text = b?.getString("companyName", "")
        // Newlines become comma separators so a multi-line address fits on one line. An empty or
        // absent address hides the view.
        val address = b?.getString("companyAddress", "")?.replace("\n", ", ")
        binding.address.text = address
        binding.address.visibility = if (TextHelper.isNullOrEmpty(address)) View.GONE else View.VISIBLE
        binding.codeText.text = b?.getString("responseCode", "")

        val sCode = b?.getString("responseImage", "")
        // Without an image URL the QR view is set to GONE, so it takes no space.
        if (!TextHelper.isNullOrEmpty(sCode)) {
            binding.qrCode.visibility = View.VISIBLE
            glideRequests?.load(sCode)?.apply(ImageLoadOptions().qrCodeStyle())?.into(binding.qrCode)
        } else {
            binding.qrCode.visibility = View.GONE
        }

        val sIcon = b?.getString("responseIcon", "")
        // There is no else branch, so with no icon URL the icon view keeps its layout state.
        if (!TextHelper.isNullOrEmpty(sIcon)) {
            glideRequests?.load(sIcon)?.apply(ImageLoadOptions().iconStyle())?.into(binding.icon)
        }
        // Registering listeners
        binding.codeText.setOnLongClickListener {
            copyCodeToClipboard(it)
        }
        binding.closeButton.setOnClickListener {
            trackCloseAndFinish()
        }
        binding.goToCard.setOnClickListener {
            openBenefitsCard()
        }
    }

    override fun onResume() {
        super.onResume()
        // The name is read back from the view, so it is whatever extra was shown, and empty when
        // none was passed.
        val paramsMap = mapOf(Pair("member_benefit", binding.siteName.text.toString()))
        trackEventWithParams("member benefits code", paramsMap)
    }

    // endregion

    // region Private Methods
    private fun copyCodeToClipboard(view: View): Boolean {
        val label = "Code"
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, binding.codeText.text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, getString(R.string.copied_to_clipboard, label), Toast.LENGTH_LONG).show()
        // Returning false leaves the long press unconsumed, so the view's other long-press
        // handling can still run.
        return false
    }
    // endregion

    // region Public Methods
    fun trackCloseAndFinish() {
        val name = "close"
        trackInteraction("member benefits", "QR code", name, "member benefits : $name", name)
        finish()
    }

    fun openBenefitsCard() {
        // Only the event label comes from the button text; the other tracked values are fixed
        // strings.
        val name = binding.goToCard.text.toString().lowercase(Locale.ROOT)
        trackInteraction("member benefits", "QR code", "show card", "member benefits : $name", "show your card")
        val toBenefitsCard = Intent(this@BenefitsCodeActivity, BenefitsCardActivity::class.java)
        startActivity(toBenefitsCard)
    }
    // endregion

    // region Overridden Properties
    override fun getAnalyticsScreenName() = "member benefits code"
    // endregion

    companion object {}
}
