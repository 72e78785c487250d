/*
 * Lifts its child above the bottomSheet container. The lift is the height of that container's
 * first child, or an offset stored as an Integer tag on that child.
 */
package com.dormevio.android.dormevio.ui.poi.behaviours;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dormevio.android.dormevio.R;

public class InnerCoordinatorLayoutBehaviour extends CoordinatorLayout.Behavior<View> {
    public InnerCoordinatorLayoutBehaviour() {
        super();
    }

    public InnerCoordinatorLayoutBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return (dependency.getId() == R.id.bottomSheet);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        // Precondition: the bottomSheet view must be a ViewGroup, and a non-null tag must be an
        // Integer, or the casts throw.
        final ViewGroup bottomSheetContainer = (ViewGroup) dependency;
        final View bottomSheetView = bottomSheetContainer.getChildAt(0);

        // Example: tag 120 at translationY 0 gives -120; tag null and child height 300 give -300;
        // with no child, a 300px container gives -300; results clamp at 0.
        if(bottomSheetView != null) {
            // The child's tag holds the offset to use; without one the child's height is used
            child.setTranslationY(bottomSheetView.getTag() == null || ((Integer) bottomSheetView.getTag())==0 ?
                    Math.min(0, dependency.getTranslationY() - bottomSheetView.getHeight()) :
                    Math.min(0, dependency.getTranslationY() - ((Integer) bottomSheetView.getTag())));
        }else{
            child.setTranslationY(Math.min(0, dependency.getTranslationY() - dependency.getHeight()));
        }
        return true;
    }

}
