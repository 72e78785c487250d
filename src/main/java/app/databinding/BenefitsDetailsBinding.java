/*
 * Wraps the benefits-details screen layout in an object that holds a typed, non-null reference to
 * each named child view, so callers reach widgets through fields instead of repeated lookups.
 * Either inflate method creates the view tree from R.layout.activity_benefits_details and hands it
 * to bind. bind finds every required child by resource ID in a fixed order and builds the instance
 * through the private constructor. bind can also be called on a tree inflated elsewhere, as long
 * as that tree has a CoordinatorLayout at its root and contains every ID it asks for. Once built,
 * the instance never changes, because every field is final.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.ChipGroup;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;
import com.dormevio.android.dormevio.ui.common.views.AAToolbarTransparent;

/**
 * Implements ViewBinding, so getRoot is the one method that generic code can rely on. All other
 * access goes through the public final fields, each set once in the constructor to the view found
 * under the matching ID.
 */
public final class BenefitsDetailsBinding implements ViewBinding {
    @NonNull
    public final FrameLayout addressBackgroundBorder;

    @NonNull
    public final Button anotherLocationButton;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final ChipGroup benefitButtons;

    @NonNull
    public final CardView benefitsTitleRow;

    @NonNull
    public final LinearLayout cardBody;

    @NonNull
    public final TextView companyAddressCard;

    @NonNull
    public final TextView companyNameCard;

    @NonNull
    public final TextView companyTextView;

    @NonNull
    public final Button ctaButton;

    @NonNull
    public final LinearLayout ctaButtonWrapper;

    @NonNull
    public final WebView detailsWebView;

    @NonNull
    public final LinearLayout directionLayout;

    @NonNull
    public final TextView directionsTextViewCard;

    /**
     * Holds the same object as rootLayout: bind passes the cast root view for both constructor
     * arguments, so this field and getRoot return one CoordinatorLayout.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * Typed as ConstraintLayout. bind assigns whatever view carries R.id.linearLayout, and a view
     * of another class makes that assignment throw ClassCastException.
     */
    @NonNull
    public final ConstraintLayout linearLayout;

    @NonNull
    public final CardView mapCard;

    @NonNull
    public final FrameLayout mapContainer;

    @NonNull
    public final AAFestivalsProgressView progressBar;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final CardView siteBody;

    @NonNull
    public final TextView discountTextView;

    @NonNull
    public final TextView distanceTextView;

    @NonNull
    public final TextView distanceTextViewCard;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final FrameLayout frameLayout2;

    /**
     * Filled from the constructor parameter named imageView, which bind feeds with the view found
     * under R.id.iconImage.
     */
    @NonNull
    public final ImageView iconImage;

    /**
     * Private and returned only through getRoot; it is the view passed to bind itself, not a child
     * found by ID.
     */
    @NonNull
    private final CoordinatorLayout rootLayout;

    @NonNull
    public final AAToolbarTransparent toolbar;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * a non-null view from the same tree. The parameter order differs from the field declaration
     * order, and two parameters (imageView and coordinatorLayout2) are named differently from
     * their fields. A new view must therefore be added at the matching position here and in the
     * call inside bind.
     */
    private BenefitsDetailsBinding(@NonNull CoordinatorLayout rootLayout,
            @NonNull FrameLayout addressBackgroundBorder, @NonNull Button anotherLocationButton,
            @NonNull AppBarLayout appBarLayout, @NonNull ImageView backgroundImage,
            @NonNull ChipGroup benefitButtons, @NonNull CardView benefitsTitleRow,
            @NonNull LinearLayout cardBody, @NonNull TextView companyAddressCard,
            @NonNull TextView companyNameCard, @NonNull TextView companyTextView,
            @NonNull LinearLayout container, @NonNull Button ctaButton,
            @NonNull LinearLayout ctaButtonWrapper, @NonNull WebView detailsWebView,
            @NonNull LinearLayout directionLayout, @NonNull TextView directionsTextViewCard,
            @NonNull TextView discountTextView, @NonNull TextView distanceTextView,
            @NonNull TextView distanceTextViewCard, @NonNull FrameLayout frameLayout2,
            @NonNull ImageView imageView, @NonNull CoordinatorLayout coordinatorLayout2,
            @NonNull ConstraintLayout linearLayout, @NonNull CardView mapCard,
            @NonNull FrameLayout mapContainer, @NonNull AAFestivalsProgressView progressBar,
            @NonNull NestedScrollView scrollView, @NonNull CardView siteBody,
            @NonNull AAToolbarTransparent toolbar) {
        this.rootLayout = rootLayout;
        this.addressBackgroundBorder = addressBackgroundBorder;
        this.anotherLocationButton = anotherLocationButton;
        this.appBarLayout = appBarLayout;
        this.backgroundImage = backgroundImage;
        this.benefitButtons = benefitButtons;
        this.benefitsTitleRow = benefitsTitleRow;
        this.cardBody = cardBody;
        this.companyAddressCard = companyAddressCard;
        this.companyNameCard = companyNameCard;
        this.companyTextView = companyTextView;
        this.container = container;
        this.ctaButton = ctaButton;
        this.ctaButtonWrapper = ctaButtonWrapper;
        this.detailsWebView = detailsWebView;
        this.directionLayout = directionLayout;
        this.directionsTextViewCard = directionsTextViewCard;
        this.discountTextView = discountTextView;
        this.distanceTextView = distanceTextView;
        this.distanceTextViewCard = distanceTextViewCard;
        this.frameLayout2 = frameLayout2;
        this.iconImage = imageView;
        // The constructor receives the root twice, once as rootLayout and once here, so both
        // references point at the same CoordinatorLayout.
        this.coordinatorLayout = coordinatorLayout2;
        this.linearLayout = linearLayout;
        // mapCard, benefitsTitleRow and siteBody share the CardView type, so swapping their
        // positions in bind's constructor call would still compile and put each card in the wrong
        // field. Only the argument order keeps them apart; views of different types would fail to
        // compile instead.
        this.mapCard = mapCard;
        this.mapContainer = mapContainer;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.siteBody = siteBody;
        this.toolbar = toolbar;
    }

    /**
     * Looks up each required child in a fixed order. Before each call it stores the ID being
     * looked up in id, so if a lookup returns null the thrown message names exactly the view that
     * was absent. Any null ends the chain: the nested ifs fall to the end of the missingId block
     * and the explicit breaks jump there, and in both cases control reaches the throw after the
     * block.
     */
    @NonNull
    public static BenefitsDetailsBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the code after the block can still read it and
        // report which view was missing.
        int id;
        // Labeled block. Leaving it early, by a break or by falling out of the nested ifs when a
        // view is null, skips the return and lands on the throw below. The return at the innermost
        // level is the only exit that does not throw.
        missingId: {
            // Order matters only for the error. With two views missing, the message names the
            // first one in this sequence: if both cardBody and mapCard are absent, id still holds
            // R.id.cardBody when the chain stops.
            id = R.id.addressBackgroundBorder;
            FrameLayout addressBackgroundBorder = ViewBindings.findChildViewById(rootView, id);
            if (addressBackgroundBorder != null) {
                id = R.id.anotherLocationButton;
                Button anotherLocationButton = ViewBindings.findChildViewById(rootView, id);
                if (anotherLocationButton != null) {
                    id = R.id.appBarLayout;
                    AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
                    if (appBarLayout != null) {
                        id = R.id.backgroundImage;
                        ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
                        if (backgroundImage != null) {
                            id = R.id.benefitButtons;
                            ChipGroup benefitButtons = ViewBindings.findChildViewById(rootView, id);
                            if (benefitButtons != null) {
                                id = R.id.benefitsTitleRow;
                                CardView benefitsTitleRow = ViewBindings.findChildViewById(rootView, id);
                                if (benefitsTitleRow != null) {
                                    id = R.id.cardBody;
                                    LinearLayout cardBody = ViewBindings.findChildViewById(rootView, id);
                                    if (cardBody != null) {
                                        id = R.id.companyAddressCard;
                                        TextView companyAddressCard = ViewBindings.findChildViewById(rootView, id);
                                        if (companyAddressCard != null) {
                                            id = R.id.companyNameCard;
                                            TextView companyNameCard = ViewBindings.findChildViewById(rootView, id);
                                            if (companyNameCard != null) {
                                                id = R.id.companyTextView;
                                                TextView companyTextView = ViewBindings.findChildViewById(rootView, id);
                                                if (companyTextView != null) {
                                                    id = R.id.container;
                                                    LinearLayout container = ViewBindings.findChildViewById(rootView, id);
                                                    if (container != null) {
                                                        id = R.id.ctaButton;
                                                        Button ctaButton = ViewBindings.findChildViewById(rootView, id);
                                                        if (ctaButton != null) {
                                                            id = R.id.ctaButtonWrapper;
                                                            LinearLayout ctaButtonWrapper = ViewBindings.findChildViewById(rootView, id);
                                                            if (ctaButtonWrapper != null) {
                                                                id = R.id.detailsWebView;
                                                                WebView detailsWebView = ViewBindings.findChildViewById(rootView, id);
                                                                if (detailsWebView != null) {
                                                                    id = R.id.directionLayout;
                                                                    LinearLayout directionLayout = ViewBindings.findChildViewById(rootView, id);
                                                                    if (directionLayout != null) {
                                                                        id = R.id.directionsTextViewCard;
                                                                        TextView directionsTextViewCard = ViewBindings.findChildViewById(rootView, id);
                                                                        if (directionsTextViewCard != null) {
                                                                            id = R.id.discountTextView;
                                                                            TextView discountTextView = ViewBindings.findChildViewById(rootView, id);
                                                                            if (discountTextView != null) {
                                                                                id = R.id.distanceTextView;
                                                                                TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
                                                                                if (distanceTextView != null) {
                                                                                    id = R.id.distanceTextViewCard;
                                                                                    TextView distanceTextViewCard = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (distanceTextViewCard != null) {
                                                                                        id = R.id.frameLayout2;
                                                                                        FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (frameLayout2 != null) {
                                                                                            id = R.id.iconImage;
                                                                                            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
                                                                                            // Once iconImage is found, the root itself is cast
                                                                                            // below. That cast assumes the layout's root element
                                                                                            // is a CoordinatorLayout. A root of another type
                                                                                            // throws ClassCastException there, not the
                                                                                            // missing-view NullPointerException, and only after
                                                                                            // all earlier lookups have succeeded.
                                                                                            if (iconImage != null) {
                                                                                                // The root view is also exposed as a field of its own
                                                                                                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
                                                                                                id = R.id.linearLayout;
                                                                                                ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (linearLayout != null) {
                                                                                                    id = R.id.mapCard;
                                                                                                    CardView mapCard = ViewBindings.findChildViewById(rootView, id);
                                                                                                    // From here the chain switches from nesting to early
                                                                                                    // breaks. The effect is the same: each null jumps
                                                                                                    // straight to the throw, with id naming that view.
                                                                                                    if (mapCard == null) {
                                                                                                        break missingId;
                                                                                                    }
                                                                                                    id = R.id.mapContainer;
                                                                                                    FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (mapContainer == null) {
                                                                                                        break missingId;
                                                                                                    }
                                                                                                    id = R.id.progressBar;
                                                                                                    AAFestivalsProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (progressBar == null) {
                                                                                                        break missingId;
                                                                                                    }
                                                                                                    id = R.id.scrollView;
                                                                                                    NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (scrollView == null) {
                                                                                                        break missingId;
                                                                                                    }
                                                                                                    id = R.id.siteBody;
                                                                                                    CardView siteBody = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (siteBody == null) {
                                                                                                        break missingId;
                                                                                                    }
                                                                                                    id = R.id.toolbar;
                                                                                                    AAToolbarTransparent toolbar = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (toolbar == null) {
                                                                                                        break missingId;
                                                                                                    }
                                                                                                    // Reached only when every lookup succeeded.
                                                                                                    // coordinatorLayout is passed both as the first
                                                                                                    // argument (rootLayout) and as the one after
                                                                                                    // iconImage, so the root is reachable through
                                                                                                    // getRoot and through the public field.
                                                                                                    return new BenefitsDetailsBinding(
                                                                                                            coordinatorLayout,
                                                                                                            addressBackgroundBorder, anotherLocationButton,
                                                                                                            appBarLayout, backgroundImage, benefitButtons,
                                                                                                            benefitsTitleRow, cardBody, companyAddressCard,
                                                                                                            companyNameCard, companyTextView, container,
                                                                                                            ctaButton, ctaButtonWrapper, detailsWebView,
                                                                                                            directionLayout, directionsTextViewCard,
                                                                                                            discountTextView, distanceTextView,
                                                                                                            distanceTextViewCard, frameLayout2, iconImage,
                                                                                                            coordinatorLayout, linearLayout, mapCard,
                                                                                                            mapContainer, progressBar, scrollView, siteBody,
                                                                                                            toolbar);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the ID whose lookup returned null. getResourceName turns it into its
        // package:type/entry form for the message, for example a name ending in id/mapCard.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout missing a required view fails here, at bind time, not later when a field is
        // used. As a result, no field is ever null after a successful bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates without a parent, so the root's layout attributes get no container to build
     * parameters for and the root is attached nowhere. The caller must add getRoot() to a view
     * hierarchy itself.
     */
    @NonNull
    public static BenefitsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false even when attachToParent is true. When LayoutInflater
     * attaches, it returns the parent rather than the new view, and bind needs the inflated
     * layout's own root. The parent is still passed so the root's layout parameters are built for
     * that container.
     */
    @NonNull
    public static BenefitsDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_benefits_details, parent, false);
        // Attaching is done by hand after inflation. parent must be non-null when attachToParent
        // is true, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing view throws only after the root has already
        // been added to parent.
        return bind(root);
    }

    /**
     * Returns the CoordinatorLayout that bind received, the same object stored in the public
     * coordinatorLayout field.
     */
    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }
}
