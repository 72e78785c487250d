/*
 * A CoordinatorLayout behaviour that lifts its child above a snackbar or the details container and
 * follows the dependency as it slides.
 */
package com.dormevio.android.dormevio.ui.poi.behaviours;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.dormevio.android.dormevio.R;

/**
 * Will respond to dependent views size changes
 * and move fAB to appropriate position
 */
public class FloatingActionButtonBehaviour extends CoordinatorLayout.Behavior<View> {
    public FloatingActionButtonBehaviour() {
        super();
    }

    public FloatingActionButtonBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return (dependency instanceof Snackbar.SnackbarLayout)
                || (dependency.getId() == R.id.fragment_details_container);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Example: a 200px dependency at translationY 0 gives -200, lifting the child by that
        // height; slid down 150 it gives -50; min clamps at 0, so the child never drops below its
        // laid-out place.
        float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translationY);
        // Returning true tells CoordinatorLayout that the child's position changed.
        return true;
    }

}
