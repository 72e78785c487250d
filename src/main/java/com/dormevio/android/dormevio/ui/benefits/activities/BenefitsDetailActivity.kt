/*
 * Shows one member benefit: its offer text, terms, discount, logo, the distance to its site, a map
 * and action chips. The benefit arrives as JSON through createIntent and is decoded in onCreate
 * into benefitData, which every other method reads. populateContent and updateActionButton build
 * the chips and the main button from that state. Picking another site replaces the site and offer
 * and runs both again. The map fragment is added lazily by setDetailsVisibility, and one of the
 * two onMapReady overloads then draws the site once the map view has been laid out.
 */
package com.dormevio.android.dormevio.ui.benefits.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ToggleButton
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.NavUtils
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.gson.Gson
import com.huawei.hms.maps.HuaweiMap
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsQRResponse
import com.dormevio.android.dormevio.AAApplication
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.GlideRequestManagers
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.benefits.BenefitsUtils
import com.dormevio.android.dormevio.ui.benefits.BenefitsViewModel
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.CommonUtils
import com.dormevio.android.dormevio.utils.LocationHelper
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.utils.UiHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import network2.ErrorMessages
import net.cachapa.expandablelayout.ExpandableLayout
import app.databinding.BenefitItemBinding
import app.databinding.BenefitsDetailsBinding
import app.maps.GeoPoint
import app.maps.MailtoWebViewClient
import app.maps.MapFacade
import app.model2.RewardGroupInfo
import app.model2.RewardSiteCopy
import app.model2.RewardsOfferInfo
import app.navigation.NavigationLauncher
import app.rewards.EndpointConfig
import app.rewards.ListEntry
import app.ui2.BaseActivity
import tracing.ClickTracer
import java.util.Locale

class BenefitsDetailActivity : BaseActivity(), OnMapReadyCallback,
    com.huawei.hms.maps.OnMapReadyCallback {

    companion object {
        /**
         * Packs the benefit as a Gson JSON string under EXTRA_INTENT and the user position as a
         * parcelable under "latlng"; onCreate and handleSiteSelected read them back with the same
         * keys.
         */
        fun createIntent(
            context: Context,
            data: EndpointConfig?,
            latLng: GeoPoint?
        ): Intent {
            return Intent(context, BenefitsDetailActivity::class.java).apply {
                putExtra(Intent.EXTRA_INTENT, Gson().toJson(data))
                putExtra("latlng", latLng)
            }
        }

        /**
         * Reached only from the one-shot layout listener in createLayoutChangeListener, so the
         * camera is moved once the map view has its size.
         */
        private fun onMapLaidOut(activity: BenefitsDetailActivity) {
            activity.showSiteOnMap()
        }
    }

    lateinit var binding: BenefitsDetailsBinding
    lateinit var bindingRow: BenefitItemBinding
    lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /**
     * Decoded in onCreate and later changed in place by handleSiteSelected; every chip, button and
     * map step reads from here.
     */
    private var benefitData: EndpointConfig? = null
    private var userLocation: GeoPoint? = null

    /**
     * Stays null until an onMapReady overload runs; handleSiteSelected checks it before redrawing
     * the map.
     */
    private var mapHelper: MapFacade? = null

    private var googleMapFragment: SupportMapFragment? = null
    private var huaweiMapFragment: com.huawei.hms.maps.SupportMapFragment? = null

    /**
     * Records which toolbar style is applied so updateToolbarState restyles only when the scroll
     * crosses the threshold, not on every scroll event.
     */
    private var mapExpanded = false

    private lateinit var regularFont: Typeface
    /**
     * Built once in onCreate from the first site; every tracking call in this class uses it as the
     * screen label.
     */
    private var screenName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate the layout and set it as the content view.
        binding = BenefitsDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The JSON written by createIntent is turned back into an EndpointConfig.
        val benefitJson = intent.getStringExtra(Intent.EXTRA_INTENT)
        benefitData = Gson().fromJson(benefitJson, EndpointConfig::class.java)

        // API 33 and above use the typed getParcelableExtra overload; older versions cast the
        // untyped result, which gives null if the extra is missing or not a GeoPoint.
        userLocation =
            if (Build.VERSION.SDK_INT >= 33)
                intent.getParcelableExtra("latlng", GeoPoint::class.java)
            else @Suppress("DEPRECATION") intent.getParcelableExtra<Parcelable>("latlng") as? GeoPoint

        // Set company text.
        binding.companyTextView.text = benefitData?.group?.groupName

        // Load the regular font from resources.
        regularFont = ResourcesCompat.getFont(this, R.font.newtransport_regular)!!
        // Must run after benefitData is set, since the title is built from the group and site
        // names.
        screenName = buildAnalyticsTitle()

        // Needs regularFont to be loaded first, because addChip applies it to every chip.
        populateContent()

        benefitData?.group?.let { group ->
            val requestManager = GlideRequestManagers.getRequestManager(this@BenefitsDetailActivity)
            // Load background image if URL is provided.
            group.rewardsImageUrl?.let { imageUrl ->
                requestManager
                    .load(imageUrl)
                    .into(binding.backgroundImage)
            }
            // Load brand logo.
            group.brandLogo?.let { logoUrl ->
                requestManager
                    .load(logoUrl)
                    .into(binding.iconImage)
            }
        }

        // Text is shrunk to 80% of normal size; mail links in the offer HTML are handled by
        // MailtoWebViewClient.
        binding.detailsWebView.settings.textZoom = 80
        binding.detailsWebView.webViewClient = MailtoWebViewClient()
        binding.appBarLayout.elevation = 0.1f
        binding.appBarLayout.bringToFront()
        // Passes the vertical scroll offset on so the toolbar style can follow how far the page
        // has scrolled.
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            updateToolbarState(scrollY)
        })
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = ""
        }
        val currentLocation = userLocation
        val benefitLocation = benefitData?.site
        // Records the visit time when the user is closer than 25 to the site, in the unit
        // distanceBetween returns (populateShowSiteData converts it from metres). Nothing is
        // recorded without both positions.
        if (benefitLocation != null && currentLocation != null) {
            val siteLocation = benefitLocation.getLocation()
            val distance = LocationHelper.distanceBetween(currentLocation, siteLocation)
            val metres = 25
            if (distance < metres) {
                val now = System.currentTimeMillis()
                AppPreferences.setBenefitVisitedTime(now)
            }
        }

        updateActionButton()

        // Registered during onCreate because activity result launchers must be registered before
        // the activity is started. Only RESULT_OK results from the site picker reach
        // handleSiteSelected.
        resultLauncher = registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                handleSiteSelected(result.data)
            }
        }

        // System back and the toolbar home button both end in onBackNavigation.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackNavigation()
                }
            }
        )
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mapHelper = MapFacade(googleMap)
        // The bottom padding matches the card that overlaps the map, so map controls stay clear of
        // it. If the card has not been laid out yet (height 0), its minimum height is used.
        val h = if (binding.cardBody.height == 0)
            binding.cardBody.minimumHeight
        else
            binding.cardBody.height

        mapHelper?.setPadding(0, 0, 0, h)
        // Defers the first marker and camera move until the map view has been laid out.
        googleMapFragment?.view?.addOnLayoutChangeListener(createLayoutChangeListener())

        val fineLocation = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val coarseLocation = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // Returns early unless fine or coarse location is granted; padding and the layout listener
        // are already set by then.
        if (fineLocation != PackageManager.PERMISSION_GRANTED && coarseLocation != PackageManager.PERMISSION_GRANTED) {
            return
        }
        mapHelper?.configureUiSettings(true, false, false)
    }

    /**
     * Does the same work as the Google overload, for devices that only have Huawei services.
     */
    override fun onMapReady(map: HuaweiMap) {
        mapHelper = MapFacade(map)
        val h = if (binding.cardBody.height == 0)
            binding.cardBody.minimumHeight
        else
            binding.cardBody.height

        mapHelper?.setPadding(0, 0, 0, h)
        huaweiMapFragment?.view?.addOnLayoutChangeListener(createLayoutChangeListener())

        val fineLocation = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val coarseLocation = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        if (fineLocation != PackageManager.PERMISSION_GRANTED && coarseLocation != PackageManager.PERMISSION_GRANTED) {
            return
        }
        mapHelper?.configureUiSettings(true, false, false)
    }

    /**
     * Safe to call again: the terms container and chip group are cleared before being refilled, so
     * handleSiteSelected can rebuild the page without duplicates.
     */
    private fun populateContent() {
        benefitData?.offer?.apply {
            offerPercent?.let {
                binding.discountTextView.text = it
            }

            // The webview_font string is put in front of the offer's cta HTML; the asset base URL
            // lets relative references in that HTML load from the app's assets.
            binding.detailsWebView.loadDataWithBaseURL("file:///android_asset/", getString(R.string.webview_font) + cta, "text/html; charset=UTF-8", null, "about:blank")
            binding.container.removeAllViews()
            terms?.let {
                addExpandableSection(getString(R.string.good_to_know), it)
            }
        }


        binding.benefitButtons.removeAllViews()

        // With a site, chips are offered in the order menu, book, call, web; without one only call
        // and web, and the distance and map card are hidden. addChip drops any chip whose target
        // is missing.
        if (populateShowSiteData()) {
            addChip(binding.benefitButtons, getString(R.string.menu))
            addChip(binding.benefitButtons, getString(R.string.book_table))
            addChip(binding.benefitButtons, getString(R.string.call))
            addChip(binding.benefitButtons, getString(R.string.web))
        } else {
            binding.distanceTextView.visibility = View.GONE
            addChip(binding.benefitButtons, getString(R.string.call))
            addChip(binding.benefitButtons, getString(R.string.web))
            binding.mapCard.visibility = View.GONE
        }

        // The go-to-card chip is added last, and only when the offer asks for it.
        var showCard = benefitData?.offer
        if (showCard != null && showCard.showCard ) {
            addChip(binding.benefitButtons, getString(R.string.go_to_card))
        }
    }

    /**
     * Fills both distance labels and toggles the map card. The labels show only when the site has
     * a non-zero location and the user position is known.
     */
    private fun populateShowSiteData(): Boolean {
        val site = benefitData?.site
        if (site == null) return false
        val currentLocation = userLocation
        if (!site.getLocation().isZero && currentLocation != null) {
            val icon: Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.icon_location, theme)
            val siteLocation = GeoPoint(site.latitude, site.longitude)
            val distance = LocationHelper.distanceBetween(siteLocation, currentLocation)
            val name = site.name
            val km = CommonUtils.DistanceUnit.METRE
            val mi = CommonUtils.DistanceUnit.MILE
            // The distance is converted from metres to miles before going into the localized
            // miles_site template, together with the site name.
            val miles = CommonUtils.convertDistance(distance.toDouble(), km, mi)
            val txt = String.format(getString(R.string.miles_site), miles, name)
            binding.distanceTextView.text = txt
            binding.distanceTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon?.mutate(), null, null, null)
            binding.distanceTextView.visibility = View.VISIBLE
            binding.distanceTextViewCard.text = txt
            binding.distanceTextViewCard.setCompoundDrawablesRelativeWithIntrinsicBounds(icon?.mutate(), null, null, null)
            binding.distanceTextViewCard.visibility = View.VISIBLE
        } else {
            binding.distanceTextView.visibility = View.GONE
            binding.distanceTextViewCard.visibility = View.GONE
        }

        // setDetailsVisibility also creates the map fragment, so a site without an address never
        // gets a map.
        if (site.address != null) {
            setDetailsVisibility(View.VISIBLE)
        } else {
            setDetailsVisibility(View.GONE)
        }
        // Returns true whenever a site exists, even with no location or address. This selects
        // the four-chip layout.
        return true
    }

    /**
     * The listener removes itself before acting, so it fires only on the first layout change of
     * the map view.
     */
    private fun createLayoutChangeListener(): View.OnLayoutChangeListener {
        return object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                onMapLaidOut(this@BenefitsDetailActivity)
            }
        }
    }

    /**
     * The click is recorded around the toggle, and finishClick runs in finally so recording ends
     * even if the toggle throws.
     */
    private fun toggleExpandable(expandableLayout: ExpandableLayout, view: View) {
        ClickTracer.trackClick(view)
        try {
            toggleLayout(expandableLayout, view)
        } finally {
            ClickTracer.finishClick()
        }
    }

    private fun toggleLayout(expandableLayout: ExpandableLayout, view: View) {
        if (expandableLayout.isExpanded) {
            expandableLayout.collapse()
        } else {
            expandableLayout.expand()
        }
    }

    /**
     * Picks one label for the main button in priority order: get code if the offer is redeemed by
     * code, else book if a booking URL is set, else call if the site or group has a phone;
     * otherwise the button is hidden. onClickPrimary dispatches on this same label text.
     */
    private fun updateActionButton() {
        binding.ctaButtonWrapper.visibility = View.VISIBLE
        val redeemViaCode = benefitData?.offer?.isRedeemViaCode ?: false
        if (redeemViaCode) {
            binding.ctaButton.text = getString(R.string.get_code)
        } else {
            val url = benefitData?.site?.bookingUrl
            if (!TextHelper.isNullOrEmpty(url)) {
                binding.ctaButton.text = getString(R.string.book_table)
            } else {
                val phone1 = benefitData?.site?.telephone
                val phone2 = benefitData?.group?.telephone
                if (TextHelper.isNullOrEmpty(phone1) && TextHelper.isNullOrEmpty(phone2)) {
                    binding.ctaButtonWrapper.visibility = View.GONE
                } else {
                    binding.ctaButton.text = getString(R.string.call)
                }
            }
        }
    }

    /**
     * Each call inflates a new row and overwrites bindingRow. The listeners capture their own
     * arrow and layout, so older rows keep working.
     */
    private fun addExpandableSection(
        title: String,
        body: String
    ) {
        bindingRow = BenefitItemBinding.inflate(layoutInflater, binding.container, false)
        val arrow = bindingRow.arrow
        bindingRow.titleText.text = title
        bindingRow.body.text = TextHelper.fromHtml(body)
        bindingRow.body.movementMethod = LinkMovementMethod.getInstance()
        val expandableLinearLayout = bindingRow.expandableView
        // The arrow turns while the section opens or closes, and the page scrolls once it is fully
        // open; see rotateArrow.
        expandableLinearLayout.setOnExpansionUpdateListener { _, state ->
            rotateArrow(arrow, state)
        }
        bindingRow.root.setOnClickListener { view ->
            toggleExpandable(expandableLinearLayout, view)
        }
        binding.container.addView(bindingRow.root)
        // Posted so the button wrapper has been measured. The container keeps a bottom margin of a
        // third of its height, for example 50px for a 150px wrapper.
        binding.ctaButtonWrapper.post {
            val layoutParams = binding.container.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomMargin = binding.ctaButtonWrapper.height / 3
            binding.container.layoutParams = layoutParams
        }
    }

    /**
     * Builds "member benefits details : " plus the names in lowercase. Example: group "Acme" and
     * site "Central" give "acme - central". A site name that already contains the group name, such
     * as "Acme Soho", is used alone ("acme soho"). If either name is null, only the site name is
     * used, or nothing at all.
     */
    private fun buildAnalyticsTitle(): String {
        val builder = StringBuilder()
        val name1 = builder.append("member benefits details : ")
        var name2 = ""
        val site = benefitData?.site
        if (site != null) {
            val groupName = benefitData?.group?.groupName
            val siteName = site.name
            // Without both names there is nothing to combine.
            val contains = if (groupName == null || siteName == null) {
                true
            } else {
                siteName.contains(groupName, ignoreCase = true)
            }
            if (!contains) {
                if (siteName != null)
                    name2 = " - ${siteName}"
                name2 = "$groupName$name2"
            } else {
                if (siteName != null)
                    name2 = siteName
            }
        }

        name1.append(name2.lowercase(Locale.UK))
        return name1.toString()
    }

    /**
     * Expects the picker's result to echo requestCode 1 and carry the chosen site as JSON under
     * "site"; anything else is ignored.
     */
    fun handleSiteSelected(data: Intent?) {
        if (data != null) {
            if (!data.hasExtra("requestCode")) return
        } else return
        val requestCode = data.getIntExtra("requestCode", -1)
        if (requestCode != 1) return // check we are handling the correct result
        val siteData = data.getStringExtra("site") ?: return
        val currentIntent = getIntent()

        // The user position is read again from this activity's own launch intent, not from the
        // result.
        userLocation = if (Build.VERSION.SDK_INT >= 33)
            currentIntent.getParcelableExtra("latlng", GeoPoint::class.java)
        else
            @Suppress("DEPRECATION") currentIntent.getParcelableExtra<Parcelable>("latlng") as? GeoPoint
        val listEntry = Gson().fromJson(siteData, ListEntry::class.java)
        // The chosen site and its offer replace the current ones in place; the group stays the
        // same.
        benefitData!!.apply {
            site = RewardSiteCopy(listEntry.item!!)
            offer = listEntry.offer
        }

        populateContent()
        updateActionButton()
        // When the map is not ready yet, its first layout will draw the new site through
        // onMapLaidOut anyway.
        if (mapHelper != null)
            showSiteOnMap()
    }

    fun rotateArrow(
        arrow: ImageView,
        state: Int,
    ) {
        // Expansion states reported by ExpandableLayout
        if (state == 1) {
            // The arrow turns to 90 or -90 degrees as the section changes state.
            arrow.animate().rotation(90f)
        } else if (state == 2) {
            arrow.animate().rotation(-90f)
        } else if (state == 3) {
            // Scrolls to just above the bottom of the map card, or of the site body when the map
            // is hidden, 25dp higher so the opened terms come into view below it.
            val scrollToView = if (binding.mapCard.visibility == View.VISIBLE) binding.mapCard else binding.siteBody
            binding.scrollView.smoothScrollTo(0, scrollToView.bottom - UiHelper.dpToPx(this, 25f))
        }
    }

    /**
     * Called on success of the QR request. It hides the spinner shown during subscription and
     * passes the code, image, brand logo and show-card flag to BenefitsCodeActivity.
     */
    fun openBenefitsCode(rewardsQRResponse: RewardsQRResponse, offer: RewardsOfferInfo) {
        binding.progressBar.visibility = View.GONE
        val intent = Intent(this, BenefitsCodeActivity::class.java)

        intent.putExtra("responseCode", rewardsQRResponse.code)
        intent.putExtra("responseImage", rewardsQRResponse.image)
        intent.putExtra("responseIcon", benefitData?.group?.brandLogo)
        intent.putExtra("showcard", offer.showCard)

        val groupName = benefitData?.group?.groupName
        val site = benefitData?.site
        val name = if (site != null)
            " - ${site.name}"
        else
            ""

        // If the group name is null, the string "null" ends up in the company name.
        intent.putExtra("companyName", groupName + name)
        // The address extra is sent only when a site exists, as address and postcode joined by a
        // space.
        if (site != null)
            intent.putExtra("companyAddress", "${site.address} ${site.postcode}")
        startActivity(intent)
    }

    // Opens the action that belongs to the chip that was checked
    private val menuChangeListener: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        if (isChecked) {
            // Get the text from the button that was checked using the provided buttonView
            val buttonText = buttonView.text
            // The chip label is the dispatch key, compared with the same localized strings addChip
            // used. Unchecking does nothing.
            when (buttonText) {
                getString(R.string.menu) -> {
                    onMenu()
                }
                getString(R.string.web) -> {
                    onWeb()
                }
                getString(R.string.book_table) -> {
                    onBookTable()
                }
                getString(R.string.call) -> {
                    onCall()
                }
                getString(R.string.go_to_card) -> {
                    onShowCard()
                }
            }
        }
    }

    /**
     * Saves the favourite state through the view model and sets the application's refresh flag to
     * the new state before tracking it.
     */
    fun setFavourite(group: RewardGroupInfo, visible: Boolean) {
        viewModelProvider.get(BenefitsViewModel::class.java)
            .updateSiteState(group.rewardGroupId, visible)
        (application as AAApplication).setRefreshPending(visible)

        val map = hashMapOf(
            "isfavourite" to visible.toString(),
        )
        val actionName = if (visible) "favourite" else "un-favourite"
        trackActionWithData(
            "member benefits",
            screenName,
            actionName, map,
            "$screenName : $actionName",
            actionName,
        )
    }

    /**
     * The threshold is 100px of scroll. For example, scrolling to 150 applies the divider style
     * once, and coming back to 50 restores the translucent style once.
     */
    fun updateToolbarState(y: Int) {
        if (y > 100) {
            if (!mapExpanded) {
                binding.toolbar.applyDividerStyle()
                mapExpanded = !mapExpanded
            }
        } else {
            if (mapExpanded) {
                binding.toolbar.applyTranslucentStyle()
                mapExpanded = !mapExpanded
            }
        }
    }

    /**
     * Shows or hides the map card. When it is shown, the site name and address are filled in and
     * the map fragment is created if it does not exist yet.
     */
    fun setDetailsVisibility(visibility: Int) {
        binding.mapCard.visibility = visibility
        if (visibility != View.VISIBLE) return
        binding.companyNameCard.text = benefitData?.site?.name
        // Each line break in the address becomes ", ", and the postcode is appended; leading and
        // trailing control characters and spaces are trimmed next.
        val address = benefitData?.site?.address?.replace("\\r\\n|[\\n\\x0B\\x0C\\r\\u0085\\u2028\\u2029]".toRegex(), ", ") + benefitData?.site?.postcode

        binding.companyAddressCard.text = address.trim { it <= ' ' }

        // Huawei-only devices get the Huawei map fragment, all others the Google one. Both use the
        // same tag, and getMapAsync(this) leads to the matching onMapReady overload.
        if (PlayServicesChecker.isHuaweiOnly(this)) {
            if (huaweiMapFragment == null) {
                supportFragmentManager.beginTransaction()
                    .add(
                        R.id.mapContainer,
                        com.huawei.hms.maps.SupportMapFragment.newInstance(),
                        "SupportMapFragment"
                    )
                    .commit()
                huaweiMapFragment = supportFragmentManager.findFragmentByTag("SupportMapFragment")
                        as com.huawei.hms.maps.SupportMapFragment?

                huaweiMapFragment?.getMapAsync(this)
            }
        } else {
            if (googleMapFragment == null) {
                supportFragmentManager.beginTransaction()
                    .add(
                        R.id.mapContainer,
                        SupportMapFragment.newInstance(),
                        "SupportMapFragment"
                    )
                    .commit()
                googleMapFragment = supportFragmentManager.findFragmentByTag("SupportMapFragment")
                        as SupportMapFragment?

                googleMapFragment?.getMapAsync(this)

            }
        }
    }

    /**
     * Opens the site picker for the same group with the current site and requestCode 1;
     * handleSiteSelected accepts only results that echo that 1.
     */
    fun onClickAllAddresses(view: View) {
        trackAction(
            "member benefits",
            screenName,
            "select another location",
            "$screenName : select another location",
            "select another location",
        )
        val intent = Intent(this, BenefitsSitesActivity::class.java)
            .putExtra("groupID", benefitData!!.group!!.rewardGroupId)
            .putExtra("site_id", benefitData!!.site!!.siteId)
            .putExtra("requestCode", 1)
        resultLauncher.launch(intent)
    }

    /**
     * Tracks the site name, then hands the site's coordinates to NavigationLauncher. Nothing
     * happens without a site.
     */
    fun onClickNavigate(view: View) {
        val site = benefitData?.site
        if (site != null) {
            val map = hashMapOf(
                "Name" to site.name!!,
            )
            trackActionWithData("member benefits", screenName, "get directions", map, "$screenName : get directions", "get directions")
            NavigationLauncher.navigateToPoint(
                this,
                GeoPoint(site.latitude, site.longitude),
            )
        }
    }

    /**
     * Dispatches on the label set by updateActionButton.
     */
    fun onClickPrimary(view: View) {
        val btn = view as Button
        val text = btn.text.toString()
        when (text) {
            getString(R.string.get_code) -> {
                val details = benefitData?.offer
                if (details != null) {
                    trackAction(
                        "member benefits",
                        screenName,
                        "get code",
                        "$screenName : get code",
                        "get code",
                    )
                    // The offer id is narrowed to Int for the request, and results are observed on
                    // the main thread because the callbacks change views.
                    viewModelProvider
                        .get(BenefitsViewModel::class.java)
                        .getRewardsQrCode(details.offerId.toInt())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<RewardsQRResponse> {
                            override fun onSubscribe(d: Disposable) {
                                binding.progressBar.visibility = View.VISIBLE
                            }

                            override fun onSuccess(response: RewardsQRResponse) {
                                openBenefitsCode(response, details)
                            }

                            // On failure the spinner is hidden and a snackbar is anchored to the
                            // top of the button wrapper, so it appears above the button.
                            override fun onError(error: Throwable) {
                                binding.progressBar.visibility = View.GONE
                                val snackbar = ErrorMessages.makeSnackbar(binding.ctaButtonWrapper, getString(R.string.error_qr_code_unavailable))!!
                                val params = snackbar.view.layoutParams as CoordinatorLayout.LayoutParams
                                params.anchorId = R.id.ctaButtonWrapper
                                params.anchorGravity = Gravity.TOP
                                params.gravity = Gravity.TOP
                                snackbar.view.layoutParams = params
                                snackbar.show()
                            }
                        })
                }
            }
            getString(R.string.call) -> onCall()

            getString(R.string.book_table) -> onBookTable()
        }

    }

    /**
     * Does nothing without a benefit or site. Otherwise it loads the marker icon from the
     * benefit's URL and centres the camera on the site; each map call is skipped while mapHelper
     * is null.
     */
    private fun showSiteOnMap() {
        val data = benefitData ?: return
        val site = data.site ?: return
        BenefitsUtils.loadMarkerIcon(this, data.buildUrl(), mapHelper, site.getLocation())
        mapHelper?.moveToLatLngZoom(GeoPoint(site.latitude, site.longitude))
    }

    fun onBookTable() {
        val site = benefitData?.site
        if (site != null) {
            trackAction(
                "member benefits",
                screenName,
                "book",
                "$screenName : book",
                "book",
            )
            BrowserUtils.openInBrowser(this, site.bookingUrl)
        }
    }

    /**
     * The site's telephone is preferred over the group's.
     */
    fun onCall() {
        val number = benefitData?.site?.telephone ?: benefitData?.group?.telephone
        // Throws if neither the site nor the group has a telephone. The call is tracked only
        // when dialling was started.
        if (PhoneCallUtils.dialIfSimAvailable(this, number!!)) {
            trackAction(
                "member benefits",
                screenName,
                "call",
                "$screenName : call",
                "call",
            )
        }
    }

    fun onMenu() {
        val site = benefitData?.site
        if (site != null) {
            trackAction(
                "member benefits",
                screenName,
                "menu",
                "$screenName : menu",
                "menu",
            )
            BrowserUtils.openInBrowser(this, site.menuUrl)
        }
    }

    /**
     * Uses the site's URL and falls back to the group's URL; the click is tracked before the URL
     * is resolved.
     */
    fun onWeb() {
        val data = benefitData ?: return
        trackAction(
            "member benefits",
            screenName,
            "web",
            "$screenName : web",
            "web",
        )
        // Prefers the booking URL. Throws if there is no booking URL and no group.
        val url = data.site?.url ?: data.group!!.url
        BrowserUtils.openInBrowser(this@BenefitsDetailActivity, url)
    }

    fun onShowCard() {
        val name = benefitData?.site?.name
        // The site name is attached to the event only when one exists; otherwise null is passed as
        // event data.
        val eventData : Map<String, String>? =
        if (name != null)
            mapOf("Name" to name)
        else null
        trackActionWithData(
            "member benefits",
            screenName,
            "show your card", eventData,
            "$screenName : show your card",
            "show your card",
        )
        val intent = Intent(this, BenefitsCardActivity::class.java)
        startActivity(intent)
    }

    /**
     * Resolves a target for the chip's label and adds the chip only when that target is not blank.
     * Web uses the site URL, falling back to the group URL; web, menu and book need an http or
     * https link. Go-to-card always gets a fixed marker value.
     */
    private fun addChip(chipGroup: ChipGroup, text: String) {
        val site = benefitData?.site
        val group = benefitData?.group
        var url :String? = ""
        if (text == getString(R.string.web)) {
            var link = site?.url ?: group?.url
            if ((URLUtil.isHttpsUrl(link) || URLUtil.isHttpUrl(link)))
                url = link
        } else if (text == getString(R.string.menu)) {
            var link = site?.menuUrl
            if ((URLUtil.isHttpsUrl(link) || URLUtil.isHttpUrl(link)))
                url = link
        } else if (text == getString(R.string.book_table)) {
            val booking = site?.bookingUrl
            if (!TextHelper.isNullOrEmpty(booking))
                if ((URLUtil.isHttpsUrl(booking) || URLUtil.isHttpUrl(booking)))
                    url = booking
        } else if (text == getString(R.string.call)) {
            // The call chip accepts any non-blank telephone. The site number is preferred over
            // the group number.
            url = site?.telephone ?: group?.telephone
        } else if (text == getString(R.string.go_to_card)) {
            url = "SHOW_CARD"
        }
        val valid = !url.isNullOrBlank()
        if (!valid) return
        // The chip is checked before the listener is attached, then unchecked after, so the only
        // callback during setup carries false, which menuChangeListener ignores.
        val chip = layoutInflater.inflate(R.layout.benefit_button_chip, chipGroup, false) as Chip
        chip.text = text
        chip.typeface = regularFont
        chip.isChecked = true
        chip.setOnCheckedChangeListener(menuChangeListener)
        chip.isChecked = false
        // Appended at the end, so chips appear in the order populateContent calls addChip.
        chipGroup.addView(chip, chipGroup.childCount, ChipGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * A true "history" extra navigates up to the parent activity; any other launch just finishes
     * this screen.
     */
    fun onBackNavigation() {
        val openedFromHistory = intent.getBooleanExtra("history", false)
        if (openedFromHistory)
            NavUtils.navigateUpFromSameTask(this)
        else
            finish()
    }

    override fun getScreenName(): String {
        return "member benefit details"
    }

    /**
     * Home is routed through the back dispatcher so it reaches the same callback as system back.
     * finishItemSelected runs in finally on both return paths.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ClickTracer.startItemSelected(item)
        try {
            val itemId = item.itemId
            if (itemId == android.R.id.home) {
                onBackPressedDispatcher.onBackPressed()
                return true
            } else {
                return super.onOptionsItemSelected(item)
            }
        } finally {
            ClickTracer.finishItemSelected()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the launcher registered in onCreate.
        resultLauncher.unregister()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Without a group no menu is inflated, and no favourite toggle is shown.
        val group = benefitData?.group ?: return true
        menuInflater.inflate(R.menu.menu_benefit_details, menu)

        // Assumes the first menu item's action view is a ToggleButton. Its state is set before the
        // listener is attached, so showing the saved state does not call setFavourite.
        val root =  menu.getItem(0).actionView as ToggleButton
        root.isChecked = group.visible

        root.setOnCheckedChangeListener { _, visible ->
            setFavourite(group, visible)
        }

        return true
    }


}
