/*
 * Data-binding class for a home layout that includes the route planner layout beside a bottom
 * navigation bar and an animation view. The static tables tell mapBindings where each view goes in
 * a four-slot array: 0 root, 1 included binding, 2 and 3 the two id'd views. mDirtyFlags records
 * pending work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.BottomNavigation;

public class RoutePlannerHomeBinding extends BottomNavBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  /**
   * Starts with all bits set, so a fresh instance counts as pending before the constructor's
   * invalidateAll narrows it to 0x2.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0,
        new String[]{"activity_routeplanner"},
        new int[]{1},
                new int[]{R.layout.activity_routeplanner});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bottom_navigation, 2);
    sViewsWithIds.put(R.id.snow, 3);

  }

  public RoutePlannerHomeBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private RoutePlannerHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
            , (BottomNavigation) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (HomeFragmentBinding) bindings[1]
            , (LottieAnimationView) bindings[3]
    );
    rootLayout.setTag(null);
    setContainedBinding(routePlannerBinding);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces rather than ORs the flags, then also invalidates the included binding so both are
      // rebound on the next pass.
      mDirtyFlags = 0x2L;
    }
    routePlannerBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (routePlannerBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        // Local field 0 is the included route planner binding; any other id is ignored and reports
        // no change.
        return onChangeRoutePlannerBinding((HomeFragmentBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeRoutePlannerBinding(HomeFragmentBinding routePlannerBinding, int fieldId) {
    // Only fieldId 0 marks this binding dirty, setting bit 0x1; other field changes return false.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Flags are cleared before the included layout is rebound, so a change reported during that
      // rebind sets a fresh bit instead of being wiped.
      mDirtyFlags = 0;
    }
    executeBindingsOn(routePlannerBinding);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so every variable id is rejected with false.
    return false;
  }
}
