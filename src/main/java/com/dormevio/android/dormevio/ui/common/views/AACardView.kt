/*
 * A membership card widget that inflates a front face and a back face into one frame and turns
 * between them with a rotation animation. init inflates the layout and wires a click on either
 * face to flip. It also loads the two rotation animators, sets the camera distance and snaps the
 * back face straight into the card_out end state. flip starts the out animator on the visible face
 * and the in animator on the hidden one together and toggles backVisible, while listeners drop
 * both faces' elevation during the turn and restore it afterwards. setCardDetails fills both faces
 * from a SignInDetails: artwork by scheme code and tier, dates, help numbers, holder line, and
 * either the bank-scheme layout or the standard one.
 */
package com.dormevio.android.dormevio.ui.common.views

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.AaCardViewBinding
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.utils.DateUtils
import com.dormevio.android.dormevio.utils.TextHelper
import java.util.Date
import java.util.Locale
import tracing.ClickTracer

/**
 * Membership card view that flips between its front and back.
 */
class AACardView : FrameLayout {
    /**
     * [FrameLayout] constructor to be used whenever we create [AACardView] from code.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * [FrameLayout] constructor to be used whenever we create [AACardView] from xml.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Assigned at the start of init, before any listener or animator touches its views.
     */
    lateinit var binding: AaCardViewBinding
    /**
     * Both animators are loaded once in initAnimators and retargeted on every flip rather than
     * reloaded.
     */
    private var cardOutAnimator: AnimatorSet? = null
    private var cardInAnimator: AnimatorSet? = null
    /**
     * flip reads this to pick which face rotates out. It starts false to match the back face being
     * put into the card_out state during init.
     */
    var backVisible = false

    /**
     * Hides the business sections of the card.
     */
    fun hideExtras() {
        binding.cardBack.dropInReceiptHolder.visibility = GONE
        binding.cardFront.businessHolder.visibility = GONE
    }

    private fun init() {
        // The layout is inflated with this frame as its parent. binding must exist before the
        // steps below use its views.
        binding = AaCardViewBinding.inflate(
                LayoutInflater.from(context),
                this
        )

        // Turning this off lets the faces and their shadows draw into the padding area instead of
        // being cut at the padding edge.
        clipToPadding = false

        // The standard padding is added only when neither top nor bottom padding was given. In
        // that case any left or right padding the caller set is replaced as well.
        if (paddingTop == 0 && paddingBottom == 0) {
            val padding = resources.getDimensionPixelOffset(R.dimen.standard_material_padding)
            setPadding(padding, padding, padding, padding)
        }

        // A click on either face reaches flip through the tracing wrappers in the companion
        // object.
        binding.cardBack.textHolder.setOnClickListener {
            traceFrontClick(this, it)
        }

        binding.cardFront.cardFrontFrame.setOnClickListener {
            traceBackClick(this, it)
        }

        initAnimators()
        updateCameraDistance()

        // A separately loaded card_out animator runs with zero duration on the back face. This
        // puts the back face into that animator's end state at once and leaves the shared
        // cardOutAnimator untouched.
        val initCardFlip = AnimatorInflater.loadAnimator(context, R.animator.card_out).apply {
            duration = 0
            setTarget(binding.cardBack.textHolder)
            start()
        } as AnimatorSet

    }

    /**
     * The constant is scaled by screen density, so density 3.0 gives 24000. A larger camera
     * distance flattens the perspective of the rotation.
     */
    private fun updateCameraDistance() {
        val distance = 8000 * resources.displayMetrics.density
        binding.cardFront.cardFrontFrame.cameraDistance = distance
        binding.cardBack.textHolder.cameraDistance = distance
    }


    /**
     * Load and initialize [cardOutAnimator] and [cardInAnimator] and add needed [Animator.AnimatorListener]
     * to remove elevation during flipping and restoring it after flipping is finished.
     */
    private fun initAnimators() {
        cardOutAnimator = AnimatorInflater.loadAnimator(context, R.animator.card_out) as AnimatorSet
        cardInAnimator = AnimatorInflater.loadAnimator(context, R.animator.card_in) as AnimatorSet

        // The elevation is read once here and captured by the end listeners, so it is always this
        // dimension that gets restored.
        val cardElevation = resources.getDimensionPixelOffset(R.dimen.card_elevation).toFloat()

        // The start listeners on both animators set both faces' elevation to zero. Because the two
        // animators start together, either listener alone clears both faces.
        cardOutAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                binding.cardFront.cardFrontFrame.cardElevation = 0f
                binding.cardBack.textHolder.cardElevation = 0f
            }

            override fun onAnimationEnd(animator: Animator) {}

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })

        cardInAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                binding.cardFront.cardFrontFrame.cardElevation = 0f
                binding.cardBack.textHolder.cardElevation = 0f
            }

            override fun onAnimationEnd(animator: Animator) {}

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })

        // The end listeners restore elevation on both faces. Animator also calls onAnimationEnd
        // after a cancel, so a cancelled turn is restored too.
        cardOutAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                binding.cardFront.cardFrontFrame.cardElevation = cardElevation
                binding.cardBack.textHolder.cardElevation = cardElevation
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })

        cardInAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                binding.cardFront.cardFrontFrame.cardElevation = cardElevation
                binding.cardBack.textHolder.cardElevation = cardElevation
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })
    }

    /**
     * The call is ignored while the out animator is still running, so a second tap mid-turn does
     * not restart it. cardInAnimator is not checked.
     */
    fun flip() {

        if (cardOutAnimator != null && cardOutAnimator?.isRunning == true) {
            return
        }

        // If showing back, flip back 1st then the 2nd
        if (backVisible) {
            // The back face is showing: it becomes the out target and the front becomes the in
            // target. Because the animators are reused, setTarget has to come before start.
            cardOutAnimator?.setTarget(binding.cardBack.textHolder)
            cardInAnimator?.setTarget(binding.cardFront.cardFrontFrame)

            cardOutAnimator?.start()
            cardInAnimator?.start()

            backVisible = false

        } else {

            // The front face is showing, so it rotates out while the back rotates in.
            cardOutAnimator?.setTarget(binding.cardFront.cardFrontFrame)
            cardInAnimator?.setTarget(binding.cardBack.textHolder)

            cardOutAnimator?.start()
            cardInAnimator?.start()

            backVisible = true
        }
    }

    /**
     * The front switches to the platinum number and account label. Its date and type fields become
     * INVISIBLE, which keeps their space in the layout. On the back, the standard help numbers go
     * GONE and the business and customer-service lines are shown.
     */
    private fun applyPlatinumVisibility() {
        binding.cardFront.membershipNumberStandard.visibility = GONE
        binding.cardFront.membershipNumberPlatinum.visibility = VISIBLE
        binding.cardFront.platinumType.visibility = VISIBLE

        binding.cardFront.membershipYearDate.visibility = INVISIBLE
        binding.cardFront.membershipType.visibility = INVISIBLE
        binding.cardFront.membershipStartDate.visibility = INVISIBLE
        binding.cardFront.membershipValidTo.visibility = INVISIBLE

        // Top holder platinum Items change
        binding.cardBack.businessEmergencyNumberTitle.visibility = VISIBLE
        binding.cardBack.customerServiceNumberTitle.visibility = VISIBLE

        // Bottom holder
        binding.cardBack.breakdownNumberTitle.visibility = GONE
        binding.cardBack.breakdownNumber.visibility = GONE

        binding.cardBack.accidentManagementNumberTitle.visibility = GONE
        binding.cardBack.accidentManagementPhoneNumber.visibility = GONE

        binding.cardBack.businessEmergencyNumberTitle.visibility = VISIBLE
    }

    /**
     * Reverses each visibility that applyPlatinumVisibility sets, so the same view can be switched
     * either way when it is bound again.
     */
    private fun applyStandardVisibility() {
        binding.cardFront.membershipNumberStandard.visibility = VISIBLE
        binding.cardFront.membershipNumberPlatinum.visibility = INVISIBLE
        binding.cardFront.platinumType.visibility = INVISIBLE

        binding.cardFront.membershipYearDate.visibility = VISIBLE
        binding.cardFront.membershipType.visibility = VISIBLE
        binding.cardFront.membershipStartDate.visibility = VISIBLE
        binding.cardFront.membershipValidTo.visibility = VISIBLE

        // Top holder platinum Items change
        binding.cardBack.businessEmergencyNumberTitle.visibility = GONE
        binding.cardBack.customerServiceNumberTitle.visibility = GONE

        // Bottom holder
        binding.cardBack.breakdownNumberTitle.visibility = VISIBLE
        binding.cardBack.breakdownNumber.visibility = VISIBLE

        binding.cardBack.accidentManagementNumberTitle.visibility = VISIBLE
        binding.cardBack.accidentManagementPhoneNumber.visibility = VISIBLE
    }

    /**
     * Unit 2 is TypedValue.COMPLEX_UNIT_SP, so these sizes follow the user's font scale. These
     * sizes are set only on the bank-scheme path.
     */
    private fun applyTextSizes() {
        binding.cardBack.membershipNumberPlatinum.setTextSize(2, 14f)
        binding.cardBack.businessEmergencyNumberTitle.setTextSize(2, 12f)
        binding.cardBack.customerServiceNumberTitle.setTextSize(2, 24f)
        binding.cardBack.roadsideAssistance.setTextSize(2, 12f)
        binding.cardBack.oneMonthMembershipNumber.setTextSize(2, 24f)
    }

    /**
     * A scheme code that is not listed leaves the card artwork as it was, and several codes share
     * the same pair of images. Under the scheme code that branches on membershipTier, any tier not
     * listed gets the yellow design.
     */
    fun setCardDetails(membershipDetails: SignInDetails) {
        when (membershipDetails.schemeCode) {
            "LLOYDS" -> {
                binding.cardBack.yellowAAddress.setImageResource(R.drawable.membership_card_lloyds_back)
                binding.cardFront.yellowAFront.setImageResource(R.drawable.membership_card_lloyds_front)
            }
            "NWPLAT" -> {
                binding.cardBack.yellowAAddress.setImageResource(R.drawable.membership_card_natwest_back)
                binding.cardFront.yellowAFront.setImageResource(R.drawable.membership_card_natwest_front)
            }

            "NWBLACK" -> {
                binding.cardBack.yellowAAddress.setImageResource(R.drawable.membership_card_natwest_back)
                binding.cardFront.yellowAFront.setImageResource(R.drawable.membership_card_natwest_front)
            }


            "NATIONWIDE" -> {
                binding.cardBack.yellowAAddress.setImageResource(R.drawable.membership_card_nationwide_back)
                binding.cardFront.yellowAFront.setImageResource(R.drawable.membership_card_nationwide_front)
            }

            "AA" -> {

                when (membershipDetails.membershipTier) {
                    "SILVER" -> {
                        binding.cardBack.yellowAAddress.setImageResource(R.drawable.membership_card_silver_back)
                        binding.cardFront.yellowAFront.setImageResource(R.drawable.membership_card_silver_front)
                    }

                    "GOLD" -> {
                        binding.cardBack.yellowAAddress.setImageResource(R.drawable.membership_card_gold_back)
                        binding.cardFront.yellowAFront.setImageResource(R.drawable.membership_card_gold_front)
                    }

                    "NON-MEMBER" -> {
                        binding.cardBack.yellowAAddress.setImageResource(R.drawable.membership_card_yellow_back)
                        binding.cardFront.yellowAFront.setImageResource(R.drawable.membership_card_yellow_front)

                        // A non-member card hides the year and start date and takes its holder
                        // name from UserSession rather than displayVehicle. The check after the
                        // help numbers keeps that name from being overwritten.
                        binding.cardFront.membershipYearDate.visibility = GONE
                        binding.cardFront.membershipStartDate.visibility = GONE
                        binding.cardFront.cardHolderName.text = UserSession.getInstance().name
                    }

                    else -> {
                        binding.cardBack.yellowAAddress.setImageResource(R.drawable.membership_card_yellow_back)
                        binding.cardFront.yellowAFront.setImageResource(R.drawable.membership_card_yellow_front)
                    }
                }
            }

            "BOS" -> {
                binding.cardBack.yellowAAddress.setImageResource(R.drawable.membership_card_bos_back)
                binding.cardFront.yellowAFront.setImageResource(R.drawable.membership_card_bos_front)
            }

            "HALI" -> {
                binding.cardBack.yellowAAddress.setImageResource(R.drawable.membership_card_halifax_back)
                binding.cardFront.yellowAFront.setImageResource(R.drawable.membership_card_halifax_front)
            }

            "RBSPLAT" -> {
                binding.cardBack.yellowAAddress.setImageResource(R.drawable.membership_card_rbs_back)
                binding.cardFront.yellowAFront.setImageResource(R.drawable.membership_card_rbs_front)
            }

            "RBSBLACK" -> {
                binding.cardBack.yellowAAddress.setImageResource(R.drawable.membership_card_rbs_back)
                binding.cardFront.yellowAFront.setImageResource(R.drawable.membership_card_rbs_front)
            }
        }


        // Override date
        if (membershipDetails.expiryDate != 0L) {

            // A non-zero expiryDate is a millisecond timestamp. It goes through
            // DateUtils.addOneDay, is formatted as day and short month, and is upper-cased in the
            // UK locale, so a result on 5 March shows "05 MAR".
            binding.cardFront.membershipValidToHolder.visibility = VISIBLE

            binding.cardFront.membershipValidTo.text = DateFormat.format(
                    "dd MMM",
                    DateUtils.addOneDay(
                            Date(membershipDetails.expiryDate)
                    )
            ).toString().uppercase(Locale.UK)

        } else {
            // An expiryDate of 0 hides the whole valid-to holder.
            binding.cardFront.membershipValidToHolder.visibility = GONE
        }

        // This field shows the four-digit year of effectiveStartDate, so a start in 2021 shows
        // "2021".
        binding.cardFront.membershipType.text = DateFormat.format(
                "yyyy",
                Date(membershipDetails.effectiveStartDate)
        ).toString()

        // The help numbers are set for every scheme. Which of these fields is visible is decided
        // later by the bank-scheme or standard layout call.
        binding.cardBack.oneMonthMembershipNumber.text = membershipDetails.breakdownHelpNumber
        binding.cardBack.breakdownNumber.text = membershipDetails.accidentHelpNumber
        binding.cardBack.accidentManagementPhoneNumber.text = membershipDetails.someOtherHelpNumber
        binding.cardBack.customerServiceNumberTitle.text = membershipDetails.customerServiceHelpNumber

        // Every card except the non-member case above shows displayVehicle on the holder line, or
        // empty text when it is null.
        if (!(membershipDetails.schemeCode == "AA" && membershipDetails.membershipTier == "NON-MEMBER")) {
            binding.cardFront.cardHolderName.text = membershipDetails.displayVehicle ?: ""
        }


        // isBankScheme chooses the layout. Each call sets every visibility that the chosen layout
        // touches, so a rebind overrides earlier visibility changes to those views.
        if (membershipDetails.isBankScheme()) {
            applyPlatinumVisibility()
            applyTextSizes()

            // The bank-scheme number goes through TextHelper.maskAllButLastFour, while the
            // standard number goes through formatInGroupsOfFour.
            binding.cardFront.membershipNumberPlatinum.text = TextHelper.maskAllButLastFour(membershipDetails.membershipNo)

            // The paired platinum codes and the paired black codes get fixed labels. Any other
            // bank scheme shows its display name upper-cased in the device locale.
            when (membershipDetails.schemeCode) {
                "NWPLAT", "RBSPLAT", -> {
                    binding.cardFront.platinumType.text = "PLATINUM ACCOUNT"
                }

                "NWBLACK", "RBSBLACK", -> {
                    binding.cardFront.platinumType.text = "BLACK ACCOUNT"

                }

                else -> {
                    binding.cardFront.platinumType.text = membershipDetails.schemeDisplayName.uppercase(Locale.getDefault())

                }
            }
        } else {
            applyStandardVisibility()
            binding.cardFront.membershipNumberStandard.text = TextHelper.formatInGroupsOfFour(membershipDetails.membershipNo)
        }
    }

    companion object {

        /**
         * ClickTracer.onClickEnter and onClickExit wrap each click. The finally block runs
         * onClickExit even if flip throws, so enter and exit stay paired.
         */
        private fun traceFrontClick(card: AACardView, view: View) {
            ClickTracer.onClickEnter(view)
            try {
                handleFrontClick(card, view)
            } finally {
                ClickTracer.onClickExit()
            }
        }

        private fun traceBackClick(card: AACardView, view: View) {
            ClickTracer.onClickEnter(view)
            try {
                handleBackClick(card, view)
            } finally {
                ClickTracer.onClickExit()
            }
        }

        /**
         * Both handlers call flip. flip picks the direction from backVisible, not from which face
         * was tapped.
         */
        private fun handleFrontClick(card: AACardView, view: View) {
            card.flip()
        }

        private fun handleBackClick(card: AACardView, view: View) {
            card.flip()
        }
    }
}
