/*
 * Moves its child up with the details container, using the same rule as
 * FloatingActionButtonBehaviour but ignoring snackbars.
 */
package com.dormevio.android.dormevio.ui.poi.behaviours;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dormevio.android.dormevio.R;

/**
 * Will respond to dependent views size changes
 * and move the view to appropriate position
 */
public class SignPostViewBehaviour extends CoordinatorLayout.Behavior<View> {
    /**
     * The only constructor takes Context and AttributeSet, the form CoordinatorLayout uses when a
     * behaviour is named in layout XML.
     */
    public SignPostViewBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return (dependency.getId() == R.id.fragment_details_container);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // A container slid down by its full height or more gives 0, leaving the child in place.
        float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translationY);
        return true;
    }
}
