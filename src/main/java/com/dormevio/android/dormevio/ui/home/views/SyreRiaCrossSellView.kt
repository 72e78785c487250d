/*
 * Fills a cross-sell card from help items and reports to the hosting HomeActivity's view model
 * whether the card has content. For a non-empty list it posts true and writes each item into the
 * same title, description, two call-to-action buttons and icon, so later items overwrite earlier
 * ones. An empty or null list posts false instead. Click handling comes from the handler passed to
 * bindClickHandler, which forwards it into the binding.
 */
package com.dormevio.android.dormevio.ui.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.RequestManager
import com.dormevio.android.dormevio.GlideRequestManagers
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.utils.UiHelper
import app.help.content.HelpItem
import app.databinding.SbMiddleViewBinding
import ul.HomeActionHandler

/**
 * The context must be non-null here. setUpView also casts it to HomeActivity, which throws a
 * ClassCastException for any other host.
 */
class SyreRiaCrossSellView(context: Context?, attrs: AttributeSet?) :
    ConstraintLayout(context!!, attrs) {
    val binding = SbMiddleViewBinding.inflate(LayoutInflater.from(getContext()), this, true)
    /**
     * One Glide request manager is obtained per view and reused for every icon load.
     */
    val requestManager: RequestManager = GlideRequestManagers.getRequestManager(getContext())

    fun setUpView(contentList: List<HelpItem?>?) {
        if (!contentList.isNullOrEmpty()) {
            for (sbContent in contentList) {
                (context as HomeActivity).viewModel.syreRiaVisible.postValue(true)
                binding.titleText.text = sbContent?.title

                // A null item counts as empty here because the safe call yields null.
                if (sbContent?.shortDesc.isNullOrEmpty()) binding.descriptionText.visibility = View.GONE
                else {
                    binding.descriptionText.text = sbContent?.shortDesc
                    binding.descriptionText.visibility = View.VISIBLE
                }

                if (sbContent?.cta?.ctaText.isNullOrEmpty()) binding.primaryCtaButton.visibility = View.GONE
                else {
                    binding.primaryCtaButton.text = sbContent?.cta?.ctaText
                    // The tag holds the whole item, so anything that reads the button's tag gets
                    // the item, not just the text.
                    binding.primaryCtaButton.tag = sbContent
                }

                if (sbContent?.cta2?.ctaText.isNullOrEmpty()) binding.secondaryCtaButton.visibility = View.GONE
                else {
                    binding.secondaryCtaButton.text = sbContent?.cta2?.ctaText
                    binding.secondaryCtaButton.tag = sbContent
                }

                // The presence check uses icon, while the load uses iconUrl. The request is the
                // Glide target when an icon exists and null otherwise.
                val request = if (sbContent?.icon == null) null else {
                    binding.iconImage.visibility = View.VISIBLE
                    // 50dp is converted to pixels. override decodes the image into a square of
                    // that size, and centerCrop fills the square.
                    val spacingSize = UiHelper.dpToPx(binding.root.context, 50f)
                    requestManager.load(sbContent.iconUrl)
                        .apply(com.bumptech.glide.request.RequestOptions().centerCrop().override(spacingSize, spacingSize))
                        .into(binding.iconImage)
                }

                // request is null only when icon is null, so the image view is hidden exactly in
                // that case.
                if (request == null) binding.iconImage.visibility = View.GONE
            }
        } else {
            (context as HomeActivity).viewModel.syreRiaVisible.postValue(false)
        }

        // This applies pending data-binding changes, such as a newly set click handler,
        // immediately instead of on the next frame.
        binding.executePendingBindings()
    }

    companion object

    var bindClickHandler: HomeActionHandler? = null
        set(value) {
            // The setter stores the handler and also pushes it into the binding variable that the
            // layout's click bindings use.
            field = value
            binding.setClickHandler(value)
        }
}
