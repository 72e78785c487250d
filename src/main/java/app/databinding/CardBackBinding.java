/*
 * Binds the back face of a membership card layout, whose root is a CardView holding contact
 * headings, phone number texts, images and a LinearLayout. bind looks up each required child under
 * the root in a fixed order. At the first missing one it jumps out of the labelled block and
 * throws a NullPointerException naming its id; only when all are found does it build the binding.
 * The root appears three times in the result: as the private root returned by getRoot, as card,
 * and as textHolder. There is no inflate method, so the caller must inflate the layout and pass
 * its root to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.dormevio.android.dormevio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardBackBinding implements ViewBinding {
  @NonNull
  public final ImageView backCardFlip;

  @NonNull
  public final TextView breakdownNumberHeading;

  @NonNull
  public final TextView breakdownNumberTextView;

  /**
   * Same object as the root: bind casts rootView into it rather than looking it up.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView cardBackView;

  @NonNull
  public final TextView customerServiceNumberHeading;

  @NonNull
  public final TextView customerServiceNumberTextView;

  @NonNull
  public final TextView hadAnAccidentNumberHeading;

  @NonNull
  public final TextView hadAnAccidentNumberTextView;

  @NonNull
  public final TextView needAnythingElseNumberHeading;

  @NonNull
  public final TextView needAnythingElseNumberTextView;

  @NonNull
  public final TextView yourContactNumbersHeading;

  /** The root card again, under the name the membership card view flips. */
  @NonNull
  public final CardView textHolder;

  @NonNull
  public final ImageView yellowAAddress;

  /**
   * The only LinearLayout the binding holds; its own children are not bound here and must be found
   * through it.
   */
  @NonNull
  public final LinearLayout dropInReceiptHolder;

  @NonNull
  public final TextView businessEmergencyNumberTitle;

  @NonNull
  public final TextView customerServiceNumberTitle;

  @NonNull
  public final TextView breakdownNumberTitle;

  @NonNull
  public final TextView breakdownNumber;

  @NonNull
  public final TextView accidentManagementNumberTitle;

  @NonNull
  public final TextView accidentManagementPhoneNumber;

  @NonNull
  public final TextView membershipNumberPlatinum;

  @NonNull
  public final TextView roadsideAssistance;

  @NonNull
  public final TextView oneMonthMembershipNumber;

  @NonNull
  private final CardView root;

  /**
   * The argument order must match bind's call exactly. Most parameters are TextViews, so a swapped
   * pair would still compile and show text in the wrong place. textHolder has no parameter of its
   * own and is filled from root.
   */
  private CardBackBinding(@NonNull CardView root, @NonNull ImageView backCardFlip,
      @NonNull TextView breakdownNumberHeading, @NonNull TextView breakdownNumberTextView,
      @NonNull CardView card, @NonNull ImageView cardBackView,
      @NonNull TextView customerServiceNumberHeading,
      @NonNull TextView customerServiceNumberTextView, @NonNull TextView hadAnAccidentNumberHeading,
      @NonNull TextView hadAnAccidentNumberTextView,
      @NonNull TextView needAnythingElseNumberHeading,
      @NonNull TextView needAnythingElseNumberTextView,
      @NonNull TextView yourContactNumbersHeading, @NonNull ImageView yellowAAddress, @NonNull
      LinearLayout dropInReceiptHolder, @NonNull TextView businessEmergencyNumberTitle, @NonNull
      TextView customerServiceNumberTitle, @NonNull TextView breakdownNumberTitle, @NonNull TextView
      breakdownNumber, @NonNull TextView accidentManagementNumberTitle, @NonNull TextView
      accidentManagementPhoneNumber, @NonNull TextView membershipNumberPlatinum, @NonNull TextView
      roadsideAssistance, @NonNull TextView oneMonthMembershipNumber) {
    this.root = root;
    this.backCardFlip = backCardFlip;
    this.breakdownNumberHeading = breakdownNumberHeading;
    this.breakdownNumberTextView = breakdownNumberTextView;
    this.card = card;
    this.cardBackView = cardBackView;
    this.customerServiceNumberHeading = customerServiceNumberHeading;
    this.customerServiceNumberTextView = customerServiceNumberTextView;
    this.hadAnAccidentNumberHeading = hadAnAccidentNumberHeading;
    this.hadAnAccidentNumberTextView = hadAnAccidentNumberTextView;
    this.needAnythingElseNumberHeading = needAnythingElseNumberHeading;
    this.needAnythingElseNumberTextView = needAnythingElseNumberTextView;
    this.yourContactNumbersHeading = yourContactNumbersHeading;
    // Because textHolder is the root, changing its visibility or rotation affects the whole card
    // face.
    this.textHolder = root;
    this.yellowAAddress = yellowAAddress;
    this.dropInReceiptHolder = dropInReceiptHolder;
    this.businessEmergencyNumberTitle = businessEmergencyNumberTitle;
    this.customerServiceNumberTitle = customerServiceNumberTitle;
    this.breakdownNumberTitle = breakdownNumberTitle;
    this.breakdownNumber = breakdownNumber;
    this.accidentManagementNumberTitle = accidentManagementNumberTitle;
    this.accidentManagementPhoneNumber = accidentManagementPhoneNumber;
    this.membershipNumberPlatinum = membershipNumberPlatinum;
    this.roadsideAssistance = roadsideAssistance;
    this.oneMonthMembershipNumber = oneMonthMembershipNumber;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  /**
   * rootView must be a CardView. Any other type fails with ClassCastException at the card cast,
   * after the first three lookups have already succeeded.
   */
  @NonNull
  public static CardBackBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are missing the exception names only the
      // first; with backCardFlip and roadsideAssistance both absent, it reports backCardFlip.
      id = R.id.backCardFlip;
      // If a view with this id exists but is not an ImageView, the assignment throws
      // ClassCastException rather than breaking out to the missing-id error.
      ImageView backCardFlip = ViewBindings.findChildViewById(rootView, id);
      if (backCardFlip == null) {
        break missingId;
      }

      id = R.id.breakdownNumberHeading;
      TextView breakdownNumberHeading = ViewBindings.findChildViewById(rootView, id);
      if (breakdownNumberHeading == null) {
        break missingId;
      }

      id = R.id.breakdownNumberTextView;
      TextView breakdownNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (breakdownNumberTextView == null) {
        break missingId;
      }

      // The root is taken by cast, not by lookup, because ViewBindings.findChildViewById searches
      // only the views below rootView and would not match the root itself.
      CardView card = (CardView) rootView;

      id = R.id.cardBackView;
      ImageView cardBackView = ViewBindings.findChildViewById(rootView, id);
      if (cardBackView == null) {
        break missingId;
      }

      id = R.id.customerServiceNumberHeading;
      TextView customerServiceNumberHeading = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceNumberHeading == null) {
        break missingId;
      }

      id = R.id.customerServiceNumberTextView;
      TextView customerServiceNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceNumberTextView == null) {
        break missingId;
      }

      id = R.id.hadAnAccidentNumberHeading;
      TextView hadAnAccidentNumberHeading = ViewBindings.findChildViewById(rootView, id);
      if (hadAnAccidentNumberHeading == null) {
        break missingId;
      }

      id = R.id.hadAnAccidentNumberTextView;
      TextView hadAnAccidentNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (hadAnAccidentNumberTextView == null) {
        break missingId;
      }

      id = R.id.needAnythingElseNumberHeading;
      TextView needAnythingElseNumberHeading = ViewBindings.findChildViewById(rootView, id);
      if (needAnythingElseNumberHeading == null) {
        break missingId;
      }

      id = R.id.needAnythingElseNumberTextView;
      TextView needAnythingElseNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (needAnythingElseNumberTextView == null) {
        break missingId;
      }

      id = R.id.yourContactNumbersHeading;
      TextView yourContactNumbersHeading = ViewBindings.findChildViewById(rootView, id);
      if (yourContactNumbersHeading == null) {
        break missingId;
      }

      id = R.id.yellowAAddress;
      ImageView yellowAAddress = ViewBindings.findChildViewById(rootView, id);
      if (yellowAAddress == null) {
        break missingId;
      }

      id = R.id.dropInReceiptHolder;
      LinearLayout dropInReceiptHolder = ViewBindings.findChildViewById(rootView, id);
      if (dropInReceiptHolder == null) {
        break missingId;
      }

      id = R.id.businessEmergencyNumberTitle;
      TextView businessEmergencyNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (businessEmergencyNumberTitle == null) {
        break missingId;
      }

      id = R.id.customerServiceNumberTitle;
      TextView customerServiceNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceNumberTitle == null) {
        break missingId;
      }

      id = R.id.breakdownNumberTitle;
      TextView breakdownNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (breakdownNumberTitle == null) {
        break missingId;
      }

      // breakdownNumber is a separate id from the breakdownNumberTextView looked up earlier; both
      // are required.
      id = R.id.breakdownNumber;
      TextView breakdownNumber = ViewBindings.findChildViewById(rootView, id);
      if (breakdownNumber == null) {
        break missingId;
      }

      id = R.id.accidentManagementNumberTitle;
      TextView accidentManagementNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (accidentManagementNumberTitle == null) {
        break missingId;
      }

      id = R.id.accidentManagementPhoneNumber;
      TextView accidentManagementPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (accidentManagementPhoneNumber == null) {
        break missingId;
      }

      id = R.id.membershipNumberPlatinum;
      TextView membershipNumberPlatinum = ViewBindings.findChildViewById(rootView, id);
      if (membershipNumberPlatinum == null) {
        break missingId;
      }

      id = R.id.roadsideAssistance;
      TextView roadsideAssistance = ViewBindings.findChildViewById(rootView, id);
      if (roadsideAssistance == null) {
        break missingId;
      }

      // Last required lookup; getting past it means all twenty-two child views were found.
      id = R.id.oneMonthMembershipNumber;
      TextView oneMonthMembershipNumber = ViewBindings.findChildViewById(rootView, id);
      if (oneMonthMembershipNumber == null) {
        break missingId;
      }

      // rootView is cast again here; the earlier cast into card has already proved it is a
      // CardView.
      return new CardBackBinding((CardView) rootView, backCardFlip, breakdownNumberHeading,
          breakdownNumberTextView, card, cardBackView, customerServiceNumberHeading,
          customerServiceNumberTextView, hadAnAccidentNumberHeading, hadAnAccidentNumberTextView,
          needAnythingElseNumberHeading, needAnythingElseNumberTextView,
          yourContactNumbersHeading, yellowAAddress, dropInReceiptHolder,
          businessEmergencyNumberTitle, customerServiceNumberTitle, breakdownNumberTitle,
          breakdownNumber, accidentManagementNumberTitle, accidentManagementPhoneNumber,
          membershipNumberPlatinum, roadsideAssistance, oneMonthMembershipNumber);
    }
    // Reached only by a break. id still holds the last id tried, which is the missing one, and
    // getResourceName turns it into a package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException, not a resource exception, when a view is absent from the
    // layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
