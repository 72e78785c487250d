/*
 * Abstract holder for seven view and binding fields, among them a toolbar, a title, an icon and
 * the container stored as bottomSheet. It also holds two data binding variables: a DataModel view
 * model and a SnackbarViewModel activity. The constructor stores the fields once, and subclasses
 * implement both setters. The getters return whatever mViewModel and mActivity hold, which is null
 * until something assigns them.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.ui.common.views.AAPOIToolbar;
import com.dormevio.android.dormevio.ui.home.activities.SnackbarViewModel;

import ul.DataModel;

public abstract class ToolbarContentBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout bottomSheet;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView title;

    /**
     * Null until a subclass stores a value; getViewModel returns it unchanged.
     */
    protected DataModel mViewModel;

    @NonNull
    public final HomeActivityBinding2 appBar;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final AAPOIToolbar poiToolbar;

    /**
     * Null until a subclass stores a value; getActivity returns it unchanged.
     */
    protected SnackbarViewModel mActivity;

    /**
     * The container argument is stored in bottomSheet. _localFieldCount goes to ViewDataBinding as
     * the number of observable fields a subclass tracks.
     */
    protected ToolbarContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    FrameLayout container, ImageView icon, MaterialToolbar toolbar,
                                    TextView title, HomeActivityBinding2 appBar,
                                    CoordinatorLayout coordinatorLayout, AAPOIToolbar poiToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSheet = container;
        this.icon = icon;
        this.toolbar = toolbar;
        this.title = title;
        this.appBar = appBar;
        this.coordinatorLayout = coordinatorLayout;
        this.poiToolbar = poiToolbar;
    }

    public abstract void setViewModel(@Nullable DataModel viewModel);

    public abstract void setActivity(@Nullable SnackbarViewModel activity);

    @Nullable
    public DataModel getViewModel() {
        return mViewModel;
    }

    @Nullable
    public SnackbarViewModel getActivity() {
        return mActivity;
    }
}
