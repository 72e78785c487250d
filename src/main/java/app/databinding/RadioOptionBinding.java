/*
 * Abstract data-binding holder for a selectable card row with a radio button, title and
 * description. It also has four variables a subclass stores: title, subtitle, a selection callback
 * and the checked state. Only the callback and the checked state have getters here.
 */
package app.databinding;

import androidx.annotation.Nullable;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class RadioOptionBinding extends ViewDataBinding {
  public final CardView cardView;

  public final LinearLayout container;

  public final TextView descriptionText;

  public final RadioButton radioButton;

  public final TextView titleText;

  protected String mTitleValue;

  protected String mSubtitleValue;

  /**
   * A Kotlin no-argument function returning Unit, held as Function0. The field starts null, and
   * getOnSelected returns it as stored.
   */
  protected kotlin.jvm.functions.Function0<kotlin.Unit> mOnSelected;

  /**
   * A boxed Boolean, so it has three states. isChecked can return null, and unboxing that into a
   * boolean would throw a NullPointerException.
   */
  protected Boolean mChecked;

  protected RadioOptionBinding(Object bindingComponent, View root,
      int localFieldCount, CardView cardView, RadioButton radioButton, TextView titleText,
      LinearLayout container, TextView descriptionText) {
    super(bindingComponent, root, localFieldCount);
    this.cardView = cardView;
    this.radioButton = radioButton;
    this.titleText = titleText;
    this.container = container;
    this.descriptionText = descriptionText;
  }

  public abstract void setTitle(String titleValue);

  public abstract void setOnSelected(kotlin.jvm.functions.Function0<kotlin.Unit> onSelected);

  public abstract void setChecked(Boolean checked);

  public abstract void setSubtitle(String subtitleValue);

  @Nullable
  public kotlin.jvm.functions.Function0<kotlin.Unit> getOnSelected() {
    return mOnSelected;
  }

  @Nullable
  public Boolean isChecked() {
    return mChecked;
  }
}
