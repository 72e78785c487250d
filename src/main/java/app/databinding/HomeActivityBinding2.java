/*
 * Declares the typed view fields and two bindable variables for the home screen's data-binding
 * layout. It is abstract, so a concrete subclass supplies the setter bodies and the binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;
import com.dormevio.android.dormevio.ui.home.activities.SnackbarViewModel;
import com.dormevio.android.dormevio.ui.home.views.SignpostView;
import ul.DataModel;

public abstract class HomeActivityBinding2 extends ViewDataBinding {
    /**
     * Bindable variables held for the concrete subclass. Nothing in this class assigns them, so
     * they stay null until a subclass sets them.
     */
    protected SnackbarViewModel activity;

    protected DataModel viewModel;

    @NonNull
    public final Button button;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final AAFestivalsProgressView festivalsProgressView;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final SignpostView signpostView;

    @NonNull
    public final FloatingActionButton secondFab;

    /**
     * Passes the binding component, root view and count of observed fields to ViewDataBinding,
     * then stores the child views the caller supplies. fab and secondFab share the
     * FloatingActionButton type, so argument order alone keeps them apart.
     */
    protected HomeActivityBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            FloatingActionButton fab, CoordinatorLayout coordinatorLayout, FrameLayout frameLayout,
            FloatingActionButton secondFab, AAFestivalsProgressView festivalsProgressView,
            Button button, SignpostView signpostView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fab = fab;
        this.coordinatorLayout = coordinatorLayout;
        this.frameLayout = frameLayout;
        this.secondFab = secondFab;
        this.festivalsProgressView = festivalsProgressView;
        this.button = button;
        this.signpostView = signpostView;
    }

    /**
     * Abstract; the subclass defines what setting the view model does.
     */
    public abstract void setViewModel(@Nullable DataModel viewModel);

    public abstract void setActivity(@Nullable SnackbarViewModel activity);
}
