/*
 * Abstract base that keeps the shared widgets of a breakdown screen as final fields set once by
 * the constructor: a summary text, two buttons, a content layout and a breakdown toolbar. It also
 * holds a bindable view-model slot for subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.track.TrackDataViewModel;

import com.dormevio.android.dormevio.ui.common.views.AABreakdownToolbar;

/**
 * Base class for breakdown-related data bindings
 */

public abstract class BreakdownBindingBase extends ViewDataBinding {
    public final TextView summaryText;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final LinearLayout contentLayout;
    public final AABreakdownToolbar breakdownToolbar;
    /**
     * Not set by the constructor; it stays null until a subclass or caller assigns it.
     */
    @Bindable
    protected TrackDataViewModel childBinding;

    /**
     * count goes to ViewDataBinding as the number of observable local fields the subclass tracks.
     */
    protected BreakdownBindingBase(Object component, View view, int count, TextView summaryText, Button primaryButton, Button secondaryButton, LinearLayout contentLayout, AABreakdownToolbar aaBreakdownToolbar){
        super(component, view, count);
        this.summaryText = summaryText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.contentLayout = contentLayout;
        this.breakdownToolbar = aaBreakdownToolbar;
    }
}
