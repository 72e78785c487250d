/*
 * Data binding for a route-planner screen built on NavigationBaseBinding, with a CoordinatorLayout
 * root, an included layout bound as ToolbarContentBinding, and a bottom navigation view. The
 * constructor maps the views through the static include and ID tables, links the included binding
 * as contained, and marks everything dirty. Change tracking lives in dirtyFlags under the instance
 * lock. executeBindings clears the flags and runs the included binding, and setVariable accepts no
 * variables.
 */
package app.databinding;

import androidx.annotation.Nullable;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.BottomNavigation;

public class RoutePlannerBinding extends NavigationBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;

    static {
        // Three mapped views: index 0 is the root, the include named activity_routeplanner_poi
        // fills index 1, and bottom_navigation fills index 2. The constructor casts bindings by
        // these same indices.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"activity_routeplanner_poi"}, new int[]{1}, new int[]{R.layout.activity_routeplanner_poi});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_navigation, 2);
    }

    public RoutePlannerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RoutePlannerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observed local fields; onFieldChange handles local field 0.
        super(bindingComponent, root, 1
                , (BottomNavigation) bindings[2]
                , (CoordinatorLayout) bindings[0]
                , (ToolbarContentBinding) bindings[1]
        );
        this.dirtyFlags = -1L;
        this.coordinatorLayout.setTag(null);
        // Registers content as a contained binding so it is executed and invalidated together with
        // this one.
        setContainedBinding(this.content);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        this.content.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (content.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePoi((ToolbarContentBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 sets bit 0x1 and reports a change; any other field ID is ignored.
     */
    private boolean onChangePoi(ToolbarContentBinding Poi, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(content);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
