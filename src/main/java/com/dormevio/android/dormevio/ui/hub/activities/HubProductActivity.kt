/*
 * Shows a product help item, passed in as JSON through the launching intent, as a vertical stack
 * of cards with one card per child item. onCreate reads the extras and decodes the item, then
 * hands it to populateCards, which inflates a row per child and fills it through bindDescription
 * and bindCard. The callingScreen extra is kept in a field and later decides both the wrapping of
 * the item and which description text each card shows, so it must be read before any card is
 * built. Card clicks open the item's CTAs or expand and collapse long descriptions, and each one
 * reports an analytics interaction.
 */
package com.dormevio.android.dormevio.ui.hub.activities

import tracing.ClickTracer
import android.animation.LayoutTransition
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.databinding.MyaaProductBinding
import app.databinding.ProductRowBinding
import app.help.content.CtaAction
import app.help.content.HelpItem
import app.ui2.BaseActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dormevio.android.dormevio.GlideRequestManagers
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.CtaNavigation
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.utils.UiHelper
import com.bumptech.glide.request.RequestOptions
import java.util.HashMap
import java.util.Locale

class HubProductActivity : BaseActivity() {
    lateinit var binding: MyaaProductBinding
    /**
     * Holds the "calling_screen" extra; the value "home" means the item is shown as a single card
     * with its short description, and any other value, including null, means its children are
     * shown with long descriptions.
     */
    private var callingScreen: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = MyaaProductBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        setSupportActionBar(binding.toolBar)
        // Animating CHANGING transitions lets the container smoothly resize over 250 ms when
        // toggleReadMore expands or collapses a card's description.
        binding.productContainer.getLayoutTransition()
            .enableTransitionType(LayoutTransition.CHANGING)
        binding.productContainer.getLayoutTransition().setDuration(250)
        val extras = intent.extras
        if (extras != null) {
            callingScreen = extras.getString("calling_screen")
            val productSubObjectJson = extras.getString("product")
            if (productSubObjectJson != null) {
                // If Gson yields null, populateCards still runs, setting a null title and adding
                // no cards.
                val helpItem:HelpItem? = Gson().fromJson<HelpItem?>(
                    productSubObjectJson,
                    object : TypeToken<HelpItem?>() {
                    }.getType())
                // From home the item has no children to list, so it becomes its own only child,
                // and populateCards then draws exactly one card whose name line is hidden.
                if (callingScreen == "home" && helpItem!=null) {
                    helpItem.setChildren(listOf(helpItem))
                }
                populateCards(helpItem)
            }
        }
    }

    private fun populateCards(cmsObject: HelpItem?) {
        val actionBar = supportActionBar
        actionBar?.setTitle(cmsObject?.getDisplayName())
        actionBar?.setDisplayHomeAsUpEnabled(true)
        val dimenPx = UiHelper.dpToPx(this, 16f)
        // Each child becomes one card; a null child list leaves the container empty.
        if (cmsObject != null && cmsObject?.getChildren() != null) {
            for (cmsSubObject in cmsObject.getChildren()) {
                val cardViewBinding =
                    ProductRowBinding.inflate(getLayoutInflater(), binding.productContainer, false)
                bindDescription(cardViewBinding, cmsSubObject, cmsObject.getDisplayName())
                // Names are shown only when there are several cards, e.g. three children show
                // three names, while one child hides the name.
                if (cmsObject.getChildren().size > 1) {
                    cardViewBinding.productName.setText(cmsSubObject.getDisplayName())
                } else cardViewBinding.productName.setVisibility(View.GONE)
                // The display name is also stored as a tag, so the CTA listeners can still read it
                // for tracking when the visible name is hidden.
                cardViewBinding.productName.setTag(cmsSubObject.getDisplayName())
                cardViewBinding.productTitle.setText(cmsSubObject.getTitle())
                bindCard(cardViewBinding, cmsSubObject)
                binding.productContainer.addView(cardViewBinding.getRoot())
                val params =
                    cardViewBinding.root.layoutParams as LinearLayout.LayoutParams
                params.setMargins(
                    dimenPx,
                    dimenPx,
                    dimenPx,
                    dimenPx
                )
                cardViewBinding.root.layoutParams = (params)
            }
        }
    }

    /**
     * Fills the description and decides whether a read-more control is needed by measuring the
     * text with one extra line allowed.
     */
    fun bindDescription(
        cardViewBinding: ProductRowBinding,
        cmsSubObject: HelpItem,
        categoryName: String?
    ) {
        if (callingScreen == "home") {
            cardViewBinding.productDesc.text= (
                    TextHelper.fromHtml(
                        cmsSubObject.shortDesc
                    ).trim())
        } else {
            cardViewBinding.productDesc.text =(
                TextHelper.fromHtml(cmsSubObject.getLongDesc()).trim())
        }
        val widthPixels: Int
        widthPixels = getResources().getDisplayMetrics().widthPixels
        val maxLines: Int = cardViewBinding.productDesc.getMaxLines()
        // A negative value or Int.MAX_VALUE means the layout sets no line limit, so the whole text
        // already shows and the read-more controls are hidden.
        if (maxLines < 0 || maxLines == 2147483647) {
            cardViewBinding.readMore.setVisibility(View.GONE)
            cardViewBinding.arrowMoreImage.setVisibility(View.GONE)
        } else {
            // Allowing one extra line reveals overflow: with a limit of 2 it becomes 3, and if the
            // measured text fills 3 lines then lineCount 3 > 2, so the limit goes back to 2 and
            // "read more" appears.
            cardViewBinding.productDesc.setMaxLines(maxLines + 1)
            // Measures against the full display width with unbounded height, before the card is
            // attached, so lineCount is available right away.
            cardViewBinding.productDesc.measure(
                View.MeasureSpec.makeMeasureSpec(
                    widthPixels,
                    View.MeasureSpec.AT_MOST
                ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            if (cardViewBinding.productDesc.getLineCount() > maxLines) {
                cardViewBinding.productDesc.setMaxLines(maxLines)
                cardViewBinding.readMore.setVisibility(View.VISIBLE)
                cardViewBinding.arrowMoreLayout.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View): Unit {
                            ClickTracer.onClickEnter(v)
                            try {
                                toggleReadMore(v, categoryName)
                            } finally {
                                ClickTracer.onClickExit()
                            }
                        }
                    })
            } else {
                cardViewBinding.readMore.setVisibility(View.GONE)
                cardViewBinding.arrowMoreImage.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Fills the discount, image and the two CTA buttons; the CtaAction of each button is stored in
     * its tag and read back when it is clicked.
     */
    private fun bindCard(cardViewBinding: ProductRowBinding, cmsSubObject: HelpItem) {
        if (!TextUtils.isEmpty(cmsSubObject.getDiscount())) {
            cardViewBinding.productDiscount.text = (cmsSubObject.getDiscount())
        } else cardViewBinding.productDiscount.setVisibility(View.GONE)
        if (!TextUtils.isEmpty(cmsSubObject.getImage())) {
            // Posting defers loading until after this card is added to the container, so loadImage
            // reads the image view's width then rather than at inflation, when it is still zero.
            cardViewBinding.productImage.post(Runnable { loadImage(cmsSubObject.getImageUrl(), cardViewBinding.productImage) })
            cardViewBinding.productImage.contentDescription =
                cmsSubObject.getName() + " image"
        } else cardViewBinding.productImage.visibility =View.GONE
        // The first button always gets text and a listener; a null CTA leaves it with null text,
        // and its click does nothing.
        cardViewBinding.ctaButton.text = (cmsSubObject.getCta()?.getCtaText())
        cardViewBinding.ctaButton.tag = (cmsSubObject.getCta())
        cardViewBinding.secondCtaButton.tag=(cmsSubObject.getCta2())
        cardViewBinding.secondCtaButton.text =(cmsSubObject.getCta2()?.getCtaText())
        cardViewBinding.ctaButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ClickTracer.onClickEnter(v)
                try {
                    val cta: CtaAction? = v.getTag() as CtaAction?
                    if (cta != null) {
                        CtaNavigation.navigateTo(cta, this@HubProductActivity)
                        trackInteraction(
                            "your account",
                            "product - " + (cardViewBinding.productName.getTag() as String?)
                                ?.lowercase(Locale.UK),
                            "firstcta",
                            "your account : product -  " + (cardViewBinding.productName.getTag() as String?)
                                ?.lowercase(Locale.UK) + " : firstcta",
                            "firstcta"
                        )
                    }
                } finally {
                    ClickTracer.onClickExit()
                }
            }
        })
        // The second button is made visible and given a listener only when its CTA has a non-empty
        // URL; otherwise its visibility stays as the layout defines it.
        if (!TextUtils.isEmpty(cmsSubObject.getCta2()?.getCtaUrl())) {
            cardViewBinding.secondCtaButton.setVisibility(View.VISIBLE)
            cardViewBinding.secondCtaButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ClickTracer.onClickEnter(v)
                    try {
                        val cta: CtaAction? = v.getTag() as CtaAction?
                        if (cta != null) {
                            CtaNavigation.navigateTo(cta, this@HubProductActivity)
                            trackInteraction(
                                "your account",
                                "product - " + (cardViewBinding.productName.getTag() as String?)
                                    ?.lowercase(Locale.UK),
                                "secondarycta",
                                "your account : product -  " + (cardViewBinding.productName.getTag() as String?)
                                    ?.lowercase(Locale.UK) + " : secondarycta",
                                "secondarycta"
                            )
                        }
                    } finally {
                        ClickTracer.onClickExit()
                    }
                }

            })
        }
    }

    /**
     * Integer division truncates before scaling: a width of 1080 gives 1080 / 16 = 67, then 67 * 9
     * = 603 px high.
     */
    fun loadImage(imageUrl: String, imageView: ImageView) {
        // Height follows a 16:9 ratio of the view's width
        GlideRequestManagers.getRequestManager(this@HubProductActivity)
            .load(imageUrl).apply(RequestOptions().centerCrop().override(imageView.width, (imageView.width / 16 * 9)))
            .into(imageView)
    }

    /**
     * Receives the clicked arrowMoreLayout, whose parent row holds the description; the current
     * line limit tells whether to expand or collapse.
     */
    fun toggleReadMore(view: View, categoryName: String?) {
        val productsLayout: LinearLayout = view.getParent() as LinearLayout
        val productRowWidgetMap = HashMap<String?, String?>()
        productRowWidgetMap.put("ProductName", categoryName)
        // Any finite limit counts as collapsed, so the text expands to unlimited lines, the label
        // switches to "read less" and the arrow turns to -90 degrees.
        if (productsLayout.findViewById<TextView>(R.id.product_desc).getMaxLines() != 2147483647) {
            productsLayout.findViewById<TextView>(R.id.product_desc).setMaxLines(Int.MAX_VALUE)
            (view as FrameLayout).findViewById<TextView>(R.id.read_more).setText(R.string.my_aa_read_less)
            view.findViewById<ImageView>(R.id.arrow_more).animate().rotation(-90f).start()
            trackInteractionWithMap(
                "your account",
                "product - " + categoryName
                    ?.lowercase(Locale.UK),
                "read more",
                productRowWidgetMap,
                "your account : product -  " + categoryName?.lowercase(Locale.UK) + " : read more",
                "read more"
            )
        } else {
            (productsLayout.findViewById<TextView>(R.id.product_desc)).setMaxLines(2)
            (view as FrameLayout).findViewById<TextView>(R.id.read_more).setText(R.string.my_aa_read_more)
            (view.findViewById<ImageView>(R.id.arrow_more)).animate().rotation(90f).start()
            trackInteractionWithMap(
                "your account",
                "product - " + categoryName?.lowercase(Locale.UK),
                "read less",
                productRowWidgetMap,
                "your account : product -  " + categoryName?.lowercase(Locale.UK) + " : read less",
                "read less"
            )
        }
    }

    /**
     * The toolbar's up arrow, enabled in populateCards, closes this screen; the tracer's enter and
     * exit calls stay paired through finally even when the superclass throws.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ClickTracer.onOptionsItemEnter(item)
        try {
            if (item.getItemId() == android.R.id.home) {
                finish()
                return true
            }
            return super.onOptionsItemSelected(item)
        } finally {
            ClickTracer.onOptionsItemExit()
        }
    }

    /**
     * Screen name reported to analytics for this activity.
     */
    override fun getAnalyticsScreenName(): String {
        return "your account - product"
    }

    companion object

}
